package com.ibm.xmeta.model.XMetaLinkPointElements;

import com.melreza.xmeta.model.XMetaBasePackage.XMetaRepositoryObject;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>XMeta Reference From Link Point</b></em>'. The '
 * <em><b>XMeta Reference From Link Point</b></em>' is used to store information
 * about references on other packages that go to our metamodel. <!--
 * end-user-doc -->
 * 
 * <p>
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint
 * #getReferenceName <em>Reference Name</em>}</li>
 * <li>
 * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint#getReferenceValueRids
 * <em>Reference Value Rids</em>}</li>
 * <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint
 * #getReferenceOwner <em>Reference Owner</em>}</li>
 * </ul>
 * </p>
 * 
 * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage#getXMetaReferenceFromLinkPoint()
 * @model
 * @generated
 */
public interface XMetaReferenceFromLinkPoint extends XMetaRepositoryObject {

    /**
     * Returns the value of the '<em><b>Reference Name</b></em>' attribute. <!--
     * begin-user-doc --> <!--
     * end-user-doc --> <!--
     * begin-model-doc --> The name of the reference <!--
     * end-model-doc -->
     * @return the value of the '<em>Reference Name</em>' attribute.
     * @see #setReferenceName(String)
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage#getXMetaReferenceFromLinkPoint_ReferenceName()
     * @model
     * @generated
     */
    String getReferenceName();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint#getReferenceName
     * <em>Reference Name</em>}' attribute. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * @param value the new value of the '<em>Reference Name</em>' attribute.
     * @see #getReferenceName()
     * @generated
     */
    void setReferenceName(String value);

    /**
     * Returns the value of the '<em><b>Reference Value Rids</b></em>' attribute
     * list. The list contents are of type {@link java.lang.String}. <!--
     * begin-user-doc --> <!--
     * end-user-doc --> <!--
     * begin-model-doc --> A list of repository object IDs of the objects being referenced. <!--
     * end-model-doc -->
     * @return the value of the '<em>Reference Value Rids</em>' attribute list.
     * @model
     * @generated
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage#getXMetaReferenceFromLinkPoint_ReferenceValueRids()
     */
    EList getReferenceValueRids();

    /**
     * Returns the value of the '<em><b>Reference Owner</b></em>' reference. <!--
     * begin-user-doc --> <!--
     * end-user-doc --> <!--
     * begin-model-doc --> The link point object that owns this link point (can be only
     * one) <!--
     * end-model-doc -->
     * @return the value of the '<em>Reference Owner</em>' reference.
     * @see #setReferenceOwner(XMetaLinkPoint)
     * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage#getXMetaReferenceFromLinkPoint_ReferenceOwner()
     * @model
     * @generated
     */
    XMetaLinkPoint getReferenceOwner();

    /**
     * Sets the value of the '
     * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint#getReferenceOwner
     * <em>Reference Owner</em>}' reference. <!-- begin-user-doc
     * --> <!--
     * end-user-doc -->
     * @param value the new value of the '<em>Reference Owner</em>' reference.
     * @see #getReferenceOwner()
     * @generated
     */
    void setReferenceOwner(XMetaLinkPoint value);

} // XMetaReferenceFromLinkPoint
