package com.ibm.xmeta.model.XMetaLinkPointElements;

import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Attribute Value</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue#getAttributeName <em>Attribute Name</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue#getStringValue <em>String Value</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public interface XMetaAttributeValue extends EObject, XMetaRepositoryObject {
    /**
     * Returns the value of the '<em><b>Attribute Name</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Attribute Name</em>' attribute.
     * @see #setAttributeName(String)
     * @generated
     */
    String getAttributeName();

    /**
     * Sets the value of the '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue#getAttributeName <em>Attribute Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Attribute Name</em>' attribute.
     * @see #getAttributeName()
     * @generated
     */
    void setAttributeName(String value);

    /**
     * Returns the value of the '<em><b>String Value</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>String Value</em>' attribute.
     * @see #setStringValue(String)
     * @generated
     */
    String getStringValue();

    /**
     * Sets the value of the '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue#getStringValue <em>String Value</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>String Value</em>' attribute.
     * @see #getStringValue()
     * @generated
     */
    void setStringValue(String value);

} // XMetaAttributeValue
