/*
 * Holds a fixed set of import settings in private fields: boolean switches, an int limit, merge
 * rules, an attribute value map, collections of strings and EMF classes and references, a map of
 * ImportObjectMetadata keyed by string, and a string key. Each field is written through a setter
 * and read through its getter. The class applies none of these settings itself, checks no value
 * and needs no call order, so the meaning of each option lies in the code that reads it.
 */
package com.ibm.xmeta.shared.importexport;

import com.ibm.iis.xmeta.importexport.ImportObjectMetadata;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

public class InternalAssetImportOptions implements Serializable {
	/**
	 * Fixed so that instances serialized earlier can still be read; changing it makes Java reject
	 * those streams with InvalidClassException.
	 */
	private static final long serialVersionUID = -3611245251205584880L;
	
	/**
	 * Every boolean here starts false except truncateStrings_, useExportedLinkPointFormat_ and
	 * tolerateMissingMatch_, which start true, so a caller that sets nothing gets those three
	 * switched on.
	 */
	private boolean previewOnly_ = false;
	private boolean acquireLocks_ = false;
	private boolean tolerateUnresolvedLinkPoints_ = false;
	private boolean tolerateDuplicateIdentity_ = false;
	private boolean deleteDisplacedObjects_ = false;
	private boolean useCopySemantics_ = false;
	/**
	 * Starts at 0, and the setter takes any int, negative included, with no range check; what a
	 * given value means is decided by the code that reads it.
	 */
	private int maxProblemsToReport_ = 0;
	/**
	 * All reference-typed options start null, so a reader has to tell an unset option (null) from
	 * one set to an empty collection or map. For serialization to succeed, any object stored in
	 * these fields must itself be serializable.
	 */
	private AssetMergeRules assetMergeRules_ = null;
	private AttributeValueMap attributeValueMap_ = null;
	private Collection<String> objectsToDelete_ = null;
	private Collection<EReference> autoDeleteReferences_ = null;
	private Collection<EClass> excludeUnresolvedLinkPoints_ = null;
	private boolean truncateStrings_ = true;
	private boolean replaceSpecChars_ = false;
	private boolean trimWhitespace_ = false;
	/**
	 * These two flags are separate fields, and nothing here stops both being true or both being
	 * false, so the code that reads them has to settle which one wins.
	 */
	private boolean useExportedLinkPointFormat_ = true;
	private boolean useExternalLinkPointFormat_ = false;
	private Collection<EClass> exceptionalLinkPointClasses_ = null;	
	private Collection<String> seedRids_ = null;
	private Map<String, ImportObjectMetadata> importObjectsMetadata_ = null;
	private boolean treatRidsAsNew_ = false;
	private boolean tolerateMissingMatch_ = true;
	/**
	 * Holds a string key rather than an AssetMergeRules object and is accessed through
	 * setRegisteredAssetMergeRulesKey and getRegisteredAssetMergeRulesKey. It is independent of
	 * assetMergeRules_, so both may be set at once.
	 */
	private String registeredAssetMergeRules_ = null;
	private boolean matchByRIDOnly_ = false;

