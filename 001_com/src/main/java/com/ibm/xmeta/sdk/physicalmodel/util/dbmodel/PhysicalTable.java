package com.ibm.xmeta.sdk.physicalmodel.util.dbmodel;

import com.ibm.xmeta.sdk.common.DatabaseType;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Class for storing information about a table.
 *
 */
public class PhysicalTable extends DBObject
{
    /** Entity name.*/
    private String eName_;

    /** Columns for the table. Key is the entity name and
     * value is the column.
     */
    private Hashtable<String, PhysicalColumn> columns_;

    /** Indexes for the table.*/
    private Collection<PhysicalIndex> indexes_;

    /** Constraints for the table.*/
    private Collection<PhysicalConstraint> constraints_;

    /** Whether this is a concrete table.*/
    private boolean concrete_;


    /** The rid part of the metatable. */
    private String ridPart_;

    /** Whether this is a volatile table. */
    private boolean volatile_ = false;
    
    /**
     * Columns are keyed by entity name. Indexes and constraints keep insertion order.
     */
    public PhysicalTable() {  	
	columns_ = new Hashtable<String, PhysicalColumn>();
	indexes_ = new ArrayList<PhysicalIndex>();
	constraints_ = new ArrayList<PhysicalConstraint>();
    }

    /**
     * Returns the rid part.
     * @return rid part
     */
    public String getRidPart()
    {
	return ridPart_;
    }

    /**
     * Sets the rid part.
     * @param ridPart rid part
     */
    public void setRidPart(String ridPart)
    {
	ridPart_ = ridPart;
    }
	
    /** Returns the columns for the table.
     * @return List of columns
     */
    public Collection<PhysicalColumn> getColumns()
    {
	// Hashtable values come back in no defined order. This is a live view of the table's columns.
	return columns_.values();
    }

    /** Add a column for the table.
     * @param column Column to add.
     */
    public void addColumn(PhysicalColumn column)
    {
	// A column whose entity name already exists replaces the earlier one. A null entity name
	// throws, because Hashtable rejects null keys.
	columns_.put(column.getEName(), column);
    }

    /** Returns the specified column.
     * @param name Column name
     * @return Column or null if not found
     */
    public PhysicalColumn getColumn(String name)
    {
	return (PhysicalColumn) columns_.get(name);
    }

    /** Returns the indexes for the table.
     * @return Collection of indexes
     */
    public Collection<PhysicalIndex> getIndexes()
    {
	return indexes_;
    }

    /** Adds an index for the table.
     * @param index Index to add
     */
    public void addIndex(PhysicalIndex index)
    {
	indexes_.add(index);
    }

    /** Returns the constraints for the table.
     * @return Collection of constraints
     */
    public Collection<PhysicalConstraint> getConstraints()
    {
	return constraints_;
    }

    /** Adds a constraint for the table.
     * @param constraint Constraint to add
     */
    public void addConstraint(PhysicalConstraint constraint)
    {
	constraints_.add(constraint);
    }

    /** Returns the entity name for the table.
     * @return Entity name
     */
    public String getEName()
    {
	return eName_;
    }

    /** Sets the entity name for the table.
     * @param eName Entity name
     */
    public void setEName(String eName)
    {
	eName_ = eName;
    }

    /** Returns whether this is a concrete table or not.
     * @return true if this is a concrete table otherwise {@code false}
     */
    public boolean isConcreate()
    {
	return concrete_;
    }

    /** Sets whether this is a concrete table or not.
     * @param concreate true if this is a concrete table otherwise {@code false}
     */
    public void setConcreate(boolean concreate)
    {
	concrete_ = concreate;
    }

    /** Returns whether this is a volatile table or not.
     * @return true if this is a volatile table otherwise {@code false}
     */
    public boolean isVolatile()
    {
	return volatile_;
    }

    /** Sets whether this is a volatile table or not.
     * @param volatileValue true or false
     */
    public void setVolatile(boolean volatileValue)
    {
	volatile_ = volatileValue;
    }
    
