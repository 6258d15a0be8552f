package com.ibm.xmeta.model.XMetaBase;

import com.ibm.xmeta.model.XMetaBase.impl.XMetaBasePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;

/**
 * <!-- begin-user-doc --> The <b>Package</b> for the model. It contains
 * accessors for the meta objects to represent
 * <ul>
 * <li>each class,</li>
 * <li>each feature of each class,</li>
 * <li>each enum,</li>
 * <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * 
 * @see com.ibm.xmeta.model.XMetaBase.XMetaBaseFactory
 * @model kind="package" annotation="XMeta basePackage='com.ibm.xmeta.model'
 *        majorVersion='4' minorVersion='0' modelType='internal' required='true'
 *        ridPart='67ceb178'"
 * @generated
 */
public interface XMetaBasePackage extends EPackage {
  /**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
  String eNAME = "XMetaBase"; //$NON-NLS-1$

  /**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
  String eNS_URI = "http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore"; //$NON-NLS-1$

  /**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
  String eNS_PREFIX = "XMetaBase"; //$NON-NLS-1$

  /**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
  XMetaBasePackage eINSTANCE = XMetaBasePackageImpl.init();

  /**
	 * The meta object id for the '{@link com.ibm.xmeta.model.XMetaBase.impl.ModelObjectImpl <em>Model Object</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.xmeta.model.XMetaBase.impl.ModelObjectImpl
	 * @see com.ibm.xmeta.model.XMetaBase.impl.XMetaBasePackageImpl#getModelObject()
	 * @generated
	 */
  int MODEL_OBJECT = 0;

  /**
	 * The feature id for the '<em><b>XMeta Repos Object ID</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
  int MODEL_OBJECT__XMETA_REPOS_OBJECT_ID = 0;

  /**
	 * The number of structural features of the '<em>Model Object</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
  int MODEL_OBJECT_FEATURE_COUNT = 1;

  /**
	 * The meta object id for the '{@link com.ibm.xmeta.model.XMetaBase.impl.InsertionObjectImpl <em>Insertion Object</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.xmeta.model.XMetaBase.impl.InsertionObjectImpl
	 * @see com.ibm.xmeta.model.XMetaBase.impl.XMetaBasePackageImpl#getInsertionObject()
	 * @generated
	 */
  int INSERTION_OBJECT = 1;

  /**
	 * The feature id for the '<em><b>XMeta Repos Object ID</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
  int INSERTION_OBJECT__XMETA_REPOS_OBJECT_ID = MODEL_OBJECT__XMETA_REPOS_OBJECT_ID;

  /**
	 * The feature id for the '<em><b>XMeta Created By User</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
  int INSERTION_OBJECT__XMETA_CREATED_BY_USER = MODEL_OBJECT_FEATURE_COUNT + 0;

  /**
	 * The feature id for the '<em><b>XMeta Creation Timestamp</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
  int INSERTION_OBJECT__XMETA_CREATION_TIMESTAMP = MODEL_OBJECT_FEATURE_COUNT + 1;

  /**
	 * The number of structural features of the '<em>Insertion Object</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
  int INSERTION_OBJECT_FEATURE_COUNT = MODEL_OBJECT_FEATURE_COUNT + 2;

  /**
	 * The meta object id for the '{@link com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl <em>XMeta Repository Object</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl
	 * @see com.ibm.xmeta.model.XMetaBase.impl.XMetaBasePackageImpl#getXMetaRepositoryObject()
	 * @generated
	 */
  int XMETA_REPOSITORY_OBJECT = 2;

