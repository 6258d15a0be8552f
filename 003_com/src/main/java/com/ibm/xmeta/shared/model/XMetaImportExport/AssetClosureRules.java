package com.ibm.xmeta.shared.model.XMetaImportExport;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * An asset closure rules element contains all the closure rules.
 * 
 *
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules#getMajorVersion <em>Major Version</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules#getMinorVersion <em>Minor Version</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules#getXmetaEcoreVersion <em>Xmeta Ecore Version</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules#getInverseReferenceRules <em>Inverse Reference Rules</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules#getForwardReferenceRules <em>Forward Reference Rules</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules#getClassRules <em>Class Rules</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules#getGlobalDefaultRule <em>Global Default Rule</em>}</li>
 * </ul>
 *
 */
public interface AssetClosureRules extends EObject {
	/**
	 * Returns the value of the '<em><b>Major Version</b></em>' attribute.
	 * @return the value of the '<em>Major Version</em>' attribute.
	 * @see #setMajorVersion(String)
	 */
	String getMajorVersion();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules#getMajorVersion <em>Major Version</em>}' attribute.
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
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules#getMinorVersion <em>Minor Version</em>}' attribute.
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
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules#getXmetaEcoreVersion <em>Xmeta Ecore Version</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @param xmetaEcoreVersion the new value of the '<em>Xmeta Ecore Version</em>' attribute.
	 * @see #getXmetaEcoreVersion()
	 */
	void setXmetaEcoreVersion(String xmetaEcoreVersion);

	/**
	 * Returns the value of the '<em><b>Inverse Reference Rules</b></em>' reference list.
	 * The list contents are of type {@link com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule}.
	 * @return the value of the '<em>Inverse Reference Rules</em>' reference list.
	 */
	EList<InverseReferenceRule> getInverseReferenceRules();

	/**
	 * Returns the value of the '<em><b>Forward Reference Rules</b></em>' reference list.
	 * The list contents are of type {@link com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule}.
	 * @return the value of the '<em>Forward Reference Rules</em>' reference list.
	 */
	EList<ForwardReferenceRule> getForwardReferenceRules();
	
	/**
	 * Returns the value of the '<em><b>Class Rules</b></em>' reference list.
	 * The list contents are of type {@link com.ibm.xmeta.shared.model.XMetaImportExport.ClassClosureRule}.
	 * @return the value of the '<em>Class Rules</em>' reference list.
	 */
	EList<ClassClosureRule> getClassRules();

	/**
	 * Returns the value of the '<em><b>Global Default Rule</b></em>' reference.
	 * @return the value of the '<em>Global Default Rule</em>' containment reference.
	 * @see #setGlobalDefaultRule(GlobalDefaultClosureRule)
	 */
	GlobalDefaultClosureRule getGlobalDefaultRule();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules#getGlobalDefaultRule <em>Global Default Rule</em>}' containment reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @param globalDefaultRule the new value of the '<em>Global Default Rule</em>' containment reference.
	 * @see #getGlobalDefaultRule()
	 */
	void setGlobalDefaultRule(GlobalDefaultClosureRule globalDefaultRule);

} // AssetClosureRules
