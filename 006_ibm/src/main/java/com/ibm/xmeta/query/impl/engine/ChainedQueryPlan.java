package com.ibm.xmeta.query.impl.engine;

import com.ibm.xmeta.query.QueryException;

import java.util.List;

/**
 * A class that does calls to other function plans and 
 * returns a result.  All data is execute basically 4 steps
 *  * execute inner plan
 *  * pre-process inner plan results
 *  * execute plan
 *  * post-process plan results
 *  Sub-classes will run their plan - then call their function
 *  plan - you may want to override the functions in this class
 *  if you don't want to run the inner plan or don't want to let it
 *  do some post-processing on the results.
 * Note that pre-processing can be done in
 * addColumnsTo
 *
 */
public abstract class ChainedQueryPlan implements IRetrievalQueryPlan {	
	/**
	 * This is the wrapped plan. Every delegating method here calls it, so it must be set before
	 * any of them is used.
	 */
	protected IRetrievalQueryPlan plan_;

	
	/**
	 * Create the plan.
	 * All sub-classes need to do is implement
	 * execute
	 * @param plan the inner plan to chain
	 */
	public ChainedQueryPlan(IRetrievalQueryPlan plan) {
		plan_ = plan;
		
		
	}
		

	/**
	 * Removes added columns from the query.  In general this is done by the
	 * inner most query.  This implementation basically passes the method to 
	 * the inner most query.
	 */
	public  List<Object[]> removeAddedColumns(List<Object[]> results) {
		// The call is forwarded down the chain so that the innermost plan, which holds the count
		// of original columns, does the trimming.
		return plan_.removeAddedColumns(results);
	}
	
	/**
	 * Adds any columns this plan needs to the query.
	 * 
	 * @param plan the BasicRetrievalQueryPlan plan to add the columns to.
	 * @throws QueryException if the columns cannot be added
	 */
	public abstract void addColumnsTo(BasicRetrievalQueryPlan plan) throws QueryException; 
	

	
	public String getTranslatedQueryString() {
		return plan_.getTranslatedQueryString();
	}
	
	/**
	 * Release is forwarded so that the inner plans' resources are freed through the outermost
	 * plan.
	 */
	public void release() throws QueryException {
		plan_.release();
	}
}