	public boolean isPreviewOnly() { return previewOnly_; }
	public void setPreviewOnly(boolean previewOnly) { this.previewOnly_ = previewOnly; }
	public boolean isAcquireLocks() { return acquireLocks_; }
	public void setAcquireLocks(boolean acquireLocks) { this.acquireLocks_ = acquireLocks; }
	public boolean isTolerateUnresolvedLinkPoints() { return tolerateUnresolvedLinkPoints_; }
	public void setTolerateUnresolvedLinkPoints(boolean tolerateUnresolvedLinkPoints) { this.tolerateUnresolvedLinkPoints_ = tolerateUnresolvedLinkPoints; }
	public boolean isTolerateDuplicateIdentity() { return tolerateDuplicateIdentity_; }
	public void setTolerateDuplicateIdentity(boolean tolerateDuplicateIdentity) { this.tolerateDuplicateIdentity_ = tolerateDuplicateIdentity; }
	public boolean isDeleteDisplacedObjects() { return deleteDisplacedObjects_; }
	public void setDeleteDisplacedObjects(boolean deleteDisplacedObjects) {	this.deleteDisplacedObjects_ = deleteDisplacedObjects; }
	/**
	 * The getter is spelled isUseCopySemantcs while the setter is setUseCopySemantics, and callers
	 * must use these exact names.
	 */
	public boolean isUseCopySemantcs() { return useCopySemantics_; }
	public void setUseCopySemantics(boolean useCopySemantcs) { this.useCopySemantics_ = useCopySemantcs; }
	public int getMaxProblemsToReport() { return maxProblemsToReport_; }
	public void setMaxProblemsToReport(int maxProblemsToReport) { this.maxProblemsToReport_ = maxProblemsToReport; }
	public AssetMergeRules getAssetMergeRules() { return assetMergeRules_; }
	public void setAssetMergeRules(AssetMergeRules assetMergeRules) { this.assetMergeRules_ = assetMergeRules; }
	public AttributeValueMap getAttributeValueMap() { return attributeValueMap_; }
	public void setAttributeValueMap(AttributeValueMap attributeValueMap) { this.attributeValueMap_ = attributeValueMap; }
	/**
	 * Setters keep the caller's collection or map itself, and getters return that same reference,
	 * so later changes made by either side show through this object.
	 */
	public Collection<String> getObjectsToDelete() { return objectsToDelete_; }
	public void setObjectsToDelete(Collection<String> objectsToDelete) { this.objectsToDelete_ = objectsToDelete; }
	public Collection<EReference> getAutoDeleteReferences() { return autoDeleteReferences_; }
	public void setAutoDeleteReferences(Collection<EReference> autoDeleteReferences) { this.autoDeleteReferences_ = autoDeleteReferences; }
	public Collection<EClass> getExcludeUnresolvedLinkPoints() { return excludeUnresolvedLinkPoints_; }
	public void setExcludeUnresolvedLinkPoints(Collection<EClass> excludeUnresolvedLinkPoints) { this.excludeUnresolvedLinkPoints_ = excludeUnresolvedLinkPoints; }
	public boolean isTruncateStrings() { return truncateStrings_; }
	public void setTruncateStrings(boolean truncateStrings) { this.truncateStrings_ = truncateStrings; }
	public boolean isReplaceSpecChars() { return replaceSpecChars_; }
	public void setReplaceSpecChars(boolean replaceSpecChars) { this.replaceSpecChars_ = replaceSpecChars; }
	public boolean isTrimWhitespace() { return trimWhitespace_; }
	public void setTrimWhitespace(boolean trimWhitespace) { this.trimWhitespace_ = trimWhitespace; }
	public Collection<EClass> getExceptionalLinkPointClasses() { return exceptionalLinkPointClasses_; }
	public void setExceptionalLinkPointClasses(Collection<EClass> exceptionalLinkPointClasses) { this.exceptionalLinkPointClasses_ = exceptionalLinkPointClasses; }
	public boolean isUseExportedLinkPointFormat() { return useExportedLinkPointFormat_; }
	public void setUseExportedLinkPointFormat(boolean useExportedLinkPointFormat) { this.useExportedLinkPointFormat_ = useExportedLinkPointFormat; }
	public boolean isUseExternalLinkPointFormat() { return useExternalLinkPointFormat_; }
	public void setUseExternalLinkPointFormat(boolean useExternalLinkPointFormat) { this.useExternalLinkPointFormat_ = useExternalLinkPointFormat; }
	public Collection<String> getSeedRids() { return seedRids_; }
	public void setSeedRids(Collection<String> seedRids) { this.seedRids_ = seedRids; }
	public Map<String, ImportObjectMetadata> getImportObjectsMetadata() { return importObjectsMetadata_; }
	public void setImportObjectsMetadata(Map<String, ImportObjectMetadata> importObjectsMetadata) { this.importObjectsMetadata_ = importObjectsMetadata; }
	public boolean isTreatRidsAsNew() {	return treatRidsAsNew_;	}
	public void setTreatRidsAsNew(boolean treatRidsAsNew) { this.treatRidsAsNew_ = treatRidsAsNew; }
	public boolean isTolerateMissingMatch() { return tolerateMissingMatch_;	}
	public void setTolerateMissingMatch(boolean tolerateMissingMatch) {	tolerateMissingMatch_ = tolerateMissingMatch;	}
	public void setRegisteredAssetMergeRulesKey(String mergeRulesKey) { registeredAssetMergeRules_ = mergeRulesKey; }
	public String getRegisteredAssetMergeRulesKey() { return registeredAssetMergeRules_; }
	/**
	 * Read through getMatchByRIDOnly rather than an is-prefixed name, unlike the other boolean
	 * flags in this class.
	 */
	public boolean getMatchByRIDOnly() { return matchByRIDOnly_; }
	public void setMatchByRIDOnly(boolean matchByRIDOnly) { matchByRIDOnly_ = matchByRIDOnly; }
}
