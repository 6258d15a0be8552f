package com.ibm.xmeta.identity;

import com.ibm.iis.xmeta.client.identity.IIdentityComposer;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.identity.IdentityComposerConfigurationException;
import com.ibm.iis.xmeta.client.identity.IdentityException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.IConfiguration;

import java.lang.reflect.Constructor;

/**
 * 
 * This class creates the respective implementation of the IIdentity Composer
 * class. To create a different implementation of the IIdentity Composer class
 * add the <b>IdentityComposerFactory.IdentityComposerImplClass</b> 
 * property in the global configuration with the value being the fully qualified name of your class
 * <pre>
 *    {@link #createIdentityComposer(IIdentityProvider)}
 * </pre>
 * 
 */
public final class IdentityFactory {
	
	private static final String COMPOSER_IMPL_CLASS = "IdentityComposerFactory.IdentityComposerImplClass";
	
	/**
	 * Static factory only; never instantiated.
	 */
	private IdentityFactory(){
	}
	
	/**
	 * Obtain an reference to an IdentityComposer instance.
	 * 
	 * @param provider the provider for the identity definitions
	 * @return the identity composer
	 */
	public static IIdentityComposer createIdentityComposer(IIdentityProvider provider) throws IdentityException {
		IConfiguration config = null;
		Class<? extends IIdentityComposer> composerImplClass = null; 
		IIdentityComposer identityComposer = null;
		try {
			config = ConfigurationFactory.getGlobalConfiguration();
			// The configured class must implement IIdentityComposer; DefaultIdentityComposer is
			// the fallback given to the lookup.
			composerImplClass = config.getEntryAsClass(
                 COMPOSER_IMPL_CLASS, IIdentityComposer.class, DefaultIdentityComposer.class);
			
			// The class needs a public constructor that takes exactly one IIdentityProvider.
			Constructor<? extends IIdentityComposer> ctor = 
				composerImplClass.getConstructor(
						new Class[]{IIdentityProvider.class});
			
			identityComposer = ctor.newInstance(new Object[]{provider});
			
			return identityComposer;
		} catch(Exception e){
			throw new IdentityComposerConfigurationException(e);
          }
	}
}
