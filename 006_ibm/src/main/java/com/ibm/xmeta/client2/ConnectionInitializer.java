/*
 * Registers connection settings for the sandbox registry. initializeDefault sets a default
 * datasource only for the IS managed POJO option or an ISF extension point provider. The
 * datasource name comes from the repository configuration, and its environment comes from reading
 * the server type by reflection. initializeFromSettings uses that default connection to read one
 * repository's predefined connection properties from the registry schema, so it does nothing until
 * the default exists. Failures in that final lookup are logged, not thrown.
 */
package com.ibm.xmeta.client2;

import com.ibm.iis.xmeta.client.IConnectionInfo;
import com.ibm.iis.xmeta.client.SandboxClientOptions;
import com.ibm.iis.xmeta.client.SandboxConnectionRegistry;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.client.ISFExtensionPointProvider;
import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.pm.orm.ConnectionProperties;
import com.ibm.xmeta.pm.orm.ConnectionRegistry;
import com.ibm.xmeta.pm.orm.impl.db.DbOperations;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.util.ISFUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Default connection initializer for POJO/standalone.
 *
 */
public class ConnectionInitializer {

	private static final Logger logger_ = Logger.getLogger(ConnectionInitializer.class.getName());
	
	public static void initializeDefault(SandboxClientOptions options) 
	throws ServiceException, InvalidUsageException {
		
		// An existing default is never replaced, so repeated calls are no-ops.
		if (SandboxConnectionRegistry.hasDefaultConnection()) {
			return;
		}
		
		// The option is compared by reference with the IS_MANAGED_POJO constant; any other option
		// proceeds only if its provider is an ISF extension point provider.
		if (options != SandboxClientOptions.IS_MANAGED_POJO
				&& ! (options.getExtensionPointProvider() instanceof ISFExtensionPointProvider)) {
			
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("No predefined default connection for option: "
						+ options.getExtensionPointProvider()
						);
			}
			
			return;
		}
		
		initializeDefaultISManagedPojo();
	}
	
	private static void initializeDefaultISManagedPojo()
	throws ServiceException, InvalidUsageException {
		logger_.fine("Initializing default datasource for IS managed POJO...");

		String datasourceName =
			RepositoryConfiguration.getInstance().getDefaultRepoDatasource();
		
		IConnectionInfo.Environment env = getIsfServerEnvironment();
		// Null means the server type was not recognised or could not be read, so no default is
		// registered.
		if (env == null) {
			throw new ServiceException("Error determining server environment");
		}
		
		IConnectionInfo.Datasource dataSource
			= new IConnectionInfo.Datasource(datasourceName);
		dataSource.setEnvironment(env);
		
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Setting as default connection: " + dataSource);
		}
		
		SandboxConnectionRegistry.setDefaultConnection(dataSource);
	}
	
	/*
	 * Determines the server environment by reflectively reading the
	 * platform server type; returns null if it cannot be determined.
	 */
	public static IConnectionInfo.Environment getIsfServerEnvironment() {
		
		String typeValue = null;
		
		try {			
			// The chain is serverObj.getServerType().getValue(), and the resulting string is
			// compared with the public static LWAS_VALUE and WEBSPHERE_VALUE fields of the type
			// object's class; get(null) works because those fields are static.
			Object serverObj = ISFUtil.getJ2EEServer();
			Method getType = serverObj.getClass().getMethod("getServerType");
			Object typeObj = getType.invoke(serverObj);
			Method getValue = typeObj.getClass().getMethod("getValue");
			typeValue = (String)getValue.invoke(typeObj);
			
	        Field fieldLWAS = typeObj.getClass().getField("LWAS_VALUE");
		    String valueLWAS = (String)fieldLWAS.get(null);
			if (valueLWAS.equals(typeValue)) {
				return IConnectionInfo.Environment.WEBSPHERE_LIBERTY;
			}
			
			Field fieldWAS = typeObj.getClass().getField("WEBSPHERE_VALUE");
		    String valueWAS = (String)fieldWAS.get(null);
			if (valueWAS.equals(typeValue)) {
				return IConnectionInfo.Environment.WEBSPHERE;
			}

		} catch (Exception e) {
			// Any reflective failure, including a missing method or field or a null server object,
			// ends up here and falls through to return null.
			logger_.log(Level.WARNING, "Error discovering server environment", e);
		}
		
		// Reached both for an unmatched type and after an exception; in the latter case typeValue
		// may still be null.
		logger_.severe("Unexpected server type: " + typeValue);
		
		return null;
	}
	
	/**
	 * Static synchronization makes the "already registered" check and the later registration one
	 * step with respect to other callers of this method.
	 */
	public static synchronized void initializeFromSettings(String repositoryName) throws ServiceException {
		
		if (SandboxConnectionRegistry.hasConnection(repositoryName)) {
			if (logger_.isLoggable(Level.FINER)) {
				logger_.finer("repository connection already initialized: " + repositoryName);
			}
			return;
		}
		
		// The default connection is the source of the registry schema and of the database
		// connection used for the lookup.
		if (! SandboxConnectionRegistry.hasDefaultConnection()) {
			if (logger_.isLoggable(Level.FINER)) {
				logger_.finer("default not initialized; skipping lookup for " + repositoryName);
			}
			return;
		}
		
		ConnectionProperties defProps = ConnectionRegistry.getDefaultConnectionProperties();
		
		Connection conn = null;
		try {
			conn = defProps.getConnection();
			String registrySchema = defProps.getDefaultSchemaName();

			initializeFromSettings(conn, registrySchema, repositoryName);
		}
		catch (InvalidUsageException e) {
			String msg = "Error connecting to database";
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg);
		} catch (SQLException e) {
			String msg = "Error connecting to database";
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg);
		} finally {
			// The connection is closed on every path, including after a lookup that logged and
			// swallowed its own error.
			JdbcUtils.close(conn);
		}
	}
	
	/**
	 * Swallows every exception, so the public caller returns normally and the repository simply
	 * gets no connection properties from this call.
	 */
	private static void initializeFromSettings(Connection conn, String registrySchema, String repositoryName) {
		try {
			ConnectionProperties props
				= DbOperations.getConnectionPropertiesFromSetting(conn, registrySchema, repositoryName);
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Predefined for " + repositoryName + ": " + props);
			}
			ConnectionRegistry.setConnectionProperties(repositoryName, props);
		} catch (Exception e) {
			logger_.log(Level.WARNING, "Error looking up predefined connection for " + repositoryName, e);
		}
	}
}
