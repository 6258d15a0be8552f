/*
 * Creates the identity provider whose class is named by the IMPL_CLASS global configuration entry,
 * instantiating it through its no-argument constructor.
 */
package com.melreza.xmeta.identity;

import com.ibm.iis.xmeta.client.identity.IdentityComposerConfigurationException;
import com.ibm.iis.xmeta.client.identity.IdentityException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.IConfiguration;

public class IdentityProviderFactory {
	public static final String IMPL_CLASS =
			"IdentityProviderFactory.identityProviderImplClass";

	public static IIdentityProvider createIdentityProvider()
			throws IdentityException
	{
		try {
			IConfiguration config = ConfigurationFactory.createGlobalConfiguration();
			// Provides the implementation class of the <code>IIdentityProvider</code> that will 
			// be used as a service.
			Class implClass = config.getEntryAsClass(IMPL_CLASS, new Class[] { IIdentityProvider.class });
			IIdentityProvider provider = (IIdentityProvider)implClass.newInstance();
			// The provider is initialized before it is returned. Any failure here or earlier is
			// wrapped in IdentityComposerConfigurationException, which the throws clause requires
			// to be an IdentityException.
			provider.initialize();
			return provider;
		}
		catch (Exception e) {
			throw new IdentityComposerConfigurationException(e);
		}
	}

}
