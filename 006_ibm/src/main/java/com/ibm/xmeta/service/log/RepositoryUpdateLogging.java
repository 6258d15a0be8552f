/*
 * Logs repository write operations: deleting object mementos, removing by a list of RIDs, and a
 * combined save-and-delete. Each method builds a StringBuffer from an operation keyword, adds
 * objects and options through LogUtil, and logs it with the session id via
 * LogUtil.logMessageWithSessionID.
 */
package com.ibm.xmeta.service.log;

import com.ibm.xmeta.crud.InternalRemoveOptions;
import com.ibm.xmeta.crud.InternalSaveOptions;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.SessionContext;

public final class RepositoryUpdateLogging {

	
	private static final Logger logger_ = Logger.getLogger(RepositoryUpdateLogging.class.getName());

	private RepositoryUpdateLogging() {
		// does nothing
	}

	public static boolean isEnabled() {
		boolean enabled = logger_.isLoggable(Level.FINE);
		return enabled;
	}
	
	public static void logRemove(SessionContext context, List eobjectMementos, InternalRemoveOptions internalOptions) {
		StringBuffer sb = new StringBuffer("delete");
		LogUtil.appendObjects(sb, eobjectMementos);
		LogUtil.appendOptions(sb, internalOptions);
		LogUtil.logMessageWithSessionID(logger_, sb, context);
	}

	public static void logRemoveByRid(SessionContext context, List rids, InternalRemoveOptions internalOptions) {
		StringBuffer sb = new StringBuffer("removeByRid r=");
		// Calling toString only on a non-null list avoids a NullPointerException; a null list
		// reaches condenseString as null.
		String ridString = (rids == null) ? null : rids.toString();
		sb.append(LogUtil.condenseString(ridString));
		LogUtil.appendOptions(sb, internalOptions);
		LogUtil.logMessageWithSessionID(logger_, sb, context);
	}

	public static void logSaveAndDelete(SessionContext context, List mementosToSave,
		InternalSaveOptions saveOptions, List mementosToDelete, InternalRemoveOptions removeOptions) {
		StringBuffer sb = new StringBuffer("saveAndDelete");
		// The order of appends fixes the layout: saved objects and save options come first, then
		// deleted objects and remove options.
		LogUtil.appendObjects(sb, mementosToSave);
		LogUtil.appendOptions(sb, saveOptions);
		LogUtil.appendObjects(sb, mementosToDelete);
		LogUtil.appendOptions(sb, removeOptions);
		LogUtil.logMessageWithSessionID(logger_, sb, context);
	}

}
