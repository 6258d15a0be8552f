package com.ibm.xmeta.shared.model.XMetaImportExport;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * A closure rule for an inverse reference: the action taken on the object that holds the reference.
 *
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule#getSourceObjectAction <em>Source Object Action</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule#getEReference <em>EReference</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule#getEClass <em>EClass</em>}</li>
 * </ul>
 *
 */
public interface InverseReferenceRule extends EObject {
	/**
	 * Returns the value of the '<em><b>Source Object Action</b></em>' attribute.
	 * @return the value of the '<em>Source Object Action</em>' attribute.
	 * @see #setSourceObjectAction(ClosureAction)
	 * @see #isSetSourceObjectAction()
	 * @see #unsetSourceObjectAction()
	 */
	ClosureAction getSourceObjectAction();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule#getSourceObjectAction <em>Source Object Action</em>}' attribute.
	 * @param value the new value of the '<em>Source Object Action</em>' attribute.
	 * @see #getSourceObjectAction()
	 */
	void setSourceObjectAction(ClosureAction value);

	/**
	 * Unsets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule#getSourceObjectAction <em>Source Object Action</em>}' attribute.
	 * @see #isSetSourceObjectAction()
	 */
	void unsetSourceObjectAction();

	/**
	 * Returns whether the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule#getSourceObjectAction <em>Source Object Action</em>}' attribute is set.
	 * @return whether the value of the '<em>Source Object Action</em>' attribute is set.
	 * @see #unsetSourceObjectAction()
	 */
	boolean isSetSourceObjectAction();

	/**
	 * Returns the value of the '<em><b>EReference</b></em>' reference.
	 * @return the value of the '<em>EReference</em>' reference.
	 * @see #setEReference(EReference)
	 */
	EReference getEReference();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule#getEReference <em>EReference</em>}' reference.
	 * @param value the new value of the '<em>EReference</em>' reference.
	 * @see #getEReference()
	 */
	void setEReference(EReference value);

	/**
	 * Returns the value of the '<em><b>EClass</b></em>' reference.
	 * @return the value of the '<em>EClass</em>' reference.
	 * @see #setEClass(EClass)
	 */
	EClass getEClass();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule#getEClass <em>EClass</em>}' reference.
	 * @param value the new value of the '<em>EClass</em>' reference.
	 * @see #getEClass()
	 */
	void setEClass(EClass value);
}
