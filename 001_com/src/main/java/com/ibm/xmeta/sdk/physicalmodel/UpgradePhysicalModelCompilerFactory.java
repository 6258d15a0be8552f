/*
 * Static factory that returns a new DefaultUpgradePhysicalModelCompiler on each call, typed as
 * IUpgradePhysicalModelCompiler; the private constructor blocks instantiation.
 */
package com.ibm.xmeta.sdk.physicalmodel;

import com.ibm.xmeta.sdk.physicalmodel.impl.DefaultUpgradePhysicalModelCompiler;

/**
 * Factory class to create UpgradePhysicalModelCompiler
 *
 */
public class UpgradePhysicalModelCompilerFactory {
    
    private UpgradePhysicalModelCompilerFactory() {
	super();
    }
    
    public static IUpgradePhysicalModelCompiler createUpgradePhysicalModelCompiler() {
	return new DefaultUpgradePhysicalModelCompiler();
    }

}
