/*
 * Copies the four match outcomes out of an internal match result when constructed and hands them
 * back through the interface getters. The three collections and the map are stored by reference,
 * not copied. Later changes made through the internal result, or by a caller through a returned
 * collection, therefore show up in every getter call, and a null from the internal result comes
 * back as null.
 */
package com.ibm.xmeta.client.importexport.impl;

import com.ibm.iis.xmeta.importexport.IAssetImportMatchResult;
import com.ibm.iis.xmeta.importexport.ImportObjectMetadata;
import com.ibm.iis.xmeta.importexport.MatchedPair;
import com.ibm.xmeta.shared.importexport.InternalAssetImportMatchResult;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public class DefaultAssetImportMatchResult implements IAssetImportMatchResult, Serializable {
	private static final long serialVersionUID = 2378768104793785546L;
	private Collection<String> duplicateImportIdentityRids_ = null;
	private Collection<MatchedPair> missingMatchRids_ = null;
	private	Collection<String> lockedObjectRids_ = null;
	private Map<String, ImportObjectMetadata> matchingMetadataMap_ = null;
	
	/**
	 * The internal result must be non-null, since each of its four getters is read once here.
	 */
	public DefaultAssetImportMatchResult(InternalAssetImportMatchResult internalResult) {
		this.duplicateImportIdentityRids_ = internalResult.getDuplicateImportIdentityRids();
		this.missingMatchRids_ = internalResult.getMissingMatchRids();
		this.lockedObjectRids_ = internalResult.getLockedObjectRids();
		this.matchingMetadataMap_ = internalResult.getMatchingMetadataMap();
	}
	
	@Override
	public Collection<String> getDuplicateImportIdentityRids() {
		return this.duplicateImportIdentityRids_;
	}

	@Override
	public Collection<MatchedPair> getMissingMatchRids() {
		return this.missingMatchRids_;
	}
	
	@Override
	public Collection<String> getLockedObjectRids() {
		return this.lockedObjectRids_;
	}

	@Override
	public Map<String, ImportObjectMetadata> getMatchingMetadataMap() {
		return this.matchingMetadataMap_;
	}
}
