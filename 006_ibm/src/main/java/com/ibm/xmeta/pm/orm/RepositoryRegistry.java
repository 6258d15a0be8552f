package com.ibm.xmeta.pm.orm;

import com.ibm.iis.xmeta.client.IConnectionInfo;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.NotInitializedException;
import com.ibm.xmeta.pm.orm.impl.ClassLoaderOjbBridge;
import com.ibm.xmeta.pm.orm.impl.ClassLoaderV2Bridge;
import com.ibm.xmeta.pm.orm.impl.ConnectionPropertyWrapper;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.sdk.common.DatabaseType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This utility class initializes the OJB and V2 repositories and keeps their class loaders.
 */
public final class RepositoryRegistry {
    private static final Logger logger_ = Logger.getLogger(RepositoryRegistry.class.getName());

    /** OrmClassLoader for the default OJB repository */
    private static OrmClassLoader defaultOjbClassLoader_;
    
    /** Map<String, OrmClassLoader> of named OJB repositories */
    private static Map<String, OrmClassLoader> ojbClassLoaders_ = null;

    /** OrmClassLoader for the default V2 repository */
    private static OrmClassLoader defaultV2ClassLoader_;

    /** Map<String, OrmClassLoader> of named V2 repositories */
    private static Map<String, OrmClassLoader> v2ClassLoaders_ = null;

    /**
     * Private constructor to disallow creating instances.
     */
    private RepositoryRegistry() {
    }

    /**
     * Indicates whether the default OJB repository is initialized.
     * @return <code>true</code> if the default OJB repository is initialized
     */
    public static boolean isDefaultOjbRepositoryInitialized() {
        // A null repository name always refers to this default loader; named loaders live in the
        // map.
        return defaultOjbClassLoader_ != null;
    }

    /**
     * Indicates whether the default V2 repository is initialized.
     * @return <code>true</code> if the default V2 repository is initialized
     */
    public static boolean isDefaultV2RepositoryInitialized() {
        return defaultV2ClassLoader_ != null;
    }

    /**
     * Indicates whether the OJB repository is initialized.
     * @param repositoryName name of the OJB repository, or <code>null</code> for the default OJB repository
     * @return <code>true</code> if the OJB repository is initialized
     */
    public static synchronized boolean isOjbRepositoryInitialized(String repositoryName) {
        if (repositoryName == null) {
            return isDefaultOjbRepositoryInitialized();
        }
        // The map is created on the first successful named initialization, so null means no named
        // repository yet.
        if (ojbClassLoaders_ == null) {
            return false;
        }
        return ojbClassLoaders_.containsKey(repositoryName);
    }

    /**
     * Indicates whether the V2 repository is initialized.
     * @param repositoryName name of the V2 repository, or <code>null</code> for the default V2 repository
     * @return <code>true</code> if the V2 repository is initialized
     */
    public static synchronized boolean isV2RepositoryInitialized(String repositoryName) {
        if (repositoryName == null) {
            return isDefaultV2RepositoryInitialized();
        }
        if (v2ClassLoaders_ == null) {
            return false;
        }
        return v2ClassLoaders_.containsKey(repositoryName);
    }

    /**
     * Initializes the default OJB repository.
     * @exception InvalidUsageException if there's no connection info for the default repository
     * @exception ServiceException if a error occurs initializing the repository
     */
    public static synchronized void initDefaultOjbRepository()
        throws InvalidUsageException, ServiceException {
        // Initializing the default repository twice is a no-op, whereas a named repository already
        // registered raises an error.
        if (isDefaultOjbRepositoryInitialized()) {
            logger_.finer("default OJB repository already initialized"); //$NON-NLS-1$
            return;
        }
        // Connection properties must be registered before the repository can be initialized.
        ConnectionProperties props = ConnectionRegistry.getDefaultConnectionProperties();
        if (props == null) {
            throw new NotInitializedException("default connection"); //$NON-NLS-1$
        }
        // The loader is stored only after initialization succeeded, so a failure leaves the
        // repository uninitialized and a later call retries.
        final OrmClassLoader ocl = getInitializedClassLoader(null, props, true);
        defaultOjbClassLoader_ = ocl;
    }

