package com.ibm.xmeta.pm.delete;

import com.ibm.xmeta.emf.util.BaseAttributes;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EReference;

/**
 * Contains the result of a set of {@link ObjectTableQuery} objects
 *  The object then provides methods to propagate the information
 *  computed from the queries into the {@link DeleteByRidContext}.
 *  
 */
public final class ObjectTableQueryResult {

	private final static Logger logger_ = Logger.getLogger(ObjectTableQueryResult.class.getName());

	/**
	 * Results are keyed by deletion candidate RID. A later row with the same RID replaces the
	 * earlier detail.
	 */
	private final Map<String, ObjectTableQueryResultDetail> ridToResultDetails_ = new HashMap<String, ObjectTableQueryResultDetail>();

	/**
	 * Prevent external construction.
	 */
	private ObjectTableQueryResult() {
		;
	}

	/**
	 * 
	 * @return an empty query result. Intended to represent the case
	 *  that there were no RID's to process. 
	 */
	public static ObjectTableQueryResult createEmptyResult() {
		return new ObjectTableQueryResult();
	}

	/**
	 * 
	 * @param rids
	 * @return an ObjectTableQueryResult based on the input data. However, the result will not
	 *  have any delete or referenced RID's. 
	 */
	public static ObjectTableQueryResult create(Collection<String> rids) {
		// Duplicate RIDs in the input collapse into one entry in ridToResultDetails_.
		ObjectTableQueryResult queryResult = new ObjectTableQueryResult();
		Iterator<String> it = rids.iterator();
		while (it.hasNext()) {
			String deletionCandidateRid = it.next();
			queryResult.addResult(deletionCandidateRid);
		}
		return queryResult;
	}


	/**
	 * Create the result object from the query results
	 * @param results 
	 * @param baseAttributes The base attributes that are always special
	 * @param deleteClosureRefs
	 * @param nonDeleteClosureRefs
	 * @return a query result
	 * @throws DeleteException 
	 */
	public static ObjectTableQueryResult create(Collection<Object[]> results, List<String> baseAttributes,
			List<EReference> deleteClosureRefs, List<EReference> nonDeleteClosureRefs) throws DeleteException {

		// Each row must hold the base attributes first, then one column per delete-closure
		// reference, then one per non-delete-closure reference, in list order.
		ObjectTableQueryResult queryResult = new ObjectTableQueryResult();

		int numDeleteClosureRefs = deleteClosureRefs.size();
		int numNonDeleteClosureRefs = nonDeleteClosureRefs.size();

		// The index of the first column that contains the references that make up
		//  the delete closure
		int deleteClosureRidsColumnStart = baseAttributes.size();

		// The index of the first column that contains the references that are
		//  not in the delete closure
		int nonDeleteClosureRidsColumnStart = deleteClosureRidsColumnStart +	
		deleteClosureRefs.size();

		// The capacity keeps n entries under HashMap's default 0.75 load factor. For example, 3
		// refs give (int)(3/0.75)+1 = 5, which rounds to a table of 8 with a threshold of 6, so
		// the map never rehashes.
		int deleteClosureCapacity = (int)(numDeleteClosureRefs / 0.75) + 1;
		int nonDeleteClosureCapacity = (int)(numNonDeleteClosureRefs / 0.75) + 1;

		//  These maps are created and then cleared for each row in the result so we avoid
		//  rehashes.
		Map<EReference, Collection<String>> deleteClosureRefToRidMap = 
			new HashMap<EReference, Collection<String>>(deleteClosureCapacity); 
		Map<EReference, Collection<String>> nonDeleteClosureRefToRidMap = 
			new HashMap<EReference, Collection<String>>(nonDeleteClosureCapacity); 

		// baseAttributes must contain REPOSITORY_ID. Otherwise indexOf returns -1 and reading the
		// row fails.
		int ridIndex = getRidIndex(baseAttributes);
		int lockingRootIndex = getLockingRootIndex(baseAttributes);

		Iterator<Object[]> it = results.iterator();
		while (it.hasNext()) {
			Object[] row = it.next();

			// Get the key for the map
			String deletionCandidateRid = (String)row[ridIndex];
			// Without a locking root column this is the same index as the RID, so the candidate is
			// its own locking root.
			String lockingRootRid = (String)row[lockingRootIndex];

			processResults(deleteClosureRefToRidMap, row, deleteClosureRefs, deleteClosureRidsColumnStart);
			processResults(nonDeleteClosureRefToRidMap, row, nonDeleteClosureRefs, nonDeleteClosureRidsColumnStart);

			// The detail constructor copies the map entries, so clearing the maps below leaves the
			// stored detail intact. Each row gets new RID lists, because getCachedRids finds the
			// cleared map empty.
			queryResult.addResult(deletionCandidateRid, lockingRootRid, deleteClosureRefToRidMap, nonDeleteClosureRefToRidMap);

			deleteClosureRefToRidMap.clear();
			nonDeleteClosureRefToRidMap.clear();
		}

		return queryResult;
	}

