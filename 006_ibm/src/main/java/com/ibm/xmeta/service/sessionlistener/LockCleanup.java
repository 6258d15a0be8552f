package com.ibm.xmeta.service.sessionlistener;

import com.ibm.iis.xmeta.client.exception.ServiceException;

/**
 * Lock cleanup interface. This is an extension point so
 * each repository can provide its own cleanup logic.
 * 
 *
 */
public interface LockCleanup {
	/**
	 * Request lock cleanup
	 * @param sessionId Session id associated with one or more locks
	 * @throws ServiceException If error
	 */
	public void clearLocks(String sessionId) throws ServiceException;
}
