package com.ibm.xmeta.shared.model.XMetaImportExport;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * A closure rule for a forward reference: the action taken on the object that the reference points to.
 *
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule#getTargetObjectAction <em>Target Object Action</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule#getEReference <em>EReference</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule#getEClass <em>EClass</em>}</li>
 * </ul>
 *
 */
public interface ForwardReferenceRule extends EObject {
	/**
	 * Returns the value of the '<em><b>Target Object Action</b></em>' attribute.
	 * @return the value of the '<em>Target Object Action</em>' attribute.
	 * @see #setTargetObjectAction(ClosureAction)
	 * @see #isSetTargetObjectAction()
	 * @see #unsetTargetObjectAction()
	 */
	ClosureAction getTargetObjectAction();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule#getTargetObjectAction <em>Target Object Action</em>}' attribute.
	 * @param value the new value of the '<em>Target Object Action</em>' attribute.
	 * @see #getTargetObjectAction()
	 */
	void setTargetObjectAction(ClosureAction value);

	/**
	 * Unsets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule#getTargetObjectAction <em>Target Object Action</em>}' attribute.
	 * @see #isSetTargetObjectAction()
	 */
	void unsetTargetObjectAction();

	/**
	 * Returns whether the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule#getTargetObjectAction <em>Target Object Action</em>}' attribute is set.
	 * @return whether the value of the '<em>Target Object Action</em>' attribute is set.
	 * @see #unsetTargetObjectAction()
	 */
	boolean isSetTargetObjectAction();

	/**
	 * Returns the value of the '<em><b>EReference</b></em>' reference.
	 * @return the value of the '<em>EReference</em>' reference.
	 * @see #setEReference(EReference)
	 */
	EReference getEReference();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule#getEReference <em>EReference</em>}' reference.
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
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule#getEClass <em>EClass</em>}' reference.
	 * @param value the new value of the '<em>EClass</em>' reference.
	 * @see #getEClass()
	 */
	void setEClass(EClass value);
}
