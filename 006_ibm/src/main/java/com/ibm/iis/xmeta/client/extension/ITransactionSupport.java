package com.ibm.iis.xmeta.client.extension;

import com.ibm.iis.xmeta.client.exception.ServiceException;

/**
 * Interface for transaction support.
 * 
 * This could be used to mark a transaction for rollback.
 * 
 *
 */
public interface ITransactionSupport {

    /**
     * Marks this transaction for rollback only. A transaction marked for rollback will never commit. 
     * @throws ServiceException when the transaction could not be marked for rollback.
     */
    public abstract void setRollbackOnly() throws ServiceException;

    /**
     * Test if the transaction has been marked for rollback.
     * @return true if the transaction has been marked for rollback (calling {@link #setRollbackOnly()} before), 
     * otherwise false.
     * @throws ServiceException if the transaction state could not be determined
     */
    public abstract boolean getRollbackOnly() throws ServiceException;

    /**
     * Reverse {@link #setRollbackOnly()}, where the implementation supports it.
     * @throws ServiceException
     */
    public abstract void unsetRollbackOnly() throws ServiceException;

    /**
     * Tests if the transaction is currently active.
     * 
     * @return true if a transaction is currently active, false otherwise.
     * @throws ServiceException 
     */
    public abstract boolean isActive() throws ServiceException;

}