    /** Returns whether this table needs a large tablespace or not.
     * @param dbType Database type
     * @return true if this table needs a large tablespace otherwise {@code false}
     */
    public boolean needsLargeTablespace(DatabaseType dbType)
    {
	// A maximum of -1 means the database has no small unique-constraint limit, so a large
	// tablespace is never needed.
	if (dbType.getDatabaseParameters().getMaximumSmallUniqueConstraintSize() == -1) {
	    return false;
        }

    	boolean result = false;
    	Iterator constIter = getConstraints().iterator();
    	// The table needs a large tablespace when the summed byte size of any one constraint's
    	// columns exceeds the maximum. With a maximum of 255, two 150-byte columns sum to 300 and
    	// give true. The first such constraint ends the loop.
    	while (constIter.hasNext() && !result) {
    	    PhysicalConstraint constraint = (PhysicalConstraint) constIter.next();
    	    Iterator colIter = constraint.getColumns().iterator();
    	    int length = 0;
    	    while (colIter.hasNext()) {
    		PhysicalColumn col = (PhysicalColumn) colIter.next();
    		length +=
    		    dbType.getDatabaseParameters().getByteSizeForDataType(
    			col.getJdbcType(), col.getLength());
    	    }
    	    if (length > dbType.getDatabaseParameters().getMaximumSmallUniqueConstraintSize()) {
    		result = true;
    	    }
    	}
    
    	// Indexes are checked against the same limit only when no constraint exceeded it.
    	if (!result) {
    	    Iterator idxIter = getIndexes().iterator();
    	    while (idxIter.hasNext() && !result) {
    		PhysicalIndex idx = (PhysicalIndex) idxIter.next();
    		Iterator colIter = idx.getColumns().iterator();
    		int length = 0;
    		while (colIter.hasNext()) {
    		    PhysicalColumn col = (PhysicalColumn) colIter.next();
    		    length += dbType.getDatabaseParameters().getByteSizeForDataType(col.getJdbcType(), col.getLength());
    		}
    		if (length > dbType.getDatabaseParameters().getMaximumSmallUniqueConstraintSize()) {
    		    result = true;
    		}
    	    }
    	}
    	return result;
    }

    /**
     * Only DB2 is checked; every other database returns false. RID columns count as the database's
     * RID field size, and all others by type and length. The sum covers every column of the table
     * and is compared with 4014 - 9 = 4005 bytes.
     */
    public boolean needsLargePagesize(DatabaseType dbType)
    {
	boolean result = false;
	
	//only looking at the DB2 case, no need to look at others
	if (!dbType.isDB2()) {
		return false;
	}


	Iterator iter = columns_.values().iterator();
	long length = 0;
	while (iter.hasNext()) {
	    PhysicalColumn column = (PhysicalColumn) iter.next();
	    if (column.isRidType()){
		//the column is RID type
		length += dbType.getDatabaseParameters().getRIDFieldByteSize();
	    }
	    else{
	    	    length += dbType.getDatabaseParameters().getByteSizeForDataType(column.getJdbcType(), column.getLength());
	    }
	}
	//DB2 allow the maximum of 4 KB - 91 bytes row size without considering the LOB
	if (length > (4014-9)) {
	    result = true;
	}
	return result;
    }

    /**
     * Uses the same row sum as the one-argument form, compared with the limit for the named page
     * size. "32K", "16K" and "8K" match in any case, and any other value uses the 4K limit. Each
     * limit is the page size minus 91, for example 16384 - 91 = 16293 bytes for 16K.
     */
    public boolean needsLargePagesize(DatabaseType dbType,String pageSizeToCompare,StringBuffer outlen)
    {
	boolean result = false;
	
	//only looking at the DB2 case, no need to look at others
	if (!dbType.isDB2()) {
		return false;
	}


	Iterator iter = columns_.values().iterator();
	long length = 0;
	while (iter.hasNext()) {
	    PhysicalColumn column = (PhysicalColumn) iter.next();
	    if (column.isRidType()){
		//the column is RID type
		length += dbType.getDatabaseParameters().getRIDFieldByteSize();
	    }
	    else{
	    	    length += dbType.getDatabaseParameters().getByteSizeForDataType(column.getJdbcType(), column.getLength());
	    }
	}
	// The length is appended before the comparison, so outlen receives it whatever the result. For
	// non-DB2 databases nothing is appended.
	outlen.append(length);
	if(pageSizeToCompare.compareToIgnoreCase("32K")==0){
		//DB2 allow the maximum of 32 KB - 91 bytes row size without considering the LOB
		if (length > (32768-91)) {
		    result = true;
		}
	}else if(pageSizeToCompare.compareToIgnoreCase("16K")==0){
		//DB2 allow the maximum of 16 KB - 91 bytes row size without considering the LOB
		if (length > (16384-91)) {
		    result = true;
		}
	}else if(pageSizeToCompare.compareToIgnoreCase("8K")==0){
		//DB2 allow the maximum of 8 KB - 91 bytes row size without considering the LOB
		if (length > (8192-91)) {
		    result = true;
		}
	}else{
		//DB2 allow the maximum of 4 KB - 91 bytes row size without considering the LOB
		if (length > (4096-91)) {
		    result = true;
		}
	}
	return result;
    }

