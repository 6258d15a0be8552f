/*
 * Records an ADD_MANY notification as one addition per element, reusing the single-add logic of
 * its parent.
 */
package com.melreza.xmeta.client.crud.tracker.handler.impl;

import com.melreza.xmeta.client.crud.XMetaChangeTracker;
import com.melreza.xmeta.exception.usage.InvalidUsageException;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;

public class AddManyNotificationHandler extends AddNotificationHandler
{
   public AddManyNotificationHandler(XMetaChangeTracker changeTracker)
   {
      super(changeTracker);
   }

   protected void handleNotification_(Notification notification)
   throws InvalidUsageException
   {
      // For ADD_MANY the new value is the list of added objects. Each one goes through handleAdd
      // in list order, so each containment add yields a container change and a value-added record.
      EList valuesAdded = (EList)notification.getNewValue();
      for (Object valueAdded : valuesAdded)
      {
         handleAdd(notification, valueAdded);
      }
   }
   
}
