/*
 * Carries the settings for matching imported objects: flags for locking and duplicate identity, a
 * problem limit, merge rules or a registered rules key, seed identifiers, and flags for treating
 * identifiers as new or matching by identifier alone. Each value is a plain field with no
 * validation, and collections are stored by reference.
 */
package com.ibm.xmeta.shared.importexport;

import com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules;

import java.io.Serializable;
import java.util.Collection;

public class InternalAssetImportMatchOptions implements Serializable {

	private static final long serialVersionUID = -8744710383875088860L;
	private boolean acquireLocks_ = false;
	private boolean tolerateDuplicateIdentity_ = false;
	/**
	 * Starts at 0, and the class puts no range on it, so any int, including a negative one, is
	 * kept as given.
	 */
	private int maxProblemsToReport_ = 0;
	private AssetMergeRules assetMergeRules_ = null;
	private Collection<String> seedRids_ = null;
	private boolean treatRidsAsNew_ = false;
	private String registeredAssetMergeRules_ = null;
	private boolean matchByRIDOnly_ = false;

	public boolean isAcquireLocks() {
		return this.acquireLocks_;
	}

	public void setAcquireLocks(boolean acquireLocks) {
		this.acquireLocks_ = acquireLocks;
	}

	public boolean isTolerateDuplicateIdentity() {
		return this.tolerateDuplicateIdentity_;
	}

	public void setTolerateDuplicateIdentity(boolean tolerateDuplicateIdentity) {
		this.tolerateDuplicateIdentity_ = tolerateDuplicateIdentity;
	}

    public int getMaxProblemsToReport() {
        return this.maxProblemsToReport_;
    }

    public void setMaxProblemsToReport(int maxProblemsToReport) {
        this.maxProblemsToReport_ = maxProblemsToReport;
    }

    public AssetMergeRules getAssetMergeRules() {
		return assetMergeRules_;
	}

	public void setAssetMergeRules(AssetMergeRules assetMergeRules) {
		this.assetMergeRules_ = assetMergeRules;
	}

    public Collection<String> getSeedRids() {
		return seedRids_;
	}

	public void setSeedRids(Collection<String> seedRids) {
		this.seedRids_ = seedRids;
	}

    public boolean isTreatRidsAsNew() {
		return treatRidsAsNew_;
	}

	public void setTreatRidsAsNew(boolean treatRidsAsNew) {
		this.treatRidsAsNew_ = treatRidsAsNew;
	}

    /**
     * The setter and getter carry a Key suffix that the field name lacks. Both read or write
     * registeredAssetMergeRules_.
     */
    public void setRegisteredAssetMergeRulesKey(String registeredAssetMergeRules) {
        this.registeredAssetMergeRules_ = registeredAssetMergeRules;
    }

    public String getRegisteredAssetMergeRulesKey() {
        return registeredAssetMergeRules_;
    }

    /**
     * Uses a get prefix rather than is, unlike the other boolean accessors in this class.
     */
    public boolean getMatchByRIDOnly() {
        return matchByRIDOnly_;
    }

    public void setMatchByRIDOnly(boolean matchByRIDOnly) {
        matchByRIDOnly_ = matchByRIDOnly;
    }
}
