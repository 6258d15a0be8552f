/*
 * Swallows the notifications the factory maps to it, namely resolve and adapter-removal events,
 * without touching any tracker.
 */
package com.melreza.xmeta.client.crud.tracker.handler.impl;

import com.ibm.xmeta.client.tracker.INotificationHandler;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

import org.eclipse.emf.common.notify.Notification;

public class NoopNotificationHandler
   implements INotificationHandler
{

   
   public void handleNotification(Notification notification)
   throws InvalidUsageException
   {
      // Intentionally blank
   }
}
