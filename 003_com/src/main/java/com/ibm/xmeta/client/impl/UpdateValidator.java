package com.ibm.xmeta.client.impl;

import com.ibm.iis.xmeta.client.exception.runtime.ObjectInDeleteSetException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.UpdateNotAllowedException;
import com.ibm.iis.xmeta.client.option.UpdateAction;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.crud.InternalUpdateByRidRequest;
import com.ibm.xmeta.crud.InternalUpdateByRidRequestEntry;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.util.IClientCache;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * This class validates the input parameters for performing 'updateByRID' operations. Additionally
 * it build the Internal Update by RID Request object.
 *
 */
public final class UpdateValidator {

	/**
	 * Private constructor to prevent direct instantiation.
	 */
	private UpdateValidator() {
			
	}
		
	/**
	 * This method performs individual update request validation for the provided input
	 * parameters
	 * @param ridsMap source to targetRids map: (source, list of targets)
	 * @param sourceEClass the source eclass
	 * @param updateRef the eref to be updated
	 * @param changeTracker the change tracker
	 * @param clientCache the client cache
	 * @throws InvalidUsageException when
	 * 	- the source eclass or updateRef are null
	 *  - the update ref is not an intermediate table
	 *  - source or one of the targets has been modified within the workspace
	 *  - source or one of the targets has been deleted within the workspace 
	 */
	static void validateUpdateRequestEntry(final Map<String, List<String>> ridsMap, final EClass sourceEClass, 
			final EReference updateRef, final XMetaChangeTracker changeTracker, final IClientCache clientCache) throws InvalidUsageException {		
		// The order of the checks is source class, then reference, then rids; the first failure is
		// the one thrown.
		if (sourceEClass == null) {
			throw new InvalidParameterException("source eClass must be non-null");
		}
		validateEReference(updateRef);
		validateRids(ridsMap, changeTracker, clientCache);
	}

	/**
	 * Validates the input EReference
	 * @param updateRef
	 * @throws InvalidParameterException if 
	 *  - the updateRef is null
	 *  - the updateRef does not denote an intermediate table
	 *  - the updateRef is a containment or ordered reference
	 *  - the updateRef or its opposite reference (if present) is not a multiplicity-many reference 
	 */
	private static void validateEReference(final EReference updateRef) throws InvalidParameterException {
		if (updateRef == null) {
			throw new InvalidParameterException("update EReference must be non-null");
		}
		// Only intermediate-table references pass; containment and ordered references are rejected
		// even if they pass this check.
		if (!EObjectUtils.isIntermediateTable(updateRef)) {
			throw new InvalidParameterException("The given EReference " + updateRef.getName() + " is not intermediateTable reference. Updates to such references is not supported");
		}
		if (updateRef.isContainment()) {
			throw new InvalidParameterException("Updates to containment references is not supported.");
		}
		if (updateRef.isOrdered()) {
			throw new InvalidParameterException("Updates to ordered references is not supported.");
		}
		validateLowerUpperBound(updateRef);
	}

	/**
	 * check that the reference and its opposite reference (if present) are both
	 * multiplicity-many references (unbounded upper bound and lower bound of 0).
	 *  
	 * @param updateRef the EReference
	 * @throws InvalidParameterException when the updateRef or its opposite reference (if present)
	 * is not a multiplicity-many reference     
	 */
	private static void validateLowerUpperBound(final EReference updateRef) throws InvalidParameterException {
		int upperBound = updateRef.getUpperBound();
		int lowerBound = updateRef.getLowerBound();
		// -1 is EMF's unbounded upper bound. Only 0..* passes: upper 1, lower 0 fails, and so does
		// upper -1, lower 1.
		if ((upperBound != -1) || (lowerBound != 0)) {
			throw new InvalidParameterException("Only multiplicity-many references are supported." + "The EReference " + updateRef.getName() + " has an " + "upperBound of " + upperBound + " and lowerBound of " + lowerBound);
		}
		//the opposite reference must be a multiplicity many reference as well
		final EReference eOppositeRef = updateRef.getEOpposite();
		// A one-directional reference skips this check; a bidirectional one must be 0..* on both
		// ends.
		if (eOppositeRef != null) {
			upperBound = eOppositeRef.getUpperBound();
			lowerBound = eOppositeRef.getLowerBound();
			if ((upperBound != -1) || (lowerBound != 0)) {
				throw new InvalidParameterException("Only multiplicity-many references are supported." + "The EReference " + eOppositeRef.getName() + " has an " + "upperBound of " + upperBound + " and lowerBound of " + lowerBound);
			}
		}
	}
	

