/*
 * Turns caller-supplied connection settings into OJB JdbcConnectionDescriptor objects and
 * registers them in OJB's global connection repository. addConnectionToOjb picks a path by the
 * runtime type of the settings: POJO settings have their JDBC URL split into protocol, subprotocol
 * and alias, while managed settings carry a data source name. Either path flattens its inputs into
 * a java.util.Properties through OjbConnectionProperties. A private builder then reads those keys
 * back and fills the descriptor, a connection pool descriptor and an object cache descriptor
 * before the result is added to the repository. Apart from its logger the class keeps no state;
 * the shared state is the repository reached through MetadataManager.
 */
package com.ibm.xmeta.pm.orm.impl;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.pm.orm.ConnectionProperties;
import com.ibm.xmeta.pm.orm.ConnectionProperties.ManagedConnectionProperties;
import com.ibm.xmeta.pm.orm.ConnectionProperties.PojoConnectionProperties;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.ojb.broker.metadata.ConnectionPoolDescriptor;
import org.apache.ojb.broker.metadata.ConnectionRepository;
import org.apache.ojb.broker.metadata.JdbcConnectionDescriptor;
import org.apache.ojb.broker.metadata.MetadataManager;
import org.apache.ojb.broker.metadata.ObjectCacheDescriptor;

/**
 * Utilities for working with OJB connection descriptors.
 * 
 */
public final class OjbConnectionSupport {

	/**
	 * Used for FINE to FINEST tracing of descriptors and for warnings when a numeric property
	 * cannot be parsed.
	 */
	private static final Logger logger_ = Logger.getLogger(OjbConnectionSupport.class.getName());
	
	/**
	 * All members are static, and the private constructor keeps the class from being instantiated.
	 */
	private OjbConnectionSupport() {
		super();
	}

	/**
	 * Builds a connection descriptor from the given properties and registers it
	 * with the OJB connection repository.
	 */
	public static void addConnectionToOjb(final String jcdAlias, final ConnectionProperties props,
			final String ojbDbms, final boolean defaultConn) throws InvalidUsageException {

		JdbcConnectionDescriptor jcd;

		// Dispatch is by runtime type. A null props matches neither instanceof test, so it ends in
		// the UnsupportedOperationException below, as does any other ConnectionProperties type.
		if (props instanceof PojoConnectionProperties) {
			final PojoConnectionProperties pojoProps = (PojoConnectionProperties) props;
			jcd = getPojoDescriptor(jcdAlias, pojoProps, ojbDbms, defaultConn);

		} else if (props instanceof ManagedConnectionProperties) {
			final ManagedConnectionProperties managedProps = (ManagedConnectionProperties) props;
			jcd = getDataSourceDescriptor(jcdAlias, ojbDbms, defaultConn, managedProps);

		} else {
			throw new UnsupportedOperationException("Unsupported properties " + props);
		}

		// Registration happens only after the descriptor is fully built, so a bad URL or an
		// unloadable cache class throws before the repository is touched.
		addDescriptorToOjb(jcd);
	}

	/**
	 * Create and return a POJO connection descriptor directly as a
	 * {@link JdbcConnectionDescriptor} instance.
	 */
	protected static JdbcConnectionDescriptor getPojoDescriptor(final String jcdAlias,
			final PojoConnectionProperties pojoProps, final String ojbDbms, final boolean defaultConn)
			throws InvalidParameterException {

		final String dbUser = pojoProps.getDbUser();
		final String dbPwd = pojoProps.getDbPassword();
		final String driver = pojoProps.getJdbcDriver();
		final String jdbcUrl = pojoProps.getJdbcUrl();
		// Example: "jdbc:db2:SAMPLE" gives firstColon 4 and secondColon 8, hence protocol "jdbc",
		// subprotocol "db2" and dbalias "SAMPLE"; any colons after the second stay inside dbalias.
		final int firstColon = jdbcUrl.indexOf(':');
		if (firstColon == -1) {
			throw new InvalidParameterException("Error parsing protocol from JDBC URL " + jdbcUrl);
		}
		final int secondColon = jdbcUrl.indexOf(':', firstColon + 1);
		// The alias part must be non-empty. "jdbc:db2:" has secondColon 8 equal to length minus
		// one and is rejected, as is "jdbc" with only one colon.
		if (secondColon == -1 || secondColon >= jdbcUrl.length() - 1) {
			throw new InvalidParameterException("Error parsing subprotocol from JDBC URL " + jdbcUrl);
		}
		final String protocol = jdbcUrl.substring(0, firstColon);
		final String subprotocol = jdbcUrl.substring(firstColon + 1, secondColon);
		final String dbalias = jdbcUrl.substring(secondColon + 1);

		// These values are flattened into Properties and read back by the private overload, so the
		// keys written there must match the keys read in getPojoDescriptor(Properties).
		final Properties props = OjbConnectionProperties.getPojoProperties(jcdAlias, dbUser, dbPwd, driver,
				ojbDbms, protocol, subprotocol, dbalias, defaultConn);

		try {
			final JdbcConnectionDescriptor jcd = getPojoDescriptor(props);
			return jcd;

		} catch (final ClassNotFoundException e) {
			// The only checked failure of the builder is loading the object cache class, and it is
			// rewrapped as the API's own parameter exception.
			throw new InvalidParameterException("Invalid POJO class name", e);
		}

	}

