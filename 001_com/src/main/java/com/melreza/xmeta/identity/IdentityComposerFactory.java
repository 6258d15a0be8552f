package com.melreza.xmeta.identity;

import com.ibm.iis.xmeta.client.identity.IdentityComposerConfigurationException;
import com.ibm.iis.xmeta.client.identity.IIdentityComposer;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.IConfiguration;

/**
 * Designates the implementation class of <code>IIdentityComposer</code> which
 * will be loaded into memory as an instance and used by the runtime.
 */
public class IdentityComposerFactory
{
	private static final String IMPL_CLASS_PROP = 
		"IdentityComposerFactory.IdentityComposerImplClass";
	
	/**
	 * Returns the <code>IIdentityComposer</code> implementation configured
	 * in the global configuration.
	 * 
	 * @return an <code>IIdentityComposer</code> implementation instance
	 */
	public static IIdentityComposer createIdentityComposer() 
		throws IdentityComposerConfigurationException
	{
		IConfiguration config = null;
		Class composerImplClass = null;
		IIdentityComposer identityComposer = null;
		try 
		{
			config = ConfigurationFactory.createGlobalConfiguration();
			// The configured class must be assignable to IIdentityComposer. It is instantiated
			// through its no-argument constructor.
			composerImplClass = config.getEntryAsClass(IMPL_CLASS_PROP, 
					new Class[] { IIdentityComposer.class });
			
			// Every call creates a new instance, and nothing is cached.
			identityComposer = (IIdentityComposer) composerImplClass.newInstance();
		}
		catch (Exception e)
		{
			// Configuration, class loading and instantiation failures all surface as this one
			// exception, with the cause kept.
			throw new IdentityComposerConfigurationException(e);
		}
		
		return identityComposer;
	}
	
}
