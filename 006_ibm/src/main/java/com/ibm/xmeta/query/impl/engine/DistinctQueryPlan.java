package com.ibm.xmeta.query.impl.engine;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.query.QueryException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * 
 * Distinct query plan - this plan asks the database for results
 * from overlapping results so it can ensure that the distinct
 * results all appear at at least one row in the entire result set
 * returned from the database even if paging is done at the SQL level.
 * 
 * This approach works for OBJECTS, it need to be extended to work for ROWS.
 * For OBJECT results the id is returned as the first column of each row.
 * 
 */
public class DistinctQueryPlan extends ChainedQueryPlan {	
	/** Logger **/
	private static final Logger logger_ = Logger.getLogger(DistinctQueryPlan.class.getName());
	/** true if use of this plan has been disabled for a non-paginated query **/
	private boolean disabledForNonPaginatedQuery_ = false;
	
	/**
	 * Create the plan.
	 * 
	 */
	public DistinctQueryPlan(IRetrievalQueryPlan plan) {
		super(plan);
	}
	
	/**
	 * Forces this plan to simply pass through for a non-paginated query 
	 */
	public void disableForNonPaginatedQuery(){
		disabledForNonPaginatedQuery_ = true;
	}
	
	/**
	 * Executes a distinct query and returns a list of Object[] results
	 * @param conn
	 * @param rowStart
	 * @param rowEnd
	 * @return a list of Object[] results
	 * @throws QueryException
	 * @throws InvalidUsageException
	 * @throws DataAccessException
	 */
	public List<Object[]> execute(Connection conn, int rowStart, int rowEnd) throws QueryException, InvalidUsageException, DataAccessException {
		// When disabled, only a request for all rows (1 to -1) is passed straight through. Any
		// page still goes through the duplicate-removal loop.
		if(disabledForNonPaginatedQuery_ && !isPaginatedQuery(rowStart, rowEnd)){
			return plan_.execute(conn, rowStart, rowEnd);
		}
		
		Map<Object, List<Object[]>> resultTable = new HashMap<Object, List<Object[]>>();
		List<Object[]> results = new ArrayList<Object[]>();
		boolean needToGetMore = true;
		
		// goalSize is the page size asked for; for example, rows 11 to 20 give 10. With -1 the
		// range is unbounded and the loop runs only once.
		int goalSize = (rowEnd == -1) ? -1 : rowEnd - rowStart + 1;
		int currentRowStart = rowStart;
		int currentRowEnd = rowEnd;
		while(needToGetMore){
			List<Object[]> subResults = plan_.execute(conn, currentRowStart, currentRowEnd);
			// A full window means the database may hold more rows; a short window means the end of
			// the results was reached.
			boolean mightBeMore = (currentRowEnd != -1) && (subResults.size() == (currentRowEnd - currentRowStart + 1));
			for(Object[] candidateEntry: subResults){
				if (!resultHasEntry(resultTable, candidateEntry)){
					results.add(candidateEntry);
				}
			}
			// A whole window is kept at a time, so the results can hold more than goalSize rows.
			needToGetMore = (currentRowEnd != -1) && !(results.size() >= goalSize) && mightBeMore;
			if(needToGetMore){
				// Each further window starts right after the previous one and spans goalSize rows;
				// for example, 11-20 is followed by 21-30.
				currentRowStart = currentRowEnd + 1;
				currentRowEnd += goalSize;
			}
		}
		return results;
	}

	/**
	 * Checks to see if the given result is already in the given resultTable and adds it to the table if not
	 * @param ojbResultMap
	 * @param candidateEntry
	 * @return true if candidateEntry is in ojbResultMap
	 */
	private boolean resultHasEntry(Map<Object, List<Object[]>> ojbResultMap, Object[] candidateEntry){
		// Rows are grouped by their first column. Only rows with the same first value are compared
		// in full.
		if(candidateEntry.length > 0){
			if(ojbResultMap.containsKey(candidateEntry[0])){
				List<Object[]> rowList = ojbResultMap.get(candidateEntry[0]);
				for(Object[] resultEntry: rowList){
					boolean isSameRow = true;
					int rowSize = resultEntry.length;
					// The comparison runs over the stored row's length, and two nulls count as
					// equal.
					for(int j = 0; j < rowSize; j++){						
						if(resultEntry[j] == null){
							if(candidateEntry[j] != null){
								isSameRow = false;
								break;
							}
							//else ignore, valid to have two nulls						
						} else {
							if(!resultEntry[j].equals(candidateEntry[j])){
								isSameRow = false;
								break;
							}
						}
					}
					if(isSameRow){
						return true;
					}
				}
				rowList.add(candidateEntry);
			} else{
				// The first row for a key is stored so that later rows with the same key can be
				// checked against it.
				List<Object[]> rowList = new ArrayList<Object[]>();
				rowList.add(candidateEntry);
				ojbResultMap.put(candidateEntry[0], rowList);			
			}
		} else {
			// An empty row has no key; it is logged and treated as a new row.
			logger_.severe("Candidate entry has unexpected 0 length");
		}
		return false;
	}

	/**
	 * Make no changes to the query!
	 * @see com.ibm.xmeta.query.impl.engine.ChainedQueryPlan#addColumnsTo(com.ibm.xmeta.query.impl.engine.BasicRetrievalQueryPlan)
	 */
	public void addColumnsTo(BasicRetrievalQueryPlan plan) {

	}
	
	/**
	 * Returns true if the given paging info indicates that this query is not a single page of a multi-page query
	 * @param rowStart
	 * @param rowEnd
	 * @return true if the given paging info indicates that this query is not a single page of a multi-page query
	 */
	private boolean isPaginatedQuery(int rowStart, int rowEnd){
		// Only the full range, starting at 1 with no end, counts as not paginated.
		return rowStart != 1 || rowEnd != -1;
	}
}
