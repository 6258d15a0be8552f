package com.ibm.iis.xmeta.client.extension;

import com.ibm.iis.xmeta.client.exception.ServiceException;

import javax.transaction.Status;
import javax.transaction.UserTransaction;

/**
 * Reads and marks state directly on the supplied JTA UserTransaction; no session context is
 * involved.
 */
public class UserTransactionSupport implements ITransactionSupport {

   private UserTransaction userTransaction_ = null;
   
   /**
    * Constructor.
    * @param userTransaction the user transaction object from JTA.
    */
   public UserTransactionSupport(UserTransaction userTransaction) {
      userTransaction_ = userTransaction;
   }
   
   /**
    * @see ITransactionSupport#setRollbackOnly()
    */
   public void setRollbackOnly() throws ServiceException {
      try {
          // Any exception, including IllegalStateException when no transaction is associated, is
          // wrapped in a ServiceException.
          userTransaction_.setRollbackOnly();
       } catch (Exception e) {
          String msg = "Failed to mark transaction for rollback";
          throw new ServiceException(msg, e);
       }
   }

   /**
    * @see ITransactionSupport#getRollbackOnly()
    */
   public boolean getRollbackOnly() throws ServiceException {
       try {
           int txStatus = userTransaction_.getStatus();
           // Only STATUS_MARKED_ROLLBACK yields true; a rolled-back or absent transaction gives
           // false.
           return (txStatus == Status.STATUS_MARKED_ROLLBACK);
        } catch (Exception e) {
           String msg = "Could not determine transaction state";
           throw new ServiceException(msg, e);
        }
   }

   /**
    * With a JTA user transaction, there is no way to unset the rollback flag.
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
         int txStatus = userTransaction_.getStatus();
         // A transaction marked for rollback is not STATUS_ACTIVE, so it reports inactive.
         return (txStatus == Status.STATUS_ACTIVE);
      } catch (Exception e) {
         String msg = "Could not determine transaction state";
         throw new ServiceException(msg, e);
      }
   }
   
   /**
    * Gets the UserTransaction object.
    * 
    * @return The UserTransaction object.
    */
   public UserTransaction getUserTransaction() {
      // Returns the object passed to the constructor, so callers can drive begin and commit on it
      // directly.
      return userTransaction_;
   }

}
