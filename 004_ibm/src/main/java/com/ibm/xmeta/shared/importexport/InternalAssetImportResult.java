/*
 * Holds the outcome of an import as separate fields: collections of RID strings, collections of
 * MatchedPair and ReorderedFeature entries, and a map from string keys to LostContext. Each field
 * is filled through its setter and read through its getter. The class computes nothing and checks
 * nothing; it only carries the values that its producer sets for callers to read.
 */
package com.ibm.xmeta.shared.importexport;

import com.ibm.iis.xmeta.importexport.LostContext;
import com.ibm.iis.xmeta.importexport.MatchedPair;
import com.ibm.iis.xmeta.importexport.ReorderedFeature;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public class InternalAssetImportResult implements Serializable {
	/**
	 * Fixed so that earlier serialized results can still be deserialized; changing it makes Java
	 * reject those streams.
	 */
	private static final long serialVersionUID = 5656824384465465475L;
	
	/**
	 * Typed Collection<?>, like unresolvedLinkPointRids_, so callers receive the elements as
	 * Object and must cast them. The setter accepts a collection of any element type.
	 */
	private Collection<?> createdObjectRids_ = null;
	private Collection<String> changedObjectRids_ = null;
	private Collection<String> lockedObjectRids_ = null;
	/**
	 * The merged, duplicate identity and missing match fields hold MatchedPair entries rather than
	 * single RID strings.
	 */
	private Collection<MatchedPair> mergedRids_ = null;
	private Collection<?> unresolvedLinkPointRids_ = null;
	private Collection<MatchedPair> duplicateIdentityRids_ = null;
	private Collection<String> duplicateImportIdentityRids_ = null;
	private Collection<String> displacedObjectRids_ = null;
	private Collection<String> deletedObjectRids_ = null;
	/**
	 * Keyed by String. Like every field here it starts null, so a reader must treat null as "not
	 * set" rather than as an empty result.
	 */
	private Map<String,LostContext> lostContextMap_ = null;
	private Collection<String> notImportedRids_ = null;
	private Collection<ReorderedFeature> reorderedFeatures_ = null;
	private Collection<MatchedPair> missingMatchRids_ = null;
	
	/**
	 * Getters hand back the stored reference, and setters keep the caller's collection without
	 * copying it, so the producer and the reader share one instance.
	 */
	public Collection<?> getCreatedObjectRids() { return createdObjectRids_; }
	public void setCreatedObjectRids(Collection<?> createdObjectRids) {	this.createdObjectRids_ = createdObjectRids;	}
	public Collection<String> getChangedObjectRids() {	return changedObjectRids_;	}
	public void setChangedObjectRids(Collection<String> changedObjectRids) { this.changedObjectRids_ = changedObjectRids; }
	public Collection<String> getLockedObjectRids() { return lockedObjectRids_;	}
	public void setLockedObjectRids(Collection<String> lockedObjectRids) { this.lockedObjectRids_ = lockedObjectRids; }
	public Collection<MatchedPair> getMergedRids() { return mergedRids_; }
	public void setMergedRids(Collection<MatchedPair> mergedRids) {	this.mergedRids_ = mergedRids;	}
	public Collection<?> getUnresolvedLinkPointRids() {return unresolvedLinkPointRids_;	}
	public void setUnresolvedLinkPointRids(Collection<?> unresolvedLinkPointRids) {	this.unresolvedLinkPointRids_ = unresolvedLinkPointRids;	}
	public Collection<MatchedPair> getDuplicateIdentityRids() {	return duplicateIdentityRids_;	}
	public void setDuplicateIdentityRids(Collection<MatchedPair> duplicateIdentityRids) { this.duplicateIdentityRids_ = duplicateIdentityRids; }
	public Collection<String> getDuplicateImportIdentityRids() {return duplicateImportIdentityRids_;}
	public void setDuplicateImportIdentityRids(Collection<String> duplicateImportIdentityRids) {this.duplicateImportIdentityRids_ = duplicateImportIdentityRids;}
	public Collection<String> getDeletedObjectRids() { return deletedObjectRids_; }
	public void setDeletedObjectRids(Collection<String> deletedObjectRids) { this.deletedObjectRids_ = deletedObjectRids;	}
	public Collection<String> getDisplacedObjectRids() { return displacedObjectRids_; }
	public void setDisplacedObjectRids(Collection<String> displacedObjectRids) { this.displacedObjectRids_ = displacedObjectRids; }
	public Map<String,LostContext> getLostContextMap() { return lostContextMap_; }
	public void setLostContextMap(Map<String,LostContext> lostContextMap) { this.lostContextMap_ = lostContextMap; }
	public Collection<String> getNotImportedRids() { return notImportedRids_; }
	public void setNotImportedRids(Collection<String> notImportedRids) { this.notImportedRids_ = notImportedRids; }
	public Collection<ReorderedFeature> getReorderedFeatures() {return reorderedFeatures_; }
	public void setReorderedFeatures(Collection<ReorderedFeature> reorderedFeatures) { this.reorderedFeatures_ = reorderedFeatures; }
	public Collection<MatchedPair> getMissingMatchRids() { return missingMatchRids_; }
	public void setMissingMatchRids(Collection<MatchedPair> missingMatchRids) { this.missingMatchRids_ = missingMatchRids; }
}
