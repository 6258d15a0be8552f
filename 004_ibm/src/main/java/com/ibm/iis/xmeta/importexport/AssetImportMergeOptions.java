package com.ibm.iis.xmeta.importexport;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.shared.importexport.AssetBaseOptions;
import com.ibm.xmeta.shared.importexport.InternalAssetImportMergeOptions;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.MergeAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportFactory;

import java.util.Collection;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * This class captures the options for importing and merging an asset into the metadata 
 * repository. The options are defined once and should not be modfied after creation. 
 * 
 * This class is Serializable.
 */
public class AssetImportMergeOptions extends AssetBaseOptions {

	/**
	 * Changing this value makes instances serialized under the current value fail to deserialize,
	 * so keep it unless breaking the serialized form is intended.
	 */
	private static final long serialVersionUID = 7628408525541055414L;
	/**
	 * This is one shared rules object, built once in the static block below. DEFAULT holds this
	 * same instance, and every getInternalOptions call on DEFAULT hands it on, so changing its
	 * contents changes the defaults for every user in the process.
	 */
	public static final AssetMergeRules DEFAULT_MERGE_RULES;
	static {
		DEFAULT_MERGE_RULES=XMetaImportExportFactory.eINSTANCE.createAssetMergeRules();
		
		// All six property kinds default to IMPORTED_DATA: singular and plural attributes,
		// containment references and non-containment references. As a result, every kind of
		// property has a global default under these rules.
		GlobalDefaultMergeRule globalDefault=XMetaImportExportFactory.eINSTANCE.createGlobalDefaultMergeRule();
		globalDefault.setSingularAttributeDefault(MergeAction.IMPORTED_DATA);
		globalDefault.setSingularContainmentRefDefault(MergeAction.IMPORTED_DATA);
		globalDefault.setSingularNonContainmentRefDefault(MergeAction.IMPORTED_DATA);
		globalDefault.setPluralAttributeDefault(MergeAction.IMPORTED_DATA);
		globalDefault.setPluralContainmentRefDefault(MergeAction.IMPORTED_DATA);
		globalDefault.setPluralNonContainmentRefDefault(MergeAction.IMPORTED_DATA);
		// The global rule is attached only after all six defaults are set, and nothing can read
		// DEFAULT_MERGE_RULES before the static block finishes.
		DEFAULT_MERGE_RULES.setGlobalDefaultRule(globalDefault);
	}

	/**
	 * Static initializers run in source order, so DEFAULT must stay below the static block; if it
	 * were declared above it, the constructor would receive a null DEFAULT_MERGE_RULES. The
	 * arguments are positional and mostly booleans, so a swapped or inserted parameter still
	 * compiles with the wrong values; keep the trailing comments in step with the private
	 * constructor.
	 */
	public static final AssetImportMergeOptions DEFAULT=new AssetImportMergeOptions(
		false,								// previewOnly
		false,								// acquireLocks
		false,								// tolerateUnresolvedLinkPoints
		false,								// tolerateDuplicateIdentity
		true,								// tolerateMissingMatch
		true,								// deleteDisplacedObjects

		0,									// maxProblemsToReport
		DEFAULT_MERGE_RULES,				// assetMergeRules
		null,							    // objectsToDelete
		null,								// autoDeleteReferences - null means use the default models automatic deletions
		null,								// excludeUnresolvedLinkPoints		
		true,								// useExportedLinkPointFormat
		null,								// linkPointFormatStrategy
		null,								// seedRids
	    null 								// registeredAssetMergeRules
		);
	
	/**
	 * These initial values only matter for instances from the public constructor. The private
	 * constructor overwrites every field, so editing a value here does not change DEFAULT.
	 */
	private boolean previewOnly_=false;
	private boolean acquireLocks_=false;
	private boolean tolerateUnresolvedLinkPoints_=false;
	private boolean tolerateDuplicateIdentity_=false;
	private boolean tolerateMissingMatch_=true;
	private boolean deleteDisplacedObjects_=false;
	private int maxProblemsToReport_=0;
	private AssetMergeRules assetMergeRules_=null;
	private Collection<EReference> autoDeleteReferences_=null;	// null means defaults based on models
	private Collection<EClass> excludeUnresolvedLinkPoints_=null;
	private boolean useExportedLinkPointFormat_=true;
	/**
	 * This is the strategy for no-arg instances. A null strategy is accepted and makes
	 * getInternalOptions skip both strategy-derived settings.
	 */
	private LinkPointFormatStrategy linkPointFormatStrategy_=LinkPointFormatStrategy.DEFAULT;
	private Collection<String> seedRids_=null;
	private Collection<String> objectsToDelete_=null;
	private String registeredAssetMergeRules_=null;		// A key to an AssetMergeRules object registered with the metadata service
	

