package com.ibm.xmeta.util.serialization.impl;

import com.ibm.xmeta.emf.util.EObjectUtils;

import org.eclipse.emf.ecore.EObject;

/**
 * Object helpers of the binary format.
 */
public final class XMetaEObjectUtil {

	private XMetaEObjectUtil() {
	}

	/**
	 * Returns the RID held in the store of the object (the proxy RID for a proxy), without
	 * inflating it; null if the object has none yet.
	 */
	public static String getRid(EObject eobj) {
		return EObjectUtils.getEStoreRid(eobj);
	}
}
