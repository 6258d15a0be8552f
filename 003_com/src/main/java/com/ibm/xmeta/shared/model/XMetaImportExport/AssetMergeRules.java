package com.ibm.xmeta.shared.model.XMetaImportExport;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * An asset merge rules element contains all the merge rules.
 * 
 *
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules#getMajorVersion <em>Major Version</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules#getMinorVersion <em>Minor Version</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules#getXmetaEcoreVersion <em>Xmeta Ecore Version</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules#getReferenceRules <em>Reference Rules</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules#getAttributeRules <em>Attribute Rules</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules#getGlobalDefaultRule <em>Global Default Rule</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules#getClassRules <em>Class Rules</em>}</li>
 * </ul>
 *
 */
public interface AssetMergeRules extends EObject {
	
	/**
	 * Returns the value of the '<em><b>Major Version</b></em>' attribute.
	 * @return the value of the '<em>Major Version</em>' attribute.
	 * @see #setMajorVersion(String)
	 */
	String getMajorVersion();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules#getMajorVersion <em>Major Version</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @param majorVersion the new value of the '<em>Major Version</em>' attribute.
	 * @see #getMajorVersion()
	 */
	void setMajorVersion(String majorVersion);

	/**
	 * Returns the value of the '<em><b>Minor Version</b></em>' attribute.
	 * @return the value of the '<em>Minor Version</em>' attribute.
	 * @see #setMinorVersion(String)
	 */
	String getMinorVersion();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules#getMinorVersion <em>Minor Version</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @param minorVersion the new value of the '<em>Minor Version</em>' attribute.
	 * @see #getMinorVersion()
	 */
	void setMinorVersion(String minorVersion);

	/**
	 * Returns the value of the '<em><b>Xmeta Ecore Version</b></em>' attribute.
	 * @return the value of the '<em>Xmeta Ecore Version</em>' attribute.
	 * @see #setXmetaEcoreVersion(String)
	 */
	String getXmetaEcoreVersion();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules#getXmetaEcoreVersion <em>Xmeta Ecore Version</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @param xmetaEcoreVersion the new value of the '<em>Xmeta Ecore Version</em>' attribute.
	 * @see #getXmetaEcoreVersion()
	 */
	void setXmetaEcoreVersion(String xmetaEcoreVersion);

	/**
	 * Returns the value of the '<em><b>Global Default Rule</b></em>' reference.
	 * @return the value of the '<em>Global Default Rule</em>' reference.
	 * @see #setGlobalDefaultRule(GlobalDefaultMergeRule)
	 */
	GlobalDefaultMergeRule getGlobalDefaultRule();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules#getGlobalDefaultRule <em>Global Default Rule</em>}' containment reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @param globalDefaultRule the new value of the '<em>Global Default Rule</em>' reference.
	 * @see #getGlobalDefaultRule()
	 */
	void setGlobalDefaultRule(GlobalDefaultMergeRule globalDefaultRule);

	/**
	 * Returns the value of the '<em><b>Reference Rules</b></em>' reference list.
	 * The list contents are of type {@link com.ibm.xmeta.shared.model.XMetaImportExport.ReferenceMergeRule}.
	 * @return the value of the '<em>Reference Rules</em>' reference list.
	 */
	EList<ReferenceMergeRule> getReferenceRules();

	/**
	 * Returns the value of the '<em><b>Attribute Rules</b></em>' reference list.
	 * The list contents are of type {@link com.ibm.xmeta.shared.model.XMetaImportExport.AttributeMergeRule}.
	 * @return the value of the '<em>Attribute Rules</em>' reference list.
	 */
	EList<AttributeMergeRule> getAttributeRules();

	/**
	 * Returns the value of the '<em><b>Class Rules</b></em>' reference list.
	 * The list contents are of type {@link com.ibm.xmeta.shared.model.XMetaImportExport.ClassMergeRule}.
	 * @return the value of the '<em>Class Rules</em>' reference list.
	 */
	EList<ClassMergeRule> getClassRules();

} // AssetMergeRules
