/*
 * Implements ITransactionSupport for bean-managed EJB transactions. It reads and marks the
 * UserTransaction that it fetches from the session context on each call. Status checks compare the
 * JTA status code against a single constant, and any failure is wrapped in a ServiceException.
 */
package com.ibm.iis.xmeta.client.extension;

import com.ibm.iis.xmeta.client.exception.ServiceException;

import javax.ejb.SessionContext;
import javax.transaction.Status;

public class BmtEjbTransactionSupport implements ITransactionSupport {

   private SessionContext sessionContext_ = null;
   
   /**
    * Constructor.
    * @param sessionContext
    */
   public BmtEjbTransactionSupport(SessionContext sessionContext) {
      sessionContext_ = sessionContext;
   }
   
   /**
    * @see ITransactionSupport#getRollbackOnly()
    */
   public boolean getRollbackOnly() throws ServiceException {
      try {
         // The transaction is fetched again on every call. Any status other than
         // STATUS_MARKED_ROLLBACK yields false, including STATUS_COMMITTED and
         // STATUS_NO_TRANSACTION.
         int txStatus = sessionContext_.getUserTransaction().getStatus();
         return (txStatus == Status.STATUS_MARKED_ROLLBACK);
      } catch (Exception e) {
         String msg = "Could not determine transaction state";
         throw new ServiceException(msg, e);
      }
   }

   /**
    * @see ITransactionSupport#setRollbackOnly()
    */
   public void setRollbackOnly() throws ServiceException {
      try {
         sessionContext_.getUserTransaction().setRollbackOnly();
      } catch (Exception e) {
         String msg = "Failed to mark transaction for rollback";
         throw new ServiceException(msg, e);
      }
   }

   /**
    * With EJB BMT, there is no way to unset the rollback flag.
    * @see ITransactionSupport#unsetRollbackOnly()
    */
   public void unsetRollbackOnly() throws ServiceException {
      // Not implemented
   }

   /**
    * @see ITransactionSupport#isActive()
    */
   public boolean isActive() throws ServiceException {
      try {
         int txStatus = sessionContext_.getUserTransaction().getStatus();
         // Only STATUS_ACTIVE counts, so a transaction marked for rollback returns false here but
         // true from getRollbackOnly.
         return (txStatus == Status.STATUS_ACTIVE);
      } catch (Exception e) {
         String msg = "Could not determine transaction state";
         throw new ServiceException(msg, e);
      }

   }

   
}
