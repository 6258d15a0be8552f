package com.melreza.xmeta.crud;

import com.ibm.iis.xmeta.client.option.StalenessCheckFilterSet;
import com.melreza.xmeta.emf.util.ECoreUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.exception.LockingRootInconsistentException;
import com.melreza.xmeta.emf.util.XMetaClassAnnotationUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Splits objects into lock candidates and staleness candidates, following the locking-root
 * annotations on their classes.
 */
public class InternalLockRequestFactory
{
    public static InternalLockRequest createInternalLockRequest(Collection<EObject> eObjectsToLock)
        throws InternalLockRequestFactoryException
    {
        // With no filter given, every contained object of a locking root is checked for staleness.
        return createInternalLockRequest(eObjectsToLock,
            StalenessCheckFilterSet.CHECK_ALL);
    }

    /**
     * This factory method sorts out which objects within "eObjectsToLock" require locking and which require staleness
     * checking only. In the case of locking objects, the list of objects to lock are sent to persistent storage with
     * a request that the locks be set (if currently unlocked).  In the case of staleness checking, each object is
     * checked for staleness in the middleware.  When each object is checked for staleness in this manner, the
     * in-memory lock id is compared to the lock
     * id in persisted storage.  Each object is finally added to the request
     * as either an objectToBeLocked or an objectToBeCheckedForStaleness.
     *
     * @param eObjectsToLock A collection of EMF objects that are to be checked/locked
     * @param stalenessCheckFilters Filters deciding which contained objects need a staleness check; null checks all
     * @return An InternalLockRequest
     * @throws InternalLockRequestFactoryException
     */
    public static InternalLockRequest createInternalLockRequest(
        Collection<? extends EObject> eObjectsToLock,
        StalenessCheckFilterSet stalenessCheckFilters)
        throws InternalLockRequestFactoryException
    {
        // Hash sets mean an object reached by several paths is added only once. Insertion order is
        // not kept.
        Collection<EObject> lockCandidates = new HashSet<EObject>();
        Collection<EObject> stalenessCandidates =  new HashSet<EObject>();
        if (stalenessCheckFilters == null)
        {
            stalenessCheckFilters = StalenessCheckFilterSet.CHECK_ALL;
        }
        Context context = new Context(lockCandidates, stalenessCandidates, stalenessCheckFilters);

        try
        {
            findLockAndStalenessCandidates(context, eObjectsToLock);
        }
        catch (LockingRootInconsistentException e)
        {
            // Wrap the LockingRootInconsistentException so we don't leak any undeclared exceptions.
            throw new InternalLockRequestFactoryException(e);
        }

        InternalLockRequest request = new InternalLockRequest();
        try
        {
            // Any object without an id attribute fails the whole call. No partial request is
            // returned.
            request.addLockCandidates(lockCandidates);
            request.addStalenessCandidates(stalenessCandidates);
        }
        catch (IdAttributeNotFoundException e)
        {
            // Wrap the IdAttributeNotFound exception so we don't leak the undeclared exception.
            //
            throw new InternalLockRequestFactoryException(e);
        }
        return request;
    }

    private static void findLockAndStalenessCandidates(Context context,
        Collection<? extends EObject> eObjectsToLock)
        throws LockingRootInconsistentException,
               InternalLockRequestFactoryException
    {
        for (Iterator<? extends EObject> i = eObjectsToLock.iterator();
            i.hasNext();)
        {
            // There are three cases. A locking root locks itself and its subtree. An object locked
            // by its root climbs up to that root. Any other object is locked by itself and its
            // direct children are classified in turn.
            EObject eObject = (EObject) i.next();
            if (isRootOfLocking(eObject))
            {
                addRootOfLockingCandidate(context, eObject);
            }
            else if (isLockedByRoot(eObject))
            {
                // Objects locked by a root are never added themselves. Only the root they lead to
                // is added.
                EObject container = eObject.eContainer();
                if (container == null)
                {
                    // There is no container. Just lock the object as if it
                    // were a root so downstream logic will work.
                    //
                    addRootOfLockingCandidate(context, eObject);
                }
                else if (isRootOfLocking(container) ||
                         isLockedByRoot(container))
                {
                    // Go up the chain until we get to the root. Note that the
                    // root may not be a container.
                    //
                    findLockAndStalenessCandidates(context,
                        Collections.singleton(container));
                }
                else
                {
                    // Basically, we have an object with a lockRoot attribute whose
                    // container is not a lockRoot. That is a data consistency issue,
                    // so treat the object itself as the root.
                    //
                    addRootOfLockingCandidate(context, eObject);
                }
            }
            else
            {
                // This is an object for which we have to send the lock request to
                // server.

                context.getLockCandidates().add(eObject);

                //recurse through containees as well
                Collection<EObject> containedObjects =
                    getContainedObjectsWithoutInflating(eObject);
                // Each direct child goes through the same three-way test. The walk follows
                // containment depth one level at a time.
                findLockAndStalenessCandidates(context, containedObjects);
            }
        }
    }

    private static void addRootOfLockingCandidate(Context context,
        EObject eObject)
        throws LockingRootInconsistentException, InternalLockRequestFactoryException
    {
        // Several children of the same root climb to it. This check stops the subtree from being
        // collected and validated again.
        if (context.getLockCandidates().contains(eObject))
        {
            return;
        }
        context.getLockCandidates().add(eObject);

        // collect the whole containment tree below the locking root
        Collection<EObject> containedObjects = getAllContainedObjectsWithoutInflating(eObject);

        // Staleness candidates are recorded before validation. A validation failure still aborts
        // the whole request, so no partial result is returned.
        identifyStalenessCandidates(context, containedObjects);

        try
        {
            String rootRid = ECoreUtils.getEObjectId(eObject);
            validateLockingRootRids(containedObjects, rootRid);
        }
        catch (IdAttributeNotFoundException e)
        {
            // Wrap this exception so we don't leak the undeclared exception.
            //
            throw new InternalLockRequestFactoryException(e);
        }
    }

