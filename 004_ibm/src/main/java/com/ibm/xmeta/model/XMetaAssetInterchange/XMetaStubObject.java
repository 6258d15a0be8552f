package com.ibm.xmeta.model.XMetaAssetInterchange;

import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

/**
 * <!-- begin-user-doc -->
 * Marks a repository object that was imported as a stub: the rid of the object and its
 * optimistic lock id when the marker was saved.
 * <!-- end-user-doc -->
 * @see com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangePackage#getXMetaStubObject()
 * @generated
 */
public interface XMetaStubObject extends XMetaRepositoryObject {

  String getObjectRid();

  void setObjectRid(String value);

  Integer getObjectOptimisticLockId();

  void setObjectOptimisticLockId(Integer value);

} // XMetaStubObject
