/*
 * Carries what matching found: identifiers with duplicate import identity, missing matches as
 * MatchedPair values, identifiers of locked objects, and a map from string keys to
 * ImportObjectMetadata. All four values start null and are stored and returned by reference.
 */
package com.ibm.xmeta.shared.importexport;

import com.ibm.iis.xmeta.importexport.ImportObjectMetadata;
import com.ibm.iis.xmeta.importexport.MatchedPair;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public class InternalAssetImportMatchResult implements Serializable {

	private static final long serialVersionUID = 2498861406180252968L;
	/**
	 * Java serialization of this object works only when the stored collections, the map and their
	 * elements are all serializable, because no field is transient.
	 */
	private Collection<String> duplicateImportIdentityRids_ = null;

	/**
	 * Missing matches are held as MatchedPair values, while the other two collections hold plain
	 * strings.
	 */
	private Collection<MatchedPair> missingMatchRids_ = null;
	private Collection<String> lockedObjectRids_ = null;
    private Map<String, ImportObjectMetadata> matchingMetadataMap_ = null;

	public Collection<MatchedPair> getMissingMatchRids() {
		return missingMatchRids_;
	}

	public Collection<String> getDuplicateImportIdentityRids() {
		return duplicateImportIdentityRids_;
	}

	public void setDuplicateImportIdentityRids(Collection<String> duplicateImportIdentityRids) {
		this.duplicateImportIdentityRids_ = duplicateImportIdentityRids;
	}

	public void setMissingMatchRids(Collection<MatchedPair> missingMatchRids) {
		this.missingMatchRids_ = missingMatchRids;
	}

	public Collection<String> getLockedObjectRids() {
		return lockedObjectRids_;
	}

	public void setLockedObjectRids(Collection<String> lockedObjectRids) {
		this.lockedObjectRids_ = lockedObjectRids;
	}

	/**
	 * A map of the matching metadata
	 *
	 * @return map
	 */
	public Map<String,ImportObjectMetadata> getMatchingMetadataMap() {
		return matchingMetadataMap_;
	}

    public void setMatchingMetadataMap(Map<String,ImportObjectMetadata> matchingMetadataMap) {
        this.matchingMetadataMap_ = matchingMetadataMap;
    }
}
