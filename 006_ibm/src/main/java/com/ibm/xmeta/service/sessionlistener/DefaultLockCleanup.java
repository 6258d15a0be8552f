/*
 * Deletes the database lock rows held by one terminated session, using the default repository
 * connection. clearLocks gets connection properties from getProperties, which looks them up once
 * and caches them in a static field. It then opens a connection, deletes the locks under the
 * default schema and closes the connection in finally. A missing configuration, connection error
 * or SQL error is logged and reported to the caller as a ServiceException.
 */
package com.ibm.xmeta.service.sessionlistener;

import com.ibm.iis.xmeta.client.IConnectionInfo;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.ConnectionUtils;
import com.ibm.xmeta.pm.orm.ConnectionProperties;
import com.ibm.xmeta.pm.orm.impl.LockManager;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Default lock cleanup logic
 * 
 *
 */
public class DefaultLockCleanup implements LockCleanup {
	private static final Logger logger_ = Logger.getLogger(DefaultLockCleanup.class.getName());

	/**
	 * Stays null while the lookup fails with IOException, so each later call tries the lookup
	 * again.
	 */
	private static ConnectionProperties props_ = null;	

	@Override
	public void clearLocks(String sessionId) throws ServiceException {
		ConnectionProperties props = getProperties();

		// Null means getProperties could not load the default properties; the cleanup thread
		// treats this ServiceException as final, with no retry.
		if (props == null) {
			throw new ServiceException("No defined DB connection");
		}

		if (logger_.isLoggable(Level.FINER)) {
			logger_.finer("Deleting lock row(s) for " + sessionId + " ...");
		}

		//delete the locks with a given session id.
		Connection conn = null;

		try {
			conn = props.getConnection();

			String dbSchema = props.getDefaultSchemaName();
			LockManager.deleteLocksBySession(conn, sessionId, dbSchema);
		} catch(InvalidUsageException e) {
			String msg = "Error connecting to database";
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg);
		} catch (SQLException e) {
			String msg = "Error connecting to database";
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg);
		} finally {
			// Runs on success and on failure; conn is still null here if getConnection threw.
			JdbcUtils.close(conn);
		}
	}

	private static ConnectionProperties getProperties() {
		// Caches only a successful result; an IOException leaves the field null and returns null.
		if (props_ == null) {
			try {
				IConnectionInfo ci = ConnectionUtils.getDefaultDBProperties();
				ConnectionProperties connProps = ConnectionProperties.getProperties(ci);
				props_ = connProps;
			} catch (IOException e) {
				logger_.log(Level.SEVERE, "Error obtaining default connection properties", e);
			}
		}

		return props_;
	}	

}
