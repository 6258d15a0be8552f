package com.ibm.iis.xmeta.client.extension;

import com.ibm.iis.xmeta.client.exception.SessionException;

import javax.ejb.SessionContext;

/**
 * Factory for an {@link ISessionInfoProvider} implementation.
 * 
 * <p>
 * Different session information providers are designed to work with different
 * runtime environments.
 * </p>
 * 
 * <p>
 * For example:
 * <ul>
 * <li> {@link com.ibm.iis.xmeta.client.extension.PojoExtensionPointProvider#PojoExtensionPointProvider()}
 * <li> {@link com.ibm.iis.xmeta.client.extension.CmtEjbExtensionPointProvider#CmtEjbExtensionPointProvider(javax.ejb.SessionContext)}
 * <li> {@link com.ibm.iis.xmeta.client.extension.BmtEjbExtensionPointProvider#BmtEjbExtensionPointProvider(javax.ejb.SessionContext)}
 * </ul>
 * </p>
 * 
 * @see com.ibm.xmeta.pm.RepositoryConfiguration#createSessionInfoProvider()
 * @see com.ibm.xmeta.pm.RepositoryConfiguration#createSessionInfoProvider(javax.ejb.SessionContext)
 */
public interface ISessionInfoProviderFactory {

   /**
    * Creates a session info provider for the default environment.
    * @throws SessionException when the session info provider couldn't be created for some reason.
    */
   public abstract ISessionInfoProvider createSessionInfoProvider() throws SessionException;

   /**
    * Creates a session info provider for the given EJB session context.
    * <p>
    * @param sessionContext the EJB session context
    * @throws SessionException when the session info provider couldn't be created for some reason.
    */
   public abstract ISessionInfoProvider createSessionInfoProvider(SessionContext sessionContext) throws SessionException;

}
