/*
 * Reads and writes key/value settings over a JDBC connection supplied by the caller, delegating
 * each call to database operations and passing null for their second argument. Every SQLException
 * is logged at SEVERE and rethrown as a ServiceException that carries only the original message
 * text, not the cause object.
 */
package com.ibm.iis.xmeta.client.util.db;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.util.Settings;
import com.ibm.xmeta.deploy.OperationContext;
import com.ibm.xmeta.pm.orm.impl.db.DbOperations;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SettingsUtil {

	private static final Logger logger_ = Logger.getLogger(SettingsUtil.class.getName());
	
	public static String getSetting(Connection conn, String key) throws ServiceException {
		try {
			// Looks up one key, with the trailing null and false always passed as fixed arguments.
			return DbOperations.getSetting(conn, null, key, null, false);
		} catch (SQLException sqle) {
			String msg = "Error retrieving property '"+key+"'";
			logger_.log(Level.SEVERE, msg, sqle);
			throw new ServiceException(msg+", caused by: "+sqle.getMessage()); //$NON-NLS-1$
		}		
	}
	
	public static Settings getSettings(Connection conn, String groupKey) throws ServiceException {
		if (groupKey == null) {
			throw new ServiceException("Null group key"); //$NON-NLS-1$
		}
		// Trimming comes before the blank check, so a key of only spaces, such as "  ", is
		// rejected instead of queried. The trimmed value is also the one that gets queried and
		// logged.
		groupKey = groupKey.trim();
		if (groupKey.length() == 0) {
			throw new ServiceException("Blank group key"); //$NON-NLS-1$
		}
		try {
			Settings settings = DbOperations.getSettings(conn, null, groupKey);
			return settings;
		} catch (SQLException sqle) {
			String msg = "Error retrieving properties '"+groupKey+"...'";
			logger_.log(Level.SEVERE, msg, sqle);
			throw new ServiceException(msg+", caused by: "+sqle.getMessage()); //$NON-NLS-1$
		}
	}
	
	public static void saveSetting(Connection conn, String key, String value) throws ServiceException {
		try {
			// Each save gets a fresh operation context built from the same connection. Nothing
			// here commits or closes the connection, so the caller keeps control of the
			// transaction.
			OperationContext ctx = new OperationContext(conn);
			DbOperations.saveSetting(conn, null, key, value, ctx);
		} catch (SQLException sqle) {
			String msg = "Error saving property '"+key+"'";
			logger_.log(Level.SEVERE, msg, sqle);
			throw new ServiceException(msg+", caused by: "+sqle.getMessage()); //$NON-NLS-1$
		}
	}

	public static void saveSettings(Connection conn, Settings settings) throws ServiceException {
		try {
			OperationContext ctx = new OperationContext(conn);
			DbOperations.saveSettings(conn, null, settings, ctx);
		} catch (SQLException sqle) {
			String msg = "Error saving properties";
			logger_.log(Level.SEVERE, msg, sqle);
			throw new ServiceException(msg+", caused by: "+sqle.getMessage()); //$NON-NLS-1$
		}
	}
}
