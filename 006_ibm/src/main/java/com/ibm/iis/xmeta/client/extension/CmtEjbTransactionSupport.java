/*
 * Implements ITransactionSupport for container-managed EJB transactions by delegating directly to
 * the session context's rollback flag, without wrapping its exceptions.
 */
package com.ibm.iis.xmeta.client.extension;

import com.ibm.iis.xmeta.client.exception.ServiceException;

import javax.ejb.SessionContext;

public class CmtEjbTransactionSupport implements ITransactionSupport {

   private SessionContext sessionContext_ = null;

   public CmtEjbTransactionSupport(SessionContext sessionContext) {
      sessionContext_ = sessionContext;
   }

   public void setRollbackOnly() throws ServiceException {
      sessionContext_.setRollbackOnly();
   }

   public boolean getRollbackOnly() throws ServiceException {
      return sessionContext_.getRollbackOnly();
   }

   /**
    * With EJB CMT, there is no way to unset the rollback flag.
    */
   public void unsetRollbackOnly() throws ServiceException {
   }

   public boolean isActive() throws ServiceException {
      // Active here means only "not marked for rollback"; no transaction status is checked.
      return !getRollbackOnly();
   }

}