	/**
	 * New instances are mutable so the setters can fill them in. Only the private constructor,
	 * used solely for DEFAULT, produces an immutable instance.
	 */
	public AssetImportMergeOptions() {
		super(false);	// false->mutable
	}
	
	/**
	 * The parameter order differs from AssetImportOptions: tolerateMissingMatch comes before
	 * deleteDisplacedObjects, and objectsToDelete before autoDeleteReferences. Copy argument lists
	 * between the two classes with care. Collections and the rules object are stored by reference,
	 * not copied.
	 */
	private AssetImportMergeOptions(
		boolean previewOnly,
		boolean acquireLocks,
		boolean tolerateUnresolvedLinkPoints,
		boolean tolerateDuplicateIdentity,
		boolean tolerateMissingMatch,
		boolean deleteDisplacedObjects,
		int maxProblemsToReport,
		AssetMergeRules assetMergeRules,
		Collection<String> objectsToDelete,
		Collection<EReference> autoDeleteReferences,
		Collection<EClass> excludeUnresolvedLinkPoints,
		boolean useExportedLinkPointFormat,
		LinkPointFormatStrategy linkPointFormatStrategy,
		Collection<String> seedRids,
		String registeredAssetMergeRules)
	{
		// The instance is marked immutable before any field is set. The assignments below are
		// direct field writes and do not pass through checkImmutable.
		super(true);		// true->immutable
		previewOnly_=previewOnly;
		acquireLocks_=acquireLocks;
		tolerateUnresolvedLinkPoints_=tolerateUnresolvedLinkPoints;
		tolerateDuplicateIdentity_=tolerateDuplicateIdentity;
		tolerateMissingMatch_=tolerateMissingMatch;
		deleteDisplacedObjects_=deleteDisplacedObjects;
		maxProblemsToReport_=maxProblemsToReport;
		assetMergeRules_=assetMergeRules;
		objectsToDelete_=objectsToDelete;
		autoDeleteReferences_=autoDeleteReferences;
		excludeUnresolvedLinkPoints_=excludeUnresolvedLinkPoints;
		useExportedLinkPointFormat_=useExportedLinkPointFormat;
		linkPointFormatStrategy_=linkPointFormatStrategy;
		seedRids_=seedRids;
		registeredAssetMergeRules_=registeredAssetMergeRules;
	}

	/**
	 * This builds a fresh internal options object on every call and copies every field into it.
	 * Collections and the rules object are handed over by reference, so the internal object shares
	 * them with this instance.
	 */
	public InternalAssetImportMergeOptions getInternalOptions() throws ServiceException, InvalidUsageException {
		InternalAssetImportMergeOptions ret=new InternalAssetImportMergeOptions();
		ret.setAssetMergeRules(assetMergeRules_);
		// Both the explicit rules and the registered-rules key are passed on, even when both are
		// set. This method does not choose between them.
		ret.setRegisteredAssetMergeRulesKey(registeredAssetMergeRules_);
		ret.setPreviewOnly(previewOnly_);
		ret.setAcquireLocks(acquireLocks_);
		ret.setTolerateUnresolvedLinkPoints(tolerateUnresolvedLinkPoints_);
		ret.setTolerateDuplicateIdentity(tolerateDuplicateIdentity_);
		ret.setTolerateMissingMatch(tolerateMissingMatch_);
		ret.setDeleteDisplacedObjects(deleteDisplacedObjects_);
		ret.setMaxProblemsToReport(maxProblemsToReport_);
		ret.setObjectsToDelete(objectsToDelete_);
		ret.setAutoDeleteReferences(autoDeleteReferences_);
		ret.setExcludeUnresolvedLinkPoints(excludeUnresolvedLinkPoints_);
		// This flag and the strategy's external-format flag below go to two different setters.
		// Neither is derived from the other here.
		ret.setUseExportedLinkPointFormat(useExportedLinkPointFormat_);
		// With a null strategy, as in DEFAULT, neither setter below is called. The internal object
		// keeps its own initial values for external format and exceptional classes.
		if ( linkPointFormatStrategy_!=null ) {
			ret.setUseExternalLinkPointFormat(linkPointFormatStrategy_.isExternalFormat());
			ret.setExceptionalLinkPointClasses(linkPointFormatStrategy_.getExceptionalClasses());
		}
		ret.setSeedRids(seedRids_);
		return ret;
	}
	
