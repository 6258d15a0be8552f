/*
 * Proxy strategy that loads only the root and objects reached through a container link, makes
 * every other reached object a proxy, and never continues traversal past objects already inflated.
 */
package com.ibm.xmeta.emf.estore.proxy;

import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyContext;
import com.ibm.xmeta.emf.estore.ProxyStrategyContextReference;

/**
 * "ContainerOnly" strategy, in which we only traverse past a parent
 * (container) link. 
 */
public class ContainerProxyStrategy implements IProxyStrategy
{
    public boolean makeProxy(ProxyStrategyContext proxyContext)
    {
        boolean makeProxy = true;

        if (proxyContext.isRoot())
            makeProxy = false;
        else {
            ProxyStrategyContextReference ref = proxyContext.peekReference();
            
            // Any other reference, containment or not, leaves makeProxy at true.
            if (ref.isContainerReference())
                makeProxy = false;
        }
        
        return makeProxy;
    }
    
    public boolean continueTraversingPastInflatedObjects(ProxyStrategyContext proxyContext)
    {
        return false;
    }
    
    public String toString()
    {
        return "ContainerOnly";
    }
}
