/*
 * Rewrites the objects that still reference deletion candidates, one class detail at a time. For
 * each update detail, modifyPObject first runs the restrict and lower-bound checks on each
 * reference. It then removes candidate RIDs from many-valued references or nulls single-valued
 * ones, skipping references kept in intermediate tables, and stamps the modifying user and
 * timestamp. Details whose object is null produce only warning log lines about dangling
 * references. The changed objects are written with one wrapper.update call per class detail, and
 * their lock RIDs (own RID or locking root) are passed to the context.
 */
package com.ibm.xmeta.pm.delete;

import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.persistence.ObjectTransformerException;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.PersistentEObject;
import com.ibm.xmeta.persistence.concrete.ConcretePersistentEObjectToEObjectTransformer;
import com.ibm.xmeta.persistence.concrete.ReflectionUtils;
import com.ibm.xmeta.persistence.util.DeletionUtils;

import java.sql.Connection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

public class UpdateUpdateCandidatesDeleteAction implements IDeleteAction {

	/**
	 * Class details are handled in the order the context's collection yields them, and each gets
	 * its own batch of updates.
	 */
	@Override
	public void execute(
			DeleteByRidContext context,
			PersistenceWrapper wrapper,
			Connection conn) throws DeleteException {
		logger_.fine("Executing UpdateUpdateCandidatesDeleteAction");
		Collection<EClassDetail> allEClassDetails = context.getAllEClassDetails();
		for (EClassDetail eClassDetails : allEClassDetails) {
			updateUpdateCandidates(context, conn, eClassDetails, wrapper);
		}
	}
	
	// TODO Candidate for a static or factory method
	private void updateUpdateCandidates(
			DeleteByRidContext	context,
			Connection			connection,
			EClassDetail		eClassDetails,
			PersistenceWrapper	wrapper)
			
			throws DeleteException {
		
		// A set, so several objects sharing one locking root contribute that root RID only once.
		Collection<String> ridsToCheckForLocks = new HashSet<String>();
		Collection<UpdateDetail> allUpdateDetails = eClassDetails.getUpdateDetails();
		// Sized for every detail, though dangling details are never added, so the list may end up
		// smaller or empty.
		Collection<PersistentEObject> objectsToUpdate = new ArrayList<PersistentEObject>(allUpdateDetails.size());
		for (UpdateDetail updateDetail : allUpdateDetails) {
			PersistentEObject pObject = updateDetail.getPObject();
			if (pObject == null) {
				// A missing object gets no update and no lock RID; its references are only logged.
				handleDanglingReferences(updateDetail, wrapper);
				continue;
			}
			// References are changed before the object is queued, so the update call below writes
			// the modified state; a rule violation thrown here stops the whole class detail before
			// any update is issued.
			modifyPObject(context, connection, pObject, updateDetail);
			objectsToUpdate.add(pObject);
			ridsToCheckForLocks.add(getLockingRootRid(wrapper, pObject));
		}	
		
		context.addRidsToCheckForLocks(ridsToCheckForLocks);
		// One batched call per class detail, made even when every detail was dangling and the list
		// is empty.
		wrapper.update(objectsToUpdate);
		
	}

	private String getLockingRootRid(PersistenceWrapper wrapper, PersistentEObject pObject) throws
			DeleteException {
		// TODO Candidate for a private static or protected instance method
		try {
			String rid = pObject.getRepositoryID();
			EClass eClass = wrapper.getEClassFromRid(rid);
			// For classes annotated as locked by root, the value read from the _xmeta_lockingRoot
			// attribute replaces the object's own RID; otherwise the object's own RID is returned.
			if (AnnotationUtils.isLockedByRoot(eClass)) {
				rid = (String) ReflectionUtils.getJavaAttribute(pObject, "_xmeta_lockingRoot");
			}
			return rid;
		} catch (ObjectTransformerException e) {
			throw new DeleteException(e);
		}
	}
	
