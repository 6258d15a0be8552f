/*
 * Carries the settings for merging imported objects: preview and locking flags, which problems to
 * tolerate, whether displaced objects are deleted, merge rules or a registered rules key, objects
 * and references to delete, link-point format choices and seed identifiers. Most members are plain
 * fields. Only setExcludeUnresolvedLinkPoints checks its input, and it rejects any collection that
 * holds something other than an EClass.
 */
package com.ibm.xmeta.shared.importexport;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules;

import java.io.Serializable;
import java.util.Collection;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

public class InternalAssetImportMergeOptions implements Serializable {

	private static final long serialVersionUID = 8397440857937891463L;
	private boolean previewOnly_ = false;
	private boolean acquireLocks_ = false;
	private boolean tolerateUnresolvedLinkPoints_ = false;
	private boolean tolerateDuplicateIdentity_ = false;
	private boolean tolerateMissingMatch_ = false;
	private boolean deleteDisplacedObjects_ = false;

	/**
	 * Starts at 0 and is stored as given, with no range check.
	 */
	private int maxProblemsToReport_ = 0;
	private AssetMergeRules assetMergeRules_ = null;
	/**
	 * Collections start null and are stored by reference, so a caller that changes a collection
	 * after setting it also changes these options.
	 */
	private Collection<String> objectsToDelete_ = null;
	private Collection<EReference> autoDeleteReferences_ = null;
	private Collection<EClass> excludeUnresolvedLinkPoints_ = null;
	/**
	 * This flag starts true, while its external-format counterpart starts false.
	 */
	private boolean useExportedLinkPointFormat_ = true;
	private boolean useExternalLinkPointFormat_ = false;
	private Collection<EClass> exceptionalLinkPointClasses_ = null;
    private Collection<String> seedRids_ = null;
    private String registeredAssetMergeRules_ = null;

	public boolean isPreviewOnly() {
		return this.previewOnly_;
	}

	public void setPreviewOnly(final boolean previewOnly) {
		this.previewOnly_ = previewOnly;
	}

	public boolean isAcquireLocks() {
		return this.acquireLocks_;
	}

	public void setAcquireLocks(final boolean acquireLocks) {
		this.acquireLocks_ = acquireLocks;
	}

	public boolean isTolerateUnresolvedLinkPoints() {
		return this.tolerateUnresolvedLinkPoints_;
	}

	public void setTolerateUnresolvedLinkPoints(final boolean tolerate) {
		this.tolerateUnresolvedLinkPoints_ = tolerate;
	}

	public boolean isTolerateDuplicateIdentity() {
		return this.tolerateDuplicateIdentity_;
	}

	public void setTolerateDuplicateIdentity(final boolean tolerateDuplicateIdentity) {
		this.tolerateDuplicateIdentity_ = tolerateDuplicateIdentity;
	}

	public boolean isTolerateMissingMatch() {
		return this.tolerateMissingMatch_;
	}

	public void setTolerateMissingMatch(final boolean tolerateMissingMatch) {
		this.tolerateMissingMatch_ = tolerateMissingMatch;
	}

	public boolean isDeleteDisplacedObjects() {
		return this.deleteDisplacedObjects_;
	}

	public void setDeleteDisplacedObjects(final boolean deleteDisplacedObjects) {
		this.deleteDisplacedObjects_ = deleteDisplacedObjects;
	}

	public int getMaxProblemsToReport() {
		return this.maxProblemsToReport_;
	}

	public void setMaxProblemsToReport(final int maxProblemsToReport) {
		this.maxProblemsToReport_ = maxProblemsToReport;
	}

	public AssetMergeRules getAssetMergeRules() {
		return this.assetMergeRules_;
	}

	public void setAssetMergeRules(final AssetMergeRules assetMergeRules) {
		this.assetMergeRules_ = assetMergeRules;
	}

	public Collection<String> getObjectsToDelete() {
		return this.objectsToDelete_;
	}

	public void setObjectsToDelete(final Collection<String> objectsToDelete) {
		this.objectsToDelete_ = objectsToDelete;
	}

	public Collection<EReference> getAutoDeleteReferences() {
		return this.autoDeleteReferences_;
	}

	public void setAutoDeleteReferences(final Collection<EReference> autoDeleteReferences) {
		this.autoDeleteReferences_ = autoDeleteReferences;
	}

    public Collection<EClass> getExcludeUnresolvedLinkPoints() {
		return this.excludeUnresolvedLinkPoints_;
	}

    /**
     * Takes a raw Collection, so any element type can be passed in, and then checks each element
     * at run time. Assigning the raw collection to the typed field causes the unchecked warning
     * that is suppressed here.
     */
    @SuppressWarnings("unchecked")
    public void setExcludeUnresolvedLinkPoints(final Collection links) throws InvalidUsageException {
        // A null collection skips the check and sets the field to null. An empty collection passes
        // the check and is stored.
        if (links != null) {
            for(Object entry : links) {
                // The first entry that is not an EClass throws before the field is assigned, so
                // the previous value stays. For example, [someEClass, "x"] fails on "x".
                if (!EClass.class.isInstance(entry)) {
                    throw new InvalidParameterException("Entry in excludeLinkPoints must be an EClass");
                }
            }
        }

		this.excludeUnresolvedLinkPoints_ = links;
	}

    public Collection<EClass> getExceptionalLinkPointClasses() {
        return exceptionalLinkPointClasses_;
    }

    public void setExceptionalLinkPointClasses(Collection<EClass> exceptionalLinkPointClasses) {
        exceptionalLinkPointClasses_ = exceptionalLinkPointClasses;
    }

	public boolean isUseExportedLinkPointFormat() {
		return this.useExportedLinkPointFormat_;
	}

	public void setUseExportedLinkPointFormat(final boolean use) {
		this.useExportedLinkPointFormat_ = use;
	}

	public boolean isUseExternalLinkPointFormat() {
		return this.useExternalLinkPointFormat_;
	}

	public void setUseExternalLinkPointFormat(final boolean use) {
		this.useExternalLinkPointFormat_ = use;
	}

    public Collection<String> getSeedRids() {
        return seedRids_;
    }

    public void setSeedRids(Collection<String> seedRids) {
        seedRids_ = seedRids;
    }

    /**
     * As in the match options, the accessor names carry a Key suffix that the field name does not.
     */
    public void setRegisteredAssetMergeRulesKey(String registeredAssetMergeRules) {
        this.registeredAssetMergeRules_ = registeredAssetMergeRules;
    }

    public String getRegisteredAssetMergeRulesKey() {
        return registeredAssetMergeRules_;
    }
}
