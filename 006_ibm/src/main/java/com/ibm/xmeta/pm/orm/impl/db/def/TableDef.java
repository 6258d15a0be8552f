package com.ibm.xmeta.pm.orm.impl.db.def;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.pm.orm.impl.db.DbTableName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * This class, aside of being a simple container for tables's columns and PK is also a factory of DDL statements relevant to the table.
 *
 */
public class TableDef {
	
	
	/**
	 * Set once in the constructor; this class has no setter for it.
	 */
	private DbTableName 			name_;			//the JDBC name of the table
	/**
	 * These lists stay null until the first add. Getters turn null into an empty result, except
	 * getPrimaryKey, which returns null.
	 */
	private List<ColumnDef> 	    columns_ = null;
	private List<ColumnDef>			primaryKey_ = null;
	private List<ColumnDef[]>	    uniqueConstraints_ = null;	// constraints belonging to this table
	private List<IndexDef>		    indexes_ = null;
	private boolean					volatile_ = false;       // indicates this is a volatile table, one which is not a JDBC view and not manipulated by the Java layer
	private boolean 				intermediateTable_ = false;        // true if the table is used to hold multi-valued references
	private boolean                 ignoreUniqueConstraints_ = false; // ignore unique constraints for this table
	
	public TableDef(String schemaName, String tableName) {
		name_ = new DbTableName(schemaName, tableName);
	}
	
	public DbTableName getName() {
		return name_; 
	}
	
	/**
	 * Indicates this is a volatile table, one that does not belong to a JDBC view and is not manipulated in the Java layer.
	 */
	public boolean isVolatile() {
		return volatile_;
	}
	
	public void setVolatile(boolean vol) {
		volatile_ = vol;
	}

	/**
	 * Links the column back to this table before adding it, so the column knows its owner.
	 */
	public ColumnDef addNewColumn(String colName, ColumnType colType, boolean nullable) {
		ColumnDef col = new ColumnDef(colName, colType, nullable);
		col.setTable( this);
		addColumn(col);
		return col;
	}
	
	
	public void addColumn(ColumnDef col) {
		if (columns_ == null) {
			columns_ = new ArrayList<ColumnDef>();
		}
		columns_.add(col);
	}
	
	/**
	 * Returns a fresh array on each call, and an empty array when no column was added.
	 */
	public ColumnDef[] getColumns() {
		if (columns_ == null) {
			return new ColumnDef[0];
		}
		return columns_.toArray(new ColumnDef[columns_.size()]);
	}
	
	/**
	 * Linear scan in insertion order, so with duplicate names the first added wins. A null colName
	 * throws NullPointerException only when columns exist.
	 */
	public ColumnDef getColumnByName(String colName) {
		if (columns_ != null) {
			for (ColumnDef colDef :columns_) {
				if (colName.equals(colDef.getName()))
					return colDef;
			}
		}
		return null;
	}
	
	
	/**
	 * Determines whether the table has LOB columns.
	 * 
	 * @return true if the table has LOBs, false otherwise
	*/
	public boolean hasLobColumn() {
		if (columns_ != null) {
			for (ColumnDef c : columns_) {
				if (c.getType().isLob())
					return true;
			}
		}
		return false;
	}
	
	public void setPrimaryKey(ColumnDef column) {
		// The singleton list cannot be modified afterwards.
		setPrimaryKey(Collections.singletonList(column));
	}
	
	
	/**
	 * Keeps the caller's list as is, so later changes to it show up in the generated DDL.
	 */
	public void setPrimaryKey(List<ColumnDef> columns) {
		primaryKey_ = columns;
	}
	
	public List<ColumnDef> getPrimaryKey() {
		return primaryKey_;
	}
	
	
	
	public void addIndex(IndexDef index) {
		if (indexes_ == null) {
			indexes_ = new ArrayList<IndexDef>(2);
		}
		indexes_.add(index);
	}
	

	public List<IndexDef> getIndexes() {
		if (indexes_ == null)
			return Collections.emptyList();
		return Collections.unmodifiableList(indexes_);
	}
	
	/**
	 * Adds a unique constraint consisting of the specified columns.
	 * @param columns the columns forming the constraint
	 */
	public void addUniqueConstraint(ColumnDef[] columns) {
		if (uniqueConstraints_ == null) {
			uniqueConstraints_ = new ArrayList<ColumnDef[]>(2);
		}
		uniqueConstraints_.add(columns);
	}

	/**
	 * Returns unique constraints. May return an empty list, but not null.
	 */
	public List<ColumnDef[]> getUniqueConstraints() {
		if (uniqueConstraints_ == null)
			return Collections.emptyList();
		return Collections.unmodifiableList(uniqueConstraints_);
	}
	
		
    /**
     * Indicates this is a table used to hold a multi-valued reference.
     */
	public boolean isIntermediateTable() {
		return intermediateTable_;
	}
	
