/*
 * Builds, for each EObject passed to createAction, the action that brings the client cache in line
 * with that object, or returns null when no action applies. Lookup is by the object's id: an
 * unknown id gets an add action, bundled with resolver and tracker assignment actions when those
 * were supplied. A cached proxy met by a concrete object gets a proxy-resolve action, and a cached
 * concrete object met by a concrete object gets a replace-state action. An incoming proxy produces
 * no action once its id is already cached.
 */
package com.ibm.xmeta.binding.impl;

import com.ibm.xmeta.cache.action.AddObjectToCacheGraphAction;
import com.ibm.xmeta.cache.action.AssignProxyResolverGraphAction;
import com.ibm.xmeta.cache.action.CompositeGraphAction;
import com.ibm.xmeta.cache.action.ReplaceObjectStateGraphAction;
import com.ibm.xmeta.cache.action.ResolveProxyGraphAction;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.graph.GraphActionFactoryException;
import com.ibm.xmeta.emf.graph.IGraphAction;
import com.ibm.xmeta.emf.graph.IGraphActionFactory;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.util.IClientCache;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Graph Action Factory for {@link EObjectCacheManager#replaceObjectStateInClientCache(IClientCache, List, IProxyResolver, XMetaChangeTracker)}
 *
 */
public class ReplaceStateInCacheActionFactory implements IGraphActionFactory
{

    private final IClientCache cache_;
    /**
     * May be null, in which case newly added objects get no resolver action.
     */
    private final IProxyResolver proxyResolver_;
    /**
     * May be null; it is still passed to the add, resolve and replace actions, but no tracker
     * action is then created.
     */
    private final XMetaChangeTracker changeTracker_;
    
    /**
     * Constructor.
     * @param cache         Client Cache      
     * @param proxyResolver Proxy resolver     
     * @param changeTracker Change tracker
     */
    public ReplaceStateInCacheActionFactory(
       final IClientCache cache, final IProxyResolver proxyResolver, 
       final XMetaChangeTracker changeTracker)
    {
        cache_ = cache;
        proxyResolver_ = proxyResolver;
        changeTracker_ = changeTracker;
    }
    
    /**
     * {@inheritDoc}.  
     */
    public IGraphAction createAction(final EObject eObject)
            throws GraphActionFactoryException
    {
        String rid;
        try
        {
            // The id is the cache key; an object without an id attribute aborts the call with a
            // GraphActionFactoryException wrapping the cause.
            rid = EObjectUtils.getEObjectId(eObject);
        }
        catch(IdAttributeNotFoundException e)
        {
            throw new GraphActionFactoryException(e);
        }

        EObject fromCache = cache_.get(rid);
        if(fromCache == null)
        {//object not in the cache
            return createCompositeAction(rid, eObject);
        }
        
        if(EObjectUtils.isProxy(fromCache))
        {
            if(EObjectUtils.isProxy(eObject))
            {//never replace an existing proxy with another proxy.
                return null;
            }
            
            // The resolve action receives both the cached proxy and the incoming concrete object.
            return new ResolveProxyGraphAction(cache_, changeTracker_, fromCache, eObject);
        }
        
        // Reached only when the cached object is concrete.
        if(EObjectUtils.isProxy(eObject))
        {//never replace a concrete object with a proxy
            return null;
        }
        
        // Unlike the merge factory, a concrete cached object is not skipped: when concrete object
        // A is cached under id X and a concrete copy of X arrives, the cached A and the copy both
        // go to this action.
        return new ReplaceObjectStateGraphAction(cache_, changeTracker_, fromCache, eObject);
    }

    /**
     * Builds the action for an object not yet cached: the add action always comes first, then the
     * resolver and tracker actions only when those fields are non-null.
     */
    private IGraphAction createCompositeAction(final String rid, final EObject eObject)
    {
        IGraphAction addAction = new AddObjectToCacheGraphAction(cache_, changeTracker_, rid, eObject);
        // Starts at 1 for the add action and grows by one for each optional action, giving the
        // exact list capacity; with both a resolver and a tracker, count reaches 3.
        int count = 1;

        IGraphAction resolverAction = null;
        if(proxyResolver_ != null)
        {
            resolverAction = new AssignProxyResolverGraphAction(cache_, eObject, proxyResolver_);
            count++;
        }

        IGraphAction trackerAction = null;
        if(changeTracker_ != null)
        {
            trackerAction = new AssignChangeTrackerAction(cache_, eObject, changeTracker_);
            count++;
        }
        
        // With neither a resolver nor a tracker, the add action is returned alone rather than as a
        // one-element composite.
        if(count == 1)
        {            
            return addAction;
        }

        // List order is add, then resolver, then tracker.
        List<IGraphAction> compositeActions = new ArrayList<IGraphAction>(count);
        compositeActions.add(addAction);
        if(resolverAction != null)
        {
            compositeActions.add(resolverAction);
        }
        if(trackerAction != null)
        {
            compositeActions.add(trackerAction);
        }
        return new CompositeGraphAction(compositeActions);
    }
}