    /**
     * This function is used for DB2 on Z platform only
     * 
     * @param dbType Database type
     * @param details Receives a description of each offending unique key
     * @return Columns of the unique keys that exceed the key length limit
     */
    public List<PhysicalColumn> getColumnsExceedUniqueKeyLimitation(DatabaseType dbType, StringBuffer details){
        // Stays empty for any database other than DB2 on Z.
        List<PhysicalColumn> columns = new ArrayList<PhysicalColumn>();

	//only looking at the DB2 on Z platform case, no need to look at others
	if (dbType.isDB2onZ()) {
	    Collection<PhysicalConstraint> constraints = getConstraints();
	    for (PhysicalConstraint constraint:constraints){
		// Only UNIQUE constraints are checked. Primary keys and constraints with a null type are
		// skipped.
		if(constraint.getType()==ConstraintType.UNIQUE){
		    // The limit is 2000 bytes minus 2 per column, so a three-column key may hold 1994
		    // bytes.
		    int length = 0;
		    int numbOfColumns = 0;
		    StringBuffer columnNames = new StringBuffer();
		    for(PhysicalColumn col:constraint.getColumns()){
			if (columnNames.length() != 0) {
			    columnNames.append(",");
			}
    			columnNames.append(col.getDBName(dbType));
			numbOfColumns++;
    			length += dbType.getDatabaseParameters().getByteSizeForDataType(
    			    col.getJdbcType(), col.getLength());
		    }
		    
		    
		    
		    // DB2 on Z allows the maximum of 2000 bytes key length
		    if (length > (2000 - 2 * numbOfColumns)) {
			// Entries are separated by newlines, with none before the first. Each reads like
			// "Unique key (A,B) on T".
			if (details.length() != 0) {
    			    details.append("\n");
    			}
    			details.append("Unique key (").append(columnNames).append(")").append(
    			    " on ").append(getDBName(dbType));
    			
    			//put all the column involved in this key constraint to list
    			columns.addAll(constraint.getColumns());
		    }
		}
	    }
	}
	
	return columns;
    }

    /**
     * for DB2 on Z only
     * 
     * @param dbType Database type
     * @param details Receives a description of each offending index
     * @return Columns of the indexes that exceed the key length limit
     */
    public List<PhysicalColumn> getColumnExceedIndexLimitation(DatabaseType dbType, StringBuffer details)
    {
        List<PhysicalColumn> columns = new ArrayList<PhysicalColumn>();
	//only looking at the DB2 on Z platform, no need to look at others
	if (dbType.isDB2onZ()) {
	    Iterator iter = getIndexes().iterator();
	    while (iter.hasNext()) {
    		PhysicalIndex idx = (PhysicalIndex) iter.next();
    		// Indexes without a name for this database are skipped.
    		if (idx.isDefinedFor(dbType)) {
    		    int length = 0;
    		    
    		    // field numbers for null-able strings.
    		    // Nullable columns need to add one more byte added for null indicator
    		    int numbOfNullAbleColumns = 0;
    		    
    		    //number of varying-length strings that indexes contain.
    		    int numbOfVarylengthColumns = 0;
    		    
    		    //number of columns
    		    int numbOfColumns =0;
    		    
    		    // An index with any VARCHAR column takes the first branch, labelled PADDED INDEX,
    		    // which also takes 2 bytes per VARCHAR column off the limit. All other indexes are
    		    // labelled NOT PADDED INDEX.
    		    boolean isNonPaddedIndex = idx.hasVarCharColumn();
    		    
    		    StringBuffer columnNames = new StringBuffer();
    		    
    		    Iterator colIter = idx.getColumns().iterator();
    		    while (colIter.hasNext()) {
    			PhysicalColumn col = (PhysicalColumn) colIter.next();
    			
        			if (columnNames.length() != 0) {
        			    columnNames.append(",");
        			}
        			columnNames.append(col.getDBName(dbType));
        			numbOfColumns++;
        			
        			length +=
        			dbType.getDatabaseParameters().getByteSizeForDataType(col.getJdbcType(), col.getLength());
        			
        			// Columns not marked required count as nullable, and each takes one byte off
        			// the limit.
        			if(!col.isRequired()){
        			    numbOfNullAbleColumns++;// if not required, should be null-able
        			}
        			if(col.getJdbcType() == Types.VARCHAR){
        			    numbOfVarylengthColumns++;         			    
        			}
        		}// end while (colIter.hasNext()) {
    		    // For example, two VARCHAR columns, one of them nullable, give a limit of 2000 - 1
    		    // - 4 = 1995 bytes.
    		    if(isNonPaddedIndex){
    			if (length > (2000 - numbOfNullAbleColumns - 2*numbOfVarylengthColumns)) {
       			    if (details.length() != 0) {
        				details.append("\n");
    			    }
    			    details.append("PADDED INDEX (").append(columnNames).append(")").append(
    				" on ").append(getDBName(dbType));
    			    
    			    columns.addAll(idx.getColumns());
    			}
    		    }else{
    			if (length > (2000 - numbOfNullAbleColumns)) {
        			    if (details.length() != 0) {
        				details.append("\n");
        			    }
        			    details.append("NOT PADDED INDEX (").append(columnNames).append(")").append(
        				" on ").append(getDBName(dbType));
        			    
        			    columns.addAll(idx.getColumns());
    			 }
    		    }       		    
    		}
	    }//end    while (iter.hasNext()) {
	} //end if (dbType.isDB2onZ()) {
	
	return columns;
    }
};
