package com.ibm.xmeta.model.XMetaIdentity;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Identity Definition Set</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet#getIdentityDefinitions <em>Identity Definitions</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet#getEClass <em>EClass</em>}</li>
 * </ul>
 *
 * @see com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage#getIdentityDefinitionSet()
 * @model
 * @generated
 */
public interface IdentityDefinitionSet extends EObject {
  /**
   * Returns the value of the '<em><b>Identity Definitions</b></em>' containment reference list.
   * The list contents are of type {@link com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition}.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Identity Definitions</em>' containment reference list.
   * @see com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage#getIdentityDefinitionSet_IdentityDefinitions()
   * @model
   * @generated
   */
  EList<IdentityDefinition> getIdentityDefinitions();

  /**
   * Returns the value of the '<em><b>EClass</b></em>' reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>EClass</em>' reference.
   * @see #setEClass(EClass)
   * @see com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage#getIdentityDefinitionSet_EClass()
   * @model
   * @generated
   */
  EClass getEClass();

  /**
   * Sets the value of the '{@link com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet#getEClass <em>EClass</em>}' reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>EClass</em>' reference.
   * @see #getEClass()
   * @generated
   */
  void setEClass(EClass value);

} // IdentityDefinitionSet
