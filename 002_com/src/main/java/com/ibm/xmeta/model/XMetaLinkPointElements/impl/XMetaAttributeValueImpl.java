/*
 * Holds a named attribute with a string value as an EMF model object. Both values are kept through
 * the reflective eGet and eSet of its superclass rather than in fields of its own, and each
 * accessor looks up its feature from the package singleton.
 */
package com.ibm.xmeta.model.XMetaLinkPointElements.impl;

import com.melreza.xmeta.model.XMetaBasePackage.impl.XMetaRepositoryObjectImpl;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;

import org.eclipse.emf.ecore.EClass;

public class XMetaAttributeValueImpl extends XMetaRepositoryObjectImpl implements XMetaAttributeValue {
	/**
	 * Protected, so instances are built by the link point elements factory in this package.
	 */
	protected XMetaAttributeValueImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return XMetaLinkPointElementsPackage.eINSTANCE.getXMetaAttributeValue();
	}

	public String getAttributeName() {
		// Passing true asks eGet to resolve proxies, and the cast requires the feature to hold a
		// String.
		return (String)eGet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaAttributeValue_AttributeName(), true);
	}

	public void setAttributeName(String newAttributeName) {
		eSet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaAttributeValue_AttributeName(), newAttributeName);
	}

	public String getStringValue() {
		return (String)eGet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaAttributeValue_StringValue(), true);
	}

	public void setStringValue(String newStringValue) {
		eSet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaAttributeValue_StringValue(), newStringValue);
	}

}
