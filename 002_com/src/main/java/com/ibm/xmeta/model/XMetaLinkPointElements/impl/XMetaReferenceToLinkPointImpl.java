/*
 * Records a named reference that points at link points. It carries the owner's rid, class name and
 * package namespace URI as strings, along with the value rids, a reordered flag and the value link
 * points as objects. Each feature is read and written reflectively through the package singleton
 * rather than held in fields.
 */
package com.ibm.xmeta.model.XMetaLinkPointElements.impl;

import com.melreza.xmeta.model.XMetaBasePackage.impl.XMetaRepositoryObjectImpl;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class XMetaReferenceToLinkPointImpl extends XMetaRepositoryObjectImpl implements XMetaReferenceToLinkPoint {
	protected XMetaReferenceToLinkPointImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferenceToLinkPoint();
	}

	public String getReferenceName() {
		return (String)eGet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferenceToLinkPoint_ReferenceName(), true);
	}

	public void setReferenceName(String newReferenceName) {
		eSet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferenceToLinkPoint_ReferenceName(), newReferenceName);
	}

	/**
	 * The owner is identified by three separate strings rather than an object reference, so
	 * setting one does not update the other two.
	 */
	public String getOwnerRid() {
		return (String)eGet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferenceToLinkPoint_OwnerRid(), true);
	}

	public void setOwnerRid(String newOwnerRid) {
		eSet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferenceToLinkPoint_OwnerRid(), newOwnerRid);
	}

	public String getOwnerClassName() {
		return (String)eGet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferenceToLinkPoint_OwnerClassName(), true);
	}

	public void setOwnerClassName(String newOwnerClassName) {
		eSet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferenceToLinkPoint_OwnerClassName(), newOwnerClassName);
	}

	public String getOwnerPackageNsUri() {
		return (String)eGet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferenceToLinkPoint_OwnerPackageNsUri(), true);
	}

	public void setOwnerPackageNsUri(String newOwnerPackageNsUri) {
		eSet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferenceToLinkPoint_OwnerPackageNsUri(), newOwnerPackageNsUri);
	}

	/**
	 * Holds the values as rid strings alongside the object list from getReferenceValueLinkPoints,
	 * and nothing here keeps the two lists in step.
	 */
	public EList getReferenceValueRids() {
		return (EList)eGet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferenceToLinkPoint_ReferenceValueRids(), true);
	}

	public boolean isReordered() {
		// Unboxes the stored Boolean, so the feature must hold a non-null value or a
		// NullPointerException follows.
		return ((Boolean)eGet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferenceToLinkPoint_Reordered(), true)).booleanValue();
	}

	public void setReordered(boolean newReordered) {
		// Boxes the primitive before eSet, because the reflective API takes an Object.
		eSet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferenceToLinkPoint_Reordered(), new Boolean(newReordered));
	}

	public EList getReferenceValueLinkPoints() {
		return (EList)eGet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferenceToLinkPoint_ReferenceValueLinkPoints(), true);
	}

}
