package com.ibm.xmeta.service;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProvider;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.client2.session.NoSessionInfoProvider;
import com.ibm.xmeta.client2.session.OneSessionInfoProvider;
import com.ibm.xmeta.emf.util.EmfUtilityFactory;
import com.ibm.xmeta.pm.orm.ConnectionProperties;
import com.ibm.xmeta.pm.orm.ConnectionRegistry;
import com.ibm.xmeta.pm.orm.RepositoryRegistry;
import com.ibm.xmeta.pm.orm.impl.ClassLoaderOjbBridge;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.service.sessionlistener.SessionCleanupConfiguration;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A support class for initialization of the server runtime and underlying
 * persistence layer.
 */
public final class InitializationSupport
{
    /**
     * All state is static and shared by every caller in this class loader. The public initializers
     * are synchronized on the class.
     */
    private static final Logger logger_ = Logger.getLogger( InitializationSupport.class.getName() );



    /**
     * Keyed by repository name; null, the default instance, is a valid key. A missing entry means
     * not initialized.
     */
    private static Map<String, Boolean> serverRuntimeInitializationMap_ = new HashMap<String, Boolean>();

    
    private static boolean serverPreInitialized_ = false;

    /**
     * Private constructor.
     */
    private InitializationSupport() {
        //not used
    }


    /**
     * Pre-initialize the server runtime for the server. Also called internally
     * by initializeServerRuntime.
     * 
     * @throws ServiceException error occurred during pre-initialization
     */
    public static synchronized void preInitializeServerRuntime() throws ServiceException {
        
        // The flag is set only after both steps finish. If either step throws, a later call runs
        // them both again.
        if (serverPreInitialized_) {
          // no-op if already initialized
            return;
        }

        // first check for properly initialized runtime
        XMetaUtils.initializeXMetaRuntime();

        // and then generated packages
        logger_.fine("initializing server generated packages...");
        EmfUtilityFactory.initializeGeneratedEPackages();

        serverPreInitialized_ = true;
    }
    
    
    /**
     * Initialize the server runtime for the server with the specified initialization.
     * 
     * @param repositoryName the repository name (instance name) for this server instance, or null for default instance name
     * @param provider an optional provider of session information
     * @throws ServiceException error occurred during initialization and should be rethrown by caller
     */
    public static synchronized void initializeServerRuntime(String repositoryName,
                                                            ISessionInfoProvider provider) throws ServiceException {
        if (isServerRuntimeInitialized(repositoryName)) {
            // no-op if already initialized
            return;
        }


        // Runs first so the runtime and generated packages exist before any sandbox is created
        // below.
        preInitializeServerRuntime();

        try {
            // now check if there is a cleanup request for locks; if so, see if the
            // client session provider allows us to access the metadata sandbox
            // (not done for missing, single-session or no-session providers).
            String sessionCleanupValue = SessionCleanupConfiguration.getInstance().getSessionCleanupValue();
            // With no value or "NONE", the repository is marked initialized without touching
            // locks.
            if (sessionCleanupValue != null && !sessionCleanupValue.equals("NONE")) {
                // A sandbox is created only for a custom provider. A missing provider, or the
                // single-session or no-session providers, skip the cleanup.
                if (provider != null && !(provider instanceof OneSessionInfoProvider) && !(provider instanceof NoSessionInfoProvider)) {

                    // do something based on value; for now ABANDONED or ALL is referenced
                    ClassLoaderOjbBridge bridge = RepositoryRegistry.getOjbBridge(repositoryName);
                    ISandbox admin = bridge.createSandbox();
                    try {
                    if (logger_.isLoggable(Level.FINE)) {
                        logger_.log(Level.FINE, "Configured session info provider: " + provider.getClass().getName());
                    }

                    admin.setSessionInfoProvider(provider);

                    // Any other value still marks the repository initialized, but cleans nothing.
                    if (sessionCleanupValue.equals("ABANDONED")) {
                        logger_.fine("cleaning abandoned locks...");
                        cleanupAbandonedLocks(admin);
                    } else if (sessionCleanupValue.equals("ALL")) {
                        logger_.fine("cleaning all locks...");
                        cleanupAllLocks(admin);
                    }

                    // Marked only after cleanup succeeds. An exception leaves it unmarked, so the
                    // next call tries again.
                    serverRuntimeInitializationMap_.put(repositoryName, true);
                    } finally {
                        admin.release();
                    }
                } else {
                    // The repository is not marked here, so every later call repeats this check.
                    logger_.fine("skipping initialization lock cleanup with session provider: " + provider);
                }
            } else {
                serverRuntimeInitializationMap_.put(repositoryName, true);
            }
        } catch (Exception e) {
            String msg = "Error initializing server runtime: " + e.toString();
            logger_.log(Level.SEVERE, msg, e);
            // Any failure, including one from lock cleanup, is wrapped as a ServiceException.
            throw new ServiceException(e);
        }
    }

    
    /**
     * Initialize the server connection for specified connectionProperties.
     * 
     * @param repositoryName the repository name (instance name) for this server instance, or null for default instance name
     * @param props connection properties for this server instance
     * @throws ServiceException error occurred during initialization and should be rethrown by caller
     */
    public static synchronized void initializeServerConnection(String repositoryName, ConnectionProperties props) throws ServiceException {

        //check to see if we already have this repository
        if (RepositoryRegistry.isOjbRepositoryInitialized(repositoryName)) {
            return;
        }

        try {
            // The properties are registered under the name before the repository is initialized
            // for that name.
            ConnectionRegistry.setConnectionProperties(repositoryName, props);
            RepositoryRegistry.initOjbRepository(repositoryName);
        } catch (InvalidUsageException e) {
            String msg = "Error initializing via " + props;
            logger_.log(Level.SEVERE, msg, e);
            // Only the message is kept; the InvalidUsageException is logged but not attached as
            // the cause.
            throw new ServiceException(msg);
        }
    }


