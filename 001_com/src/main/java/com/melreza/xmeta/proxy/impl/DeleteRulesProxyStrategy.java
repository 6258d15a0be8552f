package com.melreza.xmeta.proxy.impl;

import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyContext;
import com.ibm.xmeta.emf.estore.ProxyStrategyContextReference;
import com.ibm.xmeta.crud.delete.DeleteRuleProviderException;
import com.ibm.xmeta.crud.delete.DeleteRuleType;
import com.ibm.xmeta.crud.delete.DeleteRuleUtil;
import com.ibm.xmeta.crud.delete.IDeleteRuleProvider;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EReference;

/**
 * A proxy strategy that returns true for any object that is not the root 
 * of a proxy search if the search did not travel across an eReference 
 * whose target inflated cascades on delete of its source.
 * 
 */

public class DeleteRulesProxyStrategy implements IProxyStrategy
{
    /**
     * One provider is consulted on every makeProxy call for references that are not container
     * references.
     */
    private IDeleteRuleProvider provider_;
    private static final Logger logger_ = 
        Logger.getLogger(DeleteRulesProxyStrategy.class.getName());

    /**
     * Constructs a DeleteRulesProxyStrategy on the specified IDeleteRuleProvider
     * instance.
     * 
     * @param provider IDeleteRuleProvider instance
     */
    public DeleteRulesProxyStrategy(IDeleteRuleProvider provider)
    {
        provider_ = provider;
    }

	
    /**
     * Returns false if the proxyStrategyContext represents the root of a proxy
     * search or the search reached this object by traversing a reference
     * whose target cascades on delete of its source; returns true otherwise.
     * 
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
            if(ref.isContainerReference())
            {
                // Container references are always proxied, and no delete rule is consulted for
                // them.
                makeProxy = true;
            }
            else
            {
            	EReference eRef = ref.getReference();
            	if(eRef != null)
            	{
            		try
                    {
	            		// A reference that cascades on delete keeps its target inflated; any other
	            		// reference yields a proxy.
	            		boolean dependent =
	                        DeleteRuleUtil.isCascade(
	                            eRef, provider_, DeleteRuleType.DELETE);
	            		makeProxy = !dependent;
                    }
                    catch (DeleteRuleProviderException e)
                    {
                        // Provider failures are logged and the object is proxied, so the search
                        // continues instead of failing.
                        logger_.log(Level.SEVERE, "", e);
                        makeProxy = true;  // handle an error by returning a proxy
                    }
            	}
            	else
            	{
            	    //reached using another means
            	    makeProxy = true;
            	}
            }
        }
        return makeProxy;
    }

    /**
     * Returns false.
     * 
     * @see com.melreza.xmeta.proxy.IProxyStrategy#continueTraversingPastInflatedObjects(ProxyStrategyContext)
     */
    public boolean continueTraversingPastInflatedObjects(ProxyStrategyContext proxyContext)
    {
        // The search stops at objects that are already inflated.
        return false;
    }
}
