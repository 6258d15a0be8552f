package com.melreza.xmeta.proxy.impl;

import com.ibm.xmeta.emf.estore.ProxyStrategyContext;
import com.ibm.xmeta.util.config.IConfiguration;

/**
 * A concrete implementation of the 
 * {@link com.melreza.xmeta.proxy.impl.AbstractControlledTraversalProxyStrategy AbstractControllTraversalProxyStrategy}
 * abstract class that returns true for 
 * {@link com.melreza.xmeta.proxy.ProxyStrategyContext ProxyStrategyContexts} that are 
 * <b> not </b> targets of {@link com.melreza.xmeta.emf.util.AbstractControlledReferenceTraversalStrategy 
 * controlled references} <b> unless </b> they are the roots of proxy searches.
 * <p>
 * Usually, instances of this class will be constructed indirectly as a result of 
 * declarations in an <code>xmetaConfig.xml</code> or <code>.props</code> file in the 
 * same directory as <code>xmetaConfig.xml</code> The configuration entry that identifies 
 * controlled reference names <b> must </b> be named <em>SelectiveTraversalProxyStrategy.selectedReferences</em>.
 * 
 */

public class SelectiveTraversalProxyStrategy
	extends AbstractControlledTraversalProxyStrategy
{
	/**
	 * Key read by the configuration constructor. If it is missing or malformed, no references are
	 * controlled, so every non-root object is proxied.
	 */
	static final String SELECTED_REFERENCES_KEY =
		"SelectiveTraversalProxyStrategy.selectedReferences";
	
	private String[] selectedReferenceNames_;
	
	/**
	 * Constructs a SelectiveTraversalProxyStrategy with the specified names
	 * of controlled references.
	 * 
	 * @param selectedReferenceNames 
	 */
	public SelectiveTraversalProxyStrategy(String[] selectedReferenceNames)
	{
		super(selectedReferenceNames);
	}
	
	/**
	 * Constructs a SelectiveTraversalProxyStrategy based on the configuration
	 * provided. Except the configuration entry that identifies controlled reference 
	 * names must be named <em>SelectiveTraversalProxyStrategy.selectedReferences</em>.
	 * 
	 * @param config 
	 */
	public SelectiveTraversalProxyStrategy(IConfiguration config)
	{
		super(config, SELECTED_REFERENCES_KEY);
	}
	
	/* (non-Javadoc)
	 * @see com.melreza.xmeta.proxy.IProxyStrategy#makeProxy(ProxyStrategyContext)
	 */
	public boolean makeProxy(ProxyStrategyContext proxyContext)
	{
		// The root stays inflated even though it was not reached through a controlled reference.
		if(proxyContext.isRoot())
		{
			return false;
		}
		else
		{
			// This is the inverse of RestrictedTraversalProxyStrategy: only targets of controlled
			// references stay inflated, and everything else is proxied.
			return !isControlled(proxyContext);
		}
	}
}
