package com.ibm.xmeta.service.importexport.enhanced;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.option.ObjectQueryOptions;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;
import com.ibm.xmeta.service.importexport.AssetUtils;
import com.ibm.xmeta.service.importexport.impl.AssetMergeRulesHelper;
import com.ibm.xmeta.service.importexport.impl.IAssetClosureHelper;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.MergeAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class AssetImportMergeImpl {

	private static final Logger logger_ = Logger.getLogger(AssetImportMergeImpl.class.getName());
	
	private ISandboxClient sandboxClient_ = null;
	private AssetMergeRulesHelper mergeHelper_ = null;
	private IAssetClosureHelper closureHelper_ = null;
	private IAssetClosureHelper secondPassClosureHelper_ = null;
	private boolean acquireLocks_ = false;
	private boolean someValuesMayNotBeUsed_ = false;
	
	// Initialized by merge logic
	private Map<String, AssetImportObjectEnhanced> importObjects_ = null;
	
	// The set of objects to process for locking
	private Set<AssetImportObjectEnhanced> objectsToLock_ = null;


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
			boolean isNew_ = aio.getMatchingObjectType() == 2;
			String operation = isNew_ ? "Copying " : "Merging ";
			logger_.fine(operation + importObject_.eClass().getName() + " : " + reportRid_);
		}
		
		// Computed once and passed to both the attribute and the reference merge, so they agree on
		// how the matching object is stored.
		boolean storeAsLinkPoint = aio.getImportObjectType() == 3
				&& aio.getMatchingObjectType() != 1
				&& ! isUseExternalLinkPointFormat(aio);
			
		// If existing object is a NODE we need to merge the attributes and references. If the
		// imported object is also a NODE we also need to revisit and merge the inverse references 
		// because the other end of the relationship could be out of our scope.
		//
		// If the imported object is new (does not exist in repository) but the existing object is a
		// NODE or LINK_POINT then we need to set the attributes and references.  
		//
		if (aio.getImportObjectType() == 1) {
			// Only objects of import type 1 are queued for locking. objectsToLock_ must be
			// initialized whenever acquireLocks_ is true.
			if (acquireLocks_) {
				objectsToLock_.add(aio);
			}
			mergeAttributes(aio, storeAsLinkPoint);
			mergeReferences(aio, storeAsLinkPoint);
			// Inverse references are merged only for import type 1.
			mergeInverseReferences(aio, inverseRefsMap);
		} else if (aio.getMatchingObjectType() == 2) {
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
			case 1:
				useImportData = true;
				break;
			case 2:
				useExistingData = true;
				break;
			case 3:
				useImportData = true;
				useExistingData = true;
				break;
			case 4:
				if (importValues.size() == 0) useExistingData = true;
				else useImportData = true;
				break;
			case 5:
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
		// Repository types 2 and 0 bypass the merge rules entirely, so mergeHelper_ is not
		// consulted for them.
		if (reposObjectType == 2 || reposObjectType == 0) {
			// If existing object is not found then we will import the whole subtree
			mergeAction = MergeAction.IMPORTED_DATA;
		} else {
			mergeAction = mergeHelper_.getAttributeMergeRule(eClass, attr);
			
			// We will import attributes of a LINK_POINT only if they are set
			if (mergeAction.equals(MergeAction.IMPORTED_DATA) && importObjectType == 3) {
				mergeAction = MergeAction.IMPORTED_DATA_IF_NOT_NULL;
			}
			
			// If existing object is a LINK_POINT then it may need to be updated with some of its properties
			if (mergeAction.equals(MergeAction.EXISTING_DATA) && reposObjectType == 3) {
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

		// Import type 1 walks every reference of its class. Other types walk only the references
		// that the second-pass helper returns rules for.
		if (importObjectType == 1) {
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
			EReference ref = (EReference) iter.next();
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
					EObject importValue = (EObject) importIter.next();
					String importRid = AssetUtils.getEObjectId(importValue);
					// Every imported value must be keyed in importObjects_ by its id. Matching
					// objects are added in the same order as the imported values.
					AssetImportObjectEnhanced valueAio = (AssetImportObjectEnhanced)importObjects_.get(importRid);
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
		if (reposObjectType == 2 || reposObjectType == 0) {
			mergeAction = MergeAction.IMPORTED_DATA;
		} else {
			if (isInverseRef) {
				mergeAction = mergeHelper_.getInverseReferenceMergeRule(eClass, ref);
			} else {
				mergeAction = mergeHelper_.getReferenceMergeRule(eClass, ref);
			}
			
			// We will import reference of a LINK_POINT only if it is set. If reference
			// is multi-valued then explicit COMBINED flag will do the trick.
			if (mergeAction.equals(MergeAction.IMPORTED_DATA) && importObjectType == 3) {
				// A many-valued reference is combined so imported additions keep the existing
				// entries. A single-valued reference takes the imported value only when it is set.
				if (ref.isMany()) {
					mergeAction = MergeAction.COMBINED_DATA;
				} else {
					mergeAction = MergeAction.IMPORTED_DATA_IF_NOT_NULL;
				}
			}

			// If existing object is a LINK_POINT then it may need to be updated with some of its properties
			if (mergeAction.equals(MergeAction.EXISTING_DATA) && reposObjectType == 3) {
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
		case 1:
			useImportData = true;
			break;
		case 2:
			useExistingData = true;
			// Once set, someValuesMayNotBeUsed_ stays true for the rest of this instance's use.
			someValuesMayNotBeUsed_ = true;
			break;
		case 3:
			useImportData = true;
			useExistingData = true;
			break;
		case 4:
			if (importValues.size() == 0) {
				useExistingData = true;
			} else {
				useImportData = true;
			}
			break;
		case 5:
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

		if (importObjectType == 1) {
			iter = eClass.getEAllReferences().iterator();
		} else {
			// Use only those references that were originally matched or in second pass
			Map<EReference,ClosureAction> secondPassRules = secondPassClosureHelper_.getForwardReferenceRules(importObject, false);
			iter = secondPassRules.keySet().iterator();
		}

		ArrayList<AssetImportObjectEnhanced> referencedObjects = new ArrayList<AssetImportObjectEnhanced>();
		
		while (iter.hasNext()) {
			EReference ref = (EReference) iter.next();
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
					EObject importValue = (EObject)importIter.next();
					String importRid = AssetUtils.getEObjectId(importValue);
					AssetImportObjectEnhanced valueAio = (AssetImportObjectEnhanced)importObjects_.get(importRid);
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
			Map.Entry<EReference, List<EObject>> entry = (Map.Entry<EReference, List<EObject>>) invRefsIter.next();
			EReference ref = (EReference) entry.getKey();
			List<EObject> sourceImportObjects = (List<EObject>) entry.getValue();
			List<EObject> sourceReposObjs = new ArrayList<EObject>();
			
			MergeAction mergeAction = getReferenceMergeAction(targetClass, ref, true, aio.getImportObjectType(), aio.getMatchingObjectType());
			// The repository is queried for current sources only when imported data may replace
			// existing data and the matching type is 1 or a stub marker is present. Otherwise
			// sourceReposObjs stays empty and nothing is detached.
			if ((mergeAction == MergeAction.IMPORTED_DATA || mergeAction == MergeAction.IMPORTED_DATA_IF_NOT_NULL) &&
				(aio.getMatchingObjectType() == 1 || aio.getStubMarker() != null)) {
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
					EObject importValue = (EObject) importIter.next();
					String importRid = AssetUtils.getEObjectId(importValue);
					AssetImportObjectEnhanced valueAio = (AssetImportObjectEnhanced)importObjects_.get(importRid);
					matchedSourceImportValues.add(valueAio.getMatchingObject());
				}

				// Now we need to remove from repository all those objects that are not in new list
				Iterator<EObject> reposIter = sourceReposObjs.iterator();
				while (reposIter.hasNext()) {
					EObject sourceReposObj = (EObject) reposIter.next();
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
				EObject sourceImportObj = (EObject) importIter.next();
				String sourceImportRid = AssetUtils.getEObjectId(sourceImportObj);
				AssetImportObjectEnhanced sourceAio = (AssetImportObjectEnhanced)importObjects_.get(sourceImportRid);
				EObject sourceReposObj = sourceAio.getMatchingObject();
				// Sources of import type 1 are skipped here; mergeReferences walks all of their
				// references.
				if (sourceAio.getImportObjectType() != 1) {
					boolean wasSrcLinkPoint = sourceAio.getMatchingXMetaLinkPoint() != null;
					boolean storeSrcAsLinkPoint = sourceAio.getMatchingObjectType() != 1 && ! isUseExternalLinkPointFormat(sourceAio);
								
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
				AssetImportObjectEnhanced sourceAio = (AssetImportObjectEnhanced)importObjects_.get(sourceImportRid);
				revisitObjectSubtree(sourceAio, inverseRefsMap);
			}
		}
	}
}
