package com.ibm.xmeta.service.importexport.enhanced;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.importexport.ImportObjectMetadata;
import com.ibm.iis.xmeta.importexport.LostContext;
import com.ibm.iis.xmeta.importexport.MatchData;
import com.ibm.iis.xmeta.importexport.MatchedPair;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangePackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint;
import com.ibm.xmeta.service.importexport.AbstractIdentityHelper;
import com.ibm.xmeta.service.importexport.AssetUtils;
import com.ibm.xmeta.service.importexport.ImportErrorStatus;
import com.ibm.xmeta.service.importexport.impl.AssetMergeRulesHelper;
import com.ibm.xmeta.service.importexport.impl.IAssetClosureHelper;
import com.ibm.xmeta.service.importexport.impl.MandatoryAnnotationHelper;
import com.ibm.xmeta.service.importexport.impl.SecondPassClosureHelper;
import com.ibm.xmeta.shared.importexport.InternalAssetImportMergeOptions;
import com.ibm.xmeta.shared.importexport.InternalAssetImportMergeResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Merges imported EObjects into the repository through one sandbox client. The public
 * mergeEObjects builds its own helpers; the second overload uses helpers, maps and an error status
 * supplied by the caller. All per-run state lives in fields, so one instance runs one merge at a
 * time.
 */
public class AssetImportMergeImpl {
  
  private static final Logger logger_ = Logger.getLogger(AssetImportMergeImpl.class.getName());

  private static final int INLIST_BATCH_SIZE = 100; //max # of IDs in an inlist call
  
  private static final XMetaAssetInterchangePackage ASSET_PACKAGE = 
    XMetaAssetInterchangePackage.eINSTANCE;
  
  private static final XMetaLinkPointElementsPackage LINKPOINT_PACKAGE = 
    XMetaLinkPointElementsPackage.eINSTANCE;

  /**
   * Query prefix for stub markers by object rid. The caller must append a comma-separated rid list
   * and the closing parenthesis.
   */
  private static final String SELECT_STUB_MARKERS = "select x from x in XMetaStubObject where x.objectRid in (";
  
  boolean isStandaloneCall_;
  private ISandboxClient sandboxClient_ = null;
  private XMetaChangeTracker changeTracker_ = null;
  private MandatoryAnnotationHelper mandatoryHelper_ = null;
  private AbstractIdentityHelper identityHelper_ = null;
  private IIdentityProvider identityProvider_;
  private AssetMergeRulesHelper mergeHelper_ = null;
  private IAssetClosureHelper closureHelper_ = null;
  private IAssetClosureHelper secondPassClosureHelper_ = null;
  private LinkPointHelper linkPointHelper_ = null;
  private AssetImportIdentityComposerEnhanced enhancedIdentityComposer_ = null;
  
  private boolean previewOnly_ = false;
  private boolean tolerateUnresolvedLinkPoints_ = false;
  private boolean tolerateDuplicateIdentity_ = false;
  /**
   * Missing matches are tolerated by default, unlike duplicate identities and unresolved link
   * points.
   */
  private boolean tolerateMissingMatch_ = true;
  private boolean acquireLocks_ = false;
  private boolean deleteDisplacedObjects_ = false;
  private int maxProblemsToReport_ = 0;
  private boolean useExportedLinkPointFormat_ = true;
  private boolean useExternalLinkPointFormat_ = false;
  private boolean searchForInternalLinkPoints_ = true;
  private List<String> objectsToDelete_ = null;
  private List<MatchedPair> missingMatchRids_ = null;
 
  private ImportErrorStatus errorStatus_;
  private int errorStatusInitialSize_ = 0;
  
  private List<AssetImportObjectEnhanced> createdObjects_ = null;
  private List<AssetImportObjectEnhanced> resolvedLinkPoints_ = null;
  private List<AssetImportObjectEnhanced> unresolvedLinkPoints_ = null;
  private List<AssetImportObjectEnhanced> matchedObjects_ = null;
  private Set<String> changedObjectRids_ = null;
  private List<String> lockedObjectRids_ = null;
  private List<String> displacedObjectRids_ = null;
  private List<String> deletedObjectRids_ = null;
  private List<String> notImportedRids_ = null;
  private List<MatchedPair> duplicateIdentityRids_ = null;
  private List<String> duplicateImportIdentityRids_ = null;

  
  private Set<EObject> newObjects_ = null;
  private Map<String, Set<String>> reorderedFeatures_ = null;
  private int resolvedLinkPointCount_ = 0;
  private int newUnresolvedLinkPointCount_ = 0;
  private int oldUnresolvedLinkPointCount_ = 0;
  private boolean someObjectsMatched_ = false;
  private boolean someValuesMayNotBeUsed_ = false;
  private boolean someLinkPointsToConvert_ = false;
  private boolean someStubsToSave_ = false;

  private Map<String, AssetImportObjectEnhanced> importObjects_ = null;
  private Map<String, ImportObjectMetadata> importObjectsMetadata_ = null;
  private Map<String, AssetImportObjectEnhanced> repositoryObjects_ = null;
  private List<AssetImportObjectEnhanced> unmatchedObjects_ = null;
  private Set<AssetImportObjectEnhanced> matchedLinkPoints_ = null;
  private Map<String, AssetImportObjectEnhanced> associatedLinkPoints_ = null;
  private List<AssetImportObjectEnhanced> objectsToMerge_ = null;
  private Set<String> seedRids_ = null;
  private Set<String> notImportedMatchingRids_ = null;
  private Set<EObject> changedContainers_ = null;
  private Set<EObject> placeholdersToDelete_ = null;
  private Map<MatchData, ImportObjectMetadata> createdMatches_ = null;
  private Map<MatchData, MatchData> changesToMatches_ = null;
  private Map<String, Set<XMetaReferenceToLinkPoint>> refToLinkPointOwnerMap_ = null;
  private Map<EClass, Set<EReference>> inverseRefRulesMap_ = null;
  private Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap_ = null;
  private Map<EObject, Collection<EObject>> identityDependencyMap_;
  private Collection<String> newObjectRids_ = null;
  private HashMap<String, EObject> orphanObjects_ = null;
  private HashMap<String, LostContext> lostContextMap_ = null;
  private Set<AssetImportObjectEnhanced> candidatesForNoImport_ = null;
  private Map<EObject, Set<EReference>> autoDeleteExistingObjects_ = null;
  private Set<EReference> autoDeleteReferences_ = null;
  private Map<EClass, Set<EReference>> autoDeleteClasses_ = null;
  private Set<EClass> excludeLinkPointClasses_ = null;
  private Set<EClass> exceptionalLinkPointClasses_ = null;
  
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
    InternalAssetImportMergeResult result = doMerge(seedObjects);
    return result;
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
    InternalAssetImportMergeResult result = doMerge(seedObjects);
    return result;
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

}