	private void modifyPObject(
			DeleteByRidContext	context,
			Connection			connection,
			PersistentEObject	pObject,
			UpdateDetail		updateDetail) throws
			DeleteException {
		
		// TODO Candidate for a static or factory method
		Map<EReference, Collection<String>> referenceToRids = updateDetail.getReferenceToRidsMap();
		Set<Map.Entry<EReference, Collection<String>>> eRefs = referenceToRids.entrySet();
		for (Map.Entry<EReference, Collection<String>> entry : eRefs) {
			EReference eReference = entry.getKey();
			Collection<String> deletionCandidateRids = entry.getValue();
			// Both rule checks run for every reference, including those skipped below, so
			// intermediate-table references can still block the delete.
			DeleteRulesUtil.checkForRestrictRuleViolation(context, pObject, eReference, deletionCandidateRids);
			DeleteUtils.checkForLowerBoundViolation(pObject, eReference, deletionCandidateRids);
			// Links stored in an intermediate table are not fields of this object, so nothing on
			// the object is changed for them.
			if (EObjectUtils.isIntermediateTable(eReference)) {
				if (logger_.isLoggable(Level.FINE)) {
					logger_.fine("Not modifying object since reference " + eReference.getName() + " is stored in an intermediate table");
				}
				continue;
			}
			if (eReference.isMany()) {
				modifyMultiplicityManyReference(pObject, eReference, deletionCandidateRids);
			} else {
				modifyMultiplicityOneReference(context, connection, pObject, eReference,
						deletionCandidateRids);
			}	
		}
		
		// Record who modified the object and when
		try {
			// The audit fields are set even when every reference was skipped, so such an object is
			// still updated with new modifier data.
			ReflectionUtils.setJavaAttribute(
					pObject, 
					BaseAttributes.MODIFIED_BY_USER, 
					context.getUserId());
			ReflectionUtils.setJavaAttribute(
					pObject,
					BaseAttributes.MODIFIED_TIMESTAMP,
					context.getTimestampAsLong());
		} catch (ObjectTransformerException e) {
			throw new DeleteException("Error when trying to set attribute value on update candidate", e);
		}		
		
	}

	private void modifyMultiplicityOneReference(
			DeleteByRidContext context, 
			Connection		connection,
			PersistentEObject updateCandidate,
			EReference eReference,
			Collection<String> deletionCandidateRids) throws
			DeleteException {
		
		// Reads the RID the single-valued reference currently holds. Example: if it holds "R1",
		// candidates {"R1"} null the reference, {"R2"} fails as not found, and {"R1","R2"} fails
		// as too many.
		String deletionCandidateRid = getRid(context, updateCandidate, eReference, connection);
		if (!deletionCandidateRids.contains(deletionCandidateRid)) {
			throw new DeleteException("Deletion candidate RID not found");
		}
		// Membership is checked first, so a one-element set with the wrong RID reports "not found"
		// rather than passing.
		if (deletionCandidateRids.size() > 1) {
			throw new DeleteException("Too many RIDs for multiplicity one reference");
		}
		nullOutReference(updateCandidate, eReference);
		
	}

