package com.ibm.xmeta.shared.model.XMetaImportExport;

import org.eclipse.emf.ecore.EReference;

/**
 * A merge rule for one reference.
 *
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.ReferenceMergeRule#getEReference <em>EReference</em>}</li>
 * </ul>
 *
 */
public interface ReferenceMergeRule extends FeatureMergeRule {
	/**
	 * Returns the value of the '<em><b>EReference</b></em>' reference.
	 * @return the value of the '<em>EReference</em>' reference.
	 * @see #setEReference(EReference)
	 */
	EReference getEReference();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.ReferenceMergeRule#getEReference <em>EReference</em>}' reference.
	 * @param value the new value of the '<em>EReference</em>' reference.
	 * @see #getEReference()
	 */
	void setEReference(EReference value);
}
