/*
 * Matches a graph of imported EMF objects against repository objects in rounds, starting from seed
 * objects and following references outward until no new objects are reached. The standalone
 * matchEObjects maps the raw import data itself, validates the import closure and throws when
 * problems are recorded. The other overload takes prebuilt maps and helpers from its caller and
 * leaves problems in the shared ImportErrorStatus. Each round loads objects by RID, matches link
 * points, matches the rest by identity, reconciles stub markers, then queues referenced objects
 * for the next round. Results go into the ImportObjectMetadata map, and locks are taken at the end
 * when requested; per-call state is rebuilt on each call, so an instance serves one call at a
 * time.
 */
package com.ibm.xmeta.service.importexport.enhanced;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.DatabaseDeadlockException;
import com.ibm.iis.xmeta.client.exception.data.InconsistentGraphReadException;
import com.ibm.iis.xmeta.client.exception.data.InsufficientDatabaseStorageException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.identity.IdentityException;
import com.ibm.iis.xmeta.client.identity.IdentityMatchComparator;
import com.ibm.iis.xmeta.client.option.DeleteByRidOptions;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.iis.xmeta.client.option.LockOptions;
import com.ibm.iis.xmeta.client.option.ObjectQueryOptions;
import com.ibm.iis.xmeta.client.option.ValueQueryOptions;
import com.ibm.iis.xmeta.importexport.IdentityMatchOptions;
import com.ibm.iis.xmeta.importexport.ImportObjectMetadata;
import com.ibm.iis.xmeta.importexport.MatchData;
import com.ibm.iis.xmeta.importexport.MatchedPair;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangePackage;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaStubObject;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint;
import com.ibm.xmeta.service.importexport.AbstractIdentityHelper;
import com.ibm.xmeta.service.importexport.AssetClosureValidator;
import com.ibm.xmeta.service.importexport.AssetUtils;
import com.ibm.xmeta.service.importexport.ImportErrorStatus;
import com.ibm.xmeta.service.importexport.impl.AssetMergeRulesHelper;
import com.ibm.xmeta.service.importexport.impl.IAssetClosureHelper;
import com.ibm.xmeta.service.importexport.impl.MandatoryAnnotationHelper;
import com.ibm.xmeta.service.importexport.impl.SecondPassClosureHelper;
import com.ibm.xmeta.shared.importexport.InternalAssetImportMatchOptions;
import com.ibm.xmeta.shared.importexport.InternalAssetImportMatchResult;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.MergeAction;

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
 * This class provides methods to match imported objects to objects already in the repository.
 */
public class AssetImportMatchImpl {

	private static final Logger logger_ = Logger.getLogger(
			AssetImportMatchImpl.class.getName());

	/**
	 * Maximum number of RIDs placed in one IN list of a stub marker query. The batching loops
	 * flush a query each time this many RIDs have been counted, so 250 RIDs give queries of 100,
	 * 100 and 50 RIDs.
	 */
	private static final int INLIST_BATCH_SIZE = 100;
	private static final XMetaAssetInterchangePackage
	ASSET_PACKAGE = XMetaAssetInterchangePackage.eINSTANCE;
	private static final XMetaLinkPointElementsPackage LINKPOINT_PACKAGE = 
			XMetaLinkPointElementsPackage.eINSTANCE;

	/**
	 * Prefix of an object query that queryForAndHandleStubs completes with quoted RIDs and a
	 * closing parenthesis; it returns whole XMetaStubObject markers whose objectRid is in the
	 * list.
	 */
	private static final String SELECT_STUB_MARKERS =
			"select x from x in XMetaStubObject where x.objectRid in (";
	/**
	 * Prefix of a value query whose rows hold the objectRid a marker refers to and the marker's
	 * own RID, in that order, as read by handleBadStubQueryResult.
	 */
	private static final String SELECT_STUB_MARKER_RIDS =
			"select x.objectRid, rid(x) from x in XMetaStubObject where x.objectRid in (";

	/**
	 * True for the matchEObjects overload that maps raw import data. It decides whether setOptions
	 * builds a new ImportErrorStatus, whether closure validation and stub disconnection run, and
	 * whether recorded problems are thrown.
	 */
	boolean isStandaloneCall_;

	private ISandboxClient sandboxClient_ = null;
	private MandatoryAnnotationHelper mandatoryHelper_ = null;
	private AbstractIdentityHelper identityHelper_ = null;
	private IIdentityProvider identityProvider_;
	private AssetMergeRulesHelper mergeHelper_ = null;
	private IAssetClosureHelper closureHelper_ = null;
	private IAssetClosureHelper secondPassClosureHelper_ = null;
	private LinkPointHelper linkPointHelper_ = null;
	private AssetImportIdentityComposerEnhanced enhancedIdentityComposer_ = null;
	private IdentityMatchComparator identityComparator_ = null;

	/**
	 * Passed to the object mapper in the standalone call, together with the list it fills with
	 * duplicate identity RIDs.
	 */
	private boolean tolerateDuplicateIdentity_ = false;
	/**
	 * When set, real objects are loaded by RID with session locks and lockObjects runs after a
	 * problem-free match.
	 */
	private boolean acquireLocks_ = false;
	private int maxProblemsToReport_ = 0;
	/**
	 * Passed to the object mapper in the standalone call.
	 */
	private boolean treatRidsAsNew_ = false;
	/**
	 * Selects IdentityHelperHybrid over IdentityHelperEnhanced, enables RID matching against
	 * internal link points and supplies references to link points during identity matching.
	 */
	private boolean searchForInternalLinkPoints_ = true;
	/**
	 * When set, identity matching is skipped, so recordMatchingResults does not run and no stub
	 * markers are collected for the round.
	 */
	private boolean matchByRIDOnly_ = false;
	/**
	 * Pairs of (export RID, or import RID when there is none, and expected matching RID) for
	 * matches named in ImportObjectMetadata that were not found; returned in the result.
	 */
	private List<MatchedPair> missingMatchRids_ = null;
	private ImportErrorStatus errorStatus_;
	/**
	 * Locking-root RIDs gathered by lockObjects and returned in the result.
	 */
	private List<String> lockedObjectRids_ = null;
	/**
	 * Import objects keyed by import RID. Lookups by a value's or source's RID in
	 * processRidMatchedObject, matchReferenceValues and matchInverseReferences assume every such
	 * RID is a key here.
	 */
	private Map<String, AssetImportObjectEnhanced> importObjects_ = null;
	private Map<String, ImportObjectMetadata> importObjectsMetadata_ = null;
	/**
	 * Keyed by matching RID, meaning the repository RID or, for a link point, the RID the link
	 * point refers to. Groups every import object matched to the same repository object so they
	 * share one MatchData; filled by getMatchMetadata, read by handleRetrievedStubMarker, cleared
	 * once matching ends.
	 */
	private Map<String, MatchObjectMetadata> matchMetadata_ = null;
	/**
	 * Copied from the options by setOptions. getSeedObjects reads it in the non-standalone call;
	 * in the standalone call the closure validator receives it and it is then set to null.
	 */
	private Set<String> seedRids_ = null;
	private List<String> duplicateImportIdentityRids_ = null;

	/**
	 * These five counters feed only the summary logged by doMatching; recordMatchingResults and
	 * handleRetrievedStubMarker move counts between categories as matches are reclassified.
	 */
	private int matchToRealCount_ = 0;
	private int matchToExternalLpCount_ = 0;
	private int matchToInternalLpCount_ = 0;
	private int notMatchedCount_ = 0;
	private int matchedToMultipleCount_ = 0;

	private Map<EClass, Set<EReference>> inverseRefRulesMap_ = null;
	/**
	 * For each import object, the import objects that refer to it, grouped by reference; used to
	 * queue referring objects into the next round.
	 */
	private Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap_ = null;
	/**
	 * Maps an import object to objects that depend on it for identity; when the object matches
	 * nothing, each dependent is marked as identity-match attempted.
	 */
	private Map<EObject, Collection<EObject>> identityDependencyMap_ = null;
	/**
	 * Filled by recordMatchingResults with type REAL objects matched to real objects when locks are
	 * requested.
	 */
	private Set<AssetImportObjectEnhanced> objectsToLock_ = null;

	/**
	 * Create and return an <code>AssetImportMatchImpl</code> instance.
	 * 
	 * @param sandboxClient the XMeta ISandboxClient instance
	 * @throws ServiceException if sandboxClient is null
	 */
	public AssetImportMatchImpl(ISandboxClient sandboxClient)
			throws ServiceException {
		// A null client fails at construction so no later method has to check it.
		if (sandboxClient == null) {
			String msg = "Input ISandboxClient cannot be null";
			logger_.log(Level.SEVERE, msg);
			throw new ServiceException(msg);
		}
		sandboxClient_ = sandboxClient;
	}

	static {
		ProxyStrategyOptions strategyOptions = new ProxyStrategyOptions();
		strategyOptions.setControlledDepth(1);
	}

