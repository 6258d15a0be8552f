package com.ibm.xmeta.datamgmt.dupmgmt;

import java.io.Serializable;
import java.util.Collection;

/**
 * A source rid together with the target rids matched to it
 */
public class MatchedRids implements Serializable 
{
	private static final long serialVersionUID = 6706880839015682173L;

	private String sourceRid_; 
	/**
	 * Must hold a serializable collection for a MatchedRids instance to be serialized.
	 */
	private Collection<String> targetRids_;
	
	/**
	 * Matched Rid constructor
	 * 
	 * @param sourceRid the source rid
	 * @param targetRids the target rids
	 */
	public MatchedRids(String sourceRid, Collection<String> targetRids)
	{
		// Both references are stored as passed, without copying, so later changes to the caller's
		// collection show through getTargetRids(). Null is accepted for either argument.
		sourceRid_ = sourceRid;
		targetRids_ = targetRids;
	}
	
	/**
	 * Get the source rid.
	 * 
	 * @return the source rid
	 */
	public String getSourceRid() 
	{
		return sourceRid_;
	}
	
	/**
	 * Set the source rid
	 * 
	 * @param sourceRid the source rid
	 */
	public void setSourceRid(String sourceRid) 
	{
		this.sourceRid_ = sourceRid;
	}
	
	/**
	 * Get the target rids
	 * 
	 * @return the target rids
	 */
	public Collection<String> getTargetRids() 
	{
		return targetRids_;
	}
	
	/**
	 * Set the target rids
	 * 
	 * @param targetRids the target rids
	 */
	public void setTargetRids(Collection<String> targetRids) 
	{
		this.targetRids_ = targetRids;
	}
}
