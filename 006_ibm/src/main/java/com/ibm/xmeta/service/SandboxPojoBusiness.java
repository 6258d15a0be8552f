/*
 * Runs sandbox operations in-process for one repository inside a managed transaction environment.
 * The constructor initializes the runtime, sets up a default connection when needed, and builds
 * the SandboxServiceSupport with the pluggable session provider and transaction support. It
 * refuses to continue unless the repository reports a managed transaction. executeOperation can
 * check that no two threads use the instance at once, then passes the call to doExecute. doExecute
 * marks the transaction rollback-only when the operation throws a runtime exception.
 */
package com.ibm.xmeta.service;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProvider;
import com.ibm.iis.xmeta.client.extension.ITransactionSupport;
import com.ibm.xmeta.client.ISFExtensionPointProvider;
import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.pm.RepositoryConfigurationException;
import com.ibm.xmeta.pm.orm.ConnectionProperties;
import com.ibm.xmeta.pm.orm.ConnectionRegistry;
import com.ibm.xmeta.pm.orm.RepositoryRegistry;
import com.ibm.xmeta.repository.RepositoryException;
import com.ibm.xmeta.shared.ISandboxBusiness;
import com.ibm.xmeta.util.DebugUtil;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A non-EJB implementation of the sandbox service business logic.
 */
public class SandboxPojoBusiness implements ISandboxBusiness
{
    private static final Logger logger_ = Logger.getLogger( SandboxPojoBusiness.class.getName() );

    private SandboxServiceSupport sandboxServiceSupport_;
    private ITransactionSupport transactionSupport_;

    /**
     * Read once in the constructor; set to true when the configuration cannot be read.
     */
    private boolean checkThreading_;
    /**
     * Thread currently inside executeOperation, or null between calls; read and written only while
     * holding this.
     */
    private Thread opThread_;
    /**
     * Stack of that thread, captured only when FINE logging is on, and handed to the concurrency
     * error report.
     */
    private StackTraceElement[] opStack_;

    
    
    /**
     * Constructor.
     * 
     * @param repositoryName the repository name, or null for the default
     * 
     * @throws ServiceException an exception occurred during
     * service initialization
     */
    public SandboxPojoBusiness(final String repositoryName) throws ServiceException {
        InitializationSupport.preInitializeServerRuntime();
        //check if there's a user-supplied transaction support impl
        transactionSupport_ = ISFExtensionPointProvider.createTransactionSupport();
        // check for possible user implemented session extension
        ISessionInfoProvider sip = ISFExtensionPointProvider.createSessionInfoProvider();
        try {

            // Only the default repository (null name) is connected here, using default properties;
            // a named repository gets no connection set up by this constructor.
            if (null == repositoryName && !RepositoryRegistry.isOjbRepositoryInitialized(null)) {
                //lets attempt to pick up the default, since the static initializeServerConnection wasn't called
                ConnectionProperties props = ConnectionRegistry.getDefaultConnectionProperties();

                InitializationSupport.initializeServerConnection(null, props);
            }

            sandboxServiceSupport_ = SandboxSupportFactory.getSandboxSupport(repositoryName);
            sandboxServiceSupport_.initialize( sip );
            sandboxServiceSupport_.setTransactionSupport( transactionSupport_ );
        } catch (ServiceException exc) {
            logger_.log( Level.SEVERE, exc.getLocalizedMessage(), exc );
            throw exc;
        }

        boolean isManaged;
        try {
            // Non-managed repositories are rejected below, so an instance is only ever built
            // inside managed transactions.
            isManaged = sandboxServiceSupport_.getRepository().isManaged();
        } catch (RepositoryException e) {
            throw new ServiceException("Error determining if in managed transaction evironment", e);
        }

        if (!isManaged) {
            throw new ServiceException("Unexpected non-managed environment");
        }

        try {
            checkThreading_ = RepositoryConfiguration.getInstance().isCheckClientMultithreaded();
        } catch (RepositoryConfigurationException e) {
            logger_.log(Level.FINE, "Error accessing thread check setting", e);
            // A failed read falls back to enabling the thread check.
            checkThreading_ = true;
        }
    }



    
    public void release() throws ServiceException
    {
        // nothing to release
    }
    
    
    
    /**
     * Helper for executing server side of operation.
     */
    private Object doExecute(final String operationName, final Map<String, Object> parameters ) throws ServiceException, InvalidUsageException, DataAccessException
    {
        Object result = null;
        try {
            result = sandboxServiceSupport_.executeOperation( operationName, parameters, null );
            return result;
        } catch (RuntimeException e) {
            //any failure in this call results in a set rollback
            try {
                // Only unchecked exceptions mark the rollback; the declared checked exceptions
                // propagate without it. A failure while marking is logged, and the original
                // exception is still rethrown.
                transactionSupport_.setRollbackOnly();
            } catch (Exception e2) {
                logger_.log( Level.SEVERE,  "Error marking transaction for rollback", e2 );
            }
            throw e;
        }
    }
    
    /**
     * @see com.ibm.xmeta.shared.ISandboxBusiness#executeOperation(java.lang.String, java.util.Map)
     */
    @Override
    public Object executeOperation(String operationName, Map<String, Object> parameters)
        throws ServiceException, RemoteException, InvalidUsageException, DataAccessException 
    {   
        // With the check off, no locking or bookkeeping happens and overlapping calls from several
        // threads go undetected.
        if (checkThreading_) {
            synchronized (this) {
                Thread t = Thread.currentThread();
                // A different thread already inside an operation is passed to
                // DebugUtil.throwConcurrentThreadError together with that first thread and its
                // recorded stack.
                if ( opThread_ != null && opThread_ != t) {
                    DebugUtil.throwConcurrentThreadError(logger_, sandboxServiceSupport_, operationName,
                            opThread_, opStack_, t, SandboxPojoBusiness.class.getName());
                }

                boolean recordStack = logger_.isLoggable(Level.FINE);
                // The stack is recorded only when a new thread enters and FINE is enabled; a
                // same-thread call keeps the earlier stack.
                if (recordStack && opThread_ != t) {
                    opStack_ = t.getStackTrace();
                }

                opThread_ = t;
            }
        }

        Object result;
        try {
            result = doExecute(operationName, parameters);
        } finally {
            // Clearing in finally happens even when the operation throws, so the next thread is
            // not reported as concurrent.
            if (checkThreading_) {
                synchronized (this) {
                    opThread_ = null;
                    opStack_ = null;
                }
            }
        }

        return result;
    }

}
