package com.ibm.xmeta.service.importexport.enhanced;
import ASCLModel.MainObject;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidRIDException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.iis.xmeta.importexport.ImportObjectMetadata;
import com.ibm.iis.xmeta.importexport.MatchData;
import com.ibm.iis.xmeta.importexport.MatchedPair;
import com.ibm.iis.xmeta.importexport.exception.DuplicateIdentityException;
import com.ibm.iis.xmeta.util.RIDUtils;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.service.importexport.AssetUtils;
import com.ibm.xmeta.service.importexport.ImportErrorStatus;
import com.ibm.xmeta.service.importexport.impl.IAssetClosureHelper;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.MergeAction;

import java.util.ArrayList;
import java.util.Collection;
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
import org.eclipse.emf.ecore.util.EcoreUtil;

public class AssetImportMergeImpl {
  /** Logger for this class. */
  private static final Logger logger_ = Logger.getLogger(AssetImportMergeImpl.class.getName());

  /** Client for repository operations in sandbox. */
  private ISandboxClient sandboxClient_ = null;

  /** Change tracker for use in merge phase. */
  private XMetaChangeTracker changeTracker_ = null;

  /** Identity provider used when reporting exceptions. */
  private IIdentityProvider identityProvider_;

  /** Closure helper for forward reference rules. */
  private IAssetClosureHelper closureHelper_ = null;

  /** Closure helper for forward reference rules of link points. */
  private IAssetClosureHelper secondPassClosureHelper_ = null;

  /** Helper that makes stub objects for link points. */
  private LinkPointHelper linkPointHelper_ = null;

  /** Flag identifying whether the import is only previewed. */
  private boolean previewOnly_ = false;

  /** Determines if two objects with same identity can be tolerated or if it is reportable exception. */
  private boolean tolerateDuplicateIdentity_ = false;

  /** Flag identifying whether locks are acquired on saved objects. */
  private boolean acquireLocks_ = false;

  /** RIDs of repository objects to delete. */
  private List<String> objectsToDelete_ = null;

  /** RIDs of objects to delete that were not found in repository. */
  private List<MatchedPair> missingMatchRids_ = null;

  /** Status of errors that have occurred to date. */
  private ImportErrorStatus errorStatus_;

  /** Objects from import that are not present in repository and must be saved in merge. */
  private List<AssetImportObjectEnhanced> createdObjects_ = null;

  /** Import objects whose repository match was a link point and that are real objects in import. */
  private List<AssetImportObjectEnhanced> resolvedLinkPoints_ = null;

  /** Import link points that were not resolved to real objects in repository. */
  private List<AssetImportObjectEnhanced> unresolvedLinkPoints_ = null;

  /** Import objects that were matched in repository. */
  private List<AssetImportObjectEnhanced> matchedObjects_ = null;

  /** List of import objects that rendered duplicate identity for diagnostics. */
  private List<MatchedPair> duplicateIdentityRids_ = null;

  /** New repository objects created for unmatched import objects. */
  private Set<EObject> newObjects_ = null;

  /** Number of link points that were resolved to objects in XMeta repository. */
  private int resolvedLinkPointCount_ = 0;

  /** Number of link points that were not found in repository and must be saved in merge. */
  private int newUnresolvedLinkPointCount_ = 0;

  /** Number of import link points matched to repository objects that are not real objects. */
  private int oldUnresolvedLinkPointCount_ = 0;

  /** Flag identifying whether any import objects were found in repository. */
  private boolean someObjectsMatched_ = false;

  /** Flag identifying whether there are link points that need be converted to Java stubs. */
  private boolean someLinkPointsToConvert_ = false;

  /** Flag identifying whether there are link points that are to be saved out to DB. */
  private boolean someStubsToSave_ = false;

  /** Map import RID to corresponding import object metadata enhanced. */
  private Map<String, AssetImportObjectEnhanced> importObjects_ = null;

  /** Map repository RID (or import RID when unmatched) to import object. */
  private Map<String, AssetImportObjectEnhanced> repositoryObjects_ = null;

  /** List of objects in input graph for which no matching object was found in repository. */
  private List<AssetImportObjectEnhanced> unmatchedObjects_ = null;

  /** Import objects whose repository match has an XMeta link point. */
  private Set<AssetImportObjectEnhanced> matchedLinkPoints_ = null;

  /**
   * List of unique import objects to be merged. Used to ensure objects are not merged twice since
   * same object is typically revisited multiple times.
   */
  private List<AssetImportObjectEnhanced> objectsToMerge_ = null;

  /** RIDs that graph traversal originates from. */
  private Set<String> seedRids_ = null;

  /** Matches recorded for import objects created in repository. */
  private Map<MatchData, ImportObjectMetadata> createdMatches_ = null;

  /** RIDs of new objects to be created in repository. */
  private Collection<String> newObjectRids_ = null;

  /** Import objects that may be excluded from import. */
  private Set<AssetImportObjectEnhanced> candidatesForNoImport_ = null;

  /** Classes relevant to pruning import graph and auto-deletion. */
  private Map<EClass, Set<EReference>> autoDeleteClasses_ = null;

  /** Classes whose link points may be excluded from import. */
  private Set<EClass> excludeLinkPointClasses_ = null;

  /** Import objects to lock. */
  private Set<AssetImportObjectEnhanced> objectsToLock_ = null;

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
      // An import object of type 3 whose match is not type 1 stays unresolved. An import object of
      // type 1 whose match is type 3 resolves that link point. Any other pairing only counts as
      // matched.
      if (aio.getImportObjectType() == 3
        && aio.getMatchingObjectType() != 1) {
        recordUnresolvedLinkPoint(aio);
        oldUnresolvedLinkPointCount_++;
      } else if (aio.getImportObjectType() == 1
        && aio.getMatchingObjectType() == 3) {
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
    // Only type 1 objects are created as new objects. Every other unmatched type is treated as an
    // unresolved link point.
    if (aio.getImportObjectType() == 1) {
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
    // Only type 1 objects pull in the objects that refer to them.
    if (aio.getImportObjectType() == 1) {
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
    // A type 1 import object with no type 1 match in repository becomes a pruning candidate only
    // if its exact class has an entry in autoDeleteClasses_.
    if (importObjectType == 1
      && (reposObject == null || reposObjectType != 1)
      && autoDeleteClasses_.get(eClass) != null) {
      candidatesForNoImport_.add(aio);
    }
    Iterator<EReference> iter = null;
    // Type 1 objects walk every reference of their class. Other objects walk only the references
    // that have second-pass closure rules.
    if (importObjectType == 1) {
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
        // The stub becomes the match with type 3, so later passes treat it as a link point match.
        aio.setMatchingObject(stub, 3);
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
      if (aio.getImportObjectType() == 1) {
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
        if (acquireLocks_ && aio.getImportObjectType() == 1) {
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
        aio.setMatchingObject(reposObject, 2);
      }
      // The tracker is attached in both branches, so changes to new objects are seen in merge.
      reposObject.eAdapters().add(changeTracker_);
      if (importObjectType == 1) {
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
}
