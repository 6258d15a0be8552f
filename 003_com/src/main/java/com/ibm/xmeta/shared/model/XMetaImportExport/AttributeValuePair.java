package com.ibm.xmeta.shared.model.XMetaImportExport;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * A value pair consists of the attribute that has changed, its class,
 * an alias flag, and the old and new values of that attribute.
 * 
 *
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair#getOldValue <em>Old Value</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair#getNewValue <em>New Value</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair#isAlias <em>Alias</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair#getEAttribute <em>EAttribute</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair#getEClass <em>EClass</em>}</li>
 * </ul>
 *
 */
public interface AttributeValuePair extends EObject {
	/**
	 * Returns the value of the '<em><b>Old Value</b></em>' attribute.
	 * @return the value of the '<em>Old Value</em>' attribute.
	 * @see #setOldValue(String)
	 */
	String getOldValue();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair#getOldValue <em>Old Value</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @param oldValue the new value of the '<em>Old Value</em>' attribute.
	 * @see #getOldValue()
	 */
	void setOldValue(String oldValue);

	/**
	 * Returns the value of the '<em><b>New Value</b></em>' attribute.
	 * @return the value of the '<em>New Value</em>' attribute.
	 * @see #setNewValue(String)
	 */
	String getNewValue();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair#getNewValue <em>New Value</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @param newValue the new value of the '<em>New Value</em>' attribute.
	 * @see #getNewValue()
	 */
	void setNewValue(String newValue);

	/**
	 * Returns the value of the '<em><b>Alias</b></em>' attribute.
	 * @return the value of the '<em>Alias</em>' attribute.
	 * @see #setAlias(boolean)
	 */
	boolean isAlias();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair#isAlias <em>Alias</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @param alias the new value of the '<em>Alias</em>' attribute.
	 * @see #isAlias()
	 */
	void setAlias(boolean alias);

	/**
	 * Returns the value of the '<em><b>EAttribute</b></em>' reference.
	 * @return the value of the '<em>EAttribute</em>' reference.
	 * @see #setEAttribute(EAttribute)
	 */
	EAttribute getEAttribute();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair#getEAttribute <em>EAttribute</em>}' reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @param eAttribute the new value of the '<em>EAttribute</em>' reference.
	 * @see #getEAttribute()
	 */
	void setEAttribute(EAttribute eAttribute);

	/**
	 * Returns the value of the '<em><b>EClass</b></em>' reference.
	 * @return the value of the '<em>EClass</em>' reference.
	 * @see #setEClass(EClass)
	 */
	EClass getEClass();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair#getEClass <em>EClass</em>}' reference.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @param eClass the new value of the '<em>EClass</em>' reference.
	 * @see #getEClass()
	 */
	void setEClass(EClass eClass);

}