	/**
	 * If true, perform an asset import preview.  If false, perform an actual asset import.
	 * @return
	 */
	public boolean isPreviewOnly() {
		return previewOnly_;
	}

	/**
	 * If true, perform an asset import preview.  If false, perform an actual asset import.
	 * @param previewOnly
	 */
	public void setPreviewOnly(boolean previewOnly) {
		checkImmutable();
		this.previewOnly_ = previewOnly;
	}

	/**
	 * If true, ask for data locks when fetching the objects of interest from the metadata at the begin of the merge.
	 * @return
	 */
	public boolean isAcquireLocks() {
		return acquireLocks_;
	}

	/**
	 * If true, ask for data locks when fetching the objects of interest from the metadata at the begin of the merge.  Locks are
	 * released when the data has been saved at the end of the merge operation.  It is important to use locks whenever the asset
	 * import will result in data being saved to the metadata repository.  The only exception would be a preview-only import.
	 * @param acquireLocks
	 */
	public void setAcquireLocks(boolean acquireLocks) {
		checkImmutable();
		this.acquireLocks_ = acquireLocks;
	}

	/**
	 * If true, allow link points to be unresolved at the end of asset merge without reporting an error.  If false, then unresolved
	 * link points will generate a problem report.
	 * @return
	 */
	public boolean isTolerateUnresolvedLinkPoints() {
		return tolerateUnresolvedLinkPoints_;
	}

	/**
	 * If true, allow link points to be unresolved at the end of asset merge without reporting an error.  If false, then unresolved
	 * link points will generate a problem report. 
	 * @param tolerateUnresolvedLinkPoints
	 */
	public void setTolerateUnresolvedLinkPoints(boolean tolerateUnresolvedLinkPoints) {
		checkImmutable();
		this.tolerateUnresolvedLinkPoints_ = tolerateUnresolvedLinkPoints;
	}

	/**
	 * If true, imported objects whose IRI's are not currently present in the target metadata will be 
	 * added, even if those same imported objects have duplicate identity properties with other objects 
	 * currently in the target metadata.   If false, the duplicate identity will result in a problem condition. 
	 * @return
	 */
	public boolean isTolerateDuplicateIdentity() {
		return tolerateDuplicateIdentity_;
	}

	/**
	 * If true, imported objects whose IRI's are not currently present in the target metadata will be 
	 * added, even if those same imported objects have duplicate identity properties with other objects 
	 * currently in the target metadata.  If false, the duplicate identity will result in a problem condition.
	 * @param tolerateDuplicateIdentity
	 */
	public void setTolerateDuplicateIdentity(boolean tolerateDuplicateIdentity) {
		checkImmutable();
		this.tolerateDuplicateIdentity_ = tolerateDuplicateIdentity;
	}

	/**
	 * If true, imported objects that have an explicit IRI match but not dynamic property match with an existing target 
	 * metadata object will results in use the imported object.
	 * @return
	 */
	public boolean isTolerateMissingMatch() {
		return tolerateMissingMatch_;
	}

	/**
	 * If true, imported objects that have an explicit IRI match but not dynamic property match with an existing target 
	 * metadata object will results in use the imported object.
	 * @param toleranceMissing
	 */
	public void setTolerateMissingMatch(boolean toleranceMissing) {
		checkImmutable();
		this.tolerateMissingMatch_ = toleranceMissing;
	}

	/**
	 * If true, existing objects that have been displaced by imported objects with the same IRI but different matchable identity will
	 * be deleted.
	 * @return
	 */
	public boolean isDeleteDisplacedObjects() {
		return deleteDisplacedObjects_;
	}

	/**
	 * If true, existing objects that have been displaced by imported objects with the same IRI but different matchable identity will
	 * be deleted.
	 * @param deleteDisplacedObjects
	 */
	public void setDeleteDisplacedObjects(boolean deleteDisplacedObjects) {
		checkImmutable();
		this.deleteDisplacedObjects_ = deleteDisplacedObjects;
	}

