/*
 * Carries the outcome of a merge as separate groups, one for each kind of result: created,
 * changed, locked, merged, unresolved link points, duplicate identities, duplicate import
 * identities, displaced, deleted, not imported and missing matches. It also holds lost context by
 * string key and reordered features. Every value starts null, and each setter stores the caller's
 * collection or map itself rather than a copy.
 */
package com.ibm.xmeta.shared.importexport;

import com.ibm.iis.xmeta.importexport.LostContext;
import com.ibm.iis.xmeta.importexport.MatchedPair;
import com.ibm.iis.xmeta.importexport.ReorderedFeature;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public class InternalAssetImportMergeResult implements Serializable {

	/**
	 * Serialization works only if every stored collection, the map and their elements are
	 * serializable, because no field is transient.
	 */
	private static final long serialVersionUID = -2312869426507992022L;
	/**
	 * Declared with a wildcard element type, as is unresolvedLinkPointRids_, so these two can hold
	 * any element type. The other fields fix their element type as String, MatchedPair or
	 * ReorderedFeature.
	 */
	private Collection<?> createdObjectRids_ = null;
	private Collection<String> changedObjectRids_ = null;
	private Collection<String> lockedObjectRids_ = null;
	/**
	 * Merged, duplicate-identity and missing-match results hold MatchedPair values rather than
	 * strings.
	 */
	private Collection<MatchedPair> mergedRids_ = null;
	private Collection<?> unresolvedLinkPointRids_ = null;
	/**
	 * Kept separate from duplicateImportIdentityRids_, which holds strings. Each of the two has
	 * its own accessors, and they never share one value.
	 */
	private Collection<MatchedPair> duplicateIdentityRids_ = null;
	private Collection<String> duplicateImportIdentityRids_ = null;
	private Collection<String> displacedObjectRids_ = null;
	private Collection<String> deletedObjectRids_ = null;
	/**
	 * Keyed by String with LostContext values. Like the collections, it stays null until
	 * setLostContextMap is called, so readers must handle null.
	 */
	private Map<String, LostContext> lostContextMap_ = null;
	private Collection<String> notImportedRids_ = null;
	private Collection<ReorderedFeature> reorderedFeatures_ = null;
	private Collection<MatchedPair> missingMatchRids_ = null;

	public Collection<?> getCreatedObjectRids() {
		return createdObjectRids_;
	}

	public void setCreatedObjectRids(Collection<?> createdObjectRids) {
		this.createdObjectRids_ = createdObjectRids;
	}

	public Collection<String> getChangedObjectRids() {
		return changedObjectRids_;

	}

	public void setChangedObjectRids(Collection<String> changedObjectRids) {
		this.changedObjectRids_ = changedObjectRids;
	}

	public Collection<String> getLockedObjectRids() {
		return lockedObjectRids_;
	}

	public void setLockedObjectRids(Collection<String> lockedObjectRids) {
		this.lockedObjectRids_ = lockedObjectRids;
	}

	public Collection<MatchedPair> getMergedRids() {
		return mergedRids_;
	}

	public void setMergedRids(Collection<MatchedPair> mergedRids) {
		this.mergedRids_ = mergedRids;
	}

	public Collection<?> getUnresolvedLinkPointRids() {
		return unresolvedLinkPointRids_;
	}

	public void setUnresolvedLinkPointRids(Collection<?> unresolvedLinkPointRids) {
		this.unresolvedLinkPointRids_ = unresolvedLinkPointRids;
	}

	public Collection<MatchedPair> getDuplicateIdentityRids() {
		return duplicateIdentityRids_;
	}

	public void setDuplicateIdentityRids(Collection<MatchedPair> duplicateIdentityRids) {
		this.duplicateIdentityRids_ = duplicateIdentityRids;
	}

	public Collection<String> getDuplicateImportIdentityRids() {
		return duplicateImportIdentityRids_;
	}

	public void setDuplicateImportIdentityRids(Collection<String> duplicateImportIdentityRids) {
		this.duplicateImportIdentityRids_ = duplicateImportIdentityRids;
	}

	public Collection<String> getDeletedObjectRids() {
		return deletedObjectRids_;
	}

	public void setDeletedObjectRids(Collection<String> deletedObjectRids) {
		this.deletedObjectRids_ = deletedObjectRids;
	}

	public Collection<String> getDisplacedObjectRids() {
		return displacedObjectRids_;
	}

	public void setDisplacedObjectRids(Collection<String> displacedObjectRids) {
		this.displacedObjectRids_ = displacedObjectRids;
	}

	public Map<String, LostContext> getLostContextMap() {
		return lostContextMap_;
	}

	public void setLostContextMap(Map<String, LostContext> lostContextMap) {
		this.lostContextMap_ = lostContextMap;
	}

	public Collection<String> getNotImportedRids() {
		return notImportedRids_;
	}

	public void setNotImportedRids(Collection<String> notImportedRids) {
		this.notImportedRids_ = notImportedRids;
	}

	public Collection<ReorderedFeature> getReorderedFeatures() {
		return reorderedFeatures_;
	}

	public void setReorderedFeatures(Collection<ReorderedFeature> reorderedFeatures) {
		this.reorderedFeatures_ = reorderedFeatures;
	}

	public Collection<MatchedPair> getMissingMatchRids() {
		return missingMatchRids_;
	}

	public void setMissingMatchRids(Collection<MatchedPair> missingMatchRids) {
		this.missingMatchRids_ = missingMatchRids;
	}

}
