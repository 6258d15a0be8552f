package com.ibm.xmeta.emf.util;

import com.ibm.xmeta.emf.estore.XMetaEStoreState;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EcoreEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Utilities for setting references
 */
public final class EReferenceUtils {

    private EReferenceUtils() {
    }

    /**
     * Set the reference as in the canonical case, but with some protection against proxies. It
     * does this by applying inflating mode to any impacted proxies.
     * @param sourceObject - source object
     * @param eReference - reference on source object
     * @param targetObject - object to be pointed to by the reference
     */
    public static void setReferenceWithProxyProtection(EObject sourceObject, EReference eReference, 
            EObject targetObject) {
        // Defaults to the standard set, which lets EMF maintain opposites and containment.
        setReferenceWithProxyProtection(sourceObject, eReference, targetObject, false);
    }

    /**
     * Set the reference as in the canonical case, but with some protection against proxies. It
     * does this by applying inflating mode to any impacted proxies.
     * @param sourceObject - source object
     * @param eReference - reference on source object
     * @param targetObject - object to be pointed to by the reference
     * @param useEmfPrimitives - if true, use emf primitives with minimum side effects.  If false, use the standard
     * reference set.
     */
    public static void setReferenceWithProxyProtection(EObject sourceObject, EReference eReference, 
            EObject targetObject, boolean useEmfPrimitives) {
        // apply the most economical method of proxy protection
        SavedXMetaEStoreStateList savedStates = applyProxyProtection(sourceObject, eReference, targetObject);
        
        // do the sets
        try {
            setReference(sourceObject, eReference, targetObject, useEmfPrimitives);
        } finally {
            // restore the states of objects affected
            savedStates.restoreStates();
        }
    }
    
    /**
     * Applies no proxy protection of its own. Callers that need it use the WithProxyProtection
     * methods.
     */
    public static void setReference(EObject sourceObject, EReference eReference, 
            EObject targetObject, boolean useEmfPrimitives) {
        if (useEmfPrimitives) {
            primitiveSetReference(sourceObject, eReference, targetObject);
        } else {
            standardSetReference(sourceObject, eReference, targetObject);
        }
    }
    
    /**
     * A many-valued reference appends to the live list returned by eGet, so EMF updates inverses.
     * A single-valued reference is replaced by eSet.
     */
    public static void standardSetReference(EObject sourceObject, EReference eReference, EObject targetObject) {
        if (eReference.isMany()) {
             @SuppressWarnings("unchecked") List<EObject> l = (List<EObject>) sourceObject.eGet(eReference);
             l.add(targetObject);
        } else {
            sourceObject.eSet(eReference, targetObject);
        }
    }
    
    public static void primitiveSetReference(EObject sourceObject, EReference eReference, EObject targetObject) {
        // if it's a many reference we don't need to worry about the primary side having been removed from
        // its original other. what we need to do is remove the other from its original primary
        if (eReference.isMany()) {
             @SuppressWarnings("unchecked") 
             InternalEList<EObject> l = (InternalEList<EObject>) sourceObject.eGet(eReference);
             // A null notification chain with basicAdd adds without inverse maintenance, so the
             // target's opposite side is not updated.
             l.basicAdd(targetObject, null);
        } else {
            // first check to see if the other is pointing at a current primary. If it is, remove that primary from the other
            // side.  This side will be cleaned up by setting the ref.
            boolean removedFromOtherSide = false;
            // When the opposite is many-valued, the source is removed from the target's opposite
            // list before eSet runs.
            EReference oppositeRef = eReference.getEOpposite();
            if (targetObject != null && oppositeRef != null && oppositeRef.isMany()) {
                @SuppressWarnings("unchecked") 
                EcoreEList<EObject> l = (EcoreEList<EObject>) EObjectUtils.getFeatureValue(targetObject, oppositeRef);
                // basicRemove with a null chain removes without inverse handling or notifications.
                l.basicRemove(sourceObject, null);
                removedFromOtherSide = true;
            }
            // set the primary reference
            sourceObject.eSet(eReference, targetObject);
            if (!removedFromOtherSide && targetObject != null && oppositeRef != null && oppositeRef.isMany()) {
                @SuppressWarnings("unchecked") 
                EcoreEList<EObject> l = (EcoreEList<EObject>) EObjectUtils.getFeatureValue(targetObject, oppositeRef);
                l.basicRemove(sourceObject, null);
            }
        }
    }
    
