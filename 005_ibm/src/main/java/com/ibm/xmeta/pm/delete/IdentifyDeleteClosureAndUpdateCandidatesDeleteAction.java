package com.ibm.xmeta.pm.delete;

import com.ibm.xmeta.persistence.concrete.AbstractIntermediateTableQuery;

import java.sql.Connection;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;

/**
 * Given a collection of rids which will be deleted, finds the full delete closure.
 * 
 * In rounds, as long as the context has more deletion candidates: the reference
 * information for the EClasses of the current deletion candidates is cached, the
 * object table and intermediate table queries for these rids are built and executed,
 * and the rids found by them are propagated to the context as new candidates.
 */
public class IdentifyDeleteClosureAndUpdateCandidatesDeleteAction implements
		IDeleteAction {

	private final static Logger logger_ = Logger.getLogger(IdentifyDeleteClosureAndUpdateCandidatesDeleteAction.class.getName());

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.pm.delete.IDeleteAction#execute(com.ibm.xmeta.pm.delete.DeleteByRidContext, com.ibm.xmeta.pm.delete.PersistenceWrapper, java.sql.Connection)
	 */
	@Override
	public void execute(DeleteByRidContext context,
			PersistenceWrapper wrapper, Connection conn) throws DeleteException {

		logger_.fine("Executing IdentifyDeleteClosureAndUpdateCandidatesDeleteAction");
		// process rounds until no new deletion candidates are found
		while (context.hasMoreDeletionCandidates()) {
			findClosureAndReferencedObjects(context, wrapper);
		}
	}

	
	/**
	 * Helper method to find both the delete closure as well as objects
	 * referencing objects in the delete closure
	 * @param context
	 * @param wrapper
	 * @throws DeleteException 
	 */
	private void findClosureAndReferencedObjects(DeleteByRidContext context, PersistenceWrapper wrapper) throws DeleteException {
		// first, we need to ensure we have loaded all the DeleteRuleType
		// information for the related model elements, for any new EClasses
		// encountered
		Collection<EClass> eClasses = getEClassesForCurrentRids(context, wrapper);
		// Reference information is cached, and the queries built, before the current candidates
		// are cleared. Candidates added while the queries execute then form the next round;
		// clearing after execution would drop them.
		context.cacheEClassReferenceInformation(eClasses);

		// second, build the queries
		buildQueriesForCurrentRids(context);
		// last, clear out all the rids to create more later
		context.clearDeletionCandidates();

		
		// execute all the object queries
		executeObjectQueries(context, wrapper);
		// execute all intermediate table queries
		executeIntermediateTableDeleteClosureQueries(context, wrapper);
	}

	
	/**
	 * Execute the object table queries held in the context and
	 * propagate each result to the context.
	 * 
	 * @param context
	 * @param wrapper
	 * @throws DeleteException 
	 */
	private void executeObjectQueries(DeleteByRidContext context, PersistenceWrapper wrapper) throws DeleteException {
		Collection<ObjectTableQuery> queries = context.getObjectQueries();
		for (Iterator<ObjectTableQuery> it = queries.iterator(); it.hasNext();) {
			ObjectTableQuery query = it.next();
			// Each result is propagated as soon as its query runs, so a later query's result can
			// see candidates added by an earlier one.
			ObjectTableQueryResult queryResult = query.execute(wrapper);
			queryResult.propagateResultToContext(context);
		}
	}
	
	
	/**
	 * Execute the intermediate table delete closure queries and add
	 * the rids found as deletion candidates.
	 *  
	 * @param context
	 * @param wrapper
	 * @throws DeleteException 
	 */
	private void executeIntermediateTableDeleteClosureQueries(DeleteByRidContext context, PersistenceWrapper wrapper) throws DeleteException {
		Collection<AbstractIntermediateTableQuery> deleteClosureQueries = context.getIntermediateTableDeleteClosureQueries();
		Map<String, Collection<UpdateDetail>> ridToUpdateDetails = DeleteUtils.executeIntermediateTableQueries(context, deleteClosureQueries, wrapper);
		// Every key of the map becomes a deletion candidate. The UpdateDetail values are not used
		// here.
		context.addDeletionCandidates(ridToUpdateDetails.keySet());
	}
	
	
	/**
	 * Based on the current round's deletion candidates, add each rid to
	 * the object table queries and to the intermediate table queries.
	 * 
	 * @param context
	 * @throws DeleteException 
	 */
	private void buildQueriesForCurrentRids(DeleteByRidContext context) throws DeleteException {
		// Each rid goes into both the object table queries and the intermediate table queries for
		// this round.
		Iterator<String> it = context.getCurrentDeletionCandidateRids().iterator();
		while (it.hasNext()) {
			String rid = it.next();
			context.addObjectTableQueryRid(rid);
			context.addRidToIntermediateTableQueries(rid);
		}
	}
	
	
	/**
	 * Determine the unique set of EClasses for a given
	 * collection of objects 
	 */
	private Collection<EClass> getEClassesForCurrentRids(DeleteByRidContext context, PersistenceWrapper wrapper) throws DeleteException {
		// The set removes duplicates, so each EClass is cached once per round however many rids
		// share it.
		Collection<EClass> eClasses = new HashSet<EClass>();
		Collection<String> rids = context.getCurrentDeletionCandidateRids();
		Iterator<String> it = rids.iterator();
		while (it.hasNext()) {
			String rid = it.next();
			// One class lookup is made per rid, including rids of the same class.
			EClass eClass = wrapper.getEClassFromRid(rid);
			eClasses.add(eClass);
		}
		return eClasses;
	}

}
