/*
 * Prepares a collection of EMF objects for asset import. It sorts control objects from data
 * objects and rejects model packages it does not support. It then walks every contained object to
 * assign missing RIDs, truncate strings and rewrite identity characters. Optionally it maps
 * attribute values and gives each mapped object a new RID, widened under copy semantics by
 * identity dependencies and closure rules. Changes are gathered per object in a map keyed by the
 * object's current RID and returned as the result. Standalone calls build their own closure
 * helpers from the input, while the other entry point runs with helpers and maps supplied by the
 * caller.
 */
package com.ibm.xmeta.service.importexport.enhanced;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.importexport.PreprocessData;
import com.ibm.iis.xmeta.importexport.RuleDrivenClosureStrategy;
import com.ibm.iis.xmeta.util.RIDUtils;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangePackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaClosure;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.service.importexport.AbstractIdentityHelper;
import com.ibm.xmeta.service.importexport.AssetUtils;
import com.ibm.xmeta.service.importexport.impl.AssetClosureRulesHelper;
import com.ibm.xmeta.service.importexport.impl.IAssetClosureHelper;
import com.ibm.xmeta.service.importexport.impl.MandatoryAnnotationHelper;
import com.ibm.xmeta.service.importexport.impl.SecondPassClosureHelper;
import com.ibm.xmeta.shared.importexport.InternalAssetImportPreprocessOptions;
import com.ibm.xmeta.shared.importexport.InternalAssetImportPreprocessResult;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDescriptor;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;
import com.ibm.xmeta.shared.model.XmetaImportExportUtil;

import java.nio.charset.Charset;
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
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Holds per-run state in fields, so one instance should serve one preprocessing call at a time;
 * each entry point resets the maps and identity helper before it starts.
 */
public class AssetImportPreprocessImpl {

	private static final Logger logger_ = Logger.getLogger(AssetImportPreprocessImpl.class.getName());

	/**
	 * Required and checked non-null in the constructor; it builds the identity helper, supplies
	 * the default identity provider and backs every closure helper.
	 */
	private ISandboxClient sandboxClient_ = null;
	/**
	 * Created lazily by getIdentityHelper, replaced at the start of each run and released by
	 * releaseInternal.
	 */
	private AbstractIdentityHelper identityHelper_ = null;
	private IIdentityProvider identityProvider_;

	/**
	 * These four flags and the value map are overwritten by setOptions on each run, so their
	 * initial values matter only before the first run.
	 */
	private boolean useCopySemantics_ = false;
	private boolean truncateStrings_ = true;
	private boolean replaceSpecChars_ = false;
	private boolean trimWhitespace_ = false;
	/**
	 * Mapping is switched on only when this is non-null and holds at least one value pair.
	 */
	AttributeValueMap attributeValueMap_ = null;

	/**
	 * Keyed by the object's current RID; applyCopySemantic moves an entry to the new key when it
	 * gives the object a new RID.
	 */
	private Map<String, PreprocessData> objectChanges_ = null;
	/**
	 * Maps a source class to the references, declared on that class, that have inverse closure
	 * rules for some input class; it is filled only in standalone copy-semantics runs and passed
	 * to AssetUtils.mapInverseReferences.
	 */
	private Map<EClass, Set<EReference>> inverseRefRulesMap_ = null;

	/**
	 * True for the two-argument entry point and false for the one with supplied helpers; it
	 * decides whether closure helpers and inverse rules are built from the input.
	 */
	boolean isStandaloneCall_;

	/**
	 * Either supplied by the caller or built by processAssetDataDescriptor or
	 * determineClosureRules; release() releases both helpers.
	 */
	private IAssetClosureHelper closureHelper_ = null;
	private IAssetClosureHelper secondPassClosureHelper_ = null;
	/**
	 * Maps a referenced object to each reference and the objects that point at it through that
	 * reference; it is computed lazily in applyCopySemantic if not supplied.
	 */
	private Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap_ = null;
	/**
	 * Maps an object to the objects the identity helper recorded as its identity dependencies; it
	 * is followed transitively by addDependentObjects.
	 */
	private Map<EObject, Collection<EObject>> identityDependencyMap_ = null;

	public AssetImportPreprocessImpl(ISandboxClient sandboxClient) throws ServiceException {
		if (sandboxClient == null) {
			String msg = "Input ISandboxClient cannot be null";
			logger_.log(Level.SEVERE, msg);
			throw new ServiceException(msg);
		}
		sandboxClient_ = sandboxClient;
	}

