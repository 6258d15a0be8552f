package com.ibm.xmeta.service.importexport.enhanced;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.DatabaseDeadlockException;
import com.ibm.iis.xmeta.client.exception.data.InconsistentGraphReadException;
import com.ibm.iis.xmeta.client.exception.data.InsufficientDatabaseStorageException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.option.LockOptions;
import com.ibm.iis.xmeta.client.option.SaveOptions;
import com.ibm.iis.xmeta.importexport.ImportObjectMetadata;
import com.ibm.iis.xmeta.importexport.MatchData;
import com.ibm.iis.xmeta.importexport.ReorderedFeature;
import com.ibm.iis.xmeta.importexport.exception.UnresolvedLinkPointException;
import com.ibm.iis.xmeta.util.RIDUtils;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangeFactory;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangePackage;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaStubObject;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsFactory;
import com.ibm.xmeta.service.importexport.AssetUtils;
import com.ibm.xmeta.service.importexport.ImportErrorStatus;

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

/**
 * Merges imported assets into the repository through a sandbox client, handling link points and
 * stubs, locking and match records. Most state is held in fields that must be filled before these
 * methods run; none of them checks for null.
 */
public class AssetImportMergeImpl {
	private static final Logger logger_ = Logger
			.getLogger(AssetImportMergeImpl.class.getName());

	private ISandboxClient sandboxClient_ = null;
	private XMetaChangeTracker changeTracker_ = null;
	private IIdentityProvider identityProvider_;
	private LinkPointHelper linkPointHelper_ = null;
	private AssetImportIdentityComposerEnhanced enhancedIdentityComposer_ = null;

	private boolean previewOnly_ = false;
	private boolean tolerateUnresolvedLinkPoints_ = false;
	private boolean acquireLocks_ = false;
	private boolean useExportedLinkPointFormat_ = true;
	private boolean useExternalLinkPointFormat_ = false;
	private List<String> objectsToDelete_ = null;
	private ImportErrorStatus errorStatus_;
	private List<AssetImportObjectEnhanced> resolvedLinkPoints_ = null;
	private List<AssetImportObjectEnhanced> unresolvedLinkPoints_ = null;
	private List<AssetImportObjectEnhanced> matchedObjects_ = null;
	private List<String> lockedObjectRids_ = null;
	private Set<EObject> newObjects_ = null;
	private boolean someObjectsMatched_ = false;
	private Map<String, AssetImportObjectEnhanced> importObjects_ = null;
	private Map<String, AssetImportObjectEnhanced> associatedLinkPoints_ = null;
	private List<AssetImportObjectEnhanced> objectsToMerge_ = null;
	private Set<String> notImportedMatchingRids_ = null;
	private Set<EObject> changedContainers_ = null;
	private Set<EObject> placeholdersToDelete_ = null;
	private Map<MatchData, ImportObjectMetadata> createdMatches_ = null;
	private Map<MatchData, MatchData> changesToMatches_ = null;
	private Collection<String> newObjectRids_ = null;
	private Map<EObject, Set<EReference>> autoDeleteExistingObjects_ = null;
	private Set<EClass> exceptionalLinkPointClasses_ = null;
	private Set<AssetImportObjectEnhanced> objectsToLock_ = null;
	private Set<String> lockedRids_ = null;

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
			// instead of the imported one. Matching type 3 counts as a stored stub when it has no
			// link point, and as a stored link point otherwise.
			if (someObjectsMatched_) {
				eObj = aio.getMatchingObject();
				if (aio.getMatchingObjectType() == 3) {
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
					aio.setStubMarker(stubMarker, 2);
					lpElementToDelete.add(lp);
					aio.setMatchingLinkPoint(null, aio.getMatchingObjectType());
					// Match records are only kept when the import has no problems and is not a
					// preview. The same check guards every match change in this class.
					if (!errorStatus_.hasProblems() && !previewOnly_) {
						ImportObjectMetadata metadata = aio.getObjectMetadata();
						// This assumes the metadata already holds at least one match; an empty
						// list throws here.
						MatchData oldMatch = (MatchData)metadata.getMatches().get(0);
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
			if (aio.getMatchingObjectType() == 1 || 
					aio.getMatchingObjectType() == 3) {
				// Only objects of matching type 1 or 3 are checked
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
				MatchData oldMatch = (MatchData)metadata.getMatches().get(0);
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

	/**
	 * Holds two flags from setting a feature: whether its value changed and whether its order
	 * changed.
	 */
	protected static class SetFeatureResult {
		private boolean changed_ = false;
		private boolean reordered_ = false;

		public SetFeatureResult(boolean changed, boolean reordered) {
			this.changed_ = changed;
			this.reordered_ = reordered;
		}
		public boolean isChanged() {
			return changed_;
		}
		public boolean isReordered() {
			return reordered_;
		}
	}
}
