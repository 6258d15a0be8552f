package com.ibm.xmeta.shared.model.XMetaImportExport;

import org.eclipse.emf.ecore.EObject;

/**
 * The merge defaults for singular and plural attributes, containment and non-containment references.
 *
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getSingularAttributeDefault <em>Singular Attribute Default</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getSingularContainmentRefDefault <em>Singular Containment Ref Default</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getSingularNonContainmentRefDefault <em>Singular Non Containment Ref Default</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getPluralAttributeDefault <em>Plural Attribute Default</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getPluralContainmentRefDefault <em>Plural Containment Ref Default</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getPluralNonContainmentRefDefault <em>Plural Non Containment Ref Default</em>}</li>
 * </ul>
 *
 */
public interface DefaultMergeRule extends EObject {
	/**
	 * Returns the value of the '<em><b>Singular Attribute Default</b></em>' attribute.
	 * @return the value of the '<em>Singular Attribute Default</em>' attribute.
	 * @see #setSingularAttributeDefault(MergeAction)
	 * @see #isSetSingularAttributeDefault()
	 * @see #unsetSingularAttributeDefault()
	 */
	MergeAction getSingularAttributeDefault();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getSingularAttributeDefault <em>Singular Attribute Default</em>}' attribute.
	 * @param value the new value of the '<em>Singular Attribute Default</em>' attribute.
	 * @see #getSingularAttributeDefault()
	 */
	void setSingularAttributeDefault(MergeAction value);

	/**
	 * Unsets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getSingularAttributeDefault <em>Singular Attribute Default</em>}' attribute.
	 * @see #isSetSingularAttributeDefault()
	 */
	void unsetSingularAttributeDefault();

	/**
	 * Returns whether the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getSingularAttributeDefault <em>Singular Attribute Default</em>}' attribute is set.
	 * @return whether the value of the '<em>Singular Attribute Default</em>' attribute is set.
	 * @see #unsetSingularAttributeDefault()
	 */
	boolean isSetSingularAttributeDefault();

	/**
	 * Returns the value of the '<em><b>Singular Containment Ref Default</b></em>' attribute.
	 * @return the value of the '<em>Singular Containment Ref Default</em>' attribute.
	 * @see #setSingularContainmentRefDefault(MergeAction)
	 * @see #isSetSingularContainmentRefDefault()
	 * @see #unsetSingularContainmentRefDefault()
	 */
	MergeAction getSingularContainmentRefDefault();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getSingularContainmentRefDefault <em>Singular Containment Ref Default</em>}' attribute.
	 * @param value the new value of the '<em>Singular Containment Ref Default</em>' attribute.
	 * @see #getSingularContainmentRefDefault()
	 */
	void setSingularContainmentRefDefault(MergeAction value);

	/**
	 * Unsets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getSingularContainmentRefDefault <em>Singular Containment Ref Default</em>}' attribute.
	 * @see #isSetSingularContainmentRefDefault()
	 */
	void unsetSingularContainmentRefDefault();

	/**
	 * Returns whether the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getSingularContainmentRefDefault <em>Singular Containment Ref Default</em>}' attribute is set.
	 * @return whether the value of the '<em>Singular Containment Ref Default</em>' attribute is set.
	 * @see #unsetSingularContainmentRefDefault()
	 */
	boolean isSetSingularContainmentRefDefault();

	/**
	 * Returns the value of the '<em><b>Singular Non Containment Ref Default</b></em>' attribute.
	 * @return the value of the '<em>Singular Non Containment Ref Default</em>' attribute.
	 * @see #setSingularNonContainmentRefDefault(MergeAction)
	 * @see #isSetSingularNonContainmentRefDefault()
	 * @see #unsetSingularNonContainmentRefDefault()
	 */
	MergeAction getSingularNonContainmentRefDefault();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getSingularNonContainmentRefDefault <em>Singular Non Containment Ref Default</em>}' attribute.
	 * @param value the new value of the '<em>Singular Non Containment Ref Default</em>' attribute.
	 * @see #getSingularNonContainmentRefDefault()
	 */
	void setSingularNonContainmentRefDefault(MergeAction value);

	/**
	 * Unsets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getSingularNonContainmentRefDefault <em>Singular Non Containment Ref Default</em>}' attribute.
	 * @see #isSetSingularNonContainmentRefDefault()
	 */
	void unsetSingularNonContainmentRefDefault();

	/**
	 * Returns whether the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getSingularNonContainmentRefDefault <em>Singular Non Containment Ref Default</em>}' attribute is set.
	 * @return whether the value of the '<em>Singular Non Containment Ref Default</em>' attribute is set.
	 * @see #unsetSingularNonContainmentRefDefault()
	 */
	boolean isSetSingularNonContainmentRefDefault();

	/**
	 * Returns the value of the '<em><b>Plural Attribute Default</b></em>' attribute.
	 * @return the value of the '<em>Plural Attribute Default</em>' attribute.
	 * @see #setPluralAttributeDefault(MergeAction)
	 * @see #isSetPluralAttributeDefault()
	 * @see #unsetPluralAttributeDefault()
	 */
	MergeAction getPluralAttributeDefault();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getPluralAttributeDefault <em>Plural Attribute Default</em>}' attribute.
	 * @param value the new value of the '<em>Plural Attribute Default</em>' attribute.
	 * @see #getPluralAttributeDefault()
	 */
	void setPluralAttributeDefault(MergeAction value);

	/**
	 * Unsets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getPluralAttributeDefault <em>Plural Attribute Default</em>}' attribute.
	 * @see #isSetPluralAttributeDefault()
	 */
	void unsetPluralAttributeDefault();

	/**
	 * Returns whether the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getPluralAttributeDefault <em>Plural Attribute Default</em>}' attribute is set.
	 * @return whether the value of the '<em>Plural Attribute Default</em>' attribute is set.
	 * @see #unsetPluralAttributeDefault()
	 */
	boolean isSetPluralAttributeDefault();

	/**
	 * Returns the value of the '<em><b>Plural Containment Ref Default</b></em>' attribute.
	 * @return the value of the '<em>Plural Containment Ref Default</em>' attribute.
	 * @see #setPluralContainmentRefDefault(MergeAction)
	 * @see #isSetPluralContainmentRefDefault()
	 * @see #unsetPluralContainmentRefDefault()
	 */
	MergeAction getPluralContainmentRefDefault();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getPluralContainmentRefDefault <em>Plural Containment Ref Default</em>}' attribute.
	 * @param value the new value of the '<em>Plural Containment Ref Default</em>' attribute.
	 * @see #getPluralContainmentRefDefault()
	 */
	void setPluralContainmentRefDefault(MergeAction value);

	/**
	 * Unsets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getPluralContainmentRefDefault <em>Plural Containment Ref Default</em>}' attribute.
	 * @see #isSetPluralContainmentRefDefault()
	 */
	void unsetPluralContainmentRefDefault();

	/**
	 * Returns whether the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getPluralContainmentRefDefault <em>Plural Containment Ref Default</em>}' attribute is set.
	 * @return whether the value of the '<em>Plural Containment Ref Default</em>' attribute is set.
	 * @see #unsetPluralContainmentRefDefault()
	 */
	boolean isSetPluralContainmentRefDefault();

	/**
	 * Returns the value of the '<em><b>Plural Non Containment Ref Default</b></em>' attribute.
	 * @return the value of the '<em>Plural Non Containment Ref Default</em>' attribute.
	 * @see #setPluralNonContainmentRefDefault(MergeAction)
	 * @see #isSetPluralNonContainmentRefDefault()
	 * @see #unsetPluralNonContainmentRefDefault()
	 */
	MergeAction getPluralNonContainmentRefDefault();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getPluralNonContainmentRefDefault <em>Plural Non Containment Ref Default</em>}' attribute.
	 * @param value the new value of the '<em>Plural Non Containment Ref Default</em>' attribute.
	 * @see #getPluralNonContainmentRefDefault()
	 */
	void setPluralNonContainmentRefDefault(MergeAction value);

	/**
	 * Unsets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getPluralNonContainmentRefDefault <em>Plural Non Containment Ref Default</em>}' attribute.
	 * @see #isSetPluralNonContainmentRefDefault()
	 */
	void unsetPluralNonContainmentRefDefault();

	/**
	 * Returns whether the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultMergeRule#getPluralNonContainmentRefDefault <em>Plural Non Containment Ref Default</em>}' attribute is set.
	 * @return whether the value of the '<em>Plural Non Containment Ref Default</em>' attribute is set.
	 * @see #unsetPluralNonContainmentRefDefault()
	 */
	boolean isSetPluralNonContainmentRefDefault();
}
