/*
 * Turns an ADD notification into a FeatureValueAdded record on the notifying object. When the
 * feature is a containment reference, it first records that the added object gained the notifier
 * as its container.
 */
package com.melreza.xmeta.client.crud.tracker.handler.impl;

import com.melreza.xmeta.client.crud.XMetaChangeTracker;
import com.melreza.xmeta.client.crud.tracker.change.AbstractChange;
import com.melreza.xmeta.client.crud.tracker.change.FeatureValueAdded;
import com.melreza.xmeta.client.crud.tracker.value.AbstractFeatureValue;
import com.melreza.xmeta.exception.usage.InvalidUsageException;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

public class AddNotificationHandler extends AbstractNotificationHandler
{
   
   public AddNotificationHandler(XMetaChangeTracker changeTracker)
   {
      super(changeTracker);
   }

   protected void handleNotification_(Notification notification)
   throws InvalidUsageException
   {
      Object valueAdded = notification.getNewValue();
      handleAdd(notification, valueAdded);
   }

   /**
    * Shared with AddManyNotificationHandler, which calls it once per element. The notification's
    * position is not used, so only the feature and the value reach the record.
    */
   protected void handleAdd(final Notification notification, Object valueAdded)
           throws InvalidUsageException
   {
      EStructuralFeature feature = (EStructuralFeature) notification.getFeature();
      EObject object = (EObject) notification.getNotifier();
      if (feature instanceof EReference)
      {
         EReference reference = (EReference)feature;
         // A containment add produces two records: the container change on the child, posted
         // first, then the value added on the parent. Non-containment references and attributes
         // produce only the second.
         if (reference.isContainment())
         {
            EObject eContainer = object;
            EObject contained = (EObject)valueAdded;
            handleEContainerAdded(contained, eContainer);
         }
      }
      
      AbstractFeatureValue value = convertObjectToFeatureValue(feature, valueAdded);
      AbstractChange change = new FeatureValueAdded(feature, value);
      changeTracker_.changed(object, change);
   }
}
