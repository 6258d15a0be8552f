package com.ibm.xmeta.crud;

import com.ibm.iis.xmeta.client.result.ColumnMetadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * CRUD implementation:
 * Metadata for returned query rows
 */
public class InternalQueryMetadata implements Serializable {

	private static final long serialVersionUID = 4953794826250330888L;

	/*=======================================================
	 *                Instance Fields
	 *=======================================================*/
	
	/** read-only */
	private InternalQueryHandle queryHandle_;

	/** <code>true</code> if this is a report. If this is a structured query, then the columns
	 * are EXACTLY the ones returned to the user. If this is a report query, then the 
	 * last row column is not returned to the user */
	private boolean isReport_; 
	
	/**
	 * These lists run in parallel by column position, except columnTypes, which holds two entries
	 * per column.
	 */
	private List<String> columnNames_;
	private List<String> columnQueryExpressions_;
	private List<String> columnTypes_;
	
	private List<Integer> ridColumns_;

	/*=======================================================
	 *                Methods
	 *=======================================================*/
	
	/**
	 * List of column names, The number of column names correnspond to the number of columns
	 * returned in a query.
	 */
	public List<String> getColumnNames() {
		return columnNames_;
	}

	public void setColumnNames(List<String> columnNames) {
		// The caller's list is kept as given, so later changes to it show through this object.
		this.columnNames_ = columnNames;
	}

	/**
	 * List of column query expressions. These are list of Xquery statement fragments,
	 * e.g.
	 * string-join($r1/name,"")
	 */
	public List<String> getColumnQueryExpressions() {
		return columnQueryExpressions_;
	}

	public void setColumnQueryExpressions(List<String> expressions) {
		columnQueryExpressions_ = expressions;
	}
	
	/**
	 * List which alternates between CM type and data type for the column.
	 * e.g. {"string","varchar","date","Dt"}
	 * e.g. {"text","text"} text is both asset type and data type
	 * e.g. {"text","longvarchar"} report columns may have longvarchar type from XQuery
	 */
	public List<String> getColumnTypes() {
		return columnTypes_;
	}

	public void setColumnTypes(List<String> columnTypes) {
		this.columnTypes_ = columnTypes;
	}

	/** <code>true</code> if this is a report. If this is a structured query, then the columns
	 * are EXACTLY the ones returned to the user. If this is a report query, then the 
	 * last row column is not returned to the user */
	public boolean isReport() {
		return isReport_;
	}

	public void setReport(boolean isReport) {
		this.isReport_ = isReport;
	}
	
	/**
	 * @return the number of columns in the returned row
	 */
	public int getNumColumns(){
		// The count comes from the names alone. It is not checked against the types or expressions
		// lists.
		return (this.columnNames_ == null) ? 0 : this.columnNames_.size();
	}

	public InternalQueryHandle getQueryHandle() {
		return queryHandle_;
	}

	public void setQueryHandle(InternalQueryHandle queryHandle) {
		this.queryHandle_ = queryHandle;
	}
	
	/**
	 * List of column positions that have the grouped RID column.
	 * null if no rid columns
	 */
	public List<Integer> getRidColumns() {
		return this.ridColumns_;
	}
	
	public void setRidColumns(List<Integer> ridColumns) {
		this.ridColumns_ = ridColumns;
	}
	
	/**
	 * Create API-level information for the returned rows 
	 */
	public static List<ColumnMetadata> getColumnMetadata(
			List<String> columnNames, List<String> queryExpressions, List<String> columnTypes, 
			List<Integer> ridPositions) {
		// A null or empty name list returns an immutable empty list, even when the other lists are
		// null.
		if (columnNames == null || columnNames.size() == 0)
			return Collections.emptyList();
		
		List<ColumnMetadata> cols = new ArrayList<ColumnMetadata>(columnNames.size());
		// j moves two steps per column because columnTypes alternates CM type and data type.
		// Column 1, for example, reads entries 2 and 3. columnTypes therefore needs twice as many
		// entries as columnNames, and queryExpressions at least as many as columnNames, or get()
		// throws IndexOutOfBoundsException.
		for (int i = 0, j = 0; i < columnNames.size(); i++) {
			ColumnMetadata cm = new ColumnMetadata(
					columnNames.get(i),
					columnTypes.get(j++), columnTypes.get(j++),
					queryExpressions.get(i));
			cols.add(cm);
		}
		// Each rid position is an index into the built column list and must lie in 0..n-1. A
		// duplicate position only sets the flag again.
		if (ridPositions != null) {
			for (Integer idx : ridPositions) {
				cols.get(idx).setRidColumn(true);
			}
		}
		return cols;
	}
	
	/**
	 * @see #getColumnMetadata(List, List, List, List)
	 */
	public List<ColumnMetadata> getColumnMetadata() {
		// This passes this instance's own lists, so the same length rules apply. A null name list
		// yields an empty result.
		return getColumnMetadata(getColumnNames(), getColumnQueryExpressions(), getColumnTypes(), getRidColumns());
	}
}
