package com.ibm.xmeta.service.importexport.enhanced;

import ASCLModel.ASCLModelPackage;
import ASCLModel.MainObject;
import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.DatabaseDeadlockException;
import com.ibm.iis.xmeta.client.exception.data.InconsistentGraphReadException;
import com.ibm.iis.xmeta.client.exception.data.InsufficientDatabaseStorageException;
import com.ibm.iis.xmeta.client.exception.runtime.ObjectInDeleteSetException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidRIDException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.option.DeleteByRidOptions;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.iis.xmeta.client.option.LockOptions;
import com.ibm.iis.xmeta.client.option.MarkForSaveOptions;
import com.ibm.iis.xmeta.client.option.ObjectQueryOptions;
import com.ibm.iis.xmeta.client.option.SaveOptions;
import com.ibm.iis.xmeta.client.option.ValueQueryOptions;
import com.ibm.iis.xmeta.importexport.ImportObjectMetadata;
import com.ibm.iis.xmeta.importexport.LostContext;
import com.ibm.iis.xmeta.importexport.MatchData;
import com.ibm.iis.xmeta.importexport.MatchedPair;
import com.ibm.iis.xmeta.importexport.ReorderedFeature;
import com.ibm.iis.xmeta.importexport.UnsetReference;
import com.ibm.iis.xmeta.importexport.exception.AssetImportDataException;
import com.ibm.iis.xmeta.importexport.exception.DuplicateIdentityException;
import com.ibm.iis.xmeta.importexport.exception.MissingMatchException;
import com.ibm.iis.xmeta.importexport.exception.UnresolvedLinkPointException;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.iis.xmeta.util.RIDUtils;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangeFactory;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangePackage;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaStubObject;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsFactory;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint;
import com.ibm.xmeta.service.importexport.AbstractIdentityHelper;
import com.ibm.xmeta.service.importexport.AssetClosureValidator;
import com.ibm.xmeta.service.importexport.AssetImportEObjectValidator;
import com.ibm.xmeta.service.importexport.AssetUtils;
import com.ibm.xmeta.service.importexport.ImportErrorStatus;
import com.ibm.xmeta.service.importexport.impl.AssetMergeRulesHelper;
import com.ibm.xmeta.service.importexport.impl.IAssetClosureHelper;
import com.ibm.xmeta.service.importexport.impl.MandatoryAnnotationHelper;
import com.ibm.xmeta.service.importexport.impl.SecondPassClosureHelper;
import com.ibm.xmeta.shared.importexport.InternalAssetImportMergeOptions;
import com.ibm.xmeta.shared.importexport.InternalAssetImportMergeResult;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.MergeAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;


/**
 * Merges imported EObjects into the repository through one sandbox client. The public
 * mergeEObjects builds its own helpers; the second overload uses helpers, maps and an error status
 * supplied by the caller. All per-run state lives in fields, so one instance runs one merge at a
 * time.
 */
public class AssetImportMergeImpl {
  
  /**
   * Logger for this class
   */
  private static final Logger logger_ = Logger.getLogger(AssetImportMergeImpl.class.getName());

  private static final int INLIST_BATCH_SIZE = 100; //max # of IDs in an inlist call
  
  /**
   * Used with LINKPOINT_PACKAGE to keep interchange and link point objects out of the deleted
   * rids.
   */
  private static final XMetaAssetInterchangePackage ASSET_PACKAGE = 
    XMetaAssetInterchangePackage.eINSTANCE;
  
  private static final XMetaLinkPointElementsPackage LINKPOINT_PACKAGE = 
    XMetaLinkPointElementsPackage.eINSTANCE;

  /**
   * Query prefix for stub markers by object rid. The caller must append a comma-separated rid list
   * and the closing parenthesis.
   */
  private static final String SELECT_STUB_MARKERS = "select x from x in XMetaStubObject where x.objectRid in (";
  
  // Set to true if this is standalone merge.
  boolean isStandaloneCall_;
  // Wrapper for a Session Object.
  private ISandboxClient sandboxClient_ = null;
  /** Change tracker for use in merge phase. */
  private XMetaChangeTracker changeTracker_ = null;
  // Helper for manipulating Mandatory Attribute annotations. Created on-demand.
  private MandatoryAnnotationHelper mandatoryHelper_ = null;
  // Identity helper for the XMeta model
  private AbstractIdentityHelper identityHelper_ = null;
  // Identity provider used when reporting problems.
  private IIdentityProvider identityProvider_;
  // Merge Rules helper to be used by identity helper [O].
  private AssetMergeRulesHelper mergeHelper_ = null;
  // Closure Helper [O].
  private IAssetClosureHelper closureHelper_ = null;
  // Helper for detecting asset closure errors [S]
  private IAssetClosureHelper secondPassClosureHelper_ = null;
  // Helper for handling link points
  private LinkPointHelper linkPointHelper_ = null;
  private AssetImportIdentityComposerEnhanced enhancedIdentityComposer_ = null;
  
  // This is a compare-only mode. It is also a starting state for a two-phase operation.
  private boolean previewOnly_ = false;
  // Whether or not to allow unresolved link points [O].
  private boolean tolerateUnresolvedLinkPoints_ = false;
  // Whether or not to allow duplicate identities [O].
  private boolean tolerateDuplicateIdentity_ = false;
  /**
   * Missing matches are tolerated by default, unlike duplicate identities and unresolved link
   * points.
   */
  private boolean tolerateMissingMatch_ = true;
  // Whether or not to acquire exclusive locks on imported objects [O].
  private boolean acquireLocks_ = false;
  // Whether or not to delete objects displaced during local matching
  private boolean deleteDisplacedObjects_ = false;
  // Maximum number of problems to report
  private int maxProblemsToReport_ = 0;
  // Whether or not to use Exported Link Point format [O].
  private boolean useExportedLinkPointFormat_ = true;
  // Whether or not to use External Link Point format [O].
  private boolean useExternalLinkPointFormat_ = false;
  // Whether to do lookup for internal Link Points [D].
  private boolean searchForInternalLinkPoints_ = true;
  // Repository RIDs of objects to delete [O].
  private List<String> objectsToDelete_ = null;
  /**
   * a list which will hold the rids of any objects to be imported which contain
   * expected matches which cannot be found.
   */
  private List<MatchedPair> missingMatchRids_ = null;
 
  // Helper for checking for and reporting errors
  private ImportErrorStatus errorStatus_;
  private int errorStatusInitialSize_ = 0;
  
  /**
   * A List of AssetImportObjectEnhanced objects that needed to be created.
   */
  private List<AssetImportObjectEnhanced> createdObjects_ = null;
  // List of link points which will be resolved for merge.
  private List<AssetImportObjectEnhanced> resolvedLinkPoints_ = null;
  /**
   * Import objects for link points that were not resolved.
   */
  private List<AssetImportObjectEnhanced> unresolvedLinkPoints_ = null;
  /**
   * Import objects for real objects and link points that were matched in the repository.
   */
  private List<AssetImportObjectEnhanced> matchedObjects_ = null;
  /**
   * IDs of objects that were changed by the merge.
   */
  private Set<String> changedObjectRids_ = null;
  /**
   * This array contains the external IDs of objects that could not be modified because of locks
   * on them.
   */
  private List<String> lockedObjectRids_ = null;
  /**
   * This is a list of external IDs of objects that have been displaced in the data store as a
   * result of the merge.
   */
  private List<String> displacedObjectRids_ = null;
  /**
   * This is a list of external IDs of objects that have been deleted in the data store as a
   * result of the merge.
   */
  private List<String> deletedObjectRids_ = null;
  /**
   * This is a list of external IDs of objects that have not been imported in the data store
   */
  private List<String> notImportedRids_ = null;
  /**
   * Pairs of IDs of objects whose identity matched multiple objects in the repository.
   */
  private List<MatchedPair> duplicateIdentityRids_ = null;
  /**
   * A list of duplicate rids generated during the merge on objects being imported.
   */
  private List<String> duplicateImportIdentityRids_ = null;

  
  // Set of objects actually marked for save with sandboxClient_
  private Set<EObject> newObjects_ = null;
  /**
   * Passed to LinkPointHelper when the merge starts.
   */
  private Map<String, Set<String>> reorderedFeatures_ = null;
  /**
   * This is the number of link points that are resolved.
   */
  private int resolvedLinkPointCount_ = 0;
  /**
   * This is the number of new unresolved link points.
   */
  private int newUnresolvedLinkPointCount_ = 0;
  /**
   * This is the number of link points remaining unresolved.
   */
  private int oldUnresolvedLinkPointCount_ = 0;
  // True, if any objects were found matching the import objects.
  private boolean someObjectsMatched_ = false;
  /**
   * When this field is true, some EReference values may no longer be used
   * and must be pruned after crawling.
   */
  private boolean someValuesMayNotBeUsed_ = false;
  // True, if any link points are expected to be converted to internal format.
  private boolean someLinkPointsToConvert_ = false;
  // Set to true if there are any link point stubs, which may need to be removed.
  private boolean someStubsToSave_ = false;

  // Map: previous export rid -> AssetImportObjectEnhanced
  private Map<String, AssetImportObjectEnhanced> importObjects_ = null;
  // Map: previous export rid -> ImportObjectMetadata
  private Map<String, ImportObjectMetadata> importObjectsMetadata_ = null;
  // Map: export rid -> AssetImportObjectEnhanced (containing retrieved repository objects).
  private Map<String, AssetImportObjectEnhanced> repositoryObjects_ = null;
  // List of objects requiring special attention after "local matching" .
  private List<AssetImportObjectEnhanced> unmatchedObjects_ = null;
  // Set of Link Points, which have matched their original owners.
  private Set<AssetImportObjectEnhanced> matchedLinkPoints_ = null;
  // Set of Link Points, which need to be matched to their owners.
  private Map<String, AssetImportObjectEnhanced> associatedLinkPoints_ = null;
  // List of objects to merge (all objects with >2 import objects + any objects that have referenced chagned RIDs).
  private List<AssetImportObjectEnhanced> objectsToMerge_ = null;
  // List containing seed RIDs or default seed Rids.
  private Set<String> seedRids_ = null;
  // Set of export RIDs containing matching repository RIDs
  // that were not in the import set (will not be saved)
  private Set<String> notImportedMatchingRids_ = null;
  // Objects which changed their containers during the last save
  private Set<EObject> changedContainers_ = null;
  // Set of objects marked for later deletion (currently used for un-matched stubs)
  private Set<EObject> placeholdersToDelete_ = null;
  // Mapping of current import object matches before they are renamed by the identity helper
  private Map<MatchData, ImportObjectMetadata> createdMatches_ = null;
  // Mapping of previous export rid to match before renaming & match after renaming
  private Map<MatchData, MatchData> changesToMatches_ = null;
  /**
   * Filled through LinkPointHelper and cleared once link point owners have been queried.
   */
  private Map<String, Set<XMetaReferenceToLinkPoint>> refToLinkPointOwnerMap_ = null;
  private Map<EClass, Set<EReference>> inverseRefRulesMap_ = null;
  private Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap_ = null;
  private Map<EObject, Collection<EObject>> identityDependencyMap_;
  /**
   * Handed to the save as the new RIDs and released after it.
   */
  private Collection<String> newObjectRids_ = null;
  /** Maps displaced contained objects by rid. */
  private HashMap<String, EObject> orphanObjects_ = null;
  /**
   * Map of lost context to be returned in the result.
   */
  private HashMap<String, LostContext> lostContextMap_ = null;
  /**
   * Released right after pruning the import graph.
   */
  private Set<AssetImportObjectEnhanced> candidatesForNoImport_ = null;
  // Mapping of existing objects to auto-deleted references of these objects
  private Map<EObject, Set<EReference>> autoDeleteExistingObjects_ = null;
  // Set of references that can be safely auto-deleted.
  private Set<EReference> autoDeleteReferences_ = null;
  // Mapping of classes to references that can be safely auto-deleted
  private Map<EClass, Set<EReference>> autoDeleteClasses_ = null;
  // Link point classes that should be excluded from unresolved link point checks.
  private Set<EClass> excludeLinkPointClasses_ = null;
  // Link point classes that should be stored in internal format if useExternalLinkPointFormat_ is set to true.
  private Set<EClass> exceptionalLinkPointClasses_ = null;
  
  /**
   * Released after locking, whether or not locks were taken.
   */
  private Set<AssetImportObjectEnhanced> objectsToLock_ = null;
  private Set<String> lockedRids_ = null;
  
  private static String DATA_FIELD = "DataField";
  private static String INDEX = "Index";
  private static String KEY = "Key";
  private static String CANDIDATE_KEY = "CandidateKey";
  private static String FOREIGN_KEY = "ForeignKey";
  private static String INDEX_MEMBER = "IndexMember";
  private static String KEY_COMPONENT = "KeyComponent";

  /** Constructor used as entry point (public).
   * @param sandboxClient
   * @throws ServiceException
   */
  public AssetImportMergeImpl(
                       ISandboxClient sandboxClient) throws ServiceException
  {
    // Every lookup and helper depends on the client, so a null one is rejected at construction.
    if (sandboxClient == null)  {
      String msg = "Input ISandboxClient cannot be null";
      logger_.log(Level.SEVERE,msg);
      throw new ServiceException(msg);
    }
    sandboxClient_ = sandboxClient;
  }

  /** First entry point for the merge.
   * The import may contain relationships to repository objects, identified
   * by their rids.
   * The import may also contain assets that should be modified.
   * 
   * @param importData Contains EObjects and all references to other objects
   * It may contain links to rids in the repository.
   * @param importObjectsMetadata - metadata about the import objects
   * @param options Import options, e.g. isPreview
   * @return objects added, changed and deleted
   * @throws ServiceException
   * @throws DataAccessException
   * @throws InvalidUsageException 
   */
  public InternalAssetImportMergeResult mergeEObjects(
        Collection<EObject>importData,
        Map<String, ImportObjectMetadata> importObjectsMetadata,
        InternalAssetImportMergeOptions options)  
                          throws ServiceException, DataAccessException, InvalidUsageException {
    // Set before initialize() so the rest of the run knows it builds and owns its own helpers.
    isStandaloneCall_ = true;
    importObjectsMetadata_ = importObjectsMetadata;
    // initialize() runs before setOptions(), so getIdentityHelper() sees
    // searchForInternalLinkPoints_ as it was before this call's options are applied. On a fresh
    // instance that is the default, true.
    initialize();
    setOptions(options);
    Set<AssetImportObjectEnhanced> seedObjects = new HashSet<AssetImportObjectEnhanced>();
    // False marks rids in the import data as references to existing repository objects rather than
    // ids for new ones.
    boolean treatRidsAsNew = false;
    // closureHelper_ is always null here because initialize() released and cleared it. The mapper
    // returns the closure helper that replaces it.
    AssetImportObjectMapper mapper = new AssetImportObjectMapper(
      importObjects_, 
      importObjectsMetadata_,
      inverseRefRulesMap_,
      treatRidsAsNew,
      seedRids_, 
      seedObjects,
      sandboxClient_,
      identityHelper_,
      mandatoryHelper_,
      closureHelper_,
      errorStatus_
    );
    boolean makeMetadataMap = true;
    closureHelper_ = mapper.mapImportedObjectsAndLinkPoints(
      importData, makeMetadataMap, tolerateDuplicateIdentity_,duplicateImportIdentityRids_);

    importData = null; // help the GC - not used anymore
    return doMerge(seedObjects);
  }
  
  /** A variant of the previous method with more parameters.
   */
  public InternalAssetImportMergeResult mergeEObjects(
    Map<String, AssetImportObjectEnhanced> importObjects,
    Map<String, ImportObjectMetadata> importObjectsMetadata,
    InternalAssetImportMergeOptions options,
    IAssetClosureHelper closureHelper,
    IAssetClosureHelper secondPassClosureHelper,
    Map<EClass, Set<EReference>> inverseRefRulesMap,
    Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap,
    Set<String> ridsAlreadyLocked,
    AbstractIdentityHelper identityHelper,
    AssetImportIdentityComposerEnhanced enhancedIdentityComposer,
    ImportErrorStatus errorStatus)
                          throws ServiceException, DataAccessException, InvalidUsageException {
    importObjects_ = importObjects;
    importObjectsMetadata_ = importObjectsMetadata;
    closureHelper_ = closureHelper;
    secondPassClosureHelper_ = secondPassClosureHelper;
    inverseRefRulesMap_ = inverseRefRulesMap;
    inverseRefsMap_ = inverseRefsMap;
    // The caller's set is kept itself, not copied, so rids added to lockedRids_ during this merge
    // are visible to the caller.
    lockedRids_ = ridsAlreadyLocked;
    changeTracker_ = AssetUtils.getChangeTracker(sandboxClient_);
    identityHelper_ = identityHelper;
    identityProvider_ = sandboxClient_.getDefaultIdentityProvider();
    enhancedIdentityComposer_ = enhancedIdentityComposer;
    errorStatus_ = errorStatus;
    // Counts the problems already in the shared status before this merge adds any of its own.
    errorStatusInitialSize_ = errorStatus.getProblems().size();
    isStandaloneCall_ = false;
     // Only the per-run state is reset here. Unlike the standalone path, the client cache is not
     // flushed and the caller's helpers are kept.
     initializeInternal();
    setOptions(options);
    // Here the seeds are derived from the supplied objects, while the standalone path gets them
    // from the mapper.
    Set<AssetImportObjectEnhanced> seedObjects = getSeedObjects();
    return doMerge(seedObjects);
  }
  
  /**
   * Releases the composer, identity helper and both closure helpers, including ones the caller
   * passed to the second overload. Each is nulled after release, so a repeated call skips it.
   */
  public void release() throws ServiceException {
    releaseInternal();
    if (enhancedIdentityComposer_ != null) {
      enhancedIdentityComposer_.release();
      enhancedIdentityComposer_ = null;
    }
    if (identityHelper_ != null) {
      identityHelper_.release();
      identityHelper_ = null;
    }
    if (closureHelper_ != null) {
      closureHelper_.release();
      closureHelper_ = null;
    }
    if (secondPassClosureHelper_ != null) {
      secondPassClosureHelper_.release();
      secondPassClosureHelper_ = null;
    }
  }
  
  public void releaseInternal() throws ServiceException{
  }
  
  /**
   * Creates the identity helper lazily. IdentityHelperHybrid is used when searching for internal
   * link points, otherwise IdentityHelperEnhanced. An existing helper is returned unchanged
   * whatever the option.
   */
  private AbstractIdentityHelper getIdentityHelper() {
    if (identityHelper_ == null) {
      if (searchForInternalLinkPoints_) {
        identityHelper_ = new IdentityHelperHybrid(sandboxClient_);
      } else {
        identityHelper_ = new IdentityHelperEnhanced(sandboxClient_);
      }
    }
    return identityHelper_;
  }
  
  /**
   * Initialize data after object creation
   * @throws InvalidUsageException 
   */
  private void initialize() throws ServiceException, InvalidUsageException {
    importObjects_ = new HashMap<String, AssetImportObjectEnhanced>();
    // The standalone path has no precomputed inverse references; only the rules map starts empty.
    inverseRefsMap_ = null;
    inverseRefRulesMap_ = new HashMap<EClass, Set<EReference>>();
    lockedRids_ = new HashSet<String>();
    
    // Flushed before any lookup of this merge, so objects cached during an earlier call on this
    // client are not reused.
    sandboxClient_.flushCache();
    
    changeTracker_ = AssetUtils.getChangeTracker(sandboxClient_);
    identityDependencyMap_ = new HashMap<EObject, Collection<EObject>>();
    // Releases the closure helper left from a previous merge on this instance; the mapper creates
    // a new one.
    if (closureHelper_ != null) {
      closureHelper_.release();
      closureHelper_ = null;
    }
    secondPassClosureHelper_ = null;
    if (identityHelper_ != null) {
      identityHelper_.release();
      identityHelper_ = null;
    }
    identityHelper_ = getIdentityHelper();
    identityProvider_ = sandboxClient_.getDefaultIdentityProvider();
    // The composer from a previous run is released before being replaced, since it is bound to the
    // identity provider read just above.
    if (enhancedIdentityComposer_ != null) {
      enhancedIdentityComposer_.release();
    }
    enhancedIdentityComposer_ = new AssetImportIdentityComposerEnhanced(identityProvider_);
    
    initializeInternal();
  }
  
  /**
   * Gives every result list, working map and counter a fresh value so nothing from a previous
   * merge leaks into this one's result.
   */
  private void initializeInternal() throws ServiceException, InvalidUsageException {
    createdObjects_ = new ArrayList<AssetImportObjectEnhanced>();
    matchedObjects_ = new ArrayList<AssetImportObjectEnhanced>();
    resolvedLinkPoints_ = new ArrayList<AssetImportObjectEnhanced>();
    unresolvedLinkPoints_ = new ArrayList<AssetImportObjectEnhanced>();
    changedObjectRids_ = new HashSet<String>();
    lockedObjectRids_ = new ArrayList<String>();
    displacedObjectRids_ = new ArrayList<String>();
    deletedObjectRids_ = new ArrayList<String>();
    notImportedRids_ = new ArrayList<String>();
    duplicateIdentityRids_ = new ArrayList<MatchedPair>();
    duplicateImportIdentityRids_ = new ArrayList<String>();
    missingMatchRids_ = new ArrayList<MatchedPair>();
    resolvedLinkPointCount_ = 0;
    newUnresolvedLinkPointCount_ = 0;
    oldUnresolvedLinkPointCount_ = 0;
    newObjects_ = new HashSet<EObject>();
    someObjectsMatched_ = false;
    someValuesMayNotBeUsed_ = false;
    someLinkPointsToConvert_ = false;
    someStubsToSave_ = false;
    repositoryObjects_ = new HashMap<String, AssetImportObjectEnhanced>();
    unmatchedObjects_ = new ArrayList<AssetImportObjectEnhanced>();
    matchedLinkPoints_ = new HashSet<AssetImportObjectEnhanced>();
    associatedLinkPoints_ = new HashMap<String, AssetImportObjectEnhanced>();
    objectsToMerge_ = new ArrayList<AssetImportObjectEnhanced>();
    notImportedMatchingRids_ = new HashSet<String>();
    changedContainers_ = new HashSet<EObject>();
    placeholdersToDelete_ = new HashSet<EObject>();
    createdMatches_ = new HashMap<MatchData, ImportObjectMetadata>();
    changesToMatches_ = new HashMap<MatchData, MatchData>();
    refToLinkPointOwnerMap_ = new HashMap<String, Set<XMetaReferenceToLinkPoint>>();
    reorderedFeatures_ = new HashMap<String, Set<String>>();
    newObjectRids_ = new HashSet<String>();
    orphanObjects_ = new HashMap<String, EObject>();
    lostContextMap_ = new HashMap<String, LostContext>();
    candidatesForNoImport_ = new HashSet<AssetImportObjectEnhanced>();
    autoDeleteExistingObjects_ = new HashMap<EObject, Set<EReference>>();
    objectsToLock_ = new HashSet<AssetImportObjectEnhanced>();
    // the second pass closure helper is only created when the caller did not supply one
    if (secondPassClosureHelper_ == null) {
      mandatoryHelper_ = new MandatoryAnnotationHelper(sandboxClient_);
      secondPassClosureHelper_ = new SecondPassClosureHelper(identityProvider_,mandatoryHelper_,
          closureHelper_);
    }
    // Cleared so no merge or link point helper from an earlier run on this instance is reused.
    mergeHelper_ = null;
    linkPointHelper_ = null;
  }


