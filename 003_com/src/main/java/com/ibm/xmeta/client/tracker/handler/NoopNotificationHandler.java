/*
 * Notification handler that ignores every notification, shared through a single instance since it
 * holds no state.
 */
package com.ibm.xmeta.client.tracker.handler;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.client.tracker.INotificationHandler;

import org.eclipse.emf.common.notify.Notification;

public final class NoopNotificationHandler implements INotificationHandler {
    
    public static final NoopNotificationHandler INSTANCE = new NoopNotificationHandler();
    
    /**
     * Private so INSTANCE is the only object.
     */
    private NoopNotificationHandler(){};

    @Override
    public void handleNotification(Notification n) throws InvalidUsageException {
    }

}
