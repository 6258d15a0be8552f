/*
 * Records a MOVE notification as a FeatureValueMoved record on the notifying object, carrying only
 * the feature.
 */
package com.melreza.xmeta.client.crud.tracker.handler.impl;

import com.melreza.xmeta.client.crud.XMetaChangeTracker;
import com.melreza.xmeta.client.crud.tracker.change.FeatureValueMoved;
import com.melreza.xmeta.exception.usage.InvalidUsageException;

import java.util.logging.Logger;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class MoveNotificationHandler extends AbstractNotificationHandler
{
   private static final Logger logger_ = Logger.getLogger(MoveNotificationHandler.class.getName());

   public MoveNotificationHandler(XMetaChangeTracker changeTracker)
   {
      super(changeTracker);
   }

   protected void handleNotification_(Notification notification)
   throws InvalidUsageException
   {
      EStructuralFeature feature = (EStructuralFeature) notification.getFeature();
      // Only ordered features are recorded. A move in an unordered feature is dropped without
      // logging, and neither index of the move is kept.
      if (feature.isOrdered())
      {
         EObject eObject = (EObject) notification.getNotifier();
         FeatureValueMoved change = new FeatureValueMoved(feature);
         changeTracker_.changed(eObject, change);
      }
   }
}
