package com.ibm.iis.xmeta.importexport;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.shared.importexport.AssetBaseOptions;
import com.ibm.xmeta.shared.importexport.InternalAssetImportOptions;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap;
import com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.MergeAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportFactory;

import java.util.Collection;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * This class captures the options for importing an asset into the metadata 
 * repository. The options are defined once and should not be modfied after creation. 
 * 
 * This class is Serializable.
 */
public class AssetImportOptions extends AssetBaseOptions {

	/**
	 * Changing this value makes instances serialized under the current value fail to deserialize,
	 * so keep it unless breaking the serialized form is intended.
	 */
	private static final long serialVersionUID = -881561778909430410L;
	/**
	 * This shared rules object is built once in the static block below. AssetImportMergeOptions
	 * builds its own separate instance with the same six defaults.
	 */
	public static final AssetMergeRules IMPORTED_DATA_MERGE_RULES;
	/**
	 * This name refers to the same object as IMPORTED_DATA_MERGE_RULES, not to a copy.
	 */
	public static final AssetMergeRules DEFAULT_MERGE_RULES;
	static {
		IMPORTED_DATA_MERGE_RULES=XMetaImportExportFactory.eINSTANCE.createAssetMergeRules();
		// The alias is assigned before the global rule is attached, yet it still sees that rule,
		// because both names hold one instance. Changing the contents through either name changes
		// both, and changes DEFAULT too.
		DEFAULT_MERGE_RULES=IMPORTED_DATA_MERGE_RULES;
		
		// All six property kinds default to IMPORTED_DATA: singular and plural attributes,
		// containment references and non-containment references. As a result, the imported value
		// is the global default for every kind of property.
		GlobalDefaultMergeRule globalDefault=XMetaImportExportFactory.eINSTANCE.createGlobalDefaultMergeRule();
		globalDefault.setSingularAttributeDefault(MergeAction.IMPORTED_DATA);
		globalDefault.setSingularContainmentRefDefault(MergeAction.IMPORTED_DATA);
		globalDefault.setSingularNonContainmentRefDefault(MergeAction.IMPORTED_DATA);
		globalDefault.setPluralAttributeDefault(MergeAction.IMPORTED_DATA);
		globalDefault.setPluralContainmentRefDefault(MergeAction.IMPORTED_DATA);
		globalDefault.setPluralNonContainmentRefDefault(MergeAction.IMPORTED_DATA);
		IMPORTED_DATA_MERGE_RULES.setGlobalDefaultRule(globalDefault);
	}

	/**
	 * Static initializers run in source order, so DEFAULT must stay below the static block; if it
	 * were declared above it, the constructor would receive a null DEFAULT_MERGE_RULES. There are
	 * twenty-three positional arguments, most of them booleans, so a swap or insertion still
	 * compiles with wrong values. Keep the trailing comments matched to the private constructor's
	 * parameter list.
	 */
	public static final AssetImportOptions DEFAULT=new AssetImportOptions(
		false,								// previewOnly
		false,								// acquireLocks
		false,								// tolerateUnresolvedLinkPoints
		false,								// tolerateDuplicateIdentity
		true,								// deleteDisplacedObjects
		false,								// useCopySemantics
		0,									// maxProblemsToReport
		DEFAULT_MERGE_RULES,				// assetMergeRules
		null,								// attributeValueMap
		null,							    // objectsToDelete
		null,								// autoDeleteReferences - null means use the default models automatic deletions
		null,								// excludeUnresolvedLinkPoints		
		true,								// truncateStrings
		false,								// replaceSpecChars
		false,								// trimWhiteSpace
		true,								// useExportedLinkPointFormat
		null,								// linkPointFormatStrategy
		null,								// seedRids
		null,								// importObjectsMetadata
		false,								// treatRidsAsNew
		true,								// tolerateMissingMatch
		null,								// registeredAssetMergeRules
		false								// matchByRIDOnly
		);
	
