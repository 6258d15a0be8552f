package com.ibm.xmeta.shared.model.XMetaImportExport;

import org.eclipse.emf.ecore.EObject;

/**
 * A pair of an imported identity and the existing identity it maps to, plus an alias flag.
 *
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.IdentityPair#getImportIdentity <em>Import Identity</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.IdentityPair#getExistingIdentity <em>Existing Identity</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.IdentityPair#isAlias <em>Alias</em>}</li>
 * </ul>
 *
 */
public interface IdentityPair extends EObject {
	/**
	 * Returns the value of the '<em><b>Import Identity</b></em>' attribute.
	 * @return the value of the '<em>Import Identity</em>' attribute.
	 * @see #setImportIdentity(String)
	 */
	String getImportIdentity();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.IdentityPair#getImportIdentity <em>Import Identity</em>}' attribute.
	 * @param value the new value of the '<em>Import Identity</em>' attribute.
	 * @see #getImportIdentity()
	 */
	void setImportIdentity(String value);

	/**
	 * Returns the value of the '<em><b>Existing Identity</b></em>' attribute.
	 * @return the value of the '<em>Existing Identity</em>' attribute.
	 * @see #setExistingIdentity(String)
	 */
	String getExistingIdentity();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.IdentityPair#getExistingIdentity <em>Existing Identity</em>}' attribute.
	 * @param value the new value of the '<em>Existing Identity</em>' attribute.
	 * @see #getExistingIdentity()
	 */
	void setExistingIdentity(String value);

	/**
	 * Returns the value of the '<em><b>Alias</b></em>' attribute.
	 * @return the value of the '<em>Alias</em>' attribute.
	 * @see #setAlias(boolean)
	 */
	boolean isAlias();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.IdentityPair#isAlias <em>Alias</em>}' attribute.
	 * @param value the new value of the '<em>Alias</em>' attribute.
	 * @see #isAlias()
	 */
	void setAlias(boolean value);
}
