package com.ibm.iis.xmeta.client.extension;

import com.ibm.iis.xmeta.client.IExtensionPointProvider;

/*
 * Base class for extension point providers.  The client code can be deployed
 * in many different environments; an extension point provider supplies the
 * environment specific parts:
 * <ul>
 * <li>Which sessions exist and which one is the current session?
 * <li>How is the surrounding transaction accessed?
 * </ul>
 */
public class AbstractExtensionPointProvider  implements IExtensionPointProvider {

   private ISessionInfoProvider sessionInfoProvider_;
   private ITransactionSupport transactionSupport_;

   /**
    * Subclass constructors call this once; until then both getters return null. Neither argument
    * is checked for null here.
    */
   protected void initialize(ISessionInfoProvider sessionInfoProvider,
                             ITransactionSupport transactionSupport) {
      sessionInfoProvider_ = sessionInfoProvider;
      transactionSupport_ = transactionSupport;
   }
   
   /**
    * @return the session information provider for this client
    */
   public final ISessionInfoProvider getSessionInfoProvider() {
      // The getters are final, so every provider hands out exactly the objects passed to
      // initialize.
      return sessionInfoProvider_;
   }

   /**
    * @return the transaction support for this client
    */
   public final ITransactionSupport getTransactionSupport() {
      return transactionSupport_;
   }
   
}
