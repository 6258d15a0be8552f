/*
 * Resolves namespace URIs from EMF's global package registry and offers one shared INSTANCE as a
 * default IEPackageLookup.
 */
package com.ibm.xmeta.util.impl;

import com.ibm.xmeta.util.IEPackageLookup;

import org.eclipse.emf.ecore.EPackage;

public class DefaultEPackageLookup implements IEPackageLookup
{
    public static DefaultEPackageLookup INSTANCE = new DefaultEPackageLookup();

    public EPackage getEPackage(String nsURI)
    {
        EPackage pkg = EPackage.Registry.INSTANCE.getEPackage(nsURI);
        return (pkg);
    }
}
