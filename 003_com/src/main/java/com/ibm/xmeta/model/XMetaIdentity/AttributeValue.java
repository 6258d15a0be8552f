package com.ibm.xmeta.model.XMetaIdentity;

import org.eclipse.emf.ecore.EAttribute;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Attribute Value</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaIdentity.AttributeValue#getEAttribute <em>EAttribute</em>}</li>
 * </ul>
 *
 * @see com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage#getAttributeValue()
 * @model
 * @generated
 */
public interface AttributeValue extends IdentityComponent {
  /**
   * Returns the value of the '<em><b>EAttribute</b></em>' reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>EAttribute</em>' reference.
   * @see #setEAttribute(EAttribute)
   * @see com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage#getAttributeValue_EAttribute()
   * @model
   * @generated
   */
  EAttribute getEAttribute();

  /**
   * Sets the value of the '{@link com.ibm.xmeta.model.XMetaIdentity.AttributeValue#getEAttribute <em>EAttribute</em>}' reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>EAttribute</em>' reference.
   * @see #getEAttribute()
   * @generated
   */
  void setEAttribute(EAttribute value);

} // AttributeValue
