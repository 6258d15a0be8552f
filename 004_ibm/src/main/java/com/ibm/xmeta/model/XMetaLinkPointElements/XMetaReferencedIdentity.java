package com.ibm.xmeta.model.XMetaLinkPointElements;

import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Referenced Identity</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity#getReferenceName <em>Reference Name</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity#getReferencedRid <em>Referenced Rid</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public interface XMetaReferencedIdentity extends EObject, XMetaRepositoryObject {
    /**
     * Returns the value of the '<em><b>Reference Name</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Reference Name</em>' attribute.
     * @see #setReferenceName(String)
     * @generated
     */
    String getReferenceName();

    /**
     * Sets the value of the '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity#getReferenceName <em>Reference Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Reference Name</em>' attribute.
     * @see #getReferenceName()
     * @generated
     */
    void setReferenceName(String value);

    /**
     * Returns the value of the '<em><b>Referenced Rid</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Referenced Rid</em>' attribute.
     * @see #setReferencedRid(String)
     * @generated
     */
    String getReferencedRid();

    /**
     * Sets the value of the '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity#getReferencedRid <em>Referenced Rid</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Referenced Rid</em>' attribute.
     * @see #getReferencedRid()
     * @generated
     */
    void setReferencedRid(String value);

} // XMetaReferencedIdentity
