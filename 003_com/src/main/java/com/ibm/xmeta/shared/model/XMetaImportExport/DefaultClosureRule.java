package com.ibm.xmeta.shared.model.XMetaImportExport;

import org.eclipse.emf.ecore.EObject;

/**
 * The closure defaults for contained, referenced and mandatory objects.
 *
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultClosureRule#getContainedObjectDefault <em>Contained Object Default</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultClosureRule#getReferencedObjectDefault <em>Referenced Object Default</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultClosureRule#getMandatoryObjectDefault <em>Mandatory Object Default</em>}</li>
 * </ul>
 *
 */
public interface DefaultClosureRule extends EObject {
	/**
	 * Returns the value of the '<em><b>Contained Object Default</b></em>' attribute.
	 * @return the value of the '<em>Contained Object Default</em>' attribute.
	 * @see #setContainedObjectDefault(ClosureAction)
	 * @see #isSetContainedObjectDefault()
	 * @see #unsetContainedObjectDefault()
	 */
	ClosureAction getContainedObjectDefault();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultClosureRule#getContainedObjectDefault <em>Contained Object Default</em>}' attribute.
	 * @param value the new value of the '<em>Contained Object Default</em>' attribute.
	 * @see #getContainedObjectDefault()
	 */
	void setContainedObjectDefault(ClosureAction value);

	/**
	 * Unsets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultClosureRule#getContainedObjectDefault <em>Contained Object Default</em>}' attribute.
	 * @see #isSetContainedObjectDefault()
	 */
	void unsetContainedObjectDefault();

	/**
	 * Returns whether the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultClosureRule#getContainedObjectDefault <em>Contained Object Default</em>}' attribute is set.
	 * @return whether the value of the '<em>Contained Object Default</em>' attribute is set.
	 * @see #unsetContainedObjectDefault()
	 */
	boolean isSetContainedObjectDefault();

	/**
	 * Returns the value of the '<em><b>Referenced Object Default</b></em>' attribute.
	 * @return the value of the '<em>Referenced Object Default</em>' attribute.
	 * @see #setReferencedObjectDefault(ClosureAction)
	 * @see #isSetReferencedObjectDefault()
	 * @see #unsetReferencedObjectDefault()
	 */
	ClosureAction getReferencedObjectDefault();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultClosureRule#getReferencedObjectDefault <em>Referenced Object Default</em>}' attribute.
	 * @param value the new value of the '<em>Referenced Object Default</em>' attribute.
	 * @see #getReferencedObjectDefault()
	 */
	void setReferencedObjectDefault(ClosureAction value);

	/**
	 * Unsets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultClosureRule#getReferencedObjectDefault <em>Referenced Object Default</em>}' attribute.
	 * @see #isSetReferencedObjectDefault()
	 */
	void unsetReferencedObjectDefault();

	/**
	 * Returns whether the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultClosureRule#getReferencedObjectDefault <em>Referenced Object Default</em>}' attribute is set.
	 * @return whether the value of the '<em>Referenced Object Default</em>' attribute is set.
	 * @see #unsetReferencedObjectDefault()
	 */
	boolean isSetReferencedObjectDefault();

	/**
	 * Returns the value of the '<em><b>Mandatory Object Default</b></em>' attribute.
	 * @return the value of the '<em>Mandatory Object Default</em>' attribute.
	 * @see #setMandatoryObjectDefault(ClosureAction)
	 * @see #isSetMandatoryObjectDefault()
	 * @see #unsetMandatoryObjectDefault()
	 */
	ClosureAction getMandatoryObjectDefault();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultClosureRule#getMandatoryObjectDefault <em>Mandatory Object Default</em>}' attribute.
	 * @param value the new value of the '<em>Mandatory Object Default</em>' attribute.
	 * @see #getMandatoryObjectDefault()
	 */
	void setMandatoryObjectDefault(ClosureAction value);

	/**
	 * Unsets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultClosureRule#getMandatoryObjectDefault <em>Mandatory Object Default</em>}' attribute.
	 * @see #isSetMandatoryObjectDefault()
	 */
	void unsetMandatoryObjectDefault();

	/**
	 * Returns whether the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.DefaultClosureRule#getMandatoryObjectDefault <em>Mandatory Object Default</em>}' attribute is set.
	 * @return whether the value of the '<em>Mandatory Object Default</em>' attribute is set.
	 * @see #unsetMandatoryObjectDefault()
	 */
	boolean isSetMandatoryObjectDefault();
}