	/**
	 * This sets a limit on the number of problems reported during asset merge.  Besides this, there is  
	 * an absolute limit dictated by static constant MAX_ALLOWED_PROBLEMS.  Whichever value is smaller
	 * is used.  if the specified max problems is <= 0, then the number of problems reported will be MAX_ALLOWED_PROBLEMS.
	 * @return
	 */
	public int getMaxProblemsToReport() {
		// DEFAULT carries 0, which under the rule above means the absolute cap applies. For
		// example, 0 or -5 both report up to MAX_ALLOWED_PROBLEMS, while 25 reports up to 25 when
		// the cap is larger.
		return maxProblemsToReport_;
	}

	/**
	 * This sets a limit on the number of problems reported during asset merge.  Besides this, there is  
	 * an absolute limit dictated by static constant MAX_ALLOWED_PROBLEMS.  Whichever value is smaller
	 * is used.  if the specified max problems is <= 0, then the number of problems reported will be MAX_ALLOWED_PROBLEMS.
	 * @param maxProblemsToReport
	 */
	public void setMaxProblemsToReport(int maxProblemsToReport) {
		checkImmutable();
		this.maxProblemsToReport_ = maxProblemsToReport;
	}

	/**
	 * This returns the asset merge rules to use in the case that they have explicitly been specified in the options.  Caution should be
	 * used in deciding to supply the merge rules, versus which set can be defaulted.  An exception is thrown by the service in the case 
	 * an object is specified as provisional by the import data (__auto_provision($locator_id)), but rules for properties belonging to 
	 * the object are not found.
	 * 
	 * Note that this should not be used when the more general, variable-specific rules are required that would otherwise be applied
	 * as a result of using the registered asset merge rules key.  See getRegisteredAssetMergeRulesKey()
	 * 
	 * @return
	 */
	public AssetMergeRules getAssetMergeRules() {
		return assetMergeRules_;
	}

	/**
	 * This sets the asset merge rules to use in the case that they have explicitly been specified in the options.  Caution should be
	 * used in deciding to supply the merge rules, versus which set can be defaulted.  An exception is thrown by the service in the case 
	 * an object is specified as provisional by the import data (__auto_provision($locator_id)), but rules for properties belonging to 
	 * the object are not found.
	 * 
	 * Note that this should not be used when the more general, variable-specific rules are required that would otherwise be applied
	 * as a result of using the registered asset merge rules key.  See getRegisteredAssetMergeRulesKey()
	 * 
	 * @param assetMergeRules
	 */
	public void setAssetMergeRules(AssetMergeRules assetMergeRules) {
		checkImmutable();
		this.assetMergeRules_ = assetMergeRules;
	}
	
	/**
	 * This returns an optional list of RID's that should be deleted as part of the import. This 
	 * list can also be populated from explicit deletions in the import data.
	 * @return
	 */
	public Collection<String> getObjectsToDelete() {
		return objectsToDelete_;
	}
	
	/**
	 * This sets an optional list of RID's that should be deleted as part of the import. This 
	 * list can also be populated from explicit deletions in the import data.
	 * @param objectsToDelete
	 */
	public void setObjectsToDelete(Collection<String> objectsToDelete) {
		checkImmutable();
		// The collection is kept as given, so later changes the caller makes to it are seen by the
		// next getInternalOptions call.
		this.objectsToDelete_ = objectsToDelete;
	}
	
