package com.ibm.xmeta.pm.orm.impl.db.def;

import com.ibm.xmeta.pm.orm.impl.constants.IndexSequenceType;

import java.util.List;

/**  Represents an index. */
public class IndexDef {
	/*****************************************************************
	 * PRIVATE DATA
	 *****************************************************************/

	private String name_;

	/**
	 * The caller's list is kept by reference, not copied.
	 */
	private List<ColumnDef> columns_;

	// Sequence may be null for all ascending columns
	private List<IndexSequenceType> colsAscDesc_ = null;

	/**
	 * 0 means the hash is not computed yet. Once a non-zero value is cached, later changes to the
	 * column list are not reflected.
	 */
	private int hashCode_ = 0;

	private boolean unique_ = false;

	/*****************************************************************
	 * CONSTRUCTOR
	 *****************************************************************/

	/** Create an index definition object with an ascending sequence for all columns.
	 * @param name is the index name; may be null if the DBMS assigns one
	 */
	public IndexDef(String name, List<ColumnDef> columns) {
		name_ = name;
		columns_ = columns;
	}

	/** Create an index definition object.
	 * @param ascDesc has one entry for each column in "columns". If it is null or all entries
	 * are ascending, an ascending sequence is used for all columns.
	 */
	public IndexDef(String name, List<ColumnDef> columns, List<IndexSequenceType> ascDesc) {
		this(name, columns);
		if(ascDesc != null) {
			// The list must have one entry per column, or a RuntimeException is thrown.
			if(ascDesc.size() != columns.size()) {
				throw new RuntimeException("Asc/Desc array does not match index columns (" 
						+ columns.size() + ", " + ascDesc.size() + ")");
			} 
			boolean allASC = true;
			for(IndexSequenceType b:ascDesc) {
				// Only DESC counts here. A list of ASC and UNSUPPORTED entries is also collapsed
				// to null.
				if (b == IndexSequenceType.DESC){
					allASC = false;
					break;
				}
			}

			if(allASC) {
				// if all are ascending keep as null ascending array
				colsAscDesc_ = null;				
			} else {
				// only save if some columns specify descending
				colsAscDesc_ = ascDesc;
			}
		}
	}

	/*****************************************************************
	 * EXTERNAL METHODS
	 *****************************************************************/

	/** Return the index name; may be null. */
	public String getName() {
		return name_;
	}

	/** Return true iff the index is unique. */
	public boolean isUnique() {
		return unique_;
	}

	/** Set whether the index is unique or not. */
	public void setUnique(boolean u) {
		unique_ = u;
	}

	/** Returns the list of columns in the index. */
	public List<ColumnDef> getColumns() {
		return columns_;
	}

	/** Returns the column sequence list; null if all columns are ascending. */
	public List<IndexSequenceType> getColumnsSequence() {
		return colsAscDesc_;
	}

	/**
	 * col is a zero-based column position. ASC is returned for every position when no sequence is
	 * stored.
	 */
	public IndexSequenceType getColumnSequence(int col) {
		if(colsAscDesc_ == null) {
			return IndexSequenceType.ASC;
		} else {
			return colsAscDesc_.get(col);
		}
	}
	
	/** Returns a hash code that includes the column list. */
	@Override
	public int hashCode() {
		if (hashCode_ == 0 && columns_ != null)
		{
			int code = 0;
			for(ColumnDef c: columns_) {
				// Upper-casing the names keeps the hash consistent with equals, which compares
				// names ignoring case. For example, columns "A" and "B" give 65*61 + 66 = 4031.
				int h = c.getName().toUpperCase().hashCode();
				code = code * 61 + h;
			}
			hashCode_ = code;
		}
		return hashCode_;
	}

	/** Return index description. */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (name_ != null) {
			// For example, name "IX1", unique, with columns A and B gives "IX1 (unique)(A,B)".
			sb.append(name_).append(' ');
		}
		if (unique_) {
			sb.append("(unique)");
		}
		if (columns_ != null) {
			sb.append('(');
			boolean first = true;
			for(ColumnDef c: columns_) {
				if (first) {
					first = false;
				} else {
					sb.append(',');
				}
				sb.append(c.getName());
			}
			sb.append(')');
		}
		return sb.toString();
	}

	/** Two indexes match if they have the same columns and sort order; their names and
	    uniqueness are not compared. */
	@Override
	public boolean equals(Object o) {
		// Only records with defined columns are eligible for matching
		if (columns_ == null || !(o instanceof IndexDef)) {
			return false;
		}
		IndexDef other = (IndexDef) o;
		// Columns are compared by position, so the same columns in a different order do not match.
		if(other.columns_ == null ||
				columns_.size() != other.columns_.size()) {
			return false;
		}

		// compare index columns
		for(int i = 0; i < columns_.size(); i++) {
			// Compare this portion of the index key
			String col1 = columns_.get(i).getName();
			String col2 = other.columns_.get(i).getName();
			if (!DefUtils.isCaseInsensitiveEquals(col1, col2)) {
				return false;
			}
		}
		
		// same size arrays as columns
		if (colsAscDesc_==null) {
			// A stored sequence always contains a DESC entry, so null against non-null means the
			// orders differ.
			return other.colsAscDesc_ == null;
		} else if (other.colsAscDesc_ ==null) {
			return false;

		}
		// check that the sequences match
		for(int i=0; i<colsAscDesc_.size(); i++) {
			// An UNSUPPORTED entry on either side matches any order at that position.
			if( (colsAscDesc_.get(i) != IndexSequenceType.UNSUPPORTED) &&
					(other.colsAscDesc_.get(i) != IndexSequenceType.UNSUPPORTED) &&
					(colsAscDesc_.get(i) != other.colsAscDesc_.get(i)) ) {
				return false;
			}
		}

		return true;
	}

}
