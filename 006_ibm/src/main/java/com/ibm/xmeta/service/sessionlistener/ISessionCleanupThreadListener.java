package com.ibm.xmeta.service.sessionlistener;

/**
 * Specification for cleanup finished listener.
 * 
 *
 */
public interface ISessionCleanupThreadListener {
	/**
	 * Callback to be notified a session has been cleaned up.
	 * @param sessionId Session id
	 */
	public void afterTerminated(String sessionId);
}
