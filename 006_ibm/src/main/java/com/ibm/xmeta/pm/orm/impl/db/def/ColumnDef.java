/*
 * Describes one table column for schema generation and checking: its name, type, nullability,
 * owning table, foreign-key target, and auto-generation and primary-key flags. Setters return the
 * same object so calls can be chained. generateDDL writes the column clause using its ColumnType
 * and a SqlVariant, and isCompatible compares the column with one read from database metadata.
 */
package com.ibm.xmeta.pm.orm.impl.db.def;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class ColumnDef {
	
	public static final String DB_CONTAINER_RID_COLUMN = "container_rid"; //special column
	public static final ColumnDef CONTAINER = new ColumnDef(DB_CONTAINER_RID_COLUMN, DefFactory.getColumnTypeRID(), true);
	
	private String name_;
	private ColumnType type_;
	private boolean nullable_ = true;
	private TableDef table_;
	private ColumnDef references_;
	private boolean autoGen_ = false;
	private boolean primaryKey_ = false;
	
	/**
	 * Leaves the type null, so setType must be called before generateDDL or isCompatible, since
	 * both call into the type.
	 */
	public ColumnDef(String name) {
		this(name, null, true);
	}
	
	public ColumnDef(String name, ColumnType type, boolean nullable) {
		name_ = name;
		type_ = type;
		nullable_ = nullable;
	}
	
	public static Collection<String> getColumnNames(Collection<ColumnDef> columns) {
		Collection<String> result = new ArrayList<String>(columns.size());
		for (ColumnDef c : columns) {
			result.add(c.getName());
		}
		return result;
	}
	
	/**
	 * Unlike the collection overload, this one returns an immutable empty list for a null or empty
	 * array.
	 */
	public static Collection<String> getColumnNames(ColumnDef[] columns) {
		if (columns == null || columns.length == 0) {
			return Collections.emptyList();
		}
		Collection<String> result = new ArrayList<String>(columns.length);
		for (ColumnDef c : columns) {
			result.add(c.getName());
		}
		return result;
	}

	public String getName() {
		return name_;
	}
	
	public ColumnType getType() {
		return type_;
	}
	
	public ColumnDef setType(ColumnType type) {
		type_ = type;
		return this;
	}
	
	public boolean isNullable() {
		return nullable_;
	}
	
	public ColumnDef setNullable(boolean nullable) {
		nullable_ = nullable;
		return this;
	}
	
	public TableDef getTable() {
		return table_;
	}
	
	public ColumnDef setTable(TableDef table) {
		table_ = table;
		return this;
	}
	
	public ColumnDef getReferences() {
		return references_;
	}
	
	public ColumnDef setReferences(ColumnDef references) {
		references_ = references;
		return this;
	}
	
	public boolean isAutoGen() {
		return autoGen_;
	}
	
	public ColumnDef setAutoGen() {
		autoGen_ = true;
		return this;
	}
	
	public boolean isPrimaryKey() {
		return primaryKey_;
	}
	
	/**
	 * The table is told only if setTable was already called. setTable itself registers no primary
	 * key, so calling it afterwards leaves the table unaware.
	 */
	public ColumnDef setPrimaryKey() {
		primaryKey_ = true;
		if (table_ != null) {
			table_.setPrimaryKey(this);
		}
		return this;
	}
	
	
	public void generateDDL(StringBuilder sb, SqlVariant variant) {
		sb.append(name_);
		sb.append(' ');
		
		type_.addToBuffer(sb, variant);
		
		if (autoGen_) {
			variant.addAutogenColumnOption(sb);
		}

		if (! nullable_) {
			sb.append(" NOT NULL");
		}
		if (references_ != null) {
			sb.append(" REFERENCES ");
			references_.getTable().getName().addToBuffer(sb);
			sb.append('(');
			sb.append(references_.getName());
			sb.append(')');
		}
	}

	public boolean isCompatible(SqlVariant variant, int colType, String colTypeName, int colSize, int colDecDigits, int colRadix, int colNullable, int colCharBytesLen) {
		boolean compat = type_.isCompatible(variant, colType, colTypeName, colSize, colDecDigits, colRadix, colCharBytesLen);
		if (! compat) {
			return false;
		}
		// Expects 1 for a nullable column and 0 for a non-null one; any other value makes the
		// column incompatible.
		return (colNullable == ((nullable_) ? 1 : 0));
	}

}