    /**
     * Apply the proxy protection needed for the set to occur.
     * @param sourceObject - source of the set
     * @param eReference - reference on the source object to be set
     * @param targetObjects - affected objects
     * @return the saved state list of affected objects. The caller must call SavedXMetaEStoreStateList.restoreStates()
     */
    public static SavedXMetaEStoreStateList applyProxyProtection(EObject sourceObject, EReference eReference, 
            Collection<EObject> targetObjects) {
        // All targets share one saved-state list, so one restoreStates call undoes every change.
        // The caller must make that call.
        SavedXMetaEStoreStateList savedStateList = new SavedXMetaEStoreStateList();
        Iterator<EObject> it = targetObjects.iterator();
        while (it.hasNext()) {
            EObject targetObject = it.next();
            applyProxyProtection(sourceObject, eReference, targetObject, savedStateList);
        }
        return savedStateList;
    }
    
    private static SavedXMetaEStoreStateList applyProxyProtection(EObject sourceObject, EReference eReference, EObject 
            targetObject) {
        SavedXMetaEStoreStateList savedStateList = new SavedXMetaEStoreStateList();
        applyProxyProtection(sourceObject, eReference, targetObject, savedStateList);
        return savedStateList;
    }
    
    private static void applyProxyProtection(EObject sourceObject, EReference eReference, EObject targetObject, 
            SavedXMetaEStoreStateList savedStateList) {
        // first, set the source object to inflating. It gets walked to often for any other solution to be good.
        savedStateList.setState(sourceObject, XMetaEStoreState.INFLATING);

        // next, the current referenced object. The reference will be changed. 
        // However, only need to do anything if this is a singular reference, since the other side, if many, is
        // not changed.
        if (eReference.getUpperBound() == 1 && (eReference.getEOpposite() != null ||  eReference.isContainment())) {
            EObject previousRefValue = (EObject) sourceObject.eGet(eReference);
            if (EObjectUtils.isProxy(previousRefValue)) {
                savedStateList.setState(previousRefValue, XMetaEStoreState.INFLATING);
            }
        }
        
        // check the target object to be pointed to
        if (targetObject == null) {
            return;
        }
        savedStateList.setState(targetObject, XMetaEStoreState.INFLATING);

        //  set all the parent objects to inflating
        if (eReference.isContainer()) {
            EObject container = targetObject.eContainer();
            while (container != null) {
                savedStateList.setState(container, XMetaEStoreState.INFLATING);
                container = container.eContainer();
            }
        }

        // if the reference has an opposite edge, inflate it and any single reference that is point to us
        if (eReference.getEOpposite() != null && eReference.getEOpposite().getUpperBound() == 1) {
            // now do the old target of the opposite to clear the edges
            EObject previousSourceValue = (EObject) targetObject.eGet(eReference.getEOpposite());
            if (EObjectUtils.isProxy(previousSourceValue)) {
                savedStateList.setState(previousSourceValue, XMetaEStoreState.INFLATING);
            }
        }
        // if its a containment, the source could have a container and that container might need to be cleared
        if (eReference.isContainment() && eReference.getEOpposite() == null) {
            EObject previousContainerOfTarget = targetObject.eContainer();
            if (EObjectUtils.isProxy(previousContainerOfTarget)) {
                savedStateList.setState(previousContainerOfTarget, XMetaEStoreState.INFLATING);
            }
        }
    }

    /**
    * Disconnect the reference as in the canonical case, but with some protection against proxies. It
    * does this by applying inflating mode to any impacted proxies.
    * @param sourceObject - source object
    * @param eReference - reference on source object
    * @param targetObject - object to be pointed to by the reference
    */
    public static void disconnectReferenceWithProxyProtection(EObject sourceObject, 
            EReference eReference, EObject targetObject ) {
        // apply the most economical method of proxy protection
        SavedXMetaEStoreStateList savedStates = applyProxyProtection(sourceObject, eReference, targetObject);
        // do the sets
        try {
            disconnectReference(sourceObject, eReference, targetObject);
        } finally {
            // restore the states of objects affected
            savedStates.restoreStates();
        }
    }
    
    private static void disconnectReference(EObject sourceObject, EReference eReference, 
            EObject targetObject ) {
        // A many-valued reference removes the given element. A single-valued reference is cleared
        // to null and targetObject is not consulted.
        if (eReference.isMany()) {
             @SuppressWarnings("unchecked") EList<EObject> l = (EList<EObject>) sourceObject.eGet(eReference);
             l.remove(targetObject);
        } else {
            sourceObject.eSet(eReference, null);
        }
    }

}
