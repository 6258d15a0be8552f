package com.ibm.xmeta.shared.model.XMetaImportExport;

import org.eclipse.emf.common.util.EList;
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
}