	/**
	 * Maps the imported objects and matches them to objects in the repository.
	 *
	 * @param importData the objects, links and proxies to be imported into the repository
	 * @param importObjectsMetadata a client-supplied metadata Map.  May be null.
	 * This procedure may add entries to this Map.
	 * @param options match options indicating handling of duplicates and locking
	 * @return the matching result
	 * @throws ServiceException
	 * @throws DataAccessException
	 * @throws InvalidUsageException
	 */
	public InternalAssetImportMatchResult matchEObjects(Collection<EObject> importData,
			Map<String, ImportObjectMetadata> importObjectsMetadata,
			InternalAssetImportMatchOptions options)
					throws ServiceException, DataAccessException, InvalidUsageException {

		// Set before setOptions, which reads it to decide whether to create a new
		// ImportErrorStatus.
		isStandaloneCall_ = true;

		// A null map is replaced by a new one so the mapper and makeResult always have a map; a
		// caller-supplied map is filled in place.
		importObjectsMetadata_ = importObjectsMetadata;
		if (importObjectsMetadata == null) {
			importObjectsMetadata_ = new HashMap<String, ImportObjectMetadata>();
		}

		// initialize resets helpers and collections, and setOptions then creates errorStatus_ and
		// seedRids_; both must be in place before the mapper is constructed below, since it
		// receives them.
		initialize();
		setOptions(options);

		// Filled by the mapper with the import objects of the seed RIDs.
		Set<AssetImportObjectEnhanced> seedObjects = new HashSet<AssetImportObjectEnhanced>();
		AssetImportObjectMapper mapper = new AssetImportObjectMapper(importObjects_, importObjectsMetadata_,
				inverseRefRulesMap_, treatRidsAsNew_, seedRids_, seedObjects, sandboxClient_, identityHelper_,
				mandatoryHelper_, closureHelper_, errorStatus_);
		boolean makeMetadataMap = true;
		// The mapper returns the closure helper to use, replacing the field that initialize
		// released.
		closureHelper_ = mapper.mapImportedObjectsAndLinkPoints(importData, makeMetadataMap,
				tolerateDuplicateIdentity_, duplicateImportIdentityRids_);
		// Only the local reference is dropped; the caller's collection is not changed.
		importData = null;

		return doMatching(seedObjects);
	}

	/**
	 * Overloaded method of the above that matchEObjects where the mapping and
	 * other aggregation of import objects is done outside this class.
	 */
	public InternalAssetImportMatchResult matchEObjects(
			Map<String, AssetImportObjectEnhanced> importObjects,
			Map<String, ImportObjectMetadata> importObjectsMetadata,
			InternalAssetImportMatchOptions options,
			IAssetClosureHelper closureHelper,
			IAssetClosureHelper secondPassClosureHelper,
			Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap,
			Map<EObject, Collection<EObject>> identityDependencyMap,
			AbstractIdentityHelper identityHelper,
			AssetImportIdentityComposerEnhanced enhancedIdentityComposer,
			ImportErrorStatus errorStatus)
			throws ServiceException, DataAccessException, InvalidUsageException {

		// The caller supplies the mapped objects and helpers, so none are created here;
		// errorStatus_ must be assigned before setOptions, which reads its problem limit.
		importObjects_ = importObjects;

		importObjectsMetadata_ = importObjectsMetadata;
		if (importObjectsMetadata == null) {
			importObjectsMetadata_ = new HashMap<String, ImportObjectMetadata>();
		}
		closureHelper_ = closureHelper;
		secondPassClosureHelper_ = secondPassClosureHelper;
		inverseRefsMap_ = inverseRefsMap;
		identityDependencyMap_ = identityDependencyMap;
		identityHelper_ = identityHelper;
		identityProvider_ = sandboxClient_.getDefaultIdentityProvider();
		enhancedIdentityComposer_= enhancedIdentityComposer;
		errorStatus_ = errorStatus;
		// Set before setOptions so the caller's ImportErrorStatus is kept rather than replaced.
		isStandaloneCall_ = false;
		// Keeps the caller's second-pass closure helper, since initializeInternal builds one only
		// when none is set.
		initializeInternal();	
		setOptions(options);

		// Built from the seed RIDs that setOptions just copied from the options.
		Set<AssetImportObjectEnhanced> seedObjects = getSeedObjects();

		return doMatching(seedObjects);
	}

	/**
	 * Looks up each seed RID in importObjects_; a RID that is not a key adds null to the returned
	 * set.
	 */
	private Set<AssetImportObjectEnhanced> getSeedObjects() {

		Set<AssetImportObjectEnhanced> seedObjects = 
				new HashSet<AssetImportObjectEnhanced>(seedRids_.size());
		Iterator<String> it = seedRids_.iterator();
		while (it.hasNext()) {
			String rid = it.next();
			seedObjects.add(importObjects_.get(rid));
		}

		return seedObjects;

	}

	/**
	 * Immutable pair of flags telling whether a feature value was changed and whether it was only
	 * reordered.
	 */
	protected static class SetFeatureResult
	{
		private boolean changed_ = false;
		private boolean reordered_ = false;
		public SetFeatureResult(boolean changed, boolean reordered)
		{
			changed_ = changed;
			reordered_ = reordered;
		}
		public boolean isChanged()
		{
			return changed_;
		}
		public boolean isReordered()
		{
			return reordered_;
		}
	}

