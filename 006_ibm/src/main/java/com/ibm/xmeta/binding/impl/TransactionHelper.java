/*
 * Defines the transaction calls that binding code makes around its work, plus three factories that
 * choose an implementation: one that does nothing, a managed one built on ITransactionSupport, and
 * an unmanaged one that also drives an ITransactionControl. Callers wrap work in
 * beginAutoCommitTransactionIfNeeded and finishTransactionAsNeeded, may call setRollbackOnly in
 * between, and call release at the end.
 */
package com.ibm.xmeta.binding.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.extension.ITransactionSupport;
import com.ibm.xmeta.repository.ITransactionControl;

/**
 * Contains transaction handling
 */
public abstract class TransactionHelper {
    /**
     * Start a new transaction if not already in transaction
     * 
     * @throws ServiceException
     */
    public abstract void beginAutoCommitTransactionIfNeeded() throws ServiceException;
    /**
     * In the unmanaged implementation this aborts when the rollback-only flag is set, and
     * otherwise commits only a transaction that the begin call started itself.
     */
    public abstract void finishTransactionAsNeeded() throws ServiceException;
    public abstract void setRollbackOnly() throws ServiceException;
    
    /**
     * Release all resources
     */
    public abstract void release();
    
    /**
     * Every method of the returned helper is empty, so callers keep the same call sequence with no
     * transaction effect.
     */
    public static TransactionHelper getNoopImpl() {
        return new TransactionHelper() {
            @Override
            public void beginAutoCommitTransactionIfNeeded() throws ServiceException {
            }

            @Override
            public void finishTransactionAsNeeded() throws ServiceException {
            }

            @Override
            public void release() {
            }

            @Override
            public void setRollbackOnly() throws ServiceException { 
            }
        };
    }
    
    public static TransactionHelper getManagedImpl(ITransactionSupport txSupport) {
        return new ManagedTransactionHelper(txSupport);
    }
    
    public static TransactionHelper getUnManagedImpl(ITransactionControl txControl, ITransactionSupport txSupport) {
        return new UnmanagedTransactionHelper(txControl, txSupport);
    }
}
