package com.ibm.xmeta.service.importexport.enhanced;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.iis.xmeta.importexport.LostContext;
import com.ibm.iis.xmeta.importexport.UnsetReference;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.service.importexport.AbstractIdentityHelper;
import com.ibm.xmeta.service.importexport.AssetUtils;
import com.ibm.xmeta.service.importexport.impl.AssetMergeRulesHelper;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.MergeAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Merges the feature values of imported objects into the matching existing objects. Along the way
 * it records displaced (orphaned) contained objects, lost context, features whose order changed,
 * and objects whose container changed. The methods shown use the helper and collection fields
 * without null checks, so those fields must be set before any merge call.
 */
public class AssetImportMergeImpl {
	private static final Logger logger_ = Logger.getLogger(AssetImportMergeImpl.class.getName());

	private ISandboxClient sandboxClient_ = null;
	
	/** The identity helper. */
	private AbstractIdentityHelper identityHelper_ = null;

	/** The rules helper. */
	private AssetMergeRulesHelper mergeHelper_ = null;

	/** True if deleting displaced existing objects. */
	private boolean deleteDisplacedObjects_ = false;

	/** Objects whose containment order changed based on the import. */
	private Map<String, Set<String>> reorderedFeatures_ = null;

	/** The imported and existing objects, mapped by rid. */
	private Map<String, AssetImportObjectEnhanced> repositoryObjects_ = null;

	/** A map of link point objects that map to repository objects.  For linkage we need to retain the
	    same linkPoint object for an import object. */
	private Map<String, AssetImportObjectEnhanced> associatedLinkPoints_ = null;

	/** Rids of existing objects that are potential matches but were not identified in the import. */
	private Set<String> notImportedMatchingRids_ = null;
	
	/** Objects whose container changed as a result of being subjected to EXISTING_DATA merge rule. */
	private Set<EObject> changedContainers_ = null;

	/** Maps displaced contained objects by rid. */
	private HashMap<String, EObject> orphanObjects_ = null;

	/** Lost context information, mapped by the rid of the object that lost its context. */
	private HashMap<String, LostContext> lostContextMap_ = null;
	
	/** References whose owners may be deleted automatically when they lose their last value. */
	private Set<EReference> autoDeleteReferences_ = null;
	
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
							if (valueAio.getImportObjectType() == 1) {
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

		SetFeatureResult result = new SetFeatureResult(changed, reordered);
		return result;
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
		SetFeatureResult result = new SetFeatureResult(changed, reordered);
		return result;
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
			if (aio != null && aio.getMatchingObjectType() == 1 &&
					aio.getImportObjectType() == 1) {
				// The conflict only stands when the owner has both matching and import type 1.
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
			// Import or matching type 1 is never a link point. Import type 0 always is. Otherwise
			// the object is a link point unless the external link point format applies. Objects
			// that are not repository objects are not link points.
			if ( (aio.getImportObjectType() == 1) || (aio.getMatchingObjectType() == 1) ) {
				// Import or matching type 1 is never stored as a link point.
			} else if (aio.getImportObjectType() == 0) {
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

}