	private void nullOutReference(PersistentEObject object, EReference eReference) throws
			DeleteException {
		try {
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Nulling out multiplicity-one reference " + eReference.getName() + " from source object " + object.getRepositoryID());
			}
			DeletionUtils.setSingleRefFieldToNull(object, eReference);
		} catch (PersistenceException e) {
			throw new DeleteException(e);			
		}
	}

	private String getRid(DeleteByRidContext context, PersistentEObject object,
			EReference reference, Connection conn) throws DeleteException {
		try {
			return ConcretePersistentEObjectToEObjectTransformer.getRidForMultiplicityOneRef(reference, 
					object, 
					context.getPersistenceWrapper(), 
					conn);
		} catch (ObjectTransformerException e) {
			throw new DeleteException(e);
		}
	}

	private void modifyMultiplicityManyReference(PersistentEObject pObject,
			EReference eReference, Collection deletionCandidateRids) throws
			DeleteException {
		
		// TODO Candidate for a static or factory method
		Collection ridCollectionFromPObject = DeleteUtils.getRidCollection(pObject, eReference);
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Removing RIDs " + deletionCandidateRids + " from multiplicity-many reference " + eReference.getName() + " from source object " + pObject.getRepositoryID());
		}
		// removeAll drops every occurrence of each candidate and silently ignores candidates that
		// are not present.
		ridCollectionFromPObject.removeAll(deletionCandidateRids);
		
	}

	private static final Logger logger_ = Logger.getLogger(UpdateUpdateCandidatesDeleteAction.class.getName());
	
	/**
	 * Placeholders {0} to {2} are the source package, class and RID, {3} the reference name, and
	 * {4} to {6} the target package, class and RID.
	 */
	private static final String DANGLING_REF_FROM_NONEXISTENT_SOURCE_MSG =
		"Dangling reference from non-existent source {0}:{1}:{2} through {3} to {4}:{5}:{6}";
	
	private static final String DANGLING_REF_TO_NONEXISTENT_TARGET_MSG =
		"Dangling reference from {0}:{1}:{2} through {3} to non-existent target {4}:{5}:{6}";

	// Called for update details whose object no longer exists; each affected
	// reference is only reported as a warning.
	private static void handleDanglingReferences(UpdateDetail updateDetail, 
			PersistenceWrapper wrapper) throws DeleteException {
		
		Set<Map.Entry<EReference, Collection<String>>> eRefs = updateDetail.getReferenceToRidsMap().entrySet();
		Iterator<Map.Entry<EReference, Collection<String>>> it = eRefs.iterator();
		while (it.hasNext()) {
			Map.Entry<EReference, Collection<String>> entry = it.next();
			EReference eReference = entry.getKey();
			Collection<String> deletionCandidateRids = entry.getValue();
			Iterator<String> dcrIter = deletionCandidateRids.iterator();
			while (dcrIter.hasNext()) {
				String deletionCandidateRid = dcrIter.next();
				// With an opposite, the link is reported from the candidate through the opposite
				// back to the missing RID as a non-existent target; without one, it is reported
				// from the missing RID as source through the reference to the candidate.
				if (eReference.getEOpposite() != null) {
					logDanglingReferenceToNonExistentTarget(deletionCandidateRid,
							eReference.getEOpposite(),
							updateDetail.getRidToUpdate(),
							wrapper);
				} else  {
					logDanglingReferenceFromNonExistentSource(updateDetail.getRidToUpdate(), 
							eReference, 
							deletionCandidateRid,
							wrapper);
				}
			}
		}
	}

	private static void logDanglingReferenceToNonExistentTarget(String sourceRid,
			EReference eReference, String targetRid, PersistenceWrapper wrapper) throws
			DeleteException {
		logDanglingReference(sourceRid, eReference, targetRid, wrapper, DANGLING_REF_TO_NONEXISTENT_TARGET_MSG);
		
	}

	private static void logDanglingReferenceFromNonExistentSource(String sourceRid,
			EReference eReference, String targetRid, PersistenceWrapper wrapper) throws
			DeleteException {
		logDanglingReference(sourceRid, eReference, targetRid, wrapper, DANGLING_REF_FROM_NONEXISTENT_SOURCE_MSG);
	}

	private static void logDanglingReference(String sourceRid, EReference eReference,
			String targetRid, PersistenceWrapper wrapper, String msgPattern) throws
			DeleteException {
		// Both EClass lookups are dereferenced directly, so each RID must resolve to a class.
		EClass sourceEClass = wrapper.getEClassFromRid(sourceRid);
		EClass targetEClass = wrapper.getEClassFromRid(targetRid);
		Object[] args = { sourceEClass.getEPackage().getName(),
				sourceEClass.getName(),
				sourceRid,
				eReference.getName(),
				targetEClass.getEPackage().getName(),
				targetEClass.getName(),
				targetRid
		};
		// Example: args (pkgA, Table, r1, columns, pkgB, Column, r2) with the target pattern give
		// "Dangling reference from pkgA:Table:r1 through columns to non-existent target
		// pkgB:Column:r2".
		String msg = MessageFormat.format(msgPattern, args);
		logger_.warning(msg);
	}

}