	/**
	 * Returns the column of "_xmeta_lockingRoot", or the RID column when that attribute is not
	 * among the base attributes.
	 */
	private static int getLockingRootIndex(List<String> baseAttributes) {
		int lockingRootIndex = baseAttributes.indexOf("_xmeta_lockingRoot");
		if (lockingRootIndex == -1) {
			// locking root was not specified, so use the RID instead
			lockingRootIndex = getRidIndex(baseAttributes);
		}
		return lockingRootIndex;
	}

	private static int getRidIndex(List<String> baseAttributes) {
		return baseAttributes.indexOf(BaseAttributes.REPOSITORY_ID);
	}

	/**
	 * Adds result data for a single deletion candidate
	 * @param rid
	 * @param lockingRootRid 
	 * @param deleteClosureRefToRidMap
	 * @param nonDeleteClosureRefToRidMap
	 */
	private void addResult(String rid, String lockingRootRid, 
			Map<EReference, Collection<String>> deleteClosureRefToRidMap, 
			Map<EReference, Collection<String>> nonDeleteClosureRefToRidMap) {
		ObjectTableQueryResultDetail resultDetails = new ObjectTableQueryResultDetail(rid, lockingRootRid, deleteClosureRefToRidMap, nonDeleteClosureRefToRidMap);
		ridToResultDetails_.put(rid, resultDetails);
	}

	/**
	 * Adds a deletion candidate without any referenced RID's, using the
	 *  candidate itself as its locking root.
	 * @param deletionCandidateRid
	 */
	private void addResult(String deletionCandidateRid) {
		// The empty maps are only read by putAll in the detail constructor and are never modified.
		ObjectTableQueryResultDetail resultDetails = 
			new ObjectTableQueryResultDetail(deletionCandidateRid, deletionCandidateRid, Collections.EMPTY_MAP, Collections.EMPTY_MAP);
		ridToResultDetails_.put(deletionCandidateRid, resultDetails);
	}

	/**
	 * Contains the details for a single deletion candidate
	 */
	private static class ObjectTableQueryResultDetail {

		private final String deletionCandidateRid_;
		private final String lockingRootRid_;

		/**
		 * Maps the references in the delete closure to any RID's that are referenced.	 
		 * 	The values in this map represent the next set of deletion candidates.
		 */
		private final Map<EReference, Collection<String>> deleteClosureReferenceToRids_ = new HashMap<EReference, Collection<String>>();

		/**
		 * Maps the references NOT in the delete closure to any RID's that are referenced.
		 * 	The values in this map represent the set of RID's that might need to be updated
		 *  if the deletion candidate is deleted.
		 */
		private final Map<EReference, Collection<String>> nonDeleteClosureReferenceToRids_ = new HashMap<EReference, Collection<String>>();

