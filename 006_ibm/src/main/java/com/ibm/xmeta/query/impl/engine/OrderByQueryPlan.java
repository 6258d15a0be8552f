package com.ibm.xmeta.query.impl.engine;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.pm.orm.DatabaseContext;
import com.ibm.xmeta.pm.query.QueryResultComparator;
import com.ibm.xmeta.query.QueryException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/** 
 * Order by query plan.  the implementation here is very brute force.
 * The database generates the underlying results including the order by
 * column.  Java sort method is then called on the Java objects to be 
 * compared.  Note the support here is very limited.
 * 
 * 
 */
public class OrderByQueryPlan extends ChainedQueryPlan {	
	/**
	 * 
	 * The ast objects to order by. 
	 * 
	 **/
	Collection orderByAttrs_;
	/**
	 * List of Booleans, true for ascending order.
	 */
	Collection orderByDirs_;
	/** The sort order used for null results **/
	DatabaseContext.NullSortOrder nullSortOrder_;
	/**
	 * The columns indexes to order by.
	 */
	int[] orderByCols;
	
	/**
	 * The comparator used to sort the results
	 */
	Comparator comp = null;
	
	
	/**
	 * Create the plan.
	 */
	public OrderByQueryPlan(IRetrievalQueryPlan plan, Collection orderByAttributes,
							Collection orderByDirections, DatabaseContext.NullSortOrder nullSortOrder) {
		super(plan);
		orderByAttrs_ = orderByAttributes;
		orderByDirs_ = orderByDirections;
		nullSortOrder_ = nullSortOrder;		
	}
	
	protected void createComparator() {
		int orderByListSize = orderByCols.length;
		// orderByDirs_ must hold one Boolean per order column. More entries overrun the array;
		// fewer leave the remaining slots false, meaning descending.
		boolean[] orderByDir = new boolean[orderByListSize];
		int index = 0;
		Iterator orderByDirIterator = orderByDirs_.iterator();
		while (orderByDirIterator.hasNext()) {
			Boolean isAscending = (Boolean) orderByDirIterator.next();
			orderByDir[index] = isAscending.booleanValue();
			index++;
		}
		comp = new QueryResultComparator(orderByCols,orderByDir, nullSortOrder_);	
	
	}
	
	/**
	 * Executes the query on the server, for this plan the intermediate results come back as a 
	 * list of object arrays.  Sorting is then done in java.
	 */
	public List execute(Connection conn, int rowStart, int rowEnd) throws QueryException, InvalidUsageException, DataAccessException {		
		// All rows are fetched regardless of the range asked for, because the order is only known
		// once the rows are sorted in Java.
		List results = plan_.execute(conn, 1, -1);
		
		// The comparator is built once, on the first execute. orderByCols must already be set by
		// addColumnsTo at that point.
		if (comp == null) {
			createComparator();
		}
		//if we are getting all of the rows just do a quick sort
		if (rowStart == 1 && rowEnd == -1) {
			Collections.sort(results, comp);			
			return results;
		}
		
		// Only the first rowEnd rows in sort order are needed; for example, rows 5 to 10 out of
		// 1000 keep a running top 10.
		int lastRow = (rowEnd != -1 && rowEnd < results.size()) ? rowEnd : results.size();		
		List topNResults = new ArrayList(lastRow < 512 ? lastRow :512);		
		
		Iterator resultsIt = results.iterator();
		int row=1;
		while(resultsIt.hasNext() && row <= lastRow) {
			topNResults.add(resultsIt.next());
			row++;
		}
		
		Collections.sort(topNResults, comp);
		while(resultsIt.hasNext()) {
			Object next = resultsIt.next();
			// A row that sorts before the current last kept row is added, the list is sorted
			// again, and the entry pushed to position lastRow is dropped. The list size therefore
			// stays at lastRow.
			if (comp.compare(next, topNResults.get(lastRow -1)) < 0) {
				topNResults.add(next);
				Collections.sort(topNResults, comp);				
				topNResults.remove(lastRow);
			}
		}
		if (rowStart == 1) {
			return topNResults;
		}
		List rangeResults = new ArrayList();
		// a range starting past the last result is empty
		if (rowStart - 1 > topNResults.size()) {
			return rangeResults;
		}
		// The first rowStart - 1 sorted rows are skipped; for example, rows 5 to 10 skip 4.
		Iterator it = topNResults.listIterator(rowStart -1); 
		while(it.hasNext()) {
			rangeResults.add(it.next());
		}
		return rangeResults;
	}
	
	/**
	 * Adds any columns the query may need - 
	 * in this case any columns needed to do the ordering
	 * @throws QueryException if any column cannot be added.
	 */
	public void addColumnsTo(BasicRetrievalQueryPlan plan) throws QueryException {
		 // The order columns are added to the base query and their indexes kept for the
		 // comparator, so this must run before execute.
		 orderByCols = plan.addColumnsToQuery(orderByAttrs_);	
		
	}
	

}
