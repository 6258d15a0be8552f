/*
 * Records a REMOVE_MANY notification either as a whole-feature clear or as one removal per
 * element, reusing the single-remove logic of its parent. EMF puts the removed objects in the old
 * value. It puts the removed positions in the new value, or null when the feature was cleared.
 */
package com.melreza.xmeta.client.crud.tracker.handler.impl;

import com.melreza.xmeta.client.crud.XMetaChangeTracker;
import com.melreza.xmeta.client.crud.tracker.change.FeatureValueCleared;
import com.melreza.xmeta.exception.usage.InvalidUsageException;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class RemoveManyNotificationHandler extends RemoveNotificationHandler
{

   public RemoveManyNotificationHandler(XMetaChangeTracker xmetaChangeTracker)
   {
      super(xmetaChangeTracker);
   }

   protected void handleNotification_(Notification notification)
   throws InvalidUsageException
   {
      // Checked before the casts below, so an empty list never reaches handleClearFeature and
      // produces no FeatureValueCleared record.
      if (notification.getOldValue() instanceof Collection)
      {
         if (((Collection)notification.getOldValue()).isEmpty())
         {
            // We don't capture this change if the old value is empty.
            return;
         }
      }
      
      int[] positions = (int[]) notification.getNewValue();
      EList valuesRemoved = (EList) notification.getOldValue();
      if (positions == null)
      {
         // If positions is null, all values of this feature were removed.
         handleClearFeature(notification, valuesRemoved);
         return;
      }
      
      // When positions are present, each removed value is recorded separately through
      // handleRemove. The positions array itself is not passed on.
      Iterator it = valuesRemoved.iterator();
      while (it.hasNext())
      {
         Object removed = it.next();
         handleRemove(notification, removed);
      }
   }

   /**
    * Containment losses are recorded first, one per removed child, then a single
    * FeatureValueCleared on the owner instead of per-value removals. For three children removed
    * from a containment list, this posts three container changes and one clear.
    */
   private void handleClearFeature(final Notification notification, EList valuesRemoved)
           throws InvalidUsageException
   {
      // For each removed value, check to see if we lose a child and notify the appropriate changeTracker_.
      Iterator it = valuesRemoved.iterator();
      while (it.hasNext())
      {
         Object removed = it.next();
         handleEContainerRemovedIfNeeded(notification, removed);
      }

      EObject changedObject = (EObject)notification.getNotifier();
      EStructuralFeature feature = (EStructuralFeature)notification.getFeature();
      FeatureValueCleared change = new FeatureValueCleared(feature);
      changeTracker_.changed(changedObject, change);
   }

}
