package com.ibm.xmeta.model.XMetaAssetInterchange.impl;

import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangePackage;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaStubObject;
import com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>XMeta Stub Object</b></em>'. Values are read
 * and written reflectively through the package literals.
 * <!-- end-user-doc -->
 * @generated
 */
public class XMetaStubObjectImpl extends XMetaRepositoryObjectImpl implements XMetaStubObject {

  protected XMetaStubObjectImpl() {
    super();
  }

  @Override
  protected EClass eStaticClass() {
    return XMetaAssetInterchangePackage.Literals.XMETA_STUB_OBJECT;
  }

  @Override
  public String getObjectRid() {
    return (String)eGet(XMetaAssetInterchangePackage.Literals.XMETA_STUB_OBJECT__OBJECT_RID, true);
  }

  @Override
  public void setObjectRid(String newObjectRid) {
    eSet(XMetaAssetInterchangePackage.Literals.XMETA_STUB_OBJECT__OBJECT_RID, newObjectRid);
  }

  @Override
  public Integer getObjectOptimisticLockId() {
    return (Integer)eGet(XMetaAssetInterchangePackage.Literals.XMETA_STUB_OBJECT__OBJECT_OPTIMISTIC_LOCK_ID, true);
  }

  @Override
  public void setObjectOptimisticLockId(Integer newObjectOptimisticLockId) {
    eSet(XMetaAssetInterchangePackage.Literals.XMETA_STUB_OBJECT__OBJECT_OPTIMISTIC_LOCK_ID, newObjectOptimisticLockId);
  }

} // XMetaStubObjectImpl
