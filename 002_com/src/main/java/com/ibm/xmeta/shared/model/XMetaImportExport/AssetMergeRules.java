package com.ibm.xmeta.shared.model.XMetaImportExport;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '<em><b>Asset Merge Rules</b></em>'. <!-- end-user-doc
 * -->
 *
 * @see com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage#getAssetMergeRules()
 * @model @generated
 */
public interface AssetMergeRules extends EObject {
	/**
	 * Returns the value of the '<em><b>Attribute Rules</b></em>' containment reference list. The list contents are of
	 * type {@link com.ibm.xmeta.shared.model.XMetaImportExport.AttributeMergeRule}. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Attribute Rules</em>' containment reference list.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage#getAssetMergeRules_AttributeRules()
	 * @model containment="true"
	 */
	EList getAttributeRules();

	/**
	 * Returns the value of the '<em><b>Class Rules</b></em>' containment reference list. The list contents are of type
	 * {@link com.ibm.xmeta.shared.model.XMetaImportExport.ClassMergeRule}. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Class Rules</em>' containment reference list.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage#getAssetMergeRules_ClassRules()
	 * @model containment="true"
	 */
	EList getClassRules();

	/**
	 * Returns the value of the '<em><b>Reference Rules</b></em>' containment reference list. The list contents are of
	 * type {@link com.ibm.xmeta.shared.model.XMetaImportExport.ReferenceMergeRule}. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Reference Rules</em>' containment reference list.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage#getAssetMergeRules_ReferenceRules()
	 * @model containment="true"
	 */
	EList getReferenceRules();

	/**
	 * Returns the value of the '<em><b>Major Version</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Major Version</em>' attribute.
	 * @see #setMajorVersion(String)
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage#getAssetMergeRules_MajorVersion()
	 * @model
	 */
	String getMajorVersion();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules#getMajorVersion
	 * <em>Major Version</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value the new value of the '<em>Major Version</em>' attribute.
	 * @see #getMajorVersion()
	 * @generated
	 */
	void setMajorVersion(String value);

	/**
	 * Returns the value of the '<em><b>Minor Version</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Minor Version</em>' attribute.
	 * @see #setMinorVersion(String)
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage#getAssetMergeRules_MinorVersion()
	 * @model
	 */
	String getMinorVersion();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules#getMinorVersion
	 * <em>Minor Version</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value the new value of the '<em>Minor Version</em>' attribute.
	 * @see #getMinorVersion()
	 * @generated
	 */
	void setMinorVersion(String value);

	/**
	 * Returns the value of the '<em><b>Xmeta Ecore Version</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Xmeta Ecore Version</em>' attribute.
	 * @see #setXmetaEcoreVersion(String)
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage#getAssetMergeRules_XmetaEcoreVersion()
	 * @model
	 */
	String getXmetaEcoreVersion();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules#getXmetaEcoreVersion
	 * <em>Xmeta Ecore Version</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value the new value of the '<em>Xmeta Ecore Version</em>' attribute.
	 * @see #getXmetaEcoreVersion()
	 * @generated
	 */
	void setXmetaEcoreVersion(String value);

	/**
	 * Returns the value of the '<em><b>Global Default Rule</b></em>' containment reference. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Global Default Rule</em>' containment reference.
	 * @see #setGlobalDefaultRule(GlobalDefaultMergeRule)
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage#getAssetMergeRules_GlobalDefaultRule()
	 * @model containment="true"
	 */
	GlobalDefaultMergeRule getGlobalDefaultRule();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules#getGlobalDefaultRule
	 * <em>Global Default Rule</em>}' containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value the new value of the '<em>Global Default Rule</em>' containment reference.
	 * @see #getGlobalDefaultRule()
	 * @generated
	 */
	void setGlobalDefaultRule(GlobalDefaultMergeRule value);

} // AssetMergeRules
