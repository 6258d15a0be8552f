package com.ibm.xmeta.client.importexport.impl;

import com.ibm.iis.xmeta.importexport.IAssetImportResult;
import com.ibm.iis.xmeta.importexport.LostContext;
import com.ibm.iis.xmeta.importexport.MatchedPair;
import com.ibm.iis.xmeta.importexport.ReorderedFeature;
import com.ibm.xmeta.shared.importexport.InternalAssetImportResult;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * Serializable import result holding the thirteen values taken from the internal import result. It
 * has the same fields and getters as DefaultAssetImportMergeResult.
 */
public class DefaultAssetImportResult implements IAssetImportResult, Serializable {
	/**
	 * Default Java serialization is used, so renaming, removing or retyping a field changes which
	 * serialized instances can still be read.
	 */
	private static final long serialVersionUID = 1643831311176907L;
	
	// These are meta object IDs for those that were created by the merge
	// engine in the destination repository as a result of merging.  
	private	Collection<?> createdObjectRids_ = null;
	
	// These are meta object IDs for objects which were changed by the
	// merge engine.  
	private	Collection<String> changedObjectRids_ = null;
	
	// These are meta object IDs for objects which were locked by the
	// merge engine.  
	private	Collection<String> lockedObjectRids_ = null;
	
	// These are meta object IDs for objects which had a corresponding
	// object in the Exchange repository.  The two were merged by the merge
	// engine.  This could be a one to one or many to one relationship 
	// depending on the MergePolicy and MergePolicy parameters that were used.  
	private	Collection<MatchedPair> mergedRids_ = null;
	
	// These are meta object IDs for objects that could not be resolved to the 
	// destination repository hence were not merged. 
	private	Collection<?> unresolvedLinkPointRids_ = null;
	
	// These Meta IDs were identified as having duplicate identities based upon
	// the MatchAndMergePreview operation. 
	private	Collection<MatchedPair> duplicateIdentityRids_ = null;
	
	// These are the Names from the XMI that have duplicate identities Based on
	// the arguements from Import.  In general, these should only be 
	// highlighted by the user interface.   
	private	Collection<String> duplicateImportIdentityRids_ = null;
	
	// These are meta object IDs for those that were displaced by the merge
	// engine in the destination repository as a result of merging.  
	private	Collection<String> displacedObjectRids_ = null;

	// These are meta object IDs for those that were deleted by the merge
	// engine in the destination repository as a result of merging.  
	private	Collection<String> deletedObjectRids_ = null;

	// Map of MetaRID and LostContext.
	// Indicates RIDs whose features have had bad context removed.
	private Map<String, LostContext> lostContextMap_ = null;
	
	// These are import object names that were not imported 
	// due to missing link points.
	private	Collection<String> notImportedRids_ = null;
	
	/**
	 * Features reported as reordered, kept exactly as the internal result returned them.
	 */
	private Collection<ReorderedFeature> reorderedFeatures_ = null;

	// These are import and target object meta id pairs that 
	// did not match anything in the target.
	private	Collection<MatchedPair> missingMatchRids_ = null;
	
	/*
	 * Constructor.
	 */
	public DefaultAssetImportResult(InternalAssetImportResult internalResult) {
		this.createdObjectRids_ = internalResult.getCreatedObjectRids();
		this.changedObjectRids_ = internalResult.getChangedObjectRids();
		this.lockedObjectRids_ = internalResult.getLockedObjectRids();
		this.mergedRids_ = internalResult.getMergedRids();
		this.unresolvedLinkPointRids_ = internalResult.getUnresolvedLinkPointRids();
		this.duplicateIdentityRids_ = internalResult.getDuplicateIdentityRids();
		this.duplicateImportIdentityRids_ = internalResult.getDuplicateImportIdentityRids();
		this.displacedObjectRids_ = internalResult.getDisplacedObjectRids();
		this.deletedObjectRids_ = internalResult.getDeletedObjectRids();
		this.lostContextMap_ = internalResult.getLostContextMap();	
		this.notImportedRids_ = internalResult.getNotImportedRids();
		this.reorderedFeatures_ = internalResult.getReorderedFeatures();
		this.missingMatchRids_ = internalResult.getMissingMatchRids();
	}
	
	/**
	 * The element type is left open, so callers must check or cast each element themselves.
	 */
	@Override
	public Collection<?> getCreatedObjectRids() {
		return this.createdObjectRids_;
	}
	
	@Override
	public Collection<String> getChangedObjectRids() {
		return this.changedObjectRids_;
	}
	
	@Override
	public Collection<String> getLockedObjectRids() {
		return this.lockedObjectRids_;
	}

	@Override
	public Collection<MatchedPair> getMergedRids() {
		return this.mergedRids_;
	}
	
	/**
	 * The element type is left open here as well, unlike the typed collections of names and pairs.
	 */
	@Override
	public Collection<?> getUnresolvedLinkPointRids() {
		return this.unresolvedLinkPointRids_;
	}
	
	@Override
	public Collection<MatchedPair> getDuplicateIdentityRids() {
		return this.duplicateIdentityRids_;
	}
	
	@Override
	public Collection<String> getDuplicateImportIdentityRids() {
		return this.duplicateImportIdentityRids_;
	}
	
	@Override
	public Collection<String> getDeletedObjectRids() {
		return this.deletedObjectRids_;
	}
	
	@Override
	public Collection<String> getDisplacedObjectRids() {
		return this.displacedObjectRids_;
	}
	
	@Override
	public Map<String, LostContext> getLostContextMap() {
		return this.lostContextMap_;
	}
	
	@Override
	public Collection<String> getNotImportedRids() {
		return this.notImportedRids_;
	}
	
	@Override
	public Collection<ReorderedFeature> getReorderedFeatures() {
		return this.reorderedFeatures_;
	}
	
	@Override
	public Collection<MatchedPair> getMissingMatchRids() {
		// Getters return the stored collections themselves. A change made through one of them is
		// seen by every holder of this result.
		return this.missingMatchRids_;
	}
}
