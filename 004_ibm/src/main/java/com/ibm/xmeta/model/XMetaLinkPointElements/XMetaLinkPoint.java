package com.ibm.xmeta.model.XMetaLinkPointElements;

import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Link Point</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getObjectRid <em>Object Rid</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getClassName <em>Class Name</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getPackageNsUri <em>Package Ns Uri</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getReferencesFromLinkPoint <em>References From Link Point</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getReferencedIdentities <em>Referenced Identities</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getIdentityAttributeValues <em>Identity Attribute Values</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getReferencesToLinkPoint <em>References To Link Point</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public interface XMetaLinkPoint extends EObject, XMetaRepositoryObject {
    /**
     * Returns the value of the '<em><b>Object Rid</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Object Rid</em>' attribute.
     * @see #setObjectRid(String)
     * @generated
     */
    String getObjectRid();

    /**
     * Sets the value of the '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getObjectRid <em>Object Rid</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Object Rid</em>' attribute.
     * @see #getObjectRid()
     * @generated
     */
    void setObjectRid(String value);

    /**
     * Returns the value of the '<em><b>Class Name</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Class Name</em>' attribute.
     * @see #setClassName(String)
     * @generated
     */
    String getClassName();

    /**
     * Sets the value of the '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getClassName <em>Class Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Class Name</em>' attribute.
     * @see #getClassName()
     * @generated
     */
    void setClassName(String value);

    /**
     * Returns the value of the '<em><b>Package Ns Uri</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Package Ns Uri</em>' attribute.
     * @see #setPackageNsUri(String)
     * @generated
     */
    String getPackageNsUri();

    /**
     * Sets the value of the '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint#getPackageNsUri <em>Package Ns Uri</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Package Ns Uri</em>' attribute.
     * @see #getPackageNsUri()
     * @generated
     */
    void setPackageNsUri(String value);

    /**
     * Returns the value of the '<em><b>References From Link Point</b></em>' list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>References From Link Point</em>' list.
     * @generated
     */
    EList getReferencesFromLinkPoint();

    /**
     * Returns the value of the '<em><b>Referenced Identities</b></em>' list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Referenced Identities</em>' list.
     * @generated
     */
    EList getReferencedIdentities();

    /**
     * Returns the value of the '<em><b>Identity Attribute Values</b></em>' list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Identity Attribute Values</em>' list.
     * @generated
     */
    EList getIdentityAttributeValues();

    /**
     * Returns the value of the '<em><b>References To Link Point</b></em>' list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>References To Link Point</em>' list.
     * @generated
     */
    EList getReferencesToLinkPoint();

} // XMetaLinkPoint
