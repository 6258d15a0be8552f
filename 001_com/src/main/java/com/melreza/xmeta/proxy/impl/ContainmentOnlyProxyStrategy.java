package com.melreza.xmeta.proxy.impl;

import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyContext;
import com.ibm.xmeta.emf.estore.ProxyStrategyContextReference;

import org.eclipse.emf.ecore.EReference;

/**
 * The ContainmentOnlyProxyStrategy returns true for any object that is not the root 
 * of a proxy search if either (a) the object is the target of a non-null reference 
 * (including a container reference) that is <b> not </b> labeled "containment = true"
 * or (b) the object is the target of a null reference (i.e., it was not visited by
 * traversing a reference at all).
 * <p>
 * This results in the search traversing links from container to content but not 
 * proxying the objects at the other end of those "containment" links.
 * 
 */

public class ContainmentOnlyProxyStrategy implements IProxyStrategy
{
    /**
     * @see com.melreza.xmeta.proxy.IProxyStrategy#makeProxy(ProxyStrategyContext)
     */
    public boolean makeProxy(ProxyStrategyContext proxyContext)
    {
        boolean makeProxy;
        if(proxyContext.isRoot())
        {
            makeProxy = false;
        }
        else
        {
            ProxyStrategyContextReference ref = proxyContext.peekReference();
            // Container references are proxied even though they lead back up the containment tree.
            // The containment flag is checked only for the other references.
            if(ref.isContainerReference())
            {
                makeProxy = true;
            }
            else
            {
                EReference eRef = ref.getReference();
                // A null EReference means the object was reached by some means other than a model
                // reference, and it is proxied.
                if(eRef != null)
                {
                    // Targets of containment references stay inflated; targets of all other
                    // references are proxied.
                    makeProxy = !eRef.isContainment();
                }
                else
                {
                    //reached another way
                    makeProxy = true;
                }
            }
        }
        return makeProxy;
    }
	
    /**
     * @see com.melreza.xmeta.proxy.IProxyStrategy#continueTraversingPastInflatedObjects(ProxyStrategyContext)
     */
    public boolean continueTraversingPastInflatedObjects(ProxyStrategyContext proxyContext)
    {
        // Unlike the other strategies here, this one keeps traversing past objects that are
        // already inflated, so contained objects further down are still visited.
        return true;
    }
}
