package com.ibm.xmeta.datamgmt;

import java.util.Collection;

/**
 * Result from updateImplementedByRelationships
 *
 */
public class DataMgmtUpdateImplementedByResult {
	
	/**
	 * Wraps the result of the set step by reference. Both fields stay null when the default
	 * constructor is used.
	 */
	private DataMgmtSetImplementedByResult dataMgmtSetImplementedByResult_ = null;
	private Collection<ImplementedByRids> imlementedByUnsetRids_ = null;

	/**
	 * Default constructor
	 */
	public DataMgmtUpdateImplementedByResult(){};
	
	/**
	 * All elements constructor
	 * 
	 * @param dataMgmtSetImplementedByResult Result from setImplementedByRelationships
	 * @param imlementedByUnsetRids The implementedBy to unset
	 */
	public DataMgmtUpdateImplementedByResult(DataMgmtSetImplementedByResult dataMgmtSetImplementedByResult, Collection<ImplementedByRids> imlementedByUnsetRids){
		// Stored as given, without copying, so later changes to the passed result or collection
		// show through here.
		this.dataMgmtSetImplementedByResult_ = dataMgmtSetImplementedByResult;
		this.imlementedByUnsetRids_ = imlementedByUnsetRids;
	}

	/**
	 * Returns the DataMgmtSetImplementedByResult
	 * 
	 * @return Return DataMgmtSetImplementedByResult
	 */
	public DataMgmtSetImplementedByResult getDataMgmtSetImplementedByResult() {
		return dataMgmtSetImplementedByResult_;
	}

	/**
	 * Sets DataMgmtSetImplementedByResult
	 * 
	 * @param dataMgmtSetImplementedByResult DataMgmtSetImplementedByResult to set
	 */
	public void setDataMgmtSetImplementedByResult(DataMgmtSetImplementedByResult dataMgmtSetImplementedByResult) {
		this.dataMgmtSetImplementedByResult_ = dataMgmtSetImplementedByResult;
	}

	/**
	 * Gets the imlementedByUnsetRids
	 * 
	 * @return Return imlementedByUnsetRids
	 */
	public Collection<ImplementedByRids> getImlementedByUnsetRids() {
		return imlementedByUnsetRids_;
	}

	/**
	 * Sets the imlementedByUnsetRids
	 * 
	 * @param imlementedByUnsetRids The imlementedByUnsetRids to set
	 */
	public void setImlementedByUnsetRids(Collection<ImplementedByRids> imlementedByUnsetRids) {
		this.imlementedByUnsetRids_ = imlementedByUnsetRids;
	}

}
