/*
 * Builds FINE-level trace messages recording which session removed, added or upgraded locks on
 * which RIDs. Each method returns at once unless FINE is enabled, so no message is built
 * otherwise.
 */
package com.ibm.xmeta.pm.util;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SessionLockTrace {
	private static final Logger logger_ = Logger.getLogger(SessionLockTrace.class.getName());
	
	public static void logDelete(String sessionId, Collection<String> rids) {
		if (!logger_.isLoggable(Level.FINE)) return;
		StringBuilder sb = new StringBuilder("remove lock by ");
		sb.append(sessionId);
		// A null rids collection leaves the message as just "remove lock by <sessionId>", with no
		// list.
		if (rids != null) {
			sb.append(": ").append(rids);
		}
		logger_.fine(sb.toString());
	}
	public static void logInsert(String sessionId, String user, Collection<String> rids) {
		if (!logger_.isLoggable(Level.FINE)) return;
		StringBuilder sb = new StringBuilder("add lock by ");
		sb.append(sessionId).append(" (").append(user).append("): ");
		// Unlike logDelete, this does not check for null, so a null collection is written as
		// "null".
		sb.append(rids);
		logger_.fine(sb.toString());
	}
	public static void logUpgrade(String sessionId, String user, String oldRid, String newRid) {
		if (!logger_.isLoggable(Level.FINE)) return;
		StringBuilder sb = new StringBuilder("upgrade lock by ");
		sb.append(sessionId).append(" (").append(user).append("): ");
		sb.append(oldRid).append(" to ").append(newRid);
		logger_.fine(sb.toString());
	}
}
