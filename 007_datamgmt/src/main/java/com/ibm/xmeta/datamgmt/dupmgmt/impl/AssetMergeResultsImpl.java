/*
 * Keeps the outcome of a merge as seven collections behind the IAssetMergeResults getters. Each
 * setter stores the reference it is given and each getter returns it unchanged, so callers share
 * that same collection object, and a collection that was never set reads as null.
 */
package com.ibm.xmeta.datamgmt.dupmgmt.impl;

import com.ibm.xmeta.datamgmt.dupmgmt.IAssetMergeResults;
import com.ibm.xmeta.datamgmt.dupmgmt.MatchedRids;

import java.util.Collection;

public class AssetMergeResultsImpl implements IAssetMergeResults
{
	/**
	 * An entry whose target side is empty stands for a source object copied into the target rather
	 * than matched to an existing one.
	 */
	private Collection<MatchedRids> objectRidsAddedToTarget_;
	private Collection<String> changedTargetObjectRids_;
	private Collection<MatchedRids> mergedRids_;
	private Collection<String> deletedObjectRids_;
	/**
	 * Declared as a collection of Object, not String, to match the interface's return type for
	 * unresolved link points.
	 */
	private Collection<Object> unresolvedLinkPointRids_;
	/**
	 * Both duplicate identity collections are documented as used by preview runs only.
	 */
	private Collection<MatchedRids> duplicateTargetIdentityRids_;
	private Collection<String> duplicateSourceIdentityRids_;

	public Collection<MatchedRids> getObjectRidsAddedToTarget() 
	{
		return objectRidsAddedToTarget_;
	}
	
	public void setObjectRidsAddedToTarget(Collection<MatchedRids> objectRidsAddedToTarget) 
	{
		this.objectRidsAddedToTarget_ = objectRidsAddedToTarget;
	}
	
	public Collection<String> getChangedTargetObjectRids() 
	{
		return changedTargetObjectRids_;
	}
	
	public void setChangedTargetObjectRids(Collection<String> changedTargetObjectRids) 
	{
		this.changedTargetObjectRids_ = changedTargetObjectRids;
	}
	
	public Collection<MatchedRids> getMergedRids() 
	{
		return mergedRids_;
	}
	
	public void setMergedRids(Collection<MatchedRids> mergedRids) 
	{
		this.mergedRids_ = mergedRids;
	}
	
	public Collection<String> getDeletedObjectRids() 
	{
		return deletedObjectRids_;
	}
	
	public void setDeletedObjectRids(Collection<String> deletedObjectRids) 
	{
		this.deletedObjectRids_ = deletedObjectRids;
	}
	
	public Collection<Object> getUnresolvedLinkPointRids() 
	{
			return unresolvedLinkPointRids_;
	}
	
	public void setUnresolvedLinkPointRids(Collection<Object> unresolvedLinkPointRids) 
	{
		this.unresolvedLinkPointRids_ = unresolvedLinkPointRids;
	}
	
	public Collection<MatchedRids> getDuplicateTargetIdentityRids() 
	{
		return duplicateTargetIdentityRids_;
	}

	public void setDuplicateTargetIdentityRids(Collection<MatchedRids> duplicateTargetIdentityRids) 
	{
		this.duplicateTargetIdentityRids_ = duplicateTargetIdentityRids;
	}

	public Collection<String> getDuplicateSourceIdentityRids() 
	{
		return duplicateSourceIdentityRids_;
	}

	public void setDuplicateSourceIdentityRids(Collection<String> duplicateSourceIdentityRids) 
	{
		this.duplicateSourceIdentityRids_ = duplicateSourceIdentityRids;
	}
}