	public InternalAssetImportPreprocessResult preprocessEObjects(Collection<EObject> importData,
			InternalAssetImportPreprocessOptions options) throws ServiceException, DataAccessException,
			InvalidUsageException {
		
		// initialize releases any closure helpers and maps left from an earlier call, so the rules
		// come only from this input's descriptor, runtime rules or the defaults.
		isStandaloneCall_ = true;
		initialize();
		return doPreprocessing(importData, options);
	}
	
	/**
	 * Variant that uses the given closure helpers and maps instead of
	 * building its own.
	 * @param importData
	 * @param options
	 * @return
	 * @throws ServiceException
	 * @throws DataAccessException
	 * @throws InvalidUsageException
	 */
	public InternalAssetImportPreprocessResult preprocessEObjects(Collection<EObject> importData,
			InternalAssetImportPreprocessOptions options, IAssetClosureHelper closureHelper, IAssetClosureHelper secondPassClosureHelper,
			Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap,
			Map<EObject, Collection<EObject>> identityDependencyMap)
			throws ServiceException, DataAccessException, InvalidUsageException {
		
		// Caller-supplied helpers are kept after the run, because releaseInternal releases only
		// the identity helper; they are released by release() or by a later standalone call.
		closureHelper_ = closureHelper;
		secondPassClosureHelper_ = secondPassClosureHelper;
		inverseRefsMap_ = inverseRefsMap;
		identityDependencyMap_ = identityDependencyMap;
				
		isStandaloneCall_ = false;
		
		initializeInternal();
		InternalAssetImportPreprocessResult result = doPreprocessing(importData, options);
		releaseInternal();
		return result;		
	}

	/**
	 * Releases the caller's closure helpers as well as the ones this class built.
	 */
	public void release() throws ServiceException {
		releaseInternal();
		if (closureHelper_ != null) {
			closureHelper_.release();
			closureHelper_ = null;
		}
		if (secondPassClosureHelper_ != null) {
			secondPassClosureHelper_.release();
			secondPassClosureHelper_ = null;
		}	
	}
	
	public void releaseInternal() throws ServiceException {
		if (identityHelper_ != null) {
			identityHelper_.release();
			identityHelper_ = null;
		}
	}
		
	/**
	 * Builds a helper only when none is held, so repeated calls within a run share one instance.
	 */
	private AbstractIdentityHelper getIdentityHelper() throws ServiceException {
		if (identityHelper_ == null) {
			identityHelper_ = new IdentityHelperEnhanced(sandboxClient_);
		}
		return identityHelper_;
	}
	
	private void initialize() throws ServiceException, InvalidUsageException {
		if (closureHelper_ != null) {
			closureHelper_.release();
			closureHelper_ = null;
		}
		if (secondPassClosureHelper_ != null) {
			secondPassClosureHelper_.release();
			secondPassClosureHelper_ = null;
		}
		inverseRefsMap_ = null;
		identityDependencyMap_ = null;
		initializeInternal();
	}
	
	/**
	 * Starts each run with empty change and inverse-rule maps and a new identity helper, so no
	 * per-object state carries over from a previous run.
	 */
	private void initializeInternal() throws ServiceException, InvalidUsageException {
		objectChanges_ = new HashMap<String, PreprocessData>();
		inverseRefRulesMap_ = new HashMap<EClass, Set<EReference>>();

		if (identityHelper_ != null) {
			identityHelper_.release();
			identityHelper_ = null;
		}
		// identityHelper_ was just set to null, so this always builds a new helper.
		identityHelper_ = getIdentityHelper();
		// Fetched here because SecondPassClosureHelper is built from it when closure rules are set
		// up.
		identityProvider_ = sandboxClient_.getDefaultIdentityProvider();
	}
	
