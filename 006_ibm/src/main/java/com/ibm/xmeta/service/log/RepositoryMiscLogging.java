/*
 * Writes one FINE-level log line for a named repository operation, shaped as executeOperation, the
 * name, then p= and the parameter map, through LogUtil.logMessageWithSessionID with the caller's
 * session context.
 */
package com.ibm.xmeta.service.log;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.SessionContext;

public final class RepositoryMiscLogging {

	private static final Logger logger_ = Logger.getLogger(RepositoryMiscLogging.class.getName());

	private RepositoryMiscLogging() {
	}

	public static boolean isEnabled() {
		boolean enabled = logger_.isLoggable(Level.FINE);
		return enabled;
	}

	public static void logExecuteOperation(SessionContext context, String operationName, Map<?, ?> parameters) {
		StringBuffer sb = new StringBuffer("executeOperation ");
		sb.append(operationName);
		sb.append(" p=");
		// A null map is written as null.
		sb.append(parameters);
		LogUtil.logMessageWithSessionID(logger_, sb, context);
	}

}
