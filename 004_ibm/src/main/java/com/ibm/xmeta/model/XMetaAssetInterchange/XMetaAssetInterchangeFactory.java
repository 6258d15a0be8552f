package com.ibm.xmeta.model.XMetaAssetInterchange;

import com.ibm.xmeta.model.XMetaAssetInterchange.impl.XMetaAssetInterchangeFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the asset interchange model.
 * <!-- end-user-doc -->
 * @see com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangePackage
 * @generated
 */
public interface XMetaAssetInterchangeFactory extends EFactory {

  XMetaAssetInterchangeFactory eINSTANCE = XMetaAssetInterchangeFactoryImpl.init();

  XMetaAssetDetails createXMetaAssetDetails();

  XMetaStubObject createXMetaStubObject();

  XMetaAssetInterchangePackage getXMetaAssetInterchangePackage();

} // XMetaAssetInterchangeFactory