	/**
	 * Create and return a Datasource connection descriptor directly as a
	 * {@link JdbcConnectionDescriptor} instance.
	 */
	protected static JdbcConnectionDescriptor getDataSourceDescriptor(final String jcdAlias,
			final String ojbDbms, final boolean defaultConn, final ManagedConnectionProperties managedProps)
			throws InvalidParameterException {

		final String dsName = managedProps.getDataSourceName();
		final String dsUser = managedProps.getDbUser();
		final String dsPwd = managedProps.getDbPassword();

		final Properties props = OjbConnectionProperties.getDatasourceProperties(jcdAlias, dsName, dsUser, dsPwd,
				ojbDbms, defaultConn);

		try {
			final JdbcConnectionDescriptor jcd = getDataSourceDescriptor(props);
			return jcd;

		} catch (final ClassNotFoundException e) {
			throw new InvalidParameterException("Invalid datasource class name", e);
		}

	}

	/**
	 * Create and return a {@link JdbcConnectionDescriptor} instance based on the
	 * given properties.
	 * 
	 * @throws ClassNotFoundException if the object cache class cannot be loaded
	 */
	private static JdbcConnectionDescriptor getPojoDescriptor(final Properties props)
			throws ClassNotFoundException {

		// Absent keys yield null strings, which are passed to the descriptor setters unchanged.
		final String jcdAlias = props.getProperty("jcd-alias");
		final String username = props.getProperty("username");
		final String password = props.getProperty("password");
		final String driver = props.getProperty("driver");
		final String platform = props.getProperty("platform");
		final String protocol = props.getProperty("protocol");
		final String subprotocol = props.getProperty("subprotocol");
		final String dbalias = props.getProperty("dbalias");
		final String jdbcLevel = props.getProperty("jdbc-level");
		// Boolean flags default to false when missing; see getBoolean.
		final boolean defaultConnection = getBoolean(props, "default-connection");
		final boolean batchMode = getBoolean(props, "batch-mode");
		final boolean eagerRelease = getBoolean(props, "eager-release");
		// Defaults to 1 when absent or unparsable, whereas the managed path defaults to 0.
		final int useAutoCommit = getInt(props, "useAutoCommit", 1);
		final boolean ignoreAutoCommitExceptions = getBoolean(props, "ignoreAutoCommitExceptions");

		final String objectCacheClassName = props.getProperty("object-cache-class");
		// Loaded before the descriptor is built, so a ClassNotFoundException aborts without
		// creating a partial descriptor.
		final Class<?> objectCacheClass = OjbConnectionProperties.loadClass(objectCacheClassName);

		// The guard avoids building the log string when FINE is off.
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Creating POJO jcd " + jcdAlias + " to " + dbalias);
		}

		final JdbcConnectionDescriptor jcd = new JdbcConnectionDescriptor();
		jcd.setJcdAlias(jcdAlias);
		jcd.setUserName(username);
		jcd.setPassWord(password);
		jcd.setDriver(driver);
		jcd.setProtocol(protocol);
		jcd.setSubProtocol(subprotocol);
		jcd.setDbAlias(dbalias);
		jcd.setDbms(platform);
		jcd.setJdbcLevel(jdbcLevel);
		jcd.setDefaultConnection(defaultConnection);
		jcd.setBatchMode(batchMode);
		jcd.setEagerRelease(eagerRelease);
		jcd.setUseAutoCommit(useAutoCommit);
		jcd.setIgnoreAutoCommitExceptions(ignoreAutoCommitExceptions);

		// The POJO pool defaults to 21 active connections, and the managed pool defaults to 50.
		final int maxActive = getInt(props, "maxActive", 21);
		final String validationQuery = props.getProperty("validationQuery");
		final ConnectionPoolDescriptor cpd = new ConnectionPoolDescriptor();
		cpd.setMaxActive(maxActive);
		// An empty validation query is treated like a missing one, so the pool descriptor keeps
		// its own setting.
		if (validationQuery != null && validationQuery.length() > 0) {
			cpd.setValidationQuery(validationQuery);
		}
		jcd.setConnectionPoolDescriptor(cpd);

		// Only these four cache settings are forwarded to the object cache descriptor; other keys
		// in props are not seen by the cache.
		final Properties ocdProps = new Properties();
		ocdProps.put("timeout", props.getProperty("timeout"));
		ocdProps.put("autoSync", props.getProperty("autoSync"));
		ocdProps.put("cachingKeyType", props.getProperty("cachingKeyType"));
		ocdProps.put("useSoftReferences", props.getProperty("useSoftReferences"));

