/*
 * Logs session cleanup, an unlock-all and a transaction abort, at FINE by joining fixed text with
 * a session id string rather than a SessionContext.
 */
package com.ibm.xmeta.service.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class RepositorySessionLogging {

	private static final Logger logger_ = Logger.getLogger(RepositorySessionLogging.class.getName());

	private RepositorySessionLogging() {
	}

	public static boolean isEnabled() {
		boolean enabled = logger_.isLoggable(Level.FINE);
		return enabled;
	}

	public static void logCleanupUnlock(String sessionId) {
		logger_.log(Level.FINE, "unlock all " + sessionId);
	}

	public static void logCleanupTxAbort(String sessionId) {
		logger_.log(Level.FINE, "cleanup TX abort for " + sessionId);
	}

}
