package com.ibm.iis.xmeta.client.extension;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.SessionException;
import com.ibm.xmeta.pm.RepositoryConfiguration;

import javax.ejb.SessionContext;

/**
 * This extension is used when you have access to the EJB session context.
 */
public class CmtEjbExtensionPointProvider extends AbstractExtensionPointProvider {

   /**
    * Use this constructor to run EJBs with Container Managed Transactions.
    * @param sessionContext EJB session context
    * @throws ServiceException
    * @throws SessionException 
    */
   public CmtEjbExtensionPointProvider(SessionContext sessionContext)
      throws ServiceException, SessionException {
      // The session info provider is built from the same session context as in the BMT provider; a
      // SessionException from creating it propagates.
      this(sessionContext,
           RepositoryConfiguration.createSessionInfoProvider(sessionContext));
   }
   
   /**
    * Use this constructor to provide a custom session information provider.
    */
   public CmtEjbExtensionPointProvider(SessionContext sessionContext,
           ISessionInfoProvider sessionInfoProvider) throws ServiceException {

      // Rollback state goes straight to the container through the session context; no
      // UserTransaction is used.
      ITransactionSupport transactionSupport = new CmtEjbTransactionSupport(sessionContext);
      initialize(sessionInfoProvider, transactionSupport);
   }

   
}
