/*
 * Implements ITransactionSupport for plain Java clients with a single in-memory flag. Unlike the
 * EJB and JTA variants, the rollback mark can be cleared again.
 */
package com.ibm.iis.xmeta.client.extension;

import com.ibm.iis.xmeta.client.exception.ServiceException;

public class PojoTransactionSupport implements ITransactionSupport {

   private boolean markedForRollback_ = false;

   /**
    * Constructor.
    */
   public PojoTransactionSupport() {
   }
   
   /**
    * @see ITransactionSupport#setRollbackOnly()
    */
   public void setRollbackOnly() throws ServiceException {
      markedForRollback_ = true;
   }

   /**
    * @see ITransactionSupport#getRollbackOnly()
    */
   public boolean getRollbackOnly() throws ServiceException {
      return markedForRollback_;
   }

   /**
    * @see ITransactionSupport#unsetRollbackOnly()
    */
   public void unsetRollbackOnly() {
      markedForRollback_ = false;
   }

   /**
    * @see ITransactionSupport#isActive()
    */
   public boolean isActive() throws ServiceException {
      // Returns the inverse of the flag, so a new instance reports that it is active and not
      // marked for rollback.
      return !getRollbackOnly();
   }

}