	/**
	 * These initial values only matter for instances from the public constructor. The private
	 * constructor overwrites every field, so editing a value here does not change DEFAULT.
	 */
	private boolean previewOnly_=false;
	private boolean acquireLocks_=false;
	private boolean tolerateUnresolvedLinkPoints_=false;
	private boolean tolerateDuplicateIdentity_=false;
	private boolean deleteDisplacedObjects_=false;
	private boolean useCopySemantics_=false;
	private int maxProblemsToReport_=0;
	private AssetMergeRules assetMergeRules_=null;
	private AttributeValueMap attributeValueMap_=null;
	private Collection<String> objectsToDelete_=null;
	private Collection<EReference> autoDeleteReferences_=null;	// null means defaults based on models
	private Collection<EClass> excludeUnresolvedLinkPoints_=null;
	/**
	 * Truncation is on by default for both no-arg instances and DEFAULT. Callers that need
	 * full-length strings must turn it off explicitly.
	 */
	private boolean truncateStrings_=true;
	private boolean replaceSpecChars_ = false;
	private boolean trimWhitespace_ = false;
	private boolean useExportedLinkPointFormat_=true;
	/**
	 * This is the strategy for no-arg instances. A null strategy is accepted and makes
	 * getInternalOptions skip both strategy-derived settings.
	 */
	private LinkPointFormatStrategy linkPointFormatStrategy_=LinkPointFormatStrategy.DEFAULT;
	private Collection<String> seedRids_=null;
	/**
	 * The map is held by reference, like the collections, and is handed unchanged to the internal
	 * options.
	 */
	private Map<String, ImportObjectMetadata> importObjectsMetadata_=null;
	private boolean treatRidsAsNew_=false;
	private boolean tolerateMissingMatch_=true;
	private String registeredAssetMergeRules_=null;
	private boolean matchByRIDOnly_=false;
	private String folderInstance_=null;
	

	/**
	 * New instances are mutable so the setters can fill them in. Only the private constructor,
	 * used solely for DEFAULT, produces an immutable instance.
	 */
	public AssetImportOptions() {
		super(false);	// false->mutable
	}
	
	/**
	 * The parameter order differs from AssetImportMergeOptions. Here deleteDisplacedObjects
	 * precedes tolerateMissingMatch, which sits near the end, and objectsToDelete precedes
	 * autoDeleteReferences. Collections, the map, the value map and the rules object are stored by
	 * reference, not copied.
	 */
	private AssetImportOptions(
		boolean previewOnly,
		boolean acquireLocks,
		boolean tolerateUnresolvedLinkPoints,
		boolean tolerateDuplicateIdentity,
		boolean deleteDisplacedObjects,
		boolean useCopySemantics,
		int maxProblemsToReport,
		AssetMergeRules assetMergeRules,
		AttributeValueMap attributeValueMap,
		Collection<String> objectsToDelete,
		Collection<EReference> autoDeleteReferences,
		Collection<EClass> excludeUnresolvedLinkPoints,
		boolean truncateStrings,
		boolean replaceSpecChars,
		boolean trimWhitespace,
		boolean useExportedLinkPointFormat,
		LinkPointFormatStrategy linkPointFormatStrategy,
		Collection<String> seedRids,
		Map<String, ImportObjectMetadata> importObjectsMetadata,
		boolean treatRidsAsNew,
		boolean tolerateMissingMatch,
		String registeredAssetMergeRules,
		boolean matchByRIDOnly)
	{
		// The instance is marked immutable before any field is set. The assignments below are
		// direct field writes and do not pass through checkImmutable.
		super(true);		// true->immutable
		previewOnly_=previewOnly;
		acquireLocks_=acquireLocks;
		tolerateUnresolvedLinkPoints_=tolerateUnresolvedLinkPoints;
		tolerateDuplicateIdentity_=tolerateDuplicateIdentity;
		deleteDisplacedObjects_=deleteDisplacedObjects;
		useCopySemantics_=useCopySemantics;
		maxProblemsToReport_=maxProblemsToReport;
		assetMergeRules_=assetMergeRules;
		attributeValueMap_=attributeValueMap;
		objectsToDelete_=objectsToDelete;
		autoDeleteReferences_=autoDeleteReferences;
		excludeUnresolvedLinkPoints_=excludeUnresolvedLinkPoints;
		truncateStrings_=truncateStrings;
		replaceSpecChars_ = replaceSpecChars;
		trimWhitespace_ = trimWhitespace;
		useExportedLinkPointFormat_=useExportedLinkPointFormat;
		linkPointFormatStrategy_=linkPointFormatStrategy;
		seedRids_=seedRids;
		importObjectsMetadata_=importObjectsMetadata;
		treatRidsAsNew_=treatRidsAsNew;
		tolerateMissingMatch_=tolerateMissingMatch;
		registeredAssetMergeRules_=registeredAssetMergeRules;
		matchByRIDOnly_=matchByRIDOnly;
	}

