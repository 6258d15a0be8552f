package com.ibm.xmeta.binding.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.extension.ITransactionSupport;
import com.ibm.xmeta.pm.RepositoryConfiguration;

/**
 * Managed transaction environment implementation of {@link TransactionHelper}
 */
class ManagedTransactionHelper extends TransactionHelper
{
    /**
     * Not owned here: release drops the reference without closing it, and no other call may follow
     * release.
     */
    private ITransactionSupport txSupport_;
    
    /**
     * Constructor.
     * @param transactionSupport transactional support object.
     */
    public ManagedTransactionHelper(final ITransactionSupport transactionSupport)
    {
        txSupport_ = transactionSupport;
    }
    
    /**
     * {@inheritDoc}.
     */
    @Override
    public void beginAutoCommitTransactionIfNeeded() throws ServiceException
    {
        //Note transactions are managed by the application container in this context.
        if(!txSupport_.isActive())
        {
            // without an active transaction the call is only allowed in specific contexts
            boolean allowNoTX = isAllowNoTx();
            // Never begins a transaction; with none active it only decides whether to proceed or
            // throw.
            if(!allowNoTX)
            {
                throw new ServiceException("No active transaction detected");
            }
            
        }
    }

    /**
     * Inspects the current call stack to detect whether the call comes from
     * LocalISFAdmin.onStartup (allowed) or from a web container request (not allowed).
     * The check is only done when enabled in the repository configuration.
     * @return true if the call is allowed, false otherwise
     * @throws ServiceException {@link ServiceException}
     */
    private boolean isAllowNoTx() throws ServiceException
    {
        // With the check disabled the method falls through to false, so a missing transaction
        // always throws.
        if(RepositoryConfiguration.getInstance().isMpojoCheckTXAllowIsfInit())
        {
            // Frames run from the current call outward, so whichever marker frame is nearest
            // decides the result.
            StackTraceElement[] stes = Thread.currentThread().getStackTrace();
            for(StackTraceElement ste : stes)
            {
                String className = ste.getClassName();
                // Class names are compared as strings, so neither class has to be loadable here.
                if(className.equals("com.ibm.iis.isf.admin.local.LocalISFAdmin") &&
                    ste.getMethodName().equals("onStartup")) //we are good.  allow call
                {
                    return true;
                }
                
                if( //called from within a web request
                   className.equals("javax.servlet.http.HttpServlet") ||
                   className.startsWith("com.ibm.ws.webcontainer")
                )
                {
                    return false; //don't allow
                }
            }
            
        }
        
        // No marker frame found also means the call is not allowed.
        return false;
    }
    
    /**
     * {@inheritDoc}.
     */
    @Override
    public void finishTransactionAsNeeded() throws ServiceException
    {
        //the container handles this.
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void release()
    {
        txSupport_ = null; //doesn't own it.
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void setRollbackOnly() throws ServiceException
    {
        txSupport_.setRollbackOnly();
    }

}
