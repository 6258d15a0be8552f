package com.ibm.xmeta.model.XMetaLinkPointElements;

import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Reference To Link Point</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getReferenceName <em>Reference Name</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getOwnerRid <em>Owner Rid</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getOwnerClassName <em>Owner Class Name</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getOwnerPackageNsUri <em>Owner Package Ns Uri</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getReferenceValueRids <em>Reference Value Rids</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#isReordered <em>Reordered</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getReferenceValueLinkPoints <em>Reference Value Link Points</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public interface XMetaReferenceToLinkPoint extends EObject, XMetaRepositoryObject {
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
     * Sets the value of the '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getReferenceName <em>Reference Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Reference Name</em>' attribute.
     * @see #getReferenceName()
     * @generated
     */
    void setReferenceName(String value);

    /**
     * Returns the value of the '<em><b>Owner Rid</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Owner Rid</em>' attribute.
     * @see #setOwnerRid(String)
     * @generated
     */
    String getOwnerRid();

    /**
     * Sets the value of the '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getOwnerRid <em>Owner Rid</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Owner Rid</em>' attribute.
     * @see #getOwnerRid()
     * @generated
     */
    void setOwnerRid(String value);

    /**
     * Returns the value of the '<em><b>Owner Class Name</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Owner Class Name</em>' attribute.
     * @see #setOwnerClassName(String)
     * @generated
     */
    String getOwnerClassName();

    /**
     * Sets the value of the '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getOwnerClassName <em>Owner Class Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Owner Class Name</em>' attribute.
     * @see #getOwnerClassName()
     * @generated
     */
    void setOwnerClassName(String value);

    /**
     * Returns the value of the '<em><b>Owner Package Ns Uri</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Owner Package Ns Uri</em>' attribute.
     * @see #setOwnerPackageNsUri(String)
     * @generated
     */
    String getOwnerPackageNsUri();

    /**
     * Sets the value of the '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getOwnerPackageNsUri <em>Owner Package Ns Uri</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Owner Package Ns Uri</em>' attribute.
     * @see #getOwnerPackageNsUri()
     * @generated
     */
    void setOwnerPackageNsUri(String value);

    /**
     * Returns the value of the '<em><b>Reference Value Rids</b></em>' list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Reference Value Rids</em>' list.
     * @generated
     */
    EList getReferenceValueRids();

    /**
     * Returns the value of the '<em><b>Reordered</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Reordered</em>' attribute.
     * @see #setReordered(boolean)
     * @generated
     */
    boolean isReordered();

    /**
     * Sets the value of the '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#isReordered <em>Reordered</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Reordered</em>' attribute.
     * @see #isReordered()
     * @generated
     */
    void setReordered(boolean value);

    /**
     * Returns the value of the '<em><b>Reference Value Link Points</b></em>' list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Reference Value Link Points</em>' list.
     * @generated
     */
    EList getReferenceValueLinkPoints();

} // XMetaReferenceToLinkPoint
