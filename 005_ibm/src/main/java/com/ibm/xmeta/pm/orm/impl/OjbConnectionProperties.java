package com.ibm.xmeta.pm.orm.impl;

import com.ibm.xmeta.persistence.orm.ojb.OjbPerBrokerJ2EEObjectCache;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.ojb.broker.cache.ObjectCachePerBrokerImpl;

/**
 * Access to OJB connection properties.
 */
public final class OjbConnectionProperties {
	/** logging tracer handle */
	private static final Logger logger_ = Logger.getLogger(OjbConnectionProperties.class.getName());
	/** base prefix for properties in configuration */
	private static final String PREFIX = "legacy.ojb.conn.";
	/** 
	 * name of current JCD Alias
	 */
	public static final String OJB_JCD_ALIAS = "jcd-alias";
	/**
	 * Each key is used both as a property name in the returned Properties and as the last segment
	 * of the configuration entry that can override its default.
	 */
	public static final String OJB_USERNAME = "username";
	public static final String OJB_PASSWORD = "password";
	public static final String OJB_DRIVER = "driver";
	public static final String OJB_PLATFORM = "platform";
	public static final String OJB_PROTOCOL = "protocol";
	public static final String OJB_SUBPROTOCOL = "subprotocol";
	public static final String OJB_DBALIAS = "dbalias";
	public static final String OJB_DEFAULT = "default-connection";
	public static final String OJB_JDBC_LEVEL = "jdbc-level";
	public static final String OJB_BATCH_MODE = "batch-mode";
	/** This is an OJB performance tuning parameter */
	public static final String OJB_EAGER_RELEASE = "eager-release";
	/**
	 * This property controls whether auto-commit is enabled or not.
	 * NOTE: The name starts with a lowercase/uppercase mix.
	 */
	public static final String OJB_AUTO_COMMIT = "useAutoCommit";
	/**
	 * NOTE: The name starts with a lowercase/uppercase mix.
	 */
	public static final String OJB_IGNORE_AUTO_COMMIT_EXCEPTIONS = "ignoreAutoCommitExceptions";
	/**
	 * Maximum number of active connections.
	 */
	public static final String OJB_MAX_ACTIVE = "maxActive";
	/** NOTE: This property name starts with a lowercase/uppercase mix */
	public static final String OJB_VALIDATION_QUERY = "validationQuery";
	/** This is an OJB performance property */
	public static final String OJB_TIMEOUT = "timeout";
	/** This is an OJB performance property */
	public static final String OJB_AUTO_SYNC = "autoSync";
	/** This is an OJB parameter for a cache */
	public static final String OJB_CACHING_KEY_TYPE = "cachingKeyType";
	/** NOTE: This property name starts with a lowercase/uppercase mix */
	public static final String OJB_SOFT_REFERENCES = "useSoftReferences";

	public static final String OJB_JNDI_DATASOURCE_NAME = "jndi-datasource-name";
	public static final String OJB_OBJECT_CACHE_CLASS = "object-cache-class";
	public static final String VALUE_TRUE = "true";
	public static final String VALUE_FALSE = "false";
	
	/** configuration access */
	private IConfiguration config_;
	/** this session's DBMS */
	private String dbms_;
	/** Repository name */
	private String repositoryName_;
	
	/**
	 * Constructor.
	 * @param dbms the DBMS for this connection
	 */
	private OjbConnectionProperties(String dbms) {
		// If configuration cannot be obtained, config_ stays null and every lookup returns its
		// default.
		try {
			config_ = ConfigurationFactory.getGlobalConfiguration();
		}
		catch (ConfigurationException e) {
			logger_.log(Level.WARNING, "Error obtaining properties for OJB settings", e);
			config_ = null;
		}
		dbms_ = dbms;
		// The name this loader's registry was loaded for (RepositoryRegistry loads it before the
		// connection is added). May be null. Then only the entries without a repository segment
		// are consulted.
		repositoryName_ = OrmModelRegistry.getInstance().getRepositoryName();
	}