    private static void cleanupAbandonedLocks(ISandbox sandboxAdmin) throws ServiceException {
        try {
            boolean transactionStarted = false;
            // A local transaction is begun only when none is managed or already open. A
            // transaction owned by someone else is left for its owner to commit.
            if (!sandboxAdmin.isManaged() && !sandboxAdmin.isInTransaction()) {
                sandboxAdmin.beginTransaction();
                transactionStarted = true;
            }

            sandboxAdmin.cleanupAbandonedLocks(-1);

            if (transactionStarted) {
                sandboxAdmin.commitTransaction();
            }
        } catch (Exception e) {
            String msg = "Error cleaning abandonded locks: " + e.toString();
            logger_.log(Level.SEVERE, msg, e);
            throw new ServiceException(e);
        }
    }

    
    private static void cleanupAllLocks(ISandbox sandboxAdmin) throws ServiceException {
        try {
            boolean transactionStarted = false;
            // Same rule as the abandoned-lock cleanup: commit only a transaction started here.
            if (!sandboxAdmin.isManaged() && !sandboxAdmin.isInTransaction()) {
                sandboxAdmin.beginTransaction();
                transactionStarted = true;
            }

            sandboxAdmin.cleanupAllLocks();

            if (transactionStarted) {
                sandboxAdmin.commitTransaction();
            }
        } catch (Exception e) {
            String msg = "Error cleaning all locks: " + e.toString();
            logger_.log(Level.SEVERE, msg, e);
            throw new ServiceException(e);
        }
    }


    /**
     * Reset the server runtime initialization state.
     */
    public static void reset(){
        // Clears only the per-repository flags. Pre-initialization stays done, so the next
        // initializeServerRuntime redoes just the repository step.
        serverRuntimeInitializationMap_ = new HashMap<String, Boolean>();
    }
    
    
    private static boolean isServerRuntimeInitialized(String repositoryName) {
        Boolean b = serverRuntimeInitializationMap_.get(repositoryName);
        // An absent entry counts as not initialized.
        return (b==null) ? false : b.booleanValue();
    }


}