		final ObjectCacheDescriptor ocd = new ObjectCacheDescriptor();
		ocd.setConfigurationProperties(ocdProps);
		ocd.setObjectCache(objectCacheClass);
		jcd.setObjectCacheDescriptor(ocd);

		return jcd;
	}

	/**
	 * Create and return a {@link JdbcConnectionDescriptor} instance based on the
	 * given properties.
	 * 
	 * @throws ClassNotFoundException if the object cache class cannot be loaded
	 */
	private static JdbcConnectionDescriptor getDataSourceDescriptor(final Properties props)
			throws ClassNotFoundException {

		// The managed descriptor identifies its target only by the data source name and sets no
		// driver, URL, user or password.
		final String jcdAlias = props.getProperty("jcd-alias");
		final String platform = props.getProperty("platform");
		final String datasourceName = props.getProperty("jndi-datasource-name");
		final String jdbcLevel = props.getProperty("jdbc-level");
		final boolean defaultConnection = getBoolean(props, "default-connection");
		final boolean batchMode = getBoolean(props, "batch-mode");
		final boolean eagerRelease = getBoolean(props, "eager-release");
		// A missing or bad value falls back to 0 here, not 1 as on the POJO path.
		final int useAutoCommit = getInt(props, "useAutoCommit", 0);
		final boolean ignoreAutoCommitExceptions = getBoolean(props, "ignoreAutoCommitExceptions");

		final String objectCacheClassName = props.getProperty("object-cache-class");
		final Class<?> objectCacheClass = OjbConnectionProperties.loadClass(objectCacheClassName);

		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Creating managed jcd " + jcdAlias + " to " + datasourceName);
		}

		final JdbcConnectionDescriptor jcd = new JdbcConnectionDescriptor();
		jcd.setJcdAlias(jcdAlias);
		jcd.setDatasourceName(datasourceName);
		jcd.setDbms(platform);
		jcd.setJdbcLevel(jdbcLevel);
		jcd.setDefaultConnection(defaultConnection);
		jcd.setBatchMode(batchMode);
		jcd.setEagerRelease(eagerRelease);
		jcd.setUseAutoCommit(useAutoCommit);
		jcd.setIgnoreAutoCommitExceptions(ignoreAutoCommitExceptions);

		final int maxActive = getInt(props, "maxActive", 50);
		final String validationQuery = props.getProperty("validationQuery");
		final ConnectionPoolDescriptor cpd = new ConnectionPoolDescriptor();
		cpd.setMaxActive(maxActive);
		if (validationQuery != null && validationQuery.length() > 0) {
			cpd.setValidationQuery(validationQuery);
		}
		jcd.setConnectionPoolDescriptor(cpd);

		// Unlike the POJO path, no configuration properties are set on the cache descriptor.
		final ObjectCacheDescriptor ocd = new ObjectCacheDescriptor();
		ocd.setObjectCache(objectCacheClass);
		jcd.setObjectCacheDescriptor(ocd);

		return jcd;
	}

	private static void addDescriptorToOjb(final JdbcConnectionDescriptor jcd) {

		// The repository comes from the process-wide MetadataManager singleton, so every
		// descriptor added here is visible to all later OJB lookups.
		final ConnectionRepository connectionRepository = MetadataManager.getInstance().connectionRepository();

		// toXML serialises the whole repository, so it runs only when FINEST or FINER logging is
		// on.
		if (logger_.isLoggable(Level.FINEST)) {
			logger_.finest("Existing jcd: " + connectionRepository.toXML());
		}

		connectionRepository.addDescriptor(jcd);

		if (logger_.isLoggable(Level.FINER)) {
			logger_.finer("Added jcd " + jcd.getJcdAlias() + ": " + connectionRepository.toXML());
		}
	}

	private static boolean getBoolean(final Properties props, final String key) {
		// Only "true" in any letter case gives true; null, "yes" or "1" all give false.
		final boolean enabled = "true".equalsIgnoreCase(props.getProperty(key));
		return enabled;
	}

	/**
	 * Returns defaultInt silently when the key is missing. Unparsable text such as "abc", "" or "
	 * 5" logs a warning and also returns defaultInt.
	 */
	private static int getInt(final Properties props, final String key, final int defaultInt) {

		final String value = props.getProperty(key);
		if (value == null) {
			return defaultInt;
		}

		int intValue;
		try {
			intValue = Integer.parseInt(value);

		} catch (final NumberFormatException e) {
			logger_.log(Level.WARNING, "Unexpected " + key + " value: " + value + "; defaulting to "
					+ defaultInt, e);
			intValue = defaultInt;
		}
		
		return intValue;
	}

}
