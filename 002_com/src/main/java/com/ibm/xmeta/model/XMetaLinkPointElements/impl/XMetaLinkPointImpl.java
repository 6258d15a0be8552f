/*
 * Describes a linked object as an EMF model object: its rid, class name and package namespace URI,
 * plus lists of references to it and from it, of referenced identities and of identity attribute
 * values. Every feature is read and written reflectively through features looked up from the
 * package singleton, so the object keeps no fields of its own.
 */
package com.ibm.xmeta.model.XMetaLinkPointElements.impl;

import com.melreza.xmeta.model.XMetaBasePackage.impl.XMetaRepositoryObjectImpl;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class XMetaLinkPointImpl extends XMetaRepositoryObjectImpl implements XMetaLinkPoint {
	protected XMetaLinkPointImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return XMetaLinkPointElementsPackage.eINSTANCE.getXMetaLinkPoint();
	}

	/**
	 * The lists have no setters; as many-valued features they are changed in place on the returned
	 * list.
	 */
	public EList getReferencesToLinkPoint() {
		return (EList)eGet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaLinkPoint_ReferencesToLinkPoint(), true);
	}

	public EList getReferencesFromLinkPoint() {
		return (EList)eGet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaLinkPoint_ReferencesFromLinkPoint(), true);
	}

	public String getObjectRid() {
		return (String)eGet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaLinkPoint_ObjectRid(), true);
	}

	public void setObjectRid(String newObjectRid) {
		eSet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaLinkPoint_ObjectRid(), newObjectRid);
	}

	/**
	 * Setters pass their argument, null included, straight to eSet.
	 */
	public String getClassName() {
		return (String)eGet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaLinkPoint_ClassName(), true);
	}

	public void setClassName(String newClassName) {
		eSet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaLinkPoint_ClassName(), newClassName);
	}

	/**
	 * Stored as a plain string, with no check that it names a registered package.
	 */
	public String getPackageNsUri() {
		return (String)eGet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaLinkPoint_PackageNsUri(), true);
	}

	public void setPackageNsUri(String newPackageNsUri) {
		eSet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaLinkPoint_PackageNsUri(), newPackageNsUri);
	}

	public EList getReferencedIdentities() {
		return (EList)eGet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaLinkPoint_ReferencedIdentities(), true);
	}

	public EList getIdentityAttributeValues() {
		return (EList)eGet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaLinkPoint_IdentityAttributeValues(), true);
	}

}
