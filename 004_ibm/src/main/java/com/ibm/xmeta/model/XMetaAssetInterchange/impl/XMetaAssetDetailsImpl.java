package com.ibm.xmeta.model.XMetaAssetInterchange.impl;

import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetDetails;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangePackage;
import com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>XMeta Asset Details</b></em>'. Values are read
 * and written reflectively through the package literals.
 * <!-- end-user-doc -->
 * @generated
 */
public class XMetaAssetDetailsImpl extends XMetaRepositoryObjectImpl implements XMetaAssetDetails {

  protected XMetaAssetDetailsImpl() {
    super();
  }

  @Override
  protected EClass eStaticClass() {
    return XMetaAssetInterchangePackage.Literals.XMETA_ASSET_DETAILS;
  }

  @Override
  public String getRegisteredClosureRules() {
    return (String)eGet(XMetaAssetInterchangePackage.Literals.XMETA_ASSET_DETAILS__REGISTERED_CLOSURE_RULES, true);
  }

  @Override
  public void setRegisteredClosureRules(String newRegisteredClosureRules) {
    eSet(XMetaAssetInterchangePackage.Literals.XMETA_ASSET_DETAILS__REGISTERED_CLOSURE_RULES, newRegisteredClosureRules);
  }

  @Override
  public String getRuntimeClosureRules() {
    return (String)eGet(XMetaAssetInterchangePackage.Literals.XMETA_ASSET_DETAILS__RUNTIME_CLOSURE_RULES, true);
  }

  @Override
  public void setRuntimeClosureRules(String newRuntimeClosureRules) {
    eSet(XMetaAssetInterchangePackage.Literals.XMETA_ASSET_DETAILS__RUNTIME_CLOSURE_RULES, newRuntimeClosureRules);
  }

  @Override
  @SuppressWarnings("unchecked")
  public EList<String> getSeedObjectRids() {
    return (EList<String>)eGet(XMetaAssetInterchangePackage.Literals.XMETA_ASSET_DETAILS__SEED_OBJECT_RIDS, true);
  }

  @Override
  @SuppressWarnings("unchecked")
  public EList<String> getStubObjectRids() {
    return (EList<String>)eGet(XMetaAssetInterchangePackage.Literals.XMETA_ASSET_DETAILS__STUB_OBJECT_RIDS, true);
  }

} // XMetaAssetDetailsImpl
