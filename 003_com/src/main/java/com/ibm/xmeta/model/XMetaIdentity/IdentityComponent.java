package com.ibm.xmeta.model.XMetaIdentity;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Identity Component</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaIdentity.IdentityComponent#getMultiValueSelection <em>Multi Value Selection</em>}</li>
 * </ul>
 *
 * @see com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage#getIdentityComponent()
 * @model abstract="true"
 * @generated
 */
public interface IdentityComponent extends EObject {
  /**
   * Returns the value of the '<em><b>Multi Value Selection</b></em>' attribute.
   * The literals are from the enumeration {@link com.ibm.xmeta.model.XMetaIdentity.SelectionOp}.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the value of the '<em>Multi Value Selection</em>' attribute.
   * @see com.ibm.xmeta.model.XMetaIdentity.SelectionOp
   * @see #setMultiValueSelection(SelectionOp)
   * @see com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage#getIdentityComponent_MultiValueSelection()
   * @model
   * @generated
   */
  SelectionOp getMultiValueSelection();

  /**
   * Sets the value of the '{@link com.ibm.xmeta.model.XMetaIdentity.IdentityComponent#getMultiValueSelection <em>Multi Value Selection</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @param value the new value of the '<em>Multi Value Selection</em>' attribute.
   * @see com.ibm.xmeta.model.XMetaIdentity.SelectionOp
   * @see #getMultiValueSelection()
   * @generated
   */
  void setMultiValueSelection(SelectionOp value);

} // IdentityComponent
