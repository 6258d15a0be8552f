package com.ibm.xmeta.dto;

/**
 * One SQL view to create: its name, the XMQL query it is built from and an optional column list.
 */
public class ViewQueryArtifact {

	private String viewName;
	private String query;
	private String columns;

	public ViewQueryArtifact() {
	}

	public ViewQueryArtifact(String viewName, String query, String columns) {
		this.viewName = viewName;
		this.query = query;
		this.columns = columns;
	}

	public String getQuery() {
		return query;
	}

	public String getColumns() {
		return columns;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public void setColumns(String columns) {
		this.columns = columns;
	}
}
