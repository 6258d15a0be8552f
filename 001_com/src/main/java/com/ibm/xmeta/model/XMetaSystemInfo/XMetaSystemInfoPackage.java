package com.ibm.xmeta.model.XMetaSystemInfo;

import com.ibm.xmeta.model.XMetaSystemInfo.impl.XMetaSystemInfoPackageImpl;

import org.eclipse.emf.ecore.EPackage;

/**
 * The <b>Package</b> for the system information model. Callers only read
 * eINSTANCE, which registers the package with the global package registry.
 */
public interface XMetaSystemInfoPackage extends EPackage {
	/**
	 * The package name.
	 */
	String eNAME = "XMetaSystemInfo";

	/**
	 * The package namespace URI.
	 */
	String eNS_URI = "http:///com/ibm/xmeta/model/1/XMetaSystemInfo.ecore";

	/**
	 * The package namespace name.
	 */
	String eNS_PREFIX = "XMetaSystemInfo";

	/**
	 * The singleton instance of the package.
	 */
	XMetaSystemInfoPackage eINSTANCE = XMetaSystemInfoPackageImpl.init();
}
