package com.ibm.xmeta.client.tracker;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

import org.eclipse.emf.common.notify.Notification;

/**
 * The tracker keeps one instance per EMF event type and calls it for every type except RESOLVE and
 * REMOVING_ADAPTER. InvalidUsageException or ServiceException thrown from here is logged as SEVERE
 * by the tracker and never reaches the code that fired the notification.
 */
public interface INotificationHandler {
	/**
	 * This method is called by the {@link XMetaChangeTracker} when it intercepts an
	 * EMF notification that was triggered by some sort of modification to the
	 * model.  This keeps delegation from the <code>XMetaChangeTracker</code> to a 
	 * handler in its <code>notifyChanged()</code> method quite simple.
	 * 
	 * <p>The handler must also notify the {@link IChangeTrackerExceptionHandler} if it
	 * catches any exceptions.  This interface allows the
	 * <code>XMetaChangeTracker</code> to simply accept the notification and not worry
	 * about managing the data resulting from the changes except in unusual
	 * situations.</p>
	 * 
	 * @param notification
	 *            EMF notification object containing all the information about a
	 *            change.  Note that where the notification is about a state-affecting
	 *            event on an object the object itself is available
	 *            via <code>Notification.getNotifier()</code>.
	 *
	 * @throws InvalidUsageException
	 * 
	 * @throws ServiceException
	 */
	public void handleNotification(Notification notification) throws InvalidUsageException, ServiceException;
}