	/**
	 * Get a database specific property.
	 * @param key property key
	 * @param defaultValue the default value to return if a value does not exist
	 * @return the value of the identified property
	 */
	private String get(String key, String defaultValue) {
		// The first entry found wins, in this order: prefix.repo.dbms.key, prefix.repo.key,
		// prefix.dbms.key, prefix.key. For example, with repository ODCRepository, dbms Oracle and
		// key maxActive, legacy.ojb.conn.ODCRepository.Oracle.maxActive is tried first and
		// legacy.ojb.conn.maxActive last. A ConfigurationException ends the search and the default
		// is used.
		if (config_ != null) {
			// allow for property tuning differences per database type per repository
			// like legacy.ojb.conn.ODCRepository.Oracle.password
			// and legacy.ojb.conn.ODCRepository.Db2.password	
			try {
				if (repositoryName_ != null) {
					// prefix + named persistence wrapper + dbms + key
					try {
						return config_.getEntryAsString(PREFIX + repositoryName_ + "." + dbms_ + "." + key);
					}
					catch (EntryNotFoundException ignore) {
						// handled below
						try {
							return config_.getEntryAsString(PREFIX + repositoryName_ + "." + key);
						}
						catch (EntryNotFoundException ignore1) {
							// handled below
						}
					}
				}
				try {
					// non-named persistence wrapper
					return config_.getEntryAsString(PREFIX + dbms_ + "." + key);
					}
				catch (EntryNotFoundException ignore) {
					// handled below
					try {
						return config_.getEntryAsString(PREFIX + key);
					}
					catch (EntryNotFoundException ignore1) {
						// handled below
					}
				}
			}
			catch (ConfigurationException e) {
				logger_.log(Level.WARNING, "Error obtaining properties for OJB settings", e);
			}
		}
		return defaultValue;
	}

	/**
	 * Internal convenience method for defaulting the validation query
	 * @param dbms
	 * @return validation query SQL
	 */
	private static String getDbmsValidationQueryDefault(String dbms) {
		// An unrecognized DBMS yields an empty query string, not null, so setValue still stores
		// it. Names are matched ignoring case.
		String query = ""; //$NON-NLS-1$
		if ("Db2".equalsIgnoreCase(dbms) || "Derby".equalsIgnoreCase(dbms)) {
			query = "VALUES(1)";
		} 
		else if ("Oracle".equalsIgnoreCase(dbms)) {
			query = "select 1 from dual";
		} else if ("MsSQLServer".equalsIgnoreCase(dbms)) {
			query = "select 1";
		} else {
			logger_.warning("Unrecognized database " + dbms); //$NON-NLS-1$
		}
		return query;
	}
	
	/**
	 * Set the property from configuration.
	 * @param p property holder
	 * @param key property name
	 * @param defaultValue default to use for the property
	 */
	private void setValue(Properties p, String key, String defaultValue) {
		String value = get(key, defaultValue);		
		// Only a null result leaves the property unset. An empty string is stored.
		if (value != null) {
			p.setProperty(key, value);
		}
	}
	/**
	 * Get the connection properties for a repository using JNDI Wsadmin datasources.
	 * @param jcdAlias
	 * @param dataSourceName
	 * @param username
	 * @param password
	 * @param platform
	 * @param defaultConn
	 * @return the properties to use for the connection
	 */
	protected static Properties getDatasourceProperties(String jcdAlias,  
			String dataSourceName, String username, String password, 
			String platform, boolean defaultConn) {
		// Properties rejects null values, so jcdAlias, dataSourceName and platform must be
		// non-null. Username and password are optional here.
		Properties p = new Properties();

		// connection properties
		p.setProperty(OJB_JCD_ALIAS, jcdAlias);
		p.setProperty(OJB_PLATFORM, platform);

		p.setProperty(OJB_JNDI_DATASOURCE_NAME, dataSourceName);

		if (username != null) {
			p.setProperty(OJB_USERNAME, username);
		}
		if (password != null) {
			p.setProperty(OJB_PASSWORD, password);
		}

		p.setProperty(OJB_DEFAULT, defaultConn ? VALUE_TRUE : VALUE_FALSE);

		// The platform doubles as the DBMS segment in configuration lookups and selects the
		// validation query default.
		OjbConnectionProperties c = new OjbConnectionProperties(platform);
		// defaults below may be overridden from configuration
		c.setValue(p, OJB_JDBC_LEVEL, "2.0");
		c.setValue(p, OJB_BATCH_MODE, VALUE_TRUE);
		c.setValue(p, OJB_EAGER_RELEASE, VALUE_FALSE);

		// The defaults here differ from the POJO variant: auto-commit "0" against "1", maxActive
		// 50 against 21, and a different object cache class.
		c.setValue(p, OJB_AUTO_COMMIT, "0");
		c.setValue(p, OJB_IGNORE_AUTO_COMMIT_EXCEPTIONS, VALUE_FALSE);

		c.setValue(p, OJB_MAX_ACTIVE, "50");

		c.setValue(p, OJB_OBJECT_CACHE_CLASS, OjbPerBrokerJ2EEObjectCache.class.getName());
		c.setValue(p, OJB_VALIDATION_QUERY, getDbmsValidationQueryDefault(platform));
		
		return p;
	}
	
