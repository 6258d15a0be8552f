package com.ibm.xmeta.binding.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidStateException;
import com.ibm.iis.xmeta.client.extension.ITransactionSupport;
import com.ibm.xmeta.repository.ITransactionControl;
import com.ibm.xmeta.repository.RepositoryException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Transaction handling using un-managed transactions
 */
class UnmanagedTransactionHelper extends TransactionHelper {

    private static final Logger logger_ = Logger.getLogger(UnmanagedTransactionHelper.class.getName());
    private ITransactionControl txControl_;
    private ITransactionSupport txSupport_;
    // keep track of whether the last transaction that was started was auto started, so that
    // only such a transaction is committed automatically.
    private boolean inAutoCommitTransaction_ = false;

    public UnmanagedTransactionHelper(ITransactionControl txControl, ITransactionSupport txSupport) {
        txControl_ = txControl;
        txSupport_ = txSupport;
    }

    @Override
    public void beginAutoCommitTransactionIfNeeded() throws ServiceException {
        // A transaction the caller already opened is never marked auto-commit, so
        // finishTransactionAsNeeded leaves its commit to the caller.
        if (!isInTransaction()) {
            beginTransaction();
            inAutoCommitTransaction_ = true;
        }
    }

    @Override
    public void finishTransactionAsNeeded() throws ServiceException {
        /**
         * If rollback only flag is set, just rollback. Reset the auto-commit state.
         */
        if (txSupport_.getRollbackOnly()) {
            // Cleared before the abort, so even a failed abort leaves no auto-commit state behind
            // for a later commit.
            inAutoCommitTransaction_ = false;
            // This also rolls back a transaction the caller opened. With the flag set and no open
            // transaction, the call fails with "Not in transaction".
            abortTransaction();
        } else {
            /**
             * Finish the transaction if there's an auto-commit transaction in progress. Reset the
             * auto-commit state before committing.
             */
            if (inAutoCommitTransaction_) {
                // Cleared before the commit, so a failed commit is not attempted again on the next
                // call.
                inAutoCommitTransaction_ = false;
                commitTransaction();
            }
        }
    }

    private void beginTransaction() throws ServiceException {
        try {
            logger_.fine("begin TX");
            txControl_.beginTransaction();
            // reset the rollback only flag going into the transaction.
            txSupport_.unsetRollbackOnly();
        } catch (RepositoryException e) {
            throw new ServiceException(e);
        } catch (InvalidStateException e) {
            throw new ServiceException(e);
        }
    }

    private void commitTransaction() throws ServiceException {
        try {
            logger_.fine("commit TX");
            txControl_.commitTransaction();
            // reset the rollback only flag after completing the transaction.
            txSupport_.unsetRollbackOnly();
        } catch (RepositoryException e) {
            throw new ServiceException(e);
        } catch (InvalidStateException e) {
            throw new ServiceException(e);    
        }
    }

    /**
     * Abort the transaction. The rollbackOnly flag is reset only if the abort completes.
     * 
     * @throws ServiceException
     */
    private void abortTransaction() throws ServiceException {
        try {
            logger_.fine("abort TX");
            // abort is only possible while in transaction
            if (!isInTransaction()) {
                // This exception is not caught by the handlers below, so it reaches the caller
                // unchanged.
                throw new ServiceException("Not in transaction");
            }

            txControl_.abortTransaction();

            // reset the rollback only flag after completing the transaction.
            txSupport_.unsetRollbackOnly();
        } catch (RepositoryException e) {
            throw new ServiceException(e);
        } catch (InvalidStateException e) {
            throw new ServiceException(e);
        }
    }

    private boolean isInTransaction() throws ServiceException {
        try {
            return txControl_.isInTransaction();
        } catch (RepositoryException e) {
            throw new ServiceException(e);
        }
    }

    /**
     * Log the caught exception. If there is no outstanding exception, rethrow it as a
     * ServiceException.
     * 
     * @param caughtException
     *            Error to be logged. It is not thrown if there is an outstanding exception.
     * @param isOutstandingException
     *            If true, no exception will be thrown. false, cast caughtException and throw it.
     * @throws ServiceException
     */
    protected static void handleCleanupException(Exception caughtException, boolean isOutstandingException)
            throws ServiceException {
        // Always logged at SEVERE. While another exception is already propagating, throwing here
        // would replace it, so in that case it is only logged.
        String exceptionMessage = "Error closing transaction";
        logger_.log(Level.SEVERE, exceptionMessage, caughtException);
        if (!isOutstandingException) {
            if (caughtException instanceof ServiceException) {
                throw (ServiceException) caughtException;
            } else {
                throw new ServiceException(exceptionMessage, caughtException);
            }
        }
    }

    @Override
    public void release() {
        try {
            // Release never throws: a repository error is logged at FINE and then dropped.
            txControl_.release();
        } catch (RepositoryException e) {
            logger_.log(Level.FINE, "Error releasing TX control", e);
        }
        // With both fields null, any later call on this helper fails with NullPointerException.
        txControl_ = null;
        txSupport_ = null;
    }

    @Override
    public void setRollbackOnly() throws ServiceException {
        txSupport_.setRollbackOnly();
    }
}
