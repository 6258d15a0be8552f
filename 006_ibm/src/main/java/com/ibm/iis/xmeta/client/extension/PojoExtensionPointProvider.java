package com.ibm.iis.xmeta.client.extension;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.SessionException;
import com.ibm.xmeta.pm.RepositoryConfiguration;

/**
 * This extension is used for plain Java clients; the rollback state is kept
 * in a simple flag.
 */
public class PojoExtensionPointProvider extends AbstractExtensionPointProvider {

   /**
    * Use this constructor to work with the default session information provider.
    * @throws ServiceException 
    * @throws SessionException 
    */
   public PojoExtensionPointProvider()
      throws ServiceException, SessionException {
      // Uses the default-environment factory method, so no EJB context or JTA transaction is
      // involved.
      this(RepositoryConfiguration.createSessionInfoProvider());
   }
   
   /**
    * Use this constructor to provide a custom session information provider.
    */
   public PojoExtensionPointProvider(ISessionInfoProvider sessionInfoProvider) {

      // Each provider gets its own fresh flag, so rollback state is never shared between
      // providers.
      ITransactionSupport transactionSupport = new PojoTransactionSupport();
      initialize(sessionInfoProvider, transactionSupport);
   }
   
}
