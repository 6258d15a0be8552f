package com.melreza.xmeta.proxy.impl;

import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyContext;
import com.ibm.xmeta.emf.estore.ProxyStrategyContextReference;

/**
 * A proxy strategy that does not proxy an object as the root of a proxy
 * search and that does not proxy an object that is the target of a container
 * reference. It proxies any other objects that are not the root of a 
 * proxy search.
 * 
 */

public class ContainerProxyStrategy implements IProxyStrategy
{
    /**
     * @see com.melreza.xmeta.proxy.IProxyStrategy#makeProxy(ProxyStrategyContext)
     */
    public boolean makeProxy(ProxyStrategyContext proxyContext)
    {
        boolean makeProxy = true;
        // The root is tested first. The reference branch below does not check peekReference for
        // null.
        if(proxyContext.isRoot())
        {
            makeProxy = false;
        }
        else
        {
            ProxyStrategyContextReference ref = proxyContext.peekReference();
            // Only a container reference keeps its target inflated. Every other reference,
            // including a containment reference, yields a proxy.
            if(ref.isContainerReference())
            {
                makeProxy = false;
            }
        }
        return makeProxy;
    }
	
    /**
     * @see com.melreza.xmeta.proxy.IProxyStrategy#continueTraversingPastInflatedObjects(ProxyStrategyContext)
     */
    public boolean continueTraversingPastInflatedObjects(ProxyStrategyContext proxyContext)
    {
        return false;
    }
}
