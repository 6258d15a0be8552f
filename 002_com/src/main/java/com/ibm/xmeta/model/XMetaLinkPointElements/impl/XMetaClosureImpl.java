/*
 * Wraps a list of identity object rids as an EMF model object, and reads its only feature
 * reflectively through the package singleton.
 */
package com.ibm.xmeta.model.XMetaLinkPointElements.impl;

import com.melreza.xmeta.model.XMetaBasePackage.impl.XMetaRepositoryObjectImpl;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaClosure;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class XMetaClosureImpl extends XMetaRepositoryObjectImpl implements XMetaClosure {
	protected XMetaClosureImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return XMetaLinkPointElementsPackage.eINSTANCE.getXMetaClosure();
	}

	/**
	 * No setter exists; as a many-valued feature, the returned list is the one changed in place.
	 */
	public EList getIdentityObjectsRids() {
		return (EList)eGet(XMetaLinkPointElementsPackage.eINSTANCE.getXMetaClosure_IdentityObjectsRids(), true);
	}

}
