/*
 * Records SET and UNSET notifications on the notifying object. For a containment reference it
 * first records container changes for the old and new child, then posts the value change. A
 * multi-valued feature yields a removal of the old value followed by an addition of the new one. A
 * single-valued feature yields one MultiplicityOneFeatureValueChanged that carries both values.
 */
package com.melreza.xmeta.client.crud.tracker.handler.impl;

import com.melreza.xmeta.client.crud.XMetaChangeTracker;
import com.melreza.xmeta.client.crud.tracker.change.AbstractChange;
import com.melreza.xmeta.client.crud.tracker.change.FeatureValueAdded;
import com.melreza.xmeta.client.crud.tracker.change.FeatureValueRemoved;
import com.melreza.xmeta.client.crud.tracker.change.MultiplicityOneFeatureValueChanged;
import com.melreza.xmeta.client.crud.tracker.value.AbstractFeatureValue;
import com.melreza.xmeta.exception.usage.InvalidUsageException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Logger;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

public class SetUnsetNotificationHandler extends AbstractNotificationHandler
{

   private static final Logger logger_ = Logger.getLogger(SetUnsetNotificationHandler.class.getName());

   public SetUnsetNotificationHandler(XMetaChangeTracker changeTracker)
   {
      super(changeTracker);
   }

   protected void handleNotification_(Notification notification)
   throws InvalidUsageException
   {
      // The containment step runs before addFeatureValueChange, so the tracker receives the
      // container changes before the owner's value change.
      EStructuralFeature feature = (EStructuralFeature) notification.getFeature();
      if (feature instanceof EReference)
      {
         EReference reference = (EReference)feature;
         if (reference.isContainment())
         {
            handleEContainerChange(notification);
         }
      }
      addFeatureValueChange(notification, feature);
   }

   /**
    * Both values are wrapped even when one is null, as in a SET from an empty slot. Every change
    * built is posted against the notifier in list order.
    */
   private void addFeatureValueChange(Notification notification, EStructuralFeature feature)
           throws InvalidUsageException
   {
      Object oldValue = notification.getOldValue();
      Object newValue = notification.getNewValue();
      AbstractFeatureValue oldFeatureValue = convertObjectToFeatureValue(feature, oldValue);
      AbstractFeatureValue newFeatureValue = convertObjectToFeatureValue(feature, newValue);

      EObject changedObject = (EObject) notification.getNotifier();
      Collection<AbstractChange> changes = createFeatureValueChanged(notification, feature,
              oldFeatureValue, newFeatureValue);
      for (AbstractChange change : changes)
      {
         changeTracker_.changed(changedObject, change);
      }
   }

   private Collection<AbstractChange> createFeatureValueChanged(Notification notification,
           EStructuralFeature feature, AbstractFeatureValue oldFeatureValue,
           AbstractFeatureValue newFeatureValue)
                   throws InvalidUsageException
   {
      Collection<AbstractChange> result = new ArrayList<AbstractChange>();
      
      // A SET on a many-valued feature replaces one element, so it is recorded as a removal plus
      // an addition, and the position is not kept. Setting index 2 from A to B gives
      // FeatureValueRemoved(A) and then FeatureValueAdded(B).
      if (feature.isMany())
      {
         result.add(new FeatureValueRemoved(feature, oldFeatureValue));
         result.add(new FeatureValueAdded(feature, newFeatureValue));
      }
      else 
      {
         result.add(new MultiplicityOneFeatureValueChanged(feature, oldFeatureValue, newFeatureValue));
      }
      return result;
   }

   private void handleEContainerChange(final Notification notification) throws InvalidUsageException
   {
      EObject eContainer = (EObject)notification.getNotifier();
      // A null old value, as when an empty containment slot is set, records no container removal.
      EObject oldContained = (EObject)notification.getOldValue();
      // A non-null old child always loses the notifier as its container, for SET and UNSET alike.
      if (oldContained != null)
      {
         handleEContainerRemoved(oldContained, eContainer);
      }

      // Only a SET gives the new value a container.
      EObject newContained = (EObject)notification.getNewValue();
      if (notification.getEventType() == Notification.SET && newContained != null)
      {
         handleEContainerAdded(newContained, eContainer);
      }
   }

}
