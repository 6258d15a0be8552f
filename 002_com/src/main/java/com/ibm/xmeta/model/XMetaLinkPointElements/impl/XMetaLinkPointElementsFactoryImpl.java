/*
 * Creates the six link point element implementations, either from an EClass through create or
 * through one typed method per class. create maps the classifier ID to the matching constructor,
 * so these IDs must agree with the ones the package assigns. The implementation constructors are
 * protected, which leaves this factory as the way to build them from outside the package.
 */
package com.ibm.xmeta.model.XMetaLinkPointElements.impl;

import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaClosure;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsFactory;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class XMetaLinkPointElementsFactoryImpl extends EFactoryImpl implements XMetaLinkPointElementsFactory {
	/**
	 * Example: an EClass whose classifier ID is 4 yields a new XMetaAttributeValueImpl, and any ID
	 * outside 0 to 5 throws IllegalArgumentException naming the class.
	 */
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case 0: return createXMetaReferenceToLinkPoint();
			case 1: return createXMetaReferenceFromLinkPoint();
			case 2: return createXMetaLinkPoint();
			case 3: return createXMetaReferencedIdentity();
			case 4: return createXMetaAttributeValue();
			case 5: return createXMetaClosure();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Each typed create method returns a new instance on every call; none are cached or shared.
	 */
	public XMetaReferenceToLinkPoint createXMetaReferenceToLinkPoint() {
		XMetaReferenceToLinkPointImpl xMetaReferenceToLinkPoint = new XMetaReferenceToLinkPointImpl();
		return xMetaReferenceToLinkPoint;
	}

	public XMetaReferenceFromLinkPoint createXMetaReferenceFromLinkPoint() {
		XMetaReferenceFromLinkPointImpl xMetaReferenceFromLinkPoint = new XMetaReferenceFromLinkPointImpl();
		return xMetaReferenceFromLinkPoint;
	}

	public XMetaLinkPoint createXMetaLinkPoint() {
		XMetaLinkPointImpl xMetaLinkPoint = new XMetaLinkPointImpl();
		return xMetaLinkPoint;
	}

	public XMetaReferencedIdentity createXMetaReferencedIdentity() {
		XMetaReferencedIdentityImpl xMetaReferencedIdentity = new XMetaReferencedIdentityImpl();
		return xMetaReferencedIdentity;
	}

	public XMetaAttributeValue createXMetaAttributeValue() {
		XMetaAttributeValueImpl xMetaAttributeValue = new XMetaAttributeValueImpl();
		return xMetaAttributeValue;
	}

	public XMetaClosure createXMetaClosure() {
		XMetaClosureImpl xMetaClosure = new XMetaClosureImpl();
		return xMetaClosure;
	}

	/**
	 * Returns the package this factory is bound to, cast to the typed interface, so the cast fails
	 * if the factory was attached to a different package.
	 */
	public XMetaLinkPointElementsPackage getXMetaLinkPointElementsPackage() {
		return (XMetaLinkPointElementsPackage)getEPackage();
	}

	/**
	 * Static shortcut to the package singleton that works without a factory instance.
	 */
	public static XMetaLinkPointElementsPackage getPackage() {
		return XMetaLinkPointElementsPackage.eINSTANCE;
	}

}
