/*
 * Reads the object-change collection from an internal preprocess result once, at construction, and
 * returns that same reference from its only getter. No copy is made, and null passes straight
 * through.
 */
package com.ibm.xmeta.client.importexport.impl;

import com.ibm.iis.xmeta.importexport.IAssetImportPreprocessResult;
import com.ibm.iis.xmeta.importexport.PreprocessData;
import com.ibm.xmeta.shared.importexport.InternalAssetImportPreprocessResult;

import java.io.Serializable;
import java.util.Collection;

public class DefaultAssetImportPreprocessResult
implements IAssetImportPreprocessResult,Serializable {

	private static final long serialVersionUID = 7909937977700879375L;
	private Collection<PreprocessData> objectChanges_ = null;
	
	public DefaultAssetImportPreprocessResult(InternalAssetImportPreprocessResult internalResult) {
		this.objectChanges_ = internalResult.getObjectChanges();
	}
	
	@Override
	public Collection<PreprocessData> getObjectChanges() {
		return this.objectChanges_;
	}
}
