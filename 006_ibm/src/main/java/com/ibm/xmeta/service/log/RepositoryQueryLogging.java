/*
 * Logs each stage of a repository query's life: creating and compiling it, binding parameters,
 * executing it by handle or by query text, releasing it and fetching result RIDs. Every method
 * builds a StringBuffer that begins with the stage keyword, appends the query text, handle and
 * option details through LogUtil, and hands it with the session context to
 * LogUtil.logMessageWithSessionID. Extra detail depends on FINEST on the one shared logger: the
 * package context name, and the whole fetchQueryResultRIDs line.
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

public final class RepositoryQueryLogging {

	private static final Logger logger_ = Logger.getLogger(RepositoryQueryLogging.class.getName());

	private RepositoryQueryLogging() {
	}

	/**
	 * True when FINE is loggable; no method here checks it, so messages are built unless the
	 * caller tests this first.
	 */
	public static boolean isEnabled() {
		boolean enabled = logger_.isLoggable(Level.FINE);
		return enabled;
	}

	public static void logCreateQuery(SessionContext context, String query, String packageContextName,
		InternalQueryCompileOptions compileOptions) {
		StringBuffer sb = new StringBuffer("createQuery q='");
		sb.append(LogUtil.condenseString(query));
		sb.append('\'');
		// The package context name appears only at FINEST; at coarser levels the message holds
		// just the condensed query and the compile options.
		if (logger_.isLoggable(Level.FINEST))
			sb.append(" pkg=").append(packageContextName);
		LogUtil.appendOptions(sb, compileOptions);
		LogUtil.logMessageWithSessionID(logger_, sb, context);
	}

	/**
	 * The query argument is not written; the line holds only query compiled and the handle
	 * details.
	 */
	public static void logCompiledQueryHandle(SessionContext context, String query,
		InternalQueryHandle queryHandle) {
		StringBuffer sb = new StringBuffer("query compiled");
		LogUtil.appendOptions(sb, queryHandle);
		LogUtil.logMessageWithSessionID(logger_, sb, context);
	}

	public static void logBindQueryParameter(SessionContext context, InternalQueryHandle queryHandle,
		List<?> parameterList) {
		StringBuffer sb = new StringBuffer("bindParam");
		LogUtil.appendOptions(sb, queryHandle);
		sb.append(" p=");
		sb.append(parameterList);
		LogUtil.logMessageWithSessionID(logger_, sb, context);
	}

	public static void logExecQuery(SessionContext context, InternalQueryHandle queryHandle,
		InternalQueryOptions queryOptions) {
		StringBuffer sb = new StringBuffer("execQuery");
		LogUtil.appendOptions(sb, queryHandle);
		LogUtil.appendOptions(sb, queryOptions);
		LogUtil.logMessageWithSessionID(logger_, sb, context);
	}

	public static void logExecQuery(SessionContext context, InternalQueryHandle queryHandle,
		InternalQueryOptions queryOptions, List<?> parameters) {
		StringBuffer sb = new StringBuffer("execQuery");
		LogUtil.appendOptions(sb, queryHandle);
		LogUtil.appendOptions(sb, queryOptions);
		sb.append(" p=");
		sb.append(parameters);
		LogUtil.logMessageWithSessionID(logger_, sb, context);
	}

	/**
	 * Executing by text reads execQuery q='...', then at FINEST pkg=, then query and compile
	 * options and p= with the map's toString.
	 */
	public static void logExecQuery(SessionContext context, String query, String packageContextName,
		InternalQueryOptions queryOptions, InternalQueryCompileOptions compileOptions, Map<?, ?> parameters) {
		StringBuffer sb = new StringBuffer("execQuery q='");
		sb.append(LogUtil.condenseString(query));
		sb.append('\'');
		if (logger_.isLoggable(Level.FINEST))
			sb.append(" pkg=").append(packageContextName);
		LogUtil.appendOptions(sb, queryOptions);
		LogUtil.appendOptions(sb, compileOptions);
		sb.append(" p=");
		sb.append(parameters);
		LogUtil.logMessageWithSessionID(logger_, sb, context);
	}

	public static void logReleaseQuery(SessionContext context, InternalQueryHandle queryHandle) {
		StringBuffer sb = new StringBuffer("releaseQuery");
		LogUtil.appendOptions(sb, queryHandle);
		LogUtil.logMessageWithSessionID(logger_, sb, context);
	}

	public static void logFetchQueryResultRIDs(SessionContext context, InternalQueryHandle queryHandle) {
		// Returns before building anything unless FINEST is on, so at FINE the RID fetch is silent
		// while the other stages still log.
		if (!logger_.isLoggable(Level.FINEST))
			return;
		StringBuffer sb = new StringBuffer("fetchQueryResultRIDs");
		LogUtil.appendOptions(sb, queryHandle);
		LogUtil.logMessageWithSessionID(logger_, sb, context);
	}

}