	private InternalAssetImportPreprocessResult doPreprocessing(Collection<EObject> importData,
			InternalAssetImportPreprocessOptions options) throws ServiceException, DataAccessException,
			InvalidUsageException {
		
		// This must come first, since analyzeInput and the transforms read the option fields it
		// sets.
		setOptions(options);
		
		// For example, a map that is present but has zero value pairs counts as no mapping.
		boolean mapAttributeValues = (attributeValueMap_ != null && attributeValueMap_.getValuePairs().size() > 0);				

		Set<EObject> allObjects = analyzeInput(importData);
		logger_.info("Starting import preprocessing: " +  allObjects.size() + " objects.");
		
		// Runs before value mapping, so every object already has a RID and any truncation or
		// character changes are already in objectChanges_ when that map is handed to the value
		// mapper.
		applySimpleTransforms(allObjects, mapAttributeValues);
		
		Set<EObject> mappedObjects = new HashSet<EObject>();
		if (mapAttributeValues) {
			ValueMapHelperRefactored valueMapHelper = new ValueMapHelperRefactored(
					attributeValueMap_, identityHelper_, objectChanges_);
			valueMapHelper.mapValues(allObjects, mappedObjects);
		}
		// Entered only when some object was mapped; even with copy semantics off, the loop in
		// applyCopySemantic still gives those mapped objects new RIDs.
		if (mappedObjects.size() > 0) {
			applyCopySemantic(mappedObjects, allObjects);
		}
		
		logger_.info("Completing import preprocessing");
		return makeResult();
	}
	
	private void setOptions(InternalAssetImportPreprocessOptions options)
			throws InvalidParameterException, ServiceException {
		// options is dereferenced directly, so it must be non-null.
		useCopySemantics_ = options.isUseCopySemantcs();
		truncateStrings_ = options.isTruncateStrings();
		replaceSpecChars_ = options.isReplaceSpecChars();
		trimWhitespace_ = options.isTrimWhitespace();
		attributeValueMap_ = options.getAttributeValueMap();

		if (logger_.isLoggable(Level.FINE)) {
			StringBuilder buffer = new StringBuilder();
			buffer.append("Preprocess options:");
			buffer.append("\nUseCopySemantics: " + useCopySemantics_);
			buffer.append("\nTruncate Strings: " + truncateStrings_);
			buffer.append("\nReplace special characters: " + replaceSpecChars_);
			buffer.append("\nTrim white space: " + trimWhitespace_);
			logger_.fine(buffer.toString());
		}
	}

