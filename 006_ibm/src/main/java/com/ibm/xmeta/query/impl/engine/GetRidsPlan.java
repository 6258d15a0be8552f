package com.ibm.xmeta.query.impl.engine;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.query.QueryException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Strips out the rids for a query and returns results
 * as a list of rids
 * 
 */
public class GetRidsPlan extends ChainedQueryPlan {	

	/**
	 * Create the plan.
	 * @param plan the query plan to execute
	 */
	public GetRidsPlan(IRetrievalQueryPlan plan) {
		super(plan);
	}	
	
	/**
	 * Executes the inner plan and returns the first column of each row.
	 * 
	 * @param conn JDBC connection to execute the query on.
	 * @param rowStart start row fo a slice 1 based
	 * @param rowEnd end of slice inclusive.
	 */
	public List<Object> execute(Connection conn, int rowStart, int rowEnd) throws
			QueryException, InvalidUsageException, DataAccessException {
		List<Object[]> arguments = plan_.execute(conn, rowStart, rowEnd);
		List<Object> rids = new ArrayList<Object>(arguments.size());
		try {
			// Only the first column of each row is kept. An empty row or an element that is not an
			// array ends in the wrapped internal error.
			for(Object[] row:arguments)
				rids.add(row[0]);
		} catch(Throwable e) {
			throw new QueryException("Internal error: ", e);
		}
		return rids;
	}	


	/**
	 * 
	 * @param plan unused, nothing to do
	 */
	public void addColumnsTo(BasicRetrievalQueryPlan plan) {
		//no colums to add
	}
	
	
}
