package com.ibm.xmeta.service.importexport.enhanced;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.option.DeleteByRidOptions;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.iis.xmeta.importexport.ImportObjectMetadata;
import com.ibm.iis.xmeta.importexport.MatchData;
import com.ibm.iis.xmeta.importexport.MatchedPair;
import com.ibm.iis.xmeta.importexport.exception.MissingMatchException;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangePackage;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaStubObject;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint;
import com.ibm.xmeta.service.importexport.AssetUtils;
import com.ibm.xmeta.service.importexport.ImportErrorStatus;
import com.ibm.xmeta.service.importexport.impl.MandatoryAnnotationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/*
 * Import-merge logic that loads existing repository objects by RID, matches them to
 * import objects, handles missing matches and stub markers, and prepares data for pruning.
 */
public class AssetImportMergeImpl {

	private static final Logger logger_ = Logger.getLogger(AssetImportMergeImpl.class.getName());

	
	/**
	 * An instance of sandbox client. The class uses this to access to various APIs in
	 * sandbox services.
	 */
	private ISandboxClient sandboxClient_ = null;
	
	/**
	 * The utility class used to evaluate the "mandatory"
	 * annotation.
	 */
	private MandatoryAnnotationHelper mandatoryHelper_ = null;
	
	/**
	 * The identity provider passed along when reporting errors.
	 */
	private IIdentityProvider identityProvider_;
	
	/**
	 * The instance of LinkPointHelper being used for
	 * this import.
	 */
	private LinkPointHelper linkPointHelper_ = null;
	
	/**
	 * Indicates whether the repository data should be read-only for this
	 * import process.
	 */
	private boolean previewOnly_ = false;
	
	/**
	 * If tolerateMissingMatch_ is true, a missing match will not throw an exception to the caller.
	 */
	private boolean tolerateMissingMatch_ = true;
	
	/**
	 * If this field is true, then the repository objects in the import scenario will be returned
	 * with session locks after they have been read from the repository.
	 */
	private boolean acquireLocks_ = false;
	
	/**
	 * a list which will hold the rids of any objects to be imported which contain
	 * expected matches which cannot be found.
	 */
	private List<MatchedPair> missingMatchRids_ = null;
	
	/**
	 * The handler used to handle errors coming from the import process.
	 */
	private ImportErrorStatus errorStatus_;
	
	/**
	 * When this field is true, some EReference values may no longer be used
	 * and must be pruned after crawling.
	 */
	private boolean someValuesMayNotBeUsed_ = false;
	
	/**
	 * The objects to be imported, indexed by their import rid values.
	 */
	private Map<String, AssetImportObjectEnhanced> importObjects_ = null;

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
		aio.setMatchingObject(match, 1);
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
			aio.setStubMarker(match, 3);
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
			aio.setMatchingLinkPoint(match, 3);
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
		boolean isImportObjectReal = (aio.getImportObjectType() == 1);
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
}
