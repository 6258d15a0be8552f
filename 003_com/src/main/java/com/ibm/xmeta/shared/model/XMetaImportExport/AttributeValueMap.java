package com.ibm.xmeta.shared.model.XMetaImportExport;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of a map of attribute values
 * 
 *
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap#getValuePairs <em>Value Pairs</em>}</li>
 * </ul>
 *
 */
public interface AttributeValueMap extends EObject {

	/**
	 * Returns the value of the '<em><b>Value Pairs</b></em>' reference list.
	 * The list contents are of type {@link com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair}.
	 * <!-- begin-user-doc --> 
	 * The collection of old / new value pairs
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Value Pairs</em>' reference list.
	 */
	EList<AttributeValuePair> getValuePairs();

	/**
	 * Appends a pair holding the string forms of the old and new value of the given attribute.
	 * @throws InvalidUsageException if the attribute's data type is not serializable
	 */
	void addAttributeValuePair(Object oldValue, Object newValue, EAttribute attribute, boolean alias) throws InvalidUsageException;
}