    /**
     * Initializes the default V2 repository.
     * @exception InvalidUsageException if there's no connection info for the default repository
     * @exception ServiceException if a error occurs initializing the repository
     */
    public static synchronized void initDefaultV2Repository()
        throws InvalidUsageException, ServiceException {
        if (isDefaultV2RepositoryInitialized()) {
            logger_.finer("default V2 repository already initialized"); //$NON-NLS-1$
            return;
        }
        ConnectionProperties props = ConnectionRegistry.getDefaultConnectionProperties();
        if (props == null) {
            throw new NotInitializedException("default connection"); //$NON-NLS-1$
        }
        // False skips every OJB step and loads only the model registry.
        final OrmClassLoader ocl = getInitializedClassLoader(null, props, false);
        defaultV2ClassLoader_ = ocl;
    }

    /**
     * Initializes an OJB repository.
     * @param repositoryName name of the OJB repository, or <code>null</code> for the default OJB repository
     * @exception InvalidUsageException if there's no connection info for the repository or it is already initialized
     * @exception ServiceException if a error occurs initializing the repository
     */
    public static synchronized void initOjbRepository(String repositoryName)
        throws InvalidUsageException, ServiceException {
        // A null name goes to the default path, which never reports a duplicate.
        if (repositoryName == null) {
            initDefaultOjbRepository();
            return;
        }
        // Duplicates are rejected before a new class loader is created.
        if (ojbClassLoaders_ != null && ojbClassLoaders_.containsKey(repositoryName)) {
            throw new InvalidParameterException("Duplicate repository name " + repositoryName); //$NON-NLS-1$
        }
        ConnectionProperties props = ConnectionRegistry.getConnectionProperties(repositoryName);
        if (props == null) {
            throw new NotInitializedException(repositoryName + " connection"); //$NON-NLS-1$
        }
        // The loader enters the map only after initialization succeeded.
        OrmClassLoader ocl = getInitializedClassLoader(repositoryName, props, true);
        if (ojbClassLoaders_ == null) {
            ojbClassLoaders_ = new HashMap<String, OrmClassLoader>(2);
        }
        ojbClassLoaders_.put(repositoryName, ocl);
    }

    /**
     * Initializes a V2 repository.
     * @param repositoryName name of the V2 repository, or <code>null</code> for the default V2 repository
     * @exception InvalidUsageException if there's no connection info for the repository or it is already initialized
     * @exception ServiceException if a error occurs initializing the repository
     */
    public static synchronized void initV2Repository(String repositoryName)
        throws InvalidUsageException, ServiceException {
        if (repositoryName == null) {
            initDefaultV2Repository();
            return;
        }
        if (v2ClassLoaders_ != null && v2ClassLoaders_.containsKey(repositoryName)) {
            throw new InvalidParameterException("Duplicate repository name " + repositoryName); //$NON-NLS-1$
        }
        ConnectionProperties props = ConnectionRegistry.getConnectionProperties(repositoryName);
        if (props == null) {
            throw new NotInitializedException(repositoryName + " connection"); //$NON-NLS-1$
        }
        OrmClassLoader ocl = getInitializedClassLoader(repositoryName, props, false);
        if (v2ClassLoaders_ == null) {
            v2ClassLoaders_ = new HashMap<String, OrmClassLoader>(2);
        }
        v2ClassLoaders_.put(repositoryName, ocl);
    }

    /**
     * Returns the DatabaseType of the default repository.
     * @return DatabaseType object
     * @exception InvalidUsageException if there's no connection info for the default repository
     */
    public static DatabaseType getDefaultDatabaseType() throws InvalidUsageException {
        // This needs registered connection properties with a database type, not an initialized
        // repository.
        ConnectionProperties props = ConnectionRegistry.getDefaultConnectionProperties();
        if (props == null) {
            throw new NotInitializedException("default repository"); //$NON-NLS-1$
        }
        DatabaseType dbType = props.getDatabaseType();
        if (dbType == null) {
            throw new NotInitializedException("default repository"); //$NON-NLS-1$
        }
        return dbType;
    }

