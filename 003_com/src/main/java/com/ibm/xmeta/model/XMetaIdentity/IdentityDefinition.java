package com.ibm.xmeta.model.XMetaIdentity;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Identity Definition</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition#getSelectionValue <em>Selection Value</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition#getIdentityComponents <em>Identity Components</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition#getSelectionFeature <em>Selection Feature</em>}</li>
 * </ul>
 *
 * @see com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage#getIdentityDefinition()
 * @model
 * @generated
 */
public interface IdentityDefinition extends EObject {
  /**
   * Returns the value of the '<em><b>Selection Value</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Selection Value</em>' attribute.
   * @see #setSelectionValue(String)
   * @see com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage#getIdentityDefinition_SelectionValue()
   * @model
   * @generated
   */
  String getSelectionValue();

  /**
   * Sets the value of the '{@link com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition#getSelectionValue <em>Selection Value</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Selection Value</em>' attribute.
   * @see #getSelectionValue()
   * @generated
   */
  void setSelectionValue(String value);

  /**
   * Returns the value of the '<em><b>Identity Components</b></em>' containment reference list.
   * The list contents are of type {@link com.ibm.xmeta.model.XMetaIdentity.IdentityComponent}.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Identity Components</em>' containment reference list.
   * @see com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage#getIdentityDefinition_IdentityComponents()
   * @model
   * @generated
   */
  EList<IdentityComponent> getIdentityComponents();

  /**
   * Returns the value of the '<em><b>Selection Feature</b></em>' reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Selection Feature</em>' reference.
   * @see #setSelectionFeature(EStructuralFeature)
   * @see com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage#getIdentityDefinition_SelectionFeature()
   * @model
   * @generated
   */
  EStructuralFeature getSelectionFeature();

  /**
   * Sets the value of the '{@link com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition#getSelectionFeature <em>Selection Feature</em>}' reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Selection Feature</em>' reference.
   * @see #getSelectionFeature()
   * @generated
   */
  void setSelectionFeature(EStructuralFeature value);

} // IdentityDefinition
