package com.ibm.xmeta.model.XMetaAssetInterchange;

import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * The details of an exported asset: the closure rules it was built with and the rids of its seed
 * objects and of the objects exported as stubs.
 * <!-- end-user-doc -->
 * @see com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangePackage#getXMetaAssetDetails()
 * @generated
 */
public interface XMetaAssetDetails extends XMetaRepositoryObject {

  String getRegisteredClosureRules();

  void setRegisteredClosureRules(String value);

  String getRuntimeClosureRules();

  void setRuntimeClosureRules(String value);

  EList<String> getSeedObjectRids();

  EList<String> getStubObjectRids();

} // XMetaAssetDetails