	// Frees up cached data
	public void release() throws ServiceException
	{
		// Helpers are released and set to null so that a later initialize does not release them
		// again.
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

	public void releaseInternal() throws ServiceException
	{

	}

	/**
	 * Creates the identity helper lazily; matchObjectsByIdentity casts it by the same
	 * searchForInternalLinkPoints_ flag, so a helper passed in by a caller must be the subtype
	 * that flag selects.
	 */
	private AbstractIdentityHelper getIdentityHelper() {

		if (identityHelper_ == null) {
			if (searchForInternalLinkPoints_) {
				identityHelper_ = new IdentityHelperHybrid(sandboxClient_);
			}
			else {
				identityHelper_ = new IdentityHelperEnhanced(sandboxClient_);
			}
		}
		return identityHelper_;
	}

	/**
	 * Resets all per-call state for the standalone call, including the import object map, the
	 * identity helper and the identity composer, then runs the shared reset in initializeInternal.
	 */
	private void initialize() throws ServiceException, InvalidUsageException {

		importObjects_ = new HashMap<String, AssetImportObjectEnhanced>();
		inverseRefsMap_ = null;
		inverseRefRulesMap_ = new HashMap<EClass, Set<EReference>>();
		identityDependencyMap_ = new HashMap<EObject, Collection<EObject>>();

		sandboxClient_.flushCache();
		if (closureHelper_ != null) {
			closureHelper_.release();
			closureHelper_ = null;
		}
		secondPassClosureHelper_ = null;
		
		if (identityHelper_ != null)
		{
			identityHelper_.release();
		}
		identityHelper_ = getIdentityHelper();
		
		identityProvider_ = sandboxClient_.getDefaultIdentityProvider();
		if (enhancedIdentityComposer_ != null) {
			enhancedIdentityComposer_.release();
		}
		// A new composer is built on the provider fetched above for each standalone call.
		enhancedIdentityComposer_= new AssetImportIdentityComposerEnhanced(identityProvider_);

		initializeInternal();	
	}    

	/**
	 * Per-call reset shared by both entry points: new result lists and maps, a new identity
	 * comparator, cleared merge and link point helpers and zeroed counters.
	 */
	private void initializeInternal() throws ServiceException, InvalidUsageException {

		duplicateImportIdentityRids_ = new ArrayList<String>();
		missingMatchRids_ = new ArrayList<MatchedPair>();
		lockedObjectRids_ = new ArrayList<String>();

		matchMetadata_ = new HashMap<String, MatchObjectMetadata>();
		seedRids_ = new HashSet<String>();
		objectsToLock_ = new HashSet<AssetImportObjectEnhanced>();

		// A second-pass helper already set, as in the non-standalone call, is kept; otherwise one
		// is built with a new MandatoryAnnotationHelper.
		if (secondPassClosureHelper_ == null) {
			mandatoryHelper_ = new MandatoryAnnotationHelper(sandboxClient_);
			secondPassClosureHelper_ = new SecondPassClosureHelper(
					identityProvider_, mandatoryHelper_, closureHelper_);
		}
		// Used by matchFromValuesByIdentity to compare import values against repository values.
		identityComparator_ = new IdentityMatchComparator(identityProvider_);

		// Both are rebuilt later in the call: mergeHelper_ by setOptions and linkPointHelper_ by
		// doMatching.
		mergeHelper_ = null;
		linkPointHelper_ = null;
		matchToRealCount_ = 0;
		matchToExternalLpCount_ = 0;
		matchToInternalLpCount_ = 0;
		notMatchedCount_ = 0;
		matchedToMultipleCount_ = 0;
	}

	/**
	 * Runs the matching pipeline on state prepared by the caller: link point helper, inverse
	 * references, closure validation in the standalone call, the matching rounds, then error
	 * handling, locking and the result.
	 */
	private InternalAssetImportMatchResult doMatching(Set<AssetImportObjectEnhanced> seedObjects)
			throws ServiceException, DataAccessException, InvalidUsageException {

		logger_.info("Starting matching: " + seedRids_.size() +
				" seed objects, " + importObjects_.size() + " total objects.");
		// The seed RIDs are listed only at FINE level and only for ten or fewer seeds, to keep the
		// log short.
		if (isStandaloneCall_ && seedRids_.size() <= 10 && 
				logger_.isLoggable(Level.FINE)) {
			StringBuilder buffer = new StringBuilder();
			buffer.append("Seed Rids: ");
			Iterator<String> iter = seedRids_.iterator();
			while (iter.hasNext()) {
				buffer.append("\n" + iter.next());
			}
			logger_.fine(buffer.toString());
		}

		// Must exist before matchObjects, which uses it for link point RID matching and for
		// references to link points.
		linkPointHelper_ = new LinkPointHelper(importObjects_, 
				sandboxClient_, identityHelper_, inverseRefRulesMap_);

		// Provide inverse references map
		if (isStandaloneCall_ || inverseRefsMap_ == null) {
			// Rebuilt on every standalone call; in the non-standalone call only when the caller
			// did not supply one.
			inverseRefsMap_ =
					AssetUtils.mapInverseReferences(importObjects_.values(), inverseRefRulesMap_);
		}
		if (isStandaloneCall_) {
			AssetClosureValidator closureValidator = new AssetClosureValidator(
					importObjects_, inverseRefsMap_, closureHelper_, 
					secondPassClosureHelper_, identityHelper_, identityDependencyMap_);
			// Validation may add entries to importObjectsMetadata_ and reads seedRids_, which is
			// set to null afterwards; nothing later in the call reads seedRids_.
			closureValidator.validateImportClosure(seedObjects, seedRids_, importObjectsMetadata_);
			seedRids_.clear();
			seedRids_ = null;
		}

		// Do the matching
		matchObjects(seedObjects, inverseRefsMap_);

		// Only stub marker handling within the rounds needs this map, so it is freed once matching
		// ends.
		matchMetadata_.clear();
		matchMetadata_ = null;
		
		if (isStandaloneCall_) {
			linkPointHelper_.disconnectStubObjects();
		}

		// With problems recorded, no locks are taken: the standalone call throws and the other
		// call returns the result with the problems left in the shared status.
		if (errorStatus_.hasProblems()) {
			if (isStandaloneCall_) {
				// Throw if any matching errors found.
				throw errorStatus_.makeDataException();
			}
		} else {
			// Locking can record a reportable problem through errorStatus_, so the status is
			// checked again afterwards.
			if (acquireLocks_) lockObjects();
			if (errorStatus_.hasProblems() && isStandaloneCall_) {
				throw errorStatus_.makeDataException();
			}
		}

		// The set is set to null, so matching again requires initializeInternal to create a new
		// one first.
		objectsToLock_.clear();
		objectsToLock_ = null;

		if (logger_.isLoggable(Level.INFO)) {
			// Example: 5 real, 2 external link point and 1 internal link point matches log as
			// matched 8 objects.
			int matchCount = matchToRealCount_ + matchToExternalLpCount_ + matchToInternalLpCount_;
			int noMatchCount = notMatchedCount_ + matchedToMultipleCount_;
			logger_.info("Matching results:\n" +
					"Matched " + matchCount + " objects: " +
					matchToRealCount_ + " to real objects, " +
					matchToExternalLpCount_ + " to external link points, " +
					matchToInternalLpCount_ + " to internal link points.\n" + 
					"Failed to match " + noMatchCount + " objects, including " +
					matchedToMultipleCount_ + " with duplicate matches."
					);
		}
		return makeResult();
	}

	/**
	 * Copies the option flags and builds errorStatus_ in the standalone call, or reads the problem
	 * limit from the caller's status otherwise, so errorStatus_ must already be set in the
	 * non-standalone call.
	 */
	private void setOptions(InternalAssetImportMatchOptions options) throws InvalidUsageException, ServiceException {
		tolerateDuplicateIdentity_ = options.isTolerateDuplicateIdentity();
		acquireLocks_ = options.isAcquireLocks();
		treatRidsAsNew_ = options.isTreatRidsAsNew();
		matchByRIDOnly_ = options.getMatchByRIDOnly();
		if (isStandaloneCall_) {
			maxProblemsToReport_ = options.getMaxProblemsToReport();
			errorStatus_ = new ImportErrorStatus(maxProblemsToReport_);
		} else {
			maxProblemsToReport_ = errorStatus_.getMaxProblemsToReport();
		}
		Collection<String> seedRids = options.getSeedRids();
		if (seedRids == null) {
			seedRids_ = new HashSet<String>(0);
		} else {
			// Copying keeps later changes to seedRids_ off the caller's collection.
			seedRids_ = new HashSet<String>(seedRids);
		}
		AssetMergeRules mergeRules = options.getAssetMergeRules();
		// Three cases: a registered key with explicit rules passes both to the helper, a key alone
		// lets the helper look up the rules through the client, and no key uses the supplied rules
		// directly.
		if (options.getRegisteredAssetMergeRulesKey() != null) {
			if (options.getAssetMergeRules() != null) {
				mergeHelper_ = new AssetMergeRulesHelper(mergeRules, options.getRegisteredAssetMergeRulesKey(),
						sandboxClient_);
			} else {
				mergeHelper_ = new AssetMergeRulesHelper(options.getRegisteredAssetMergeRulesKey(), sandboxClient_);
			}
		} else {
			mergeHelper_ = new AssetMergeRulesHelper(mergeRules);
		}
		if (logger_.isLoggable(Level.FINE)) {
			StringBuilder buffer = new StringBuilder();
			buffer.append("Match options:");
			buffer.append("\nTolerate duplicate identities: " + tolerateDuplicateIdentity_);
			buffer.append("\nAcquire locks: " + acquireLocks_);
			buffer.append("\nMax problems to report: " + maxProblemsToReport_);
			logger_.fine(buffer.toString());
		}
	}

	/**
	 * Sorts the import objects of a matching round into the rids to load by RID,
	 * the rids that can no longer be matched to real objects, and the objects
	 * that are already matched.
	 *
	 * @throws ServiceException
	 * @throws DataAccessException
	 */
	private void doPreMatchProcessing(Collection<AssetImportObjectEnhanced> importObjects,
			Map<String, String> searchRidToImportRid,
			List<String> realObjectRids, List<String> linkPointRids,
			Collection<String> notMatchedToRealRids,
			Collection<AssetImportObjectEnhanced> preMatched)
					throws ServiceException, DataAccessException {

		// Each object in the round takes one branch: already tried by RID and unmatched, not yet
		// tried and unmatched, or matched; the counters only feed the summary log.
		int matchedButNotLoaded = 0;
		int noRidMatchPossible = 0;
		int attemptLoadByRid = 0;

		Iterator<AssetImportObjectEnhanced> iter2 = importObjects.iterator();
		while (iter2.hasNext()) {

			AssetImportObjectEnhanced aio = iter2.next();
			// Marking each object of this round keeps matchReferenceValues and
			// matchInverseReferences from queuing it again, so every import object is processed in
			// at most one round.
			aio.setSubTreeMatched(true);

			boolean searchByRid = false;

			// Determine match mapping
			String searchRid = aio.getSearchRid();

			if (searchRid != null) {
				searchByRid = true;
				// Only differing RIDs are mapped; processRidMatchedObject falls back to the loaded
				// RID itself when no entry exists. Example: import RID A with search RID B maps B
				// to A.
				if (!searchRid.equals(aio.getImportRid())) {
					searchRidToImportRid.put(searchRid, aio.getImportRid());
				}
			}
			String matchingRid = aio.getMatchingRid();
			if (matchingRid != null) {
				// Objects matched before this round are recorded so identity matching does not
				// count them as new matches.
				preMatched.add(aio);
			}

			if (aio.isRidMatchAttempted()) {
				// Already loaded by rid.
				// If matched, already recorded in preMatched
				// If not matched, no more rid matching possible   
				if (matchingRid == null) {
					// A search RID that was tried and found nothing in an earlier round is passed
					// on to link point matching and the bad stub marker check.
					noRidMatchPossible++;
					if (searchByRid) {
						notMatchedToRealRids.add(searchRid);
					} 
				}
			} else if (matchingRid == null) {
				if (searchByRid) {
					attemptLoadByRid++;
					// Type REAL RIDs are loaded as real objects, with session locks if requested. All
					// others go through the root-only link point load.
					if (aio.getImportObjectType() == AssetImportObjectEnhanced.REAL) {
						realObjectRids.add(searchRid);
					}
					else {
						linkPointRids.add(searchRid);
					}
					// Marked so a later round does not load the same RID again.
					aio.setRidMatchAttempted(true);
				} else {
					// With no search RID there is nothing to load; such an object can still be
					// matched by identity.
					noRidMatchPossible++;
				}
			} else {
				// Got a match, always preserve any existent match
				EObject matchingObject = aio.getMatchingObject();
				// A match found among a referrer's repository values may be a proxy; loading it by
				// its matching RID resolves it to a full object, and the RID mapping lets the
				// loaded object be attached back to this import object.
				if (matchingObject != null && XMetaUtils.isProxy(matchingObject)) {
					// Proxy matches still need to be loaded by RID.
					matchedButNotLoaded++;
					attemptLoadByRid++;
					if (aio.getImportObjectType() == AssetImportObjectEnhanced.REAL) {
						realObjectRids.add(matchingRid);
					}
					else {
						linkPointRids.add(matchingRid);
					}
					aio.setRidMatchAttempted(true);
					if (!matchingRid.equals(aio.getImportRid())) {
						searchRidToImportRid.put(matchingRid, aio.getImportRid());
					}
				}
			}

		}

		logger_.info("No load by rid possible for " + noRidMatchPossible +
				". Already matched " + preMatched.size() + ", including " +
				matchedButNotLoaded + " proxies still to load.\nAttempting to load " +
				attemptLoadByRid + " objects by RID.");
	}

	/**
	 * The result holds the metadata map and the three lists themselves rather than copies.
	 */
	private InternalAssetImportMatchResult makeResult() throws ServiceException
	{
		InternalAssetImportMatchResult result = new InternalAssetImportMatchResult();
		result.setMatchingMetadataMap(importObjectsMetadata_);
		result.setDuplicateImportIdentityRids(duplicateImportIdentityRids_);
		result.setMissingMatchRids(missingMatchRids_);
		result.setLockedObjectRids(lockedObjectRids_);
		return result;
	}


	@SuppressWarnings("unchecked")
	private void matchObjectsToObjectsByRid(List<String> realRids, List<String> linkPointRids, 
			Collection<String> notFoundRids, Map<String, String> searchRidToImportRid)
					throws InvalidUsageException, ServiceException, DataAccessException
	{

		// Each load returns a list parallel to its input RID list, so the index ix pairs each
		// result with its RID and a null entry means no object has that RID. Example: link point
		// RIDs r1 and r2 with results obj and null put r2 into notFoundRids.
		List<EObject> nolockResultObjs = null;
		List<EObject> lockResultObjs = null;

		// Namespace URI of the base model package, passed to both loads.
		String baseNsUri = "http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore";
		int totalMatches = 0;

		// Execute query to match import link points
		if (linkPointRids.size() > 0) {
			logger_.fine("Querying by RID for " + linkPointRids.size() +
					" import link points.");
			int ix = 0;
			int matchedCount = 0;
			// Link point RIDs are loaded root only and without locks.
			nolockResultObjs = sandboxClient_.loadEObjectsByRid(linkPointRids,
					baseNsUri, LoadObjectsByRidOptions.ROOT_ONLY);
			Iterator<EObject> iter2 = nolockResultObjs.iterator();
			while (iter2.hasNext()) {
				EObject result = iter2.next();
				if (result == null) {
					notFoundRids.add(linkPointRids.get(ix));
				}
				else {
					matchedCount++;
					processRidMatchedObject(result, searchRidToImportRid, false);
				}				
				ix++;
			}
			totalMatches += matchedCount;
			logger_.fine("Loaded " + matchedCount + " matching objects/stubs " +
					"by RID for import link points.");
		}

		// Execute query to match other import objects
		if (realRids.size() > 0) {
			logger_.fine("Querying by RID for " + realRids.size() +
					" real import objects.");
			int ix = 0;
			int matchedCount = 0;
			LoadObjectsByRidOptions queryOptions = new LoadObjectsByRidOptions();
			// Real objects are loaded with containment proxies only, and with session locks when
			// locks were requested.
			queryOptions.setProxyRetrievalStrategy(ProxyStrategy.CONTAINMENT_ONLY);
			queryOptions.setAcquireSessionLocks(acquireLocks_);
			lockResultObjs = sandboxClient_.loadEObjectsByRid(realRids,
					baseNsUri, queryOptions);

			Iterator<EObject> iter2 = lockResultObjs.iterator();
			while (iter2.hasNext()) {
				EObject result = iter2.next();
				if (result == null) {
					notFoundRids.add(realRids.get(ix));
				}
				else {
					matchedCount++;
					processRidMatchedObject(result, searchRidToImportRid, acquireLocks_);
				}				
				ix++;
			}

			totalMatches += matchedCount;
			logger_.fine("Loaded " + matchedCount + " matching objects/stubs " +
					"by RID for real import objects.");

		}

		// At FINE level the two detailed messages above were already logged, so the total is
		// logged only otherwise.
		if (!logger_.isLoggable(Level.FINE) && 
				(linkPointRids.size() > 0 || realRids.size() > 0)) {
			logger_.info("Loaded " + totalMatches +
					" matching objects/stubs by RID for import objects.");
		}
	}


	/**
	 * Attaches an object loaded by RID to its import object, translating the loaded RID through
	 * searchRidToImportRid first. Example: loaded RID B mapped to import RID A makes it the match
	 * of A, provided both have the same EClass.
	 */
	private void processRidMatchedObject(EObject match,
			Map<String, String> searchRidToImportRid, boolean locksAcquired)
					throws InvalidParameterException, ServiceException
	{

		if (match == null) return;
		String matchRid = AssetUtils.getEObjectId(match);
		String importRid = searchRidToImportRid.get(matchRid);
		if (importRid == null) {
			importRid = matchRid;
		}
		AssetImportObjectEnhanced aio = importObjects_.get(importRid);
		// Verify class matches
		EClass matchClass = match.eClass();
		EClass importClass = aio.getImportObject().eClass();
		// The classes must be equal; a subclass instance counts as a mismatch and causes an
		// exception.
		if (matchClass.equals(importClass)) {
			aio.setMatchingObject(match, AssetImportObjectEnhanced.REAL);
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Query by RID found match for " +
						match.eClass().getName() + " " + matchRid);
			}
		}
		else {
			handleEClassMismatch(matchRid, matchClass, aio);
		}

	}

	/**
	 * Always throws. A RID equal to the import RID gives a ServiceException; any other RID came
	 * from a search or metadata RID and gives an InvalidParameterException naming that RID.
	 */
	private void handleEClassMismatch(String matchRid, EClass matchClass,
			AssetImportObjectEnhanced aio)
					throws ServiceException, InvalidParameterException
	{
		String importRid = aio.getImportRid();
		EClass importClass = aio.getImportObject().eClass();
		String infix = "";
		if (aio.getImportXMetaLinkPoint() != null) {
			infix = "link point for ";
		}
		String message = null;
		if (matchRid.equals(importRid)) {
			message = "Imported " + infix + importClass.getName() +
					" with RID " + importRid + " was matched by RID to an instance of " +
					matchClass.getName();
			logger_.severe(message);
			throw new ServiceException(message);
		}
		message = "ImportObjectMetadata for imported " + infix + 
				importClass.getName() +	" with RID " + importRid +
				" specified matching RID " + matchRid +
				", which belongs to an instance of " + matchClass.getName();
		logger_.severe(message);
		throw new InvalidParameterException(message);
	}

	/**
	 * Checks stub markers whose RIDs are already known, keyed by marker RID. Results are paired
	 * with MatchData by walking values() alongside a list built from keySet(); both views iterate
	 * the same unchanged HashMap in one order, and the load result is parallel to the RID list.
	 */
	private void checkForExpectedStubs(Map<String, MatchData> expectedStubs)
			throws InvalidUsageException, ServiceException, DataAccessException
	{
		Collection<String> stubMarkersToDelete = new ArrayList<String>();
		Set<String> markerRidsSet = expectedStubs.keySet();
		List<String> markerRids = new ArrayList<String>(markerRidsSet);
		String pkgNsUri = XMetaAssetInterchangePackage.eINSTANCE.getNsURI();
		List<EObject> stubResultObjs = sandboxClient_.loadEObjectsByRid(markerRids,
				pkgNsUri, LoadObjectsByRidOptions.ROOT_ONLY);
		Iterator<MatchData> iter = expectedStubs.values().iterator();
		Iterator<EObject> iter2 = stubResultObjs.iterator();
		while (iter2.hasNext()) {
			EObject result = iter2.next();
			MatchData matchData = iter.next();
			if (result == null) {
				// The match marker is already gone - do not try to delete it.
				matchData.setExternalLinkPointMarkerRid(null);
			}
			else if (result instanceof XMetaStubObject) {
				handleRetrievedStubMarker((XMetaStubObject) result, stubMarkersToDelete);
			}
			else if  (result instanceof Exception) {
				throw new ServiceException(
						"Error loading stub marker by RID.", (Exception)result);				
			}
			else {
				throw new ServiceException(
						"Error loading stub marker by RID.");
			}
		}
		// Markers found stale by handleRetrievedStubMarker are deleted together after the loop.
		deleteStubMarkers(stubMarkersToDelete);
	}

	// Queries, in batches, for stub markers of matched objects whose
	// stub marker rid is not yet known.
	private void checkForPossibleStubs(Collection<String> rids)
			throws ServiceException, DataAccessException
	{
		// Capacity assumes about 64 characters for each RID entry of one batch.
		StringBuilder ridBuffer = new StringBuilder((rids.size() < 
				INLIST_BATCH_SIZE ? rids.size() : INLIST_BATCH_SIZE) * 64);
		int batchCount;
		Iterator<String> iter = rids.iterator();
		batchCount = 0;
		while (iter.hasNext()) {		
			String rid = iter.next();
			// Every RID is written with a leading comma and space, which queryForAndHandleStubs
			// strips from the first entry.
			ridBuffer.append(", '");
			ridBuffer.append(rid);
			ridBuffer.append('\'');
			// A query runs when the count reaches a multiple of the batch size or when the last
			// RID has been appended. Example: 3 RIDs give one query after the third; an empty
			// collection gives no query.
			if ((++batchCount) % INLIST_BATCH_SIZE != 0 && iter.hasNext()) {
				continue;
			}
			if (ridBuffer.length() <= 0) {
				continue;
			}
			queryForAndHandleStubs(ridBuffer);
			batchCount = 0;
			ridBuffer.setLength(0);
		}
	}

	// True when the RID can be placed inside a quoted literal of the IN list as it is.
	private static boolean isQuotableRid(String rid) {
		return rid.indexOf('\'') < 0;
	}

	private void queryForAndHandleStubs(StringBuilder ridBuffer)
			throws ServiceException, DataAccessException
	{				
		try {
			Collection<String> stubMarkersToDelete = new ArrayList<String>();
			StringBuilder queryBuffer = new StringBuilder(SELECT_STUB_MARKERS);
			queryBuffer.append(ridBuffer.substring(2));  // Removes leading ", "
			queryBuffer.append(')');
			String queryString = queryBuffer.toString();
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Executing query: " + queryString);
			}

			String pkgNsUri = XMetaAssetInterchangePackage.eINSTANCE.getNsURI();
			ObjectQueryOptions oQOptions = new ObjectQueryOptions();
			List<EObject> queryResult = sandboxClient_.executeObjectQuery(
					queryString, pkgNsUri, oQOptions, null);

			Iterator<EObject> iter2 = queryResult.iterator();
			while (iter2.hasNext()) {
				// The query selects only XMetaStubObject instances, so each result is cast without
				// a check.
				XMetaStubObject stubMarker = (XMetaStubObject) iter2.next();
				handleRetrievedStubMarker(stubMarker, stubMarkersToDelete);
			}

			deleteStubMarkers(stubMarkersToDelete);

		} 
		catch (InvalidUsageException e) {
			throw new ServiceException(
					"InvalidUsageException finding stub object rids.", e);
		}

	}

	/**
	 * Reconciles one marker with its matched object by optimistic lock id. Example: a saved id of
	 * 4 against a current id of 5 means the object changed, so the marker is deleted but the match
	 * stands. Equal ids keep the marker and attach it to the import objects matched to that
	 * object.
	 */
	private void handleRetrievedStubMarker(XMetaStubObject stubMarker,
			Collection<String> stubMarkersToDelete)
					throws DataAccessException, ServiceException 
	{
		if (stubMarker == null) return;
		String stubObjectRid = stubMarker.getObjectRid();
		Integer savedOptimisticLockId = stubMarker.getObjectOptimisticLockId();
		String stubMarkerRid = AssetUtils.getEObjectId(stubMarker);
		// Markers reach here only for RIDs that getMatchMetadata recorded as matches, so the
		// lookup finds an entry.
		MatchObjectMetadata matchMetadata = matchMetadata_.get(stubObjectRid);
		EObject matchObject = matchMetadata.getMatchObject();
		MatchData matchData = matchMetadata.getMatchData();
		Integer currentOptimisticLockId = XMetaUtils.getLockId(matchObject);

		if (!savedOptimisticLockId.equals(currentOptimisticLockId)) {
			// The object changed since the stub marker was created.
			// deleting the stub marker, but the object is still a match
			matchData.setExternalLinkPointMarkerRid(null);
			stubMarkersToDelete.add(stubMarkerRid);
			logger_.fine("Stub marker for object with RID " + stubObjectRid +
					" was deleted because the object has been modified " + 
					"outside of an import operation.");
		}
		else {
			// Put the marker rid in the match data, which records all
			// matching information that will go with each imported object.
			matchData.setExternalLinkPointMarkerRid(stubMarkerRid);
			
			// Attach the stub marker to all import objects with this match
			Iterator<AssetImportObjectEnhanced> it = matchMetadata.getImportObjects().iterator();
			while (it.hasNext()) {
				AssetImportObjectEnhanced aio = it.next();
				// Only import objects whose match is this very instance take the marker.
				if (matchObject == aio.getMatchingObject()) {
					aio.setStubMarker(stubMarker, AssetImportObjectEnhanced.STUB);				
					// If the matching XMetaLinkPoint is null, we will classify this as
					// a match to external link point.
					if (aio.getMatchingXMetaLinkPoint() == null) {
						// A stub match with no internal link point is counted as an external link
						// point match instead of a real one.
						matchToRealCount_--;
						matchToExternalLpCount_++;
		
					}
				}
			}
		}
		
	}

	private void deleteStubMarkers(Collection<String> stubMarkersToDelete)
			throws DataAccessException, ServiceException {

		try {
			// An empty collection makes no delete call; deletions synchronize the client cache.
			if (stubMarkersToDelete.size() > 0) {
				String pkgNsUri = XMetaAssetInterchangePackage.eINSTANCE.getNsURI();
				sandboxClient_.deleteByRid(stubMarkersToDelete, pkgNsUri,
						DeleteByRidOptions.SYNCHRONIZE_CACHE_AFTER_DELETE);
			}
		}
		catch (InvalidUsageException e) {
			throw new ServiceException(
					"InvalidUsageException deleting stub markers by rid.", e);
		}

	}


	/**
	 * Looks for markers left for RIDs that matched no real object. A RID containing a quote is
	 * left out of the IN list but still counted toward the batch, so a batch holding only such
	 * RIDs leaves the buffer empty and the length check skips its query.
	 */
	private void checkForBadStubsInRepository(Collection<String> rids)
			throws ServiceException, DataAccessException
	{
		StringBuilder ridBuffer = new StringBuilder((rids.size() < 
				INLIST_BATCH_SIZE ? rids.size() : INLIST_BATCH_SIZE) * 64);
		int batchCount;
		Iterator<String> iter = rids.iterator();
		batchCount = 0;
		while (iter.hasNext()) {		
			String rid = iter.next();
			if (isQuotableRid(rid)) {
				ridBuffer.append(", '");
				ridBuffer.append(rid);
				ridBuffer.append('\'');
			}
			if ((++batchCount) % INLIST_BATCH_SIZE != 0 && iter.hasNext()) {
				continue;
			}
			if (ridBuffer.length() <= 0) {
				continue;
			}
			queryForAndHandleBadStubs(ridBuffer);
			batchCount = 0;
			ridBuffer.setLength(0);
		}
	}

	private void queryForAndHandleBadStubs(StringBuilder ridBuffer)
			throws ServiceException, DataAccessException
	{				
		try {
			StringBuilder queryBuffer = new StringBuilder(SELECT_STUB_MARKER_RIDS);
			queryBuffer.append(ridBuffer.substring(2));  // Removes leading ", "
			queryBuffer.append(')');
			String queryString = queryBuffer.toString();
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Executing query: " + queryString);
			}

			String pkgNsUri = XMetaAssetInterchangePackage.eINSTANCE.getNsURI();

			ValueQueryOptions vQOptions = new ValueQueryOptions();
			List<Object[]> queryResult = sandboxClient_.executeValueQuery(
					queryString, pkgNsUri, vQOptions, null);

			// Each row is a marker whose objectRid is in the list of RIDs not found.
			handleBadStubQueryResult(queryResult);

		} catch (InvalidUsageException e) {
			throw new ServiceException(
					"InvalidUsageException finding stub object rids.", e);
		}

	}

	/**
	 * Deletes every marker returned, since each refers to an object RID that no load found.
	 */
	private void handleBadStubQueryResult(List<Object[]> queryResult)
			throws DataAccessException, ServiceException 
	{
		Collection<String> stubEntriesToDelete = new ArrayList<String>();

		Iterator<Object[]> iter2 = queryResult.iterator();
		while (iter2.hasNext()) {
			Object[] row = iter2.next();
			// row[0] is XMetaStubObject.objectRid; row[1] is RID of marker.
			String stubRid = (String) row[0];
			String stubMarkerRid = (String) row[1];
			stubEntriesToDelete.add(stubMarkerRid);
			logger_.fine("Stub marker for object with RID " + stubRid +
					" was deleted because no object with that RID was found.");			
		}

		try {
			if (stubEntriesToDelete.size() > 0) {
				String pkgNsUri = XMetaAssetInterchangePackage.eINSTANCE.getNsURI();
				sandboxClient_.deleteByRid(stubEntriesToDelete, pkgNsUri,
						DeleteByRidOptions.SYNCHRONIZE_CACHE_AFTER_DELETE);
			}
		}
		catch (InvalidUsageException e) {
			throw new ServiceException(
					"InvalidUsageException deleting stub markers by rid.", e);
		}

	}

	/**
	 * Runs identity search for objects in the round that have neither a match nor duplicates, then
	 * records results for every object of the round, including prematched and unmatched ones.
	 * Counts exclude objects already matched before the round.
	 */
	private void matchObjectsByIdentity(Set<AssetImportObjectEnhanced> objsToMatch,
			Map<String, MatchData> expectedStubs,
			Collection<String> possibleStubs,
			Collection<AssetImportObjectEnhanced> preMatched)
					throws ServiceException, DataAccessException, InvalidUsageException
	{
		int realObjectIdentityMatches = 0;
		int linkPointIdentityMatches = 0;
		int duplicates = 0;

		// Default identity match options are used for every search.
		IdentityMatchOptions options = IdentityMatchOptions.DEFAULT;

		Iterator<AssetImportObjectEnhanced> iter = objsToMatch.iterator();
		while (iter.hasNext()) {

			AssetImportObjectEnhanced aio = iter.next();

			if (aio.getMatchingRid() == null && 
					aio.getDuplicateRepositoryObjects().size() == 0) {
				// The helper is cast to the subtype chosen by getIdentityHelper for this same
				// flag.
				if (searchForInternalLinkPoints_) {
					Map<String, XMetaReferenceToLinkPoint> refsToLinkPoints = 
							linkPointHelper_.getRefsToLinkPoints();
					((IdentityHelperHybrid)identityHelper_).findMatchObject(
							aio, refsToLinkPoints, importObjects_, acquireLocks_, options);
				}
				else {
					((IdentityHelperEnhanced)identityHelper_).findMatchObject(
							aio, importObjects_, acquireLocks_, options);				
				}
			}
			// Count new identity matches for logging
			if (logger_.isLoggable(Level.INFO)) {
				if (aio.getMatchingObject() != null) {
					if (aio.isIdentityMatchAttempted() && !preMatched.contains(aio)) {
						realObjectIdentityMatches++;
					}
				}
				else if (aio.getMatchingXMetaLinkPoint() != null) {
					if (aio.isIdentityMatchAttempted() && !preMatched.contains(aio)) {
						linkPointIdentityMatches++;
					}
				}
				else if (aio.getDuplicateRepositoryObjects().size() > 0) {
					if (!preMatched.contains(aio)) {
						duplicates++;
					}
				}
			}
			// Must run for every object, because it rebuilds the metadata match list, fills
			// matchMetadata_ and collects the stub RIDs checked next.
			recordMatchingResults(aio, expectedStubs, possibleStubs);
		}
		if (logger_.isLoggable(Level.INFO)) {
			logger_.info("Matched " + (realObjectIdentityMatches + linkPointIdentityMatches) +
					" import objects uniquely by identity: " + realObjectIdentityMatches +
					" to objects/stubs, " + linkPointIdentityMatches + " to XMetaLinkPoints.");
			if (duplicates > 0) {
				logger_.info("Matched " + duplicates + " import objects to multiple objects by identity.");
			}
		}
	}

	/**
	 * Runs matching rounds until a round queues no new objects. Order matters: loads by RID come
	 * first, link points are tried for RIDs not found, identity matching handles the rest and
	 * fills matchMetadata_, which the stub checks then need. Since each object is marked in the
	 * round it enters, rounds never exceed the number of import objects.
	 */
	private void matchObjects(Set<AssetImportObjectEnhanced> seedObjects,
			Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap)
					throws ServiceException, DataAccessException, InvalidUsageException {

		// Shared by all rounds, because a RID mapped in one round may be loaded in a later one.
		Map<String, String> searchRidToImportRid = new HashMap<String, String>();  

		logger_.fine("Matching import objects.");
		int round = 0;
		Set<AssetImportObjectEnhanced> nextObjsToMatch;
		Set<AssetImportObjectEnhanced> objsToMatch = seedObjects;

		while (objsToMatch.size() > 0) {

			round++;
			logger_.info("Matching round " + round + ". " + objsToMatch.size() +
					" objects.");
			// Create array of importObjects that are not matched and for which
			// search by rid is possible (but not yet done)
			List<String> realObjectRids = new ArrayList<String>();
			List<String> linkPointRids = new ArrayList<String>();
			Collection<String> notMatchedToRealRids = new ArrayList<String>();
			Collection<AssetImportObjectEnhanced> preMatched = new ArrayList<AssetImportObjectEnhanced>();
			doPreMatchProcessing(objsToMatch, searchRidToImportRid, realObjectRids,
					linkPointRids, notMatchedToRealRids, preMatched);

			// Query all repository objects that have rids matching the rids of any
			// import objects not yet matched or flagged as failing a match by rid.
			matchObjectsToObjectsByRid(realObjectRids, linkPointRids, 
					notMatchedToRealRids, searchRidToImportRid);

			// Match the rids not found as real objects against internal link points
			if (searchForInternalLinkPoints_ && notMatchedToRealRids.size() > 0) {
				linkPointHelper_.matchObjectsToLinkPointsByRid(notMatchedToRealRids,
						searchRidToImportRid, matchByRIDOnly_);
			}
			realObjectRids = null;
			linkPointRids = null;  

			// Now match the rest by identity, if identity matching request
			Map<String, MatchData> expectedStubs = new HashMap<String, MatchData>();
			Collection<String> possibleStubs = new ArrayList<String>();

			if (!matchByRIDOnly_) {
				matchObjectsByIdentity(objsToMatch,	expectedStubs,
						possibleStubs, preMatched);	
			}
			preMatched.clear();
			preMatched = null;
			// Known markers are checked before markers of unknown RID are queried, and bad markers
			// are checked last against the RIDs not found.
			checkForExpectedStubs(expectedStubs);
			checkForPossibleStubs(possibleStubs);
			checkForBadStubsInRepository(notMatchedToRealRids);
			notMatchedToRealRids = null;

			// Counts values matched from a referrer's repository values; those values are still
			// queued for the next round.
			int matchAheadCount = 0;
			nextObjsToMatch = new HashSet<AssetImportObjectEnhanced>();
			Iterator<AssetImportObjectEnhanced> iter2 = objsToMatch.iterator();
			while (iter2.hasNext()) {
				AssetImportObjectEnhanced aio = iter2.next();
				matchAheadCount += matchObjectSubtree(aio, objsToMatch,
						nextObjsToMatch, inverseRefsMap);
			}
			logger_.info("Pre-matched " + matchAheadCount + 
					" objects of next round from repository values in this round.");
			objsToMatch = nextObjsToMatch;
		}
	}

	/**
	 * Rebuilds the metadata match list from actual matches, reusing any client-supplied MatchData
	 * with the same RID. Example: metadata expects X but the object matched Y, so the list becomes
	 * Y and X is reported as a missing match. Also queues stub checks and objects to lock.
	 */
	private void recordMatchingResults(AssetImportObjectEnhanced aio,
			Map<String, MatchData> expectedStubs,
			Collection<String> possibleStubs)
					throws ServiceException		
	{
		String matchingRid = aio.getMatchingRid(); // May be null
		// Any match, or any identity attempt even without a match, counts as attempted.
		boolean matchAttempted = (matchingRid != null || aio.isIdentityMatchAttempted());
		ImportObjectMetadata metaData = aio.getObjectMetadata();
		metaData.setMatchAttempted(matchAttempted);

		// Write back the metadata and collect lists
		List<MatchData> matches = metaData.getMatches();
		Map<String,MatchData> expectedMatchMap = new HashMap<String,MatchData> (matches.size());
		// Expected matches are keyed by matching RID, so two with the same RID leave only the
		// later one.
		for (MatchData expected : matches) {
			expectedMatchMap.put(expected.getMatchingRid(), expected);
		}
		// The list is refilled below with actual matches only.
		matches.clear();

		EObject matchingObject = aio.getMatchingObject();
		XMetaLinkPoint matchingLinkPoint = aio.getMatchingXMetaLinkPoint();
		if (matchingObject != null) {
			matchToRealCount_++;
			MatchData expectedMatch = expectedMatchMap.remove(matchingRid);
			MatchData actualMatch = getMatchMetadata(
					matchingObject, matchingRid, expectedMatch, aio);
			matches.add(actualMatch);

			// A stub match has an external link point marker
			String stubMarkerRid = actualMatch.getExternalLinkPointMarkerRid();
			if (stubMarkerRid != null) {
				// The marker RID is known, so checkForExpectedStubs loads it directly.
				expectedStubs.put(stubMarkerRid, actualMatch);
			}
			else {	
				// May still have a stub marker; checked later by query.
				possibleStubs.add(matchingRid);
			}

			// Only type REAL import objects matched to a real object are collected for locking.
			if (acquireLocks_ && aio.getImportObjectType() == AssetImportObjectEnhanced.REAL) {
				objectsToLock_.add(aio);
			}
		}
		// Matching RID of a link point is the RID it refers to, which is also the key in the
		// expected map.
		if (matchingLinkPoint != null) {
			String lpRid = matchingLinkPoint.getObjectRid();
			MatchData expectedMatch = expectedMatchMap.remove(lpRid);
			MatchData actualMatch = getMatchMetadata(
					matchingLinkPoint, lpRid, expectedMatch, aio);
			matches.add(actualMatch);

			if (matchingObject == null) {
				matchToInternalLpCount_++;
			}
			else {
				// We should not find both a real object and an internal
				// XMetaLinkPoint for the same link.
				matchToRealCount_--;
				matchedToMultipleCount_++;
				logger_.warning("Found both a real object and an XMetaLinkPoint match" +
						" for " + matchingLinkPoint.getPackageNsUri() + "//" +
						matchingLinkPoint.getClassName() + " : " + aio.getImportRid());
			}
		}
		Iterator<EObject> iter = aio.getDuplicateRepositoryObjects().iterator();
		while (iter.hasNext()) {
			String matchRid = null;
			EObject match = iter.next();
			boolean isMatchLinkPoint = match instanceof XMetaLinkPoint;
			if (isMatchLinkPoint) {
				matchRid = ((XMetaLinkPoint) match).getObjectRid();
			}
			else {
				matchRid = AssetUtils.getEObjectId(match);
			}				
			MatchData expectedMatch = expectedMatchMap.remove(matchRid);
			MatchData actualMatch = getMatchMetadata(
					match, matchRid, expectedMatch, aio);
			matches.add(actualMatch);

			// A stub match has an external link point marker
			String stubMarkerRid = actualMatch.getExternalLinkPointMarkerRid();
			// Duplicate link point matches are not queued for the marker query; only real
			// duplicates are.
			if (stubMarkerRid != null) {
				expectedStubs.put(stubMarkerRid, actualMatch);
			}
			else if (!isMatchLinkPoint){
				// May still have a stub marker; checked later by query.
				possibleStubs.add(matchRid);
			}
		}
		if (matches.size() > 1) {
			matchedToMultipleCount_++;
		}
		else if (matches.size() == 0) {
			notMatchedCount_++;
			// The dependent objects are marked as identity-match attempted. Their RIDs must be
			// keys of importObjects_.
			if (identityDependencyMap_ != null) {
				Collection<EObject> dependencies = identityDependencyMap_.get(aio.getImportObject());
				if (dependencies != null)	{
					Iterator<EObject> iter2 = dependencies.iterator();
					while (iter2.hasNext()) {
						EObject depObj = iter2.next();
						String depRid = AssetUtils.getEObjectId(depObj);
						AssetImportObjectEnhanced depAio = importObjects_.get(depRid);
						depAio.setIdentityMatchAttempted(true);				
					}
				}
			}
		}  

		// If anything is left in expectedMatchMap, that is an error - no
		// match found for rid specified in ImportObjectMetadata.
		Iterator<String> iterA = expectedMatchMap.keySet().iterator();
		while (iterA.hasNext()) {
			String expectedMatchRid = iterA.next();
			String reportRid = aio.getExportRid();
			if (reportRid == null) reportRid = aio.getImportRid();
			logger_.warning("Expected matching rid not found. Object " + 
					reportRid + " was expected to have matching object " +
					expectedMatchRid);
			missingMatchRids_.add(new 
					MatchedPair(reportRid, expectedMatchRid));
		}
	}

	/**
	 * Returns the MatchData shared by all import objects matched to one RID. The first object
	 * creates it, reusing the expected MatchData when given; later objects get the same instance
	 * and their expected MatchData is dropped. Example: A and B both matching R give one MatchData
	 * with objects A and B.
	 */
	private MatchData getMatchMetadata(EObject matchObject, String matchingRid,
			MatchData expectedMatch, AssetImportObjectEnhanced aio)
					throws ServiceException {

		MatchObjectMetadata matchMetadata = matchMetadata_.get(matchingRid);
		MatchData matchData = null;
		if (matchMetadata == null) {
			String linkPointRid = null;
			// For a link point match, matchingRid is the RID it refers to, while the link point's
			// own id is kept as the internal link point RID.
			if (matchObject instanceof XMetaLinkPoint) {
				linkPointRid = AssetUtils.getEObjectId(matchObject);
			}

			if (expectedMatch == null) {
				matchData = new MatchData(matchingRid, linkPointRid);
			}
			else {
				matchData = expectedMatch;
				matchData.setInternalLinkPointRid(linkPointRid);
			}
			matchMetadata = new MatchObjectMetadata(matchData, matchObject);
			matchMetadata_.put(matchingRid, matchMetadata);
		}
		else {
			matchData = matchMetadata.getMatchData();
		}

		matchMetadata.getImportObjects().add(aio);
		return matchData;
	}

	/**
	 * Assists in cross matching import objects that lie still within this round
	 * with the next round of matching.
	 *
	 * @return the number of reference values matched ahead
	 * @throws ServiceException
	 * @throws DataAccessException
	 * @throws InvalidUsageException
	 */
	private int matchObjectSubtree(AssetImportObjectEnhanced aio, 
			Set<AssetImportObjectEnhanced> objsToMatch,
			Set<AssetImportObjectEnhanced> nextObjsToMatch,
			Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap)
					throws ServiceException, DataAccessException, InvalidUsageException
	{
		// Only forward reference values matched ahead are counted; inverse reference sources are
		// only queued.
		int matchCount = matchReferences(aio, nextObjsToMatch, inverseRefsMap);
		// Inverse references are followed only for type REAL import objects.
		if (aio.getImportObjectType() == AssetImportObjectEnhanced.REAL) {
			matchInverseReferences(aio, nextObjsToMatch, inverseRefsMap);
		}

		return matchCount;
	}

	/**
	 * When the repository side is type UNKNOWN or NEW, the imported data is always taken. Otherwise,
	 * IMPORTED_DATA with an import type of 3, or EXISTING_DATA with a repository type of 3, is
	 * relaxed. It becomes COMBINED_DATA for many-valued references and the IF_NOT_NULL variant for
	 * single ones. The first relaxation never yields EXISTING_DATA, so the two checks do not
	 * interact.
	 */
	private MergeAction getMergeAction(EClass eClass, EReference ref, 
			int importObjectType, int reposObjectType)
					throws DataAccessException, ServiceException
					{

		MergeAction mergeAction = null;

		// Adjust the mergeAction according to the object types on
		// either side.
		if ((reposObjectType == AssetImportObjectEnhanced.NEW ||
				reposObjectType == AssetImportObjectEnhanced.UNKNOWN)) {
			mergeAction = MergeAction.IMPORTED_DATA;
		} else {

			// Any other repository type starts from the rule configured for this class and
			// reference.
			mergeAction = mergeHelper_.getReferenceMergeRule(eClass, ref);
			if (mergeAction.equals(MergeAction.IMPORTED_DATA)) {
				if (importObjectType == AssetImportObjectEnhanced.STUB) {
					if (ref.isMany()) {
						mergeAction = MergeAction.COMBINED_DATA;
					} else {
						mergeAction = MergeAction.IMPORTED_DATA_IF_NOT_NULL;
					}
				}
			}
			if (mergeAction.equals(MergeAction.EXISTING_DATA)) {
				if (reposObjectType == AssetImportObjectEnhanced.STUB) {
					if (ref.isMany()) {
						mergeAction = MergeAction.COMBINED_DATA;
					} else {
						mergeAction = MergeAction.EXISTING_DATA_IF_NOT_NULL;
					}
				}
			}
		}
		return mergeAction;
					}

	/**
	 * Returns useImportData then useExistingData. Example: IMPORTED_DATA_IF_NOT_NULL with no
	 * import values gives false, true; any action not listed gives false, false. Only the first
	 * flag is read by matchReferences.
	 */
	private boolean[] applyMergeRule(MergeAction mergeAction,
			List<EObject> importValues, List<EObject> reposValues)
	{
		boolean useImportData = false;
		boolean useExistingData = false;
		switch (mergeAction.getValue()) {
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
			break;
		default:
			break;
		}

		boolean[] returnValue = {useImportData, useExistingData};
		return returnValue;		
	}


	/**
	 * Follows the references of an import object toward the next round. Values of a reference are
	 * followed only when its merge rule uses import data; otherwise that reference queues none of
	 * them.
	 */
	private int matchReferences(AssetImportObjectEnhanced aio,
			Set<AssetImportObjectEnhanced> nextObjsToMatch,
			Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap)
					throws InvalidUsageException, DataAccessException, ServiceException {

		int matchCount = 0;

		EObject importObject = aio.getImportObject();
		EObject reposObject = aio.getMatchingObject();
		int importObjectType = aio.getImportObjectType();
		int reposObjectType = aio.getMatchingObjectType();

		EClass eClass = importObject.eClass();

		// Real import objects iterate over all references; other import
		// objects only over the references of the second-pass closure rules.
		Iterator<EReference> iter = null;
		if (importObjectType == AssetImportObjectEnhanced.REAL) {
			iter = eClass.getEAllReferences().iterator();
		}
		else {
			Map<EReference, ClosureAction>	secondPassRules = 
					secondPassClosureHelper_.getForwardReferenceRules(importObject, false);
			iter = secondPassRules.keySet().iterator();
		}

		// Closure actions come from the first-pass rules even when the references came from
		// second-pass rules, so an action may be null.
		Map<EReference, ClosureAction> fwdRefRules = 
				closureHelper_.getForwardReferenceRules(importObject, false);
		while (iter.hasNext()) {
			EReference ref = iter.next();
			ClosureAction closureAction = fwdRefRules.get(ref);

			List<EObject> importValues = AssetUtils.getValues(importObject, ref);
			if (importValues.size() == 0) continue;
			List<EObject> reposValues = null;
			if (reposObject == null) {
				// With no repository match, an empty list means values are only queued and nothing
				// is matched ahead.
				reposValues = new ArrayList<EObject>();
			} else {
				reposValues = AssetUtils.getValues(reposObject, ref);
			}
			
			// Now adjust and apply merge rules of the object
			MergeAction mergeAction = getMergeAction(eClass, ref, importObjectType, reposObjectType);
			boolean[] analysis = applyMergeRule(mergeAction, importValues, reposValues);
			boolean useImportData = analysis[0];
			if (useImportData) {
				matchCount +=
						matchReferenceValues(aio, ref, closureAction, importValues,
								reposValues, nextObjsToMatch);
			}
		}
		return matchCount;
	}

	/**
	 * Tries to match each import value against the referrer's repository values, first by RID and,
	 * when the referrer was matched by identity, by identity, then queues every value not already
	 * marked. Example: values p1 and p2, import value searching for p2's RID: it matches p2, p2
	 * leaves the copy, count becomes 1.
	 */
	private int matchReferenceValues(AssetImportObjectEnhanced aio,
			EReference ref, ClosureAction closureAction,
			List<EObject> importValues, List<EObject> reposValues,
			Set<AssetImportObjectEnhanced> nextObjsToMatch)
					throws InvalidUsageException, DataAccessException,
					ServiceException {
		int matchCount = 0;
		List<EObject> reposValuesCopy = new ArrayList<EObject>(reposValues);   // Values matched by RID are removed from this copy
		if (logger_.isLoggable(Level.FINE) && importValues.size() > 0) {
			EClass eClass = aio.getImportObject().eClass();
			String reportRid = aio.getExportRid();
			if (reportRid == null) reportRid = aio.getImportRid();
			logger_.fine("Matching reference '" + ref.getName() + "' of " +
					eClass.getName() + " " + reportRid);
		}
		String matchingRid = aio.getMatchingRid();
		// True only when a match exists and an identity match was attempted.
		boolean referringObjectMatchedByIdentity =
				(matchingRid != null && aio.isIdentityMatchAttempted());

		for (EObject importValue : importValues) {
			String importRid = AssetUtils.getEObjectId(importValue);
			AssetImportObjectEnhanced valueAio = importObjects_.get(importRid);
			String exportRid = valueAio.getExportRid();
			if (valueAio.isSubTreeMatched()) {
				// Already fully matched if matched at all.
				if (logger_.isLoggable(Level.FINE)) {
					logger_.fine("Already matched " + importValue.eClass().getName() +
							" " + exportRid);
				}
				continue;
			}
			// Without repository values there is nothing to match ahead, but the value is still
			// queued below.
			if (reposValues.size() > 0) {
				// Match for proxy based on RID
				matchCount += matchFromValuesByRid(valueAio,
						reposValuesCopy, ref);
				// Special case where the referring object was matched by
				// identity and the reference values are therefore queried
				// again by identity.
				if (valueAio.getMatchingObject() == null && 
						referringObjectMatchedByIdentity) {
					// The identity fallback searches the full value list, not the copy with RID
					// matches removed.
					matchCount += matchFromValuesByIdentity(valueAio,
							reposValues, ref);
				}
			}

			if (logger_.isLoggable(Level.FINE) && valueAio.getMatchingObject() == null) {
				logger_.fine("No unique match found for " +
						importValue.eClass().getName() + " " + exportRid +
						" among repository values of " + ref.getName());
			}

			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Will match subtree of " + importValue.eClass().getName() +
						" " + exportRid + " in next round of matching.");
			}
			// A matched proxy is loaded by RID in the next round's pre-match step.
			nextObjsToMatch.add(valueAio);
		}

		return matchCount;
	}

	/**
	 * Returns 1 and removes the match from the list when a value's RID equals the search RID and
	 * the classes agree; the first equal RID ends the search, and a class mismatch throws through
	 * handleEClassMismatch.
	 */
	private int matchFromValuesByRid(AssetImportObjectEnhanced aio, 
			List<EObject> reposValues, EReference ref)
					throws InvalidParameterException, ServiceException
					{
		EObject importObj = aio.getImportObject();

		if (aio.getMatchingObject() != null) return 0;
		String searchRid = aio.getSearchRid();
		if (searchRid == null) return 0;

		boolean matchFound = false;
		for (EObject reposObj : reposValues) {	
			String rid = AssetUtils.getEObjectId(reposObj);
			if (rid.equals(searchRid)) {
				EClass matchClass = reposObj.eClass();
				EClass importClass = importObj.eClass();
				if (matchClass.equals(importClass)) {
					if (logger_.isLoggable(Level.FINE)) {
						String reportRid = aio.getExportRid();
						if (reportRid == null) reportRid = aio.getImportRid();
						boolean isProxy = XMetaUtils.isProxy(reposObj);
						String matchType = "Match";
						if (isProxy) {
							matchType = "Proxy match";
						}
						logger_.fine(matchType + " by RID found for " +
								importObj.eClass().getName() + " " + reportRid +
								" among repository values of " + ref.getName());
					}
					matchFound = true;
					aio.setMatchingObject(reposObj, AssetImportObjectEnhanced.REAL);
				}
				else {
					handleEClassMismatch(rid, matchClass, aio);
				}
				break;
			}
		}
		if (matchFound) {
			reposValues.remove(aio.getMatchingObject());
			return 1;
		}
		return 0;
		}

	/**
	 * Match from a list of repository values by identity, very strict -- 
	 * only unique matches are allowed.  Multiple matches are recorded as
	 * duplicate repository objects.
	 * 
	 * @return 1 if a unique match was found, 0 otherwise
	 * @throws InvalidUsageException
	 * @throws DataAccessException
	 * @throws ServiceException
	 */
	private int matchFromValuesByIdentity(AssetImportObjectEnhanced aio, 
			List<EObject> reposValues, EReference ref)
					throws InvalidUsageException, DataAccessException, ServiceException
					{
		EObject importObj = aio.getImportObject();

		List<EObject> matches = 
				new ArrayList<EObject>();
		List<EObject> tempList = new ArrayList<EObject>(reposValues);  // Avoids concurrent modification exception
		for (EObject reposObj : tempList) {
			try {
				if (identityComparator_.isMatch(importObj, reposObj)) {
					matches.add(reposObj);
					if (logger_.isLoggable(Level.FINE)) {
						String reportRid = aio.getExportRid();
						if (reportRid == null) reportRid = aio.getImportRid();
						logger_.fine("Match by identity found for " +
								importObj.eClass().getName() + " among repository values of " +
								ref.getName() + " - " + reportRid + " : " +
								AssetUtils.getEObjectId(reposObj));
					}
				}
			} catch (IdentityException e) {
				throw new ServiceException("Error comparing identities of " +
						ref.getName() + "reference values", e);
			}
		}
		
		// Exactly one match is accepted. Two or more become duplicate repository objects and
		// return 0; matchObjectsByIdentity then skips identity search for this object and
		// recordMatchingResults records each duplicate.
		if (matches.size() == 1) {
			EObject match = matches.get(0);
			aio.setMatchingObject(match, AssetImportObjectEnhanced.REAL);
			aio.setIdentityMatchAttempted(true);
			return 1;
		} else if (matches.size() > 1) {
			aio.getDuplicateRepositoryObjects().addAll(matches);
			aio.setIdentityMatchAttempted(true);
			return 0;
		} else {
			return 0;
		}
					}

	/**
	 * Adjusts the next round of matching to pick up sources of inverse
	 * references to matched objects.
	 * 
	 * @param aio the import object that is the target of the inverse references
	 * @param nextObjsToMatch the objects of the next matching round
	 * @param inverseRefsMap the inverse references of the import objects
	 * @throws ServiceException
	 */
	private void matchInverseReferences(AssetImportObjectEnhanced aio,
			Set<AssetImportObjectEnhanced> nextObjsToMatch,
			Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap)
					throws ServiceException {

		EObject targetImportObj = aio.getImportObject();
		EClass eClass = targetImportObj.eClass();
		Map<EReference, List<EObject>> inverseRefs =
				inverseRefsMap.get(targetImportObj);
		// An object no one refers to has no inverse entries.
		if (inverseRefs == null) return;
		Iterator<Map.Entry<EReference, List<EObject>>> iter = 
				inverseRefs.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<EReference, List<EObject>> entry = 
					iter.next();
			EReference ref = entry.getKey();

			List<EObject> sourceObjects = entry.getValue();

			if (logger_.isLoggable(Level.FINE) && sourceObjects.size() > 0) {
				logger_.fine("Processing inverse reference '" + ref.getName() +
						"' to " + eClass.getName() + " " + aio.getImportRid());
			}
			Iterator<EObject> iter2 = sourceObjects.iterator();
			while (iter2.hasNext()) {
				EObject sourceImportObj = iter2.next();
				String sourceImportRid = AssetUtils.getEObjectId(sourceImportObj);
				AssetImportObjectEnhanced sourceAio = 
						importObjects_.get(sourceImportRid);
				String reportRid = sourceAio.getExportRid();
				if (reportRid == null) reportRid = sourceAio.getImportRid();
				if (sourceAio.isSubTreeMatched()) {
					// Already fully matched if matched at all.
					if (logger_.isLoggable(Level.FINE)) {
						logger_.fine("Already matched " + sourceImportObj.eClass().getName() +
								" " + reportRid);
					}
					continue;
				}
				if (logger_.isLoggable(Level.FINE)) {
					logger_.fine("Adding '" + sourceImportObj.eClass().getName() +
							" " + reportRid + " to next round of matching.");
				}
				// Sources are queued without any match-ahead, unlike forward reference values.
				nextObjsToMatch.add(sourceAio);
			}
		}
	}

	/**
	 * Special lock routine, separated out from doMatching
	 */
	private void lockObjects() throws ServiceException, DataAccessException {

		// Locks the locking roots of real objects matched to real objects in one call. Several
		// objects under one root take a single lock. Example: two objects with root R give one
		// entry, and the second is logged as already locked.
		boolean alreadyLocked;
		Set<String> ridsLocked = new HashSet<String>();
		Map<String, EObject> lockObjects = new HashMap<String, EObject>();

		Iterator<AssetImportObjectEnhanced> it =
				objectsToLock_.iterator();
		while (it.hasNext()) {
			AssetImportObjectEnhanced aio = it.next();
			String importRid = aio.getImportRid();
			String objRid = aio.getMatchingRid();
			EObject obj = aio.getMatchingObject();
			String lockingRid = XMetaUtils.getLockingRoot(obj);
			if (lockingRid == null) lockingRid = objRid;

			// The root is recorded before the skip test below, so it is added to lockedObjectRids_
			// and treated as already locked for later objects even when this object is skipped.
			alreadyLocked = !ridsLocked.add(lockingRid);
			if (!aio.isNewRid() && importRid.equals(objRid)) {
				// Skip objects matched by their own import RID.
				continue;
			}

			if (alreadyLocked) {
				if (logger_.isLoggable(Level.FINE)) {
					String message = "Lock already acquired on " + lockingRid;
					if (!lockingRid.equals(objRid)) message = 
							message + " for " + objRid;
					logger_.fine(message);
				}
			}
			else {
				lockObjects.put(lockingRid, obj);
				if (logger_.isLoggable(Level.FINE)) {
					String message = "Lock acquired on " + lockingRid;
					if (!lockingRid.equals(objRid)) message = 
							message + " for " + objRid;
					logger_.fine(message);
				}
			}
		}
		try {
			Collection<EObject> eobjectsToLock = lockObjects.values();
			// Staleness is not checked when locking.
			sandboxClient_.lock(eobjectsToLock, 
					LockOptions.STALENESS_CHECK_NONE);
		} catch (DatabaseDeadlockException e) {
			// These three are caught before the general DataAccessException branch so they
			// propagate instead of being recorded as reportable problems.
			throw e; 
		} catch (InconsistentGraphReadException e) {
			throw e;
		} catch (InsufficientDatabaseStorageException e) {
			throw e;
		} catch (DataAccessException e) {
			// Other data access failures are recorded; doMatching then throws them in the
			// standalone call.
			errorStatus_.handleReportableException(e, identityProvider_);
		} catch (InvalidUsageException e) {
			String msg = "Error acquiring locks.";
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg, e);
		}
		lockedObjectRids_.addAll(ridsLocked);
	}

}
