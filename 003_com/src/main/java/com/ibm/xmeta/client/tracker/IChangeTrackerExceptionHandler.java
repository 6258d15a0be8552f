package com.ibm.xmeta.client.tracker;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

/**
 * <p>Exception handler interface.  Used to provide a mechanism by which the
 *  {@link XMetaChangeTracker} can report exceptions to the client code.</p>
 */
public interface IChangeTrackerExceptionHandler {
	/**
	 * Method called by the {@link XMetaChangeTracker} when it encounters
	 * an exception. 
	 * 
	 * @param tracker
	 *            the change tracker responsible for this exception
	 * 
	 * @param throwable
	 *            the exception
	 * 
	 * @throws ServiceException
	 * 
	 * @throws InvalidUsageException
	 */
	public void changeTrackerExceptionThrown(XMetaChangeTracker tracker, Throwable throwable)
			throws ServiceException, InvalidUsageException;
}
