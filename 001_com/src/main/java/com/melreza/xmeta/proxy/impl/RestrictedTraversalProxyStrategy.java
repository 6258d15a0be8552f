package com.melreza.xmeta.proxy.impl;

import com.ibm.xmeta.emf.estore.ProxyStrategyContext;
import com.ibm.xmeta.util.config.IConfiguration;

/**
 * A concrete implementation of an 
 * {@link com.melreza.xmeta.proxy.impl.AbstractControlledTraversalProxyStrategy AbstractControllTraversalProxyStrategy}
 * that returns true for all {@link com.melreza.xmeta.proxy.ProxyStrategyContext ProxyStrategyContexts} that represent 
 * objects that are the target of a reference that is controlled by this instance (by virtue of the 
 * {@link com.melreza.xmeta.emf.util.AbstractControlledReferenceTraversalStrategy
 * AbstractControlledReferenceTraversalStrategy} behavior of this instance).
 * <p>
 * Usually, instances of this class will be constructed indirectly as a result of 
 * declarations in an <code>xmetaConfig.xml</code> or <code>.props</code> file in the 
 * same directory as <code>xmetaConfig.xml</code> The configuration entry that identifies 
 * controlled reference names must be named <em>RestrictedTraversalProxyStrategy.restrictedReferences</em>.
 * 
 */

public class RestrictedTraversalProxyStrategy
	extends AbstractControlledTraversalProxyStrategy
{
	/**
	 * Key read by the configuration constructor. If it is missing or malformed, no references are
	 * controlled and makeProxy always returns false.
	 */
	static final String RESTRICTED_REFERENCES_KEY =
		"RestrictedTraversalProxyStrategy.restrictedReferences";
	
	/**
	 * Constructs a RestrictedTraversalProxyStrategy with the specified
	 * names of controlled references.
	 * 
	 * @param restrictedReferenceNames
	 */
	public RestrictedTraversalProxyStrategy(String[] restrictedReferenceNames)
	{
		super(restrictedReferenceNames);
	}
	
	/**
	 * Constructs a RestrictedTraversalProxyStrategy based on the configuration
	 * provided. Except the configuration entry that identifies controlled reference 
	 * names must be named <em>RestrictedTraversalProxyStrategy.restrictedReferences</em>.
	 * 
	 * @param config
	 */
	public RestrictedTraversalProxyStrategy(IConfiguration config)
	{
		super(config, RESTRICTED_REFERENCES_KEY);
	}

	/**
	 * @see com.melreza.xmeta.proxy.IProxyStrategy#makeProxy(ProxyStrategyContext)
	 */
	public boolean makeProxy(ProxyStrategyContext proxyContext)
	{
		// There is no root test here. A context whose peekReference is null yields false, so such
		// an object stays inflated. Only targets of controlled references are proxied.
		return isControlled(proxyContext);
	}

}
