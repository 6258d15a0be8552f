package com.ibm.xmeta.model.XMetaBase;

import org.eclipse.emf.ecore.EObject;

/**
 * 
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Model Object</b></em>'.
 * <!-- end-user-doc -->
 *
 *
 * @see com.ibm.xmeta.model.XMetaBase.XMetaBasePackage#getModelObject()
 * @model abstract="true"
 * @generated
 */
public interface ModelObject extends EObject {
  /**
	 * Returns the value of the '<em><b>XMeta Repos Object ID</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>XMeta Repos Object ID</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * <!-- begin-model-doc -->
	 * Contains the RID for this instance.
	 * <!-- end-model-doc -->
	 * @return the value of the '<em>XMeta Repos Object ID</em>' attribute.
	 * @see #set_xmeta_repos_object_id(String)
	 * @see com.ibm.xmeta.model.XMetaBase.XMetaBasePackage#getModelObject__xmeta_repos_object_id()
	 * @model length="64"
	 * @generated
	 */
  String get_xmeta_repos_object_id();

  /**
	 * Sets the value of the '{@link com.ibm.xmeta.model.XMetaBase.ModelObject#get_xmeta_repos_object_id <em>XMeta Repos Object ID</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>XMeta Repos Object ID</em>' attribute.
	 * @see #get_xmeta_repos_object_id()
	 * @generated
	 */
  void set_xmeta_repos_object_id(String value);

} // ModelObject
