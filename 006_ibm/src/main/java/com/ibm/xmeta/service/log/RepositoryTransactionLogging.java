/*
 * Logs transaction begin, abort and commit at FINE; each routes through one helper that appends
 * the current transaction id from LogUtil to a fixed prefix and logs it with the session id.
 */
package com.ibm.xmeta.service.log;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.SessionContext;

public final class RepositoryTransactionLogging {

	private static final Logger logger_ = Logger.getLogger(RepositoryTransactionLogging.class.getName());

	private RepositoryTransactionLogging() {
	}

	public static boolean isEnabled() {
		boolean enabled = logger_.isLoggable(Level.FINE);
		return enabled;
	}

	public static void logBeginTransaction(SessionContext context) {
		logMessage("TX begin ", context);
	}

	public static void logAbortTransaction(SessionContext context) {
		logMessage("TX abort ", context);
	}

	public static void logCommitTransaction(SessionContext context) {
		logMessage("TX commit ", context);
	}

	private static void logMessage(String msg, SessionContext context) {
		// Each prefix ends in a space, so the message reads as TX commit followed by the id.
		StringBuffer sb = new StringBuffer(msg);
		sb.append(LogUtil.getCurrentTransactionID(context));
		LogUtil.logMessageWithSessionID(logger_, sb, context);
	}

}
