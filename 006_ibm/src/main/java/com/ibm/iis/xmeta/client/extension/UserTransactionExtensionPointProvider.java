package com.ibm.iis.xmeta.client.extension;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.SessionException;
import com.ibm.xmeta.pm.RepositoryConfiguration;

import javax.transaction.UserTransaction;

/**
 * This extension is used when you have access to the JTA UserTransaction object.
 */
public class UserTransactionExtensionPointProvider extends AbstractExtensionPointProvider {

   /**
    * Use this constructor to work with a JTA user transaction.
    * @param userTransaction JTA transaction object
    * @throws ServiceException
    * @throws SessionException 
    */
   public UserTransactionExtensionPointProvider(UserTransaction userTransaction)
      throws ServiceException, SessionException {

      // No EJB session context exists in this setting, so null is passed; a SessionException from
      // the factory propagates.
      ISessionInfoProvider sessionInfoProvider = RepositoryConfiguration.createSessionInfoProvider(null);

      // The given UserTransaction is wrapped as is and is not checked for null here.
      ITransactionSupport transactionSupport = new UserTransactionSupport(userTransaction);
      initialize(sessionInfoProvider, transactionSupport);
   }
   
}
