/*
 * Builds an InternalLockRequest from a set of EObjects by walking their containment trees and
 * following their locking annotations. An object marked as a root of locking is locked itself, and
 * its whole subtree is checked: the subtree's objects pass through the staleness filter, and each
 * non-proxy one that names a locking root must name this root's rid. An object locked by its root
 * climbs up through its containers to that root. An unannotated object is locked, and the walk
 * goes down one level into its children. Candidates collect in a Context and become lock and
 * staleness entries; failures are wrapped in InternalLockRequestFactoryException.
 */
package com.ibm.xmeta.crud;

import com.ibm.iis.xmeta.client.option.StalenessCheckFilterSet;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.exception.LockingRootInconsistentException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class InternalLockRequestFactory {

    
    private InternalLockRequestFactory() {
        
    }
    
    public static InternalLockRequest createInternalLockRequest(Collection<EObject> eObjectsToLock) throws InternalLockRequestFactoryException {
        return createInternalLockRequest(eObjectsToLock, StalenessCheckFilterSet.CHECK_ALL);
    }
    
    public static InternalLockRequest createInternalLockRequest(Collection< ? extends EObject> eObjectsToLock, StalenessCheckFilterSet stalenessCheckFilters) throws InternalLockRequestFactoryException {

        // These are sets, so an object reached along several paths is recorded once; their
        // iteration order, and so the entry order, is not the input order.
        Collection<EObject> lockCandidates = new HashSet<EObject>();
        Collection<EObject> stalenessCandidates = new HashSet<EObject>();

        // A null filter set means the same as CHECK_ALL.
        if (stalenessCheckFilters == null) {
            stalenessCheckFilters = StalenessCheckFilterSet.CHECK_ALL;
        }
        
        Context context = new Context(lockCandidates, stalenessCandidates, stalenessCheckFilters);
        
        try {
            findLockAndStalenessCandidates(context, eObjectsToLock);
        }
        catch (LockingRootInconsistentException e) {
            throw new InternalLockRequestFactoryException(e);
        }
        
        InternalLockRequest request = new InternalLockRequest();
        
        try {
            // Lock candidates are added first, then staleness candidates; an object without an id
            // attribute aborts the whole build, and no partial request is returned.
            request.addLockCandidates(lockCandidates);
            request.addStalenessCandidates(stalenessCandidates);
        }
        catch (IdAttributeNotFoundException e) {
            throw new InternalLockRequestFactoryException(e);
        }
        
        return request;
    }

    private static void findLockAndStalenessCandidates(Context context, Collection< ? extends EObject> eObjectsToLock) throws LockingRootInconsistentException, InternalLockRequestFactoryException {
        
        Iterator< ? extends EObject> eObjectIter = eObjectsToLock.iterator();
        while (eObjectIter.hasNext()) {
            EObject eObject = eObjectIter.next();
            
            // Example: root A contains B and C, both locked by root. Given {B, C}, B climbs to A,
            // so A is added and its subtree checked. C also climbs to A, which is already present
            // and skipped, so the lock candidates end as {A}.
            if (AnnotationUtils.isRootOfLocking(eObject)) {
                addRootOfLockingCandidate(context, eObject);
            }
            else if (AnnotationUtils.isLockedByRoot(eObject)) {
                // recursively climb up the containment hierarchy until we find the root of locking.
                EObject container = eObject.eContainer();
                if (container == null) {
                    // @LockedByRoot object without a container: treat it like a root of locking.
                    addRootOfLockingCandidate(context, eObject);
                }
                else {
                    // If the container is neither a root nor locked by root, the climb stops and
                    // this object stands in as its own root. This also covers a locked-by-root
                    // child met while walking down from an unannotated parent.
                    if (AnnotationUtils.isRootOfLocking(container) || AnnotationUtils.isLockedByRoot(container)) {
                        Collection<EObject> containersToLock = Collections.singleton( container);
                        findLockAndStalenessCandidates(context, containersToLock);
                    }
                    else {
                        // @LockedByRoot object without a root of locking container: again, treat it like a root of locking.
                        addRootOfLockingCandidate(context, eObject);
                    }
                }
            }
            else {
                // recursively climb down the containment hierarchy until we encounter a root of locking
                context.getLockCandidates().add(eObject);
                // Only direct children are taken, and the recursive call classifies each one
                // again: a root child ends the descent on its branch, while an unannotated child
                // continues it.
                Collection<EObject> containedObjects = getContainedObjectsWithoutInflating(eObject);
                findLockAndStalenessCandidates(context, containedObjects);
            }
        }
    }
    
    private static void addRootOfLockingCandidate(Context context, EObject eObject) throws LockingRootInconsistentException, InternalLockRequestFactoryException {

        // This test keeps a subtree from being checked twice when several objects climb to the
        // same root; the root itself never becomes a staleness candidate, only its contained
        // objects.
        if (context.getLockCandidates().contains(eObject)) {
            // already processed this subtree
            return;
        }

        context.getLockCandidates().add(eObject);
        Collection<EObject> containedObjects = getAllContainedObjectsWithoutInflating(eObject);
        identifyStalenessCandidates(context, containedObjects);
        try {
            validateLockingRootRids(containedObjects, EObjectUtils.getEObjectId(eObject));
        }
        catch (IdAttributeNotFoundException e) {
            throw new InternalLockRequestFactoryException(e);
        }
    }

    private static void identifyStalenessCandidates(Context context, Collection<EObject> containedObjects) {
        
        // With checking disabled, no staleness candidates are added, but the caller still runs the
        // rid validation.
        if (!context.getStalenessCheckFilters().isCheckingEnabled()) {
            return;
        }
        
        Collection<EObject> filteredStalenessCandidates = new ArrayList<EObject>();
        Iterator<EObject> containedIter = containedObjects.iterator();
        while (containedIter.hasNext()) {
            EObject eObject = containedIter.next();
            if (context.getStalenessCheckFilters().requiresStalenessCheck(eObject)) {
                filteredStalenessCandidates.add(eObject);
            }
        }
        
        context.getStalenessCandidates().addAll(filteredStalenessCandidates);
    }

    /**
     * Proxies and objects whose locking root rid is null are skipped. The first object naming
     * another root, such as R2 under a root held in memory as R1, throws, and the build fails.
     */
    private static void validateLockingRootRids(Collection<EObject> containedObjects, String rootRidInMemory) throws LockingRootInconsistentException {

        Iterator<EObject> containedIter = containedObjects.iterator();
        while (containedIter.hasNext()) {
            EObject containedObject = containedIter.next();
            if (!EObjectUtils.isProxy(containedObject)) {
                String rootRidAttribute = EObjectUtils.getLockingRootRid(containedObject);
                if (rootRidAttribute != null) {
                    if (!rootRidAttribute.equals(rootRidInMemory)) {
                        // mismatch!!!
                        throw new LockingRootInconsistentException("The object's locking root rid attribute is " +
                                rootRidAttribute +
                                " but the locking root " +
                                "object in memory has the following RID: " +
                                rootRidInMemory +
                                ". The object cannot be locked.");
                    }
                }
            }
        }
    }

    private static Collection<EObject> getContainedObjectsWithoutInflating(EObject eObject) {
        Collection<EObject> containedObjects = new HashSet<EObject>();
        getContainedObjectsWithoutInflating(eObject, containedObjects, WhichContainedObjects.ONE_LEVEL);
        return containedObjects;
    }
    
    private static Collection<EObject> getAllContainedObjectsWithoutInflating(EObject eObject) {
        Collection<EObject> containedObjects = new HashSet<EObject>();
        getContainedObjectsWithoutInflating(eObject, containedObjects, WhichContainedObjects.ALL);
        return containedObjects;
    }

    private static void getContainedObjectsWithoutInflating(EObject eObject, Collection<EObject> containedObjects, WhichContainedObjects whichContainedObjects) {
        
        // The features of a proxy are never read, so its contents are not listed; the parent still
        // adds the proxy itself before this check stops the descent.
        if (EObjectUtils.isProxy(eObject)) {
            return;
        }

        List<EReference> containmentRefs = eObject.eClass().getEAllContainments();
        Iterator<EReference> containmentRefIter = containmentRefs.iterator();
        while (containmentRefIter.hasNext()) {
            EReference ref = containmentRefIter.next();
            // Single and many-valued containments are handled separately; a null single value
            // matches neither branch and is ignored.
            Object refVal = eObject.eGet(ref);
            if (refVal instanceof EObject) {
                containedObjects.add((EObject) refVal);
                // ONE_LEVEL collects only direct children; ALL recurses so that the set holds
                // every descendant reachable without entering a proxy.
                if (whichContainedObjects == WhichContainedObjects.ALL) {
                    getContainedObjectsWithoutInflating((EObject) refVal, containedObjects, whichContainedObjects);
                }
            }
            else if (refVal instanceof Collection<?>) {
                containedObjects.addAll((Collection<EObject>) refVal);
                Iterator<EObject> refdObjIter = ((Collection<EObject>) refVal).iterator();
                while (refdObjIter.hasNext()) {
                    EObject refdObj = refdObjIter.next();
                    containedObjects.add(refdObj);
                    if (whichContainedObjects == WhichContainedObjects.ALL) {
                        getContainedObjectsWithoutInflating(refdObj, containedObjects, whichContainedObjects);
                    }
                }
            }
        }
    }
    
    /**
     * Two instances compared by identity stand for the traversal depth and are used like an enum.
     */
    private static class WhichContainedObjects {
        public static WhichContainedObjects ALL = new WhichContainedObjects();
        public static WhichContainedObjects ONE_LEVEL = new WhichContainedObjects();
    }
    
    /**
     * Holds the two candidate sets and the filter set for one build, so the recursive methods
     * share them.
     */
    private static class Context {
        
        private Collection<EObject> lockCandidates_;
        
        private Collection<EObject> stalenessCandidates_;
        
        private StalenessCheckFilterSet stalenessCheckFilters_;
        
        public Context(Collection<EObject> lockCandidates, Collection<EObject> stalenessCandidates, StalenessCheckFilterSet stalenessCheckFilters) {
            
            lockCandidates_ = lockCandidates;
            stalenessCandidates_ = stalenessCandidates;
            stalenessCheckFilters_ = stalenessCheckFilters;
        }
        
        public Collection<EObject> getLockCandidates() {
            return lockCandidates_;
        }
        
        public Collection<EObject> getStalenessCandidates() {
            return stalenessCandidates_;
        }
        
        public StalenessCheckFilterSet getStalenessCheckFilters() {
            return stalenessCheckFilters_;
        }
    }
}