  /**
   * Runs the whole merge on the loaded import graph: load, link point handling, pruning, merging,
   * deletion, then save or validation. Fields are nulled as soon as their step is done, so the
   * step order must be kept.
   */
  private InternalAssetImportMergeResult doMerge(Set<AssetImportObjectEnhanced> seedObjects) 
    throws ServiceException, DataAccessException, InvalidUsageException {

    logger_.info("Starting merge: " + seedRids_.size() + " seed objects, " + importObjects_.size() + " total objects.");

    // Seed RIDs are listed only when there are at most 10 of them, to keep the log bounded.
    if (isStandaloneCall_ && seedRids_.size() <= 10 && logger_.isLoggable(Level.FINE)) {
      StringBuilder buffer = new StringBuilder();
      buffer.append("Seed Rids: ");
      Iterator<String> iter = seedRids_.iterator();
      while (iter.hasNext()) {
        buffer.append("\n" + iter.next());
      }
      logger_.fine(buffer.toString());
    }

    Collection<AssetImportObjectEnhanced> cleanupObjects = new ArrayList<AssetImportObjectEnhanced>();

    linkPointHelper_ = new LinkPointHelper(
        importObjects_, repositoryObjects_, reorderedFeatures_, 
        sandboxClient_, identityHelper_, 
        inverseRefRulesMap_, useExportedLinkPointFormat_, useExternalLinkPointFormat_, 
        exceptionalLinkPointClasses_, cleanupObjects, associatedLinkPoints_,
        refToLinkPointOwnerMap_);

    // A non-standalone caller may supply a prebuilt inverse-reference map; it is rebuilt only for
    // a standalone call or when none was given.
    if (isStandaloneCall_ || inverseRefsMap_ == null) {
      inverseRefsMap_ = 
          AssetUtils.mapInverseReferences(importObjects_.values(), inverseRefRulesMap_);
    }

    // Closure and delete-list validation run only for a standalone call.
    if (isStandaloneCall_) {
      AssetClosureValidator closureValidator = 
          new AssetClosureValidator(
              importObjects_, inverseRefsMap_, closureHelper_, secondPassClosureHelper_, 
              identityHelper_, identityDependencyMap_);
      closureValidator.validateImportClosure(seedObjects, seedRids_, importObjectsMetadata_);
      closureValidator.validateObjectsToDelete(objectsToDelete_);
    }

    loadObjects(seedObjects, inverseRefsMap_, cleanupObjects);

    if (searchForInternalLinkPoints_) {
      findAssociatedLinkPoints();

      Collection<AssetImportObjectEnhanced> associatedLinkPoints = 
          new ArrayList<AssetImportObjectEnhanced>(associatedLinkPoints_.values());

      // Both matched and associated link points are converted before owners are queried; the
      // matched set and the owner map are then cleared.
      convertLinkPoints(matchedLinkPoints_);
      convertLinkPoints(associatedLinkPoints);

      linkPointHelper_.queryForRefToLinkPointOwners();

      matchedLinkPoints_.clear();
      refToLinkPointOwnerMap_.clear();
    }

    pruneImportGraph(inverseRefsMap_);

    // The seed RIDs and no-import candidates are only needed up to pruning; they are nulled here,
    // so no later step may use them.
    seedRids_.clear();
    seedRids_ = null;

    candidatesForNoImport_.clear();
    candidatesForNoImport_ = null;

    processUnmatchedObjects();

    unmatchedObjects_.clear();
    unmatchedObjects_ = null;

    processResolvedLinkPoints();

    resolvedLinkPoints_.clear();
    resolvedLinkPoints_ = null;

    if (searchForInternalLinkPoints_) {
      // cleanupObjects is the same collection handed to LinkPointHelper and loadObjects, which
      // fill it.
      cleanupLinkPointDuplicates(cleanupObjects);
      cleanupObjects.clear();
    }

    if (someObjectsMatched_) {
      mergeObjects(inverseRefsMap_);
    }

    notImportedMatchingRids_.clear();
    notImportedMatchingRids_ = null;

    Map<EObject, Map<EReference, List<EObject>>> oneWayReferenceMap = null;
    // The map is built only when link points are converted or deletions are requested; otherwise
    // null is passed on to deleteObjects and processUnresolvedLinkPoints.
    if (someLinkPointsToConvert_ || objectsToDelete_.size() > 0) {
      // Create mapping of inverse references to objects that were never imported.
      oneWayReferenceMap = mapOneWayRepositoryReferences(linkPointHelper_.getOtherRetrievedObjects());
    }

    deleteObjects(oneWayReferenceMap);
    processUnresolvedLinkPoints(oneWayReferenceMap);

    if (searchForInternalLinkPoints_) {
      processAssociatedLinkPoints(oneWayReferenceMap);

      associatedLinkPoints_.clear();
      associatedLinkPoints_ = null;

      linkPointHelper_.markRefToLinkPointsForDelete();
      linkPointHelper_.unsetLinkPointReferences();

      if (placeholdersToDelete_.size() > 0) {
        // *** Apply MarkForDelete for objects that expect it. This also updates the delete set inside the session.
        for (EObject eObj : placeholdersToDelete_) {
          // The repository id is unset before markForDelete. An object already in the delete set
          // only logs a warning, and the loop continues with the rest.
          try {
            AssetUtils.unsetRepositoryId(eObj);
          } catch (ObjectInDeleteSetException e) {
            logObjectDetails(eObj, "Object marked for deletion is being deleted again: ");
          }
        }
        sandboxClient_.markForDelete(placeholdersToDelete_);
        placeholdersToDelete_.clear();
        placeholdersToDelete_ = null;
      }
    }

    // Check if any if the new objects is also being marked for deletion.
    logDeletedObjectsFromNewObjects(); 

    sandboxClient_.markForSave(this.newObjects_, null);
    this.newObjects_.clear();
    this.newObjects_ = null;

    // Delete any objects displaced during 'local matching'
    processDisplacedObjects();
    // Delete objects, which are owned by existing objects set for auto-delete
    applyAutoDeleteToExistingObjects();

    orphanObjects_.clear();
    orphanObjects_ = null;
    autoDeleteExistingObjects_.clear();
    autoDeleteExistingObjects_ = null;

    identifyChangedObjects();

    identifyDeletedObjects();

    // Needed only for matching/merging!
    repositoryObjects_.clear();
    repositoryObjects_ = null;

    objectsToMerge_.clear();
    objectsToMerge_ = null;

    // Avoid Locking Root during save.
    saveLockingRootWorkaround();

    changedContainers_.clear();
    changedContainers_ = null;

    // importObjects_ is nulled before save, so the save path must rely only on newObjectRids_,
    // createdMatches_ and changesToMatches_.
    importObjects_.clear();
    importObjects_ = null;

    boolean throwingException = false;
    // If no problems so far and is not preview, try to save.
    if ( !errorStatus_.hasProblems() && !previewOnly_) {
          save(true);
    } else {
        // Do purely semantic validation of import object set:
        logger_.info("Doing EObject validation of import objects");
        try {
          Collection<EObject> changeSet = sandboxClient_.getChangeSet();

          AssetImportEObjectValidator validator = 
              new AssetImportEObjectValidator(errorStatus_, sandboxClient_);
          validator.confirmValid(changeSet);
        } catch (AssetImportDataException e) {
          // Each validation problem is recorded separately, so each one counts toward
          // maxProblemsToReport_.
          DataAccessException[] problems = e.getProblems();
          for (int i = 0; i < problems.length; i++) {
            errorStatus_.handleReportableException(problems[i], identityProvider_);
          }
        } catch (InvalidUsageException e) {
          throwingException = true;
          throw new ServiceException("InvalidUsageException on save.", e);
        } finally {
          // Results are logged here only when an exception is leaving; normal completion logs them
          // further down.
          if (throwingException  &&  logger_.isLoggable(Level.INFO)) {
            logResults(false);
          }
        }
    }

    // This also runs in preview mode when there are no problems, because only acquireLocks_ and
    // errorStatus_ are checked.
    if (acquireLocks_  &&  !errorStatus_.hasProblems()) {
      lockObjects();
    }

    objectsToLock_.clear();
    objectsToLock_ = null;

    if (errorStatus_.hasProblems()) {
      if (logger_.isLoggable(Level.INFO)) {
        logResults(false);
      }
      // A standalone merge throws its problems; otherwise they stay in the shared errorStatus_ and
      // a result is still returned.
      if (isStandaloneCall_) {
        throw errorStatus_.makeDataException();
      }
    }
    else if (logger_.isLoggable(Level.INFO)) {
      logResults(true);
    }

    return makeResult();
  }
  
  public void save() throws InvalidParameterException,
      ServiceException, DataAccessException {
    save(false);
  }

  public void save(boolean mergeWithoutPreview) throws InvalidParameterException,
      ServiceException, DataAccessException {

    logger_.info("Saving import objects");
    // The public save() passes false, so it only works on an instance whose merge ran in preview
    // mode; doMerge passes true to save straight away. Example: previewOnly_ false with
    // mergeWithoutPreview false throws here.
    if ( !mergeWithoutPreview && !previewOnly_) {
      throw new ServiceException("save() should be called only after preview.");
    } else if (errorStatus_.hasProblems()) {
      throw new ServiceException("Imported data cannot be saved if there are some failures during the merge.");
    }

    boolean throwingException = false;

    // Finish saving
    SaveOptions saveOptions = new SaveOptions();
    saveOptions.setNewRids(newObjectRids_);
    saveOptions.setReportAllSessionLocks(true);
    // If we are locking objects or will have to unset root after the last save, 
    // we can't flush the cache. Otherwise set it to true.
    if (!acquireLocks_ && !someStubsToSave_) {
      saveOptions.setFlushCacheAfterSave(true);
    }
    try {
      sandboxClient_.save(saveOptions);
      updateStubMarkers();
      updateObjectMetadata();
    } catch (InvalidUsageException e) {
      throwingException = true;
      throw new ServiceException("InvalidUsageException on save.", e);
    } catch (DatabaseDeadlockException e) {
      throwingException = true;
      throw e;
    } catch (InconsistentGraphReadException e) {
      throwingException = true;
      throw e;
    } catch (InsufficientDatabaseStorageException e) {
      throwingException = true;
      throw e;
    } catch (DataAccessException e) {
      // Any other data failure becomes a reported problem and save returns normally; callers must
      // check errorStatus_ afterwards.
      errorStatus_.handleReportableException(e, identityProvider_);
    } finally {
      if (throwingException  &&  logger_.isLoggable(Level.INFO)) {
        logResults(false);
      }
    }
    // These are released after the save, even when a problem was recorded, so save runs once per
    // merge.
    newObjectRids_.clear();
    newObjectRids_ = null;
    createdMatches_.clear();
    createdMatches_ = null;
    changesToMatches_.clear();
    changesToMatches_ = null;
  }

  // Log a warning for every new object that is also in the session's delete set.
  private void logDeletedObjectsFromNewObjects() throws ServiceException {
    // Intersection of newObjects_ with the session delete set. Example: new {A,B} and deleted
    // {B,C} logs only B.
    HashSet<EObject> deletedObjectsBeingSaved = new HashSet<EObject>();
    deletedObjectsBeingSaved.addAll(newObjects_);
    deletedObjectsBeingSaved.retainAll(sandboxClient_.getDeleteSet());
    for (EObject obj : deletedObjectsBeingSaved) {
      logObjectDetails(obj, "Object marked for deletion is being saved: ");
    }
  }

  private void logObjectDetails(EObject obj, String message) {
    message += obj.getClass().getName();
    if ( obj instanceof MainObject) {
      MainObject mo = (MainObject) obj;
      message += " : " + mo.getName();
    }
    try {
      // A failed RID lookup logs a separate warning, and the main message is still logged without
      // the RID.
      message += " : " + XMetaUtils.getRid(obj);
    } catch (InvalidUsageException e) {
      logger_.warning("Failed to retrive RID for: "+ obj.getClass().getName());
    }
    logger_.warning(message);
  }

  // Find seed objects from seed RIDs
  private Set<AssetImportObjectEnhanced> getSeedObjects() {
    // Looks up each seed RID in importObjects_; the result has at most one entry per RID.
    Set<AssetImportObjectEnhanced> seedObjects = new HashSet<AssetImportObjectEnhanced>();
    for (String rid : seedRids_) {
      AssetImportObjectEnhanced aio = importObjects_.get(rid);
      seedObjects.add(aio);
    }
    return seedObjects;
  }

  // Set options and erroStatus from the given InternalAssetImportMergeOptions
  private void setOptions(InternalAssetImportMergeOptions options) throws InvalidUsageException, ServiceException {
    previewOnly_ = options.isPreviewOnly();
    tolerateUnresolvedLinkPoints_ = options.isTolerateUnresolvedLinkPoints();
    tolerateDuplicateIdentity_ = options.isTolerateDuplicateIdentity();
    tolerateMissingMatch_ = options.isTolerateMissingMatch();
    acquireLocks_ = options.isAcquireLocks();
    deleteDisplacedObjects_ = options.isDeleteDisplacedObjects();

    useExportedLinkPointFormat_ = options.isUseExportedLinkPointFormat();
    useExternalLinkPointFormat_ = options.isUseExternalLinkPointFormat();

    if (isStandaloneCall_) {
      maxProblemsToReport_ = options.getMaxProblemsToReport();
      errorStatus_ = new ImportErrorStatus(maxProblemsToReport_);
    } else {
      // For a non-standalone merge errorStatus_ must already be set, and its limit is shared with
      // the caller rather than taken from the options.
      maxProblemsToReport_ = errorStatus_.getMaxProblemsToReport();
    }
    // A registered key selects the registered rules, combined with explicit rules when they are
    // given; with no key only the explicit rules are used.
    if (options.getRegisteredAssetMergeRulesKey() != null) {
      if (options.getAssetMergeRules() != null) {
        mergeHelper_ = new AssetMergeRulesHelper(options.getAssetMergeRules(), 
            options.getRegisteredAssetMergeRulesKey(), sandboxClient_); 
      } else {
        mergeHelper_ = new AssetMergeRulesHelper(options.getRegisteredAssetMergeRulesKey(), sandboxClient_);
      }
    } else {
      mergeHelper_ = new AssetMergeRulesHelper(options.getAssetMergeRules());
    }

    if (options.getObjectsToDelete() == null) {
      objectsToDelete_ = new ArrayList<String>();
    } else {
      // Make a copy so we don't clobber the original list.
      objectsToDelete_ = new ArrayList<String>(options.getObjectsToDelete());
    }

    Collection<EReference> autoDeleteReferences = options.getAutoDeleteReferences();
    // With no auto-delete references both collections stay empty and mandatoryHelper_ stays null.
    if (autoDeleteReferences == null) {
      autoDeleteClasses_ = new HashMap<EClass, Set<EReference>>(0);
      autoDeleteReferences_ = new HashSet<EReference>(0);
    } else {
      mandatoryHelper_ = new MandatoryAnnotationHelper(sandboxClient_);
      autoDeleteClasses_ = new HashMap<EClass, Set<EReference>>();
      autoDeleteReferences_ = new HashSet<EReference>(autoDeleteReferences.size());
      for (EReference autoDeleteReference : autoDeleteReferences) {
        validateAutoDeleteReference(autoDeleteReference);
        // In Ecore an EReference is contained by the EClass that declares it, so the cast gives
        // the owning class used as the map key.
        EClass eClass = (EClass) autoDeleteReference.eContainer();

        autoDeleteReferences_.add(autoDeleteReference);
        Set<EReference> refs = autoDeleteClasses_.get(eClass);
        if (refs == null) {
          refs = new HashSet<EReference>();
          autoDeleteClasses_.put(eClass, refs);
        }
        refs.add(autoDeleteReference);
      }
    }

    Collection<EClass> excludeUnresolvedLinkPoints = options.getExcludeUnresolvedLinkPoints();
    if (excludeUnresolvedLinkPoints == null) {
      excludeLinkPointClasses_ = new HashSet<EClass>(0);
    } else {
      excludeLinkPointClasses_ = new HashSet<EClass>(excludeUnresolvedLinkPoints);
      for (EClass excludeUnresolvedLinkPoint : excludeUnresolvedLinkPoints) {
        excludeLinkPointClasses_.add(excludeUnresolvedLinkPoint);
      }      
    }

    Collection<EClass> exceptionalLinkPointClasses = options.getExceptionalLinkPointClasses();
    if (exceptionalLinkPointClasses == null) {
      exceptionalLinkPointClasses_ = new HashSet<EClass>(0);
    } else {
      exceptionalLinkPointClasses_ = new HashSet<EClass>(exceptionalLinkPointClasses);
    }

    // Without the internal link point search the format options cannot apply, so they are forced
    // to external format. Only the first applicable warning is logged.
    if ( !searchForInternalLinkPoints_) {
      if (useExportedLinkPointFormat_) {
        logger_.warning("UseExportedLinkPointFormat option will be ignored. " +
            "Because there is no search for internal link points, " +
            "no link points will be stored in internal format.");
      } else if ( !useExternalLinkPointFormat_) {
        logger_.warning("LinkpointFormatStrategy option will be ignored. " +
            "Because there is no search for internal link points, " +
            "no link points will be stored in internal format.");
      } else if (exceptionalLinkPointClasses_.size() > 0) {
        logger_.warning("Exceptional linkpoint classes for LinkpointFormatStrategy will be ignored. " +
            "Because there is no search for internal link points, " +
            "no link points will be stored in internal format.");
      }
      useExportedLinkPointFormat_ = false;
      useExternalLinkPointFormat_ = true;
      exceptionalLinkPointClasses_.clear();
    }

    // Copying into a set drops duplicate seed RIDs; null means no seeds.
    Collection<String> seedRids = options.getSeedRids();
    if (seedRids ==  null) {
      seedRids_ = new HashSet<String>(0);
    } else {
      seedRids_ = new HashSet<String>(seedRids);
    }

    if (logger_.isLoggable(Level.FINE)) {
      StringBuilder buffer = new StringBuilder();
      buffer.append("Merge options:");
      buffer.append("\nTolerate unresolved link points: " + tolerateUnresolvedLinkPoints_);
      buffer.append("\nUse exported link point format: " + useExportedLinkPointFormat_);
      buffer.append("\nUse external link point format: " + useExternalLinkPointFormat_);
      buffer.append("\nTolerate duplicate identities: " + tolerateDuplicateIdentity_);
      buffer.append("\nTolerate missing match: " + tolerateMissingMatch_);
      buffer.append("\nAcquire locks: " + acquireLocks_);
      buffer.append("\nDeleteDisplacedObjects: " + deleteDisplacedObjects_);
      buffer.append("\nPreview only: " + previewOnly_);
      buffer.append("\nMax problems to report: " + maxProblemsToReport_);
      buffer.append("\n" + objectsToDelete_.size() + " objects to delete.");
      for (EReference eRef : autoDeleteReferences_ ) {
        EClass eClass = (EClass)eRef.eContainer();
        buffer.append("\nAuto-delete reference: " + eClass.getName() + "->" + eRef.getName());
      }
      for (EClass eClass : exceptionalLinkPointClasses_) {
        buffer.append("\nExceptional link point class: " + eClass.getName());
      }
      logger_.fine(buffer.toString());
    }
  }

	/**
	 * Verify that an EReference may be used as an auto-delete reference.
	 * @param autoDeleteReference The reference to validate.
	 * @throws InvalidParameterException If the reference is a proxy or is not mandatory.
	 * @throws ServiceException
	 */
	private void validateAutoDeleteReference(EReference autoDeleteReference) throws InvalidParameterException, ServiceException {
		// A proxy is rejected before its lower bound and containing class are read.
		if (autoDeleteReference.eIsProxy()) {
			throw new InvalidParameterException("EReference in autoDeleteReferences must not be an EMF proxy.");
		}
		// A reference without a non-zero lower bound must carry the "mandatory" annotation.
		if (autoDeleteReference.getLowerBound() < 1) {
			// A lower bound of 1 or more is accepted without consulting the annotation.
			EClass eClass = autoDeleteReference.getEContainingClass();
			if (!mandatoryHelper_.isMandatoryReference(eClass, autoDeleteReference)) {
				throw new InvalidParameterException("The " + autoDeleteReference.getName() + " reference of " + eClass.getName()
						+ " does not have a non-zero lower bound or the \"mandatory\" annotation."
						+ " It cannot be used in autoDeleteEReferences.");
			}
		}
	}

	/**
	 * Resolves expected repository matches in four phases whose order matters: link point objects,
	 * real objects, external link point markers, then destination link points. Stub markers are
	 * checked against the matching object set by the real-object phase, and the destination link
	 * point phase chooses between a new match and a duplicate by whether a matching object is
	 * already set. Each map is emptied once its phase is done, so the caller's maps are consumed.
	 */
	private void loadMatchingObjects(Map<String, AssetImportObjectEnhanced> objectsForImportRealObjects,
									 Map<String, AssetImportObjectEnhanced> objectsForImportLinkPoints,
									 Map<String, AssetImportObjectEnhanced> linkPointsForImportObjs,
									 Map<String, AssetImportObjectEnhanced> stubsForImportObjs,
									 Collection<AssetImportObjectEnhanced> cleanupObjects) throws DataAccessException, ServiceException
	
	{
		List<EObject> noLockResultObjs = null;
		List<EObject> lockResultObjs = null;
		List<EObject> linkPointResultObjs = null;
		List<EObject> stubResultObjs = null;
		
		try {
			String baseNsUri = "http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore";
			
			// Load objects matching the link points.
			if (objectsForImportLinkPoints.size() > 0) {
				logger_.fine("Querying by RID for objects matching " + objectsForImportLinkPoints.size() + " import link points.");
				List<String> matchingRids = new ArrayList<String>(objectsForImportLinkPoints.keySet());
				// Link point objects are read root only and never locked, so
				// processRidMatchedObject is told no locks were taken.
				noLockResultObjs = sandboxClient_.loadEObjectsByRid(matchingRids, baseNsUri, LoadObjectsByRidOptions.ROOT_ONLY);
				// Each loaded object's rid is removed from the map, so whatever is left afterwards
				// is exactly the set of rids the repository did not return. processMissingObjects
				// relies on this and must run after the loop.
				for(EObject eobj : noLockResultObjs) {
					processRidMatchedObject(eobj, objectsForImportLinkPoints, false);
				}
				// Handle the matches that could not be found.
				processMissingObjects(objectsForImportLinkPoints, cleanupObjects);
			}

			// Done with the link point objects.
			objectsForImportLinkPoints.clear();

			// Load objects matching the real import objects.
			if (objectsForImportRealObjects.size() > 0) {
				logger_.fine("Querying by RID for objects matching " + objectsForImportRealObjects.size() + " real import objects.");
				List<String> matchingRids = new ArrayList<String>(objectsForImportRealObjects.keySet());
				LoadObjectsByRidOptions queryOptions = new LoadObjectsByRidOptions();
				// Real objects come with their containment tree and, when acquireLocks_ is set,
				// with session locks. The same flag is passed on so the match records whether it
				// is locked.
				queryOptions.setProxyRetrievalStrategy(ProxyStrategy.CONTAINMENT_ONLY);
				queryOptions.setAcquireSessionLocks(acquireLocks_);
				lockResultObjs = sandboxClient_.loadEObjectsByRid(matchingRids, baseNsUri, queryOptions);
				for(EObject eobj : lockResultObjs) {
					processRidMatchedObject(eobj, objectsForImportRealObjects, acquireLocks_);
				}
				// Handle the matches that could not be found.
				processMissingObjects(objectsForImportRealObjects, cleanupObjects);
			}
			
			// Done with the real object match map.
			objectsForImportRealObjects.clear();
			
			// Load any external link point markers.
			Collection<String> stubMarkersToDelete = new ArrayList<String>();
			if (stubsForImportObjs.size() > 0) {
				logger_.fine("Querying by RID for external link point markers matching " + stubsForImportObjs.size() + " import objects.");
				List<String> markerRids = new ArrayList<String>(stubsForImportObjs.keySet());
				stubResultObjs = sandboxClient_.loadEObjectsByRid(markerRids, baseNsUri, LoadObjectsByRidOptions.ROOT_ONLY);
				// Markers queued for deletion here are removed in one call after the loop, before
				// destination link points are loaded.
				for(EObject eobj : stubResultObjs) {
					processRidMatchedStubMarker(eobj, stubsForImportObjs, stubMarkersToDelete, cleanupObjects);
				}
				// Handle any markers that could not be found.
				processMissingStubMarkers(stubsForImportObjs, cleanupObjects);
			}
			
			// Done with the external link point markers map.
			stubsForImportObjs.clear();
			
			// Delete the markers that need to be deleted.
			deleteStubMarkers(stubMarkersToDelete);
			
			// Load any destination link points.
			if (linkPointsForImportObjs.size() > 0) {
				logger_.fine("Querying by RID for internal link points matching " 
							+ linkPointsForImportObjs.size() + " import objects.");
				List<String> matchingRids = new ArrayList<String>(linkPointsForImportObjs.keySet());
				LoadObjectsByRidOptions queryOptions = new LoadObjectsByRidOptions();
				// Destination link points are read with proxies resolved one level deep rather
				// than root only.
				queryOptions.setProxyRetrievalStrategy(ProxyStrategy.CONTROLLED_DEPTH);
				ProxyStrategyOptions strategyOptions = new ProxyStrategyOptions();
				strategyOptions.setControlledDepth(1);
				queryOptions.setProxyRetrievalOptions(strategyOptions);
				linkPointResultObjs = sandboxClient_.loadEObjectsByRid(matchingRids, baseNsUri, queryOptions);
				for(EObject eobj : linkPointResultObjs) {
					processRidMatchedLinkPoint(eobj, linkPointsForImportObjs);
				}
				// Handle the matches that could not be found.
				processMissingLinkPoints(linkPointsForImportObjs, cleanupObjects);
			}
			
			// Done with the link points map.
			linkPointsForImportObjs.clear();
		}
		catch(InvalidUsageException e) {
			// Only InvalidUsageException is rewrapped; DataAccessException and ServiceException
			// pass through unchanged.
			throw new ServiceException("InvalidUsageException finding objects by rid.", e);
		}
	}

	/**
	 * Returns the match to update without changing the list. With one expected match, the first
	 * entry is returned whatever its rid, so the list must not be empty. With two, the entry whose
	 * matching rid equals matchingRid is returned, or null if none does.
	 */
	private MatchData getExpectedMatchByRid(String matchingRid, ImportObjectMetadata metadata, boolean twoMatchesExpected) {
		MatchData expectedMatch = null;
		List<MatchData> expectedMatches = metadata.getMatches();
		if (twoMatchesExpected) {
			for (MatchData match : expectedMatches) {
				if (matchingRid.equals(match.getMatchingRid())) {
					expectedMatch = match;
					break;
				}
			}
		}
		else {
			expectedMatch = expectedMatches.get(0);
		}
		return expectedMatch;
	}
	
	/**
	 * Removes matchingRid from the object's expected matches in place and returns the removed
	 * entry. For example, matches [R1, R2] with multipleMatchesExpected and rid R2 leave [R1] and
	 * return R2. If several entries share the rid, all are removed and the last is returned. With
	 * a single expected match the list is cleared and its first entry returned, even if its rid
	 * differs.
	 */
	private MatchData removeExpectedMatchByRid(String matchingRid, ImportObjectMetadata metadata, boolean multipleMatchesExpected) {
		MatchData expectedMatch = null;
		List<MatchData> expectedMatches = metadata.getMatches();
		if (multipleMatchesExpected) {
			Collection<MatchData> stillExpected = new ArrayList<MatchData>();
			for (MatchData match : expectedMatches) {
				if (matchingRid.equals(match.getMatchingRid())) {
					expectedMatch = match;
				}
				else {
					stillExpected.add(match);
				}
			}
			expectedMatches.clear();
			expectedMatches.addAll(stillExpected);
		}
		else {
			expectedMatch = expectedMatches.get(0);
			expectedMatches.clear();
		}
		return expectedMatch;
	}
	