		public ObjectTableQueryResultDetail(String deletionCandidateRid, String lockingRootRid,
				Map<EReference, Collection<String>> deleteClosureRefToRidMap, 
				Map<EReference, Collection<String>> nonDeleteClosureRefToRidMap) {

			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Creating result details for deletion candidate " + deletionCandidateRid +
						" with delete closure refs: " + deleteClosureRefToRidMap +
						" and non-delete closure refs: " + nonDeleteClosureRefToRidMap);
			}
			deletionCandidateRid_ = deletionCandidateRid;
			lockingRootRid_ = lockingRootRid;
			// putAll copies the entries, but the RID lists are still the same objects the caller's
			// maps pointed to.
			deleteClosureReferenceToRids_.putAll(deleteClosureRefToRidMap);
			nonDeleteClosureReferenceToRids_.putAll(nonDeleteClosureRefToRidMap);
		}

	}

	/**
	 * Using the result information, augments the {@link DeleteByRidContext} so we can
	 *  remember this information later when we continue to compute the deletion
	 *  or update candidates.
	 *  
	 * @param context
	 * @throws DeleteException 
	 */
	public void propagateResultToContext(DeleteByRidContext context) throws DeleteException {


		// This is a set, so a locking root shared by several candidates is checked only once.
		Set<String> ridsToCheckForLocks = new HashSet<String>();

		Collection<ObjectTableQueryResultDetail> allDetails = ridToResultDetails_.values();
		Iterator<ObjectTableQueryResultDetail>  it = allDetails.iterator();
		Map<String, Collection<UpdateDetail>> ridToUpdateDetails = new HashMap<String, Collection<UpdateDetail>>();

		while (it.hasNext()) {
			ObjectTableQueryResultDetail resultDetails =  it.next();		
			Collection<Collection<String>> deleteClosureRidCollections = resultDetails.deleteClosureReferenceToRids_.values();

			// Candidates from this detail reach the context before this detail's referenced RIDs
			// are filtered. The filter therefore also drops RIDs that became candidates from
			// details processed earlier in this loop.
			addDeletionCandidateRids(context, deleteClosureRidCollections);
			addReferencedRids(ridToUpdateDetails, resultDetails.deletionCandidateRid_, resultDetails.nonDeleteClosureReferenceToRids_, context);

			ridsToCheckForLocks.add(resultDetails.lockingRootRid_);
		}

		// Update candidates and lock checks go to the context only once, after every detail has
		// been processed.
		context.addUpdateCandidates(ridToUpdateDetails);
		context.addRidsToCheckForLocks(ridsToCheckForLocks);
	}

	private void addReferencedRids(Map<String, Collection<UpdateDetail>> ridToUpdateDetails,
			String deletionCandidateRid, 
			Map<EReference, Collection<String>> nonDeleteClosureReferenceToRids, 
			DeleteByRidContext context) {

		Iterator<Map.Entry<EReference, Collection<String>>> it = nonDeleteClosureReferenceToRids.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<EReference, Collection<String>> entry = it.next();
			EReference eReference = entry.getKey();
			Collection<String> rids = entry.getValue();

			// Referencing objects that are themselves deletion candidates will be
			//  deleted, so they don't need to be updated.
			rids.removeAll(context.getDeletionCandidateRids());

			// The RID list was pruned in place just above. The update is recorded against the
			// opposite of the queried reference, which is the side held by the referencing object.
			addUpdateDetails(ridToUpdateDetails, deletionCandidateRid, eReference.getEOpposite(), rids);
		}
	}

	/**
	 * Groups update details by referencing RID. One referencing object can collect several
	 * details, one for each candidate and reference it points to.
	 */
	private void addUpdateDetails(Map<String, Collection<UpdateDetail>> ridToUpdateDetails, String deletionCandidateRid,
			EReference eReference, Collection<String> rids) {
		Iterator<String> it = rids.iterator();
		while (it.hasNext()) {
			String referencingRid = it.next();

			UpdateDetail updateDetail = UpdateDetail.create(referencingRid, eReference, deletionCandidateRid);
			Collection<UpdateDetail> updateDetails = ridToUpdateDetails.get(referencingRid);
			if (updateDetails == null) {
				updateDetails = new LinkedList<UpdateDetail>();
				ridToUpdateDetails.put(referencingRid, updateDetails);
			}
			updateDetails.add(updateDetail);
		}

	}

	/**
	 * Each reference's RID collection is passed to the context separately. Any DeleteException
	 * from the context stops propagation partway through.
	 */
	private void addDeletionCandidateRids(DeleteByRidContext context, Collection<Collection<String>> deletionCandidateRidCollections) throws DeleteException {
		Iterator<Collection<String>> it = deletionCandidateRidCollections.iterator();
		while (it.hasNext()) {
			Collection<String> deletionCandidateRids = it.next();
			context.addDeletionCandidates(deletionCandidateRids);
		}
	}

	/**
	 * Matches up the information from the references and query results
	 * @param refToRidCollection
	 * @param row 
	 * @param references
	 * @param iStart 
	 * @throws DeleteException 
	 */
	private static void processResults(Map<EReference, Collection<String>> refToRidCollection, Object[] row,
			List<EReference> references, int iStart) throws DeleteException {
		int nToProcess = references.size();
		// The row must hold every requested column. For example, iStart 2 with 3 references needs
		// row.length >= 5.
		if (iStart + nToProcess > row.length) {
			String msg = "Too many references for row. Requested " + references.size() + " references starting at index " +
			iStart + ". But there are only " + row.length + " columns in the result.";
			logger_.severe(msg);
			throw new DeleteException(msg);
		}
		for (int i = 0; i < nToProcess; i++) {
			EReference eReference = references.get(i);
			Object value = row[iStart+i];
			// A null column creates no map entry, so that reference contributes no RIDs for this
			// row.
			if (value == null) {
				if (logger_.isLoggable(Level.FINE)) {
					logger_.fine("Value for reference " + eReference.getName() + " is null");
				}
				continue;
			}

			// A single-valued reference arrives as one String RID, and a multi-valued one arrives
			// as a Collection of RIDs. Any other type aborts the whole result.
			if (value instanceof String) {
				if (logger_.isLoggable(Level.FINE)) {
					logger_.fine("Value for reference " + eReference.getName() + " is " + value);
				}
				addRidToMap((String)row[iStart+i], refToRidCollection, eReference);
			} else if (value instanceof Collection) {
				if (logger_.isLoggable(Level.FINE)) {
					logger_.fine("Value for reference " + eReference.getName() + " is " + value);
				}
				addRidsToMap((Collection<String>)row[iStart+i], refToRidCollection, eReference);
			} else {
				String msg = "Unexpected type returned from query: " + value;
				logger_.severe(msg);
				throw new DeleteException(msg);
			}
		}
	}

	private static void addRidToMap(String rid, Map<EReference, Collection<String>> refToRids, EReference eReference) {

		Collection<String> cachedRids = getCachedRids(refToRids, eReference);
		if (rid != null) {
			cachedRids.add(rid);
		}
	}

	private static void addRidsToMap(Collection<String> rids, Map<EReference, Collection<String>> refToRids, EReference eReference) {

		Collection<String> cachedRids = getCachedRids(refToRids, eReference);
		if (rids != null) {
			cachedRids.addAll(rids);
		}
	}

	/**
	 * Returns the RID list for the reference, creating and registering an empty list on first use.
	 */
	private static Collection<String> getCachedRids(Map<EReference, Collection<String>> refToRids, EReference eReference) {
		Collection<String> cachedRids = refToRids.get(eReference);
		if (cachedRids == null) {
			cachedRids = new LinkedList<String>();
			refToRids.put(eReference, cachedRids);
		}
		return cachedRids;
	}

}
