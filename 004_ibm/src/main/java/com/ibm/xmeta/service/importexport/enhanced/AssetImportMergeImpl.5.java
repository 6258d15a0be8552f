package com.ibm.xmeta.service.importexport.enhanced;

import ASCLModel.ASCLModelPackage;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.option.DeleteByRidOptions;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.iis.xmeta.client.option.MarkForSaveOptions;
import com.ibm.iis.xmeta.client.option.ObjectQueryOptions;
import com.ibm.iis.xmeta.client.option.ValueQueryOptions;
import com.ibm.iis.xmeta.importexport.ImportObjectMetadata;
import com.ibm.iis.xmeta.importexport.LostContext;
import com.ibm.iis.xmeta.importexport.MatchData;
import com.ibm.iis.xmeta.importexport.MatchedPair;
import com.ibm.iis.xmeta.importexport.exception.DuplicateIdentityException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangePackage;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaStubObject;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint;
import com.ibm.xmeta.service.importexport.AssetUtils;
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
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Class that does actual work of merging EObjects into the repository
 */
public class AssetImportMergeImpl {

    /**
     * Logger for this class
     */
    private static final Logger logger_ = Logger.getLogger(AssetImportMergeImpl.class.getName());

    /**
     * Used with LINKPOINT_PACKAGE to keep interchange and link point objects out of the deleted
     * rids.
     */
    private static final XMetaAssetInterchangePackage ASSET_PACKAGE = XMetaAssetInterchangePackage.eINSTANCE;
    private static final XMetaLinkPointElementsPackage LINKPOINT_PACKAGE = XMetaLinkPointElementsPackage.eINSTANCE;

    /**
     * Whether the load was invoked as a standalone match rather than a full merge.
     */
    boolean isStandaloneCall_;

    private ISandboxClient sandboxClient_ = null;
    private LinkPointHelper linkPointHelper_ = null;
    private AssetImportIdentityComposerEnhanced enhancedIdentityComposer_ = null;

    // Lists of EObject elements needed for internal flow
    /**
     * Pairs of IDs of objects for which no usable match was found.
     */
    private List<MatchedPair> missingMatchRids_ = null;

    /**
     * A List of AssetImportObjectEnhanced objects that needed to be created.
     */
    private List<AssetImportObjectEnhanced> createdObjects_ = null;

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


    /**
     * This is a map of object external IDs to all the structural features that should be
     * reordered for that object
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

    /**
     * Matches stored in this map need to be copied into matches in the ImportObjectMetadata object
     * stored in the AssetImportObjectEnhanced map value
     */
    private Map<MatchData, ImportObjectMetadata> createdMatches_ = null;

    /**
     * Maps newly created or loaded MatchData objects to previously existing MatchData
     * objects in the ImportObjectMetadata stored in the AssetImportObjectEnhanced object. Used for
     * internal data transfer in this class only.
     */
    private Map<MatchData, MatchData> changesToMatches_ = null;

    /**
     * Map of lost context to be returned in the result.
     */
    private HashMap<String, LostContext> lostContextMap_ = null;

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
        StringBuilder ridBuffer = new StringBuilder((rids.size() < 100 ? rids.size() : 100) * 64);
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
            if (batchCount % 100 != 0 && iter.hasNext()) {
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
                aio.setStubMarker(stubMarker, 3);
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

                        // Type 1 goes into the real-object map; any other type goes into the link
                        // point map.
                        if (aio.getImportObjectType() == 1) {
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
                        if (aio.getImportObjectType() == 1) {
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

}
