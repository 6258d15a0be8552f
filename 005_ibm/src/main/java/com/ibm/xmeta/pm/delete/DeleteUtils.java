package com.ibm.xmeta.pm.delete;

import com.ibm.iis.xmeta.client.exception.data.DeleteViolatesLowerBoundException;
import com.ibm.xmeta.crud.delete.DeleteRuleType;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.persistence.ObjectTransformerException;
import com.ibm.xmeta.persistence.PersistentEObject;
import com.ibm.xmeta.persistence.concrete.AbstractIntermediateTableQuery;
import com.ibm.xmeta.persistence.concrete.ConcretePersistentEObjectToEObjectTransformer;
import com.ibm.xmeta.persistence.orm.PersistentEObjectPersistenceException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EReference;

/**
 * Common utility methods for the delete-by-rid actions
 */
public final class DeleteUtils {

	private final static Logger logger_ = Logger.getLogger(DeleteUtils.class.getName());

	private DeleteUtils() {
	}
	
	
	/*
	 * Helper method to obtain the rids referenced by the object through the reference,
	 * for both intermediate table and non-intermediate table references
	 */
	public static Collection<String> getRidCollection(PersistentEObject object, EReference reference)
			throws DeleteException {

		// Intermediate-table and one-to-many references are read through different transformer
		// methods. Failures from either are wrapped as DeleteException.
		if (EObjectUtils.isIntermediateTable(reference)) {
			try {
				return ConcretePersistentEObjectToEObjectTransformer.getRidsFromIntermediateTable(object, reference);
			} catch (ObjectTransformerException ote) {
				throw new DeleteException(ote);
			}
		} else {
			try {
				return ConcretePersistentEObjectToEObjectTransformer.getRidsFromOneToNNonIntermediateTable(reference,
						object);
			} catch (ObjectTransformerException ote) {
				throw new DeleteException(ote);
			}
		}
	}
	
	
	/**
	 * Helper method to execute intermediate table queries
	 * If any of the rids to load are determined to now be deletion candidates,
	 * they are not returned.
	 */
	public static Map<String, Collection<UpdateDetail>> executeIntermediateTableQueries(
			DeleteByRidContext context,
			Collection<AbstractIntermediateTableQuery> queries,
			PersistenceWrapper wrapper) throws DeleteException {
		// The key is the rid to update, or the new deletion candidate for DELETE_ON_INVERSE. The
		// value lists every UpdateDetail found for that rid, in the order the rows were read.
		Map<String, Collection<UpdateDetail>> ridToUpdateDetails = new HashMap<String, Collection<UpdateDetail>>();
		for (AbstractIntermediateTableQuery itdQuery : queries) {
			// only execute the query if deleting the source affects the target
			DeleteRuleType deleteRuleTypeToApply = DeleteRulesUtil.getDeleteRuleTypeForIntermediateTableQuery(itdQuery);
			// A skipped query is never executed and adds nothing to the result map.
			if (deletingSourceModifiesTarget(context, itdQuery.getEReference(), deleteRuleTypeToApply)) {
				if (logger_.isLoggable(Level.FINE)) {
					EReference eRef = itdQuery.getEReference();
					// These fallbacks exist only for the log message and apply only when fine
					// logging is enabled.
					String refName = "UNKNOWN-REF";
					String containerClassName = "UNKNOWN-CLASS";
					if (eRef != null) {
						refName = eRef.getName();
						if (eRef.getContainerClass() != null) {
							containerClassName = eRef.getContainerClass().getName();
						}
					}
					logger_.fine("Executing intermediate table query for reference "
								+ containerClassName + "." + refName);
				}
				Collection<?> itdObjects = wrapper.execute(itdQuery);
				getResultantRidsFromIntermediateTableObjects(itdQuery, itdObjects, context, ridToUpdateDetails);
			} else {
				if (logger_.isLoggable(Level.FINE)) {
					EReference eRef = itdQuery.getEReference();
					String refName = "UNKNOWN-REF";
					if (eRef != null) {
						refName = eRef.getName();
					}
					logger_.fine("Deleting the source of reference " + refName + " "
								+ "does not affect the target objects, so the "
								+ "reference is being skipped");
				}
			}
		}
		return ridToUpdateDetails;
	}
	
	
	/**
	 * Helper method to extract the rids from the results of executing an
	 * intermediate table query
	 */
	private static void getResultantRidsFromIntermediateTableObjects(
			AbstractIntermediateTableQuery itdQuery, Collection<?> itdObjects,
			DeleteByRidContext context, Map<String, Collection<UpdateDetail>> ridToUpdateDetails) throws DeleteException {
		// This recomputes the same rule the caller used to decide whether to run the query.
		DeleteRuleType deleteRuleTypeApplied = DeleteRulesUtil.getDeleteRuleTypeForIntermediateTableQuery(itdQuery);
		Iterator<?> itdIter = itdObjects.iterator();
		while (itdIter.hasNext()) {
			Object itdObject = itdIter.next();
			try {
				// For DELETE_ON_INVERSE, the source rid is added as a deletion candidate
				// if it's not already one; otherwise the target of the reference
				// is added as an update candidate
				if (deleteRuleTypeApplied == DeleteRuleType.DELETE_ON_INVERSE) {
					String newDeletionCandidateRid = itdQuery.getSourceRidValue(itdObject);
					if (!context.isDeletionCandidate(newDeletionCandidateRid)) {
						// This detail has no reference and no value and only marks the rid as a
						// map key. Rids that are already candidates are not added, which lets the
						// closure rounds stop.
						UpdateDetail dummy = UpdateDetail.create(newDeletionCandidateRid, null, null);
						addUpdateDetail(ridToUpdateDetails, newDeletionCandidateRid, dummy);
					}
				} else {
					String deletionCandidateRid = itdQuery.getSourceRidValue(itdObject);
					String updateCandidateRid = itdQuery.getTargetRidValue(itdObject);

					// A target that is itself being deleted needs no link removal.
					if (!context.isDeletionCandidate(updateCandidateRid)) {
						// we need to break the link on the opposite side
						EReference refToUpdate = itdQuery.getEReference().getEOpposite();
				
						// For example, source S linked to target T yields an entry under T with
						// the opposite reference and the value S.
						UpdateDetail updateDetail = UpdateDetail.create(updateCandidateRid, refToUpdate, deletionCandidateRid);
						addUpdateDetail(ridToUpdateDetails, updateCandidateRid, updateDetail);
					}
				}
			} catch (PersistentEObjectPersistenceException persistenceEx) {
				throw new DeleteException("Could not interpret results from intermediate table query", persistenceEx);
			}
		}
	}
	
	
	/**
	 * Adds an UpdateDetail instance to the map, keyed by the updateCandidateRid
	 */
	private static void addUpdateDetail(
			Map<String, Collection<UpdateDetail>> ridToUpdateDetails,
			String updateCandidateRid, UpdateDetail updateDetail) {

		Collection<UpdateDetail> updateDetails = ridToUpdateDetails
				.get(updateCandidateRid);
		if (updateDetails == null) {
			updateDetails = new LinkedList<UpdateDetail>();
			ridToUpdateDetails.put(updateCandidateRid, updateDetails);
		}
		updateDetails.add(updateDetail);
	}
	
	
	/**
	 * Helper method to determine whether deleting the source of the intermediate table query
	 * would result in an update to the target object.
	 * If it would not, then the intermediate table query can be skipped.
	 * For DELETE_ON_INVERSE this is always true; otherwise it depends on the
	 * reference, its opposite and the delete closure.
	 *
	 * @throws DeleteException if the delete closure of the reference cannot be determined
	 */
	private static boolean deletingSourceModifiesTarget(DeleteByRidContext context, EReference ref, DeleteRuleType deleteRuleTypeToApply) throws DeleteException {
		if (deleteRuleTypeToApply == DeleteRuleType.DELETE_ON_INVERSE) {
			return true;
		} else {
			// False when the reference has no opposite and is outside the DELETE closure, or when
			// its opposite is navigate-only. Every other case is true.
			if ((ref.getEOpposite() == null && !DeleteRulesUtil.isInDeleteClosure(ref, DeleteRuleType.DELETE, context))
					|| (ref.getEOpposite() != null && EObjectUtils.isNavigateOnly(ref.getEOpposite()))) {
				return false;
			} else {
				return true;
			}
		}

	}
	
	
	/**
	 * Given a referencingObject PersistentEObject that is in the process of deleting its
	 * model element referenced by the eReference reference, check whether the deletion will
	 * violate a lower bound on that eReference.
	 * @param referencingObject PersistentEObject that is referencing eReference
	 * @param eReference EReference on referencingObject to be checked for lower bound issue
	 * @param deletionCandidateRids Collection of RIDs that would be deleted as part of the delete closure,
	 * 		and where these objects are currently referenced by referencingObject through eReference
	 * @throws DeleteException wrapping a DeleteViolatesLowerBoundException if deletion would violate lower bound 
	 */
	public static void checkForLowerBoundViolation(PersistentEObject referencingObject, EReference eReference,
			Collection<String> deletionCandidateRids) throws DeleteException {
		// A lower bound of zero can never be violated.
		if (eReference.getLowerBound() == 0) {
			return;
		}
		// With no candidates nothing is removed, so no check is needed.
		if (deletionCandidateRids.size() < 1) {
			return;
		}
		// Only the first candidate rid is carried in the exception, even when several are deleted.
		String deletionCandidateRid = deletionCandidateRids.iterator().next(); 

		// With an upper bound of one and a lower bound above zero, removing the single referenced
		// object always violates, so no count is needed.
		if (eReference.getUpperBound() == 1) {
			String msg = "Deletion of object with RID:" + deletionCandidateRid + " would violate lower bound constraint on " + referencingObject.getClassName() + "."
					+ eReference.getName() + " from referencing rid:" + referencingObject.getRepositoryID();
			logger_.severe(msg);
			DeleteViolatesLowerBoundException cause = new DeleteViolatesLowerBoundException(   deletionCandidateRid
																							, referencingObject.getRepositoryID()
																							, eReference.getName());
			throw new DeleteException(cause);
		} else {
			// obtain current value of multi-object eReference from referencingObject
			Collection<String> refValue;

			refValue = getRidCollection(referencingObject, eReference);
			// Multi-valued references must come back as a List. Any other collection type aborts
			// the delete.
			if (!(refValue instanceof List)) {
				throw new DeleteException("Encountered non-List value for multiplicity-many EReference "
						+ referencingObject.getClassName() + eReference.getName() + " in EPackage:"
						+ referencingObject.getClassPackageNsUri() + " rid:" + referencingObject.getRepositoryID());
			}
			// at this point, we should have the existing value - count the number remaining after delete and compare
			// to lower bound
			int numDeletionCandidates = deletionCandidateRids.size();
			int numReferenced = refValue.size();
			// For example, lower bound 2, 3 referenced and 2 candidates leaves 1, which is below 2
			// and throws. Candidates are assumed to be among the referenced rids; membership is
			// not checked.
			int numRemaining = numReferenced - numDeletionCandidates;
			if (numRemaining < eReference.getLowerBound()) {
				String msg = "Deletion of objects with RIDs:" + deletionCandidateRids.toString() + " would violate lower bound constraint on " + referencingObject.getClassName()
						+ "." + eReference.getName() + " from referencing rid:" + referencingObject.getRepositoryID();
				logger_.severe(msg);
				DeleteViolatesLowerBoundException cause = new DeleteViolatesLowerBoundException(   deletionCandidateRid
						, referencingObject.getRepositoryID()
						, eReference.getName());
				throw new DeleteException(cause);
			}
		}
	}
}
