package com.ibm.xmeta.datamgmt.dupmgmt;

import java.util.Collection;

/**
 * Collection of results from a merge operation.
 */
public interface IAssetMergeResults 
{
	/**
	 * When targetRid is empty, the corresponding source objects are not matched, 
	 * and the target objects are copied from the source objects. The rids of the 
	 * copied source objects are stored in sourceRid attribute.
	 * 
	 * @return Collection of MatchedRids of the resulting rids added to the 
	 *  target repository and the corresponding source rid
	 */
	public Collection<MatchedRids> getObjectRidsAddedToTarget();
	
	/**
	 * If use source attribute value defined in the MergeOptions, the source
	 * attribute value will replace the target value, so the target objects
	 * are changed.
	 * 
	 * @return Collection of rids for the changed target objects
	 */
	public Collection<String> getChangedTargetObjectRids();
	
	/**
	 * The merged source and target objects.
	 * 
	 * @return Collection of MatchedRids of the source and the matched target objects
	 */
	public Collection<MatchedRids> getMergedRids();	
	
	/**
	 * The rids of deleted objects from asset merge.
	 * 
	 * @return Collection of rids of the deleted target objects
	 */
	public Collection<String> getDeletedObjectRids();
	
	/**
	 * Collection of rids of the source and the unmatched related link point objects if
	 * they are in the target repository. It is empty if it is not tolerable.
	 * 
	 * @return collection of link point rids
	 */
	public Collection<Object> getUnresolvedLinkPointRids();
	
	/**
	 * Duplicate target identity rids—when two or more objects in the target repository 
	 * have the same identity (used by the preview operation only).
	 * 
	 * @return collection of objects rids.
	 */
	public Collection<MatchedRids> getDuplicateTargetIdentityRids();
	
	/**
	 * Duplicate source identity rids—when two or more objects in the source 
	 * have the same identity (used by the preview operation only).
	 * 
	 * @return collection of objects rids.
	 */
	public Collection<String> getDuplicateSourceIdentityRids();
}
