package com.ibm.xmeta.pm.delete;

import com.ibm.xmeta.crud.delete.DeleteRuleType;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.BaseAttributes;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * Executes a query against a single object table, adding some
 *  additional information for computing the delete closure.
 */
public class ObjectTableQuery {

	/**
	 * Rows come back with their columns in exactly the order built by getAttributesToFetch;
	 * ObjectTableQueryResult.create finds each column by that position.
	 */
	private final static Logger logger_ = Logger.getLogger(ObjectTableQuery.class.getName());

	private final EClass eclass_;

	/**
	 * The attributes that are always included in the query
	 */
	private final List<String> baseAttributesToFetch_ = new LinkedList<String>();

	/**
	 * The RID's to fetch
	 */
	private final Collection<String> rids_ = new HashSet<String>();

	/**
	 * The references that are in the delete closure and need to be checked to determine the deletion
	 *  candidate RID's
	 */
	private final List<EReference> deleteClosureRefs_ = new LinkedList<EReference>();

	/**
	 * The references that are NOT in the delete closure and need to be checked to determine the RID's
	 *  to include in the update sets.
	 */
	private final List<EReference> nonDeleteClosureRefs_ = new LinkedList<EReference>();

	private boolean executed_ = false;

	public ObjectTableQuery(EClass eClass, EClassDetail superClass) {
		eclass_ = eClass;

		// The superclass's reference lists are copied once, here. References added to the
		// superclass query after this point are not seen by this query.
		if (superClass != null) {
			// Get the delete closure refs from the superclass. This will include
			//  the inherited refs in addition to the refs defined directly in this
			//  class.
			deleteClosureRefs_.addAll(superClass.getObjectQuery().deleteClosureRefs_);
			nonDeleteClosureRefs_.addAll(superClass.getObjectQuery().nonDeleteClosureRefs_);
		}

		// REPOSITORY_ID is always the first base attribute. The result uses it as the key for each
		// row.
		baseAttributesToFetch_.add(BaseAttributes.REPOSITORY_ID);
		// The locking root column is fetched only for classes locked by root. Otherwise the result
		// falls back to the RID column, so each candidate is its own locking root.
		if (AnnotationUtils.isLockedByRoot(eClass)) {
			baseAttributesToFetch_.add("_xmeta_lockingRoot");
		}
	}

	public boolean isExecuted() {
		return executed_;
	}

	/**
	 * Adds a reference that is used to compute either the delete closure or referenced
	 *  objects that are used to compute the update closure.
	 * @param ref
	 * @param context
	 * @param deleteRuleTypeToApply 
	 * @throws DeleteException
	 */
	public void addReference(EReference ref, DeleteByRidContext context, DeleteRuleType deleteRuleTypeToApply) throws DeleteException {
		if (DeleteRulesUtil.isInDeleteClosure(ref, deleteRuleTypeToApply, context)) {
			deleteClosureRefs_.add(ref);
		} else {
			nonDeleteClosureRefs_.add(ref);
		}
	}

	/**
	 * The first RID added after execute() starts a new batch and drops the RIDs already queried.
	 * Adding the same RID twice has no effect because rids_ is a set.
	 */
	public void addRid(String rid) {
		if (executed_) {
			//  Clear out the old RID's and reset the executed flag.
			rids_.clear();
			executed_ = false;
		}

		rids_.add(rid);
	}

	public ObjectTableQueryResult execute(PersistenceWrapper wrapper) throws DeleteException {

		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Executing object table query for " + eclass_.getName() + " with rids " + rids_.toString());
		}

		List<String> attributes = getAttributesToFetch();
		ObjectTableQueryResult queryResult;

		// When this is true, no database call is made. Each RID becomes a result with itself as
		// its locking root and no referenced RIDs.
		if (canSkipQueryExecution(attributes)) {

			if (logger_.isLoggable(Level.FINE)) {
				if (attributes.size() == baseAttributesToFetch_.size()) {
					logger_.fine("Only base attributes are specified, so skipping query execution for class " + eclass_.getName() + " with rids " + rids_.toString());
				} else if (rids_.isEmpty()) {
					logger_.fine("No RID's specified, so skipping query execution for class " + eclass_.getName() + " with rids " + rids_.toString());
				}
			}
			queryResult = ObjectTableQueryResult.create(rids_);
		} else {

			Map<String,Collection<String>> condition = getConditionalAttributes();

			Collection<Object[]> queryResults = wrapper.getAttributesByAttribute(eclass_, attributes, condition);

			queryResult = ObjectTableQueryResult.create(queryResults, baseAttributesToFetch_, deleteClosureRefs_, nonDeleteClosureRefs_);
		}

		// This flag is set on both the skipped path and the executed path, so the next addRid
		// always starts a fresh batch.
		executed_ = true;
		return queryResult;
	}

	/**
	 * If the locking root column is requested, the query still runs even with no references,
	 * because only the database can supply that value.
	 */
	private boolean canSkipQueryExecution(Collection<String> attributesToFetch) {
		if (rids_.isEmpty()) { // shouldn't happen, but just in case.
			return true;
		} else if (attributesToFetch.size() == baseAttributesToFetch_.size() && 
				! baseAttributesToFetch_.contains("_xmeta_lockingRoot")) { // only base attributes in the query
			return true;
		}
		return false;
	}

	private Map<String, Collection<String>> getConditionalAttributes() {
		Map<String, Collection<String>> conditionalAttributes = new HashMap<String, Collection<String>>();
		// The RIDs are copied into a separate list, so clearing rids_ in a later addRid does not
		// change this condition.
		List<String> rids = new LinkedList<String>(rids_);
		conditionalAttributes.put(BaseAttributes.REPOSITORY_ID, rids);
		return conditionalAttributes;
	}

	/**
	 * Column order: base attributes, then delete-closure reference names, then non-delete-closure
	 * names. For example, [RID, lockingRoot] with 2 delete refs and 1 other puts the delete refs
	 * in columns 2-3 and the other in column 4.
	 */
	private List<String> getAttributesToFetch() {
		List<String> attributesToFetch = new LinkedList<String>();
		attributesToFetch.addAll(baseAttributesToFetch_);
		addReferenceNamesToList(deleteClosureRefs_, attributesToFetch);
		addReferenceNamesToList(nonDeleteClosureRefs_, attributesToFetch);
		return attributesToFetch;
	}

	private void addReferenceNamesToList(Collection<EReference> references, Collection<String> referenceNames) {
		Iterator<EReference> it = references.iterator();
		while (it.hasNext()) {
			EReference eReference = it.next();
			referenceNames.add(eReference.getName());
		}
	}

}
