package com.ibm.xmeta.sdk.physicalmodel.util.dbmodel;

import com.ibm.xmeta.sdk.common.DatabaseType;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Class for storing information about a physical index.
 *
 */
public class PhysicalIndex extends DBObject
{
    /** Columns that are included in the index.*/
    private ArrayList<PhysicalColumn> columns_;

    /** Columns for an index as a string. */
    private String columnList_;

    /** Flag to determine if this is a constraint index. */
    private boolean constraintIndex_;

    /** Flag to determine if this is the unique index for the unique constraint. A flag to determine if 
    this is a unique index for the unique constraint. This value is available only if "is a constraint index" flag is true otherwise it's value is meaningless **/
    private boolean uniqueIndexForUniqueConstraint_;
    

    public PhysicalIndex()
    {
	columns_ = new ArrayList<PhysicalColumn>();
    }

    /** Returns the columns for an index.
     * @return Index columns
     */
    public Collection<PhysicalColumn> getColumns()
    {
	return columns_;
    }

    /** Adds a column to the index.
     * @param column Column to add
     */
    public void addColumn(PhysicalColumn column)
    {
	columns_.add(column);
	// Clears the cached column string so that the next getColumnsAsString rebuilds it with the new
	// column included.
	columnList_ = null;
    }

    /** Returns the columns for the index as a string.
     * @return Column string
     */
    public String getColumnsAsString()
    {
	// The string is built lazily and cached until the next addColumn.
	if (null == columnList_) {
	    generateColumnList();
	}
	return columnList_;
    }

    /** Generates the column string.
     */
    private void generateColumnList()
    {
	// Sorts columns_ in place, so getColumns returns columns in name order once the string has
	// been built. Sorting makes two indexes over the same columns give the same string whatever
	// order the columns were added in.
	Collections.sort(columns_, new Comparator<PhysicalColumn>() {
		public int compare(PhysicalColumn o1, PhysicalColumn o2) {
		    return o1.getEName().compareTo(o2.getEName());
		}
	    });

	StringBuffer clist = new StringBuffer();
	for (PhysicalColumn col : columns_) {
	    // Each name is followed by a colon. Columns B and A give "A:B:".
	    clist.append(col.getEName()).append(":");
	}

	columnList_ = clist.toString();
    }

    /** Returns whether this index is a constraint index or not.
     * @return true if the index is a constraint index otherwise {@code false}
     */
    public boolean isConstraintIndex()
    {
	return constraintIndex_;
    }

    /**
     * Setting whether this index is the unique index for the unique constraint or not
     * @param flag to set the value
     */
    public void setUniqueIndexForUniqueConstraint(boolean flag)
    {
	// Only meaningful when the index is a constraint index. The parser sets it for UNIQUE
	// constraints.
	uniqueIndexForUniqueConstraint_ = flag;
    }
    
    /** Returns whether this index is the unique index for the unique constraint or not
     * @return true if the index is the unique index for the unique constraint otherwise {@code false}
     */
    public boolean isUniqueIndexForUniqueConstraint()
    {
	return uniqueIndexForUniqueConstraint_;
    }

    /** Sets whether this is a constraint index or not.
     * @param constraintIndex Flag to set
     */
    public void setConstraintIndex(boolean constraintIndex)
    {
	constraintIndex_ = constraintIndex;
    }

    /** Returns whether this index is defined for the specified database type
     * or not.
     * @param dbType Database type
     * @return true if the index is defined for the database otherwise {@code false}
     */
    public boolean isDefinedFor(DatabaseType dbType)
    {
	// An index counts as defined for a database only when it has a name for that database type.
	return (null != getDBName(dbType));
    }
    /** Returns whether this index contains a VARCHAR column or not.
     * @return true if this index contains a VARCHAR column otherwise {@code false}.
     */
    public boolean hasVarCharColumn()
    {
	boolean hasVarChar = false;
	Iterator<PhysicalColumn>  iter = this.columns_.iterator();
	// Stops at the first VARCHAR column. An index with no columns returns false.
	while (iter.hasNext() && !hasVarChar) {
	    PhysicalColumn col = iter.next();
	    if (col.getJdbcType() == Types.VARCHAR) {
		hasVarChar = true;
	    }
	}
	return hasVarChar;
    }
};
