/*
 * Proxy strategy that answers false to both questions an IProxyStrategy is asked, whatever the
 * context holds, so it never requests a proxy.
 */
package com.melreza.xmeta.proxy.impl;

import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyContext;

/**
 * An proxy strategy that returns false for all proxyStrategyContexts.
 * 
 */

public class NoProxiesStrategy implements IProxyStrategy
{
	
    /**
     * @see com.melreza.xmeta.proxy.IProxyStrategy#makeProxy(ProxyStrategyContext)
     */
    public boolean makeProxy(ProxyStrategyContext proxyContext)
    {
        // No root or reference check is needed, because every object gets the same answer.
        return false;
    }
	
    /**
     * @see com.melreza.xmeta.proxy.IProxyStrategy#continueTraversingPastInflatedObjects(ProxyStrategyContext)
     */
    public boolean continueTraversingPastInflatedObjects(ProxyStrategyContext proxyContext)
    {
        // The context is ignored here too.
        return false;
    }
}
