/*
 * Returns a non-container reference value read directly from the object's XMeta estore; the shared
 * INSTANCE holds no state, so one copy serves every caller.
 */
package com.ibm.xmeta.util.serialization;

import com.ibm.xmeta.emf.estore.XMetaEStoreImpl;
import com.ibm.xmeta.emf.util.EObjectUtils;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Accessor for reference values in an {@link XMetaEStoreImpl}.  Singleton by convention.
 */
class XMetaEStoreReferenceValuesAccessor implements EObjectSerializer.IReferenceValuesAccessor {

  public static final XMetaEStoreReferenceValuesAccessor INSTANCE = new XMetaEStoreReferenceValuesAccessor();
  
  @Override
  public Object getNonContainerReferenceValue(EObject eobj, EReference ref) {
    XMetaEStoreImpl estore = EObjectUtils.getXMetaEStore(eobj);
    // The estore's stored value is returned unchanged, with no resolution or copying here.
    Object refValue = EObjectUtils.getXmetaEstoreFeatureValue(estore, ref);
    return refValue;
  }
}
