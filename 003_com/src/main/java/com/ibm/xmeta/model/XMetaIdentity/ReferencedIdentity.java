package com.ibm.xmeta.model.XMetaIdentity;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Referenced Identity</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity#getRefSelection <em>Ref Selection</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity#getEReferences <em>EReferences</em>}</li>
 * </ul>
 *
 * @see com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage#getReferencedIdentity()
 * @model
 * @generated
 */
public interface ReferencedIdentity extends IdentityComponent {
  /**
   * Returns the value of the '<em><b>Ref Selection</b></em>' attribute.
   * The literals are from the enumeration {@link com.ibm.xmeta.model.XMetaIdentity.SelectionOp}.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Ref Selection</em>' attribute.
   * @see com.ibm.xmeta.model.XMetaIdentity.SelectionOp
   * @see #setRefSelection(SelectionOp)
   * @see com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage#getReferencedIdentity_RefSelection()
   * @model
   * @generated
   */
  SelectionOp getRefSelection();

  /**
   * Sets the value of the '{@link com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity#getRefSelection <em>Ref Selection</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Ref Selection</em>' attribute.
   * @see com.ibm.xmeta.model.XMetaIdentity.SelectionOp
   * @see #getRefSelection()
   * @generated
   */
  void setRefSelection(SelectionOp value);

  /**
   * Returns the value of the '<em><b>EReferences</b></em>' reference list.
   * The list contents are of type {@link org.eclipse.emf.ecore.EReference}.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>EReferences</em>' reference list.
   * @see com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage#getReferencedIdentity_EReferences()
   * @model
   * @generated
   */
  EList<EReference> getEReferences();

} // ReferencedIdentity
