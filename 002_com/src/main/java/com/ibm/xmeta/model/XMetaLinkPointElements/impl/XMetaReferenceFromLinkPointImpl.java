/*
 * Records a named reference going out of a link point: the reference name, the rids of the
 * referenced values and the owning link point as an object. All features are stored reflectively
 * through the package singleton.
 */
package com.ibm.xmeta.model.XMetaLinkPointElements.impl;

import com.melreza.xmeta.model.XMetaBasePackage.impl.XMetaRepositoryObjectImpl;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class XMetaReferenceFromLinkPointImpl extends XMetaRepositoryObjectImpl implements XMetaReferenceFromLinkPoint {
	protected XMetaReferenceFromLinkPointImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferenceFromLinkPoint();
	}

	public String getReferenceName() {
		return (String)eGet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferenceFromLinkPoint_ReferenceName(), true);
	}

	public void setReferenceName(String newReferenceName) {
		eSet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferenceFromLinkPoint_ReferenceName(), newReferenceName);
	}

	/**
	 * Values are held as rid strings, not objects, and the list is edited in place because it has
	 * no setter.
	 */
	public EList getReferenceValueRids() {
		return (EList)eGet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferenceFromLinkPoint_ReferenceValueRids(), true);
	}

	/**
	 * Resolving with true loads the owner if it is a proxy, and the result is cast to the link
	 * point type.
	 */
	public XMetaLinkPoint getReferenceOwner() {
		return (XMetaLinkPoint)eGet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferenceFromLinkPoint_ReferenceOwner(), true);
	}

	public void setReferenceOwner(XMetaLinkPoint newReferenceOwner) {
		eSet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaReferenceFromLinkPoint_ReferenceOwner(), newReferenceOwner);
	}

}
