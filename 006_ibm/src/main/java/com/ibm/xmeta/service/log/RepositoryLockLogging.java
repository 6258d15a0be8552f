/*
 * Builds one-line FINE-level log messages for repository locking: query-and-lock calls in three
 * shapes, explicit locks and unlocks. Each method starts a StringBuffer with an operation keyword,
 * appends details through LogUtil helpers and the arguments' own toString, then passes the buffer
 * and the session context to LogUtil.logMessageWithSessionID. All messages share one class-named
 * logger, so its level controls them together.
 */
package com.ibm.xmeta.service.log;

import com.ibm.xmeta.crud.InternalQueryCompileOptions;
import com.ibm.xmeta.crud.InternalQueryHandle;
import com.ibm.xmeta.crud.InternalQueryOptions;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.SessionContext;

public final class RepositoryLockLogging {

	private static final Logger logger_ = Logger.getLogger(RepositoryLockLogging.class.getName());

	private RepositoryLockLogging() {
	}

	/**
	 * True when this logger accepts FINE; no method here checks it, so a message is built on every
	 * call unless the caller tests this first.
	 */
	public static boolean isEnabled() {
		boolean enabled = logger_.isLoggable(Level.FINE);
		return enabled;
	}

	public static void logQueryAndAcquireLock(SessionContext context, InternalQueryHandle queryHandle,
		InternalQueryOptions queryOptions) {
		StringBuffer sb = new StringBuffer("query");
		LogUtil.appendOptions(sb, queryHandle);
		LogUtil.appendOptions(sb, queryOptions);
		LogUtil.logMessageWithSessionID(logger_, sb, context);
	}

	public static void logQueryAndAcquireLock(SessionContext context, String query, String packageContextNsURI,
		InternalQueryOptions queryOptions, InternalQueryCompileOptions compileOptions, Map<?, ?> parameters) {
		StringBuffer sb = new StringBuffer("query q='");
		sb.append(LogUtil.condenseString(query));
		sb.append('\'');
		// The package context URI is added only at FINEST, so at FINE the line is just query
		// q='...' followed by the options and p=.
		if (logger_.isLoggable(Level.FINEST))
			sb.append(" pkg=").append(packageContextNsURI);
		LogUtil.appendOptions(sb, queryOptions);
		LogUtil.appendOptions(sb, compileOptions);
		sb.append(" p=");
		// StringBuffer.append(Object) goes through String.valueOf, so a null map prints as p=null
		// instead of throwing.
		sb.append(parameters);
		LogUtil.logMessageWithSessionID(logger_, sb, context);
	}

	public static void logQueryAndAcquireLock(SessionContext context, InternalQueryHandle queryHandle,
		InternalQueryOptions queryOptions, List<?> parameters) {
		StringBuffer sb = new StringBuffer("query");
		LogUtil.appendOptions(sb, queryHandle);
		LogUtil.appendOptions(sb, queryOptions);
		sb.append(" p=");
		sb.append(parameters);
		LogUtil.logMessageWithSessionID(logger_, sb, context);
	}

	public static void logLock(SessionContext context, List<?> eobjectMementos) {
		StringBuffer sb = new StringBuffer("lock");
		LogUtil.appendObjects(sb, eobjectMementos);
		LogUtil.logMessageWithSessionID(logger_, sb, context);
	}

	public static void logUnLockObjects(SessionContext context, List<?> eobjectMementos) {
		StringBuffer sb = new StringBuffer("unlock");
		LogUtil.appendObjects(sb, eobjectMementos);
		LogUtil.logMessageWithSessionID(logger_, sb, context);
	}
}