	/**
	 * This builds a fresh internal options object on every call and copies every field into it.
	 * Collections, the map and the rules object are shared by reference with the result, so
	 * changing them afterwards also affects that result.
	 */
	public InternalAssetImportOptions getInternalOptions() throws ServiceException {
		InternalAssetImportOptions ret = new InternalAssetImportOptions();
		ret.setAssetMergeRules(assetMergeRules_);
		// Both the explicit rules and the registered-rules key are passed on, even when both are
		// set. This method does not choose between them.
		ret.setRegisteredAssetMergeRulesKey(registeredAssetMergeRules_);
		ret.setAttributeValueMap(attributeValueMap_);
		ret.setPreviewOnly(previewOnly_);
		ret.setAcquireLocks(acquireLocks_);
		ret.setTolerateUnresolvedLinkPoints(tolerateUnresolvedLinkPoints_);
		ret.setTolerateDuplicateIdentity(tolerateDuplicateIdentity_);
		ret.setDeleteDisplacedObjects(deleteDisplacedObjects_);
		ret.setUseCopySemantics(useCopySemantics_);
		ret.setMaxProblemsToReport(maxProblemsToReport_);
		ret.setObjectsToDelete(objectsToDelete_);
		ret.setAutoDeleteReferences(autoDeleteReferences_);
		ret.setExcludeUnresolvedLinkPoints(excludeUnresolvedLinkPoints_);
		ret.setTruncateStrings(truncateStrings_);
		ret.setReplaceSpecChars(replaceSpecChars_);
		ret.setTrimWhitespace(trimWhitespace_);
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
		ret.setImportObjectsMetadata(importObjectsMetadata_);
		ret.setTreatRidsAsNew(treatRidsAsNew_);
		ret.setTolerateMissingMatch(tolerateMissingMatch_);
		ret.setMatchByRIDOnly(matchByRIDOnly_);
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
	 * This property indicates that the import being processed represents a COPY, versus the default of a refresh of the 
	 * original served by the asset.  The imported asset provides the RID for objects being created and updated.  is_copy requires
	 * that no existing objects with that RID have any matchable (or other) properties that do not match the imported values.  
	 * These would be proactively cleaned up under the typical use of refresh and represent illegal updates in the case of 
	 * is_copy.
	 * 
	 * Since a copy is always creating completely new objects and relationships, you might hope that such updates would never be
	 * necessary.  The problem is mostly in content objects, such as PersistentColumns, IndexKeys and ForeignKeys.  External cleanup
	 * is left to the project-specific import tooling in the case that a copy was not a copy of new data, but actually representing
	 * a re-copy of the original asset.  
	 * 
	 * @return value of useCopySemantics
	 */
	public boolean isUseCopySemantcs() {
		// This reads the same field that setUseCopySemantics writes. It is false both for DEFAULT
		// and for no-arg instances.
		return useCopySemantics_;
	}


	/**
	 * This property indicates that the import being processed represents a COPY, versus the default of a refresh of the 
	 * original served by the asset.  The imported asset provides the RID for objects being created and updated.  is_copy requires
	 * that no existing objects with that RID have any matchable (or other) properties that do not match the imported values.  
	 * These would be proactively cleaned up under the typical use of refresh and represent illegal updates in the case of 
	 * is_copy.
	 * 
	 * Since a copy is always creating completely new objects and relationships, you might hope that such updates would never be
	 * necessary.  The problem is mostly in content objects, such as PersistentColumns, IndexKeys and ForeignKeys.  External cleanup
	 * is left to the project-specific import tooling in the case that a copy was not a copy of new data, but actually representing
	 * a re-copy of the original asset.  
	 * 
	 * @param useCopySemantics
	 */
	public void setUseCopySemantics(boolean useCopySemantics) {
		checkImmutable();
		this.useCopySemantics_ = useCopySemantics;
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
	public void setAssetMergeRule(AssetMergeRules assetMergeRules) {
		checkImmutable();
		// This replaces the rules object; it does not merge into it. Passing null leaves only the
		// registered key, if any, to supply rules.
		this.assetMergeRules_ = assetMergeRules;
	}
	
	/**
	 * This returns an attribute value map which maps specified attribute value to altternate values.  This value map is applied
	 * to every attribute value encountered anywhere during the asset import.  There is a strong risk of using this feature in the 
	 * case that the global scope mapping yields incorrect substitutions when the map source values occur in irrelevant semantic 
	 * context.  For example, to avoid disasters an attribute value map is not applied to ExpressionScript attributes that may 
	 * intentionally have an embedded string literal value.
	 * @return
	 */
	public AttributeValueMap getAttributeValueMap() {
		return attributeValueMap_;
	}
	
	/**
	 * This sets a map for a single attribute which maps instances of a single attribute value to a substitute value.  
	 * This attribute value map is applied to every attribute value encountered anywhere during the asset import.  There 
	 * is a strong risk of using this feature in the case that the global scope mapping yields incorrect substitutions when the 
	 * map source values occur in irrelevant semantic context.  
	 * 
	 * For example, to avoid disasters an attribute value map is not applied to ExpressionScript attributes that may 
	 * intentionally have an embedded string literal value.
	 * 
	 * @param attributeValueMap
	 */
	public void setAttributeValueMap(AttributeValueMap attributeValueMap) {
		checkImmutable();
		// The value map is stored by reference. Edits the caller makes to it later are carried by
		// the next getInternalOptions call.
		this.attributeValueMap_ = attributeValueMap;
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
	 * This property indicates that importer wants string value truncation.
	 * @return
	 */
	public boolean isTruncateStrings() {
		return truncateStrings_;
	}

	/**
	 * This property indicates that importer wants string value truncation.
	 * @param truncateStrings
	 */
	public void setTruncateStrings(boolean truncateStrings) {
		checkImmutable();
		// Because truncation defaults to true, passing false here is the only way to keep
		// over-length strings intact.
		this.truncateStrings_ = truncateStrings;
	}

	/**
	 * This property indicates that string values should have invalid characters replaced when being processed by the 
	 * import merge operation.
	 * @return
	 */
	public boolean isReplaceSpecChars() {
		return replaceSpecChars_;
	}

	/**
	 * This property indicates that string values should have invalid characters replaced when being processed by the 
	 * import merge operation.
	 * @param replaceSpecChars
	 */
	public void setReplaceSpecChars(boolean replaceSpecChars) {
		checkImmutable();
		// Off by default both for DEFAULT and for no-arg instances.
		this.replaceSpecChars_ = replaceSpecChars;
	}

	/**
	 * This property indicates that string values should have leading and trailing white space trimmed when being processed by the 
	 * import merge operation.
	 * @return
	 */
	public boolean isTrimWhitespace() {
		return trimWhitespace_;
	}

	/**
	 * This property indicates that string values should have leading and trailing white space trimmed when being processed by the 
	 * import merge operation.
	 * @param trimWhitespace
	 */
	public void setTrimWhitespace(boolean trimWhitespace) {
		checkImmutable();
		// Off by default both for DEFAULT and for no-arg instances. This option is independent of
		// truncation and special-character replacement; each is passed on as its own flag.
		this.trimWhitespace_ = trimWhitespace;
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
	 * This property returns the additional defaulted properties for imported objects to use with their import.  This
	 * property is rarely set.
	 * @return
	 */
	public Map<String, ImportObjectMetadata> getImportObjectsMetadata() {
		return importObjectsMetadata_;
	}
	
	/**
	 * This property sets the additional defaulted properties for imported object object to use with it's import.  This
	 * property is rarely set.
	 * @param importObjectsMetadata
	 */
	public void setImportObjectsMetadata(Map<String, ImportObjectMetadata> importObjectsMetadata) {
		checkImmutable();
		// The map is kept as given, not copied. Entries the caller adds later are seen by the next
		// getInternalOptions call.
		this.importObjectsMetadata_ = importObjectsMetadata;
	}
	
	/**
	 * This property indicates that at imported RIDs must be obeyed even if they represent dangling 
	 * references.
	 * @return
	 */
	public boolean isTreatRidsAsNew() {
		return treatRidsAsNew_;
	}
	
	/**
	 * This property indicates that at imported RIDs must be obeyed even if they represent dangling 
	 * references.
	 * @param treatRidsAsNew
	 */
	public void setTreatRidsAsNew(boolean treatRidsAsNew) {
		checkImmutable();
		// Off by default both for DEFAULT and for no-arg instances.
		this.treatRidsAsNew_ = treatRidsAsNew;
	}

	/**
	 * This property indicates to tolerate imported objects that have a match on their IRI 
	 * but not on their dynamic properties, and whose matchable attributes/references are 
	 * therefore all matched if they were ever set.
	 * @return
	 */
	public boolean isTolerateMissingMatch() {
		return tolerateMissingMatch_;
	}
	
	/**
	 * This property indicates to tolerate imported objects that have a match on their IRI 
	 * but not on their dynamic properties, and whose matchable attributes/references are 
	 * therefore all matched if they were ever set.
	 * @param tolerateMissingDynamicMatch
	 */
	public void setTolerateMissingMatch(boolean tolerateMissingDynamicMatch) {
		checkImmutable();
		// On by default both for DEFAULT and for no-arg instances, so turning tolerance off
		// requires an explicit call.
		this.tolerateMissingMatch_ = tolerateMissingDynamicMatch;
	}
	
	/**
	 * This property sets the key under which an AssetMergeRules object has been registered with the metadata services.  
	 * @param registeredAssetMergeRulesKey
	 */
	public void setRegisteredAssetMergeRulesKey(String registeredAssetMergeRulesKey) {
		checkImmutable();
		// The key and any explicit rules set through setAssetMergeRule are stored independently.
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
	
	/**
	 * This property is used to signal that the target metadata matching should only 
	 * use ItemRefId as matching criteria, meaning that ItemRefId == ItemRefId2 should be all that needs
	 * to be matched. In this context, ItemRefId2 is the unique reference ID present on all imported objects, not simply provisional
	 * objects, and the reference ID can be used explicitly in refrences. All other matching criteria is ignored during matching. 
	 * 
	 * This property value should reflect the value of ignoreMatchableAtributes when set to true. If not there is a mismatch in target object matching behavior between 
	 * these two mechanisms
	 *  
	 * @return true implies use ItemRefId/ItemrefId2 only for matching
	 */
	public boolean getMatchByRIDOnly() {
		// False both for DEFAULT and for no-arg instances. getInternalOptions passes it on as the
		// last setting.
		return matchByRIDOnly_;
	}
	
	/**
	 * This property is used to signal that the target metadata matching should only 
	 * use ItemRefId as matching criteria, meaning that ItemRefId == ItemRefId2 should be all that needs
	 * to be matched. In this context, ItemRefId2 is the unique reference ID present on all imported objects, not simply provisional
	 * objects, and the reference ID can be used explicitly in refrences. All other matching criteria is ignored during matching. 
	 * 
	 * This property value should reflect the value of ignoreMatchableAtributes when set to true. If not there is a mismatch in target object matching behavior between 
	 * these two mechanisms
	 * 
	 * @param matchByRIDOnly a value of true implies use ItemRefId/ItemrefId2 only for matching
	 */
	public void setMatchByRIDOnly(boolean matchByRIDOnly) {
		checkImmutable();
		// This flag is stored on its own. Nothing in this class keeps it in step with any other
		// matching option.
		this.matchByRIDOnly_ = matchByRIDOnly;
	}
	
	/**
	 * Sets the identity string of the global shared folder that project assets are matched against.
	 * It is only held here: the import steps do not read it.
	 * @param folderInstance the identity string of the global shared folder
	 */
	public void setFolderInstance(String folderInstance) {
		checkImmutable();
		this.folderInstance_ = folderInstance;
	}
		
}
