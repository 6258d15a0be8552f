package com.ibm.xmeta.query;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.QueryNotCompiledException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * This class contains a collection of objects, which represents the result of a
 * query/report.
 * 
 */
public class QueryResult {

	/**
	 * Replaced by an empty list once getAll has drained it, so getSize reports 0 after that.
	 */
	private Collection col_ = null;

	private boolean isReport_ = false;

	/**
	 * Creates a QueryResult for a given collection.
	 * 
	 * @param col The collection of objects did by query/report
	 * @param isReport boolean value indicating if is a report (true) or a query (false)
	 * @throws QueryNotCompiledException thrown when query is not compiled
	 */
	public QueryResult(Collection col, boolean isReport)
			throws QueryNotCompiledException {

		// col must not be null, because getSize and getAll dereference it.
		col_ = col;
		isReport_ = isReport;
	}

	/**
	 * Returns true when the result is a Report, false otherwice.
	 * 
	 * @return true when the result is a Report, false otherwice.
	 */
	public boolean isReport() {

		return isReport_;
	}

	/**
	 * Returns the size of this result.
	 * 
	 * @return the size of this result.
	 */
	public long getSize() {

		return col_.size();
	}

	

	/**
	 * Returns the complete list of results. Only the first call returns
	 * elements, the following calls to getAll() return an
	 * empty list, and the resources of the result will be discarded after a
	 * complete call to getAll().
	 * 
	 * @return the list of elements in this result
	 * @throws DataAccessException
	 *             thrown when an error occurred accessing the database
	 * @throws QueryException
	 *             thrown when an error occurred executing the query
	 * @throws InvalidUsageException
	 *             thrown when connection is not set correctly to execute the
	 *             query
	 */
	public List getAll() throws DataAccessException, QueryException,
			InvalidUsageException {

		// The caller gets its own copy. The swap below then drops the reference to the original
		// collection.
		List result = new ArrayList(col_.size());
		result.addAll(col_);
		col_ = Collections.emptyList();
		return result;
	}

}