	/**
	 * Process the loaded repository object.
	 * @param match The matching object to process.
	 * @param objectsByRid A map of import objects indexed by their target object rid
	 * @throws ServiceException
	 */
	private void processRidMatchedObject(EObject match, Map<String, AssetImportObjectEnhanced> objectsByRid, boolean locksAcquired) throws ServiceException {
		// Retrieve the import objects which correspond to the matching object.
		if (match == null) {
			return;
		}
		String matchRid = AssetUtils.getEObjectId(match);
		// Removing the entry both finds the import object and marks this rid as found. Every
		// loaded object's rid must be a key of objectsByRid.
		AssetImportObjectEnhanced aio = objectsByRid.remove(matchRid);
		aio.setMatchingObject(match, AssetImportObjectEnhanced.REAL);
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Match for " + match.eClass().getName() + " " + aio.getImportRid() + " was loaded: " + matchRid);
		}
	}
	
	/**
	 * Process a loaded stub marker.
	 * @param result The stub marker.
	 * @param stubMarkersByRid A map of import objects indexed by stub marker rid.
	 * @param stubMarkersToDelete A collection of stub marker rids which will be deleted.
	 * @param cleanupObjects A collection of AssetImportObjects that have enhanced metadata for cleanup.
	 * @throws ServiceException 
	 */
	private void processRidMatchedStubMarker(Object result, 
											 Map<String, AssetImportObjectEnhanced> stubMarkersByRid, 
											 Collection<String> stubMarkersToDelete, 
											 Collection<AssetImportObjectEnhanced> cleanupObjects) throws ServiceException {
		// Retrieve the import objects which correspond to the matching object.
		if (result == null) {
			return;
		}
		// The loaded result list may hold an Exception in place of an object. It is rethrown
		// wrapped rather than cast.
		if (result instanceof Exception) {
			throw new ServiceException("Error loading object by RID.", (Exception)result);
		}
		XMetaStubObject match = (XMetaStubObject)result;
		String objectRid = match.getObjectRid();
		String stubMarkerRid = AssetUtils.getEObjectId(match);
		Integer savedOptimisticLockId = match.getObjectOptimisticLockId();
		AssetImportObjectEnhanced aio = stubMarkersByRid.remove(stubMarkerRid);
		// Verify that the optimistic lock id of the object matches that of the saved stub marker.
		EObject matchObject = aio.getMatchingObject();
		// The marker is only valid if the object's optimistic lock id is unchanged since the
		// marker was saved. This needs the matching object set by the real-object phase.
		Integer currentOptimisticLockId = XMetaUtils.getLockId(matchObject);
		// The boxed ids are compared with equals, since == would compare references. The saved id
		// must not be null.
		if (savedOptimisticLockId.equals(currentOptimisticLockId)) {
			// If the optimistic lock ids match, the stub marker will be put to use in the import process.
			aio.setStubMarker(match, AssetImportObjectEnhanced.STUB);
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("External link point marker for " + match.eClass().getName() + " " + objectRid + " was loaded: " + stubMarkerRid);
			}
		}
		else {
			// The current version of the object has been modified outside of an import operation. The stub marker must be deleted.
			ImportObjectMetadata metadata = aio.getObjectMetadata();
			// Membership in cleanupObjects means two matches are expected, so the match is looked
			// up by object rid instead of taking the first entry.
			boolean twoMatchesExpected = cleanupObjects.contains(aio);
			MatchData expectedMatch = getExpectedMatchByRid(objectRid, metadata, twoMatchesExpected);
			// The expected match no longer names a marker, and the marker rid is queued for the
			// single batch delete that loadMatchingObjects runs after all markers are processed.
			expectedMatch.setExternalLinkPointMarkerRid(null);
			stubMarkersToDelete.add(stubMarkerRid);
			logger_.fine("Stub marker for object with RID " + objectRid + " was deleted because the object has been modified outside of an import operation.");
		} 
	}
	
	private void deleteStubMarkers(Collection<String> stubMarkersToDelete) throws DataAccessException, ServiceException {
		try {
			// An empty collection makes no repository call.
			if (stubMarkersToDelete.size() > 0) {
				String pkgNsUri = XMetaAssetInterchangePackage.eINSTANCE.getNsURI();
				sandboxClient_.deleteByRid(stubMarkersToDelete, pkgNsUri, DeleteByRidOptions.SYNCHRONIZE_CACHE_AFTER_DELETE);
			}
		}
		catch(InvalidUsageException e) {
			throw new ServiceException("InvalidUsageException deleting stub markers by rid.", e);
		}
	}
	
	/**
	 * Process a loaded link point.
	 * @param result The link point object.
	 * @param linkPointsByRid A map of import objects indexed by the rid of the loaded link point.
	 * @throws ServiceException 
	 */
	private void processRidMatchedLinkPoint(EObject result, Map<String, AssetImportObjectEnhanced> linkPointsByRid) throws ServiceException {
		
		// Retrieve the import objects which correspond to the loaded link point.
		if (result == null) {
			return;
		}
		XMetaLinkPoint match = (XMetaLinkPoint)result;
		String linkPointRid = AssetUtils.getEObjectId(match);
		String objectRid = match.getObjectRid();
		AssetImportObjectEnhanced aio = linkPointsByRid.remove(linkPointRid);
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Internal link point match for " + match.eClass().getName() + " " + aio.getImportRid() + " was loaded: " + objectRid + " - " + linkPointRid);
		}
		// References held by the loaded link point are added to the helper's shared map, whether
		// or not the link point becomes the match.
		Map<String, XMetaReferenceToLinkPoint> refsToLinkPoints = linkPointHelper_.getRefsToLinkPoints();
		LinkPointHelper.cacheReferencesToLinkPoint(match, refsToLinkPoints);

		// An import object that already has a real match keeps it, and the link point is recorded
		// only as a duplicate.
		if (aio.getMatchingObject() == null) {
			// No matching object has been loaded for this import object.
			aio.setMatchingLinkPoint(match, AssetImportObjectEnhanced.STUB);
		}
		else {
			// The import object already has a matching object, so the
			// link point is recorded as a duplicate of it.
			aio.getDuplicateRepositoryObjects().add(match);
			// In preview the metadata is left untouched. Otherwise the link point rid is dropped
			// from the expected matches.
			if (!previewOnly_) {
				ImportObjectMetadata metadata = aio.getObjectMetadata();
				removeExpectedMatchByRid(linkPointRid, metadata, true);
			}
		}
	}
	
	/**
	 * Handle the objects whose expected matches could not be found.
	 * @param objectsByRid A map of import objects indexed by their target object rid.
	 * @param cleanupObjects A collection of AssetImportObjects that have enhanced metadata for cleanup.
	 * @throws ServiceException 
	 * @throws DataAccessException 
	 * @throws InvalidUsageException 
	 */
	private void processMissingObjects(Map<String, AssetImportObjectEnhanced> objectsByRid, Collection<AssetImportObjectEnhanced> cleanupObjects) throws InvalidUsageException, DataAccessException, ServiceException {
		for (Map.Entry<String, AssetImportObjectEnhanced> entry : objectsByRid.entrySet()) {
			// Retrieve the import objects that are supposed to be matching.
			String missingRid = entry.getKey();
			AssetImportObjectEnhanced aio = entry.getValue();
			String importRid = aio.getImportRid();
			
			ImportObjectMetadata metadata = aio.getObjectMetadata();
			if (logger_.isLoggable(Level.WARNING)) {
				EObject importObject = aio.getImportObject();
				logger_.warning("Expected object match for " + importObject.eClass().getName() + " " + aio.getImportRid() + " was not found: " + missingRid);
			}
			// remove both reports whether the object was in cleanupObjects, meaning two matches
			// were expected, and takes it out, since one of its matches is now missing. The stub
			// marker paths only call contains and leave cleanup status alone.
			boolean twoMatchesExpected = cleanupObjects.remove(aio);
			removeExpectedMatchByRid(missingRid, metadata, twoMatchesExpected);
			// With tolerateMissingMatch_ the pair is only recorded, so missingMatchRids_ must
			// already be a list. Otherwise a MissingMatchException is passed to errorStatus_.
			if (tolerateMissingMatch_) {
				missingMatchRids_.add(new MatchedPair(importRid,missingRid));
			}
			else  {
				EObject importObject = aio.getImportObject();
				MissingMatchException exc = new MissingMatchException(importObject.eClass().getName(), importRid, missingRid);
				errorStatus_.handleReportableException(exc, identityProvider_);
			}
		}
	}
	
	/**
	 * Handle the stub markers that could not be found.
	 * @param stubsForImportObjs A map of import objects indexed by rid of their expected external link point markers.
	 * @param cleanupObjects A collection of AssetImportObjects that have enhanced metadata for cleanup.
	 * @throws ServiceException 
	 * @throws DataAccessException 
	 * @throws InvalidUsageException 
	 */
	private void processMissingStubMarkers(Map<String, AssetImportObjectEnhanced> stubsForImportObjs, Collection<AssetImportObjectEnhanced> cleanupObjects) throws InvalidUsageException, DataAccessException, ServiceException {
		for (Map.Entry<String, AssetImportObjectEnhanced> entry : stubsForImportObjs.entrySet()) {
			// Retrieve the import objects that are supposed to be matching.
			String missingRid = entry.getKey();
			AssetImportObjectEnhanced aio = entry.getValue();
			ImportObjectMetadata metadata = aio.getObjectMetadata();
			if (logger_.isLoggable(Level.WARNING)) {
				EObject importObject = aio.getImportObject();
				logger_.warning("Expected external link point marker for " + importObject.eClass().getName() + " " + aio.getImportRid() + " was not found: " + missingRid);
			}
			// Only the marker rid is cleared; the expected match itself stays in the list.
			boolean twoMatchesExpected = cleanupObjects.contains(aio);
			MatchData objectMatch = getExpectedMatchByRid(missingRid, metadata, twoMatchesExpected);
			objectMatch.setExternalLinkPointMarkerRid(null);
		}
	}
	
	/**
	 * Handle the link points that could not be found.
	 * @param linkPointsForImportObjs A map of import objects indexed by the rid that the missing link point should have.
	 * @param cleanupObjects A collection of AssetImportObjects that have enhanced metadata for cleanup.
	 * @throws ServiceException 
	 * @throws DataAccessException 
	 * @throws InvalidUsageException 
	 */
	private void processMissingLinkPoints(Map<String, AssetImportObjectEnhanced> linkPointsForImportObjs, Collection<AssetImportObjectEnhanced> cleanupObjects) throws InvalidUsageException, DataAccessException, ServiceException {
		
		// If the actual object is resolved but the link point is not, a real object is added to this map. Later, we will
		// see if its external link point marker can now be resolved.
		Map<String, AssetImportObjectEnhanced> possibleStubObjects = new HashMap<String, AssetImportObjectEnhanced>();
		
		for (Map.Entry<String, AssetImportObjectEnhanced> entry : linkPointsForImportObjs.entrySet()) {
			String missingRid = entry.getKey();
			AssetImportObjectEnhanced aio = entry.getValue();
			String importRid = aio.getImportRid();
			EObject importObject = aio.getImportObject();
			ImportObjectMetadata metadata = aio.getObjectMetadata();
			List<MatchData> expectedMatches = metadata.getMatches();
			if (logger_.isLoggable(Level.WARNING)) {
				logger_.warning("Expected internal link point match for " + importObject.eClass().getName() + " " + importRid + " was not found: " + missingRid);
			}
			
			// Separate the real object match from the link point match.
			MatchData realMatch = null;
			MatchData linkPointMatch = null;
			// Splits the expected matches. If more than one entry is an internal format link
			// point, the last one wins. Every entry in the map must have one, since linkPointMatch
			// is dereferenced below.
			for (MatchData expectedMatch : expectedMatches) {
				if (expectedMatch.isInternalFormatLinkPoint()) {
					linkPointMatch = expectedMatch;
				}
				else {
					realMatch = expectedMatch;
				}
			}
			// The link point match is dropped from the list. Only the real match, if any, is put
			// back, and checkForResolvedLinkPoint may add the resolved object.
			expectedMatches.clear();
			boolean twoMatchesExpected = false;
			if (realMatch != null) {
				// A real object match was also expected, so keep it in the list.
				twoMatchesExpected = true;
				expectedMatches.add(realMatch);
				// The cleanup status of the object is not affected by the link point.
				cleanupObjects.remove(aio);
			}
			boolean wasLinkPointResolved = checkForResolvedLinkPoint(aio, 
																	 linkPointMatch, 
																	 twoMatchesExpected, 
																	 possibleStubObjects);
			
			if (!wasLinkPointResolved) {
				if (tolerateMissingMatch_) {
					missingMatchRids_.add(new MatchedPair(importRid, linkPointMatch.getMatchingRid()));
				}
				else {
					MissingMatchException exc = new MissingMatchException(importObject.eClass().getName(), importRid, linkPointMatch.getMatchingRid());
					errorStatus_.handleReportableException(exc, identityProvider_);
				}
			}
		}
		
		// Markers are queried only after the loop, in one call, for every object whose link point
		// was resolved to a real object.
		queryForStubMarkersByObjectRid(possibleStubObjects);
		possibleStubObjects.clear();
	}
	
	/**
	 * Loads the real object that a missing link point stood for, using the matching rid recorded
	 * in the link point match. Returns true if it exists, after adding it to the expected matches
	 * and to possibleStubObjects.
	 */
	private boolean checkForResolvedLinkPoint(AssetImportObjectEnhanced aio, 
											  MatchData expectedLinkPointMatch, 
											  boolean twoMatchesExpected, 
											  Map<String, AssetImportObjectEnhanced> possibleStubObjects) throws InvalidUsageException, DataAccessException, ServiceException {
		EObject importObject = aio.getImportObject();
		ImportObjectMetadata metadata = aio.getObjectMetadata();
		List<MatchData> expectedMatches = metadata.getMatches();
		String objectRid = expectedLinkPointMatch.getMatchingRid();
		logger_.fine("Querying by RID for real object resolving link point for " + importObject.eClass().getName() + " " + objectRid);
		boolean isImportObjectReal = (aio.getImportObjectType() == AssetImportObjectEnhanced.REAL);
		// A lock is only taken for a real import object with no other real match expected. With
		// two matches both objects end up as duplicates and neither becomes the match.
		boolean acquireLock = acquireLocks_ && isImportObjectReal && !twoMatchesExpected;
		LoadObjectsByRidOptions queryOptions = new LoadObjectsByRidOptions();
		if (isImportObjectReal) {
			queryOptions.setProxyRetrievalStrategy(ProxyStrategy.CONTAINMENT_ONLY);
		}
		else {
			queryOptions.setProxyRetrievalStrategy(ProxyStrategy.ROOT_ONLY);
		}
		if (acquireLock) {
			queryOptions.setAcquireSessionLocks(acquireLocks_);
		}

		String baseNsUri = "http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore";
		List<String> objectRIDlist = Arrays.asList(objectRid); 
		// One rid is requested, so the result holds one entry, which is null when the object does
		// not exist.
		EObject match = sandboxClient_.loadEObjectsByRid(objectRIDlist, baseNsUri, queryOptions).get(0);

		boolean resolved = false;
		if (match != null) {
			// The real object was resolved, so show it as now matching the import object and include it in the list of expected matches.
			resolved = true;
			// The new match carries no external link point marker rid.
			MatchData resolvedMatchData = new MatchData(objectRid, null);
			expectedMatches.add(resolvedMatchData);
			possibleStubObjects.put(objectRid, aio);
			// Size 1 means no real match was expected, so the loaded object becomes the match. A
			// fresh map is used so that linkPointsForImportObjs, which the caller is iterating, is
			// not modified.
			if (expectedMatches.size() == 1) {
				Map<String, AssetImportObjectEnhanced> objectsByRid = new HashMap<String, AssetImportObjectEnhanced>();
				objectsByRid.put(objectRid, aio);
				processRidMatchedObject(match, objectsByRid, acquireLock);
			}
			else {
				List<EObject> duplicateObjects = aio.getDuplicateRepositoryObjects();
				duplicateObjects.add(aio.getMatchingObject());
				duplicateObjects.add(match);
				// A real match was already expected. For example, expected [R1] plus resolved R2
				// gives size 2, so the object matched by R1 and the one loaded for R2 both go to
				// the duplicates and no matching object is left.
				aio.clearMatchingObject();
			}
		}
		
		return resolved;
	}
	
	/**
	 * Returns null unless someObjectsNotImported is true, in which case the map holds the one-way
	 * references of every import object. When either flag is set, every import object's
	 * subtree-matched flag is first reset to false.
	 */
	private Map<EObject, Map<EReference, List<EObject>>> prepareForPruning(boolean someObjectsNotImported) {
		Map<EObject, Map<EReference, List<EObject>>> oneWayRefsMap = null;
		if (someObjectsNotImported || someValuesMayNotBeUsed_) {
			oneWayRefsMap = someObjectsNotImported?new HashMap<EObject, Map<EReference, List<EObject>>>():null;
			for (AssetImportObjectEnhanced aio : importObjects_.values()) {
				aio.setSubTreeMatched(false);
				if (someObjectsNotImported) {
					addToOneWayReferencesMap(oneWayRefsMap, aio.getImportObject());
				}
			}
		}
		return oneWayRefsMap;
	}


	/**
	 * Map the one-way references held by imported or matching objects, organized by the referenced object.
	 * 
	 * @param supplementaryObjectsMap further objects whose one-way references are also mapped
	 */
	private Map<EObject, Map<EReference, List<EObject>>> mapOneWayRepositoryReferences(
			Map<String, EObject> supplementaryObjectsMap)
	{
		Map<EObject, Map<EReference, List<EObject>>> oneWayRefsMap = new HashMap<EObject, Map<EReference, List<EObject>>>();
		for(AssetImportObjectEnhanced aio: importObjects_.values())
		{
			EObject eObj = null;
			// Once objects have been matched, the one-way references held by the repository-side
			// matching objects are mapped instead of those in the import graph.
			if(someObjectsMatched_)
			{
				eObj = aio.getMatchingObject();
			}
			else
				eObj = aio.getImportObject();
			addToOneWayReferencesMap(oneWayRefsMap, eObj);
		}
		for(EObject eObj: supplementaryObjectsMap.values())
		{
			addToOneWayReferencesMap(oneWayRefsMap, eObj);
		}
		return oneWayRefsMap;
	}
	private void addToOneWayReferencesMap(Map<EObject, Map<EReference, List<EObject>>> oneWayRefsMap,
			EObject potentialSourceObj)
	{
		if(potentialSourceObj == null)
			return;
		for(EReference ref: potentialSourceObj.eClass().getEAllReferences())
		{
			// Only references without an EOpposite are collected. EMF updates the other side of a
			// bidirectional reference by itself when one side is unset, but one-way references to
			// a pruned object have to be removed by hand.
			if(ref.getEOpposite() == null)
			{
				List<EObject> values = AssetUtils.getValues(potentialSourceObj, ref);
				for(EObject value: values)
				{
					addToReferencedByMap(oneWayRefsMap, ref, potentialSourceObj, value);
				}
			}
		}
	}

	/**
	 * Record the rids of the displaced objects and, if displaced objects are to be deleted,
	 * mark them for delete.
	 */
	@SuppressWarnings("unused")
	private void processDisplacedObjects() throws ServiceException, InvalidUsageException
	{
		if(orphanObjects_.size() > 0)
		{
			// Displaced rids are recorded whether or not the displaced objects are deleted.
			displacedObjectRids_.addAll(orphanObjects_.keySet());
			if(deleteDisplacedObjects_)
				sandboxClient_.markForDelete(orphanObjects_.values());
		}
	}

	

	/**
	 * Prune the import graph of any objects which can't be merged with repository data and obey constraints.
	 * @param inverseRefsMap Contains all of the non-containment references in the import graph organized by the referenced object
	 * @throws InvalidUsageException
	 * @throws DataAccessException
	 * @throws ServiceException
	 */
	private void pruneImportGraph(Map<EObject, Map<EReference,List<EObject>>> inverseRefsMap) 
	throws InvalidUsageException, DataAccessException, ServiceException
	{
		// Remove the objects that will not be imported, and their references, from the graph
		Collection<AssetImportObjectEnhanced> noImportObjects = checkCandidatesForNoImport();
		boolean someObjectsNotImported = noImportObjects.size() > 0;
		// The one-way reference map is built before any object is pruned, so it still records
		// every holder of a reference to an object about to be pruned.
		Map<EObject, Map<EReference, List<EObject>>> oneWayReferenceMap = prepareForPruning(someObjectsNotImported);
		if (someObjectsNotImported)
		{
			for(AssetImportObjectEnhanced aio : noImportObjects)
			{
				pruneObject(aio, oneWayReferenceMap);
			}

			// "Disallowed" objects have been removed from the model, they should not be revisited in other candidate checks
			candidatesForNoImport_.removeAll(noImportObjects);  

			// Repeat the auto-delete checks for the remaining candidates
			propagateAutoDelete(noImportObjects, oneWayReferenceMap);
		}

		// Redo the matching of the graph and record the objects that are no longer merged
		if(someObjectsNotImported || someValuesMayNotBeUsed_)
		{
			// Matching results and the problems reported after errorStatusInitialSize_ are cleared
			// first, so that revisiting the pruned graph does not report them a second time.
			clearMatchingResults();
			// Drop the problems reported after the initial size of the error status
			errorStatus_.resetProblems(errorStatusInitialSize_);
			revisitImportedObjectGraph(noImportObjects, inverseRefsMap);

			// Link point matches are cleared after revisiting, so only the objects left in the
			// merge are considered afterwards.
			matchedLinkPoints_.clear();
			for(AssetImportObjectEnhanced aio: importObjects_.values())
			{
				if(!objectsToMerge_.contains(aio))
				{
					// Get the rid to report for the object that is not imported 
					String reportRid = aio.getExportRid() == null ? aio.getImportRid() : aio.getExportRid();
					notImportedRids_.add(reportRid);
					if(aio.getMatchingRid() != null)
					{
						notImportedMatchingRids_.add(aio.getMatchingRid());
						// also dismiss any reordered features recorded for the matching object
						reorderedFeatures_.remove(aio.getMatchingRid());
					}
					// With matched objects, an unmerged object only costs its matching
					// placeholder, which is deleted. Without matches, it is cut out of the import
					// graph like an excluded candidate.
					if(someObjectsMatched_)
					{
						// A matching placeholder object of an object that is not merged gets deleted
						if(aio.getMatchingXMetaLinkPoint() != null && aio.getMatchingObject() != null)
						{
							placeholdersToDelete_.add(aio.getMatchingObject());
						}
					}
					else
						pruneObject(aio, oneWayReferenceMap);
				}
			}
		}
	}
	
	private void pruneObject(AssetImportObjectEnhanced aio
			, Map<EObject, Map<EReference, List<EObject>>> oneWayReferenceMap)
	throws DataAccessException, ServiceException
	{
		EObject eObj = aio.getImportObject();
		// Unset the references from the object and the one-way references to it
		unsetRefsFromObjectToPrune(eObj);
		unsetRefsToObjectToPrune(eObj, oneWayReferenceMap);
	}

	/**
	 * Determine which of the candidates should not be imported: unresolved link
	 * points and objects which fail the auto-delete checks
	 * @return collection of all import objects which are to be pruned
	 */
	private Collection<AssetImportObjectEnhanced> checkCandidatesForNoImport()
	throws DataAccessException, ServiceException
	{
		List<AssetImportObjectEnhanced> noImportObjects = new ArrayList<AssetImportObjectEnhanced>();

		// The result is always a new modifiable list, even when there are no candidates.
		if (candidatesForNoImport_.size() == 0)
			return noImportObjects;

		Iterator<AssetImportObjectEnhanced> iter = candidatesForNoImport_.iterator();
		while(iter.hasNext())
		{
			AssetImportObjectEnhanced aio = iter.next();
			// Objects of import type STUB are excluded outright, without the auto-delete check.
			if (aio.getImportObjectType() == AssetImportObjectEnhanced.STUB)
			{
				noImportObjects.add(aio);
				if (logger_.isLoggable(Level.FINE))
				{
					String rid = aio.getExportRid() == null
							? aio.getImportRid() : aio.getExportRid();
					EClass eClass = aio.getImportObject().eClass();
					logger_.fine("Excluding unresolved link point for " //$NON-NLS-1$ 
						+ eClass.getName() + " with RID: " //$NON-NLS-1$ 
						+ rid + " from the import."); //$NON-NLS-1$ 
				}
			}
			else
			{
				boolean exclude = checkAutoDeleteObject(aio);
				if(exclude)
					noImportObjects.add(aio);
			}
		}

		return noImportObjects;
	}
	private boolean checkAutoDeleteObject(AssetImportObjectEnhanced aio) 
	throws DataAccessException, ServiceException
	{
		EClass eClass = aio.getImportObject().eClass();
		boolean exclude = false;
		StringBuilder refNames = new StringBuilder();
		Set<EReference> autoDeleteRefs = autoDeleteClasses_.get(eClass);
		// Classes without auto-delete rules are never excluded.
		if(autoDeleteRefs == null)
			return false;
		// All auto-delete references are checked, with no early exit, so that the log line names
		// every violated reference. substring(2) drops the leading ", ".
		Iterator<EReference> iter = autoDeleteRefs.iterator();
		while(iter.hasNext())
		{
			EReference ref = iter.next();
			boolean violation = checkAutoDeleteReference(aio, ref);
			if(violation)
			{
				exclude = true;
				if(logger_.isLoggable(Level.FINE))
				{
					refNames.append(", "); //$NON-NLS-1$
					refNames.append(ref.getName());
				}
			}
		}
		if(exclude && logger_.isLoggable(Level.FINE))
		{
			String rid = aio.getExportRid() == null
					? aio.getImportRid() : aio.getExportRid();
			logger_.fine("Auto-delete is excluding " + eClass.getName()//$NON-NLS-1$ 
				+ " with RID: " + rid //$NON-NLS-1$ 
				+ " from the import. Minimum values not present for " //$NON-NLS-1$
				+ refNames.toString().substring(2));
		}
		return exclude;
	}
	@SuppressWarnings("unchecked")
	private boolean checkAutoDeleteReference(AssetImportObjectEnhanced ownerAio
			,EReference ref)
	throws DataAccessException, ServiceException
	{
		EObject ownerObj = ownerAio.getImportObject();
		boolean refViolatesRequirements = false;
		List<AssetImportObjectEnhanced> endValues = new ArrayList<AssetImportObjectEnhanced>();
		List<EObject> importValues = AssetUtils.getValues(ownerObj, ref);
		for(EObject importValue: importValues)
		{
			String importRid = AssetUtils.getEObjectId(importValue);
			AssetImportObjectEnhanced valueAio = importObjects_.get(importRid);
			// A value whose import object type is 3 and whose matching object type is not 1 is
			// only logged, never added to endValues, so it does not help meet the minimum.
			if(valueAio.getImportObjectType() == AssetImportObjectEnhanced.STUB
					&& valueAio.getMatchingObjectType() != AssetImportObjectEnhanced.REAL)
			{
				String rid = ownerAio.getExportRid() == null
				? ownerAio.getImportRid() : ownerAio.getExportRid();
				logger_.fine("AutoDelete reference "//$NON-NLS-1$
					+ ref.getName() + " of " //$NON-NLS-1$
					+ ownerObj.eClass().getName() 
					+ " with RID: " + rid  //$NON-NLS-1$ 
					+ " refers to an unresolved link point.");//$NON-NLS-1$		
			}
			else
			{
				// If there is an EOpposite merge rule defined, and it implies that the element
				// should not be set due to the existing repository data, don't count it as an import value
				EReference opposite = ref.getEOpposite();
				// Values whose matching object keeps its existing data under the opposite
				// reference's merge rule are left out of the count. With EXISTING_DATA they are
				// always left out. With EXISTING_DATA_IF_NOT_NULL they are left out only when the
				// matching object already holds values for the opposite.
				if(opposite != null && valueAio.getMatchingObjectType() == AssetImportObjectEnhanced.REAL)
				{
					EObject valueMatchingObj = valueAio.getMatchingObject();
					MergeAction oppositeMergeAction = getReferenceMergeAction(valueMatchingObj.eClass(), opposite,
							false, valueAio.getImportObjectType(), valueAio.getMatchingObjectType());
					if(oppositeMergeAction == MergeAction.EXISTING_DATA)
					{
						String rid = ownerAio.getExportRid() == null
						? ownerAio.getImportRid() : ownerAio.getExportRid();
						logger_.fine("AutoDelete reference "//$NON-NLS-1$
							+ ref.getName() + " of " //$NON-NLS-1$ 
							+ ownerObj.eClass().getName()
							+ " with RID: " + rid  //$NON-NLS-1$ 
							+ " has a value that will not be set due to the EOpposite merge rule.");//$NON-NLS-1$
						continue; // Don't add this to the import values
					}
					else if(oppositeMergeAction == MergeAction.EXISTING_DATA_IF_NOT_NULL)
					{
						List<EObject> values = AssetUtils.getValues(valueMatchingObj, opposite);
						if(values.size() > 0)
						{
							String rid = ownerAio.getExportRid() == null
							? ownerAio.getImportRid() : ownerAio.getExportRid();
							logger_.fine("AutoDelete reference "//$NON-NLS-1$ 
									+ ref.getName() + " of "//$NON-NLS-1$ 
									+ ownerObj.eClass().getName() + " with RID: " //$NON-NLS-1$ 
									+ rid + " has a value that will not be set due to the EOpposite merge rule.");//$NON-NLS-1$
							continue; // Don't add this to the import values
						}
					}
				}
				endValues.add(valueAio);
			}
		}
		// A reference counts as violated when it has no counted values at all or fewer than its
		// lower bound. Even a lower bound of 0 demands one value: with lower bound 2 and one
		// counted value it fails, and with lower bound 0 and no values it also fails.
		if(endValues.size() == 0 || endValues.size() < ref.getLowerBound())
			refViolatesRequirements = true;
		
		return refViolatesRequirements;
	
	}
	/*
	 * Check all auto-delete objects for a new list of candidates to be pruned, based
	 * on the minimum cardinality requirements.
	 */
	private void propagateAutoDelete(Collection<AssetImportObjectEnhanced> noImportObjects
			, Map<EObject, Map<EReference, List<EObject>>> oneWayReferenceMap)
	throws DataAccessException, ServiceException
	{
		List<AssetImportObjectEnhanced> pruneList = null;
		// Pruning one object unsets its references and can drop other candidates below their
		// minimum. The check repeats until a pass excludes nothing. It ends because each excluded
		// object leaves candidatesForNoImport_.
		do
		{
			pruneList = new ArrayList<AssetImportObjectEnhanced>();
			
			for(AssetImportObjectEnhanced aio: candidatesForNoImport_)
			{
				boolean exclude = checkAutoDeleteObject(aio);
				if(exclude)
				{
					pruneList.add(aio);
					// noImportObjects must be modifiable. The caller passes it on to
					// revisitImportedObjectGraph, which then sees the propagated exclusions too.
					noImportObjects.add(aio);
					pruneObject(aio, oneWayReferenceMap);
				}
			}
			// "Disallowed" objects have been removed from the model, they should not be revisited in other candidate checks
			candidatesForNoImport_.removeAll(pruneList);
		} while(pruneList.size() > 0);

		
	}
	/**
	 * Unset all of the references from this object. For references that use the
	 * inverse reference rules, the object is first removed from the inverse
	 * reference map entries of the referenced objects.
	 */
	@SuppressWarnings("unchecked")
	private void unsetRefsFromObjectToPrune(EObject eObj) 
	throws DataAccessException, ServiceException
	{
		// get references on the object to be pruned that use the inverse references rules (all reference values
		// must be deregistered from the inverse reference map)
		for(EReference ref: eObj.eClass().getEAllReferences())
		{	
			// The values are removed from inverseRefsMap_ before eUnset, because once the
			// reference is unset its values can no longer be read.
			Set<EReference> inverseEntry = inverseRefRulesMap_.get(eObj.eClass());
			if (inverseEntry != null && inverseEntry.contains(ref))
			{
				List<EObject> values = AssetUtils.getValues(eObj, ref);
				for (EObject eObj2 : values)
				{
					Map<EReference, List<EObject>> inverseRefs = inverseRefsMap_.get(eObj2);
					if (inverseRefs != null)
					{
						List<EObject> sourceObjects = inverseRefs.get(ref);
						if (sourceObjects != null)
							sourceObjects.remove(eObj);
					}
				}						
			}
			// unset the reference on the object
			eObj.eUnset(ref); 				
		}
	}
	/**
	 * Unset all of the one-way references to this object held by
	 * other objects.
	 */
	private void unsetRefsToObjectToPrune(EObject eObj
			,Map<EObject, Map<EReference, List<EObject>>> oneWayReferenceMap)
	{
		// A null map means no one-way references are tracked, and nothing is unset.
		if(oneWayReferenceMap == null)
			return;
		Map<EReference, List<EObject>> oneWayRefs = oneWayReferenceMap.get(eObj);
		if(oneWayRefs != null)
		{
			Iterator<Entry<EReference, List<EObject>>> iter = oneWayRefs.entrySet().iterator();
			while(iter.hasNext())
			{
				Entry<EReference, List<EObject>> entry = iter.next();
				EReference ref = entry.getKey();
				List<EObject> sourceObjs = entry.getValue();
				for(EObject source: sourceObjs)
				{
					// A many-valued holder loses only this one element, while a single-valued
					// holder has its reference unset.
					if (ref.isMany())
					{
						@SuppressWarnings("unchecked")
						List<EObject> values = (List<EObject>) source.eGet(ref);
						values.remove(eObj);
					}
					else
						source.eUnset(ref);
				}
			}
			
		}
	}
	
	/*
	 * For each repository object that has been eligible for delete due to the unset
	 * of a minimum cardinality reference as the result of the import, check if the 
	 * reference still lacks its minimum values.
	 */
	private void applyAutoDeleteToExistingObjects()
	throws ServiceException, InvalidUsageException, DataAccessException
	{
		if(autoDeleteExistingObjects_.size() == 0)
			return;
		List<EObject> dontDelete = new ArrayList<EObject>(autoDeleteExistingObjects_.size());
		Iterator<Entry<EObject, Set<EReference>>> iter = autoDeleteExistingObjects_.entrySet().iterator();
		while(iter.hasNext())
		{
			Entry<EObject, Set<EReference>> entry = iter.next();
			EObject candidate = entry.getKey();
			Set<EReference> refs = entry.getValue();
			Iterator<EReference> iter2 = refs.iterator();
			boolean delete = false;
			StringBuilder refNames = new StringBuilder();
			while(iter2.hasNext())
			{
				EReference ref = iter2.next();
				List<EObject> values = AssetUtils.getValues(candidate, ref);
				// A reference that has regained enough values no longer counts against the
				// candidate. Its entry is dropped from the candidate's lost context, matched on
				// reference name, class name and package namespace URI, and only the first match
				// is removed.
				if (values.size() != 0 && values.size() >= ref.getLowerBound())
				{
					// The reference holds enough values, so remove it from the unset references
					// of the candidate's lost context
					String candidateRid = AssetUtils.getEObjectId(candidate);
					LostContext lc = lostContextMap_.get(candidateRid);					
					List<UnsetReference> unsetReferences = lc.getUnsetReferences();
					int refIndex = -1;
					for (int i=0; i<unsetReferences.size(); i++)
					{
						UnsetReference unsetRef = unsetReferences.get(i);
						EClass refClass = (EClass) ref.eContainer();
						String refPkg = refClass.getEPackage().getNsURI();
						if ((unsetRef.getRefToContextName().equals(ref.getName()))
								&&(unsetRef.getRefToContextClass().equals(refClass.getName()))
								&&(unsetRef.getRefToContextPkg().equals(refPkg)))
						{
							refIndex = i;
							break;
						}
					}					
					if (refIndex != -1)
					{
						lc.getUnsetReferences().remove(refIndex);
					}
					continue;
				}
				if(deleteDisplacedObjects_ && orphanObjects_.containsKey(AssetUtils.getEObjectId(candidate))) // ignoring any violations which are due strictly to the delete
					continue;
				delete = true;
				if(logger_.isLoggable(Level.FINE))
				{
					refNames.append(", ");
					refNames.append(ref.getName());	
				}	
			}
			if(delete)
			{
				if(logger_.isLoggable(Level.FINE))
				{
					String candidateRid = AssetUtils.getEObjectId(candidate);
					logger_.fine("Auto-delete will be performed on " + candidate.eClass().getName()//$NON-NLS-1$ 
						+ " with RID: " + candidateRid //$NON-NLS-1$ 
						+ ". Lacks minimum values for " //$NON-NLS-1$ 
						+ refNames.toString().substring(2));
				}
			}
			else
				dontDelete.add(candidate);
		}
		// Remove any objects for which the delete has been skipped
		for(EObject eobj: dontDelete)
		{
			autoDeleteExistingObjects_.remove(eobj);
		}
		// Mark the remaining objects that have a rid for delete
		List<EObject> toDelete = new ArrayList<EObject>();
		// Only objects that have a rid are marked for delete.
		for(EObject eObj: autoDeleteExistingObjects_.keySet())
		{
			if(AssetUtils.getEObjectId(eObj) != null)
				toDelete.add(eObj);	
		}
		if(toDelete.size() > 0)
			sandboxClient_.markForDelete(toDelete);

	}
	
	/**
	 * Collect the rids of the changed objects in the sandbox change set, trace the
	 * containers of changed data fields, indexes, index members, keys and key components
	 * back by query, and mark these containers for save.
	 */
	private void identifyChangedObjects() 
	throws ServiceException, InvalidUsageException, DataAccessException
	{
		// load all changed objects from the change set
		Collection<EObject> changeSet = sandboxClient_.getChangeSet();
		for(EObject changed: changeSet)
		{
			EPackage pkg = changed.eClass().getEPackage();
			// Asset interchange and link point elements are never reported as changed objects.
			if(pkg.equals(ASSET_PACKAGE) || pkg.equals(LINKPOINT_PACKAGE))
				continue;
			String changedRid = AssetUtils.getEObjectId(changed);
			AssetImportObjectEnhanced aio = repositoryObjects_.get(changedRid);
			if(aio != null)
			{
				int reposObjType = aio.getMatchingObjectType();
				// A changed repository object is recorded only if its matching type is 1, or 3
				// without a link point. Changed objects that are not repository objects are always
				// recorded.
				if(reposObjType == AssetImportObjectEnhanced.REAL || 
						(reposObjType == AssetImportObjectEnhanced.STUB && 
								aio.getMatchingXMetaLinkPoint() == null))
				changedObjectRids_.add(changedRid);
			}
			else
				changedObjectRids_.add(changedRid);
		}
		
		// determine if any of the changed objects are of the containment classes
		// whose containers can be traced back by query
		
		List<String> dataFieldRids = new ArrayList<String>();
		List<String> indexRids = new ArrayList<String>();
		List<String> indexMemberRids = new ArrayList<String>();
		List<String> keyRids = new ArrayList<String>();
		List<String> keyComponentRids = new ArrayList<String>();
		
		if(changedObjectRids_ != null && changedObjectRids_.size() > 0)
		{
			Map<String, EClass> classInfoMap = sandboxClient_.getClassInfoByRid(changedObjectRids_);
			Iterator<Entry<String, EClass>> iter2 = classInfoMap.entrySet().iterator();
			while(iter2.hasNext())
			{
				Entry<String, EClass> entry = iter2.next();
				EClass eClass = entry.getValue();
				if(eClass.getName().equals(DATA_FIELD))
				{
					String dataFieldRid = entry.getKey();
					dataFieldRids.add(dataFieldRid);					
				}
				else if(eClass.getName().equals(INDEX))
				{	
					String indexRid = entry.getKey();
					indexRids.add(indexRid);
				}			
				else if(eClass.getName().equals(INDEX_MEMBER))
				{	
					String indexMemberRid = entry.getKey();
					indexMemberRids.add(indexMemberRid);
				}
				else if(eClass.getName().equals(CANDIDATE_KEY) || 
						eClass.getName().equals(FOREIGN_KEY) || 
						eClass.getName().equals(KEY))
				{	
					String keyRid = entry.getKey();
					keyRids.add(keyRid);
				}
				else if(eClass.getName().equals(KEY_COMPONENT))
				{	
					String keyComponentRid = entry.getKey();
					keyComponentRids.add(keyComponentRid);
				}
			}
		}
		
		// Execute queries to trace the containment hierarchy back to the container
		// objects and mark these containers for save.
		List<Object[]> queryResult = null;
		Set<String> ridsToSave = new HashSet<String>();

		if(dataFieldRids.size() > 0)
		{
			queryResult = executeQuery(DATA_FIELD, dataFieldRids);
			ridsToSave.addAll(getContainerRids(queryResult));
		}
		if(indexMemberRids.size() > 0)
		{
			queryResult = executeQuery(INDEX_MEMBER, indexMemberRids);
			// Containers of index members are indexes, so the traceback continues one level up.
			// The intermediate indexes are saved as well.
			List<String> indexMemContainerRids = new ArrayList<String>(getContainerRids(queryResult));
			ridsToSave.addAll(indexMemContainerRids);
			// the containers of index members are indexes, so continue the
			// traceback
			queryResult = executeQuery(INDEX, indexMemContainerRids);
			ridsToSave.addAll(getContainerRids(queryResult));
		}
		if(indexRids.size() > 0)
		{
			queryResult = executeQuery(INDEX, indexRids);
			ridsToSave.addAll(getContainerRids(queryResult));	
		}
		if(keyComponentRids.size() > 0)
		{
			queryResult = executeQuery(KEY_COMPONENT, keyComponentRids);
			// the containers of key components are keys, so continue the
			// traceback
			List<String> keyCompContainerRids = new ArrayList<String>(getContainerRids(queryResult));
			// The keys that contain key components are saved along with the containers found for
			// those keys.
			ridsToSave.addAll(keyCompContainerRids);
			queryResult = executeQuery(KEY, keyCompContainerRids);
			ridsToSave.addAll(getContainerRids(queryResult));
		}
		if(keyRids.size() > 0)
		{
			queryResult = executeQuery(KEY, keyRids);
			ridsToSave.addAll(getContainerRids(queryResult));
		}

		markContainersForSave(new ArrayList<String>(ridsToSave));
	}
	
	private Set<String> getContainerRids(List<Object[]> queryResult)
	throws DataAccessException, InvalidUsageException, ServiceException
	{
		Set<String> rids = new HashSet<String>();
		for(Object[] row: queryResult)
		{
			// The first column of each query row holds the container rid.
			String rid = (String)row[0];
			rids.add(rid);
			// Containers found by the traceback are also reported as changed objects.
			changedObjectRids_.add(rid);
		}
		return rids;
	}

    /**
     * Utility method to mark multiple objects for which containers exist to be saved to the
     * repository.
     *
     * @param rids String ids for which containers shall be marked to be saved to the repository.
     * @throws DataAccessException Thrown when an error occurs getting the objects from the
     *         repository
     * @throws InvalidUsageException Thrown when an invalid usage of the method is performed
     * @throws ServiceException Thrown when an error occurs getting the objects from the repository
     */
    private void markContainersForSave(List<String> rids) throws DataAccessException,
            InvalidUsageException, ServiceException {
        // Null or empty input does nothing. Only root objects are loaded before they are marked
        // for save.
        if (rids != null && rids.size() > 0) {
            List<EObject> eObjects = sandboxClient_.loadEObjectsByRid(rids,
                    ASCLModelPackage.eINSTANCE.getNsURI(), LoadObjectsByRidOptions.ROOT_ONLY);
            sandboxClient_.markForSave(eObjects, MarkForSaveOptions.DEFAULT);
        }
    }

    /**
     * Returns null, not an empty list, when there are no rids. The query reads "select
     * container(cnt) from cnt in T where rid(cnt) in ( 'r1', 'r2' )", and a single rid gives "(
     * 'r1' )".
     */
    private List<Object[]> executeQuery(String classType, List<String> containmentRids)
            throws DataAccessException, InvalidUsageException, ServiceException {
        if (containmentRids == null || containmentRids.size() == 0) {
            return null;
        }
        StringBuffer query = new StringBuffer("select container(cnt) from cnt in ");
        query.append(classType);
        query.append(" where rid(cnt) in ( '");
        int count = containmentRids.size();
        for (int i = 0; i < count; i++) {
            if (i == count - 1) {
                query.append(containmentRids.get(i));
                query.append("' )");
            } else if (i < count - 1) {
                query.append(containmentRids.get(i));
                query.append("', '");
            }
        }
        return sandboxClient_.executeValueQuery(query.toString(),
                ASCLModelPackage.eINSTANCE.getNsURI(), ValueQueryOptions.DEFAULT, null);
    }

    /**
     * This method finds all the objects that have been deleted in the sandbox and records their
     * rids.
     *
     * @throws ServiceException
     */
    private void identifyDeletedObjects() throws ServiceException {
        // Objects whose class belongs to the interchange or link point package are not reported.
        // deletedObjectRids_ must already be initialised.
        Collection<EObject> deleteSet = sandboxClient_.getDeleteSet();
        for (EObject deleted : deleteSet) {
            EPackage pkg = deleted.eClass().getEPackage();
            if (!pkg.equals(ASSET_PACKAGE) && !pkg.equals(LINKPOINT_PACKAGE)) {
                String deletedRid = AssetUtils.getEObjectId(deleted);
                deletedObjectRids_.add(deletedRid);
            }
        }
    }

    /**
     * Afterwards each metadata keyed in createdMatches_ holds a single match. Both maps must be
     * non-null.
     */
    private void updateObjectMetadata() throws ServiceException {

        // Replace the matches of each metadata object with its newly created match.
        for (Map.Entry<MatchData, ImportObjectMetadata> entry : createdMatches_.entrySet()) {
            MatchData newMatch = entry.getKey();
            ImportObjectMetadata metadata = entry.getValue();
            metadata.getMatches().clear();
            metadata.getMatches().add(newMatch);
        }

        // Copy the link point marker and link point rids of changed matches into the old matches.
        for (Map.Entry<MatchData, MatchData> entry : changesToMatches_.entrySet()) {
            // Only the two link point rids are carried over; the old match keeps its other fields.
            MatchData newMatch = entry.getKey();
            MatchData oldMatch = entry.getValue();

            String externalLinkPointMarkerRid = newMatch.getExternalLinkPointMarkerRid();
            String internalLinkPointRid = newMatch.getInternalLinkPointRid();
            oldMatch.setExternalLinkPointMarkerRid(externalLinkPointMarkerRid);
            oldMatch.setInternalLinkPointRid(internalLinkPointRid);

        }
    }

    /**
     * Call this only after logResults. It nulls createdObjects_, matchedObjects_ and
     * reorderedFeatures_, and logResults reads the sizes of the first two. All working collections
     * must be non-null on entry.
     */
    private InternalAssetImportMergeResult makeResult() throws ServiceException {
        InternalAssetImportMergeResult result = new InternalAssetImportMergeResult();
        // The created and matched lists are copied into new lists here, so clearing the originals
        // below does not empty the result.
        result.setCreatedObjectRids(getRidsAndMatchedPairs(createdObjects_));
        result.setUnresolvedLinkPointRids(getRidsAndMatchedPairs(unresolvedLinkPoints_));
        result.setMergedRids(getMatchedPairs(matchedObjects_));
        result.setChangedObjectRids(changedObjectRids_);
        result.setLockedObjectRids(lockedObjectRids_);
        result.setDuplicateIdentityRids(duplicateIdentityRids_);
        result.setDuplicateImportIdentityRids(duplicateImportIdentityRids_);
        result.setDisplacedObjectRids(displacedObjectRids_);
        result.setLostContextMap(lostContextMap_);
        result.setDeletedObjectRids(deletedObjectRids_);
        result.setNotImportedRids(notImportedRids_);
        result.setReorderedFeatures(getReorderedFeatures(reorderedFeatures_));
        result.setMissingMatchRids(missingMatchRids_);

        // Clear and drop the working collections that are no longer needed.
        createdObjects_.clear();
        createdObjects_ = null;

        matchedObjects_.clear();
        matchedObjects_ = null;

        reorderedFeatures_.clear();
        reorderedFeatures_ = null;

        return result;
    }

    /**
     * Reads the sizes of the working collections, so it must run before makeResult clears them.
     */
    private void logResults(boolean isSuccess) throws ServiceException {

        // matchedObjects_ counts both real objects and link points. For example, 10 matched with 3
        // resolved and 2 still unresolved link points gives 5 real objects.
        int mergedRealObjects =
                matchedObjects_.size() - resolvedLinkPointCount_ - oldUnresolvedLinkPointCount_;

        StringBuilder buffer = new StringBuilder();
        if (isSuccess) {
            buffer.append("Merge results:\n");
        } else {
            buffer.append("Merge results would have been:\n");
        }
        buffer.append("Created " + createdObjects_.size() + " objects, including ");
        buffer.append(resolvedLinkPointCount_ + " resolved link points.\n");

        buffer.append("Saved " + newUnresolvedLinkPointCount_ + " new unresolved link points.\n");

        buffer.append("Merged " + matchedObjects_.size() + " objects, including ");
        buffer.append(mergedRealObjects + " real objects, " + oldUnresolvedLinkPointCount_);
        buffer.append(" link points remaining unresolved, and " + resolvedLinkPointCount_);
        buffer.append(" resolved link points.\n");
        buffer.append("Displaced " + displacedObjectRids_.size() + " objects.\n");
        buffer.append("Deleted " + deletedObjectRids_.size() + " objects.\n");
        buffer.append("Changed " + changedObjectRids_.size() + " objects.\n");
        buffer.append(notImportedRids_.size() + " objects not imported.");

        logger_.info(buffer.toString());
    }

    private Collection<MatchedPair> getMatchedPairs(Collection<AssetImportObjectEnhanced> assetImportObjects) {
        List<MatchedPair> ridsAndMatchedPairs = new ArrayList<MatchedPair>(assetImportObjects.size());

        for (AssetImportObjectEnhanced aio : assetImportObjects) {
            ridsAndMatchedPairs.add(new MatchedPair(aio.getExportRid(), aio.getMatchingRid()));
        }

        return ridsAndMatchedPairs;
    }

    /**
     * An element is a bare String when the repository rid equals the export rid, and a MatchedPair
     * otherwise. For example, export "A" matched to "B" gives (A, B), while export "A" with no
     * match and import rid "A" gives "A". Callers must handle both element types.
     */
    private Collection<?> getRidsAndMatchedPairs(Collection<AssetImportObjectEnhanced> assetImportObjects) {
        List<Object> ridsAndMatchedPairs = new ArrayList<Object>(assetImportObjects.size());

        for (AssetImportObjectEnhanced aio : assetImportObjects) {
            String exportRid = aio.getExportRid();
            String repositoryRid = aio.getMatchingRid();

            // With no match, the object's own import rid stands for its repository rid.
            if (repositoryRid == null) {
                repositoryRid = aio.getImportRid();
            }

            if (repositoryRid.equals(exportRid)) {
                ridsAndMatchedPairs.add(exportRid);
            } else {
                ridsAndMatchedPairs.add(new MatchedPair(exportRid, repositoryRid));
            }
        }

        return ridsAndMatchedPairs;
    }

    private DuplicateIdentityException makeDuplicateIdentityException(AssetImportObjectEnhanced aio)
            throws ServiceException {
        EObject eObject = aio.getImportObject();

        String identityString = null;
        try {
            identityString = enhancedIdentityComposer_.composeIdentity(eObject);
        } catch (Exception ex) {
            // The identity could not be composed; report a null identity.
        }

        ImportObjectMetadata metadata = aio.getObjectMetadata();

        List<MatchData> matches = metadata.getMatches();
        // Rids are kept in the same order as the metadata's matches.
        String matchingRids[] = new String[matches.size()];

        for (int i = 0; i < matches.size(); i++) {
            MatchData match = matches.get(i);
            matchingRids[i] = match.getMatchingRid();
        }

        EClass eClass = eObject.eClass();
        EPackage ePkg = eClass.getEPackage();
        // The namespace URI and class name are joined with no separator.
        final String type = ePkg.getNsURI() + eClass.getName();

        // The export rid is reported when present, otherwise the import rid.
        final String reportRid =
                aio.getExportRid() == null ? aio.getImportRid() : aio.getExportRid();

        DuplicateIdentityException exc =
                new DuplicateIdentityException(type, identityString, reportRid, matchingRids);
        return exc;

    }

    private void queryForStubMarkersByObjectRid(Map<String, AssetImportObjectEnhanced> possibleStubObjects)
            throws ServiceException, DataAccessException {

        Set<String> rids = possibleStubObjects.keySet();
        // Capacity guess of 64 characters per rid, capped at 100 rids because the buffer never
        // holds more than one batch.
        StringBuilder ridBuffer = new StringBuilder((rids.size() < INLIST_BATCH_SIZE ? rids.size() : INLIST_BATCH_SIZE) * 64);
        int batchCount = 0;
        for (Iterator<String> iter = rids.iterator(); iter.hasNext();) {
            String rid = iter.next();
            // Every rid is prefixed with a comma and space, so a batch reads ", 'r1', 'r2'" and
            // the first two characters are cut off when the query is built. An empty map runs no
            // query.
            ridBuffer.append(", '");
            ridBuffer.append(rid);
            ridBuffer.append('\'');

            // Rids are flushed after every 100th rid and after the last one. For example, 250 rids
            // give queries of 100, 100 and 50. batchCount is reset on each flush, so the modulo
            // check only sees 1 to 100.
            batchCount++;

            // Query in batches of 100 rids, and for the remainder at the end.
            if (batchCount % INLIST_BATCH_SIZE != 0 && iter.hasNext()) {
                continue;
            }

            if (ridBuffer.length() > 0) {
                queryForAndHandleStubs(ridBuffer, possibleStubObjects);

                batchCount = 0;
                ridBuffer.setLength(0);
            }
        }
    }

    private void queryForAndHandleStubs(StringBuilder ridBuffer,
            Map<String, AssetImportObjectEnhanced> possibleStubObjects) throws ServiceException,
                DataAccessException {
        // InvalidUsageException is wrapped in a ServiceException; DataAccessException from the
        // query passes through unchanged.
        try {
            StringBuilder queryBuffer =
                    new StringBuilder("select x from x in XMetaStubObject where x.objectRid in (");
            queryBuffer.append(ridBuffer.substring(2)); // Cut off leading comma and space
            queryBuffer.append(')');

            String queryString = queryBuffer.toString();

            if (logger_.isLoggable(Level.FINE)) {
                logger_.fine("Executing query: " + queryString);
            }

            String pkgNsUri = XMetaAssetInterchangePackage.eINSTANCE.getNsURI();
            ObjectQueryOptions oQOptions = new ObjectQueryOptions();
            List<EObject> queryResult =
                    sandboxClient_.executeObjectQuery(queryString, pkgNsUri, oQOptions, null);

            handleStubQueryResult(queryResult, possibleStubObjects);

        } catch (InvalidUsageException e) {
            throw new ServiceException("InvalidUsageException finding stub object rids.", e);
        }
    }

    private void handleStubQueryResult(List<EObject> queryResult,
            Map<String, AssetImportObjectEnhanced> possibleStubObjects) throws DataAccessException,
                ServiceException {
        Collection<String> stubEntriesToDelete = new ArrayList<String>();
        for (EObject result : queryResult) {

            if (result == null) {
                continue;
            }

            XMetaStubObject stubMarker = (XMetaStubObject) result;
            String stubObjectRid = stubMarker.getObjectRid();
            Integer savedOptimisticLockId = stubMarker.getObjectOptimisticLockId();
            String stubMarkerRid = AssetUtils.getEObjectId(stubMarker);

            // Found entries are removed from possibleStubObjects. After all batches, the map holds
            // only objects for which no stub marker came back.
            AssetImportObjectEnhanced aio = possibleStubObjects.remove(stubObjectRid);
            EObject matchingObj = aio.getMatchingObject();
            if (matchingObj == null) {
                // Without a match found, the last duplicate is kept.
                for (EObject dupMatchingObject : aio.getDuplicateRepositoryObjects()) {
                    matchingObj = dupMatchingObject;
                    String rid = AssetUtils.getEObjectId(dupMatchingObject);
                    if (rid.equals(stubObjectRid)) {
                        break;
                    }
                }
            }

            Integer currentOptimisticLockId = XMetaUtils.getLockId(matchingObj);
            // A lock id different from the one saved with the marker means the object changed
            // since the marker was written. The marker is then queued for deletion, and no match
            // or stub is updated for it.
            if (!savedOptimisticLockId.equals(currentOptimisticLockId)) {
                // The object was modified outside of an import operation, so its stub marker is
                // deleted.
                stubEntriesToDelete.add(stubMarkerRid);
                logger_
                        .fine("Stub marker for object with RID "
                                + stubObjectRid
                                + " was deleted because the object has been modified outside of an import operation.");

                continue;
            }

            MatchData matchData = null;

            // If no match carries the stub's rid, the last match in the list receives the marker
            // rid.
            for (Iterator<MatchData> matchIter = aio.getObjectMetadata().getMatches().iterator(); matchIter.hasNext();) {
                matchData = matchIter.next();

                if (matchData.getMatchingRid().equals(stubObjectRid)) {
                    break;
                }
            }
            matchData.setExternalLinkPointMarkerRid(stubMarkerRid);

            // The stub marker is set on the import object only for a direct match, not when the
            // object came from the duplicates.
            if (aio.getMatchingObject() != null) {
                aio.setStubMarker(stubMarker, AssetImportObjectEnhanced.STUB);
            }

            if (logger_.isLoggable(Level.FINE)) {
                logger_.fine("External link point marker for "
                        + matchingObj.eClass().getName()
                        + " "
                        + stubObjectRid
                        + " was loaded: "
                        + stubMarkerRid);
            }
        }

        // Stale markers are deleted together once the whole result has been handled, and only when
        // there is at least one.
        try {
            if (stubEntriesToDelete.size() > 0) {
                String pkgNsUri = XMetaAssetInterchangePackage.eINSTANCE.getNsURI();
                sandboxClient_.deleteByRid(stubEntriesToDelete, pkgNsUri,
                        DeleteByRidOptions.SYNCHRONIZE_CACHE_AFTER_DELETE);
            }
        } catch (InvalidUsageException e) {
            throw new ServiceException("InvalidUsageException deleting stub markers by rid.", e);
        }
    }

    /**
     * Find all the objects in the DB that match the objects being imported.
     *
     * @param seedObjects - initial set of objects to be loaded.
     * @param inverseRefsMap
     * @param cleanupObjects - collection to store objects that require post load clean up
     * @throws ServiceException
     * @throws DataAccessException
     * @throws InvalidUsageException
     */
    private void loadObjects(Set<AssetImportObjectEnhanced> seedObjects,
            Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap,
            Collection<AssetImportObjectEnhanced> cleanupObjects) throws ServiceException, DataAccessException, InvalidUsageException {
        logger_.fine("Loading matching objects.");

        // Recursion indicators are cleared once, before the first round.
        clearRecursionIndicators();

        // Fetched objects for all import objects
        Map<String, AssetImportObjectEnhanced> objectsForImportRealObjects = null;
        Map<String, AssetImportObjectEnhanced> objectsForImportLinkPoints = null;

        // Fetched link points and stub markers for import objects.
        Map<String, AssetImportObjectEnhanced> linkPointsForImportObjs = null;
        Map<String, AssetImportObjectEnhanced> stubsForImportObjs = null;

        // Only used in log messages.
        int round = 0;

        Set<AssetImportObjectEnhanced> objsToLoad = seedObjects;
        Set<AssetImportObjectEnhanced> nextObjsToLoad;
        // Each round loads the current set, then gathers the next set from their subtrees. The
        // loop ends when a round yields no further objects.
        while (objsToLoad.size() > 0) {
            round++;
            logger_.fine("Loading round " + round + ". " + objsToLoad.size() + " objects.");

            // Maps are recreated every round, so keys from an earlier round are not loaded again.
            objectsForImportRealObjects = new HashMap<String, AssetImportObjectEnhanced>();
            objectsForImportLinkPoints = new HashMap<String, AssetImportObjectEnhanced>();
            linkPointsForImportObjs = new HashMap<String, AssetImportObjectEnhanced>();
            stubsForImportObjs = new HashMap<String, AssetImportObjectEnhanced>();

            doPreLoadProcessing(objsToLoad, objectsForImportRealObjects,
                    objectsForImportLinkPoints, linkPointsForImportObjs, stubsForImportObjs,
                    cleanupObjects);

            loadMatchingObjects(objectsForImportRealObjects, objectsForImportLinkPoints,
                    linkPointsForImportObjs, stubsForImportObjs, cleanupObjects);

            recordLoadingResults(objsToLoad);

            nextObjsToLoad = new HashSet<AssetImportObjectEnhanced>();
            for (AssetImportObjectEnhanced aio : objsToLoad) {
                loadObjectSubtree(aio, objsToLoad, nextObjsToLoad, inverseRefsMap);
            }
            objsToLoad = nextObjsToLoad;
        }

    }

    /**
     * Do any processing needed in anticipation of loading matches into the sandbox.
     *
     * @param importObjects - the import object to load
     *
     * @param objectsForImportRealObjects - a map in which objects corresponding to the imported
     *        real object are stored
     * @param objectsForImportLinkPoints - a map in which objects corresponding to the imported
     *        link point objects are stored
     * @param linkPointsForImportObjs - a map in which internal format link points corresponding
     *        to the imported objects are stored
     * @param stubsForImportObjs - a map in which stub markers corresponding to the imported
     *        objects are stored
     * @param cleanupObjects - AssetImportObjectEnhanced that require additional clean up.
     * @throws DataAccessException
     * @throws ServiceException
     */
    private void doPreLoadProcessing(Collection<AssetImportObjectEnhanced> importObjects,
            Map<String, AssetImportObjectEnhanced> objectsForImportRealObjects,
            Map<String, AssetImportObjectEnhanced> objectsForImportLinkPoints,
            Map<String, AssetImportObjectEnhanced> linkPointsForImportObjs,
            Map<String, AssetImportObjectEnhanced> stubsForImportObjs,
            Collection<AssetImportObjectEnhanced> cleanupObjects) throws ServiceException, DataAccessException {

        for (AssetImportObjectEnhanced aio : importObjects) {
            ImportObjectMetadata metadata = aio.getObjectMetadata();

            // Every object passed in is flagged as subtree-matched before its matches are
            // examined.
            aio.setSubTreeMatched(true);

            // Strip change tracking and reset base attributes on incoming non link point objects
            if (aio.getImportXMetaLinkPoint() == null) {
                // Only non link point imports lose change tracking and have their base attributes
                // reset.
                EObject eObj = aio.getImportObject();
                AssetUtils.removeXMetaChangeTracker(eObj);
                XMetaUtils.resetBaseAttributes(eObj);
            }

            // For a standalone call, the maps are set up from the matches recorded in the
            // AssetImportObjectEnhanced.
            if (isStandaloneCall_) {
                List<MatchData> matches = metadata.getMatches();
                MatchData md = null;
                // With one match, an internal-format link point goes only into
                // linkPointsForImportObjs. Otherwise an external-format link point also registers
                // its stub marker rid, and the object goes into the real-object or link point map.
                if (matches.size() == 1) {
                    md = matches.get(0);

                    if (md.isInternalFormatLinkPoint()) {
                        linkPointsForImportObjs.put(md.getInternalLinkPointRid(), aio);
                    } else {
                        if (md.isExternalFormatLinkPoint()) {
                            stubsForImportObjs.put(md.getExternalLinkPointMarkerRid(), aio);
                        }

                        // Type REAL goes into the real-object map; any other type goes into the link
                        // point map.
                        if (aio.getImportObjectType() == AssetImportObjectEnhanced.REAL) {
                            objectsForImportRealObjects.put(md.getMatchingRid(), aio);
                        } else {
                            objectsForImportLinkPoints.put(md.getMatchingRid(), aio);
                        }
                    }
                } else if (matches.size() == 2) {
                    // Two matches count only when exactly one is an internal-format link point.
                    // Two of the same kind, zero matches or more than two register nothing.
                    MatchData matchingObject = null;
                    MatchData matchingInternalLinkPoint = null;
                    for (MatchData match : matches) {
                        if (match.isInternalFormatLinkPoint()) {
                            matchingInternalLinkPoint = match;
                        } else {
                            matchingObject = match;
                        }
                    }
                    if (matchingObject != null && matchingInternalLinkPoint != null) {
                        // Means we have a weak match, so must clean up unresolved link point
                        // objects.
                        cleanupObjects.add(aio);
                        aio.getDuplicateRepositoryObjects().clear();
                        linkPointsForImportObjs.put(matchingInternalLinkPoint.getInternalLinkPointRid(),
                                aio);
                        if (aio.getImportObjectType() == AssetImportObjectEnhanced.REAL) {
                            objectsForImportRealObjects.put(matchingObject.getMatchingRid(), aio);
                        } else {
                            objectsForImportLinkPoints.put(matchingObject.getMatchingRid(), aio);
                        }

                        if (matchingObject.isExternalFormatLinkPoint()) {
                            stubsForImportObjs.put(matchingObject.getExternalLinkPointMarkerRid(),
                                    aio);
                        }
                    }
                }

                // Standalone objects skip the link point caching below.
                continue;
            }

            // Outside a standalone call, references to the matched link point are cached in the
            // helper's map. If a real object was matched as well, the import object is also added
            // for cleanup.
            XMetaLinkPoint matchingLinkPoint = aio.getMatchingXMetaLinkPoint();

            if (aio.getMatchingXMetaLinkPoint() != null) {
                Map<String, XMetaReferenceToLinkPoint> refsToLinkPoints =
                        linkPointHelper_.getRefsToLinkPoints();
                LinkPointHelper.cacheReferencesToLinkPoint(matchingLinkPoint, refsToLinkPoints);

                // Means we have a weak match, so must clean up unresolved link point objects.
                if (aio.getMatchingObject() != null) {
                    cleanupObjects.add(aio);
                }
            }

        }
    }

    /**
     * Update book-keeping data structures based on the data loaded by loadMatchingObjects()
     *
     * @param objsToLoad - collection whose members were loaded in the last call to
     *        loadMatchingObjects()
     * @throws DataAccessException
     * @throws ServiceException
     */
    private void recordLoadingResults(Set<AssetImportObjectEnhanced> objsToLoad)
            throws DataAccessException, ServiceException {
        // Delegates to the per-object overload for each member.
        for (AssetImportObjectEnhanced aio : objsToLoad) {
            recordLoadingResults(aio);
        }
    }

  /**
   * Records the matching result of an import object, once per object.
   *
   * @param aio
   * 		import object to be matched to repository
   */
  private void recordLoadingResults(
    AssetImportObjectEnhanced aio
  ) throws DataAccessException, ServiceException {
    // Each object is recorded only once even though traversal reaches it many times. The list
    // lookup is linear, so the cost grows with the number of objects already recorded.
    if (objectsToMerge_.contains(aio)) {
      return;
    }
    objectsToMerge_.add(aio);
    String repositoryRid = aio.getMatchingRid();
    if (repositoryRid == null) {
      repositoryRid = aio.getImportRid();
      recordNoMatch(aio);
    } else {
      someObjectsMatched_ = true;
      matchedObjects_.add(aio);
      // An import object of type STUB whose match is not type REAL stays unresolved. An import object of
      // type REAL whose match is type STUB resolves that link point. Any other pairing only counts as
      // matched.
      if (aio.getImportObjectType() == AssetImportObjectEnhanced.STUB
        && aio.getMatchingObjectType() != AssetImportObjectEnhanced.REAL) {
        recordUnresolvedLinkPoint(aio);
        oldUnresolvedLinkPointCount_++;
      } else if (aio.getImportObjectType() == AssetImportObjectEnhanced.REAL
        && aio.getMatchingObjectType() == AssetImportObjectEnhanced.STUB) {
        // A resolved link point is also added to createdObjects_, so it is saved in merge like an
        // unmatched object.
        recordResolvedLinkPoint(aio);
        resolvedLinkPointCount_++;
      }
      // This check is independent of the type checks above, so a matched object can land both here
      // and in one of the link point lists.
      if (aio.getMatchingXMetaLinkPoint() != null) {
        matchedLinkPoints_.add(aio);
      }
    }
    // Unmatched objects are keyed by their own import RID, so the map holds exactly one entry per
    // recorded object whether or not it matched.
    repositoryObjects_.put(repositoryRid, aio);
  }

  /**
   * Adds the unmatched import objects to appropriate list to track all objects
   * that will be created in repository as well as unresolved links among them.
   *
   * @param aio
   * 		import object to be matched to repository
   */
  private void recordNoMatch(
    AssetImportObjectEnhanced aio
  ) throws DataAccessException, ServiceException {
    unmatchedObjects_.add(aio);
    // Only type REAL objects are created as new objects. Every other unmatched type is treated as an
    // unresolved link point.
    if (aio.getImportObjectType() == AssetImportObjectEnhanced.REAL) {
      createdObjects_.add(aio);
    } else {
      unresolvedLinkPoints_.add(aio);
      newUnresolvedLinkPointCount_++;
      EClass eClass = aio.getImportObject().eClass();
      if (AssetUtils.containsClassOrSuperClass(excludeLinkPointClasses_, eClass)) {
        candidatesForNoImport_.add(aio);
      }
      // Each unresolved link point raises exactly one of the two flags, depending on its format.
      if (isUseExternalLinkPointFormat(aio)) {
        someStubsToSave_ = true;
      } else {
        someLinkPointsToConvert_ = true;
      }
    }
    ImportObjectMetadata metadata = aio.getObjectMetadata();
    List<MatchData> matches = metadata.getMatches();
    // More than one candidate match is a duplicate identity. It is either logged for diagnostics
    // or reported as an error, but the object is still recorded as unmatched.
    if (matches.size() > 1) {
      if (tolerateDuplicateIdentity_) {
        StringBuilder rids = new StringBuilder();
        for (MatchData match : matches) {
          rids.append(", ");
          rids.append(match.getMatchingRid());
        }
        // Strips the leading separator. For example, matches R1 and R2 build ", R1, R2", which
        // becomes "R1, R2". This is only reached with two or more matches, so the string is never
        // shorter than two characters.
        String duplicateRids = rids.toString().substring(2);
        duplicateIdentityRids_.add(new MatchedPair(aio.getImportRid(), duplicateRids));
      } else {
        DuplicateIdentityException exc = makeDuplicateIdentityException(aio);
        errorStatus_.handleReportableException(exc, identityProvider_);
      }
    }
  }

  /**
   * Records an import link point whose match in repository is not a real object.
   *
   * @param aio
   * 		import link point that was matched in repository
   */
  private void recordUnresolvedLinkPoint(
    AssetImportObjectEnhanced aio
  ) throws DataAccessException {
    unresolvedLinkPoints_.add(aio);
    EClass eClass = aio.getImportObject().eClass();
    if (AssetUtils.containsClassOrSuperClass(excludeLinkPointClasses_, eClass)) {
      candidatesForNoImport_.add(aio);
    }
    if (isUseExternalLinkPointFormat(aio)) {
      someStubsToSave_ = true;
    } else {
      someLinkPointsToConvert_ = true;
    }
  }

  /**
   * Records an import object whose match in repository is a link point.
   *
   * @param aio
   * 		import object that was matched in repository
   */
  private void recordResolvedLinkPoint(
    AssetImportObjectEnhanced aio
  ) throws DataAccessException {
    resolvedLinkPoints_.add(aio);
    createdObjects_.add(aio);
  }

  /**
   * Clears all import matching related data structures.
   */
  private void clearMatchingResults() {
    // Must run before a new matching pass, because objectsToMerge_ otherwise makes
    // recordLoadingResults skip every object seen in an earlier pass.
    someObjectsMatched_ = false;
    someLinkPointsToConvert_ = false;
    someStubsToSave_ = false;
    unmatchedObjects_.clear();
    createdObjects_.clear();
    resolvedLinkPoints_.clear();
    unresolvedLinkPoints_.clear();
    matchedObjects_.clear();
    repositoryObjects_.clear();
    objectsToMerge_.clear();
    resolvedLinkPointCount_ = 0;
    newUnresolvedLinkPointCount_ = 0;
    oldUnresolvedLinkPointCount_ = 0;
  }

  /**
   * Retrieves subtrees of XMeta model object or XMeta model link point to match in repository.
   *
   * @param aio
   * 		import object to be matched to repository
   * @param objsToMatch
   * 		set of objects to look for matching repository objects
   * @param nextObjsToMatch
   * 		set of objects to load in next round
   * @param inverseRefsMap
   * 		map of real object -> reference to real object
   */
  private void loadObjectSubtree(
    AssetImportObjectEnhanced aio,
    Set<AssetImportObjectEnhanced> objsToMatch,
    Set<AssetImportObjectEnhanced> nextObjsToMatch,
    Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap
  ) throws ServiceException, DataAccessException, InvalidUsageException {
    loadReferences(aio, objsToMatch, nextObjsToMatch, inverseRefsMap);
    // Only type REAL objects pull in the objects that refer to them.
    if (aio.getImportObjectType() == AssetImportObjectEnhanced.REAL) {
      loadInverseReferences(aio, nextObjsToMatch, inverseRefsMap);
    }
  }

  /**
   * Puts the values of each reference whose merge uses import data in the next round.
   *
   * @param aio
   * 		import object to be matched to repository
   * @param objsToMatch
   * 		set of objects to look for matching repository objects
   * @param nextObjsToMatch
   * 		set of objects to load in next round
   * @param inverseRefsMap
   * 		map of real object -> reference to real object
   */
  private void loadReferences(
    AssetImportObjectEnhanced aio,
    Set<AssetImportObjectEnhanced> objsToMatch,
    Set<AssetImportObjectEnhanced> nextObjsToMatch,
    Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap
  ) throws InvalidUsageException, DataAccessException, ServiceException {
    EObject importObject = aio.getImportObject();
    EObject reposObject = aio.getMatchingObject();
    int importObjectType = aio.getImportObjectType();
    int reposObjectType = aio.getMatchingObjectType();
    EClass eClass = importObject.eClass();
    // A type REAL import object with no type REAL match in repository becomes a pruning candidate only
    // if its exact class has an entry in autoDeleteClasses_.
    if (importObjectType == AssetImportObjectEnhanced.REAL
      && (reposObject == null || reposObjectType != AssetImportObjectEnhanced.REAL)
      && autoDeleteClasses_.get(eClass) != null) {
      candidatesForNoImport_.add(aio);
    }
    Iterator<EReference> iter = null;
    // Type REAL objects walk every reference of their class. Other objects walk only the references
    // that have second-pass closure rules.
    if (importObjectType == AssetImportObjectEnhanced.REAL) {
      iter = eClass.getEAllReferences().iterator();
    } else {
      Map<EReference, ClosureAction> secondPassRules =
          secondPassClosureHelper_.getForwardReferenceRules(importObject, false);
      iter = secondPassRules.keySet().iterator();
    }
    closureHelper_.getForwardReferenceRules(importObject, false);
    while (iter.hasNext()) {
      EReference ref = iter.next();
      List<EObject> importValues = AssetUtils.getValues(importObject, ref);
      // An empty import value never schedules anything, whatever the repository holds.
      if (importValues.size() == 0) {
        continue;
      }
      List<EObject> reposValues = null;
      if (reposObject == null) {
        // With no match, the merge rule compares import values against an empty list.
        reposValues = new ArrayList<EObject>();
      } else {
        reposValues = AssetUtils.getValues(reposObject, ref);
      }
      MergeAction mergeAction = getReferenceMergeAction(eClass, ref, false, importObjectType, reposObjectType);
      boolean[] analysis = applyMergeRule(mergeAction, importValues, reposValues);
      // Only the first element of the analysis decides whether referenced objects are loaded in
      // the next round.
      boolean useImportData = analysis[0];
      if (useImportData) {
        putReferenceValuesInNextRound(aio, ref, importValues, nextObjsToMatch);
      }
    }
  }

  /**
   * Stores values of specified reference to next round set for retrieval by RID.
   *
   * @param aio
   * 		import object to be matched to repository
   * @param ref
   * 		reference whose values are put in next round
   * @param importValues
   * 		values of specified reference in import graph object
   * @param nextObjsToMatch
   * 		set of objects to load in next round
   */
  private void putReferenceValuesInNextRound(
    AssetImportObjectEnhanced aio,
    EReference ref,
    List<EObject> importValues,
    Set<AssetImportObjectEnhanced> nextObjsToMatch
  ) throws InvalidUsageException, DataAccessException, ServiceException {
    if (logger_.isLoggable(Level.FINE) && importValues.size() > 0) {
      EClass eClass = aio.getImportObject().eClass();
      String rid = aio.getExportRid() == null ? aio.getImportRid() : aio.getExportRid();
      logger_.fine("Adding values of reference '" + ref.getName() + "' of " + eClass.getName() + " " + rid
          + " to next round.");
    }
    for (EObject importValue : importValues) {
      String importRid = AssetUtils.getEObjectId(importValue);
      // Every value of a walked reference must be registered in importObjects_; a value missing
      // there fails on the next line.
      AssetImportObjectEnhanced valueAio = importObjects_.get(importRid);
      String reportRid = valueAio.getExportRid() == null ? valueAio.getImportRid() : valueAio.getExportRid();
      // Objects whose subtree is already matched are not scheduled again, which keeps rounds from
      // reloading the same objects.
      if (valueAio.isSubTreeMatched()) {
        if (logger_.isLoggable(Level.FINE)) {
          logger_.fine("Already loaded " + importValue.eClass().getName() + " " + reportRid);
        }
        continue;
      }
      if (logger_.isLoggable(Level.FINE)) {
        logger_.fine("Will load " + importValue.eClass().getName() + " " + reportRid + " in next round.");
      }
      nextObjsToMatch.add(valueAio);
    }
  }

  /**
   * Loads all import objects for which the specified import object appears in any reference value.
   *
   * @param aio
   * 		import object to be matched to repository
   * @param nextObjsToMatch
   * 		set of objects to load later in run
   * @param inverseRefsMap
   * 		map of real object -> reference to real object
   */
  private void loadInverseReferences(
    AssetImportObjectEnhanced aio,
    Set<AssetImportObjectEnhanced> nextObjsToMatch,
    Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap
  ) throws ServiceException {
    EObject targetImportObj = aio.getImportObject();
    EClass eClass = targetImportObj.eClass();
    Map<EReference, List<EObject>> inverseRefs = inverseRefsMap.get(targetImportObj);
    // An object that nothing refers to has no entry in the map.
    if (inverseRefs == null) {
      return;
    }
    for (Map.Entry<EReference, List<EObject>> entry : inverseRefs.entrySet()) {
      EReference ref = entry.getKey();
      List<EObject> sourceObjects = entry.getValue();
      if (logger_.isLoggable(Level.FINE) && sourceObjects.size() > 0) {
        String reportRid = aio.getExportRid() == null ? aio.getImportRid() : aio.getExportRid();
        logger_.fine("Adding values of reference '" + ref.getName() + "' to " + eClass.getName() + " " + reportRid
            + " to next round.");
      }
      for (EObject sourceImportObj : sourceObjects) {
        String sourceImportRid = AssetUtils.getEObjectId(sourceImportObj);
        AssetImportObjectEnhanced sourceAio = importObjects_.get(sourceImportRid);
        // Same skip as for forward references, so referring objects already visited are not
        // reloaded.
        if (sourceAio.isSubTreeMatched()) {
          if (logger_.isLoggable(Level.FINE)) {
            String reportRid = sourceAio.getExportRid() == null ? sourceAio.getImportRid() : sourceAio.getExportRid();
            logger_.fine("Already loaded " + sourceImportObj.eClass().getName() + " " + reportRid);
          }
          continue;
        }
        if (logger_.isLoggable(Level.FINE)) {
          String reportRid = sourceAio.getExportRid() == null ? sourceAio.getImportRid() : sourceAio.getExportRid();
          logger_.fine("Will load " + sourceImportObj.eClass().getName() + " " + reportRid + " in next round.");
        }
        nextObjsToMatch.add(sourceAio);
      }
    }
  }

  /**
   * Loads the objects to delete by RID and marks those found in repository for
   * delete, after unsetting references to them. RIDs not found are recorded.
   *
   * @param oneWayReferenceMap
   * 		map of real object -> reference to real object
   */
  private void deleteObjects(
    Map<EObject, Map<EReference, List<EObject>>> oneWayReferenceMap
  ) throws InvalidUsageException, DataAccessException, ServiceException {
    List<String> ridsNotFound = new ArrayList<String>();
    List<EObject> objectsFound = new ArrayList<EObject>();
    String baseNsUri = "http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore";
    // With nothing to delete, no query is made and no missing RIDs are processed.
    if (objectsToDelete_.size() > 0) {
      logger_.fine("Querying by RID for " + objectsToDelete_.size() + " objects to delete.");
      int ix = 0;
      int matchedCount = 0;
      List<EObject> resultObjs = null;
      try {
        resultObjs = sandboxClient_.loadEObjectsByRid(objectsToDelete_, baseNsUri, LoadObjectsByRidOptions.ROOT_ONLY);
      } catch (InvalidRIDException e) {
        // A malformed RID is reported as a parameter error of the import rather than a repository
        // error.
        throw new InvalidParameterException("Invalid RID encountered.", e);
      }
      for (EObject eObject : resultObjs) {
        // Relies on the result list matching objectsToDelete_ in order and length, with null in
        // place of each RID that has no object.
        String rid = objectsToDelete_.get(ix);
        if (eObject == null) {
          ridsNotFound.add(rid);
        } else {
          matchedCount++;
          objectsFound.add(eObject);
          // References to the object are unset before it is marked for delete, so no remaining
          // object points at a deleted one.
          unsetRefsToObjectToPrune(eObject, oneWayReferenceMap);
        }
        ix++;
      }
      logger_.fine("Found " + matchedCount + " objects to delete.");
      if (objectsFound.size() > 0) {
        sandboxClient_.markForDelete(objectsFound);
      }
      // This is called even when every RID was found, with an empty list.
      processMissingObjectsToDelete(ridsNotFound);
    }
  }

  /**
   * Queries repository for EClasses with specified RIDs to record results for diagnostic.
   *
   * @param ridsNotFound
   * 		objects with no matching RID found in repository
   */
  private void processMissingObjectsToDelete(
    List<String> ridsNotFound
  ) throws InvalidUsageException, DataAccessException, ServiceException {
    Map<String, EClass> classInfo = sandboxClient_.getClassInfoByRid(ridsNotFound);
    for (Map.Entry<String, EClass> entry : classInfo.entrySet()) {
      String missingRid = entry.getKey();
      EClass eClass = entry.getValue();
      String className = null;
      // A null class means the repository does not know the RID at all.
      if (eClass != null) {
        className = eClass.getName();
      } else {
        className = "invalid RID";
      }
      if (logger_.isLoggable(Level.WARNING)) {
        logger_.warning("Expected object for " + className + " " + missingRid + " was not found.");
      }
      // There is no import object for a missing delete target, so the import side of the pair is
      // null.
      missingMatchRids_.add(new MatchedPair(null, missingRid));
    }
  }

  /**
   * Creates Java stubs for link points that have no matching object yet.
   *
   * @param linkPoints
   * 		link points to be converted to Java stubs
   */
  private void convertLinkPoints(
    Collection<AssetImportObjectEnhanced> linkPoints
  ) throws InvalidUsageException, ServiceException, DataAccessException {
    for (AssetImportObjectEnhanced aio : linkPoints) {
      EObject stub = aio.getMatchingObject();
      // A link point that already has a matching object is left as is, so converting twice creates
      // no second stub.
      if (stub == null) {
        XMetaLinkPoint lp = aio.getMatchingXMetaLinkPoint();
        stub = linkPointHelper_.makeStubObject(lp, false);
        // The stub becomes the match with type STUB, so later passes treat it as a link point match.
        aio.setMatchingObject(stub, AssetImportObjectEnhanced.STUB);
      }
    }
  }

  /**
   * Revisits the subtrees of the seed objects that are still imported after
   * the input graph was pruned.
   *
   * @param noImportObjects
   * 		objects that may not be imported
   * @param inverseRefsMap
   * 		map of real object -> reference to real object
   */
  private void revisitImportedObjectGraph(
    Collection<AssetImportObjectEnhanced> noImportObjects,
    Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap
  ) throws ServiceException, DataAccessException, InvalidUsageException {
    logger_.fine("Revisiting import objects after input graph was pruned.");
    // Seeds excluded from import are skipped. Objects reachable only through them are therefore
    // not revisited.
    for (String rid : seedRids_) {
      AssetImportObjectEnhanced aio = importObjects_.get(rid);
      if (noImportObjects.contains(aio)) {
        continue;
      }
      revisitObjectSubtree(aio, inverseRefsMap);
    }
  }

  /**
   * Revisits all references in specified subtree of model objects/link points
   * using import graph, recording the loading results of each object once.
   *
   * @param rootAio
   * 		root import object of the subtree
   * @param inverseRefsMap
   * 		map of real object -> reference to real object
   */
  private void revisitObjectSubtree(
    AssetImportObjectEnhanced rootAio,
    Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap
  ) throws ServiceException, DataAccessException {
    HashSet<AssetImportObjectEnhanced> objectsToBeRevisited = new HashSet<AssetImportObjectEnhanced>();
    objectsToBeRevisited.add(rootAio);
    while (objectsToBeRevisited.size() > 0) {
      // The work set is unordered, so objects are visited in no fixed order. Taking an element out
      // before processing lets the loop end once no new objects are added.
      AssetImportObjectEnhanced aio = objectsToBeRevisited.iterator().next();
      objectsToBeRevisited.remove(aio);
      // An object can be added again after it was visited, through another reference or a cycle.
      // The flag stops it from being recorded twice.
      if (aio.isSubTreeMatched()) {
        EObject eObject = aio.getImportObject();
        String name = "";
        if (eObject instanceof MainObject) {
          name = ((MainObject) eObject).getName();
        }
        if (logger_.isLoggable(Level.FINE)) {
          EClass eClass = eObject.eClass();
          logger_.fine(name + " " + eClass.getName() + " " + aio.getImportRid() + " subtree already revisited.");
        }
        continue;
      }
      // The flag is set before the references are followed, so a cycle back to this object ends at
      // the check above.
      aio.setSubTreeMatched(true);
      recordLoadingResults(aio);
      ArrayList<AssetImportObjectEnhanced> referencedObjects = revisitReferences(aio, inverseRefsMap);
      objectsToBeRevisited.addAll(referencedObjects);
      if (aio.getImportObjectType() == AssetImportObjectEnhanced.REAL) {
        revisitInverseReferences(aio, inverseRefsMap);
      }
    }
  }

  /**
   * Creates new objects for import model objects and link points that were not
   * found in repository.
   */
  private void processUnmatchedObjects() throws ServiceException, InvalidUsageException, DataAccessException {
    if (logger_.isLoggable(Level.FINE)) {
      logger_.fine(unmatchedObjects_.size() + " objects were not matched.");
      if (!someObjectsMatched_) {
        logger_.fine("All import objects marked for save.");
      }
    }
    for (AssetImportObjectEnhanced aio : unmatchedObjects_) {
      EClass eClass = aio.getImportObject().eClass();
      int importObjectType = aio.getImportObjectType();
      String importRid = aio.getImportRid();
      EObject reposObject = null;
      // This choice is made once for all objects. If any object matched, every unmatched object
      // gets a fresh copy.
      if (!someObjectsMatched_) {
        /*
         * When none of import objects match repository, the import objects
         * themselves are saved.
         */
        reposObject = aio.getImportObject();
        // Locks are only collected when the import objects themselves are saved, and only for type
        // 1 objects.
        if (acquireLocks_ && aio.getImportObjectType() == AssetImportObjectEnhanced.REAL) {
          objectsToLock_.add(aio);
        }
      } else {
        /*
         * Unmatched objects will be created in repository with original RID
         * and set as the match of the import object.
         */
        reposObject = EcoreUtil.create(eClass);
        // The copy keeps the import RID, so repositoryObjects_ and newObjectRids_ still find it
        // under the same key.
        RIDUtils.assignRidToEObject(importRid, reposObject);
        aio.setMatchingObject(reposObject, AssetImportObjectEnhanced.NEW);
      }
      // The tracker is attached in both branches, so changes to new objects are seen in merge.
      reposObject.eAdapters().add(changeTracker_);
      if (importObjectType == AssetImportObjectEnhanced.REAL) {
        newObjectRids_.add(importRid);
        newObjects_.add(reposObject);
        // Created matches are recorded only for a real import without errors, so previews and
        // failed imports report none.
        if (!errorStatus_.hasProblems() && !previewOnly_) {
          ImportObjectMetadata metadata = aio.getObjectMetadata();
          MatchData newMatch = new MatchData(importRid, null);
          createdMatches_.put(newMatch, metadata);
        }
        if (someObjectsMatched_ && logger_.isLoggable(Level.FINE)) {
          logger_.fine("A copy of " + eClass.getName() + " : " + aio.getExportRid() + " will be saved.");
        }
      }
    }
  }

  /**
   * Merges all import objects to be merged, in reverse order of recording.
   * Each import object is merged exactly once.
   *
   * @param inverseRefsMap
   * 		map of real object -> reference to real object
   */
  private void mergeObjects(
    Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap
  ) throws ServiceException, DataAccessException, InvalidUsageException {
    logger_.fine("Merging import objects.");
    // Walks backwards. Objects recorded later, such as those reached through references, are
    // merged before the objects recorded earlier that led to them.
    for (int i = objectsToMerge_.size(); i > 0; i--) {
      AssetImportObjectEnhanced aio = objectsToMerge_.get(i - 1);
      mergeObject(aio, inverseRefsMap);
    }
  }


	/**
	 * This function handles the merging of objects and their associated references, both internal
	 * external. As each node in the import model is visited, the child objects of that node are
	 * dynamically processed according to the merge rules.  
	 * 
	 * @param aio
	 * @param inverseRefsMap
	 * @throws ServiceException
	 * @throws DataAccessException
	 * @throws InvalidUsageException
	 */
	private void mergeObject(AssetImportObjectEnhanced aio, Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap) throws ServiceException, DataAccessException, InvalidUsageException {
		// A repeat merge is only logged as severe; the flag is set and the merge runs again
		// anyway.
		if (aio.isObjectMerged()) {
			EObject importObject = aio.getImportObject();
			String rid = aio.getExportRid() == null ? aio.getImportRid() : aio.getExportRid();
			logger_.severe(importObject.eClass().getName() + " <" + rid + "> was already merged. Should never happen.");
		}
		aio.setObjectMerged(true);
		
		if (logger_.isLoggable(Level.FINE)) {
			EObject importObject_ = aio.getImportObject();
			String reportRid_ = aio.getExportRid() == null ? aio.getImportRid() : aio.getExportRid();
			boolean isNew_ = aio.getMatchingObjectType() == AssetImportObjectEnhanced.NEW;
			String operation = isNew_ ? "Copying " : "Merging ";
			logger_.fine(operation + importObject_.eClass().getName() + " : " + reportRid_);
		}
		
		// Computed once and passed to both the attribute and the reference merge, so they agree on
		// how the matching object is stored.
		boolean storeAsLinkPoint = aio.getImportObjectType() == AssetImportObjectEnhanced.STUB
				&& aio.getMatchingObjectType() != AssetImportObjectEnhanced.REAL
				&& ! isUseExternalLinkPointFormat(aio);
			
		// If existing object is a NODE we need to merge the attributes and references. If the
		// imported object is also a NODE we also need to revisit and merge the inverse references 
		// because the other end of the relationship could be out of our scope.
		//
		// If the imported object is new (does not exist in repository) but the existing object is a
		// NODE or LINK_POINT then we need to set the attributes and references.  
		//
		if (aio.getImportObjectType() == AssetImportObjectEnhanced.REAL) {
			// Only objects of import type REAL are queued for locking. objectsToLock_ must be
			// initialized whenever acquireLocks_ is true.
			if (acquireLocks_) {
				objectsToLock_.add(aio);
			}
			mergeAttributes(aio, storeAsLinkPoint);
			mergeReferences(aio, storeAsLinkPoint);
			// Inverse references are merged only for import type REAL.
			mergeInverseReferences(aio, inverseRefsMap);
		} else if (aio.getMatchingObjectType() == AssetImportObjectEnhanced.NEW) {
			mergeAttributes(aio, storeAsLinkPoint);
			mergeReferences(aio, storeAsLinkPoint);
		}
	}


	/**
	 * Get the list of object values for a given attribute. If attribute is 'many' then
	 * the list is the value set, otherwise the list is either empty or a one-element list.
	 * The caller MUST NOT modify the returned list because it may be actual list of current 
	 * attribute values or may be an unmodifiable list.
	 * 
	 * @param eobj object to extract values from
	 * @param attr attribute to retrieve values for
	 * @return list containing current values of attribute
	 */
	private static List<Object> getAttributeValues(EObject eobj, EAttribute attr) {
		// For a many-valued attribute this is the live value list from eGet, so it must not be
		// modified.
		if (attr.isMany()) {
			return (List)eobj.eGet(attr);
		}
		Object value = eobj.eGet(attr);
		List<Object> l = new ArrayList<Object>(1);
		// Null-equivalent single values give an empty list, so the size() == 0 tests in the merge
		// rules treat them as unset.
		if (! AssetUtils.isNullEquivalent(value)) {
			l.add(value);
		}
		return l;
	}
	
	
	/**
	 * This function performs attribute merges. Both the 'import' object and the existing object
	 * are extracted from the supplied active import object (aio) structure. The attributes of
	 * the import object that are not base (skipped) are analyzed against merge rules. If the merge
	 * rule specifies that the import value should be used, then the existing attribute value is 
	 * either combined with or replaced by the import value.
	 *  
	 * @param aio
	 * @param storeAsLinkPoint
	 * @return true if any attribute was changed
	 * @throws InvalidUsageException 
	 * @throws DataAccessException 
	 * @throws ServiceException 
	 */
	private boolean mergeAttributes(AssetImportObjectEnhanced aio, boolean storeAsLinkPoint) throws InvalidUsageException, DataAccessException, ServiceException {
		boolean changed = false;
		
		EClass xmroClass = XMetaBasePackage.eINSTANCE.getXMetaRepositoryObject();		
		EObject importObject = aio.getImportObject();
		EObject reposObject  = aio.getMatchingObject();
		int importObjectType = aio.getImportObjectType();
		int reposObjectType  = aio.getMatchingObjectType();
		EClass eClass = importObject.eClass();
		
		for (EAttribute attr : eClass.getEAllAttributes()) {
			boolean attrChanged = false;
			// Attributes declared on the repository object class, or flagged as base, are skipped
			// here.
			if (attr.eContainer().equals(xmroClass) || XMetaUtils.isBaseAttribute(attr)) {
				// Skip all base attributes as they are handled separately.
				continue;
			}
			
			MergeAction mergeAction = getAttributeMergeAction(eClass, attr, importObjectType, reposObjectType);
			List<Object> importValues = getAttributeValues(importObject, attr);
			List<Object> reposValues  = getAttributeValues(reposObject,  attr);
			
			// Boolean flags indicating whether import or existing data will be used
			boolean useImportData = false;
			boolean useExistingData = false;
			
			// Actions 4 and 5 decide by emptiness. With action 4 and import values [], existing
			// data is kept. With action 5 and repository values ["a"], existing data is kept. Any
			// other value leaves both flags false, and the attribute is not touched.
			switch(mergeAction.getValue()) {
			case MergeAction.IMPORTED_DATA_VALUE:
				useImportData = true;
				break;
			case MergeAction.EXISTING_DATA_VALUE:
				useExistingData = true;
				break;
			case MergeAction.COMBINED_DATA_VALUE:
				useImportData = true;
				useExistingData = true;
				break;
			case MergeAction.IMPORTED_DATA_IF_NOT_NULL_VALUE:
				if (importValues.size() == 0) useExistingData = true;
				else useImportData = true;
				break;
			case MergeAction.EXISTING_DATA_IF_NOT_NULL_VALUE:
				if (reposValues.size() == 0) useImportData = true;
				else useExistingData = true;
				break;
			}
			
			// For each attribute we will set its value only if we have already determined
			// that we need to combine both new and existing values. In other words when
			// imported value will be used by itself we do not need to clean up existing
			// value because it will be completely overriden by imported value.
			boolean wasLinkPoint = aio.getMatchingXMetaLinkPoint() != null;
			if (useImportData && useExistingData) {
				attrChanged = setAttributeValues(importValues, reposValues, reposObject, attr, true, wasLinkPoint, storeAsLinkPoint);
			} else if (useImportData && ! useExistingData) {
				attrChanged = setAttributeValues(importValues, reposValues, reposObject, attr, false, wasLinkPoint, storeAsLinkPoint);
			}

			// attrChanged is computed before this line, so the short-circuit OR never skips a
			// setAttributeValues call; it only accumulates the result.
			changed = changed || attrChanged;
		}

		return changed;
	}

	
	private MergeAction getAttributeMergeAction(EClass eClass, EAttribute attr, int importObjectType, int reposObjectType) throws DataAccessException, ServiceException {		
		MergeAction mergeAction = null;
		// Repository types NEW and UNKNOWN bypass the merge rules entirely, so mergeHelper_ is not
		// consulted for them.
		if (reposObjectType == AssetImportObjectEnhanced.NEW || reposObjectType == AssetImportObjectEnhanced.UNKNOWN) {
			// If existing object is not found then we will import the whole subtree
			mergeAction = MergeAction.IMPORTED_DATA;
		} else {
			mergeAction = mergeHelper_.getAttributeMergeRule(eClass, attr);
			
			// We will import attributes of a LINK_POINT only if they are set
			if (mergeAction.equals(MergeAction.IMPORTED_DATA) && importObjectType == AssetImportObjectEnhanced.STUB) {
				mergeAction = MergeAction.IMPORTED_DATA_IF_NOT_NULL;
			}
			
			// If existing object is a LINK_POINT then it may need to be updated with some of its properties
			if (mergeAction.equals(MergeAction.EXISTING_DATA) && reposObjectType == AssetImportObjectEnhanced.STUB) {
				mergeAction = MergeAction.EXISTING_DATA_IF_NOT_NULL;
			}
		}
		return mergeAction;
	}


	/**
	 * This function handles the merging of references from the supplied (imported) object to the
	 * reposObject object. The references of the supplied object are analyzed according to the merge
	 * rules, which decide whether the import values, the existing values or both are used.
	 * 
	 * @param aio
	 * @param storeAsLinkPoint
	 * @return true if any reference was changed
	 * @throws InvalidUsageException 
	 * @throws DataAccessException 
	 * @throws ServiceException 
	 */
	private boolean mergeReferences(AssetImportObjectEnhanced aio, boolean storeAsLinkPoint) throws InvalidUsageException, DataAccessException, ServiceException {
		boolean changed = false;
		
		EObject importObject = aio.getImportObject();
		EObject reposObject =  aio.getMatchingObject();
		int importObjectType = aio.getImportObjectType();
		int reposObjectType =  aio.getMatchingObjectType();
		boolean wasLinkPoint = aio.getMatchingXMetaLinkPoint() != null;
		EClass eClass = importObject.eClass();

		Iterator<EReference> iter = null;

		// Import type REAL walks every reference of its class. Other types walk only the references
		// that the second-pass helper returns rules for.
		if (importObjectType == AssetImportObjectEnhanced.REAL) {
			iter = eClass.getEAllReferences().iterator();
		} else {
			// Use only those references that were originally matched on second pass
			Map<EReference,ClosureAction> secondPassRules = secondPassClosureHelper_.getForwardReferenceRules(importObject, false);
			iter = secondPassRules.keySet().iterator();
		}

		// These rules come from the first-pass closure helper, even when the iteration keys come
		// from the second pass.
		Map<EReference,ClosureAction> fwdRefRules = closureHelper_.getForwardReferenceRules(importObject, false);
		
		while (iter.hasNext()) {
			EReference ref = iter.next();
			ClosureAction closureAction = fwdRefRules.get(ref);
			boolean refChanged = false;
			List<EObject> importValues = AssetUtils.getValues(importObject, ref);
			List<EObject> reposValues = AssetUtils.getValues(reposObject, ref);

			// These new value could be the replacements for importValues
			List<EObject> matchedImportValues = new ArrayList<EObject>(importValues.size());
			
			MergeAction mergeAction = getReferenceMergeAction(eClass, ref, false, importObjectType, reposObjectType);
			if (logger_.isLoggable(Level.FINE)
					&& (importValues.size() > 0 || reposValues.size() > 0)) {
				logger_.fine("Reference '" + ref.getName() + "' has merge action " + mergeAction);
			}

			// Apply the rule and get the indicator for combine flags
			boolean[] analysis = applyMergeRule(mergeAction, importValues, reposValues);
			boolean useImportData = analysis[0];
			boolean useExistingData = analysis[1];			
			
			// An EXCLUDE closure action overrides a merge rule that picked imported data, so
			// existing values are kept alongside the imported ones. Every reference iterated above
			// must have an entry in fwdRefRules, because closureAction is dereferenced here.
			if (closureAction.equals(ClosureAction.EXCLUDE) && useImportData) {
				// This overrides the merge rule, i.e. it should combine new and existing values
				useExistingData = true;

				if (logger_.isLoggable(Level.FINE)) {
					logger_.fine("Reference '" + ref.getName()
							+ "' was excluded in export data. "
							+ "Imported and existing values will be combined.");
				}
			}
			
			// If using imported data we need to replace imported objects with
			// corresponding values existing in repository
			if (useImportData) {
				Iterator<EObject> importIter = importValues.iterator();
				while (importIter.hasNext()) {
					EObject importValue = importIter.next();
					String importRid = AssetUtils.getEObjectId(importValue);
					// Every imported value must be keyed in importObjects_ by its id. Matching
					// objects are added in the same order as the imported values.
					AssetImportObjectEnhanced valueAio = importObjects_.get(importRid);
					matchedImportValues.add(valueAio.getMatchingObject());
				}
			}
	
			// For each reference we set it to an empty list or replace it with new values
			// only when we need to combine new values with existing ones. When imported
			// value will be used by itself we do not need to clean up existing value because
			// it will be completely overriden by imported value.
			
			if (useExistingData) {
				// If using existing value we need to convert XMLProxies into real objects
				inflateProxies(reposValues, closureAction);
			}
			
			if (useImportData && useExistingData) {
				// This is an update in place because we merge imported and existing values
				refChanged = setReferenceValues(matchedImportValues, reposValues, reposObject, ref, true, wasLinkPoint, storeAsLinkPoint);
			} else if (useImportData && ! useExistingData) {
				// This is a replacement where we override all existing values
				refChanged = setReferenceValues(matchedImportValues, reposValues, reposObject, ref, false, wasLinkPoint, storeAsLinkPoint);
			} else if (! useImportData && useExistingData && wasLinkPoint && ! storeAsLinkPoint) {
				trackChangedContainers(reposValues, ref);
			}
			
			// refChanged is already computed, so the short-circuit OR skips no work.
			changed = changed || refChanged;
		}

		return changed;
	}
	
	
	private MergeAction getReferenceMergeAction(EClass eClass, EReference ref, boolean isInverseRef, int importObjectType, int reposObjectType) throws DataAccessException, ServiceException {		
		MergeAction mergeAction = null;

		// If existing object is not found then we will import the whole subtree
		if (reposObjectType == AssetImportObjectEnhanced.NEW || reposObjectType == AssetImportObjectEnhanced.UNKNOWN) {
			mergeAction = MergeAction.IMPORTED_DATA;
		} else {
			if (isInverseRef) {
				mergeAction = mergeHelper_.getInverseReferenceMergeRule(eClass, ref);
			} else {
				mergeAction = mergeHelper_.getReferenceMergeRule(eClass, ref);
			}
			
			// We will import reference of a LINK_POINT only if it is set. If reference
			// is multi-valued then explicit COMBINED flag will do the trick.
			if (mergeAction.equals(MergeAction.IMPORTED_DATA) && importObjectType == AssetImportObjectEnhanced.STUB) {
				// A many-valued reference is combined so imported additions keep the existing
				// entries. A single-valued reference takes the imported value only when it is set.
				if (ref.isMany()) {
					mergeAction = MergeAction.COMBINED_DATA;
				} else {
					mergeAction = MergeAction.IMPORTED_DATA_IF_NOT_NULL;
				}
			}

			// If existing object is a LINK_POINT then it may need to be updated with some of its properties
			if (mergeAction.equals(MergeAction.EXISTING_DATA) && reposObjectType == AssetImportObjectEnhanced.STUB) {
				if (ref.isMany()) {
					mergeAction = MergeAction.COMBINED_DATA;
				} else {
					mergeAction = MergeAction.EXISTING_DATA_IF_NOT_NULL;
				}
			}
		}
		return mergeAction;
	}

	
	// Returns the flags {useImportData, useExistingData} for the given merge action.
	//
	// 'someValuesMayNotBeUsed_' flag indicates whether imported value list can contain some elements that will
	// not be used in values list assigned to a reference. It is set for EXISTING_DATA and EXISTING_DATA_IF_NOT_NULL
	// and never reset here.
	 
	private boolean[] applyMergeRule(MergeAction mergeAction, List<EObject> importValues, List<EObject> reposValues) {
		boolean useImportData = false;
		boolean useExistingData = false;
		switch(mergeAction.getValue()) {
		case MergeAction.IMPORTED_DATA_VALUE:
			useImportData = true;
			break;
		case MergeAction.EXISTING_DATA_VALUE:
			useExistingData = true;
			// Once set, someValuesMayNotBeUsed_ stays true for the rest of this instance's use.
			someValuesMayNotBeUsed_ = true;
			break;
		case MergeAction.COMBINED_DATA_VALUE:
			useImportData = true;
			useExistingData = true;
			break;
		case MergeAction.IMPORTED_DATA_IF_NOT_NULL_VALUE:
			if (importValues.size() == 0) {
				useExistingData = true;
			} else {
				useImportData = true;
			}
			break;
		case MergeAction.EXISTING_DATA_IF_NOT_NULL_VALUE:
			if (reposValues.size() == 0) {
				useImportData = true;
			} else {
				useExistingData = true;
			}
			someValuesMayNotBeUsed_ = true;
			break;
		}	
		
		// If the action matches no case, both flags are false, and callers leave the reference
		// unchanged.
		boolean[] returnValue = {useImportData, useExistingData};
		return returnValue;
	}
	
	
	private ArrayList<AssetImportObjectEnhanced> revisitReferences(AssetImportObjectEnhanced aio, 
																   Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap) throws DataAccessException, ServiceException {
		// This implementation is quirky because we do not know if the referenced objects will be merged with either imported values
		// or with existing values because their corresponding merge rule for reference can produce either.
		
		EObject importObject = aio.getImportObject();
		EObject reposObject  = aio.getMatchingObject();
		int importObjectType = aio.getImportObjectType();
		int reposObjectType =  aio.getMatchingObjectType();
		EClass eClass = importObject.eClass();

		Iterator<EReference> iter = null;

		if (importObjectType == AssetImportObjectEnhanced.REAL) {
			iter = eClass.getEAllReferences().iterator();
		} else {
			// Use only those references that were originally matched or in second pass
			Map<EReference,ClosureAction> secondPassRules = secondPassClosureHelper_.getForwardReferenceRules(importObject, false);
			iter = secondPassRules.keySet().iterator();
		}

		ArrayList<AssetImportObjectEnhanced> referencedObjects = new ArrayList<AssetImportObjectEnhanced>();
		
		while (iter.hasNext()) {
			EReference ref = iter.next();
			List<EObject> importValues = AssetUtils.getValues(importObject, ref);
			// A reference with no imported values has nothing to follow and is skipped before any
			// merge rule is applied.
			if (importValues.size() == 0) {
				continue;
			}
			
			if (logger_.isLoggable(Level.FINE) && importValues.size() > 0) {
				String rid = aio.getExportRid() == null ? aio.getImportRid() : aio.getExportRid();
				logger_.fine("Revisiting reference '" + ref.getName() + "' of " + eClass.getName() + " " + rid);
			}
									
			// Repository values only feed the emptiness check of rule 5; nothing is written while
			// revisiting.
			List<EObject> reposValues = null;
			// With no repository object, an empty list makes the empty-existing branch of rule 5
			// choose imported data.
			if (reposObject == null) {
				// We got to this point only by merging some ancestor object 
				reposValues = new ArrayList<EObject>();
			} else { 
				reposValues = AssetUtils.getValues(reposObject, ref);
			}

			MergeAction mergeAction = getReferenceMergeAction(eClass, ref, false, importObjectType, reposObjectType);
			
			// We only need to know if imported data is being used
			boolean[] analysis = applyMergeRule(mergeAction, importValues, reposValues);
			// Only the import flag is read here; the existing-data flag has no effect on which
			// objects are followed.
			boolean useImportData = analysis[0];
			
			// If using imported data we need to follow imported values
			if (useImportData) {
				Iterator<EObject> importIter = importValues.iterator();
				while (importIter.hasNext()) {
					EObject importValue = importIter.next();
					String importRid = AssetUtils.getEObjectId(importValue);
					AssetImportObjectEnhanced valueAio = importObjects_.get(importRid);
					// A value referenced through several references is added once per occurrence;
					// duplicates are kept.
					referencedObjects.add(valueAio);
				}
			}
		}
		
		return referencedObjects;
	}
	
	
	/**
	 * Merge inverse references of 'to' object of relationship captured by aio.
	 * If reference merge rule for inverse reference specifies import data then
	 * we need to query repository for source objects of the relationship. Query
	 * is simple query for collection of object of the same type as the type of
	 * the owner of the inverse reference, filtered by rid of related object on
	 * the other side of the relationship.
	 * 
	 * @param aio active import object for 'to' of relationship
	 * @param inverseRefsMap map of inverse references
	 * @throws InvalidUsageException
	 * @throws DataAccessException
	 * @throws ServiceException 
	 */
	private void mergeInverseReferences(AssetImportObjectEnhanced aio, Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap) throws InvalidUsageException, DataAccessException, ServiceException {
		EObject targetImportObj = aio.getImportObject();
		EObject targetReposObj  = aio.getMatchingObject();
		// The class is taken from the repository object, so the matching object must be non-null
		// here.
		EClass targetClass = targetReposObj.eClass();
		
		Map<EReference, List<EObject>> inverseRefs = inverseRefsMap.get(targetImportObj);
		if (inverseRefs == null) {
			return;
		}
		
		Iterator<Map.Entry<EReference, List<EObject>>> invRefsIter = inverseRefs.entrySet().iterator();
		while(invRefsIter.hasNext()) {
			Map.Entry<EReference, List<EObject>> entry = invRefsIter.next();
			EReference ref = entry.getKey();
			List<EObject> sourceImportObjects = entry.getValue();
			List<EObject> sourceReposObjs = new ArrayList<EObject>();
			
			MergeAction mergeAction = getReferenceMergeAction(targetClass, ref, true, aio.getImportObjectType(), aio.getMatchingObjectType());
			// The repository is queried for current sources only when imported data may replace
			// existing data and the matching type is 1 or a stub marker is present. Otherwise
			// sourceReposObjs stays empty and nothing is detached.
			if ((mergeAction == MergeAction.IMPORTED_DATA || mergeAction == MergeAction.IMPORTED_DATA_IF_NOT_NULL) &&
				(aio.getMatchingObjectType() == AssetImportObjectEnhanced.REAL || aio.getStubMarker() != null)) {
				// First we need to detach all those objects which are not in import model
				sourceReposObjs = queryForInverseReferences(targetReposObj, ref);
			}
			
			if (logger_.isLoggable(Level.FINE) && (sourceImportObjects.size() > 0 || sourceReposObjs.size() > 0)) {
				logger_.fine("Reference '" + ref.getName() + "' inverse has merge action " + mergeAction);
			}
			
			// By default the inverse side is combined. Only IMPORTED_DATA, or
			// IMPORTED_DATA_IF_NOT_NULL with at least one imported source, replaces it.
			boolean useExistingData = true;
			if (mergeAction == MergeAction.IMPORTED_DATA) {
				useExistingData = false;
			} else if (mergeAction == MergeAction.IMPORTED_DATA_IF_NOT_NULL && sourceImportObjects.size() > 0) {
				useExistingData = false;
			}
			
			// We need to make changes to the other end of the relationship only if not using existing data 
			if (! useExistingData) {
				// First we need to convert import objects to existing objects
				List<EObject> matchedSourceImportValues = new ArrayList<EObject>(sourceImportObjects.size());
				Iterator<EObject> importIter = sourceImportObjects.iterator();
				while (importIter.hasNext()) {
					EObject importValue = importIter.next();
					String importRid = AssetUtils.getEObjectId(importValue);
					AssetImportObjectEnhanced valueAio = importObjects_.get(importRid);
					matchedSourceImportValues.add(valueAio.getMatchingObject());
				}

				// Now we need to remove from repository all those objects that are not in new list
				Iterator<EObject> reposIter = sourceReposObjs.iterator();
				while (reposIter.hasNext()) {
					EObject sourceReposObj = reposIter.next();
					// Membership uses equals on repository objects. A many-valued source drops
					// only the target from its list, while a single-valued source is unset.
					if (! matchedSourceImportValues.contains(sourceReposObj)) {
						// Set reference to null
						logger_.fine("Removing reference from " + sourceReposObj.eClass().getName() + AssetUtils.getEObjectId(sourceReposObj));
						if (ref.isMany()) {
							List<EObject> values = (List<EObject>)sourceReposObj.eGet(ref);
							values.remove(targetReposObj);
						} else {
							sourceReposObj.eUnset(ref);
						}
					}
				}
			}
			
			// Now set all new source objects to refer to the 'to' object
			Iterator<EObject> importIter = sourceImportObjects.iterator();
			while (importIter.hasNext()) {
				EObject sourceImportObj = importIter.next();
				String sourceImportRid = AssetUtils.getEObjectId(sourceImportObj);
				AssetImportObjectEnhanced sourceAio = importObjects_.get(sourceImportRid);
				EObject sourceReposObj = sourceAio.getMatchingObject();
				// Sources of import type REAL are skipped here; mergeReferences walks all of their
				// references.
				if (sourceAio.getImportObjectType() != AssetImportObjectEnhanced.REAL) {
					boolean wasSrcLinkPoint = sourceAio.getMatchingXMetaLinkPoint() != null;
					boolean storeSrcAsLinkPoint = sourceAio.getMatchingObjectType() != AssetImportObjectEnhanced.REAL && ! isUseExternalLinkPointFormat(sourceAio);
								
					List<EObject> reposValues = AssetUtils.getValues(sourceReposObj, ref);
					List<EObject> importValues =  new ArrayList<EObject>();
					// A one-element list is merged with combine set to true, so the target is
					// added without removing the source's other values.
					importValues.add(targetReposObj);
					setReferenceValues(importValues, reposValues, sourceReposObj, ref, true, wasSrcLinkPoint, storeSrcAsLinkPoint);
				}
			}
		}
	}


	private List<EObject> queryForInverseReferences(EObject targetObj, EReference ref) throws ServiceException, DataAccessException {
		// We will be searching for all objects of class that owns reference 'ref' where
		// that reference points to a subject object having a particular lookup rid.

		try {			
			EClass refOwnerClass = ref.getEContainingClass();
			String targetRid = AssetUtils.getEObjectId(targetObj);

			// The query is built from the owner class, the reference name and the target rid. For
			// example, class X, reference r and rid abc give: select src from src in X, trg in
			// src->r where rid(trg) = 'abc'.
			StringBuilder queryBuffer = new StringBuilder("select src from src in ");
			queryBuffer.append(refOwnerClass.getName());
			queryBuffer.append(", trg in src->");
			queryBuffer.append(ref.getName());
			queryBuffer.append(" where rid(trg) = '");
			queryBuffer.append(targetRid);
			queryBuffer.append("'");
			
			String queryString = queryBuffer.toString();
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Executing query: " + queryString);
			}	
			
			// The query is resolved against the namespace URI of the package that owns the
			// reference's class.
			String pkgNsUri = refOwnerClass.getEPackage().getNsURI();
			ObjectQueryOptions oQOptions = new ObjectQueryOptions();
			List<EObject> queryResult = sandboxClient_.executeObjectQuery(queryString, pkgNsUri, oQOptions, null);
		
			return queryResult;
		} catch (InvalidUsageException e) {
			// InvalidUsageException is rethrown as ServiceException, so callers of this method
			// handle only the two declared exception types.
			throw new ServiceException("InvalidUsageException finding stub object rids.", e);
		}
	}

	
	private void revisitInverseReferences(AssetImportObjectEnhanced aio, Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap) throws DataAccessException, ServiceException {
		EObject targetImportObj = aio.getImportObject();
		EClass eClass = targetImportObj.eClass();
				
		Map<EReference, List<EObject>> inverseRefs = inverseRefsMap.get(targetImportObj);
		if (inverseRefs == null) {
			return;
		}		
		
		// Each source object's subtree is revisited with the same inverse map. Every source id
		// must be present in importObjects_.
		for (Map.Entry<EReference, List<EObject>> entry : inverseRefs.entrySet()) {
			EReference ref = entry.getKey();
			List<EObject> sourceObjects = entry.getValue();

			if (logger_.isLoggable(Level.FINE) && sourceObjects.size() > 0) {
				logger_.fine("Revisiting inverse reference '" + ref.getName() + "' to " + eClass.getName() + " " + aio.getImportRid());
			}
			
			for (EObject sourceImportObj : sourceObjects) {				
				String sourceImportRid = AssetUtils.getEObjectId(sourceImportObj);
				AssetImportObjectEnhanced sourceAio = importObjects_.get(sourceImportRid);
				revisitObjectSubtree(sourceAio, inverseRefsMap);
			}
		}
	}
	
	/**
	 * Static class SetFeatureResult encapsulates 2 boolean indicators, one indicating whether the feature
	 * changed, and the other whether the resequence of the feature changed.  If a feature changed (in
	 * its values) then the feature is marked as changed.  If the order did not change, but a value was
	 * added or deleted, or values were added and others removed, the order of the feature did not change
	 * even though the feature itself changed. 
	 *
	 */
	protected static class SetFeatureResult {
		
		/** True if the feature changed overall. */
		private boolean changed_ = false;
		
		/** True if the values order was changed. */
		private boolean reordered_ = false;

		 
		/**
		 * The constructor.
		 * @param changed    True if the feature was changed overall.
		 * @param reordered  True if the values order was changed.
		 */
		public SetFeatureResult(boolean changed, boolean reordered) {
			changed_ = changed;
			reordered_ = reordered;
		}
		
		/**
		 * @return Returns a boolean, where true indicates the feature changed overall, and
		 *         false indicates nothing changed.
		 */
		public boolean isChanged() {
			return changed_;
		}

		/**
		 * @return Returns a boolean, where true indicates the order of the values changed, and false indicates
		 *         the order did not change.
		 */
		public boolean isReordered() {
			return reordered_;
		}
	}

	/**
	 * Fetches proxies that were found.  Since the find process does not return deep objects contained by
	 * these proxies, we must explicitly inflate them.
	 * 
	 * @throws InvalidUsageException Inability to locate the proxies that were found earlier.
	 * @throws ServiceException Error trying to inflate the proxies.
	 */
	private void inflateProxies(List<EObject> eObjects, ClosureAction closureAction) throws InvalidUsageException, DataAccessException, ServiceException {

		// Only proxies are loaded; objects that are not proxies are left as they are. With no
		// proxies, nothing is requested.
		List<String> proxyRids = new ArrayList<String>(eObjects.size());
		for (EObject eObj : eObjects) {
			if (XMetaUtils.isProxy(eObj)) {
				proxyRids.add(AssetUtils.getEObjectId(eObj));
			}
		}

		if (proxyRids.size() > 0) {
			List<EObject> resultObjs = null;
			try {
				String strategyName = null;
				LoadObjectsByRidOptions options = null;
				// INCLUDE loads each proxy together with its contained objects. Any other action
				// loads only the roots.
				if (closureAction.equals(ClosureAction.INCLUDE)) {
					strategyName = "CONTAINMENT_ONLY strategy.";
					options = LoadObjectsByRidOptions.CONTAINMENT_ONLY;
				} else {
					// EXCLUDE or not specified - minimizes the latency
					strategyName = "ROOT_ONLY strategy.";
					options = LoadObjectsByRidOptions.ROOT_ONLY;
				}
				String baseNsUri = "http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore";
				int loadedCount = 0;
				resultObjs = sandboxClient_.loadEObjectsByRid(proxyRids, baseNsUri, options);
				// Every requested proxy must have been loaded
				for (EObject match : resultObjs) {
					if (match == null) {
						String rid = proxyRids.get(loadedCount);
						throw new ServiceException("Error inflating proxies. Did not find proxy " + loadedCount + " with RID: " + rid);
					}
					loadedCount++;
				}

				logger_.fine("Explicitly loaded " + loadedCount + " proxies using " + strategyName);
			} catch (InvalidUsageException e) {
				// Usage errors from the load are rethrown as ServiceException, with the cause
				// kept.
				throw new ServiceException("InvalidUsageException finding objects by rid.", e);
			}
		}
	}
	
	/**
	 * Modify a reference feature accordingly based on the combine parameter. If combine is false, find and delete
	 * any values that are not in the import. If the feature is ordered, try to maintain the import order.
	 * 
	 * @param importValues
	 *            The list of reference values from the imported object.
	 * @param existingValues
	 *            The list of reference values of the found object.
	 * @param existingObj
	 *            The existing EObject containing the reference feature.
	 * @param ref
	 *            The reference which is being modified.
	 * @param combine
	 *            A boolean value of true to keep existing values that are not in the import.
	 * @param wasLinkPoint  True if we are modifying a reference from a link point or to a link point, i.e. used
	 *                      for linkage.
	 * @param storeAsLinkPoint  True if we are doing linkage and the object being modified is merely being stored
	 *                          as a link point object.  In such instances we do not record the objects contained by
	 *                          the object as "changed".
	 * @return boolean True if existing was modified, otherwise false.
	 * @throws DataAccessException
	 *             Problems serializing identity
	 * @throws ServiceException
	 *             Problems updating model
	 */
	private boolean setReferenceValues(List<EObject> importValues,
			List<EObject> existingValues, EObject existingObj, EReference ref, boolean combine,
			boolean wasLinkPoint, boolean storeAsLinkPoint)
			throws DataAccessException, ServiceException {
		// Modify existing values to match imported values if the setting specifies combine==false
		boolean changed = false;
		boolean reordered = false;

		// Evaluate up front whether a container change of the existing object is to be tracked
		boolean checkContainerChanged = checkContainerChanged(existingObj);
		
		EReference opposite = ref.getEOpposite();
		
		// Work on a copy of the current values, so we can safely delete existing values
		// that are not in the import while iterating over them
		List<EObject> existingValuesCopy = new ArrayList<EObject>(existingValues);
		if (!combine) {
			for (EObject refValue : existingValuesCopy) {
				// Only runs when not combining. Existing values missing from the import are
				// removed, except those listed as potential matches that the import did not
				// identify.
				if (!importValues.contains(refValue)) {
					String refRid = AssetUtils.getEObjectId(refValue);
					// Do not remove reference if the object is a potential match but was not
					// identified in the import
					if (notImportedMatchingRids_.contains(refRid)) {
						continue;
					}
					
					logger_.fine("Removing reference to " + refValue.eClass().getName() +
						AssetUtils.getEObjectId(refValue));

					if (!storeAsLinkPoint) {
						trackChangedContainer(ref, refValue);
					}
					
					// Single-valued references are also cleared on the object itself, not only in
					// the value list.
					existingValues.remove(refValue);
					if (!ref.isMany()) {
					    // TODO: A set of one value would be a more proper way to handle this.
						existingObj.eSet(ref, null);
					}
					changed = true;

					// If reference was containment, or identity's opposite, then existing object displaced
					if (ref.isContainment() || (opposite != null && identityHelper_.isIdentityFeature(opposite, refValue))) {
						if (repositoryObjects_.get(refRid) == null && associatedLinkPoints_.get(refRid) == null) {
							orphanObjects_.put(refRid, refValue);
							// Record information about the objects around the lost context.
							String contextRid = AssetUtils.getEObjectId(existingObj);
							recordLostContext(refValue, refRid, contextRid, opposite, ref);

							if (deleteDisplacedObjects_) {
								logger_.fine("Displaced instance of " + refValue.eClass().getName() + " will be deleted: " + refRid);
							} else {
								logger_.fine("Existing instance of " + refValue.eClass().getName() + " will be displaced: " + refRid);
							}
						}
					}
					// Runs for every removed value, whether or not it was displaced.
					checkEOppositeForAutoDelete(ref, existingObj, refValue);
				}
			}
		}

		// If we are combining, or if all of the importValues were in the existingValues,
		// and since the feature is ordered, determine whether the ordering of the existing
		// values matches the import ordering. If not, we need to reorder.
		if (ref.isMany() && ref.isOrdered()) {
			// Reorder list to match import order, and also add anything not in the list.
			// Values already in the right place are left alone, so that the existing list
			// is modified minimally.
			SetFeatureResult orderedResult = null;
			
			// Link points always take the import ordering, even when combining. Attributes decide
			// on combine alone.
			if (combine && (wasLinkPoint == false)) {
				orderedResult = interleaveOrderedValues (importValues, existingValues, ref, wasLinkPoint, storeAsLinkPoint);
			} else {
				orderedResult = useImportOrdering(importValues, existingValues, ref, wasLinkPoint, storeAsLinkPoint);
			}
			
			changed = changed || orderedResult.isChanged();
			reordered = orderedResult.isReordered();
		} else {			
			// The list is not ordered, or is single-value, so simply add values to the existing
			// object that are not currently set
			for (EObject refValue : importValues) {
				if (!existingValues.contains(refValue)) {
					// We do not allow an "addition" if the merge rule of the opposite side forbids it.
					// Otherwise we can end up with multiple parents for one contained object. 
					if (!isAdditionConsistentWithOpposite(ref, refValue)) {
						continue;
					}

					// If the opposite feature is ordered, its resequencing must be recorded as well
					if (opposite != null && opposite.isOrdered()) {
						String valueRid = AssetUtils.getEObjectId(refValue);
						AssetImportObjectEnhanced valueAio = repositoryObjects_.get(valueRid);
						if (valueAio != null ) {
							// A value whose import object type is 1 is skipped entirely here, not
							// just left out of the reorder record.
							if (valueAio.getImportObjectType() == AssetImportObjectEnhanced.REAL) {
								continue;
							} else if (!isStoreAsLinkPoint(valueAio)) {
								addReorderedFeature(valueRid, opposite.getName(), reorderedFeatures_);
							}
						}
					}

					logger_.fine("Adding reference to " + refValue.eClass().getName() + ": " + AssetUtils.getEObjectId(refValue));
					
					if (!storeAsLinkPoint) {
						trackChangedContainer(ref, refValue);
					}
					
					existingValues.add(refValue);
					if (!ref.isMany()) {
						// With several import values for a single-valued reference, each missing
						// one is set in turn, so the last one wins.
						existingObj.eSet(ref, refValue);
					}
					changed = true;
				} else {
					// Track containers of existing referenced objects even if addition not performed,
					// because the referenced objects (and their contents) may change and will need
					// to be validated as well.
					if (wasLinkPoint && !storeAsLinkPoint) {
						// For link points, existing values that are already present are still
						// tracked as changed containers.
						trackChangedContainer(ref, refValue);
					}
				}				
			}
		}
		
		if (changed) {
			// Only a container reference marks the owner itself as having a changed container.
			if (ref.isContainer() && checkContainerChanged && !storeAsLinkPoint) {
				changedContainers_.add(existingObj);
			}
		}
						
		if (reordered) {
			String rid = AssetUtils.getEObjectId(existingObj);
			addReorderedFeature(rid, ref.getName(), reorderedFeatures_);
		}		
		
		return changed;
	}
	
		
	/**
	 * Insert lost context information.
	 * @param object   The "somehow lost" contained object.
	 * @param objectRid  The RID of the "somehow lost" contained object.
	 * @param contextRid  The RID of the object from which the context of the lost object was lost.
	 * @param refToContext  The descriptor of the feature "held by the object".
	 * @param refFromContext  The descriptor of the feature held by the contextual object, which contains the object.
	 * @throws ServiceException  Failed to get the displays value for the object.
	 */
	private void recordLostContext(EObject object, String objectRid, String contextRid, EReference refToContext,
			EReference refFromContext) throws ServiceException {
		UnsetReference unsetRef = new UnsetReference(contextRid, refToContext, refFromContext);
		LostContext lc = lostContextMap_.get(objectRid);
		// Keeps one LostContext per rid. The display value is computed only when the entry is
		// first created.
		if (lc == null) {
			String displaysValue = AssetUtils.getDisplaysValue(object);
			lc = new LostContext(objectRid, displaysValue);
			lostContextMap_.put(objectRid,  lc);
		}
		// The same unset reference is recorded only once, as judged by UnsetReference equality.
		if (!lc.getUnsetReferences().contains(unsetRef)) {
			lc.getUnsetReferences().add(unsetRef);
		}
	}

	/**
	 * Modify an attribute feature accordingly based on the combine parameter. If combine is false, find and delete
	 * any values that are not in the import. If the feature is ordered, try to maintain the import order.
	 * 
	 * @param importValues
	 *            The list of values from the imported object.
	 * @param existingValues
	 *            The list of values of the found object.
	 * @param existingObj
	 *            The existing EObject for which the feature will be modified.
	 * @param attr
	 *            The attribute which is being modified.
	 * @param combine
	 *            A boolean value of true if existing values not in the import should be kept.
	 * @param wasLinkPoint  A boolean value of true if a link point was injected for the referenced object, by the
	 *                      soft link processing code, so that we know whether to trigger this action or another.
	 * @param storeAsLinkPoint  True if we are doing linkage and the object being modified is merely being stored
	 *                          as a link point object.
	 * @return A boolean value of true if the existingObj was modified. Otherwise false.
	 * @throws DataAccessException
	 * @throws ServiceException
	 */
	private <T> boolean setAttributeValues(List<T> importValues, List<T> existingValues, EObject existingObj, 
			EAttribute attr, boolean combine, boolean wasLinkPoint, boolean storeAsLinkPoint)
			throws DataAccessException, ServiceException {
		// Add and/or remove values based on whether we are combining or not
		boolean changed = false;
		boolean reordered = false;
		List<T> existingValuesCopy = new ArrayList<T>(existingValues);
		if (!combine) {
			for (T attrValue : existingValuesCopy) {
				// Unlike references, removed attribute values have no potential-match exemption
				// and no orphan handling.
				if (!importValues.contains(attrValue)) {					
					existingValues.remove(attrValue);
					changed = true;
				}
			}
		}

		// If we are combining, or if all of the importValues were in the existingValues,
		// and since the feature is ordered, determine whether the ordering of the existing
		// values matches the import ordering. If not, we need to reorder.
		if (attr.isMany() && attr.isOrdered()) {
			// Reorder list to match import order, and also add anything not in the list.
			// Values already in the right place are left alone, so that the existing list
			// is modified minimally.
			SetFeatureResult orderedResult = null;
			if (combine) {
				orderedResult = interleaveOrderedValues(importValues, existingValues, attr, wasLinkPoint, storeAsLinkPoint);
			} else {
				orderedResult = useImportOrdering(importValues, existingValues, attr, wasLinkPoint, storeAsLinkPoint);
			}
			
			changed = changed || orderedResult.isChanged();
			reordered = orderedResult.isReordered();
			
		} else {
			// The list is not ordered or is single-value, so simply add values to the existing
			// object that are not currently set
			for (T attrValue : importValues) {
				if (!existingValues.contains(attrValue)) {
					existingValues.add(attrValue);
					changed = true;
				}
			}
		}

		// If the attribute is single-valued, call eSet on the feature
		if (!attr.isMany()) {
			// An empty import clears a single-valued attribute, but only if it previously held a
			// value.
			if (importValues.size() == 0) {
				if (existingValuesCopy.size() != 0) {
				    // TODO: A set of one value would be a more proper way to handle this.
					existingObj.eSet(attr, null);
				}
			} else {
				// A single-valued attribute always takes the first import value, even if the
				// import holds more.
				existingObj.eSet(attr, importValues.get(0));
			}
		}

		if (reordered) {
			String rid = AssetUtils.getEObjectId(existingObj);
			addReorderedFeature(rid, attr.getName(), reorderedFeatures_);
		}		
		
		return changed;
	}

	/**
	 * @param importValues       The values from the import.
	 * @param existingValues     The corresponding values from the existing object in the repository.
	 * @param feature            The feature we are processing (used to obtain feature type and also, for instance,
	 *                           to consult with the closure rules.)
	 * @param wasLinkPoint       True if we had established an object as being a link point in order to resolve a
	 *                           soft link. We need to know this because we might otherwise figure out that
	 *                           the object is processed simply as an "existing", and then we will miss
	 *                           important call sequences.
	 * @param storeAsLinkPoint   True if this object is merely being stored as a link point.  Even though the object
	 *                           may be both new and existing, we do not affect container-ship, because we assume
	 *                           that the existing object being displaced is to be ignored, not to have its containership
	 *                           changed.
	 * @return A SetFeatureResult object that indicates whether the values are changed as a set and whether after
	 *         processing the list is re-sequenced. 
	 * @throws DataAccessException
	 * @throws ServiceException
	 */
	private <T> SetFeatureResult interleaveOrderedValues(List<T> importValues, List<T> existingValues, EStructuralFeature feature, boolean wasLinkPoint, boolean storeAsLinkPoint)
			throws DataAccessException, ServiceException {

		boolean changed = false;
		boolean areValuesEObjects = EReference.class.isInstance(feature);

		// Retrieve the correlation between import values and existing values
		int[] indices = new int[importValues.size()];
		// For each import value, indices gets its position in the existing list, or -1 if it is
		// absent. The returned flag reports an ordering conflict between the two lists.
		boolean orderingConflict = AssetUtils.correlate(importValues, existingValues, areValuesEObjects, areValuesEObjects, indices);

		// New values are buffered and, if there is no ordering conflict, inserted just before the
		// next import value that already exists.  Whatever remains buffered is appended at the end.
		int numberInserted = 0;
		List<T> valuesToAdd = new ArrayList<T>(importValues.size());
		// An ordering conflict alone already counts as a reorder.
		boolean reordered = orderingConflict;
		
		for (int i = 0; i < importValues.size(); i++) {
			T importValue = importValues.get(i);
			int insertAt = indices[i];
			if (insertAt == -1) {
				// Value not present in the existing list
				if (areValuesEObjects) {
					if (!isAdditionConsistentWithOpposite((EReference)feature, (EObject)importValue)) {
						// A value refused by the opposite merge rule is neither buffered nor
						// counted as a change.
						continue;
					}
					if ((wasLinkPoint == false) && (storeAsLinkPoint == false)) {
						trackChangedContainer((EReference)feature, (EObject)importValue);
					}
				}
				valuesToAdd.add(importValue);
				changed = true;
				reordered = true;
			} else if (orderingConflict == false) {
				// Flush the buffered values in front of this existing value, shifting the index
				// by the number of values inserted so far.
				insertAt += numberInserted;
				// Shifted by the number of earlier insertions. Example: existing [A,B], import
				// [X,A,Y,B,Z] gives indices [-1,0,-1,1,-1]. X is inserted at 0 to give [X,A,B]. Y
				// is inserted at 1+1=2 to give [X,A,Y,B]. Z is appended at the end.
				existingValues.addAll(insertAt, valuesToAdd);
				numberInserted += valuesToAdd.size();
				valuesToAdd.clear();
			}
		}
		// Values after the last existing match are appended here. When there is an ordering
		// conflict nothing is flushed earlier, so all new values end up at the end.
		if (valuesToAdd.size() > 0) {
			existingValues.addAll(valuesToAdd);
			changed = true;
			reordered = true;
		}
		
		// For link points, every value now in the list is tracked, not only the added ones.
		if (areValuesEObjects && wasLinkPoint && !storeAsLinkPoint) {
			// Track containers of existing referenced objects even if addition not performed,
			// because the referenced objects (and their contents) may change and will need
			// to be validated as well.
			 
			for (Iterator<T> iter = existingValues.iterator(); iter.hasNext(); ) {
				EObject refValue = (EObject) iter.next();
				trackChangedContainer((EReference) feature, refValue);
			}
		}
		
		// Values were only added: the list counts as reordered unless it holds just the import values
		if (reordered && !orderingConflict && importValues.size() >= existingValues.size()) {
			// When nothing conflicted and the list is no longer than the import, the reorder flag
			// is cleared if the lists hold the same values. Example: existing [], import [A,B]
			// gives [A,B], which is not a reorder.
			reordered = !AssetUtils.containsAllWithNullEquivalency(importValues, existingValues);
		}

		return new SetFeatureResult(changed, reordered);
	}
	

	/**
	 * @param importValues       The values from the import.
	 * @param existingValues     The corresponding values from the existing object in the repository.
	 * @param feature            The feature we are processing (used to obtain feature type and also, for instance,
	 *                           to consult with the closure rules.)
	 * @param wasLinkPoint       True if we had established an object as being a link point in order to resolve a
	 *                           soft link. We need to know this because we might otherwise figure out that
	 *                           the object is processed simply as an "existing", and then we will miss
	 *                           important call sequences.
	 * @param storeAsLinkPoint   True if this object is merely being stored as a link point.  Even though the object
	 *                           may be both new and existing, we do not affect container-ship, because we assume
	 *                           that the existing object being displaced is to be ignored, not to have its containership
	 *                           changed.
	 * @return A SetFeatureResult object that indicates whether the values are changed as a set and whether after
	 *         processing the list is re-sequenced. 
	 * @throws DataAccessException
	 * @throws ServiceException
	 */
	private <T> SetFeatureResult useImportOrdering(List<T> importValues, List<T> existingValues, EStructuralFeature feature, boolean wasLinkPoint, boolean storeAsLinkPoint)
			throws DataAccessException, ServiceException {

		boolean changed = false;
		boolean areValuesEObjects = EReference.class.isInstance(feature);

		// Retrieve the correlation between import values and existing values
		int[] indices = new int[importValues.size()];
		// The ordering-conflict flag is not needed here, because every matched value is moved to
		// its import position anyway.
		AssetUtils.correlate(importValues, existingValues, areValuesEObjects, areValuesEObjects, indices);
		
		// Single pass in import order: missing values are added at the import position and
		// existing values are moved there.  Extra existing values end up after the import values.
		for (int i = 0; i < importValues.size(); i++) {
			T value = importValues.get(i);
			int existingIx = indices[i];
			if (existingIx == -1) {
				if (areValuesEObjects) {
					if (!isAdditionConsistentWithOpposite((EReference)feature, (EObject)value)) {
						// A skipped value shifts no positions, so later import values are placed
						// one slot earlier than their import index.
						continue;
					}
					if ((wasLinkPoint == false) && (storeAsLinkPoint == false)) {
						trackChangedContainer((EReference)feature, (EObject)value);
					}
				}
				// Placed at import position i, on the assumption that positions 0..i-1 already
				// hold the earlier import values.
				existingValues.add(i, value);
				changed = true;
			} else {
				// The position is looked up again because earlier insertions and moves have made
				// indices[i] stale.
				int j = AssetUtils.indexOfWithNullEquivalency(existingValues, value);
				if (j != i) {
					// Value for which we have a "move" must be the value in the existing values list if it
					// represents a null-equivalent value to the value in the import list.
					if (AssetUtils.isNullEquivalent(value)) {
						// move locates the element by object, so for a null-equivalent value the
						// element actually in the list is used.
						value = existingValues.get(j);
					}
					((EList) existingValues).move(i, value);
					changed = true;
				}
			}
		}
		if (areValuesEObjects && wasLinkPoint && !storeAsLinkPoint) {
			// Track containers of existing referenced objects even if addition not performed,
			// because the referenced objects (and their contents) may change and will need
			// to be validated as well.
			 
			for (Iterator<T> iter = existingValues.iterator(); iter.hasNext(); ) {
				EObject refValue = (EObject) iter.next();
				trackChangedContainer((EReference) feature, refValue);
			}
		}
		
		// Reordered only when existing values outside the import remain after the import values.
		// Example: import [A,B], existing [B,A,C] gives [A,B,C], which is reordered.
		boolean reordered = existingValues.size() > importValues.size();
		return new SetFeatureResult(changed, reordered);
	}

	/**
	 * Determine whether the design of the model, the nature of the link being re-wired, and the
	 * merge action all combine to an approach in which we can add the bi-directional link.
	 * @throws DataAccessException 
	 * @throws ServiceException 
	 */
	private boolean isAdditionConsistentWithOpposite(EReference eRef, EObject oppositeOwner) throws DataAccessException, ServiceException {
		boolean isConsistent = true;
		MergeAction oppositeAction = null;
		EReference eOpposite = eRef.getEOpposite();
		// Without an opposite feature, the inverse merge rule and an inverse-reference query stand
		// in for the opposite side.
		if (eOpposite != null) {
			oppositeAction = mergeHelper_.getReferenceMergeRule(oppositeOwner.eClass(), eOpposite);
		} else {
			oppositeAction = mergeHelper_.getInverseReferenceMergeRule(oppositeOwner.eClass(), eRef);
		}
		// EXISTING_DATA always refuses the addition. EXISTING_DATA_IF_NOT_NULL refuses it only
		// when the owner already has opposite values.
		if (oppositeAction.equals(MergeAction.EXISTING_DATA)) {
			isConsistent = false;
		} else if (oppositeAction.equals(MergeAction.EXISTING_DATA_IF_NOT_NULL)) {
			List<EObject> oppositeValues = null;
			if (eOpposite != null) {
				oppositeValues = AssetUtils.getValues(oppositeOwner, eOpposite);
			} else {
				oppositeValues = queryForInverseReferences(oppositeOwner, eRef);
			}
			if (oppositeValues.size() > 0) {
				isConsistent = false;
			}
		}
		
		if (isConsistent == false) {
			String ownerRid = AssetUtils.getEObjectId(oppositeOwner);
			AssetImportObjectEnhanced aio = repositoryObjects_.get(ownerRid);
			// A refusal stands only when the owner is a repository object whose matching and
			// import object types are both 1. In every other case the addition is allowed.
			if (aio != null && aio.getMatchingObjectType() == AssetImportObjectEnhanced.REAL &&
					aio.getImportObjectType() == AssetImportObjectEnhanced.REAL) {
				// The conflict only stands when the owner has both matching and import type REAL.
			} else {
				isConsistent = true;
			}
		}

		if (isConsistent == false) {
			logger_.fine("Addition of value for " + eRef.getName() + " is not consistent with eOpposite merge action " + oppositeAction);
		}

		return isConsistent;
	}
	
	/**
	 * @param existingValues  The values of the containment reference, after any add or drop
	 *                        operations have been performed or planned.
	 * @param ref             The containment reference, needed so that we know when a child
	 *                        of a parent representing this reference has been added or deleted. 
	 * @throws ServiceException 
	 */
	private void trackChangedContainers(List<EObject> existingValues, EReference ref) throws ServiceException {
		for (EObject refValue : existingValues) {
			trackChangedContainer(ref, refValue);
		}
	}
	
	/**
	 * Record the target object as having a changed container, if the reference is a containment
	 * and the target is not merely stored as a link point.
	 * @param eRef     Reference from owner to the target object.
	 * @param targetObj   The new target object to the reference.
	 * @throws ServiceException 
	 */
	private void trackChangedContainer(EReference eRef, EObject targetObj) throws ServiceException {
		// Requires all three: a containment reference, a target that is not a stored link point,
		// and a container change accepted for the target.
		if (eRef.isContainment() && !isStoreAsLinkPoint(targetObj) && checkContainerChanged(targetObj)) {
			changedContainers_.add(targetObj);
		}
	}

	/**
	 * Determine whether a given import object we are processing is a link point.
	 * @param eObj    The object in question.
	 * @return True if the object is being processed as a link point.
	 * @throws ServiceException
	 */
	private boolean isStoreAsLinkPoint(EObject eObj) throws ServiceException {
		boolean isStoreAsLinkPoint = false;
		String rid = AssetUtils.getEObjectId(eObj);
		AssetImportObjectEnhanced aio = repositoryObjects_.get(rid);
		if (aio != null) {
			isStoreAsLinkPoint = isStoreAsLinkPoint(aio);
		}
		return isStoreAsLinkPoint;
	}

	/**
	 * Determine whether a given object, whose link point status is given, involves a link point.
	 * @param aio A descriptor for the object in question.
	 * @return True if the object is being processed as a link point.
	 * @throws ServiceException
	 */
	private boolean isStoreAsLinkPoint(AssetImportObjectEnhanced aio) throws ServiceException {
		boolean isStoreAsLinkPoint = false;
		if (aio != null) {
			// Import or matching type REAL is never a link point. Import type UNKNOWN always is. Otherwise
			// the object is a link point unless the external link point format applies. Objects
			// that are not repository objects are not link points.
			if ( (aio.getImportObjectType() == AssetImportObjectEnhanced.REAL) || (aio.getMatchingObjectType() == AssetImportObjectEnhanced.REAL) ) {
				// Import or matching type REAL is never stored as a link point.
			} else if (aio.getImportObjectType() == AssetImportObjectEnhanced.UNKNOWN) {
				isStoreAsLinkPoint = true;
			} else {
				isStoreAsLinkPoint = !isUseExternalLinkPointFormat(aio);
			}
		}
		return isStoreAsLinkPoint;
	}

	/**
	 * If the opposite of the reference is subject to auto-delete and the removed value no longer
	 * holds enough values for it, mark the removed value for automatic deletion and record its
	 * lost context.
	 * @param eRef          The reference from which the value was removed.
	 * @param existingObj   The owner of the reference.
	 * @param removedValue  The value that was removed.
	 * @throws ServiceException
	 */
	private void checkEOppositeForAutoDelete(EReference eRef, EObject existingObj, EObject removedValue) throws ServiceException {
		EReference eOpposite = eRef.getEOpposite();
		if (eOpposite == null) {
			return;
		}
		// The cheap membership test comes first, so the costly value count runs only for
		// auto-delete references.
		if (!autoDeleteReferences_.contains(eOpposite)) {
			return;
		}
		// The count is an expensive operation, but performed only when the feature is permitted to be auto-deleted.
		List<EObject> oppositeValues = AssetUtils.getValues(removedValue, eOpposite); 
		// Below the lower bound, or empty. With a lower bound of 0, only an empty opposite
		// triggers deletion.
		if ((oppositeValues.size() == 0) || (oppositeValues.size() < eOpposite.getLowerBound())) {
			addToAutoDeleteExistingObjects(removedValue, eOpposite);
			String contextRid = AssetUtils.getEObjectId(existingObj);
			String removedValueRid = AssetUtils.getEObjectId(removedValue);
			recordLostContext(removedValue, removedValueRid, contextRid, eOpposite, eRef);
		}
		
	}

	private void processUnresolvedLinkPoints(
			Map<EObject, Map<EReference, List<EObject>>> oneWayReferenceMap)
					throws InvalidUsageException, ServiceException, DataAccessException {
		if (logger_.isLoggable(Level.FINE)) {
			logger_
			.fine(unresolvedLinkPoints_.size() + " imported link points were not resolved.");
		}
		Collection<EObject> lpElementToDelete = new ArrayList<EObject>();
		XMetaAssetInterchangeFactory assetFactory = XMetaAssetInterchangeFactory.eINSTANCE;
		XMetaLinkPointElementsFactory lpFactory = XMetaLinkPointElementsFactory.eINSTANCE;
		Collection<EObject> markForSaveObjects = new ArrayList<EObject>();
		for (AssetImportObjectEnhanced aio : unresolvedLinkPoints_) {
			EObject eObj = aio.getImportObject();
			EClass eClass = eObj.eClass();
			// The export RID is preferred for reporting because it is the identifier the asset had
			// in its source; the import RID is the fallback.
			String reportRid = (aio.getExportRid() == null ? aio.getImportRid() : aio.getExportRid());
			// An unresolved link point is reported without stopping the loop, so every unresolved
			// one is reported and still processed below.
			if (!tolerateUnresolvedLinkPoints_) {
				String identityString = null;
				try {
					identityString = enhancedIdentityComposer_.composeIdentity(eObj);
				} catch (Exception e) {
					// The identity may not be composable; report without it
				}
				UnresolvedLinkPointException exc = new UnresolvedLinkPointException(eClass.getName(), identityString, reportRid);
				errorStatus_.handleReportableException(exc, identityProvider_);
			}
			XMetaLinkPoint lp = aio.getMatchingXMetaLinkPoint();
			boolean matchedWithStub = false;
			boolean matchedWithLinkPoint = false;
			// When objects were matched, the rest of the loop works on the repository object
			// instead of the imported one. Matching type STUB counts as a stored stub when it has no
			// link point, and as a stored link point otherwise.
			if (someObjectsMatched_) {
				eObj = aio.getMatchingObject();
				if (aio.getMatchingObjectType() == AssetImportObjectEnhanced.STUB) {
					if (lp == null) {
						matchedWithStub = true;
					} else {
						matchedWithLinkPoint = true;
					}
				}
			}
			if (isUseExternalLinkPointFormat(aio)) {
				if (matchedWithStub) {
					if (logger_.isLoggable(Level.FINE)) {
						logger_.fine(eClass.getName() + " : " + reportRid + " matched an existing stub.");
					}
					// Skipped objects get no stub marker, no new RID and no placeholder deletion.
					continue; // Already a stub; no need to create another copy
				}
				String rid = AssetUtils.getEObjectId(eObj);
				newObjectRids_.add(rid);
				newObjects_.add(eObj);
				if (logger_.isLoggable(Level.FINE)) {
					if (someObjectsMatched_) {
						logger_.fine("A copy of " + eClass.getName() + " : " + reportRid + " is marked for save.");
					} else {
						logger_.fine(eClass.getName() + " : " + reportRid + " is marked for save.");
					}
				}
				// The marker records the RID of the object it stands for and gets its own
				// generated RID, so both RIDs go into the new-object sets.
				XMetaStubObject stubMarker = assetFactory.createXMetaStubObject();
				stubMarker.setObjectRid(rid);
				String stubMarkerRid = AssetUtils.generateRid(stubMarker);
				RIDUtils.assignRidToEObject(stubMarkerRid, stubMarker);
				newObjectRids_.add(stubMarkerRid);
				markForSaveObjects.add(stubMarker);
				newObjects_.add(stubMarker);
				// Switching from a stored link point to the external format deletes the old link
				// point and detaches it from the import object.
				if (matchedWithLinkPoint) {
					aio.setStubMarker(stubMarker, AssetImportObjectEnhanced.NEW);
					lpElementToDelete.add(lp);
					aio.setMatchingLinkPoint(null, aio.getMatchingObjectType());
					// Match records are only kept when the import has no problems and is not a
					// preview. The same check guards every match change in this class.
					if (!errorStatus_.hasProblems() && !previewOnly_) {
						ImportObjectMetadata metadata = aio.getObjectMetadata();
						// This assumes the metadata already holds at least one match; an empty
						// list throws here.
						MatchData oldMatch = metadata.getMatches().get(0);
						MatchData newMatch = new MatchData(rid, null);
						newMatch.setExternalLinkPointMarkerRid(stubMarkerRid);
						changesToMatches_.put(newMatch, oldMatch);
					}
				} else {
					aio.setStubMarker(stubMarker, aio.getMatchingObjectType());
					if (!errorStatus_.hasProblems() && !previewOnly_) {
						ImportObjectMetadata metadata = aio.getObjectMetadata();
						MatchData newMatch = new MatchData(rid, null);
						newMatch.setExternalLinkPointMarkerRid(stubMarkerRid);
						createdMatches_.put(newMatch, metadata);
					}
				}
			} else {
				if (matchedWithLinkPoint) {
					if (logger_.isLoggable(Level.FINE)) {
						logger_.fine(eClass.getName() + " : " + reportRid + " matched an existing XMetaLinkPoint.");
					}

					// Update the matched link point
					linkPointHelper_.updateLinkPoint(lp, eObj, oneWayReferenceMap, lpFactory, markForSaveObjects);
				} else {
					if (matchedWithStub) {
						// A stored stub cannot be turned into a stored link point, so this stops
						// the whole import.
						throw new ServiceException("Attempting to replace stored stub with stored XMetaLinkPoint");
					}
					// Generate a link point
					lp = linkPointHelper_.makeLinkPoint(eObj, oneWayReferenceMap, lpFactory,
							linkPointHelper_.getRefsToLinkPoints(),
							markForSaveObjects);
					String lpRid = AssetUtils.generateRid(lp);
					RIDUtils.assignRidToEObject(lpRid, lp);
					newObjectRids_.add(lpRid);
					newObjects_.add(lp);
					aio.setMatchingLinkPoint(lp, aio.getMatchingObjectType());
					if (!errorStatus_.hasProblems() && !previewOnly_) {
						ImportObjectMetadata metadata = aio.getObjectMetadata();
						MatchData newMatch = new MatchData(lp.getObjectRid(), lpRid);
						createdMatches_.put(newMatch, metadata);
					}
					if (logger_.isLoggable(Level.FINE)) {
						logger_.fine("An XMetaLinkPoint was created for " + eClass.getName() + " : " + reportRid);
					}
				}

				// Remove placeholder object
				placeholdersToDelete_.add(eObj);
			}
		}
		// This is called even when the list is empty, unlike the guarded call in
		// processAssociatedLinkPoints.
		sandboxClient_.markForSave(markForSaveObjects, null);
		if (lpElementToDelete.size() > 0) {
			sandboxClient_.markForDelete(lpElementToDelete);
		}
	}	

	private void processAssociatedLinkPoints(
			Map<EObject, Map<EReference, List<EObject>>> oneWayReferenceMap) throws InvalidUsageException, ServiceException, DataAccessException {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine(associatedLinkPoints_.size() + " link points retrieved external to import.");
		}
		XMetaLinkPointElementsFactory lpFactory = XMetaLinkPointElementsFactory.eINSTANCE;
		Collection<EObject> markForSaveObjects = new ArrayList<EObject>();

		// Create a map of the other repository objects that link points reference
		if (oneWayReferenceMap == null && associatedLinkPoints_.size() > 0) {
			oneWayReferenceMap = mapOneWayRepositoryReferences(linkPointHelper_.getOtherRetrievedObjects());
		}
		List<String> deleteSetLPs = getLinkPointInDeleteSet();
		for (AssetImportObjectEnhanced aio : associatedLinkPoints_.values()) {
			EObject eObj = aio.getMatchingObject();
			XMetaLinkPoint lp = aio.getMatchingXMetaLinkPoint();
			
			// Only update the link point if it is not being deleted
			if(!deleteSetLPs.contains(lp.get_xmeta_repos_object_id()))
			{
				linkPointHelper_.updateLinkPoint(lp, eObj, oneWayReferenceMap, lpFactory, markForSaveObjects);
			}
			// Remove placeholder object
			placeholdersToDelete_.add(eObj);
		}
		if (markForSaveObjects.size() != 0) {
			sandboxClient_.markForSave(markForSaveObjects, null);
		}
	}
	
	/**
	 * Returns the repository object IDs of link points in the sandbox delete set; the list is
	 * empty when none are queued.
	 */
	private List<String> getLinkPointInDeleteSet() throws ServiceException{
		Iterator<EObject> itr = sandboxClient_.getDeleteSet().iterator();
		EObject eobject = null;
		XMetaLinkPoint lptemp = null;
		List<String> deletedLPs = new ArrayList<String>();
		while(itr.hasNext()) {
			eobject  = itr.next();
			if(eobject instanceof XMetaLinkPoint){
				lptemp = (XMetaLinkPoint)eobject;
				deletedLPs.add(lptemp.get_xmeta_repos_object_id());
			}
		}
		return deletedLPs;
	}

	private void findAssociatedLinkPoints() throws InvalidUsageException, ServiceException, DataAccessException {
		Collection<String> ridsToCheck = new ArrayList<String>();
		for (AssetImportObjectEnhanced aio : objectsToMerge_) {
			if (aio.getMatchingObjectType() == AssetImportObjectEnhanced.REAL || 
					aio.getMatchingObjectType() == AssetImportObjectEnhanced.STUB) {
				// Only objects of matching type REAL or STUB are checked
				ridsToCheck.add(aio.getMatchingRid());
			}
		}
		// Objects to delete are checked as well
		ridsToCheck.addAll(objectsToDelete_);
		linkPointHelper_.checkForAssociatedLinkPoints(ridsToCheck, notImportedMatchingRids_);
	}

	/**
	 * An existing stub marker always forces the external format. Otherwise either the format of
	 * the export or the global setting applies.
	 */
	private boolean isUseExternalLinkPointFormat(AssetImportObjectEnhanced aio) {
		boolean useExternalFormat = true;
		if (aio.getStubMarker() != null) {
			// An existing stub marker requires the external format
			return true;
		}
		if (useExportedLinkPointFormat_) {
			// Follow the format the asset was exported with
			useExternalFormat = !aio.isExportedAsXmetaLinkPoint();
		} else {
			// Otherwise, check the setting, inverted for exceptional classes
			EClass eClass = aio.getImportObject().eClass();
			boolean isLpClassExceptional = exceptionalLinkPointClasses_.contains(eClass);
			// This is an exclusive or. For example, with the external setting on, an exceptional
			// class gets the link point format; with it off, an exceptional class gets the
			// external format.
			useExternalFormat = (useExternalLinkPointFormat_ && !isLpClassExceptional) || 
					(!useExternalLinkPointFormat_ && isLpClassExceptional);
		}
		return useExternalFormat;
	}

	private void processResolvedLinkPoints()
			throws InvalidUsageException, ServiceException, DataAccessException {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine(resolvedLinkPoints_.size() + " link points in the repository were resolved.");
		}
		Collection<String> stubRidsToDelete = new ArrayList<String>();
		Collection<XMetaLinkPoint> linkPointElementsToDelete = new ArrayList<XMetaLinkPoint>();
		for (AssetImportObjectEnhanced aio : resolvedLinkPoints_) {
			XMetaStubObject stubMarker = aio.getStubMarker();
			XMetaLinkPoint lp = aio.getMatchingXMetaLinkPoint();
			if (stubMarker != null) {
				// Stubs are removed by RID in the asset interchange namespace. Link points are
				// queued as objects below.
				stubRidsToDelete.add(AssetUtils.getEObjectId(stubMarker));
			}
			if (lp != null) {
				// Add the matching object back into the interchange set
				EObject matchingObject = aio.getMatchingObject();
				// Reattaching the change tracker makes later edits to the matching object count as
				// changes.
				matchingObject.eAdapters().add(changeTracker_);
				newObjectRids_.add(aio.getMatchingRid());
				newObjects_.add(matchingObject);
				linkPointElementsToDelete.add(lp);
			}
			if (!errorStatus_.hasProblems() && !previewOnly_) {
				// Record the change from the old match to a new one
				ImportObjectMetadata metadata = aio.getObjectMetadata();
				MatchData oldMatch = metadata.getMatches().get(0);
				// A null link point RID records that the match now points straight at the object
				// instead of through a link point.
				MatchData newMatch = new MatchData(oldMatch.getMatchingRid(), null);
				changesToMatches_.put(newMatch, oldMatch);
			}
		}
		if (stubRidsToDelete.size() > 0) {
			sandboxClient_.deleteByRid(stubRidsToDelete, XMetaAssetInterchangePackage.eINSTANCE.getNsURI(), null);
		}
		if (linkPointElementsToDelete.size() > 0) {
			sandboxClient_.markForDelete(linkPointElementsToDelete);
		}
	}

	private void updateStubMarkers() throws InvalidUsageException, ServiceException, DataAccessException {
		// Only link points that received a stub marker are updated. The save at the end runs even
		// if none did.
		for (AssetImportObjectEnhanced aio : unresolvedLinkPoints_) {
			XMetaStubObject stubMarker = aio.getStubMarker();
			if (stubMarker == null) {
				continue;
			}
			EObject stubObject = null;
			if (someObjectsMatched_) {
				stubObject = aio.getMatchingObject();
			} else {
				stubObject = aio.getImportObject();
			}
			Collection<EObject> objectList = new ArrayList<EObject>();
			objectList.add(stubMarker);
			sandboxClient_.markForSave(objectList, null);
			// The marker stores the optimistic lock ID of the object it stands for: the matching
			// object when objects were matched, otherwise the import object.
			stubMarker.setObjectOptimisticLockId(XMetaUtils.getLockId(stubObject));
		}
		SaveOptions sOptions = new SaveOptions();
		sandboxClient_.save(sOptions);
	}

	private void cleanupLinkPointDuplicates(
			Collection<AssetImportObjectEnhanced> cleanupObjects)
					throws ServiceException, InvalidUsageException, DataAccessException {
		for (AssetImportObjectEnhanced aio : cleanupObjects) {
			linkPointHelper_.cleanupLinkPointDuplicate(aio);
		}
	}

	private void lockObjects() throws ServiceException, DataAccessException {
		Collection<EObject> notLockedYet = new ArrayList<EObject>();
		for (AssetImportObjectEnhanced aio: objectsToLock_) {
			String objRid = null;
			EObject obj = null;
			if (someObjectsMatched_) {
				objRid = aio.getMatchingRid();
				obj = aio.getMatchingObject();
			} else {
				objRid = aio.getImportRid();
				obj = aio.getImportObject();
			}
			// Objects under a locking root are locked through that root. Objects without a root
			// lock themselves.
			String lockingRid = XMetaUtils.getLockingRoot(obj);
			if (lockingRid == null) {
				lockingRid = objRid;
			}
			// Set.add returns false for a root already locked, so each root is locked only once,
			// even across calls that share lockedRids_.
			boolean alreadyLocked = !lockedRids_.add(lockingRid);
			if (alreadyLocked) {
				if (logger_.isLoggable(Level.FINE)) {
					String message = "Lock already acquired on " + lockingRid;
					if (!lockingRid.equals(objRid)) {
						message += " for " + objRid;
					}
					logger_.fine(message);
				}
			} else {
				notLockedYet.add(obj);
				if (logger_.isLoggable(Level.FINE)) {
					String message = "Lock acquired on " + lockingRid;
					if (!lockingRid.equals(objRid)) {
						message += " for " + objRid;
					}
					logger_.fine(message);
				}
			}
		}
		// Acquire the locks
		boolean throwingException = false;
		try {
			// Lock without a staleness check
			sandboxClient_.lock(notLockedYet, LockOptions.STALENESS_CHECK_NONE);
		} catch (DatabaseDeadlockException e) {
			throwingException = true;
			throw e;
		} catch (InconsistentGraphReadException e){
			throwingException = true;
			throw e;
		} catch (InsufficientDatabaseStorageException e){
			throwingException = true;
			throw e;
		} catch (DataAccessException e) {
			// The failing object is not known; report the error as a whole
			errorStatus_.handleReportableException(e, identityProvider_);
		} catch (InvalidUsageException e) {
			throwingException = true;
			String msg = "Error acquiring locks.";
			logger_.log(Level.SEVERE, msg, e);
			// An InvalidUsageException is logged and wrapped in a ServiceException.
			throw new ServiceException(msg, e);
		} finally {
			// Results are logged only when an exception leaves this method.
			if (throwingException && logger_.isLoggable(Level.INFO)) {
				logResults(false);
			}
		}
		// This runs after a reported DataAccessException too, so every RID in lockedRids_ is
		// recorded as locked.
		lockedObjectRids_.addAll(lockedRids_);
	}

	/**
	 * Groups feature names by owner RID. A repeated name for the same owner is stored once.
	 */
	public static void addReorderedFeature(String ownerRid, String featureName, Map<String, Set<String>> map) {
		Set<String> reorderedFeatures = map.get(ownerRid);
		if (reorderedFeatures == null) {
			reorderedFeatures = new HashSet<String>();
			map.put(ownerRid, reorderedFeatures);
		}
		reorderedFeatures.add(featureName);
	}

	/**
	 * Flattens the map into one entry per owner and feature pair. Order follows the map's
	 * iteration order. map.size() is only the starting capacity.
	 */
	public static Collection<ReorderedFeature> getReorderedFeatures(Map<String, Set<String>> map) {
		List<ReorderedFeature> reorderedFeatures = new ArrayList<ReorderedFeature>(map.size());		
		for (Map.Entry<String, Set<String>> entry : map.entrySet()) {
			String rid = entry.getKey();
			Set<String> featureNames = entry.getValue();
			for (String featureName : featureNames) {
				ReorderedFeature reorderedFeature = new ReorderedFeature(rid, featureName);
				reorderedFeatures.add(reorderedFeature);
			}
		}
		return reorderedFeatures;
	}

	private void addToAutoDeleteExistingObjects(EObject eObj, EReference eRef) {
		// Record the reference that is missing on the existing object
		Set<EReference> missingRefs = autoDeleteExistingObjects_.get(eObj);
		if (missingRefs == null) {
			missingRefs = new HashSet<EReference>();
			autoDeleteExistingObjects_.put(eObj, missingRefs);
		}
		missingRefs.add(eRef);
	}

	/**
	 * Builds an inverse index keyed by target, then by reference, listing the source objects. The
	 * same source can be listed more than once.
	 */
	private void addToReferencedByMap(Map<EObject, Map<EReference, List<EObject>>> referencedByMap, EReference ref, EObject sourceObject, EObject targetObject) {
		Map<EReference, List<EObject>> refsToTarget = referencedByMap.get(targetObject);
		if (refsToTarget == null) {
			refsToTarget = new HashMap<EReference, List<EObject>>();
			referencedByMap.put(targetObject, refsToTarget);
		}
		List<EObject> sources = refsToTarget.get(ref);
		if (sources == null) {
			sources = new ArrayList<EObject>();
			refsToTarget.put(ref, sources);
		}
		sources.add(sourceObject);
	}

	/**
	 * Only relevant when locks are acquired. The HashSet keeps each object once.
	 */
	private void saveLockingRootWorkaround() throws ServiceException, InvalidUsageException {
		if (!acquireLocks_) {
			return;
		}
		// Matched objects locked by a root whose container changed must be stored
		Collection<EObject> ensureStored = new HashSet<EObject>();
		for (AssetImportObjectEnhanced aio : matchedObjects_) {
			EObject matchingObject = aio.getMatchingObject();
			if (XMetaUtils.isLockedByRoot(matchingObject)) {
				if (XMetaUtils.isContainerInSet(matchingObject, changedContainers_)) {
					ensureStored.add(matchingObject);
				}
			}
		}
		// Only mark those that are not already in the change set
		Collection<EObject> toBeStored = sandboxClient_.getChangeSet();
		for (EObject eobj : ensureStored) {
			Collection<EObject> objectList = new ArrayList<EObject>();
			if (!toBeStored.contains(eobj)) {
				objectList.add(eobj);
				sandboxClient_.markForSave(objectList, null);
				objectList.clear();
			}
		}
	}

	/**
	 * Without lock acquisition this always returns false.
	 */
	protected boolean checkContainerChanged(EObject eobj) {
		if (acquireLocks_) {
			if (XMetaUtils.isLockedByRoot(eobj) || XMetaUtils.isRootOfLocking(eobj)) {
				// Objects under a locking root, or locking roots themselves, count as changed
				return true;
			}
		}
		return false;
	}

	/**
	 * Resets the subtree-matched flag on every import object so the next matching pass starts
	 * clean.
	 */
	protected void clearRecursionIndicators() {
		for (AssetImportObjectEnhanced aio : importObjects_.values()) {
			aio.setSubTreeMatched(false);
		}
	}
}
