package com.ibm.xmeta.model.XMetaLinkPointElements;

import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Reference From Link Point</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint#getReferenceName <em>Reference Name</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint#getReferenceValueRids <em>Reference Value Rids</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint#getReferenceOwner <em>Reference Owner</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public interface XMetaReferenceFromLinkPoint extends EObject, XMetaRepositoryObject {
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
     * Sets the value of the '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint#getReferenceName <em>Reference Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Reference Name</em>' attribute.
     * @see #getReferenceName()
     * @generated
     */
    void setReferenceName(String value);

    /**
     * Returns the value of the '<em><b>Reference Value Rids</b></em>' list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Reference Value Rids</em>' list.
     * @generated
     */
    EList getReferenceValueRids();

    /**
     * Returns the value of the '<em><b>Reference Owner</b></em>' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Reference Owner</em>' reference.
     * @see #setReferenceOwner(XMetaLinkPoint)
     * @generated
     */
    XMetaLinkPoint getReferenceOwner();

    /**
     * Sets the value of the '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint#getReferenceOwner <em>Reference Owner</em>}' reference.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Reference Owner</em>' reference.
     * @see #getReferenceOwner()
     * @generated
     */
    void setReferenceOwner(XMetaLinkPoint value);

} // XMetaReferenceFromLinkPoint