	/**
	 * This method returns the collection of EReferences (links) that should be automatically deleted during merge.  This is to deal with 
	 * containment link cases that have been dealt with via other linkages, and the "automatic deletion" continues to hold with the 
	 * importing tool.  
	 * 
	 * A specific case to focus on is the case where a DataFileField is imported in the same file as a DataFile that already correctly 
	 * holds the "fields" linkage to the DataFileField.  However, the "dataFile" link directly from the DataFileField as it exists in 
	 * the target metadata, may not be part of the import data.  If the "dataFile" linkage is therefore not set during merge, sal-matchingmodelbuilder 
	 * might been longer or endpointorder values when combining the two linkages.  Since the DI tool is aware of automatic deletion of 
	 * these links through other means, the DI tools assume it can remove this linkage also.
	 *  
	 * The linkages specified via this option are only applied under the condition they were not otherwise specified by the import data.
	 * Thus all specified in the link rule for the link as defined in normal import via GenericMergeModelBuilder. 
	 * 
	 * Note that the model defined automatic deletions already specify some links to be automatic.  For example, the manageLink between
	 * DataStore and DataStoreHost is defined such that it is deleted when the actual two endpoints of the link are different. The
	 * InformationResource links ResourceAvailability-to-ResourceDistribution and ResourceDistribution-to-ResourceScope are similarly
	 * specified to be automatically deleted when other links from the endpoints are set. Let's call these auto no-longer-endpoint links.
	 * 
	 * Identification of these cases is determined in the merge engine at an appropriate point where it can tell if an endpoint has 
	 * changed. 
	 * 
	 * If the value of this option is null, the defaulting is based on merge rules and the model-defined automatic deletions.  If specified,
	 * then property defaulting is based only on the specified automatic deletions. Note that the 
	 * no-longer-endpoint links will not be included in those defaulting rules. Thus, they are not  subject to the default merge rule of 
	 * deleting when an endpoint changes.
	 *
	 * @return
	 */
	public Collection<EReference> getAutoDeleteReferences() {
		return autoDeleteReferences_;
	}

	/**
	 * This method sets the collection of EReferences (links) that should be automatically deleted during merge.  This is to deal with 
	 * containment link cases that have been dealt with via other linkages, and the "automatic deletion" continues to hold with the 
	 * importing tool.  
	 * 
	 * A specific case to focus on is the case where a DataFileField is imported in the same file as a DataFile that already correctly 
	 * holds the "fields" linkage to the DataFileField.  However, the "dataFile" link directly from the DataFileField as it exists in 
	 * the target metadata, may not be part of the import data.  If the "dataFile" linkage is therefore not set during merge, sal-matchingmodelbuilder 
	 * might been longer or endpointorder values when combining the two linkages.  Since the DI tool is aware of automatic deletion of 
	 * these links through other means, the DI tools assume it can remove this linkage also.
	 *  
	 * The linkages specified via this option are only applied under the condition they were not otherwise specified by the import data.
	 * Thus all specified in the link rule for the link as defined in normal import via GenericMergeModelBuilder. 
	 * 
	 * Note that the model defined automatic deletions already specify some links to be automatic.  For example, the manageLink between
	 * DataStore and DataStoreHost is defined such that it is deleted when the actual two endpoints of the link are different. The
	 * InformationResource links ResourceAvailability-to-ResourceDistribution and ResourceDistribution-to-ResourceScope are similarly
	 * specified to be automatically deleted when other links from the endpoints are set. Let's call these auto no-longer-endpoint links.
	 * 
	 * Identification of these cases is determined in the merge engine at an appropriate point where it can tell if an endpoint has 
	 * changed.  
	 * 
	 * @param autoDeleteLinks
	 */
	public void setAutoDeleteReferences(Collection<EReference> autoDeleteLinks) {
		checkImmutable();
		// The collection is kept as given. null and a supplied collection select different
		// defaulting, as described for the getter, and both are passed through unchanged.
		this.autoDeleteReferences_ = autoDeleteLinks;
	}
	
	/**
	 * Some link point classes must tolerate unresolved link points. This is because there is a risk that the subsequent processing of 
	 * the remaining import data for the object can trigger autoProvision of additional required link points, and thereby resolving them 
	 * at some later time.  An example is a RatingGroup object, which is created during the import to represent the __overallRating of 
	 * a data asset, such as DatabaseTable. Later, column-level rating can dynamically be loaded and attempt to autoProvision a rating 
	 * link point to a RatingGroup.
	 * @return
	 */
	public Collection<EClass> getExcludeUnresolvedLinkPoints() {
		return excludeUnresolvedLinkPoints_;
	}

	/**
	 * Some link point classes must be tolerated if unresolved. This is because there is a risk that the subsequent processing of the 
	 * remaining import data for the object can trigger autoProivision of additional required link points, and thereby resolving them 
	 * at some later time.  An example is a RatingGroup object, which is created during the import to represent the __overallRating of 
	 * a data asset, such as DatabaseTable. Later, column-level rating can dynamically be loaded and attempt to autoProvision a rating 
	 * link point to a RatingGroup.
	 * @param excludeUnresolvedLinkPoints
	 */
	public void setExcludeUnresolvedLinkPoints(Collection<EClass> excludeUnresolvedLinkPoints) {
		checkImmutable();
		// The collection is kept as given, so later caller changes show through.
		this.excludeUnresolvedLinkPoints_ = excludeUnresolvedLinkPoints;
	}

