/*
 * Joins the table-schema and JDBC options with the directory option, adding none.
 */
package com.ibm.xmeta.admin.option;

public interface DiagnosticUtilityOptions extends TableSchemaOptions, DirectoryOptions {
	//tag class
}
