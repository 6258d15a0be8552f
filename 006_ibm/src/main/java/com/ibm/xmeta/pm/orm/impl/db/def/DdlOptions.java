package com.ibm.xmeta.pm.orm.impl.db.def;

/**
 * Plain holder for the schema and tablespace names used when generating DDL. Every value is null
 * until its setter is called, and no setter checks or trims its input.
 */
public class DdlOptions {

	/***********************************************************
		PRIVATE DATA
	 ***********************************************************/

	/**
	 * Name of the schema to use for tables, indexes and stored procedures.
	 */
	private String schemaTables_;

	
	/**
	 * Name of the schema to use for views.
	 */
	private String schemaViews_;


	// Tablespaces
	private String tablespaceTableRegular_;
	/**
	 * The regular, medium and large table tablespaces are kept separately so callers can place
	 * tables by their own choice. This class does not decide which one a table uses.
	 */
	private String tablespaceTableMedium_;
	private String tablespaceTableLarge_;
	private String tablespaceIndex_;
	private String tablespaceLobs_;


	
	/***********************************************************
		PUBLIC METHODS
	 ***********************************************************/

	/**
	 * @return String Name of the schema for tables
	 */
	public String getSchemaTables()
	{
		return schemaTables_;
	}

	/**
	 * @param schemaTables Name of the schema for tables
	 */
	public void setSchemaTables(String schemaTables)
	{
		schemaTables_ = schemaTables;
	}

	/**
	 * @return String Name of the schema for views
	 */
	public String getSchemaViews()
	{
		return schemaViews_;
	}

	/**
	 * @param schemaViews Name of the schema for views
	 */
	public void setSchemaViews(String schemaViews)
	{
		schemaViews_ = schemaViews;
	}

	/**
	 * Tablespace accessors store and return the given string unchanged, including null.
	 */
	public String getTablespaceTableRegular() {
		return tablespaceTableRegular_;
	}

	public void setTablespaceTableRegular(String tablespaceTable) {
		tablespaceTableRegular_ = tablespaceTable;
	}

	
	public String getTablespaceTableMedium() {
		return tablespaceTableMedium_;
	}

	public void setTablespaceTableMedium(String tablespaceTable) {
		tablespaceTableMedium_ = tablespaceTable;
	}

	
	public String getTablespaceTableLarge() {
		return tablespaceTableLarge_;
	}

	public void setTablespaceTableLarge(String tablespaceTable) {
		tablespaceTableLarge_ = tablespaceTable;
	}

	
	public String getTablespaceIndex() {
		return tablespaceIndex_;
	}

	public void setTablespaceIndex(String tablespaceIndex) {
		tablespaceIndex_ = tablespaceIndex;
	}

	
	public String getTablespaceLobs() {
		return tablespaceLobs_;
	}

	public void setTablespaceLobs(String tablespaceLobs) {
		tablespaceLobs_ = tablespaceLobs;
	}


}
