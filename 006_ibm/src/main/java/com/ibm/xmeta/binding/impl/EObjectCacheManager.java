package com.ibm.xmeta.binding.impl;

import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.graph.EObjectGraphIteratorException;
import com.ibm.xmeta.emf.graph.EObjectGraphVisitor;
import com.ibm.xmeta.emf.graph.IGraphActionFactory;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.util.IClientCache;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Methods for putting eObject's into the client cache.
 * 
 *
 */
public final class EObjectCacheManager
{

    /**
     * Static helpers only; never instantiated.
     */
    private EObjectCacheManager()
    {
        //not used
    }


    /**
     * Merge objects into the client cache.
     * @param cache       {@link IClientCache}.
     * @param objectsToMerge objects being merged into the cache.
     * @param proxyResolver assigned to cached objects and their contents, if any.
     * @param changeTracker change tracker attached to newly cached objects, if any.
     * @return {@link List} of objects in cache. Although this may not be the
     *   objects in the list provided as input.
     * @throws EObjectCacheManagerException on error.
     */
    public static List<EObject> mergeObjectsIntoClientCache(final IClientCache cache,
                                  final List<EObject> objectsToMerge, final IProxyResolver proxyResolver,
                                  final XMetaChangeTracker changeTracker)
                                  throws EObjectCacheManagerException
    {
        // Merge only adds missing objects and resolves cached proxies; concrete objects already
        // cached stay exactly as they are.
        IGraphActionFactory factory =
            new MergeObjectsToCacheActionFactory(cache, proxyResolver, changeTracker);
        try
        {
            EObjectGraphVisitor.visitGraph(objectsToMerge, factory);
        }
        catch(EObjectGraphIteratorException e)
        {
            // Iterator failures surface as EObjectCacheManagerException with the original kept as
            // cause.
            throw new EObjectCacheManagerException(e);
        }
        
        // Callers must use the returned list: an id already cached maps to the cached instance,
        // not to the input object.
        return getObjectsFromCache(cache, objectsToMerge);
    }
    
    /**
     * Replace state for objects in the client cache.  When existing objects in the
     * cache do not match the objects provided state of existing objects is replaced.
     * @param cache         {@link IClientCache}.
     * @param replacementObjects replacement objects. 
     * @param proxyResolver assigned to new objects and their contents, if any.
     * @param changeTracker change tracker attached to newly cached objects, if any.
     * @return a list of objects from the cache.  Equivalent to the objects provided
     *  however, its possible these are different objects then those provided.
     * @throws EObjectCacheManagerException on error.
     */
    public static List<EObject> replaceObjectStateInClientCache(final IClientCache cache,
       final List<EObject> replacementObjects, final IProxyResolver proxyResolver,
       final XMetaChangeTracker changeTracker) throws EObjectCacheManagerException
    {
        // Unlike merge, a cached concrete object gets its state replaced when the replacement is
        // concrete too.
        IGraphActionFactory factory =
            new ReplaceStateInCacheActionFactory(cache, proxyResolver, changeTracker);
        try
        {
            EObjectGraphVisitor.visitGraph(replacementObjects, factory);
        }
        catch(EObjectGraphIteratorException e)
        {
            throw new EObjectCacheManagerException(e);
        }
        
        return getObjectsFromCache(cache, replacementObjects);
    }
    
    private static List<EObject> getObjectsFromCache(final IClientCache cache,
                                             final List<EObject> objectsToLookup)
                                             throws EObjectCacheManagerException
    {
        // One entry per input object, in input order; duplicates appear twice and an empty input
        // yields an empty list.
        List<EObject> foundObjects = new LinkedList<EObject>();
        for(EObject o : objectsToLookup)
        {
            String rid = null;
            try
            {
                rid = EObjectUtils.getEObjectId(o);
            }
            catch(IdAttributeNotFoundException e)
            {
                // Only the localized message of the missing-id exception is kept; it is not
                // chained as cause.
                throw new  EObjectCacheManagerException("RID not found for eObject " 
                   + o + " " + e.getLocalizedMessage());
            }
            
            // Looked up after the visit, so objects added or resolved by the actions are found
            // here.
            EObject foundObject = cache.get(rid);
            foundObjects.add(foundObject);
        }
        
        return foundObjects;
    }
}
