package com.ibm.xmeta.shared.model.XMetaImportExport;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * A merge rule for one feature, optionally restricted to one class.
 *
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.FeatureMergeRule#getMergeAction <em>Merge Action</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.FeatureMergeRule#getEClass <em>EClass</em>}</li>
 * </ul>
 *
 */
public interface FeatureMergeRule extends EObject {
	/**
	 * Returns the value of the '<em><b>Merge Action</b></em>' attribute.
	 * @return the value of the '<em>Merge Action</em>' attribute.
	 * @see #setMergeAction(MergeAction)
	 * @see #isSetMergeAction()
	 * @see #unsetMergeAction()
	 */
	MergeAction getMergeAction();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.FeatureMergeRule#getMergeAction <em>Merge Action</em>}' attribute.
	 * @param value the new value of the '<em>Merge Action</em>' attribute.
	 * @see #getMergeAction()
	 */
	void setMergeAction(MergeAction value);

	/**
	 * Unsets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.FeatureMergeRule#getMergeAction <em>Merge Action</em>}' attribute.
	 * @see #isSetMergeAction()
	 */
	void unsetMergeAction();

	/**
	 * Returns whether the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.FeatureMergeRule#getMergeAction <em>Merge Action</em>}' attribute is set.
	 * @return whether the value of the '<em>Merge Action</em>' attribute is set.
	 * @see #unsetMergeAction()
	 */
	boolean isSetMergeAction();

	/**
	 * Returns the value of the '<em><b>EClass</b></em>' reference.
	 * @return the value of the '<em>EClass</em>' reference.
	 * @see #setEClass(EClass)
	 */
	EClass getEClass();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.FeatureMergeRule#getEClass <em>EClass</em>}' reference.
	 * @param value the new value of the '<em>EClass</em>' reference.
	 * @see #getEClass()
	 */
	void setEClass(EClass value);
}
