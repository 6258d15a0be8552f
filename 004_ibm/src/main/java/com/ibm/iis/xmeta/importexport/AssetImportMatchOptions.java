/*
 * Holds the settings for an import match and hands them to an InternalAssetImportMatchOptions
 * through getInternalOptions. The shared DEFAULT preset is built through the private constructor,
 * which passes true to the base class, while the public constructor passes false; every setter
 * calls checkImmutable first, so that flag decides whether values can be changed after
 * construction.
 */
package com.ibm.iis.xmeta.importexport;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.shared.importexport.AssetBaseOptions;
import com.ibm.xmeta.shared.importexport.InternalAssetImportMatchOptions;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules;

import java.util.Collection;

/**
 * Class which encapsulates all the options for an import match operation.
 * @iisinternal
 */
public class AssetImportMatchOptions extends AssetBaseOptions{
	private static final long serialVersionUID = -602820876278467906L;
	
	/**
	 * DEFAULT takes no locks, does not tolerate duplicate identities, sets maxProblemsToReport to
	 * 0, uses AssetImportOptions.DEFAULT_MERGE_RULES and has no seed RIDs or registered merge
	 * rules key.
	 */
	public static final AssetImportMatchOptions DEFAULT = new AssetImportMatchOptions(
			false,//acquireLocks
			false,//tolerateDuplicateIdentity
			0,//maxProblemsToReport
			AssetImportOptions.DEFAULT_MERGE_RULES,//assetMergeRules
			null,//seedRids
			false,//treatRidsAsNew
			null//registeredAssetMergeRules
	);
	
	private boolean acquireLocks_=false;
	private boolean tolerateDuplicateIdentity_= false;
	private int maxProblemsToReport_ = 0;
	private AssetMergeRules assetMergeRules_ = null;
	/**
	 * The setter stores the caller's collection reference as given, so changes the caller makes to
	 * that collection afterwards are seen through getSeedRids.
	 */
	private Collection<String> seedRids_ = null;
	private boolean treatRidsAsNew_ = false;
	private String registeredAssetMergeRules_ = null;
	/**
	 * Not a constructor parameter, so DEFAULT and every new instance start with it false; only
	 * setMatchByRIDOnly changes it.
	 */
	private boolean matchByRIDOnly_= false;
	
	public AssetImportMatchOptions(){
		super(false);
	}
	
	private AssetImportMatchOptions(
			boolean acquireLocks,
			boolean tolerateDuplicateIdentity,
			int maxProblemsToReport,
			AssetMergeRules assetMergeRules,
			Collection<String> seedRids,
			boolean treatRidsAsNew,
			String registeredAssetMergeRules
			){
		super(true);
		acquireLocks_=acquireLocks;
		tolerateDuplicateIdentity_=tolerateDuplicateIdentity;
		maxProblemsToReport_=maxProblemsToReport;
		assetMergeRules_=assetMergeRules;
		seedRids_ = seedRids;
		treatRidsAsNew_ = treatRidsAsNew;
		registeredAssetMergeRules_ = registeredAssetMergeRules;
	}
	
	/**
	 * Copies all eight settings into a new internal object with no checks; unlike the export
	 * options, both the merge rules object and the registered rules key are passed on even when
	 * both are set, and null values pass through unchanged.
	 */
	public InternalAssetImportMatchOptions getInternalOptions() throws ServiceException{
		InternalAssetImportMatchOptions ret = new InternalAssetImportMatchOptions();
		ret.setAssetMergeRules(assetMergeRules_);
		ret.setRegisteredAssetMergeRulesKey(registeredAssetMergeRules_);
		ret.setAcquireLocks(acquireLocks_);
		ret.setTolerateDuplicateIdentity(tolerateDuplicateIdentity_);
		ret.setMaxProblemsToReport(maxProblemsToReport_);
		ret.setSeedRids(seedRids_);
		ret.setTreatRidsAsNew(treatRidsAsNew_);
		ret.setMatchByRIDOnly(matchByRIDOnly_);
		return ret;
	}
	
	public boolean isAcquireLocks() {
		return acquireLocks_;
	}

	public void setAcquireLocks(boolean acquireLocks) {
		checkImmutable();
		acquireLocks_ = acquireLocks;
	}

	public boolean isTolerateDuplicateIdentity() {
		return tolerateDuplicateIdentity_;
	}

	public void setTolerateDuplicateIdentity(boolean tolerateDuplicateIdentity) {
		checkImmutable();
		tolerateDuplicateIdentity_ = tolerateDuplicateIdentity;
	}

	public int getMaxProblemsToReport() {
		return maxProblemsToReport_;
	}

	public void setMaxProblemsToReport(int maxProblemsToReport) {
		checkImmutable();
		maxProblemsToReport_ = maxProblemsToReport;
	}

	public AssetMergeRules getAssetMergeRules() {
		return assetMergeRules_;
	}

	public void setAssetMergeRules(AssetMergeRules assetMergeRules) {
		checkImmutable();
		assetMergeRules_ = assetMergeRules;
	}
	
	public Collection<String> getSeedRids() {
		return seedRids_;
	}

	public void setSeedRids(Collection<String> seedRids) {
		checkImmutable();
		seedRids_ = seedRids;
	}

	public boolean isTreatRidsAsNew() {
		return treatRidsAsNew_;
	}

	public void setTreatRidsAsNew(boolean treatRidsAsNew) {
		checkImmutable();
		treatRidsAsNew_ = treatRidsAsNew;
	}
	
	public void setRegisteredAssetMergeRulesKey(String registeredAssetMergeRules) {
		checkImmutable();
		registeredAssetMergeRules_ = registeredAssetMergeRules;
	}
	
	public String getRegisteredAssetMergeRulesKey() {
		return registeredAssetMergeRules_;
	}
	
	public boolean getMatchByRIDOnly() {
		return matchByRIDOnly_;
	}

	public void setMatchByRIDOnly(boolean matchByRIDOnly) {
		checkImmutable();
		matchByRIDOnly_ = matchByRIDOnly;
	}
	
}