	/**
	 * This method iterates over the rids map and validates if any of the source rids
	 * or any of their targets have been modified or deleted in the work-space. The rids should 
	 * not be present in the currentChangeSet or the deleted set.  
	 * @param rids the source to targetRids map: (source, list of targets)
	 * @param changeTracker the server change tracker      
	 * @param clientCache the eSore's client cache
	 * @throws InvalidParameterException when the rids is null
	 * @throws UpdateNotAllowedException if the source or one of the target rids has unsaved changes
	 * @throws ObjectInDeleteSetException if the source or one of the target rids is in the delete set
	 */
	private static void validateRids(final Map<String, List<String>> rids,
			final XMetaChangeTracker changeTracker, final IClientCache clientCache) throws InvalidUsageException {
		
		if (rids == null) {
			throw new InvalidParameterException("sourceTargetRids map must be non-null");
		}
		for (Map.Entry<String, List<String>> e : rids.entrySet()) {
			String sourceRid = e.getKey();
			List<String> targets = e.getValue();
			// isTargetNull is false, so every target list in the map is walked and every target is
			// checked.
			validateSourceTargetRids(sourceRid, targets, false, changeTracker, clientCache); 
		}
	}
	
	
	/**
	 * This method validates that the source rid and its target rids have not been modified
	 * or deleted in the work-space. The rids should not be present in the currentChangeSet
	 * or the deleted set.  
	 * @param sourceRid the source rid
	 * @param targetRids a list of targetRids to be associated with the source rid
	 * @param isTargetNull indicates if the target is expected to be null as part of a deleteByRID request.
	 * If the target is not expected to be null, check for the target for null value.
	 * @param changeTracker the server change tracker      
	 * @param clientCache the eSore's client cache
	 * @throws InvalidParameterException when sourceRid or one of the targetRids is null
	 * @throws UpdateNotAllowedException if the source or one of the target rids has unsaved changes
	 * @throws ObjectInDeleteSetException if the source or one of the target rids is in the delete set
	 */
	static void validateSourceTargetRids(final String sourceRid, final List<String> targetRids, 
			final boolean isTargetNull, final XMetaChangeTracker changeTracker, final IClientCache clientCache) 
	throws InvalidUsageException {		
		
		if (sourceRid == null) {
			throw new InvalidParameterException("Source rid must not be null.");
		}
		
		// The change set is checked before the delete set, so an rid in both is reported as having
		// unsaved changes.
		final Set<String> changeSetRids = changeTracker.getChangeSetRids();
		final Set<String> deleteSetRids = changeTracker.getDeleteSetRids();			
		
		if (changeSetRids.contains(sourceRid)) {
			throw new UpdateNotAllowedException(sourceRid + " has unsaved changes");
		}
		if (deleteSetRids.contains(sourceRid)) {
			final EObject inCache = clientCache.get(sourceRid);	
			// The exception carries the object taken from the cache rather than the rid.
			throw new ObjectInDeleteSetException(inCache, null, null);
		}
		// When isTargetNull is true the targets are never read, so targetRids may be null.
		if (!isTargetNull) {
			for (String targetRid : targetRids) {
				if (targetRid == null) {
					throw new InvalidParameterException("Target rid must not be null.");
				}
				if (changeSetRids.contains(targetRid)) {
					throw new UpdateNotAllowedException(targetRid + " has unsaved changes");
				}
				if (deleteSetRids.contains(targetRid)) {					
					final EObject inCache = clientCache.get(targetRid);
					throw new ObjectInDeleteSetException(inCache, null, null);					
				}
			}
		}		
	}
	
	
	/**
	 * This method iterates over the source to targetRids map and based on the updateAction, 
	 * builds the {@link InternalUpdateByRidRequest} along with the {@link InternalUpdateByRidRequestEntry}
	 * @param ridsMap source to targetRids map: (source, list of targets)
	 * @param eRef the EReference for the relationship between the source and the rids
	 * @param eClass the eClass to which the eRef belongs
	 * @param updateAction the updateAction
	 * @param request the Internal request object
	 * @param isInputMapReversed boolean indicating whether the input ridsMap has targetRids
	 * as source
	 * @throws InvalidUsageException 
	 */
	static void buildRequest(final Map<String, List<String>> ridsMap, final EReference eRef, 
			final EClass eClass, final UpdateAction updateAction, 
			final InternalUpdateByRidRequest request, final boolean isInputMapReversed) throws InvalidUsageException {
		
		// No validation happens here; eRef must be non-null.
		final EReference eOpp = eRef.getEOpposite();
		
		boolean isBidirectionalRef = false;
		EClass targetEClass = null;
		if (eOpp != null) {
			//fetch the opposite eclass for the eOpposite			
			final EClass oppClass = EObjectUtils.getContainingType(eOpp);
			// If the opposite is declared in the same type as eRef (for example a self-reference
			// on A), the caller's eClass is kept; otherwise the opposite's own containing type is
			// used.
			if (oppClass.equals(EObjectUtils.getContainingType(eRef))) {
				targetEClass = eClass;
			} 
			else {
				targetEClass = oppClass;
			}
			// For a bidirectional reference each map entry adds a second entry on eOpp, so both
			// ends are updated together. For example, 3 keys give 6 entries.
			isBidirectionalRef = true;
		}		
		final Set<Map.Entry<String, List<String>>> sourceTargetRidSet = ridsMap.entrySet();
		List<String> targetRids = null;
		String sourceRid = null;
		for (Map.Entry<String, List<String>> entry : sourceTargetRidSet) {
			sourceRid = entry.getKey();
			targetRids = entry.getValue();
			
			// Keys here are targets. For {t1: [s1, s2]}, the eRef entry gets [s1, s2] as its first
			// rid list and [t1] as its second; the eOpp entry gets them the other way round.
			if (isInputMapReversed) { //if input map is reversed
				InternalUpdateByRidRequestEntry requestEntry = InternalUpdateByRidRequestEntry.createUpdateRequestEntry(targetRids, Collections.singletonList(sourceRid), eRef, eClass, updateAction);
				request.addRequestEntry(requestEntry);			
			
				if (isBidirectionalRef) {
					requestEntry = InternalUpdateByRidRequestEntry.createUpdateRequestEntry(Collections.singletonList(sourceRid), targetRids, eOpp, targetEClass, updateAction);
					request.addRequestEntry(requestEntry);			
				}	
			} 
			else {
				// For {s1: [t1, t2]}, the eRef entry gets [s1] as its first rid list and [t1, t2]
				// as its second; the eOpp entry gets [t1, t2] as its first and [s1] as its second.
				InternalUpdateByRidRequestEntry requestEntry = InternalUpdateByRidRequestEntry.createUpdateRequestEntry(Collections.singletonList(sourceRid), targetRids, eRef, eClass, updateAction);
				request.addRequestEntry(requestEntry);			
			
				if (isBidirectionalRef) {
					requestEntry = InternalUpdateByRidRequestEntry.createUpdateRequestEntry(targetRids, Collections.singletonList(sourceRid), eOpp, targetEClass, updateAction);
					request.addRequestEntry(requestEntry);			
				}						
			}
		}
	}

}
