package com.ibm.xmeta.model.XMetaBase;

import java.util.Date;

/**
 * 
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Insertion Object</b></em>'.
 * <!-- end-user-doc -->
 *
 *
 * @see com.ibm.xmeta.model.XMetaBase.XMetaBasePackage#getInsertionObject()
 * @model abstract="true"
 * @generated
 */
public interface InsertionObject extends ModelObject {
  /**
	 * Returns the value of the '<em><b>XMeta Created By User</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>XMeta Created By User</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The user who created this instance.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>XMeta Created By User</em>' attribute.
	 * @see #set_xmeta_created_by_user(String)
	 * @see com.ibm.xmeta.model.XMetaBase.XMetaBasePackage#getInsertionObject__xmeta_created_by_user()
	 * @model length="64"
	 * @generated
	 */
  String get_xmeta_created_by_user();

  /**
	 * Sets the value of the '{@link com.ibm.xmeta.model.XMetaBase.InsertionObject#get_xmeta_created_by_user <em>XMeta Created By User</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>XMeta Created By User</em>' attribute.
	 * @see #get_xmeta_created_by_user()
	 * @generated
	 */
  void set_xmeta_created_by_user(String value);

  /**
	 * Returns the value of the '<em><b>XMeta Creation Timestamp</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>XMeta Creation Timestamp</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * The time at which this instance was created.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>XMeta Creation Timestamp</em>' attribute.
	 * @see #set_xmeta_creation_timestamp(Date)
	 * @see com.ibm.xmeta.model.XMetaBase.XMetaBasePackage#getInsertionObject__xmeta_creation_timestamp()
	 * @model
	 * @generated
	 */
  Date get_xmeta_creation_timestamp();

  /**
	 * Sets the value of the '{@link com.ibm.xmeta.model.XMetaBase.InsertionObject#get_xmeta_creation_timestamp <em>XMeta Creation Timestamp</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>XMeta Creation Timestamp</em>' attribute.
	 * @see #get_xmeta_creation_timestamp()
	 * @generated
	 */
  void set_xmeta_creation_timestamp(Date value);

} // InsertionObject