	/**
	 * Get the connection properties for a POJO repository.
	 * 
	 * 
	 * @param jcdAlias
	 * @param username
	 * @param password
	 * @param driver
	 * @param platform
	 * @param protocol
	 * @param subprotocol
	 * @param dbalias
	 * @param defaultConn
	 * @return the properties to use for the connection
	 */
	protected static Properties getPojoProperties(String jcdAlias, String username, String password, String driver, 
			String platform, String protocol, String subprotocol, String dbalias, boolean defaultConn) {
		// Every String argument is passed to setProperty directly, so none may be null.
		Properties p = new Properties();

		// connection properties
		p.setProperty(OJB_JCD_ALIAS, jcdAlias);

		p.setProperty(OJB_USERNAME, username);
		p.setProperty(OJB_PASSWORD, password);
		p.setProperty(OJB_DRIVER, driver);
		p.setProperty(OJB_PLATFORM, platform);
		p.setProperty(OJB_PROTOCOL, protocol);
		p.setProperty(OJB_SUBPROTOCOL, subprotocol);
		p.setProperty(OJB_DBALIAS, dbalias);

		p.setProperty(OJB_DEFAULT, defaultConn ? VALUE_TRUE : VALUE_FALSE);

		OjbConnectionProperties c = new OjbConnectionProperties(platform);

		// defaults below may be overridden from configuration
		c.setValue(p, OJB_JDBC_LEVEL, "2.0");
		c.setValue(p, OJB_BATCH_MODE, VALUE_TRUE);
		c.setValue(p, OJB_EAGER_RELEASE, VALUE_FALSE);

		c.setValue(p, OJB_AUTO_COMMIT, "1");
		c.setValue(p, OJB_IGNORE_AUTO_COMMIT_EXCEPTIONS, VALUE_FALSE);

		c.setValue(p, OJB_MAX_ACTIVE, "21");

		// Timeout, autoSync, caching key type and soft references get defaults only in the POJO
		// variant.
		c.setValue(p, OJB_TIMEOUT, "900");
		c
				.setValue(p, OJB_AUTO_SYNC, VALUE_TRUE);
		c.setValue(p, OJB_CACHING_KEY_TYPE, "0");
		c.setValue(p, OJB_SOFT_REFERENCES, VALUE_TRUE);
		
		c.setValue(p, OJB_OBJECT_CACHE_CLASS, ObjectCachePerBrokerImpl.class.getName());
		c.setValue(p, OJB_VALIDATION_QUERY, getDbmsValidationQueryDefault(platform));
		
		return p;
	}

	/**
	 * Load a class by name for use in OJB.
	 * @param className
	 * @return the loaded class
	 * @throws ClassNotFoundException
	 */
	protected static Class<?> loadClass(String className) throws ClassNotFoundException {
		// The class is initialized on load, which runs its static initializers. It is resolved
		// through this class's own class loader.
		return Class.forName(className, true, OjbConnectionProperties.class
					.getClassLoader());
	}
}
