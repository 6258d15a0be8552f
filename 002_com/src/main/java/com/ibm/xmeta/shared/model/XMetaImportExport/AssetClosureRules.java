package com.ibm.xmeta.shared.model.XMetaImportExport;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '<em><b>Asset Closure Rules</b></em>'. <!--
 * end-user-doc -->
 *
 * @see com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage#getAssetClosureRules()
 * @model @generated
 */
public interface AssetClosureRules extends EObject {
	/**
	 * Returns the value of the '<em><b>Forward Reference Rules</b></em>' containment reference list. The list contents
	 * are of type {@link com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule}. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Forward Reference Rules</em>' containment reference list.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage#getAssetClosureRules_ForwardReferenceRules()
	 * @model containment="true"
	 */
	EList getForwardReferenceRules();

	/**
	 * Returns the value of the '<em><b>Inverse Reference Rules</b></em>' containment reference list. The list contents
	 * are of type {@link com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule}. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Inverse Reference Rules</em>' containment reference list.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage#getAssetClosureRules_InverseReferenceRules()
	 * @model containment="true"
	 */
	EList getInverseReferenceRules();

	/**
	 * Returns the value of the '<em><b>Class Rules</b></em>' containment reference list. The list contents are of type
	 * {@link com.ibm.xmeta.shared.model.XMetaImportExport.ClassClosureRule}. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @return the value of the '<em>Class Rules</em>' containment reference list.
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage#getAssetClosureRules_ClassRules()
	 * @model containment="true"
	 */
	EList getClassRules();

	/**
	 * Returns the value of the '<em><b>Global Default Rule</b></em>' containment reference. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Global Default Rule</em>' containment reference.
	 * @see #setGlobalDefaultRule(GlobalDefaultClosureRule)
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage#getAssetClosureRules_GlobalDefaultRule()
	 * @model containment="true"
	 */
	GlobalDefaultClosureRule getGlobalDefaultRule();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules#getGlobalDefaultRule
	 * <em>Global Default Rule</em>}' containment reference. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value the new value of the '<em>Global Default Rule</em>' containment reference.
	 * @see #getGlobalDefaultRule()
	 * @generated
	 */
	void setGlobalDefaultRule(GlobalDefaultClosureRule value);

	/**
	 * Returns the value of the '<em><b>Major Version</b></em>' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Major Version</em>' attribute.
	 * @see #setMajorVersion(String)
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage#getAssetClosureRules_MajorVersion()
	 * @model
	 */
	String getMajorVersion();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules#getMajorVersion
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
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage#getAssetClosureRules_MinorVersion()
	 * @model
	 */
	String getMinorVersion();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules#getMinorVersion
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
	 * @see com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage#getAssetClosureRules_XmetaEcoreVersion()
	 * @model
	 */
	String getXmetaEcoreVersion();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules#getXmetaEcoreVersion
	 * <em>Xmeta Ecore Version</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value the new value of the '<em>Xmeta Ecore Version</em>' attribute.
	 * @see #getXmetaEcoreVersion()
	 * @generated
	 */
	void setXmetaEcoreVersion(String value);

} // AssetClosureRules
