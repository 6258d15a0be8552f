package com.ibm.xmeta.shared.model.XMetaImportExport;

import org.eclipse.emf.ecore.EClass;

/**
 * The closure defaults that apply to the instances of one class.
 *
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.ClassClosureRule#getEClass <em>EClass</em>}</li>
 * </ul>
 *
 */
public interface ClassClosureRule extends DefaultClosureRule {
	/**
	 * Returns the value of the '<em><b>EClass</b></em>' reference.
	 * @return the value of the '<em>EClass</em>' reference.
	 * @see #setEClass(EClass)
	 */
	EClass getEClass();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.ClassClosureRule#getEClass <em>EClass</em>}' reference.
	 * @param value the new value of the '<em>EClass</em>' reference.
	 * @see #getEClass()
	 */
	void setEClass(EClass value);
}
