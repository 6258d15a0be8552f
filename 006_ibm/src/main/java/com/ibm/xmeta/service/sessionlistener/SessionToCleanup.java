package com.ibm.xmeta.service.sessionlistener;

import java.io.Serializable;

/**
 * Class for representing a session being cleaned up.
 * 
 *
 */
public class SessionToCleanup implements Serializable {
	private static final long serialVersionUID = -623682124656986213L;
	
	private String sessionId_;
	private String repositoryName_;
	private int tryCount_ = 0;
	/**
	 * 0 means the session may be tried at once, because the computed wait is negative.
	 */
	private long earliestNextTryTime_ = 0L;
	
	/**
	 * Construct the class representing a session being cleaned up.
	 * @param sessionId Session ID
	 * @param repositoryName Repository name
	 */
	public SessionToCleanup(String sessionId, String repositoryName) {
		sessionId_ = sessionId;
		repositoryName_ = repositoryName;
	}
	
	/**
	 * Reset retry information.
	 */
	public void resetRetryInfo() {
		// The session becomes due immediately and gets its full retry allowance again.
		tryCount_ = 0;
		earliestNextTryTime_ = 0L;
	}
	
	/**
	 * Get the number of tries
	 * @return Try count
	 */
	public int getTryCount() {
		return tryCount_;
	}
	
	/**
	 * Indicate a retry has been completed
	 * @return true if more retries can be done
	 */
	public boolean tryCompleted() {
		// The count and next retry time are updated before the limit check. With maxRetries 2,
		// failures 1 and 2 return true and failure 3 returns false: one attempt plus two retries.
		// With 0, the first failure ends it.
		tryCount_++;
		updateEarliestNextRetryTime();
		
		SessionCleanupConfiguration config = SessionCleanupConfiguration.getInstance();
		
		return (getTryCount() <= config.getMaxRetries());
	}
	
	/**
	 * Get session ID
	 * @return Session ID
	 */
	public String getSessionId() {
		return sessionId_;
	}

	/**
	 * Get repository name
	 * @return Repository name
	 */
	public String getRepositoryName() {
		return repositoryName_;
	}
	
	/**
	 * Get the earliest time when another cleanup try should be attempted.
	 * @return Earliest retry time (milliseconds)
	 */
	public long getEarliestNextTryTime() {
		return earliestNextTryTime_;
	}

	private void updateEarliestNextRetryTime() {
		SessionCleanupConfiguration config = SessionCleanupConfiguration.getInstance();
		// Example: 10 seconds gives now + 10 000 ms. The 1000L keeps the arithmetic in long, so
		// large second values do not overflow int.
		earliestNextTryTime_ = System.currentTimeMillis() + config.getSecondsWaitRetry() * 1000L;
	}
	
	@Override
	public String toString() {
		return "Session " + sessionId_ + " (try " + tryCount_ + ")";
	}
}
