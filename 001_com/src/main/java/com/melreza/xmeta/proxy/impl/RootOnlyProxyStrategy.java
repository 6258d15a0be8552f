package com.melreza.xmeta.proxy.impl;

import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyContext;

/**
 * A proxy strategy that proxies every object except for the root of a 
 * proxy search.
 * 
 */

public class RootOnlyProxyStrategy implements IProxyStrategy
{

    /**
     * @see com.melreza.xmeta.proxy.IProxyStrategy#makeProxy(ProxyStrategyContext)
     */
    public boolean makeProxy(ProxyStrategyContext proxyContext)
    {
        //proxy everything except the root
        return !proxyContext.isRoot();
    }
    
    /**
     * @see com.melreza.xmeta.proxy.IProxyStrategy#continueTraversingPastInflatedObjects(ProxyStrategyContext)
     */
    public boolean continueTraversingPastInflatedObjects(ProxyStrategyContext proxyContext)
    {
        // Only the root is inflated, and the search does not continue past objects that are
        // already inflated.
        return false;
    }
}
