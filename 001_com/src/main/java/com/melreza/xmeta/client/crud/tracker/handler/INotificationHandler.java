/*
 * Declares the single callback that passes an EMF change notification on for recording. It may
 * raise InvalidUsageException.
 */
package com.melreza.xmeta.client.crud.tracker.handler;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

import org.eclipse.emf.common.notify.Notification;

public interface INotificationHandler
{
   public void handleNotification(Notification notification)
      throws InvalidUsageException;
}
