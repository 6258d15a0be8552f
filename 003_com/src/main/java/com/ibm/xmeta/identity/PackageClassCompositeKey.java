/*
 * Key naming an EMF class by its package namespace URI and class name, built from an EClass or
 * from the two strings; it adds no behavior to PackageAndClassName.
 */
package com.ibm.xmeta.identity;

import com.ibm.iis.xmeta.client.util.PackageAndClassName;

import org.eclipse.emf.ecore.EClass;

/**
 * Composite key for package and class
 */
public class PackageClassCompositeKey
    extends PackageAndClassName
{
	private static final long serialVersionUID = 5051606968477063637L;

	public PackageClassCompositeKey(EClass eclass)
    {
        super(eclass);
    }

    public PackageClassCompositeKey(String pkgNsUri,
    							    String className)
    {
        super(pkgNsUri, className);
    }
}
