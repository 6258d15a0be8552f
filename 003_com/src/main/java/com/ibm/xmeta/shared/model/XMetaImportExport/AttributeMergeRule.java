package com.ibm.xmeta.shared.model.XMetaImportExport;

import org.eclipse.emf.ecore.EAttribute;

/**
 * A merge rule for one attribute.
 *
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AttributeMergeRule#getEAttribute <em>EAttribute</em>}</li>
 * </ul>
 *
 */
public interface AttributeMergeRule extends FeatureMergeRule {
	/**
	 * Returns the value of the '<em><b>EAttribute</b></em>' reference.
	 * @return the value of the '<em>EAttribute</em>' reference.
	 * @see #setEAttribute(EAttribute)
	 */
	EAttribute getEAttribute();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AttributeMergeRule#getEAttribute <em>EAttribute</em>}' reference.
	 * @param value the new value of the '<em>EAttribute</em>' reference.
	 * @see #getEAttribute()
	 */
	void setEAttribute(EAttribute value);
}
