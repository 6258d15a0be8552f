/*
 * Runs as a single background thread that clears the locks left by terminated sessions.
 * getCleanupThread creates the instance on first use with its own TerminatedSessionList and starts
 * its daemon thread. The inherited run loop then hands each queued session to doSessionCleanup.
 * That method finds the LockCleanup for the session's repository, creating the configured class
 * once per repository name and caching it. Only a failure whose cause chain holds a
 * DatabaseDeadlockException asks for a retry; any other failure is logged and the session is
 * treated as finished.
 */
package com.ibm.xmeta.service.sessionlistener;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DatabaseDeadlockException;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runnable object to cleanup session cache and locks associated with
 * session id in session id list.
 * 
 *
 */
public final class SessionCacheAndLockCleanupThread extends AbstractSessionCleanupThread {
    private static final Logger logger_ = Logger.getLogger(SessionCacheAndLockCleanupThread.class.getName());
    private static SessionCacheAndLockCleanupThread INSTANCE_ = null;
    private static Map<String,LockCleanup> cleanupImpls_ = new HashMap<String, LockCleanup>(1);

    private SessionCacheAndLockCleanupThread() {
    	super(new TerminatedSessionList("Lock cleanup list"));
    }

    /**
     * Get the cleanup thread.
     * @return Session cleanup object
     */
    public synchronized static SessionCacheAndLockCleanupThread getCleanupThread() {
    	// The method is synchronized on the class, so two callers cannot each create and start a
    	// thread.
    	if (INSTANCE_ == null) {
    		INSTANCE_ = new SessionCacheAndLockCleanupThread();
    		INSTANCE_.start();
    	}

    	return INSTANCE_;
    }

	@Override
	protected boolean doSessionCleanup(SessionToCleanup session) {
		String repositoryName = session.getRepositoryName();
		String sessionId = session.getSessionId();

		try {
			LockCleanup lc = getLockCleanup(repositoryName);
			lc.clearLocks(sessionId);
			// Returning false makes the base class call postProcess and notify listeners.
			return false;
		} catch (Throwable t) {
			logger_.log(Level.SEVERE, "Error trying to cleanup session " + sessionId, t);
			// For example, a ServiceException caused by a DatabaseDeadlockException gives true, so
			// the session is queued again until tryCompleted reports no retries left.
			return isDeadlockException(t);
		}
	}

	private static LockCleanup getLockCleanup(String repositoryName) throws ServiceException {
		synchronized(cleanupImpls_) {
			LockCleanup lc = cleanupImpls_.get(repositoryName);

			if (lc == null) {
				try {
					Class<? extends LockCleanup> implClass =
							SessionCleanupConfiguration.getLockCleanupImpl(repositoryName);
					// Needs an accessible no-arg constructor. A failure here is not cached, so the
					// next session for this repository tries the lookup again.
					lc = implClass.newInstance();
				} catch (Exception e) {
					String msg = "Error obtaining cleanup impl for " + repositoryName;
					logger_.log(Level.SEVERE, msg, e);
					throw new ServiceException(msg);
				}

				cleanupImpls_.put(repositoryName, lc);
			}

			return lc;
		}
	}

	private static boolean isDeadlockException(Throwable e) {
		// Checks the exception itself, then each cause in turn, until getCause returns null.
		while (e != null) {
			if (e instanceof DatabaseDeadlockException) {
				return true;
			}

			e = e.getCause();
		}

		return false;
	}

	@Override
	protected void postProcess(SessionToCleanup session) {
		// No special handling required	
	}

	@Override
	protected void logCleanupFailureMessage(SessionToCleanup session) {
        // Called only after deadlock retries are used up.
        logger_.severe("Error in cleanup of session " + session.getSessionId());		
	}
}
