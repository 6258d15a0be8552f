package com.ibm.xmeta.model.XMetaBase;

import java.util.Date;

/**
 * 
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>XMeta Repository Object</b></em>'.
 * <!-- end-user-doc -->
 *
 *
 * @see com.ibm.xmeta.model.XMetaBase.XMetaBasePackage#getXMetaRepositoryObject()
 * @model
 * @generated
 */
public interface XMetaRepositoryObject extends InsertionObject {
  /**
	 * Returns the value of the '<em><b>XMeta Modified By User</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>XMeta Modified By User</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The user who last updated this instance.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>XMeta Modified By User</em>' attribute.
	 * @see #set_xmeta_modified_by_user(String)
	 * @see com.ibm.xmeta.model.XMetaBase.XMetaBasePackage#getXMetaRepositoryObject__xmeta_modified_by_user()
	 * @model length="64"
	 * @generated
	 */
  String get_xmeta_modified_by_user();

  /**
	 * Sets the value of the '{@link com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject#get_xmeta_modified_by_user <em>XMeta Modified By User</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>XMeta Modified By User</em>' attribute.
	 * @see #get_xmeta_modified_by_user()
	 * @generated
	 */
  void set_xmeta_modified_by_user(String value);

  /**
	 * Returns the value of the '<em><b>XMeta Modification Timestamp</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>XMeta Modification Timestamp</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The time at which this instance was last updated.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>XMeta Modification Timestamp</em>' attribute.
	 * @see #set_xmeta_modification_timestamp(Date)
	 * @see com.ibm.xmeta.model.XMetaBase.XMetaBasePackage#getXMetaRepositoryObject__xmeta_modification_timestamp()
	 * @model
	 * @generated
	 */
  Date get_xmeta_modification_timestamp();

  /**
	 * Sets the value of the '{@link com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject#get_xmeta_modification_timestamp <em>XMeta Modification Timestamp</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>XMeta Modification Timestamp</em>' attribute.
	 * @see #get_xmeta_modification_timestamp()
	 * @generated
	 */
  void set_xmeta_modification_timestamp(Date value);

  /**
	 * Returns the value of the '<em><b>XMeta Optimistic Lock ID</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>XMeta Optimistic Lock ID</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The id which determines which version of this object you have. Used to
	 * detect when somebody else has updated since you retrieved it from the
	 * repository.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>XMeta Optimistic Lock ID</em>' attribute.
	 * @see #set_xmeta_optimistic_lock_id(Integer)
	 * @see com.ibm.xmeta.model.XMetaBase.XMetaBasePackage#getXMetaRepositoryObject__xmeta_optimistic_lock_id()
	 * @model optimisticLockId="true"
	 * @generated
	 */
  Integer get_xmeta_optimistic_lock_id();

  /**
	 * Sets the value of the '{@link com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject#get_xmeta_optimistic_lock_id <em>XMeta Optimistic Lock ID</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>XMeta Optimistic Lock ID</em>' attribute.
	 * @see #get_xmeta_optimistic_lock_id()
	 * @generated
	 */
  void set_xmeta_optimistic_lock_id(Integer value);

} // XMetaRepositoryObject
