package com.ibm.xmeta.model.XMetaSystemInfo.impl;

import com.ibm.xmeta.model.XMetaSystemInfo.XMetaSystemInfoPackage;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * An implementation of the model <b>Package</b>.
 */
public class XMetaSystemInfoPackageImpl extends EPackageImpl implements XMetaSystemInfoPackage {
	private static boolean isInited = false;

	private XMetaSystemInfoPackageImpl() {
		super(eNS_URI, EcoreFactory.eINSTANCE.createEFactory());
	}

	/**
	 * Creates, registers and initializes the package, or returns the registered one.
	 */
	public static XMetaSystemInfoPackage init() {
		if (isInited) return (XMetaSystemInfoPackage)EPackage.Registry.INSTANCE.getEPackage(XMetaSystemInfoPackage.eNS_URI);

		// Obtain or create and register package
		XMetaSystemInfoPackageImpl thePackage = (XMetaSystemInfoPackageImpl)(EPackage.Registry.INSTANCE.getEPackage(eNS_URI) instanceof XMetaSystemInfoPackageImpl ? EPackage.Registry.INSTANCE.getEPackage(eNS_URI) : new XMetaSystemInfoPackageImpl());

		isInited = true;

		thePackage.setName(eNAME);
		thePackage.setNsPrefix(eNS_PREFIX);
		thePackage.setNsURI(eNS_URI);

		// Mark meta-data to indicate it can't be changed
		thePackage.freeze();

		return thePackage;
	}
}