	/**
	 * With copy semantics on, the mapped set is widened to include identity dependencies and their
	 * rule-driven closure before the new RIDs are assigned.
	 */
	private void applyCopySemantic(Set<EObject> mappedObjects, Collection<EObject> allObjects)
			throws DataAccessException, ServiceException {
 
		if (useCopySemantics_) {
			
			// Computed at most once per run; a caller-supplied map is used as it is.
			if (identityDependencyMap_ == null) {
				identityDependencyMap_ = identityHelper_.recordIdentityDependencies(allObjects);
			}
			Set<EObject> dependencies = new HashSet<EObject>();
			// Example: with mapped {A} and dependencies A→{B} and B→{C}, dependencies becomes {A,
			// B, C}; if the map is empty, the set stays empty, no closure is added and only the
			// mapped objects change.
			if ( identityDependencyMap_.size() > 0) {
				for (EObject obj : mappedObjects) {
					addDependentObjects(obj, dependencies);
				}
			}
			if (inverseRefsMap_ == null) {
				inverseRefsMap_ = AssetUtils.mapInverseReferences(allObjects, inverseRefRulesMap_);
			}
			Set<EObject> closure = new HashSet<EObject>(dependencies.size());
			for (EObject obj : dependencies) {
				addToClosure(obj, closure, inverseRefsMap_);
			}
			mappedObjects.addAll(closure);
		}
		
		// Each object here gets a new RID and keeps any earlier changes. Example: an entry under
		// "r1" with truncation changes is removed and stored again under "r2" as ("r1", "r2",
		// changes). For an object that had no RID on input, oldRid is the value generated in
		// applySimpleTransforms rather than null.
		for (EObject obj : mappedObjects) {
			String oldRid = AssetUtils.getEObjectId(obj);
			String newRid = AssetUtils.generateRid(obj);

			RIDUtils.assignRidToEObject(newRid, obj);
			PreprocessData objectResult = objectChanges_.remove(oldRid);
			if (objectResult == null) {
				objectResult = new PreprocessData(oldRid, newRid, new ArrayList<PreprocessData.ChangedAttribute>());
			}
			else {
				Collection<PreprocessData.ChangedAttribute> changes = objectResult.getChangedAttributes();
				objectResult = new PreprocessData(oldRid, newRid, changes);
			}
			objectChanges_.put(newRid, objectResult);
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine(obj.eClass().getName() + " " + newRid + " is a copy of " + oldRid);
			}
		}		
	}
	
	private void addDependentObjects(EObject obj, Set<EObject> dependencySet) {
	
		// add returns false for an object already visited, which stops recursion on cycles and
		// shared dependencies.
		boolean notProcessed = dependencySet.add(obj);
		if (notProcessed) {
			Collection<EObject> dependencies = identityDependencyMap_.get(obj);
			if (dependencies != null) {
				for (EObject depObj : dependencies) {
					addDependentObjects(depObj, dependencySet);
				}				
			}
		}
	}
	
	/**
	 * Given an EObject that is part of an import, recursively add dependent
	 * objects to the closure set based on import/export closure rules.
	 * @param obj
	 * @param closure
	 * @param inverseRefsMap
	 * @throws DataAccessException
	 * @throws ServiceException
	 */
	private void addToClosure(EObject obj, Set<EObject> closure, 
			Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap) 
					throws DataAccessException, ServiceException {

		// The same visited check as in addDependentObjects; an object already in the closure is
		// neither expanded nor counted twice.
		boolean notProcessed = closure.add(obj);
		if (notProcessed) {
			EClass eClass = obj.eClass();
			// Forward rules are looked up for each object, while inverse rules are looked up per
			// class.
			Map<EReference, ClosureAction> fwdRefRules = closureHelper_.getForwardReferenceRules(obj, true);
			Map<EReference, ClosureAction> invRefRules = closureHelper_.getInverseReferenceRules(eClass, true);

			// Process forward dependencies
			List<EReference> ercls = eClass.getEAllReferences();
			for (EReference ref : ercls) {
				// The action is dereferenced without a null check, so the rules map must hold an
				// entry for every reference returned by getEAllReferences.
				ClosureAction action = fwdRefRules.get(ref);
				if (action.equals(ClosureAction.INCLUDE)) {
					List<EObject> values = AssetUtils.getValues(obj, ref);
					for (EObject value : values) {
						addToClosure(value, closure, inverseRefsMap);
					}
				}
			}

			// Process inverse references
			if (inverseRefsMap != null) {
				// Only references actually found in the input are followed; objects with no
				// incoming references have no entry and are skipped.
				Map<EReference, List<EObject>> inverseRefs = inverseRefsMap.get(obj);
				if (inverseRefs != null) {
					for (Map.Entry<EReference, List<EObject>> entry : inverseRefs.entrySet()) {
						EReference ref = entry.getKey();
						List<EObject> sourceObjects = entry.getValue();
						// As with forward rules, every reference found in the inverse map must
						// have an action in invRefRules.
						ClosureAction action = invRefRules.get(ref);
						if (action.equals(ClosureAction.INCLUDE)) {
							for (EObject source : sourceObjects) {
								addToClosure(source, closure, inverseRefsMap);
							}
						}
					}
				}
			}

		}
	}
	
	/**
	 * Create result object from preprocess data that has been gathered.
	 * @return
	 * @throws ServiceException
	 */
	private InternalAssetImportPreprocessResult makeResult() throws ServiceException {

		InternalAssetImportPreprocessResult result = new InternalAssetImportPreprocessResult();
		// There is one entry for each object that got a RID or a changed attribute, keyed by its
		// final RID.
		result.setObjectChanges(objectChanges_.values());

		return result;
	}
	
	private Set<EObject> analyzeInput(Collection<EObject> importData)
			throws InvalidUsageException, ServiceException, DataAccessException {

		// Only top-level data objects are collected here; the contained objects are expanded at
		// the end.
		List<EObject> objects = new ArrayList<EObject>(importData.size());
 
		AssetDataDescriptor descriptor = null;
		AssetClosureRules runtimeClosureRules = null;
		for (EObject eObj : importData) {
			// If several descriptors or rule sets appear, the last one seen wins; XMetaClosure
			// instances fall into an empty branch and are dropped from the data.
			if (AssetDataDescriptor.class.isInstance(eObj)) {
				// this is the data descriptor
				descriptor = (AssetDataDescriptor) eObj;
			} else if (XMetaClosure.class.isInstance(eObj)) {
				// old closure - remove it.
			} else if (AssetClosureRules.class.isInstance(eObj)) {
				runtimeClosureRules = (AssetClosureRules) eObj;
			}
			else {
				// Objects from the link-point, asset-interchange or import-export model packages
				// cause the whole call to fail, not just that object.
				EPackage pkg = eObj.eClass().getEPackage();
				if (pkg.equals(XMetaLinkPointElementsPackage.eINSTANCE)) {
					String msg = "XMetaLinkPointElements model classes not supported.";
					logger_.severe(msg);
					throw new InvalidParameterException(msg);
				} else if (pkg.equals(XMetaAssetInterchangePackage.eINSTANCE)) {
					String msg = "XMetaAssetInterchange model classes not supported.";
					logger_.severe(msg);
					throw new InvalidParameterException(msg);
				} else if (pkg.equals(XMetaImportExportPackage.eINSTANCE)) {
					String msg = "XMetaImportExport model classes not supported.";
					logger_.severe(msg);
					throw new InvalidParameterException(msg);
				} else {
					objects.add(eObj);
				}
			}
		}

		// This tests only that the value map is non-null, so a map with no pairs still triggers
		// building the closure helpers here.
		if (isStandaloneCall_ && attributeValueMap_ != null && useCopySemantics_) {
			// Determine the closure rules to use on the call to retrieve inverse
			// references. If the descriptor exists, we'll pull the rules from
			// it. If it does not, we'll take the runtime rules if they exist.
			// Otherwise, use the the registered default rules.

			// The required inverse reference rules will be setup and these are
			// used during processing of the input objects.
			if (descriptor != null) {
				processAssetDataDescriptor(descriptor);
			}
			else {
				processLackOfDescriptor(runtimeClosureRules);
			}
		}
		
		// All later steps walk this returned set rather than the top-level list.
		Set<EObject> allObjects = XMetaUtils.getAllContainedObjects(objects);

		return allObjects;		
	}
	
	private void applySimpleTransforms(Collection<EObject> allObjects, boolean mapAttributeValues) 
			throws InvalidUsageException, ServiceException, DataAccessException {
		Set<EClass> classesCheckedForInverse = new HashSet<EClass>();
		for (EObject eObj : allObjects) {
			String oldRid = AssetUtils.getEObjectId(eObj);
			String newRid = oldRid;
			boolean ridGenerated = false;
			// An object without a RID gets a generated one and always gets a change entry, even
			// when no attribute changed.
			if (oldRid == null) {
				newRid = AssetUtils.generateRid(eObj);
				RIDUtils.assignRidToEObject(newRid, eObj);
				ridGenerated = true;							
			}
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Preprocess " + eObj.eClass().getName() + " : " + newRid);
			}
			Collection<PreprocessData.ChangedAttribute> changes = new ArrayList<PreprocessData.ChangedAttribute>();

			// Changes from truncation and from identity character rewriting go into one list for
			// the object.
			if (truncateStrings_) {
				changes.addAll(AssetUtils.truncateStringAttributes(eObj));
			}
			if (trimWhitespace_ || replaceSpecChars_) {
				changes.addAll(identityHelper_.replaceCharsInIdentity(eObj, 
						trimWhitespace_, replaceSpecChars_));
			}
			// Example: an object that already has RID "r7" and no changed attributes gets no entry
			// at all.
			if (ridGenerated || changes.size() > 0) {
				PreprocessData objectResult = new PreprocessData(oldRid, newRid, changes);
				objectChanges_.put(newRid, objectResult);
			}

			// Inverse rules are collected only when the run can reach applyCopySemantic with
			// helpers built here.
			if (mapAttributeValues && useCopySemantics_ && isStandaloneCall_) {				
				populateInverseRefRulesMap(eObj.eClass(), classesCheckedForInverse);
			}
		}		
	}

	/**
	 * Extract the "runtime" closure rules from the descriptor and create a rules helper for
	 * those rules.
	 * @param descriptor
	 * @throws InvalidUsageException
	 * @throws ServiceException
	 */
	private void processAssetDataDescriptor(AssetDataDescriptor descriptor) 
			throws InvalidUsageException, ServiceException {

		// One mandatory-annotation helper is shared by the first-pass and second-pass closure
		// helpers.
		MandatoryAnnotationHelper mandatoryHelper = new MandatoryAnnotationHelper(sandboxClient_);
		
		String runtimeRules = XmetaImportExportUtil.getDetail(descriptor,
				"option:runtimeClosureRules");
		String registeredRulesKey = XmetaImportExportUtil.getDetail(
				descriptor, "option:registeredClosureRules");
		// Exactly one of the two detail options must be present; having both or neither is
		// rejected.
		if (registeredRulesKey != null && runtimeRules != null) {
			String msg = "Invalid AssetDataDescriptor. Contains both runtime and registered closure rules.";
			logger_.severe(msg);
			throw new InvalidParameterException(msg);
		}
		if (registeredRulesKey == null && runtimeRules == null) {
			String msg = "Invalid AssetDataDescriptor. Contains neither runtime nor registered closure rules.";
			logger_.severe(msg);
			throw new InvalidParameterException(msg);
		}
		if (registeredRulesKey != null) {
			closureHelper_ = new AssetClosureRulesHelper(registeredRulesKey, mandatoryHelper, sandboxClient_, false);
		} 
		else if (runtimeRules != null) {
			// An empty runtime rules string is rejected here rather than passed on to the XMI
			// parser.
			if (runtimeRules.length() <= 0) {
				String msg = "Invalid AssetDataDescriptor. Runtime closure rules have  0 length.";
				logger_.severe(msg);
				throw new InvalidParameterException(msg);
			}
			String xmiEncoding = XmetaImportExportUtil.getDetail(descriptor, "option:xmiEncoding");
			// The encoding comes from the descriptor and defaults to UTF-8; Charset.forName throws
			// for a name it does not recognise.
			byte[] ruleBytes = runtimeRules.getBytes(Charset.forName(xmiEncoding == null ? "UTF-8" : xmiEncoding));
			List<EObject> eObjects = AssetUtils.convertXmiToEObjects(null, ruleBytes, sandboxClient_);
			// The first object parsed from the XMI is cast to AssetClosureRules, so the rules must
			// come first.
			AssetClosureRules closureRules = (AssetClosureRules) eObjects.get(0);
			closureHelper_ = new AssetClosureRulesHelper(closureRules, mandatoryHelper, sandboxClient_, false);
		}
		// The second-pass helper wraps the first-pass helper just built, so the two must be
		// created in this order.
		secondPassClosureHelper_ = new SecondPassClosureHelper(identityProvider_, mandatoryHelper, closureHelper_);
	}
	/**
	 * If a descriptor was not included with the import, check to see if "runtime closure" rules were passed.
	 * If not, use the default registered asset closure rules.
	 * @param runtimeClosureRules
	 * @throws InvalidUsageException
	 * @throws ServiceException
	 */
	private void processLackOfDescriptor(AssetClosureRules runtimeClosureRules) throws InvalidUsageException, ServiceException {
		logger_.info("Preprocess did not include an AssetDataDescriptor instance.");
		determineClosureRules(runtimeClosureRules);
	}
	
	private void determineClosureRules(AssetClosureRules runtimeClosureRules) throws InvalidUsageException, ServiceException {		
		MandatoryAnnotationHelper mandatoryHelper = new MandatoryAnnotationHelper(sandboxClient_);
		
		// Runtime rules passed in the input take precedence over the registered default rules.
		if (runtimeClosureRules != null) {
			closureHelper_ = new AssetClosureRulesHelper(runtimeClosureRules, mandatoryHelper, sandboxClient_, false);
		}
		else {
			logger_.info("Registered default asset closure rules will be used.");
			String registeredRulesKey = RuleDrivenClosureStrategy.REGISTERED_DEFAULT_RULES.getRegisteredRules();
			closureHelper_ = new AssetClosureRulesHelper(registeredRulesKey, mandatoryHelper, sandboxClient_, false);
		}
		secondPassClosureHelper_ = new SecondPassClosureHelper(identityProvider_, mandatoryHelper, closureHelper_);
	}
	/**
	 * Add the reference rules for eClass to map of inverse reference rules
	 * needed to process input.
	 * @param eClass
	 * @param classesCheckedForInverse 
	 * @throws DataAccessException
	 * @throws ServiceException
	 */
	private void populateInverseRefRulesMap(EClass eClass, Set<EClass> classesCheckedForInverse)
			throws DataAccessException, ServiceException {
		// The set ensures that rules for each class are fetched only once per run, however many
		// instances of that class appear.
		if (classesCheckedForInverse.contains(eClass) == false) {
			classesCheckedForInverse.add(eClass);
			Map<EReference, ClosureAction> rules = closureHelper_.getInverseReferenceRules(eClass, true);
			for (Map.Entry<EReference, ClosureAction> entry : rules.entrySet()) {
				EReference ref = entry.getKey();
				// The rule map is keyed by the class that declares the reference, which is the
				// source side of the inverse link.
				EClass sourceClass = ref.getEContainingClass();
				Set<EReference> inverseEntry = inverseRefRulesMap_.get(sourceClass);
				if (inverseEntry == null) {
					inverseEntry = new HashSet<EReference>();
					inverseRefRulesMap_.put(sourceClass, inverseEntry);
				}
				inverseEntry.add(ref);
			}
		}
	}
	
}
