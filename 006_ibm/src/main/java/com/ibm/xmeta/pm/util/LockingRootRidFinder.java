package com.ibm.xmeta.pm.util;

import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.persistence.IPersistence;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;

/** Determines in which eclass hierarchy an object belongs. */
public class LockingRootRidFinder {

    /** 
     * Maps each visited rid to its container rid.
     * The value is null for rootOfLocking objects, for objects without a container,
     * and for objects whose container is neither a rootOfLocking nor a lockedByRoot object.
     */
    private Map<String, String> ridToContainerRidMap_;

    /**
     * Builds the rid to container rid map for the passed in lockedByRootRids.
     * 
     * @param lockedByRootRids
     *            is the list of rids that were stored in the change log
     * @throws PersistenceException 
     */
    public LockingRootRidFinder(List<String> lockedByRootRids, IPersistence persistence, IRIDResolver ridResolver,
                                                              IContainerRidCache containerRidCache)
            throws PersistenceException  {

        // Rids are grouped by EClass so each group can be resolved together.
        Map<EClass, List<String>> eClassToRidMap = PersistenceUtils.buildEClassToRidMap(lockedByRootRids, ridResolver);
        ridToContainerRidMap_ = new HashMap<String, String>();
        buildContainerRidMap(eClassToRidMap, persistence, ridResolver, containerRidCache);
    }

    /**
     * Finds the rootOfLocking rid to which this LockedByRoot business object belongs.
     */
    public String getLockingRootRid(String rid) {
        // A null or absent entry means rid is its own locking root. Otherwise the chain is
        // followed upward; for example, A→B and B→null gives B for A.
        String containerRid = ridToContainerRidMap_.get(rid);
        if (containerRid == null) {
            return rid;
        } else {
            return getLockingRootRid(containerRid);
        }
    }

    /** Recursive function that builds ridToContainerRidMap_ through multiple repository calls. */
    private void buildContainerRidMap(Map<EClass, List<String>> eClassToRidMap,
                                          IPersistence persistence, IRIDResolver ridResolver,
                                          IContainerRidCache containerRidCache)
            throws PersistenceException {

        // Works one containment level at a time. Container rids from all classes are gathered into
        // a set so each is resolved once at the next level.
        Set<String> nextContainerRids = new HashSet<String>();
        for (Map.Entry<EClass, List<String>> entry : eClassToRidMap.entrySet()) {
            EClass eClass = entry.getKey();
            List<String> rids = entry.getValue();
            Collection<String> containerRids = putRidsIntoContainerRidMap(eClass, rids, containerRidCache,
                                                                          ridResolver, persistence);
            nextContainerRids.addAll(containerRids);
        }
        // Repository results can map a rid to a null container; that null must not be resolved as
        // a rid.
        nextContainerRids.remove(null);

        // Recursion ends when a level yields no container to resolve.
        if (nextContainerRids.isEmpty()) {
            return;
        } else {
            eClassToRidMap = PersistenceUtils.buildEClassToRidMap(nextContainerRids, ridResolver);
            buildContainerRidMap(eClassToRidMap, persistence, ridResolver, containerRidCache);
        }
    }

    /**
     * Add the rids inside eClass into ridToContainerRidMap_.
     *
     * @return a set of unknown container rid.
     */
    private Collection<String> putRidsIntoContainerRidMap(EClass eClass, List<String> rids,
                                                            IContainerRidCache containerRidCache,
                                                            IRIDResolver ridResolver,
                                                            IPersistence persistence)
            throws PersistenceException {

        Collection<String> nextContainerRids = new HashSet<String>();
        // A rootOfLocking object is its own root, so its chain ends here.
        if (AnnotationUtils.isRootOfLocking(eClass)) {
            for (String rid : rids) {
                ridToContainerRidMap_.put(rid, null);
            }
        } else if (AnnotationUtils.isLockedByRoot(eClass)) {
            // Determine if these objects belong to a locking root by determining the container
            // eclass and seeing if it is a locked by root or rootOfLocking object
            List<String> ridsToLoad = new ArrayList<String>(rids.size());
            for (String rid : rids) {
                // Cache hits avoid a repository call. Misses are collected and loaded together in
                // one query below.
                IContainerRidCache.ContainerRidValue cachedContainerRid = containerRidCache.get(rid);
                if (cachedContainerRid == null) {
                    ridsToLoad.add(rid);
                    continue;
                }
                String containerRid = cachedContainerRid.getValue();
                if (containerRid == null) {
                    //the object has no container
                    ridToContainerRidMap_.put(rid, null);
                    continue;
                }

                EClass containerClass = PersistenceUtils.getEClassForRid(containerRid, ridResolver);
                // A container outside the locking hierarchy ends the chain, so this rid becomes
                // its own root.
                if (!(AnnotationUtils.isLockedByRoot(containerClass) || AnnotationUtils
                        .isRootOfLocking(containerClass))) {
                    // The change log object is not part of a higher structure
                    // (first container is not a rootOfLocking nor lockedByRoot object)
                    ridToContainerRidMap_.put(rid, null);
                    continue;
                }
                ridToContainerRidMap_.put(rid, containerRid);
                nextContainerRids.add(containerRid);
            }
            if(ridsToLoad.size() > 0) {
                // Container rids loaded here are queued without the annotation check applied to
                // cached ones. They are classified by EClass at the next level, where a container
                // of neither kind throws.
                Map<String, String> tempMap = persistence.getContainerRidsFromRepository(ridsToLoad, eClass, ForUpdate.ALL);

                ridToContainerRidMap_.putAll(tempMap);

                nextContainerRids.addAll(tempMap.values());
            }
        } else {
            // Only rootOfLocking or lockedByRoot classes may reach this method; any other class is
            // an error.
            String msg = "LockedByRoot object is not annotated as lockedByRoot. This should never happen. \nEClass: " 
                         + eClass + "\nrids: " + rids;
            throw new PersistenceException(msg);
        }
        return nextContainerRids;
    }
}