    private static void identifyStalenessCandidates(Context context,
        Collection<EObject> containedObjects)
    {
        // When checking is disabled, a root's descendants never become staleness candidates. The
        // root itself is still locked.
        if (!context.getStalenessCheckFilters().isCheckingEnabled())
        {
            return;
        }
        // keep only the contained objects the filters want checked
        Collection<EObject> filteredStalenessCandidates = new ArrayList<EObject>();
        for (Iterator<EObject> i = containedObjects.iterator(); i.hasNext();)
        {
            EObject eObject = i.next();
            if (context.getStalenessCheckFilters().requiresStalenessCheck(eObject))
            {
                filteredStalenessCandidates.add(eObject);
            }
        }
        context.getStalenessCandidates().addAll(filteredStalenessCandidates);
    }

    private static void validateLockingRootRids(Collection<EObject> containedObjects, String rootRidInMemory)
        throws LockingRootInconsistentException
    {
        for (Iterator<EObject> i = containedObjects.iterator(); i.hasNext();)
        {
            EObject containedObject = i.next();
            // Proxies are skipped, and a null locking-root RID is accepted. Only a non-null value
            // that differs from the root's RID fails.
            if (!ECoreUtils.isProxy(containedObject))
            {
                String rootRidAttribute = ECoreUtils.getLockingRootRid(containedObject);
                if ((rootRidAttribute != null) &&
                    !rootRidAttribute.equals(rootRidInMemory))
                {
                    throw new LockingRootInconsistentException("The object's locking root rid attribute is "
                        + rootRidAttribute
                        + " but the locking root "
                        + "object in memory has the following RID: " + rootRidInMemory
                        + ". The object cannot be locked.");
                }
            }
        }
    }

    private static Collection<EObject> getContainedObjectsWithoutInflating(EObject eObject)
    {
        Collection<EObject> containedObjects = new HashSet<EObject>();
        getContainedObjectsWithoutInflating(eObject, containedObjects, WhichContainedObjects.ONE_LEVEL);
        return containedObjects;
    }
    private static Collection<EObject> getAllContainedObjectsWithoutInflating(EObject eObject)
    {
        Collection<EObject> containedObjects = new HashSet<EObject>();
        getContainedObjectsWithoutInflating(eObject, containedObjects, WhichContainedObjects.ALL);
        return containedObjects;
    }
    /**
     * The two instances are sentinels compared by identity with ==. A new instance would match
     * neither mode.
     */
    private static class WhichContainedObjects
    {
        public static WhichContainedObjects ALL = new WhichContainedObjects();
        public static WhichContainedObjects ONE_LEVEL = new WhichContainedObjects();
    }
    private static void getContainedObjectsWithoutInflating(EObject eObject,
        Collection<EObject> containedObjects,
        WhichContainedObjects whichContainedObjects)
    {
        // A proxy yields no children, so its contents are never traversed. The proxy itself can
        // still be added by its parent.
        if (ECoreUtils.isProxy(eObject))
        {
            return;
        }

        List<EReference> containmentRefs = eObject.eClass().getEAllContainments ();

        for (Iterator<EReference> it = containmentRefs.iterator(); it.hasNext();)
        {
            EReference ref = it.next();

            // A single-valued containment that is unset gives null. It matches neither branch and
            // is skipped.
            Object refVal = eObject.eGet(ref);

            if (refVal instanceof EObject)
            {
                containedObjects.add((EObject) refVal);

                // In ONE_LEVEL mode only direct children are collected. In ALL mode the walk
                // recurses through the whole containment tree.
                if (whichContainedObjects == WhichContainedObjects.ALL)
                {
                    getContainedObjectsWithoutInflating((EObject) refVal, containedObjects, whichContainedObjects);
                }
            }
            else if (refVal instanceof Collection)
            {
                containedObjects.addAll((Collection) refVal);

                for (Iterator it2 = ((Collection) refVal).iterator(); it2.hasNext();)
                {
                    EObject refdObj = (EObject) it2.next();

                    containedObjects.add(refdObj);

                    if (whichContainedObjects == WhichContainedObjects.ALL)
                    {
                        getContainedObjectsWithoutInflating(refdObj, containedObjects, whichContainedObjects);
                    }
                }
            }
        }
    }

    private static boolean isLockedByRoot(EObject eObject)
    {
        return XMetaClassAnnotationUtils.isLockedByRoot(eObject);
    }

    private static boolean isRootOfLocking(EObject eObject)
    {
        return XMetaClassAnnotationUtils.isRootOfLocking(eObject);
    }

    /**
     * Holds the shared mutable sets and filters for one factory call. The recursive steps add to
     * it in place.
     */
    private static class Context
    {
        private Collection<EObject> lockCandidates_;
        private Collection<EObject> stalenessCandidates_;
        private StalenessCheckFilterSet stalenessCheckFilters_;

        public Context(Collection<EObject> lockCandidates,
            Collection<EObject> stalenessCandidates,
            StalenessCheckFilterSet stalenessCheckFilters)
        {
            super();
            lockCandidates_ = lockCandidates;
            stalenessCandidates_ = stalenessCandidates;
            stalenessCheckFilters_ = stalenessCheckFilters;
        }
        public Collection<EObject> getLockCandidates()
        {
            return lockCandidates_;
        }
        public Collection<EObject> getStalenessCandidates()
        {
            return stalenessCandidates_;
        }
        public StalenessCheckFilterSet getStalenessCheckFilters()
        {
            return stalenessCheckFilters_;
        }
    }
}
