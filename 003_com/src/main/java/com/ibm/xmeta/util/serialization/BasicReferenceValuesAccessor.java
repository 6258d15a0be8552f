/*
 * Reads non-container reference values straight from the EMF object, as the default reference
 * accessor policy of EObjectSerializer.
 */
package com.ibm.xmeta.util.serialization;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Basic implementation of IReferenceValuesAccessor policy (default).
 * 
 */
class BasicReferenceValuesAccessor implements EObjectSerializer.IReferenceValuesAccessor {
  public static final BasicReferenceValuesAccessor INSTANCE = new BasicReferenceValuesAccessor();

  public BasicReferenceValuesAccessor() {}

  /**
   * {@inheritDoc}
   */
  @Override
  public Object getNonContainerReferenceValue(EObject eobj, EReference ref) {
    // This is equivalent to eGet(ref, true), so proxies are resolved.
    return eobj.eGet(ref);
  }

}