    /**
     * Returns the DatabaseType of a repository.
     * @param repositoryName name of the repository, or <code>null</code> for the default repository
     * @return DatabaseType object
     * @exception InvalidUsageException if there's no connection info for the repository
     */
    public static DatabaseType getDatabaseType(String repositoryName)
        throws InvalidUsageException {
        if (repositoryName == null) {
            return getDefaultDatabaseType();
        }
        ConnectionProperties props = ConnectionRegistry.getConnectionProperties(repositoryName);
        if (props == null) {
            throw new NotInitializedException(repositoryName);
        }
        DatabaseType dbType = props.getDatabaseType();
        if (dbType == null) {
            throw new NotInitializedException(repositoryName);
        }
        return dbType;
    }

    /**
     * Gets a bridge object to the default OJB repository.
     * @return ClassLoaderOjbBridge object to the repository
     * @exception InvalidUsageException if the default OJB repository is not initialized
     */
    public static ClassLoaderOjbBridge getDefaultOjbBridge() throws InvalidUsageException {
        // Each call wraps the shared loader in a new bridge object.
        if (defaultOjbClassLoader_ == null) {
            throw new InvalidParameterException("Default repository properties not initialized"); //$NON-NLS-1$
        }
        return new ClassLoaderOjbBridge(defaultOjbClassLoader_);
    }

    /**
     * Gets a bridge object to the default V2 repository.
     * @return ClassLoaderV2Bridge object to the repository
     * @exception InvalidUsageException if the default V2 repository is not initialized
     */
    public static ClassLoaderV2Bridge getDefaultV2Bridge() throws InvalidUsageException {
        if (defaultV2ClassLoader_ == null) {
            throw new InvalidParameterException("Default repository properties not initialized"); //$NON-NLS-1$
        }
        return new ClassLoaderV2Bridge(defaultV2ClassLoader_);
    }

    /**
     * Gets a bridge object to an OJB repository.
     * @param repositoryName name of the OJB repository, or <code>null</code> for the default OJB repository
     * @return ClassLoaderOjbBridge object to the OJB repository
     * @exception InvalidUsageException if the repository is not initialized
     */
    public static synchronized ClassLoaderOjbBridge getOjbBridge(String repositoryName)
        throws InvalidUsageException {
        if (repositoryName == null) {
            return getDefaultOjbBridge();
        }
        // Both a missing map and a missing entry report an unrecognized name.
        if (ojbClassLoaders_ == null) {
            throw new InvalidParameterException("Unrecognized repository name " + repositoryName); //$NON-NLS-1$
        }
        OrmClassLoader ocl = ojbClassLoaders_.get(repositoryName);
        if (ocl == null) {
            throw new InvalidParameterException("Unrecognized repository name " + repositoryName); //$NON-NLS-1$
        }
        return new ClassLoaderOjbBridge(ocl);
    }

    /**
     * Gets a bridge object to a V2 repository.
     * @param repositoryName name of the V2 repository, or <code>null</code> for the default V2 repository
     * @return ClassLoaderV2Bridge object to the V2 repository
     * @exception InvalidUsageException if the repository is not initialized
     */
    public static synchronized ClassLoaderV2Bridge getV2Bridge(String repositoryName)
        throws InvalidUsageException {
        if (repositoryName == null) {
            return getDefaultV2Bridge();
        }
        if (v2ClassLoaders_ == null) {
            throw new InvalidParameterException("Unrecognized repository name " + repositoryName); //$NON-NLS-1$
        }
        OrmClassLoader ocl = v2ClassLoaders_.get(repositoryName);
        if (ocl == null) {
            throw new InvalidParameterException("Unrecognized repository name " + repositoryName); //$NON-NLS-1$
        }
        return new ClassLoaderV2Bridge(ocl);
    }

