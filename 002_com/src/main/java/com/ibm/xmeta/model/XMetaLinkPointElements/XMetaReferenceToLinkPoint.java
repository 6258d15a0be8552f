package com.ibm.xmeta.model.XMetaLinkPointElements;

import com.melreza.xmeta.model.XMetaBasePackage.XMetaRepositoryObject;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>XMeta Reference To Link Point</b></em>'. <!-- end-user-doc -->
 * 
 * <p>
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint
 * #getReferenceName <em>Reference Name</em>}</li>
 * <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getOwnerRid
 * <em>Owner Rid</em>}</li>
 * <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint
 * #getOwnerClassName <em>Owner Class Name</em>}</li>
 * <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint
 * #getOwnerPackageNsUri <em>Owner Package Ns Uri</em>}</li>
 * <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint
 * #getReferenceValueRids <em>Reference Value Rids</em>}</li>
 * <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint
 * #isReordered <em>Reordered</em>}</li>
 * <li>
 * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint#getReferenceValueLinkPoints
 * <em>Reference Value Link Points</em>}</li>
 * </ul>
 * </p>
 * 
 * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage#getXMetaReferenceToLinkPoint()
 * @model
 * @generated
 */
public interface XMetaReferenceToLinkPoint extends XMetaRepositoryObject {
	/**
	 * Returns the value of the '<em><b>Reference Name</b></em>' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc --> <!--
	 * begin-model-doc --> The name of the reference <!--
	 * end-model-doc -->
	 * 
	 * @return the value of the '<em>Reference Name</em>' attribute.
	 * @see #setReferenceName(String)
	 * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage#getXMetaReferenceToLinkPoint_ReferenceName()
	 * @model
	 * @generated
	 */
	String getReferenceName();

	/**
	 * Sets the value of the
	 * '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint
	 * #getReferenceName <em>Reference Name</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Reference Name</em>' attribute.
	 * @see #getReferenceName()
	 * @generated
	 */
	void setReferenceName(String value);

	/**
	 * Returns the value of the '<em><b>Owner Rid</b></em>' attribute'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Owner Rid</em>' attribute'.
	 * @see #setOwnerRid(String)
	 * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage#getXMetaReferenceToLinkPoint_OwnerRid()
	 * @model
	 * @generated
	 */
	String getOwnerRid();

	/**
	 * Sets the value of the
	 * '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint
	 * #getOwnerRid <em>Owner Rid</em>}' attribute'. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Owner Rid</em>' attribute'.
	 * @see #getOwnerRid()
	 * @generated
	 */
	void setOwnerRid(String value);

	/**
	 * Returns the value of the '<em><b>Owner Class Name</b></em>' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc --> <!--
	 * begin-model-doc --> The class name of the link point object. This can be
	 * resolved to an EClass in the package referenced by
	 * OWNER_PACKAGE_NS_URI. <!--
	 * end-model-doc -->
	 * 
	 * @return the value of the '<em>Owner Class Name</em>' attribute.
	 * @see #setOwnerClassName(String)
	 * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage#getXMetaReferenceToLinkPoint_OwnerClassName()
	 * @model
	 * @generated
	 */
	String getOwnerClassName();

	/**
	 * Sets the value of the
	 * '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint
	 * #getOwnerClassName <em>Owner Class Name</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Owner Class Name</em>' attribute.
	 * @see #getOwnerClassName()
	 * @generated
	 */
	void setOwnerClassName(String value);

	/**
	 * Returns the value of the '<em><b>Owner Package Ns Uri</b></em>'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc --> <!--
	 * begin-model-doc --> The name space uri of the link point object package.
	 * <!--
	 * end-model-doc -->
	 * 
	 * @return the value of the '<em>Owner Package Ns Uri</em>' attribute.
	 * @see #setOwnerPackageNsUri(String)
	 * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage#getXMetaReferenceToLinkPoint_OwnerPackageNsUri()
	 * @model
	 * @generated
	 */
	String getOwnerPackageNsUri();

	/**
	 * Sets the value of the
	 * '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint
	 * #getOwnerPackageNsUri <em>Owner Package Ns Uri</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Owner Package Ns Uri</em>'
	 *            attribute.
	 * @see #getOwnerPackageNsUri()
	 * @generated
	 */
	void setOwnerPackageNsUri(String value);

	/**
	 * Returns the value of the '<em><b>Reference Value Rids</b></em>' attribute
	 * list. The list contents are of type {@link java.lang.String}. <!--
	 * begin-user-doc --> <!-- end-user-doc --> <!--
	 * begin-model-doc --> A list of repository object IDs of the objects being
	 * referenced. <!--
	 * end-model-doc -->
	 * 
	 * @return the value of the '<em>Reference Value Rids</em>' attribute list.
	 * @model
	 * @generated
	 * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage#getXMetaReferenceToLinkPoint_ReferenceValueRids()
	 */
	EList getReferenceValueRids();

	/**
	 * Returns the value of the '<em><b>Reordered</b></em>' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc --> <!--
	 * begin-model-doc --> A flag indicating that the reference value rids list
	 * has been reordered and the reference needs to be reordered. <!--
	 * end-model-doc -->
	 * 
	 * @return the value of the '<em>Reordered</em>' attribute.
	 * @see #setReordered(boolean)
	 * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage#getXMetaReferenceToLinkPoint_Reordered()
	 * @model
	 * @generated
	 */
	boolean isReordered();

	/**
	 * Sets the value of the
	 * '{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint
	 * #isReordered <em>Reordered</em>}' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @param value
	 *            the new value of the '<em>Reordered</em>' attribute.
	 * @see #isReordered()
	 * @generated
	 */
	void setReordered(boolean value);

	/**
	 * Returns the value of the '<em><b>Reference Value Link Points</b></em>'
	 * reference list. The list contents are of type
	 * {@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint}. <!--
	 * begin-user-doc --> <!-- end-user-doc --> <!--
	 * begin-model-doc --> The link point objects that are being referenced.
	 * This null when the references is owned by XMeta object and there is no
	 * back pointer. <!--
	 * end-model-doc -->
	 * 
	 * @return the value of the '<em>Reference Value Link Points</em>' reference
	 *         list.
	 * @model
	 * @generated
	 * @see com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage#getXMetaReferenceToLinkPoint_ReferenceValueLinkPoints()
	 */
	EList getReferenceValueLinkPoints();

} // XMetaReferenceToLinkPoint
