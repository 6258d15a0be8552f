package com.ibm.xmeta.datamgmt;

import java.util.Collection;

/**
 * Result from setImplementedByRelationships
 *
 */
public class DataMgmtSetImplementedByResult {
	
	/**
	 * All three fields start null with the default constructor, and the getters return them
	 * unchanged, so callers must handle null.
	 */
	private Collection<ImplementedByRids> implementedBySetRids_ = null;
	private Collection<String> unmatchedTargetRids_ = null;
	private Collection<String> unmatchedSourceRids_ = null;
	
	/**
	 * Deafult constructor
	 */
	public DataMgmtSetImplementedByResult() {} 
	
	/**
	 * Constructor sets all elements
	 * 
	 * @param implByRelSetRids ImplementedByRel set Rids
	 * @param unmatchedSourceRids Unmatched source Rids
	 * @param unmatchedTargetRids Unmatched target Rids
	 */
	public DataMgmtSetImplementedByResult(Collection<ImplementedByRids> implByRelSetRids, Collection<String> unmatchedSourceRids, Collection<String> unmatchedTargetRids){
		// The constructor takes unmatched source RIDs before unmatched target RIDs, the reverse of
		// the field order above. The collections are stored without copying.
		implementedBySetRids_=implByRelSetRids;
		unmatchedSourceRids_ = unmatchedSourceRids;
		unmatchedTargetRids_ = unmatchedTargetRids;		
	}

	/**
	 * Gets implmentedBySetRids
	 * 
	 * @return Return implementedBySetRids collection
	 */
	public Collection<ImplementedByRids> getImplementedBySetRids() {
		return implementedBySetRids_;
	}

	/**
	 * Sets implmentedBySetRids
	 * 
	 * @param implementedByRids Implementedby rids to set
	 */
	public void setImplementedBySetRids_(Collection<ImplementedByRids> implementedByRids) {
		this.implementedBySetRids_ = implementedByRids;
	}

	/**
	 * Gets source Rids that were not found
	 * 
	 * @return Return unmatchedSourceRids collection
	 */
	public Collection<String> getUnmatchedSourceRids() {
		return unmatchedSourceRids_;
	}
	
	/**
	 * Set source Rids not found
	 * 
	 * @param unmatchedSourceRids Unmatched source rids to set
	 */
	public void setUnmatchedSourceRids(Collection<String> unmatchedSourceRids) {
		this.unmatchedSourceRids_ = unmatchedSourceRids;
	}

	/**
	 * Get target Rids not found
	 * 
	 * @return Return unmatchedTargetRids collection
	 */
	public Collection<String> getUnmatchedTargetRids() {
		return unmatchedTargetRids_;
	}

	/**
	 * Set target Rids not found
	 * 
	 * @param unmatchedTargetRids Unmatched target rids to set
	 */
	public void setUnmatchedTargetRids(Collection<String> unmatchedTargetRids) {
		this.unmatchedTargetRids_ = unmatchedTargetRids;
	}	

}