  /**
	 * The feature id for the '<em><b>XMeta Repos Object ID</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
  int XMETA_REPOSITORY_OBJECT__XMETA_REPOS_OBJECT_ID = INSERTION_OBJECT__XMETA_REPOS_OBJECT_ID;

  /**
	 * The feature id for the '<em><b>XMeta Created By User</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
  int XMETA_REPOSITORY_OBJECT__XMETA_CREATED_BY_USER = INSERTION_OBJECT__XMETA_CREATED_BY_USER;

  /**
	 * The feature id for the '<em><b>XMeta Creation Timestamp</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
  int XMETA_REPOSITORY_OBJECT__XMETA_CREATION_TIMESTAMP = INSERTION_OBJECT__XMETA_CREATION_TIMESTAMP;

  /**
	 * The feature id for the '<em><b>XMeta Modified By User</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
  int XMETA_REPOSITORY_OBJECT__XMETA_MODIFIED_BY_USER = INSERTION_OBJECT_FEATURE_COUNT + 0;

  /**
	 * The feature id for the '<em><b>XMeta Modification Timestamp</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
  int XMETA_REPOSITORY_OBJECT__XMETA_MODIFICATION_TIMESTAMP = INSERTION_OBJECT_FEATURE_COUNT + 1;

  /**
	 * The feature id for the '<em><b>XMeta Optimistic Lock ID</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
  int XMETA_REPOSITORY_OBJECT__XMETA_OPTIMISTIC_LOCK_ID = INSERTION_OBJECT_FEATURE_COUNT + 2;

  /**
	 * The number of structural features of the '<em>XMeta Repository Object</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
  int XMETA_REPOSITORY_OBJECT_FEATURE_COUNT = INSERTION_OBJECT_FEATURE_COUNT + 3;

  /**
	 * The meta object id for the '<em>XMeta Text</em>' data type.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see java.lang.String
	 * @see com.ibm.xmeta.model.XMetaBase.impl.XMetaBasePackageImpl#getXMetaText()
	 * @generated
	 */
  int XMETA_TEXT = 3;

  /**
	 * Returns the meta object for class '{@link com.ibm.xmeta.model.XMetaBase.ModelObject <em>Model Object</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Model Object</em>'.
	 * @see com.ibm.xmeta.model.XMetaBase.ModelObject
	 * @generated
	 */
  EClass getModelObject();

  /**
	 * Returns the meta object for the attribute '{@link com.ibm.xmeta.model.XMetaBase.ModelObject#get_xmeta_repos_object_id <em>XMeta Repos Object ID</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>XMeta Repos Object ID</em>'.
	 * @see com.ibm.xmeta.model.XMetaBase.ModelObject#get_xmeta_repos_object_id()
	 * @see #getModelObject()
	 * @generated
	 */
  EAttribute getModelObject__xmeta_repos_object_id();

  /**
	 * Returns the meta object for class '{@link com.ibm.xmeta.model.XMetaBase.InsertionObject <em>Insertion Object</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Insertion Object</em>'.
	 * @see com.ibm.xmeta.model.XMetaBase.InsertionObject
	 * @generated
	 */
  EClass getInsertionObject();

  /**
	 * Returns the meta object for the attribute '{@link com.ibm.xmeta.model.XMetaBase.InsertionObject#get_xmeta_created_by_user <em>XMeta Created By User</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>XMeta Created By User</em>'.
	 * @see com.ibm.xmeta.model.XMetaBase.InsertionObject#get_xmeta_created_by_user()
	 * @see #getInsertionObject()
	 * @generated
	 */
  EAttribute getInsertionObject__xmeta_created_by_user();

  /**
	 * Returns the meta object for the attribute '{@link com.ibm.xmeta.model.XMetaBase.InsertionObject#get_xmeta_creation_timestamp <em>XMeta Creation Timestamp</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>XMeta Creation Timestamp</em>'.
	 * @see com.ibm.xmeta.model.XMetaBase.InsertionObject#get_xmeta_creation_timestamp()
	 * @see #getInsertionObject()
	 * @generated
	 */
  EAttribute getInsertionObject__xmeta_creation_timestamp();

  /**
	 * Returns the meta object for class '{@link com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject <em>XMeta Repository Object</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>XMeta Repository Object</em>'.
	 * @see com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject
	 * @generated
	 */
  EClass getXMetaRepositoryObject();

  /**
	 * Returns the meta object for the attribute '{@link com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject#get_xmeta_modified_by_user <em>XMeta Modified By User</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>XMeta Modified By User</em>'.
	 * @see com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject#get_xmeta_modified_by_user()
	 * @see #getXMetaRepositoryObject()
	 * @generated
	 */
  EAttribute getXMetaRepositoryObject__xmeta_modified_by_user();

  /**
	 * Returns the meta object for the attribute '{@link com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject#get_xmeta_modification_timestamp <em>XMeta Modification Timestamp</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>XMeta Modification Timestamp</em>'.
	 * @see com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject#get_xmeta_modification_timestamp()
	 * @see #getXMetaRepositoryObject()
	 * @generated
	 */
  EAttribute getXMetaRepositoryObject__xmeta_modification_timestamp();

