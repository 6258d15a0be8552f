/*
 * Supplies the lock closure for an update-by-RID persistence wrapper: getLockClosure hands the
 * requested RIDs and the caller's JDBC connection to a BasicPersistenceLockPropagationRules
 * object, which returns the full set of RIDs to lock. A failure in the rules is first offered to
 * PersistenceUtils.checkForKnownExceptions and, if that call returns, is rethrown as a generic
 * PersistenceException.
 */
package com.ibm.xmeta.pm.update;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.xmeta.locking.BasicPersistenceLockPropagationRules;
import com.ibm.xmeta.locking.LockPropagationRulesException;
import com.ibm.xmeta.persistence.IPersistence;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.orm.IPersistentEObjectPersistence;
import com.ibm.xmeta.pm.orm.impl.LockManager;
import com.ibm.xmeta.pm.util.PersistenceUtils;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.sql.Connection;
import java.util.Collection;

/**
 * This class wraps UpdateByRidPersistence with functionality of computing a closure
 * of RIDs to be locked.
 */
public class UBRPersistenceWrapper extends UpdateByRidPersistenceWrapper {

    /**
     * Fixed at construction; decides which further RIDs follow from a given set.
     */
    private final BasicPersistenceLockPropagationRules lockRules_;
    
    public UBRPersistenceWrapper(IPersistence persistence, IPersistentEObjectPersistence pObjectPersistence,
            BasicPersistenceLockPropagationRules lockRules, IRIDResolver ridResolver,
            LockManager lockManager) throws PersistenceException {
        super (persistence, pObjectPersistence, ridResolver, lockManager);
        lockRules_ = lockRules;        
    }

    protected Collection<String> getLockClosure(
            Collection<String> rids,
            Connection conn) throws PersistenceException, DataAccessException {
        try {
            // The rules run on the connection passed in, so any lookups they make share the
            // caller's connection.
            return lockRules_.getRidsToLock(rids, conn);
        } catch (LockPropagationRulesException e) {
            // Lets a recognised cause surface as its own exception; only if this returns normally
            // is the generic wrapper below thrown.
            PersistenceUtils.checkForKnownExceptions(e, null, pObjectPersistence_);
            // This is a low-level exception, provide high-level message
            throw new PersistenceException("Error computing locks closure", e);
        }

    }
}
