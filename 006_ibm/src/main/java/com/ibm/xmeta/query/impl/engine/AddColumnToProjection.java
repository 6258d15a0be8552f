package com.ibm.xmeta.query.impl.engine;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.query.QueryException;

import java.sql.Connection;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Appends a column to the projection list for a select query.
 * 
 */
public class AddColumnToProjection extends ChainedQueryPlan {
	/** The columns to add when adding columns **/
	Object column_;

	/**
	 * Constructor.
	 * @param column Column to add to the projection
	 * @param plan Plan to chain
	 */
	public AddColumnToProjection(IRetrievalQueryPlan plan, Object column) {
		super(plan);
		column_ = column;


	}

	/**
	 * Simply calls the chained plan to execute and returns the results directly.
	 */
	public List execute(Connection conn, int rowStart, int rowEnd) throws
			QueryException, InvalidUsageException, DataAccessException {
		// This plan does no row processing of its own. The column only affects the query through
		// addColumnsTo.
		return plan_.execute(conn, rowStart, rowEnd);		
	}
	
	/**
	 * Adds the column to the BasicRetrievalQueryPlan
	 * @see com.ibm.xmeta.query.impl.engine.ChainedQueryPlan#addColumnsTo(com.ibm.xmeta.query.impl.engine.BasicRetrievalQueryPlan)
	 */
	public void addColumnsTo(BasicRetrievalQueryPlan plan) throws QueryException {
		// Exactly one column is passed, as a one-element list. The indexes returned by
		// addColumnsToQuery are discarded here.
		Collection columnList = Collections.singletonList(column_);
		plan.addColumnsToQuery(columnList);
	}

}