  /**
	 * Returns the meta object for the attribute '{@link com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject#get_xmeta_optimistic_lock_id <em>XMeta Optimistic Lock ID</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>XMeta Optimistic Lock ID</em>'.
	 * @see com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject#get_xmeta_optimistic_lock_id()
	 * @see #getXMetaRepositoryObject()
	 * @generated
	 */
  EAttribute getXMetaRepositoryObject__xmeta_optimistic_lock_id();

  /**
	 * Returns the meta object for data type '{@link java.lang.String <em>XMeta Text</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for data type '<em>XMeta Text</em>'.
	 * @see java.lang.String
	 * @model instanceClass="java.lang.String"
	 * @generated
	 */
  EDataType getXMetaText();

  /**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
  XMetaBaseFactory getXMetaBaseFactory();

  /**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent
	 * <ul>
	 * <li>each class,</li>
	 * <li>each feature of each class,</li>
	 * <li>each enum,</li>
	 * <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * @generated
	 */
  interface Literals {
    /**
		 * The meta object literal for the '{@link com.ibm.xmeta.model.XMetaBase.impl.ModelObjectImpl <em>Model Object</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.xmeta.model.XMetaBase.impl.ModelObjectImpl
		 * @see com.ibm.xmeta.model.XMetaBase.impl.XMetaBasePackageImpl#getModelObject()
		 * @generated
		 */
    EClass MODEL_OBJECT = eINSTANCE.getModelObject();

    /**
		 * The meta object literal for the '<em><b>XMeta Repos Object ID</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
    EAttribute MODEL_OBJECT__XMETA_REPOS_OBJECT_ID = eINSTANCE.getModelObject__xmeta_repos_object_id();

    /**
		 * The meta object literal for the '{@link com.ibm.xmeta.model.XMetaBase.impl.InsertionObjectImpl <em>Insertion Object</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.xmeta.model.XMetaBase.impl.InsertionObjectImpl
		 * @see com.ibm.xmeta.model.XMetaBase.impl.XMetaBasePackageImpl#getInsertionObject()
		 * @generated
		 */
    EClass INSERTION_OBJECT = eINSTANCE.getInsertionObject();

    /**
		 * The meta object literal for the '<em><b>XMeta Created By User</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
    EAttribute INSERTION_OBJECT__XMETA_CREATED_BY_USER = eINSTANCE.getInsertionObject__xmeta_created_by_user();

    /**
		 * The meta object literal for the '<em><b>XMeta Creation Timestamp</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
    EAttribute INSERTION_OBJECT__XMETA_CREATION_TIMESTAMP = eINSTANCE.getInsertionObject__xmeta_creation_timestamp();

    /**
		 * The meta object literal for the '{@link com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl <em>XMeta Repository Object</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl
		 * @see com.ibm.xmeta.model.XMetaBase.impl.XMetaBasePackageImpl#getXMetaRepositoryObject()
		 * @generated
		 */
    EClass XMETA_REPOSITORY_OBJECT = eINSTANCE.getXMetaRepositoryObject();

    /**
		 * The meta object literal for the '<em><b>XMeta Modified By User</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
    EAttribute XMETA_REPOSITORY_OBJECT__XMETA_MODIFIED_BY_USER = eINSTANCE.getXMetaRepositoryObject__xmeta_modified_by_user();

    /**
		 * The meta object literal for the '<em><b>XMeta Modification Timestamp</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
    EAttribute XMETA_REPOSITORY_OBJECT__XMETA_MODIFICATION_TIMESTAMP = eINSTANCE.getXMetaRepositoryObject__xmeta_modification_timestamp();

    /**
		 * The meta object literal for the '<em><b>XMeta Optimistic Lock ID</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
    EAttribute XMETA_REPOSITORY_OBJECT__XMETA_OPTIMISTIC_LOCK_ID = eINSTANCE.getXMetaRepositoryObject__xmeta_optimistic_lock_id();

    /**
		 * The meta object literal for the '<em>XMeta Text</em>' data type.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see java.lang.String
		 * @see com.ibm.xmeta.model.XMetaBase.impl.XMetaBasePackageImpl#getXMetaText()
		 * @generated
		 */
    EDataType XMETA_TEXT = eINSTANCE.getXMetaText();

  }

} // XMetaBasePackage
