package com.ibm.xmeta.query.impl.engine;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.query.QueryException;

import java.sql.Connection;
import java.util.List;

/**
 * Interface for query plans that retrieve data.
 * 
 * 
 */

public interface IRetrievalQueryPlan {

	/** Executes the plan and returns the rows in the given range **/
	List execute(Connection conn, int rowStart, int rowSend)
			throws QueryException, InvalidUsageException, DataAccessException;

	/** @see com.ibm.xmeta.query.impl.engine.BasicRetrievalQueryPlan#removeAddedColumns(List) **/
	List<Object[]> removeAddedColumns(List<Object[]> results);

	/** Returns the translated query string */
	String getTranslatedQueryString();
    
    /** Releases the plan's resources */    
    void release() throws QueryException;

}