	/**
	 * This property indicates that the link points expressed in the import asset use the external export format.  
	 * 
	 * Note that exceptions to the export format based on the endpoint class of the link point type are captured in option /exceptionalLinkPointClasses property.
	 * @return
	 */
	public boolean isUseExportedLinkPointFormat() {
		return useExportedLinkPointFormat_;
	}

	/**
	 * This property indicates that the link points expressed in the import asset use the external export format.  
	 * 
	 * Note that exceptions to the export format based on the endpoint class of the link point type are captured in property
	 * /exceptionalLinkPointClasses.
	 * @param inputIsExternalFormat
	 */
	public void setUseExportedLinkPointFormat(boolean inputIsExternalFormat) {
		checkImmutable();
		this.useExportedLinkPointFormat_ = inputIsExternalFormat;
	}

	/**
	 * This property indicates the LinkPointFormatStrategy for interpretation of the link points in the input import asset.
	 * An LinkPointFormatStrategy provides the format default (external/internal)and classes to be treated
	 * as exceptions to the default link point format.
	 * 
	 * Note that exceptions to the export format based on endpoint class of the link point type, if any, are captured in property
	 * /exceptionalLinkPointClasses.
	 *  
	 * @return
	 */
	public LinkPointFormatStrategy getLinkPointFormatStrategy() {
		return linkPointFormatStrategy_;
	}

	/**
	 * This property indicates the LinkPointFormatStrategy for interpretation of the link points in the input import asset.
	 * An LinkPointFormatStrategy provides the format default (external/internal)and classes to be treated
	 * as exceptions to the default link point format.
	 * 
	 * Note that exceptions to the export format based on endpoint class of the link point type, if any, are captured in property
	 * /exceptionalLinkPointClasses.
	 * @param strategy
	 */
	public void setLinkPointFormatStrategy(LinkPointFormatStrategy strategy) {
		checkImmutable();
		this.linkPointFormatStrategy_ = strategy;
	}

	/**
	 * This property allows the caller to provide a list of roots RID's from the input import data that should be applied to the
	 * target metadata.  These roots take precedence over any roots defined by the import asset itself.  If the seed roots are 
	 * not specified, then the root objects are taken from the data asset.
	 * 
	 * Caller provided seeds will immediately put the implied root objects to the object cache.  The caller has complete 
	 * responsibility for ensuring that all relevant objects for the import asset are included in the seeds.
	 * 
	 * The purpose of callers providing their own seed RID's is to improve performance in the case that the caller has a
	 * small import asset relative to the target metadata.
	 * 
	 * @return
	 */
	public Collection<String> getSeedRids() {
		return seedRids_;
	}

	/**
	 * This property allows the caller to provide a list of roots RID's from the input import data that should be applied to the
	 * target metadata.  These roots take precedence over any roots defined by the import asset itself.  If the seed roots are 
	 * not specified, then the root objects are taken from the data asset.
	 * 
	 * Caller provided seeds will immediately put the implied root objects to the object cache.  The caller has complete 
	 * responsibility for ensuring that all relevant objects for the import asset are included in the seeds.
	 * 
	 * The purpose of callers providing their own seed RID's is to improve performance in the case that the caller has a
	 * small import asset relative to the target metadata.
	 * 
	 * @param seedRids
	 */
	public void setSeedRids(Collection<String> seedRids) {
		checkImmutable();
		// The collection is kept as given. A caller that edits it after setting it changes which
		// roots the next getInternalOptions call carries.
		this.seedRids_ = seedRids;
	}
	
	/**
	 * This property sets the key under which an AssetMergeRules object has been registered with the metadata services.  
	 * @param registeredAssetMergeRulesKey
	 */
	public void setRegisteredAssetMergeRulesKey(String registeredAssetMergeRulesKey) {
		checkImmutable();
		// The key and any explicit rules set through setAssetMergeRules are stored independently.
		// Setting one does not clear the other.
		this.registeredAssetMergeRules_ = registeredAssetMergeRulesKey;
	}
	
	/**
	 * This property gets the key under which an AssetMergeRules object has been registered with the metadata services.  
	 * @return
	 */
	public String getRegisteredAssetMergeRulesKey() {
		return registeredAssetMergeRules_;
	}

	
	
	
}