    /**
     * Initializes the repository (SDK and OJB) and returns the OrmClassLoader that will be
     * associated to it.
     * @param repositoryName name of the repository, or <code>null</code> for the default repository
     * @param connProps ConnectionProperties to use
     * @param initializeOjb whether to initialize OJB
     * @return OrmClassLoader associated to the repository
     * @exception InvalidUsageException if the class loader can't be created
     * @exception ServiceException when errors occur initializing repositories
     */
    private static OrmClassLoader getInitializedClassLoader(String repositoryName,
                                                            ConnectionProperties connProps,
                                                            boolean initializeOjb)
        throws InvalidUsageException, ServiceException {
        // Each call creates a new loader, so the static settings made below through reflection
        // apply to the class copies that this loader defines.
        OrmClassLoader ocl = OrmClassLoader.createClassloader(connProps.getEnvType(),
                                                              repositoryName);
        try {
            if (logger_.isLoggable(Level.FINE)) {
                logger_.fine("Starting initialization, " + connProps); //$NON-NLS-1$
            }
            // In both modes: the model registry builds OJB mappings of the models it initializes,
            // and OJB looks classes up through the thread's context loader unless one is set.
            // Reflection is used so that OJB classes come through this loader; a direct
            // reference would bind to the loader of this registry.
            Class<?> ojbClassHelperClass = ocl.loadClass("org.apache.ojb.broker.util.ClassHelper"); //$NON-NLS-1$
            Method setLoaderMethod = ojbClassHelperClass.getMethod("setClassLoader", //$NON-NLS-1$
                                                                   ClassLoader.class);
            // The static setter takes a null receiver, and it runs first so that OJB's later
            // class lookups use this loader.
            setLoaderMethod.invoke(null, ocl);

            // The OJB metadata is not read from a file: OJB's MetadataManager starts with empty
            // metadata when the repositoryFile named in the embedded OJB.properties is absent.
            // The repository name reaches OJB's connection settings (OjbConnectionProperties)
            // through the model registry loaded below.
            // The model registry is loaded through this loader in both modes.
            Class<?> registryClass = ocl.loadClass("com.ibm.xmeta.pm.orm.impl.OrmModelRegistry"); //$NON-NLS-1$
            Method registryLoadMethod =
                registryClass.getMethod("loadFromConnection",  //$NON-NLS-1$
                                        IConnectionInfoFactory.class,
                                        IConnectionInfo.Environment.class, Boolean.TYPE,
                                        String.class);
            // The third argument is true exactly when OJB is not initialized.
            registryLoadMethod.invoke(null, new ConnectionPropertyWrapper(connProps, repositoryName),
                                      connProps.getEnvType(), !initializeOjb, repositoryName);
            // Connection descriptors are added only after the model registry has loaded, and the
            // base mappings are initialized last.
            if (initializeOjb) {
                logger_.fine("Setting OJB connection descriptors"); //$NON-NLS-1$
                Class<?> connSuppClass = ocl.loadClass("com.ibm.xmeta.pm.orm.impl.OjbConnectionSupport"); //$NON-NLS-1$
                Method addConnMethod = connSuppClass.getMethod("addConnectionToOjb",  //$NON-NLS-1$
                                                               String.class,
                                                               ConnectionProperties.class,
                                                               String.class, Boolean.TYPE);
                // Every repository, named ones included, registers its descriptor under the name
                // "default".
                addConnMethod.invoke(null, "default", connProps, //$NON-NLS-1$
                                     connProps.getDatabaseType().getOjbPlatform(), true);
                logger_.fine("Initializing OJB base mappings"); //$NON-NLS-1$
                Method initOjbMethod = registryClass.getMethod("initializeOjb"); //$NON-NLS-1$
                initOjbMethod.invoke(null);
            }
        } catch (InvocationTargetException e) {
            // The invoked method's own exception is unwrapped so the log and the thrown exception
            // carry the real failure; with no cause the wrapper itself is used.
            Throwable cause = e.getCause();
            if (cause == null) {
                cause = e;
            }
            // SQL failures also get their database error code logged.
            if (cause instanceof SQLException) {
                JdbcUtils.logSqlErrorCode((SQLException) cause);
            }
            String msg = "Error initializing repository, caused by: " + cause.getMessage(); //$NON-NLS-1$
            logger_.log(Level.SEVERE, msg, cause);
            throw new ServiceException(msg, cause);
        } catch (Exception e) {
            // Reflection failures and runtime exceptions end here as well; every failure becomes
            // ServiceException and the new loader is not stored.
            if (e instanceof SQLException) {
                JdbcUtils.logSqlErrorCode((SQLException) e);
            }
            String msg = "Error initializing repository, caused by: " + e.getMessage(); //$NON-NLS-1$
            logger_.log(Level.SEVERE, msg, e);
            throw new ServiceException(msg, e);
        }
        logger_.fine("Initialization completed"); //$NON-NLS-1$
        return ocl;
    }

}
