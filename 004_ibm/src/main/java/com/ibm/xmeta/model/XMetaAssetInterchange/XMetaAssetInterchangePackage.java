package com.ibm.xmeta.model.XMetaAssetInterchange;

import com.ibm.xmeta.model.XMetaAssetInterchange.impl.XMetaAssetInterchangePackageImpl;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the asset interchange model: the details of an exported asset and the
 * stub markers left for objects exported as stubs. Both classes extend the base repository
 * object type.
 * <!-- end-user-doc -->
 * @see com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangeFactory
 * @generated
 */
public interface XMetaAssetInterchangePackage extends EPackage {

  String eNAME = "XMetaAssetInterchange"; //$NON-NLS-1$

  String eNS_URI = "http:///com/ibm/xmeta/model/3/XMetaAssetInterchange.ecore"; //$NON-NLS-1$

  String eNS_PREFIX = "XMetaAssetInterchange"; //$NON-NLS-1$

  XMetaAssetInterchangePackage eINSTANCE = XMetaAssetInterchangePackageImpl.init();

  /**
   * The meta object id for the '{@link com.ibm.xmeta.model.XMetaAssetInterchange.impl.XMetaAssetDetailsImpl <em>XMeta Asset Details</em>}' class.
   * @generated
   */
  int XMETA_ASSET_DETAILS = 0;

  int XMETA_ASSET_DETAILS__REGISTERED_CLOSURE_RULES = XMetaBasePackage.XMETA_REPOSITORY_OBJECT_FEATURE_COUNT + 0;

  int XMETA_ASSET_DETAILS__RUNTIME_CLOSURE_RULES = XMetaBasePackage.XMETA_REPOSITORY_OBJECT_FEATURE_COUNT + 1;

  int XMETA_ASSET_DETAILS__SEED_OBJECT_RIDS = XMetaBasePackage.XMETA_REPOSITORY_OBJECT_FEATURE_COUNT + 2;

  int XMETA_ASSET_DETAILS__STUB_OBJECT_RIDS = XMetaBasePackage.XMETA_REPOSITORY_OBJECT_FEATURE_COUNT + 3;

  int XMETA_ASSET_DETAILS_FEATURE_COUNT = XMetaBasePackage.XMETA_REPOSITORY_OBJECT_FEATURE_COUNT + 4;

  /**
   * The meta object id for the '{@link com.ibm.xmeta.model.XMetaAssetInterchange.impl.XMetaStubObjectImpl <em>XMeta Stub Object</em>}' class.
   * @generated
   */
  int XMETA_STUB_OBJECT = 1;

  int XMETA_STUB_OBJECT__OBJECT_RID = XMetaBasePackage.XMETA_REPOSITORY_OBJECT_FEATURE_COUNT + 0;

  int XMETA_STUB_OBJECT__OBJECT_OPTIMISTIC_LOCK_ID = XMetaBasePackage.XMETA_REPOSITORY_OBJECT_FEATURE_COUNT + 1;

  int XMETA_STUB_OBJECT_FEATURE_COUNT = XMetaBasePackage.XMETA_REPOSITORY_OBJECT_FEATURE_COUNT + 2;

  EClass getXMetaAssetDetails();

  EAttribute getXMetaAssetDetails_RegisteredClosureRules();

  EAttribute getXMetaAssetDetails_RuntimeClosureRules();

  EAttribute getXMetaAssetDetails_SeedObjectRids();

  EAttribute getXMetaAssetDetails_StubObjectRids();

  EClass getXMetaStubObject();

  EAttribute getXMetaStubObject_ObjectRid();

  EAttribute getXMetaStubObject_ObjectOptimisticLockId();

  XMetaAssetInterchangeFactory getXMetaAssetInterchangeFactory();

  /**
   * Defines literals for the meta objects that represent each class and each feature of each
   * class.
   * @generated
   */
  interface Literals {
    EClass XMETA_ASSET_DETAILS = eINSTANCE.getXMetaAssetDetails();
    EAttribute XMETA_ASSET_DETAILS__REGISTERED_CLOSURE_RULES = eINSTANCE.getXMetaAssetDetails_RegisteredClosureRules();
    EAttribute XMETA_ASSET_DETAILS__RUNTIME_CLOSURE_RULES = eINSTANCE.getXMetaAssetDetails_RuntimeClosureRules();
    EAttribute XMETA_ASSET_DETAILS__SEED_OBJECT_RIDS = eINSTANCE.getXMetaAssetDetails_SeedObjectRids();
    EAttribute XMETA_ASSET_DETAILS__STUB_OBJECT_RIDS = eINSTANCE.getXMetaAssetDetails_StubObjectRids();
    EClass XMETA_STUB_OBJECT = eINSTANCE.getXMetaStubObject();
    EAttribute XMETA_STUB_OBJECT__OBJECT_RID = eINSTANCE.getXMetaStubObject_ObjectRid();
    EAttribute XMETA_STUB_OBJECT__OBJECT_OPTIMISTIC_LOCK_ID = eINSTANCE.getXMetaStubObject_ObjectOptimisticLockId();
  }

} // XMetaAssetInterchangePackage
