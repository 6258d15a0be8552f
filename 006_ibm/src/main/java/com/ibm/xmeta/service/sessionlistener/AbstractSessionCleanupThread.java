package com.ibm.xmeta.service.sessionlistener;

import java.util.Collection;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Abstract base class for session cleanup
 * 
 *
 */
public abstract class AbstractSessionCleanupThread implements Runnable {
	private static final Logger logger_ = Logger.getLogger(AbstractSessionCleanupThread.class.getName());
	
	private Collection<ISessionCleanupThreadListener> listeners_ = new LinkedList<ISessionCleanupThreadListener>();
    private Thread thread_;
    private TerminatedSessionList sessionList_ = null; 
    private volatile boolean done_ = false;
    
    protected AbstractSessionCleanupThread(TerminatedSessionList sessionList) {
    	sessionList_ = sessionList;
    	// The thread is created here but not started; start() does that. As a daemon thread it
    	// does not keep the JVM alive while sessions are still queued.
    	thread_ = new Thread(this);
    	thread_.setDaemon(true);
    }

	/**
	 * Post process the session. This is called whenever a cleanup of a session 
	 * has completed successfully, or the retry list for that session has been
	 * exhausted.
	 * @param session Session object
	 */
	protected abstract void postProcess(SessionToCleanup session);

	/**
	 * Perform session cleanup work.Must not throw an exception
	 * @param session Session object.
	 * @return true if the cleanup operation should be retried
	 */
	 protected abstract boolean doSessionCleanup(SessionToCleanup session);

	/**
	 * Log cleanup failure message.
	 * @param session Session object.
	 */
	protected abstract void logCleanupFailureMessage(SessionToCleanup session);	
    
	@Override
	public void run() {
		logger_.info("Starting session cleanup thread: " + getClass().getName());
		
		// Each pass handles exactly one session and blocks in getSession() while both lists are
		// empty. So requestStop() takes effect only after the current session is processed, or
		// after another session arrives.
		while (!done_) {
			try {
				SessionToCleanup nextSession = sessionList_.getSession();
				waitForNextRetryTime(nextSession);
				
				boolean retryNeeded = false;
				
				// If doSessionCleanup throws, retryNeeded stays false. The session is then
				// post-processed and reported as terminated, not retried.
				try {
					if (logger_.isLoggable(Level.FINE)) {
						logger_.fine("Processing " + nextSession);
					}
					retryNeeded = doSessionCleanup(nextSession);
				} catch (Throwable t) {
					logger_.log(Level.SEVERE, 
						"Error cleaning up session " + nextSession.getSessionId() +
						" in cleanup thread " + getClass().getName(), t);
				}
				
				processPostCleanupState(retryNeeded, nextSession);
			} catch (Throwable t) {
				logger_.log(Level.SEVERE, 
					"Error in session cleanup thread " + getClass().getName(), t);
			}			
		}
	}
	
	// Wait for the earliest next retry time
	private void waitForNextRetryTime(SessionToCleanup session) {
		long nextRetryTime = session.getEarliestNextTryTime();
		long now = System.currentTimeMillis();
		final long epsilon = 5L;
		// Example: next try at 10 000 ms, now 9 000 ms, so the thread sleeps 1 005 ms. The 5 ms
		// margin makes it wake after the retry time, not just before. New sessions have a next try
		// time of 0, so the wait is negative and there is no sleep.
		long timeToWait = (nextRetryTime - now) + epsilon;
		
		if (timeToWait > 0) {
			// Go to sleep
			try {
				Thread.sleep(timeToWait);
			} catch (InterruptedException e) {
				logger_.log(Level.FINE, 
						"Interrupted while waiting for next retry time for session " + session, e);
			}
		}
	}
	
	// Perform the action required after a cleanup attempt
	// If the retry list needs to be tried again, add the session to the retry list
	// Otherwise notify the listener that the session has been terminated.
	private void processPostCleanupState(boolean retryNeeded, SessionToCleanup session) {
		// A retry happens only when doSessionCleanup asks for one and the retry limit allows it.
		// tryCompleted() counts the try and sets the next retry time before the session is
		// re-queued.
		if (!retryNeeded) {
			postProcess(session);
			notifyTerminated(session.getSessionId());
		} else if (retryNeeded) {
			boolean keepTrying = session.tryCompleted();
			
			if (keepTrying) {
				sessionList_.addSessionToRetry(session);
			} else {
				logCleanupFailureMessage(session);
				postProcess(session);
				notifyTerminated(session.getSessionId());
			}
		}		
	}
	
	/**
	 * Specify a listener
	 * @param listener Listener interface
	 */
	public void addListener(ISessionCleanupThreadListener listener) {
        synchronized (listeners_) {
        	listeners_.add(listener);
        }
	}
	
	// Notify listeners that a terminated session has been cleaned up
	private void notifyTerminated(String sessionId) {
        // Callbacks run on the cleanup thread while the listener lock is held, so addListener
        // blocks until they return.
        synchronized (listeners_) {
        	for (ISessionCleanupThreadListener listener : listeners_) {
            	listener.afterTerminated(sessionId);        		
        	}
        }		
	}
	
	/**
	 * Add the session to the cleanup list
	 * @param session Session object
	 */
	public void addSession(SessionToCleanup session) {
		sessionList_.addNewSession(session);
	}
	
    /**
     * Start the cleanup thread.
     */
    protected void start() {
    	thread_.start();
    }
    
    /**
     * Wait for the cleanup thread to finish.
     * @throws InterruptedException If thread is interrupted
     */
    protected void join() throws InterruptedException {
    	thread_.join();
    }
    
    /**
     * Request the cleanup thread to stop. This will only
     * stop the thread once a session cleanup operation has
     * completed.
     */
    protected void requestStop() {
    	done_ = true;
    }
    
}
