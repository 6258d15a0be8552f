package com.ibm.xmeta.service.importexport.enhanced;
import ASCLModel.MainObject;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.DatabaseDeadlockException;
import com.ibm.iis.xmeta.client.exception.data.InconsistentGraphReadException;
import com.ibm.iis.xmeta.client.exception.data.InsufficientDatabaseStorageException;
import com.ibm.iis.xmeta.client.exception.runtime.ObjectInDeleteSetException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.option.SaveOptions;
import com.ibm.iis.xmeta.importexport.ImportObjectMetadata;
import com.ibm.iis.xmeta.importexport.MatchData;
import com.ibm.iis.xmeta.importexport.exception.AssetImportDataException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint;
import com.ibm.xmeta.service.importexport.AbstractIdentityHelper;
import com.ibm.xmeta.service.importexport.AssetClosureValidator;
import com.ibm.xmeta.service.importexport.AssetImportEObjectValidator;
import com.ibm.xmeta.service.importexport.AssetUtils;
import com.ibm.xmeta.service.importexport.ImportErrorStatus;
import com.ibm.xmeta.service.importexport.impl.AssetMergeRulesHelper;
import com.ibm.xmeta.service.importexport.impl.IAssetClosureHelper;
import com.ibm.xmeta.service.importexport.impl.MandatoryAnnotationHelper;
import com.ibm.xmeta.shared.importexport.InternalAssetImportMergeOptions;
import com.ibm.xmeta.shared.importexport.InternalAssetImportMergeResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class AssetImportMergeImpl {
  private static final Logger logger_ = Logger.getLogger(AssetImportMergeImpl.class.getName());

  // Wrapper for a Session Object.
  private ISandboxClient sandboxClient_ = null;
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
  // This is a compare-only mode. It is also a starting state for a two-phase operation.
  private boolean previewOnly_ = false;
  // Whether or not to allow unresolved link points [O].
  private boolean tolerateUnresolvedLinkPoints_ = false;
  // Whether or not to allow duplicate identities [O].
  private boolean tolerateDuplicateIdentity_ = false;
  // Whether or not to allow missing match objects [A].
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
  // Set to true if this is standalone merge.
  boolean isStandaloneCall_;
  // Whether to do lookup for internal Link Points [D].
  private boolean searchForInternalLinkPoints_ = true;
  // Repository RIDs of objects to delete [O]. 
  private List<String> objectsToDelete_ = null; 
  // Helper for checking for and reporting errors
  private ImportErrorStatus errorStatus_;

  // List of link points which will be resolved for merge.
  private List<AssetImportObjectEnhanced> resolvedLinkPoints_ = null;

  // Set of objects actually marked for save with sandboxClient_
  private Set<EObject> newObjects_ = null;

  /**
   * Passed to LinkPointHelper when the merge starts.
   */
  private Map<String, Set<String>> reorderedFeatures_ = null;

  // True, if any objects were found matching the import objects.
  private boolean someObjectsMatched_ = false;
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
  private Map<EObject, Collection<EObject>> identityDependencyMap_ = null;
  /**
   * Handed to the save as the new RIDs and released after it.
   */
  private Collection<String> newObjectRids_ = null;
  private HashMap<String, EObject> orphanObjects_ = null;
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

    InternalAssetImportMergeResult result = makeResult();
    return result;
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
      exceptionalLinkPointClasses = null;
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
}
