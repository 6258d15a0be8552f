/*
 * Implements the generated-EPackage initializer by doing nothing, so no package classes are
 * loaded.
 */
package com.ibm.xmeta.emf.util.impl;

import com.ibm.xmeta.emf.util.EmfUtilityFactory;

/**
 * Does nothing.
 */
public class NoopGeneratedEPackageInitializer implements
        EmfUtilityFactory.IGeneratedEPackageInitializer {
    
    public void initializeGeneratedEPackages() {
        // do nothing
    }

}
