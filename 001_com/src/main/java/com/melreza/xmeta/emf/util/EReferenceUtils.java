package com.melreza.xmeta.emf.util;

import com.ibm.xmeta.emf.estore.XMetaEStoreState;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Helpers that set an EReference while keeping the objects the set may touch in the INFLATING
 * store state, so the source, the target and related proxies can be changed as they are.
 */
public class EReferenceUtils {
  /**
   * This method calls #setReference(EObject, EReference, EObject) with the following configuration
   * settings: (useEmfPrimitives=false).
   * 
   * @param sourceObject
   * @param eReference
   * @param targetObject
   */
  public static void setReferenceWithProxyProtection(EObject sourceObject,
      EReference eReference, EObject targetObject) {
    setReferenceWithProxyProtection(sourceObject, eReference, targetObject, false);
  }

  /**
   * Force for the specified EReference, the passed source EObject to point at the passed target
   * EObject. The objects involved are put into the INFLATING state while the reference is set and
   * their previous states are restored afterwards.
   * 
   * @param sourceObject EObject
   * @param eReference EReference
   * @param targetObject EObject
   * @param useEmfPrimitives boolean
   */
  public static void setReferenceWithProxyProtection(EObject sourceObject,
      EReference eReference, EObject targetObject, boolean useEmfPrimitives) {
    // The states are applied before the set and restored only after it, so the store sees
    // INFLATING for the whole of the eGet/eSet or list add.
    SavedXMetaEStoreStateList savedStates = applyProxyProtection(sourceObject, eReference,
        targetObject);
    try {
      setReference(sourceObject, eReference, targetObject, useEmfPrimitives);
    } finally {
      savedStates.restoreStates();
    }
  }

  /**
   * Set the specified EReference on the sourceObject to be targetObject, even if either of the
   * specified eObjects are proxies.
   * 
   * @param sourceObject EObject
   * @param eReference EReference
   * @param targetObject EObject
   * @param useEmfPrimitives boolean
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
   * Set the specified EReference on the sourceObject to be targetObject using the standard EMF
   * list add or eSet.
   * 
   * @param sourceObject EObject
   * @param eReference EReference
   * @param targetObject EObject
   */
  public static void standardSetReference(EObject sourceObject, EReference eReference,
      EObject targetObject) {
    if (eReference.isMany()) {
      EList list = (EList) sourceObject.eGet(eReference);
      list.add(targetObject);
    } else {
      sourceObject.eSet(eReference, targetObject);
    }
  }

  /**
   * Set the specified EReference on the sourceObject to be targetObject using EMF primitives. For
   * many-valued references the target is added with basicAdd and no notification chain;
   * single-valued references are set with eSet.
   * 
   * @param sourceObject EObject
   * @param eReference EReference
   * @param targetObject EObject
   */
  public static void primitiveSetReference(EObject sourceObject, EReference eReference,
      EObject targetObject) {
    if (eReference.isMany()) {
      InternalEList list = (InternalEList) sourceObject.eGet(eReference);
      // A null notification chain sends no notifications for this add.
      list.basicAdd(targetObject, null);
    } else {
      System.out.println("called primitiveSetReference for "
          + sourceObject.eClass().getName() + " and ref " + eReference.getName());
      ((InternalEObject) sourceObject).eSet(eReference, targetObject);
    }
  }

  /**
   * Apply the appropriate XMetaEStoreState to the passed source and target EObjects for the passed
   * EReference specified.
   * 
   * @param sourceObject
   * @param eReference
   * @param targetObjects
   */
  public static SavedXMetaEStoreStateList applyProxyProtection(EObject sourceObject,
      EReference eReference, Collection<EObject> targetObjects) {
    SavedXMetaEStoreStateList savedStateList = new SavedXMetaEStoreStateList();
    Iterator<EObject> iterator = targetObjects.iterator();
    while (iterator.hasNext()) {
      // The same saved list collects every target, so one restoreStates() call undoes all of them
      // together.
      EObject targetObject = iterator.next();
      applyProxyProtection(sourceObject, eReference, targetObject, savedStateList);
    }
    return savedStateList;
  }

  /**
   * Apply the appropriate XMetaEStoreState to the passed source and target EObjects for the passed
   * EReference specified.
   * 
   * @param sourceObject
   * @param eReference
   * @param targetObject
   */
  private static SavedXMetaEStoreStateList applyProxyProtection(EObject sourceObject,
      EReference eReference, EObject targetObject) {
    SavedXMetaEStoreStateList savedStateList = new SavedXMetaEStoreStateList();
    applyProxyProtection(sourceObject, eReference, targetObject, savedStateList);
    return savedStateList;
  }

  /**
   * Apply the appropriate XMetaEStoreState to the passed source and target EObjects for the passed
   * EReference specified. These states are added to the passed SavedXMetaEStoreStateList for later
   * restoring to their original state.
   * 
   * @param sourceObject
   * @param eReference
   * @param targetObject
   * @param savedStateList
   */
  private static void applyProxyProtection(EObject sourceObject, EReference eReference,
      EObject targetObject, SavedXMetaEStoreStateList savedStateList) {
    // The source is always protected, even when the target is null, because the set still writes
    // to it.
    savedStateList.setState(sourceObject, XMetaEStoreState.INFLATING);
    // A single-valued reference with an opposite or containment replaces its old value, and the
    // old value is touched as well. If that value is a proxy it needs protection too.
    if (eReference.getUpperBound() == 1
        && (eReference.getEOpposite() != null || eReference.isContainment())) {
      EObject previousRefValue = (EObject) sourceObject.eGet(eReference);
      if (ECoreUtils.isProxy(previousRefValue)) {
        savedStateList.setState(previousRefValue, XMetaEStoreState.INFLATING);
      }
    }

    // Clearing a reference has no target, so only the source and its previous value are protected.
    if (targetObject == null) {
      return;
    }
    savedStateList.setState(targetObject, XMetaEStoreState.INFLATING);
    // Setting a container reference puts the source under the target. The whole chain of the
    // target's containers, up to the root, is protected.
    if (eReference.isContainer()) {
      EObject container = targetObject.eContainer();
      while (container != null) {
        savedStateList.setState(container, XMetaEStoreState.INFLATING);
        container = container.eContainer();
      }
    }
    // A single-valued opposite means the target already points back at some other object. That
    // object loses its link when the target is repointed.
    if (eReference.getEOpposite() != null && eReference.getEOpposite().getUpperBound() == 1) {
      EObject previousSourceValue = (EObject) targetObject
          .eGet(eReference.getEOpposite());
      if (ECoreUtils.isProxy(previousSourceValue)) {
        savedStateList.setState(previousSourceValue, XMetaEStoreState.INFLATING);
      }
    }
    // A containment without an opposite moves the target out of its current container. That
    // container is changed too, so it is protected if it is a proxy.
    if (eReference.isContainment() && eReference.getEOpposite() == null) {
      EObject previousContainerOfTarget = targetObject.eContainer();
      if (ECoreUtils.isProxy(previousContainerOfTarget)) {
        savedStateList.setState(previousContainerOfTarget, XMetaEStoreState.INFLATING);
      }
    }
  }
}
