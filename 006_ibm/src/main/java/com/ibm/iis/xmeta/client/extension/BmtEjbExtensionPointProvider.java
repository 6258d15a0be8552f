package com.ibm.iis.xmeta.client.extension;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.SessionException;
import com.ibm.xmeta.pm.RepositoryConfiguration;

import javax.ejb.SessionContext;

/**
 * This extension is used when you have access to the EJB session context.
 */
public class BmtEjbExtensionPointProvider extends AbstractExtensionPointProvider {

   /**
    * Use this constructor to run EJBs with Bean Managed Transactions.
    * @param sessionContext EJB session context
    * @throws ServiceException
    * @throws SessionException 
    */
   public BmtEjbExtensionPointProvider(SessionContext sessionContext)
      throws ServiceException, SessionException {
      // The session info provider is built from the same session context before delegating; a
      // SessionException from creating it propagates and no provider is constructed.
      this(sessionContext,
           RepositoryConfiguration.createSessionInfoProvider(sessionContext));
   }
   
   /**
    * Use this constructor to provide a custom session information provider.
    */
   public BmtEjbExtensionPointProvider(SessionContext sessionContext, 
           ISessionInfoProvider sessionInfoProvider) throws ServiceException {

      // Transaction state is read through the context's user transaction on every call and never
      // cached.
      ITransactionSupport transactionSupport = new BmtEjbTransactionSupport(sessionContext);
      initialize(sessionInfoProvider, transactionSupport);
   }
   
}
