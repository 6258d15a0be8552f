package com.ibm.xmeta.query.impl.engine;

import com.ibm.xmeta.query.QueryException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A basic query plan that retrieves data.
 * 
 */
public abstract class BasicRetrievalQueryPlan implements IRetrievalQueryPlan {	
	
	/**
	 * The number of columns in the original projection list.  Columns added
	 * beyond these are removed by removeAddedColumns.
	 **/
	protected int originalNumberOfColumns_;

	/**
	 * Indicates if columns were added to the query
	 */
	protected boolean addedColumns_ = false;


	/**
	 * Adds columns to the query - subclasses my need to change select statement
	 * in order for the query to project the columns.  
	 * 
	 * @param features the collection of features to add.
	 * @return an array of indexes into the index of the added attribute - only 
	 * applies to Select.
	 * @throws QueryException if the columns cannot be added
	 */
	 public abstract int[] addColumnsToQuery(Collection features) throws QueryException;	
	
	/**
	 * Removes columns that were added by @link{addColumnsToQuery}.
	 * If no columns were added the results are returned unchanged.
	 * @return the results with only the original columns in each row
	 */
	public List<Object[]> removeAddedColumns(List<Object[]> results) {
		// The same list is returned unchanged when no columns were added.
		if (!addedColumns_) {
			return results;
		}
		List<Object[]> newResult = new ArrayList<Object[]>(results.size());
		for(Object[] nextRow : results) {			
			// Each row is cut to its first originalNumberOfColumns_ values, so added columns must
			// come after the original ones. A row shorter than that count makes arraycopy throw.
			Object [] nextRowNoAddedColumns = new Object[originalNumberOfColumns_];
			System.arraycopy(nextRow, 0, nextRowNoAddedColumns, 0, originalNumberOfColumns_);
			newResult.add(nextRowNoAddedColumns);
		}
		return newResult;
	}
	

	/**
	 * For now limit will be a brute force implementation with the results
	 * put in a java list and trimmed.  
	 * @param result 		the list to add to
	 * @param inputIterator
	 * @param row
	 */
	protected static int getRange(final int rowStart, final int rowEnd, 
									   List result, Iterator inputIterator, int row) {
		
		// rowEnd of -1 means no upper bound. row is the position of the next unread element. For
		// example, with row 1, rowStart 3 and rowEnd 4, the first two elements are skipped, the
		// third and fourth are added, and 5 is returned so a later call can continue from there.
		boolean noRowEnd = (rowEnd == -1);		
		if (row < rowStart) {
			while(inputIterator.hasNext() && row < rowStart){
				row++;
				inputIterator.next();
			}
		}
		// If the input runs out before rowStart is reached, nothing is added.
		if (row >= rowStart ) {
			while(inputIterator.hasNext() && (noRowEnd ||  row <=rowEnd)) {
				row++;
				result.add(inputIterator.next());
			}
		}
		return row;
	}


}
