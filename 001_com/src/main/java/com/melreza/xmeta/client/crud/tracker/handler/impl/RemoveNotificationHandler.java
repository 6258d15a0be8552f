/*
 * Turns a REMOVE notification into a FeatureValueRemoved record on the notifying object. For a
 * containment reference it first records that the removed object lost the notifier as its
 * container. The containment check is a separate method so RemoveManyNotificationHandler can reuse
 * it for both per-value removals and feature clears.
 */
package com.melreza.xmeta.client.crud.tracker.handler.impl;

import com.melreza.xmeta.client.crud.XMetaChangeTracker;
import com.melreza.xmeta.client.crud.tracker.change.AbstractChange;
import com.melreza.xmeta.client.crud.tracker.change.FeatureValueRemoved;
import com.melreza.xmeta.client.crud.tracker.value.AbstractFeatureValue;
import com.melreza.xmeta.exception.usage.InvalidUsageException;

import java.util.logging.Logger;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

public class RemoveNotificationHandler extends AbstractNotificationHandler
{
   Logger logger_ = Logger.getLogger(RemoveNotificationHandler.class.getName());

   public RemoveNotificationHandler(XMetaChangeTracker xmetaChangeTracker)
   {
      super(xmetaChangeTracker);
   }

   protected void handleNotification_(Notification notification)
   throws InvalidUsageException
   {
      Object removed = notification.getOldValue();
      handleRemove(notification, removed);
   }

   /**
    * Posts the child's container change before the parent's removal record, the same order the add
    * path uses. The REMOVE_MANY handler calls this once per removed element.
    */
   protected void handleRemove(final Notification notification, Object valueRemoved)
           throws InvalidUsageException
   {
      EStructuralFeature feature = (EStructuralFeature)notification.getFeature();
      EObject changedObject = (EObject)notification.getNotifier();
      handleEContainerRemovedIfNeeded(notification, valueRemoved);
      AbstractFeatureValue value = convertObjectToFeatureValue(feature, valueRemoved);
      AbstractChange change = new FeatureValueRemoved(feature, value);
      changeTracker_.changed(changedObject, change);
   }

   /**
    * Does nothing for attributes and non-containment references. For a containment reference, the
    * removed value is cast to EObject and recorded with the notifier as its old container and null
    * as its new one.
    */
   protected void handleEContainerRemovedIfNeeded(final Notification notification, Object valueRemoved)
           throws InvalidUsageException
   {
      EStructuralFeature feature = (EStructuralFeature) notification.getFeature();
      EObject changedObject = (EObject)notification.getNotifier();
      if (feature instanceof EReference)
      {
         EReference reference = (EReference)feature;
         if (reference.isContainment())
         {
            EObject container = changedObject;
            EObject oldContained = (EObject)valueRemoved;
            handleEContainerRemoved(oldContained, container);
         }
      }
   }

}
