package com.ibm.xmeta.query.impl.engine;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.query.QueryException;

import java.sql.Connection;
import java.util.List;

/**
 * 
 * This plan removes addedColumns.  In the process of executing
 * a query we may have the columns need to do some post-processing
 * added to our result.  This class simply runs the inner query
 * removing columns that were added.  If no columns were added
 * this has no affect.
 * 
 */
public class RemoveAddedColumns extends ChainedQueryPlan {	

	/**
	 * Create the plan.
	 */
	public RemoveAddedColumns(IRetrievalQueryPlan plan) {
		super(plan);
	}	
	
	public void addColumnsTo(BasicRetrievalQueryPlan plan) {
		//do nothing		
	}
	

	public List<Object[]> execute(Connection conn, int rowStart, int rowEnd) throws
			QueryException, InvalidUsageException, DataAccessException {
		List<Object[]> results = plan_.execute(conn, rowStart, rowEnd);
		// Trimming happens after the inner plan runs, so plans below this one, such as ordering,
		// still see the added columns. The call reaches the innermost plan, which holds the
		// original column count.
		results = plan_.removeAddedColumns(results) ;
		return results;
	}
}
