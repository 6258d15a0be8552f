/*
 * Carries out transaction begin, commit, abort and status checks on the persistence object of a
 * held IPersistenceManager, turning PersistenceException and PersistenceManagerException alike
 * into RepositoryException. The manager comes from the one-argument constructor or
 * setPersistenceManager; the no-argument constructor leaves it null, so a subclass must set it
 * before any of these calls or they fail with NullPointerException. release hands the manager back
 * and clears the field, so later calls fail the same way until a new manager is set. isManaged
 * does not use the manager at all.
 */
package com.ibm.xmeta.repository;

import com.ibm.iis.xmeta.client.exception.usage.InvalidStateException;
import com.ibm.xmeta.persistence.IPersistenceManager;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.PersistenceManagerException;
import com.ibm.xmeta.pm.orm.impl.OrmModelRegistry;

/**
 * The AbstractTransactionControl class implements ITransactionControl by delegating the operation to an 
 * IPersistenceManager. Subclasses use this behavior as needed and implement additional functionality as necessary.
 */
public abstract class AbstractTransactionControl implements ITransactionControl {

    /**
     * Null until supplied, and null again after a successful release.
     */
    private IPersistenceManager persistenceManager_ = null;
    
    public AbstractTransactionControl() {
        
    }
    
    public AbstractTransactionControl(IPersistenceManager persistenceManager) {
        persistenceManager_ = persistenceManager;
    }

    public void beginTransaction() throws RepositoryException, InvalidStateException {
        try {
            // The persistence object is fetched from the manager on every call; nothing is cached
            // here.
            persistenceManager_.getPersistence().beginTransaction();
        } catch (PersistenceException exc) {
            throw new RepositoryException(exc);
        } catch (PersistenceManagerException exc) {
            throw new RepositoryException(exc);
        }
    }

    public void commitTransaction() throws RepositoryException, InvalidStateException {
        try {
            persistenceManager_.getPersistence().commitTransaction();
        } catch (PersistenceException exc) {
            throw new RepositoryException(exc);
        } catch (PersistenceManagerException exc) {
            throw new RepositoryException(exc);
        }
    }

    public void abortTransaction() throws RepositoryException, InvalidStateException {
        try {
            persistenceManager_.getPersistence().abortTransaction();
        } catch (PersistenceException exc) {
            throw new RepositoryException(exc);
        } catch (PersistenceManagerException exc) {
            throw new RepositoryException(exc);
        }
    }

    public boolean isInTransaction() throws RepositoryException {
        try {
            return persistenceManager_.getPersistence().isInTransaction();
        } catch (PersistenceException exc) {
            throw new RepositoryException(exc);
        } catch (PersistenceManagerException exc) {
            throw new RepositoryException(exc);
        }
    }
    
    public void release() throws RepositoryException {
        try {
            persistenceManager_.release();
        } catch (PersistenceManagerException e) {
            throw new RepositoryException("Error releasing the persistence manager.", e);
        }
        
        // Reached only if release succeeded; on failure the field keeps the manager, so release
        // can be tried again.
        persistenceManager_ = null;
    }

    public boolean isManaged() throws RepositoryException {
        // Reads a global flag from the OrmModelRegistry singleton, so it works even with no
        // manager or after release.
        return OrmModelRegistry.getInstance().isManagedEnvironment();
    }

    protected void setPersistenceManager(IPersistenceManager persistenceManager) {
        persistenceManager_ = persistenceManager;
    }
    
    protected IPersistenceManager getPersistenceManager() {
        return persistenceManager_;
    }
}
