/*
 * Pairs a reference name with the rid of the object it points to. Both are kept as strings through
 * the reflective eGet and eSet of the superclass, using features from the package singleton.
 */
package com.ibm.xmeta.model.XMetaLinkPointElements.impl;

import com.melreza.xmeta.model.XMetaBasePackage.impl.XMetaRepositoryObjectImpl;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity;

import org.eclipse.emf.ecore.EClass;

public class XMetaReferencedIdentityImpl extends XMetaRepositoryObjectImpl implements XMetaReferencedIdentity {
	/**
	 * Protected, so instances come from the factory's createXMetaReferencedIdentity.
	 */
	protected XMetaReferencedIdentityImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferencedIdentity();
	}

	public String getReferenceName() {
		return (String)eGet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferencedIdentity_ReferenceName(), true);
	}

	public void setReferenceName(String newReferenceName) {
		eSet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferencedIdentity_ReferenceName(), newReferenceName);
	}

	/**
	 * The target is known only by its rid string, and no object is looked up here, although eGet
	 * is asked to resolve proxies.
	 */
	public String getReferencedRid() {
		return (String)eGet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferencedIdentity_ReferencedRid(), true);
	}

	public void setReferencedRid(String newReferencedRid) {
		eSet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferencedIdentity_ReferencedRid(), newReferencedRid);
	}

}
