/*
 * Decides which objects reached from a root are loaded and which are left as proxies, by measuring
 * how far the reference path has strayed from pure containment. The root and objects reached only
 * through containment references are loaded, and traversal keeps going past inflated objects only
 * on such paths. Once a container link or non-containment reference appears, each remaining step
 * counts toward a depth compared with the configured limit. Beyond the limit the object is
 * proxied; within it the object is loaded unless the last reference's opposite is navigate-only.
 */
package com.ibm.xmeta.emf.estore.proxy;

import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyContext;
import com.ibm.xmeta.emf.estore.ProxyStrategyContextReference;
import com.ibm.xmeta.emf.util.EObjectUtils;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EReference;

/**
 * A proxy strategy that traverses containment and, beyond the containment
 * path, non-containment references up to a given depth.
 */
public class ContainmentPlusDepthProxyStrategy implements IProxyStrategy
{
    private final int depth_;

    public ContainmentPlusDepthProxyStrategy(int depth)
    {
        depth_ = depth;
    }

    public boolean makeProxy(ProxyStrategyContext proxyContext)
    {
        boolean makeProxy = true;
        List<ProxyStrategyContextReference> list;

        if (proxyContext.isRoot())
        {
            makeProxy = false;
        } else
        {
            list = proxyContext.getRefList();
        	// Example with depth_ 1: path [containment, non-containment] gives depth 1, so the
        	// object is loaded; one more step gives 2 and a proxy.
        	int depth = getDepth(list);
        	if (depth == 0)  // containment to this object... no proxy
        	{
        		makeProxy = false;
        	}
        	else if (depth > depth_)  // beyond the allowed depth... make proxy
        	{
        		makeProxy = true;
        	}
        	else // within the allowed depth: (depth <= depth_)
        	{
        		boolean oppositeIsNavigateOnly = false;
        		// Only the last reference on the path is checked for a navigate-only opposite; a
        		// container reference skips the check and is loaded.
        		ProxyStrategyContextReference ref = proxyContext.peekReference();
        		if (!ref.isContainerReference())
        		{
        			EReference eRef = ref.getReference();
        			if ((eRef != null) && (eRef.getEOpposite() != null)
        					&& EObjectUtils.isNavigateOnly(eRef.getEOpposite()))
        			{
        				oppositeIsNavigateOnly = true;
        			}
        		}
        		if (oppositeIsNavigateOnly)
        		{
        			makeProxy = true;
        		}
        		else
        		{
        			makeProxy = false;
        		}
        	}
        }
        
        return makeProxy;
    }

    private int getDepth(List<ProxyStrategyContextReference> refList)
    {
        // Once the walk leaves containment it never returns, because the flag is only updated
        // while still true; a null reference or a container link also ends it.
        boolean checkingContainment = true;
    	int depth = 0;

    	Iterator<ProxyStrategyContextReference> it = refList.iterator();
        while (it.hasNext())
        {
            ProxyStrategyContextReference ref =
                it.next();
            if (checkingContainment)
            {
            	if (ref.isContainerReference())
            	{
            		checkingContainment = false;
            	}
            	else
            	{
                	EReference eRef = ref.getReference();
                	if (eRef != null)
                	{
                		checkingContainment = eRef.isContainment();
                	}
                	else
                	{
                		checkingContainment = false;
                	}
            	}
            }
            // The reference that breaks containment is itself counted, so [containment,
            // non-containment, anything] yields 2.
            if (!checkingContainment)
            {
            	depth++;
            }
        }
        
    	return depth;
    }
    
    public boolean continueTraversingPastInflatedObjects(ProxyStrategyContext proxyContext)
    {
        if (proxyContext.isRoot())
        {
            return true;
        }
        else
        {
        	List<ProxyStrategyContextReference> refList = proxyContext.getRefList();
        	int depth = getDepth(refList);
        	if (depth == 0)  // containment to this object... keep traversing
        	{
        		return true;
        	}
        	else // stop going down this path (depth > 0)
        	{
        		return false;
        	}
        }        
    }

    public String toString()
    {
        return "ContainmentPlusDepth" + depth_;
    }

}
