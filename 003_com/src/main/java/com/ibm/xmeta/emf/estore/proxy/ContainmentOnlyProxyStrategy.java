package com.ibm.xmeta.emf.estore.proxy;

import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyContext;
import com.ibm.xmeta.emf.estore.ProxyStrategyContextReference;

import org.eclipse.emf.ecore.EReference;

/**
 * "ContainmentOnly" strategy, in which we only traverse past "Containment"
 * EReferences. The result (of exercising this strategy) is single-rooted
 * object containment trees in an EMF model.
 */
public class ContainmentOnlyProxyStrategy implements IProxyStrategy
{
    /**
     * The root is loaded. An object reached through a container link becomes a proxy, and one
     * reached through a containment reference is loaded. Any other reference, or one with no
     * EReference, yields a proxy.
     */
    public boolean makeProxy(ProxyStrategyContext proxyContext)
    {
        boolean makeProxy = true;

        if (proxyContext.isRoot())
        {
            makeProxy = false;
        } else
        {
            ProxyStrategyContextReference ref = proxyContext.peekReference();
            if (ref.isContainerReference())
            {
                makeProxy = true;
            } else
            {
                EReference eRef = ref.getReference();
                if (eRef != null)
                {
                    makeProxy = !eRef.isContainment();
                }
            }
        }

        return makeProxy;
    }
    
    /**
     * Keeps traversing past inflated objects, so contained objects below an already loaded one are
     * still visited.
     */
    public boolean continueTraversingPastInflatedObjects(ProxyStrategyContext proxyContext)
    {
        return true;
    }
    
    public String toString()
    {
        return "ContainmentOnly";
    }

}
