package com.ibm.xmeta.repository;

import com.ibm.iis.xmeta.client.exception.usage.InvalidStateException;

/**
 * Public interface to control transaction scope and cleanup resources
 * 
 * <code>beginTransaction()</code>, <code>commitTransaction()</code>, and
 * <code>abortTransaction()</code> are only valid for Sandboxes that are not
 * managed. Managed Sandboxes implement <code>ITransactionControl</code> so they
 * can be used with the <code>TransactionController</code> but the lifetime of
 * the Sandbox and transaction is controlled by an external container.
 * 
 * See the <code>TransactionController</code> for details on how to control
 * transactions and to see specific examples.
 */
public interface ITransactionControl
{
    /**
     * Begin a transaction on the sandbox
     * 
     * @throws RepositoryException
     * @throws InvalidStateException
     *             InvalidStateException is thrown if <code>isManaged</code>
     *             returns true or if <code>inTransaction</code> returns true.
     */
    public void beginTransaction() throws RepositoryException,
            InvalidStateException;

    /**
     * Commit any changes made within the transaction.
     * 
     * @throws RepositoryException
     * @throws InvalidStateException
     *             InvalidStateException is thrown if <code>isManaged</code>
     *             returns true. No transaction is active or the transaction was
     *             previously aborted or committed.
     */
    public void commitTransaction() throws RepositoryException,
            InvalidStateException;

    /**
     * Abort any changes made within the transaction
     * 
     * @throws RepositoryException
     * @throws InvalidStateException
     *             InvalidStateException is thrown if <code>isManaged</code>
     *             returns true. No transaction is active or the transaction was
     *             previously aborted or committed.
     */
    public void abortTransaction() throws RepositoryException,
            InvalidStateException;

    /**
     * Has a transaction been started and not yet committed or aborted
     * 
     * @throws RepositoryException
     * @return true if a transaction is ongoing otherwise false.
     */
    public boolean isInTransaction() throws RepositoryException;

    /**
     * @return true if this sandbox is managed by an external environment (e.g. application 
     * server, EBJ container, etc. ). No two operations may be performed at the same time on the same
     * sandbox.
     * @throws RepositoryException 
     */
    public boolean isManaged() throws RepositoryException;

    /**
     * Releases any resources associated with this sandbox.  After calling this method the
     * sandbox may not be used.
     * @throws RepositoryException 
     */
    public void release() throws RepositoryException;
}