	public void setIntermediateTable( boolean itd) {
		intermediateTable_ = itd;
	}
	
	/**
	 * UNIQUE constraints will be ignored if set to true. This is used when
	 * we have a composite PK fully defined and a unique index that
	 * contains a superset of those columns. It is redundant to generate the unique
	 * constraint in this case.
	 */
	public boolean isIgnoreUniqueConstraints() {
		return ignoreUniqueConstraints_;
	}
	
	
	public void setIgnoreUniqueConstraints(boolean ignore) {
		ignoreUniqueConstraints_ = ignore;
	}

	
	/**
	 * Returns null, not an empty array, when no column was added. Otherwise the CREATE TABLE
	 * statement is always element 0, followed by the variant's custom statements in their order.
	 */
	public String[]  generateTableDDL(SqlVariant variant, DdlOptions options) throws InvalidUsageException {
		
		if (columns_ == null) 
			return null;
		
        String baseDdl = generateBaseTableDDL(variant, options);
        String[] customDdl = variant.getCustomDdl(this);
        if (customDdl == null || customDdl.length == 0) {
        	return new String[] { baseDdl };
        }
        
        String[] result = new String[customDdl.length + 1];
        result[0] = baseDdl;
        for (int i = 0; i < customDdl.length; i++) {
        	result[i + 1] = customDdl[i];
        }
		return result;
	}

  private String generateBaseTableDDL(SqlVariant variant, DdlOptions options) throws InvalidUsageException {
		StringBuilder sb = new StringBuilder("CREATE TABLE ");   
		name_.addToBuffer( sb);
		sb.append('(').append("\n");
		boolean first = true;
		for (ColumnDef c: columns_) {
			if (first) 
				first =false;
			else 
				sb.append(',').append("\n");
			sb.append("  ");
			c.generateDDL(sb, variant);
		}
		
		// Primary Key Constraint
		if (primaryKey_ != null) {
			String pkConstraint = variant.generatePKConstraintDDL(intermediateTable_, primaryKey_, getColumns());
			// The variant may return null to leave out the PK clause.
			if (pkConstraint != null) {
				sb.append(',').append("\n");
				sb.append(' ').append(pkConstraint);
			}
		}
		
		//unique constraint for auto-generated columns that are not part of the PK
		for (ColumnDef c: columns_) {
			if (c.isAutoGen() && ! c.isPrimaryKey()) {
				sb.append(',').append("\n");
				sb.append("  CONSTRAINT ");
				sb.append(DefUtils.getConstraintUniqueName(c));
				sb.append(" UNIQUE (");
				sb.append(c.getName());
				sb.append(")");
			}
		}

		//additional unique constraints if any
		if (uniqueConstraints_ != null && !ignoreUniqueConstraints_) {
			int nameNum = 1;
			for (ColumnDef[] columns:uniqueConstraints_) {
				sb.append(',').append("\n");
				sb.append("  CONSTRAINT ");
				// nameNum is incremented before use, so names run TABLE_UQ2, TABLE_UQ3 and so on;
				// changing this changes every generated constraint name.
				sb.append(name_.getTableName() + "_UQ" + (++nameNum));
				sb.append(" UNIQUE (");
				appendColumnNames(sb, columns);
				sb.append(")");
			}
		}
		
		sb.append("\n").append(')');
		
		// The organization index clause has to follow the closing parenthesis.
		if(primaryKey_ != null) { // intermediate tables with a PK get the organization index clause
			if(intermediateTable_) {
		    variant.addOrganizationIndexString(sb);
			} 
		}
		
		// add platform-specific table options if needed
		variant.addTableOptions( sb, this, options);
		
		return sb.toString();
	}

	

	
	public String generateIndexDDL(SqlVariant variant, IndexDef indexDef) throws InvalidUsageException {
		String idxName = indexDef.getName();
		// Checked here so a nameless index fails before any DDL is built.
		if (idxName == null)
			throw new InvalidParameterException("Unspecified index name");
		
		String indexDDL = SqlVariant.generateCreateIndexDdl(name_, indexDef, variant);
		return indexDDL;
	}
	
	
	/**
	 * Joins names with ", "; an empty list appends nothing.
	 */
	static protected void appendColumnNames(StringBuilder sb, List<ColumnDef> columns) {
		boolean first = true;
		for (ColumnDef c:columns) {
			if (first) {
				first = false;
			} else {
				sb.append(", ");
			}
			sb.append(c.getName());
		}
	}
	
	
	static protected void appendColumnNames(StringBuilder sb, ColumnDef[] columns) {
		boolean first = true;
		for (ColumnDef c:columns) {
			if (first) {
				first = false;
			} else {
				sb.append(", ");
			}
			sb.append(c.getName());
		}
	}
	
	
}
