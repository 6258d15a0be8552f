/*
 * Describes the seven system tables and their column layouts for a given schema. getTableNames
 * gives their names, and getDefs builds a TableDef for each, in the same order. Within getDefs, a
 * table whose key is referenced elsewhere is built first and its key ColumnDef is kept, so later
 * tables can pass it to setReferences. This chains XMetaMTables to XMetaRegistry, and XMetaMFields
 * and XMetaMViews to XMetaMTables. addAuditColumns appends the same four not-null mod_* columns to
 * the registry, artifact, view and property tables.
 */
package com.ibm.xmeta.deploy.db;

import com.ibm.xmeta.pm.orm.impl.db.DbTableName;
import com.ibm.xmeta.pm.orm.impl.db.def.ColumnDef;
import com.ibm.xmeta.pm.orm.impl.db.def.DefFactory;
import com.ibm.xmeta.pm.orm.impl.db.def.IndexDef;
import com.ibm.xmeta.pm.orm.impl.db.def.TableDef;
import com.ibm.xmeta.sdk.common.DatabaseType;

import java.util.Arrays;
import java.util.Collections;

/**
 * SystemTablesDef keeps the definition of the physical/logical system tables.
 */
public final class SystemTablesDef {
	
	/**
	 * Default width for URIs, names, file names and lock session or client strings.
	 */
	public static final int LENGTH_STRING_DEFAULT = 255;
	
	/**
	 * Width used for class, schema, table, column, field and view name columns.
	 */
	public static final int LENGTH_DB_OBJECT_NAME = 128;
	
	public static final int LENGTH_PROCESS_ID = 127;
	
	public static final int LENGTH_VERSION_LBL = 32;
	
	public static final int LENGTH_CONTENT_TYPE = 64;

	/** Hide the constructor for utility class. */
	private SystemTablesDef() {
	}
	
	/**
	 * Gets the table names. 
	 *
	 * @param registrySchema the registry schema
	 * @return the table names
	 */
	public static DbTableName[] getTableNames(String registrySchema) {
		// The order here matches the array returned by getDefs.
		return new DbTableName[] //
		{ new DbTableName(registrySchema, "XMetaRegistry"), // 
		new DbTableName(registrySchema, "XMetaMTables"), //
		new DbTableName(registrySchema, "XMetaMFields"), //
		new DbTableName(registrySchema, "XMetaArtifact"), //
		new DbTableName(registrySchema, "XMetaMViews"), //
		new DbTableName(registrySchema, "XMetaLockInfo"), //
		new DbTableName(registrySchema, "XMetaProperties") //
		};
	}
	
	/**
	 * Gets the defs.
	 *
	 * @param dbType the db type
	 * @param schema the schema
	 * @return the defs
	 */
	public static TableDef[] getDefs(DatabaseType dbType, String schema) {
		// XMetaRegistry table definition
		TableDef tblRegistry = new TableDef(schema, "XMetaRegistry");
		ColumnDef colRegistryPk = tblRegistry.addNewColumn("tid", DefFactory.getColumnTypeInt(), false).setAutoGen();
		tblRegistry.addNewColumn("uri", //
				DefFactory.getColumnTypeAsciiString(LENGTH_STRING_DEFAULT), false).setPrimaryKey();
		tblRegistry.addNewColumn("model_name", DefFactory.getColumnTypeAsciiString(LENGTH_STRING_DEFAULT), false);
		tblRegistry.addNewColumn("prt", DefFactory.getColumnTypeLong(), true);
		// Adding the audit columns here places them between prt and tool_ver in the order the
		// columns are added.
		addAuditColumns(tblRegistry);
		tblRegistry.addNewColumn("tool_ver", DefFactory.getColumnTypeAsciiString(LENGTH_VERSION_LBL), false);
		tblRegistry.addNewColumn("status", DefFactory.getColumnTypeInt(), false);
		tblRegistry.addNewColumn("model_ver", DefFactory.getColumnTypeAsciiString(LENGTH_VERSION_LBL), false);
		tblRegistry.addNewColumn("flags", DefFactory.getColumnTypeInt(), true);
		tblRegistry.addNewColumn("xmi", DefFactory.getColumnTypeBlob(), false);
		tblRegistry.addNewColumn("dependencies", DefFactory.getColumnTypeClob(), true);
		tblRegistry.addNewColumn("repositories", DefFactory.getColumnTypeClob(), true);

		// XMetaMTables table definition
		TableDef tblClasses = new TableDef(schema, "XMetaMTables");
		// This key is referenced by super_class, by XMetaMFields.ttid and ref_type, and by
		// XMetaMViews.ttid, so it must exist before those columns are added.
		ColumnDef colClassesPk = tblClasses.addNewColumn("tid",
				DefFactory.getColumnTypeInt(), false)
				.setAutoGen().setPrimaryKey();
		tblClasses.addNewColumn("mtid", // tid from tblRegistry
				DefFactory.getColumnTypeInt(), false).setReferences(colRegistryPk);
		tblClasses.addNewColumn("class_id", DefFactory.getColumnTypeInt(), false);
		tblClasses.addNewColumn("repository_id", DefFactory.getColumnTypeRID(), true);
		tblClasses.addNewColumn("model_class", DefFactory.getColumnTypeAsciiString(LENGTH_DB_OBJECT_NAME), true);
		tblClasses.addNewColumn("class_name", DefFactory.getColumnTypeAsciiString(LENGTH_DB_OBJECT_NAME), true);
		tblClasses.addNewColumn("schema_name", DefFactory.getColumnTypeAsciiString(LENGTH_DB_OBJECT_NAME), true);
		tblClasses.addNewColumn("table_name", DefFactory.getColumnTypeAsciiString(LENGTH_DB_OBJECT_NAME), true);
		tblClasses.addNewColumn("flags", DefFactory.getColumnTypeInt(), true);
		// A nullable self-reference to another class row, so a class may have no super class.
		tblClasses.addNewColumn("super_class", //
				DefFactory.getColumnTypeInt(), true).setReferences(colClassesPk);
		tblClasses.addNewColumn("indexes", DefFactory.getColumnTypeClob(), true);
		tblClasses.addNewColumn("uqconstraints", DefFactory.getColumnTypeClob(), true);

		// XMetaMFields table definition
		TableDef tblFields = new TableDef(schema, "XMetaMFields");
		// Kept for the ref_inverse self-reference below.
		ColumnDef colFieldsPk = tblFields.addNewColumn("tid",
				DefFactory.getColumnTypeInt(), false).setAutoGen().setPrimaryKey();
		tblFields.addNewColumn("ttid", // tid from tblClasses
				DefFactory.getColumnTypeInt(), false).setReferences(colClassesPk);
		tblFields.addNewColumn("field_id", DefFactory.getColumnTypeInt(), false);
		tblFields.addNewColumn("field_name", DefFactory.getColumnTypeAsciiString(LENGTH_DB_OBJECT_NAME), false);
		tblFields.addNewColumn("column_name", DefFactory.getColumnTypeAsciiString(LENGTH_DB_OBJECT_NAME), true);
		tblFields.addNewColumn("column_type", DefFactory.getColumnTypeInt(), false);
		tblFields.addNewColumn("column_dtype", DefFactory.getColumnTypeAsciiString(LENGTH_CONTENT_TYPE), false);
		tblFields.addNewColumn("flags", DefFactory.getColumnTypeInt(), false);
		tblFields.addNewColumn("mdltype", DefFactory.getColumnTypeInt(), false);
		tblFields.addNewColumn("conversion", DefFactory.getColumnTypeInt(), false);
		tblFields.addNewColumn("mult", DefFactory.getColumnTypeInt(), false);
		tblFields.addNewColumn("ref_name", DefFactory.getColumnTypeAsciiString(LENGTH_DB_OBJECT_NAME), true);
		// ref_type points at the class row of a reference's target and ref_inverse at another
		// field row. Both are nullable, so fields without a target or an inverse leave them empty.
		tblFields.addNewColumn( //
				"ref_type", DefFactory.getColumnTypeInt(), //
				true)
				.setReferences(colClassesPk);
		tblFields.addNewColumn( //
				"ref_inverse", DefFactory.getColumnTypeInt(), //
				true)
				.setReferences(colFieldsPk);

		TableDef tblArtifacts = new TableDef(schema, "XMetaArtifact");
		// The uri, name and model_ver ColumnDefs are kept to form the composite primary key set
		// below.
		ColumnDef colArtifactsUri = //
		tblArtifacts.addNewColumn("uri", DefFactory.getColumnTypeAsciiString(LENGTH_STRING_DEFAULT), false);
		ColumnDef colArtifactsName = //
		tblArtifacts.addNewColumn("name", DefFactory.getColumnTypeAsciiString(LENGTH_STRING_DEFAULT), false);
		tblArtifacts.addNewColumn("file_name", DefFactory.getColumnTypeString(LENGTH_STRING_DEFAULT), true);
		tblArtifacts.addNewColumn("file_type", DefFactory.getColumnTypeAsciiString(LENGTH_CONTENT_TYPE), true);
		tblArtifacts.addNewColumn("content_type", DefFactory.getColumnTypeAsciiString(LENGTH_CONTENT_TYPE), true);
		addAuditColumns(tblArtifacts);
		tblArtifacts.addNewColumn("description", DefFactory.getColumnTypeString(1024), true);
		tblArtifacts.addNewColumn("content", DefFactory.getColumnTypeBlob(), false);
		tblArtifacts.addNewColumn("content_len", DefFactory.getColumnTypeLong(), false);
		tblArtifacts.addNewColumn("active", DefFactory.getColumnTypeShort(), false);
		ColumnDef colArtifactsVer = tblArtifacts.addNewColumn("model_ver", DefFactory.getColumnTypeAsciiString(LENGTH_VERSION_LBL), false);
		tblArtifacts.addNewColumn("flags", DefFactory.getColumnTypeInt(), true);
		// With key (uri, name, model_ver), the same uri and name can be stored once per model
		// version, such as one row for version 1.0 and another for 2.0.
		tblArtifacts.setPrimaryKey( //
				Arrays.asList(colArtifactsUri, colArtifactsName, colArtifactsVer));

		// XMetaMViews table definition
		TableDef tblViews = new TableDef(schema, "XMetaMViews");
		// One row per view, tied through ttid to the class row in XMetaMTables that the view
		// belongs to.
		tblViews.addNewColumn("tid", DefFactory.getColumnTypeInt(), false).setAutoGen().setPrimaryKey();
		tblViews.addNewColumn("ttid", DefFactory.getColumnTypeInt(), false).setReferences(colClassesPk);
		tblViews.addNewColumn("schema_name", DefFactory.getColumnTypeString(LENGTH_DB_OBJECT_NAME), true);
		tblViews.addNewColumn("view_name", DefFactory.getColumnTypeString(LENGTH_DB_OBJECT_NAME), false);
		tblViews.addNewColumn("aux_views", DefFactory.getColumnTypeString(LENGTH_DB_OBJECT_NAME), true);
		addAuditColumns(tblViews);
		tblViews.addNewColumn("status", DefFactory.getColumnTypeInt(), false);
		tblViews.addNewColumn("flags", DefFactory.getColumnTypeInt(), false);


		// XMetaLockInfo table - holds the lock per RID
		TableDef tblLocks = new TableDef(schema, "XMetaLockInfo");
		// NOTE: no foreign key is declared on the RID column
		tblLocks.addNewColumn("repository_id", DefFactory.getColumnTypeRID(), false).setPrimaryKey();
		// repository_id is the key, so each RID has at most one lock row.
		tblLocks.addNewColumn("locked_at", DefFactory.getColumnTypeTime(), false);
		tblLocks.addNewColumn("lock_user", DefFactory.getColumnTypeUserID(), false);
		// Kept so the session index below can name this column.
		ColumnDef colLockSession = tblLocks.addNewColumn("lock_session", DefFactory.getColumnTypeString(LENGTH_STRING_DEFAULT), false);
		tblLocks.addNewColumn("lock_client", DefFactory.getColumnTypeString(LENGTH_STRING_DEFAULT), true);
		tblLocks.addNewColumn("need_upgrade", DefFactory.getColumnTypeBit(), true);
		// Indexes lock_session so lock rows can be looked up by session.
		tblLocks.addIndex(new IndexDef("IDX_SESSION_LK", Collections.singletonList(colLockSession)));

		// XMetaProperties table definition
		TableDef tblProps = new TableDef(schema, "XMetaProperties");
		// Property keys can be up to 1024 ASCII characters and must be unique.
		tblProps.addNewColumn("pkey", DefFactory.getColumnTypeAsciiString(1024), false).setPrimaryKey();
		tblProps.addNewColumn("pval", DefFactory.getColumnTypeString(2000), true);
		addAuditColumns(tblProps);
		tblProps.addNewColumn("status", DefFactory.getColumnTypeInt(), true);
		tblProps.addNewColumn("flags", DefFactory.getColumnTypeInt(), true);

		// Referenced tables come before the tables that reference them, in the same order as
		// getTableNames.
		return new TableDef[] { tblRegistry, tblClasses, tblFields, tblArtifacts, tblViews, tblLocks, tblProps };
	}

	/**
	 * Adds the audit columns.
	 *
	 * @param t the table to add the columns to
	 */
	private static void addAuditColumns(TableDef t) {
		// Every audit column is not null, so rows in these tables must always carry the modifying
		// user, location, process and time.
		t.addNewColumn("mod_user", DefFactory.getColumnTypeUserID(), false);
		t.addNewColumn("mod_location", DefFactory.getColumnTypeString(LENGTH_STRING_DEFAULT), false);
		t.addNewColumn("mod_process", DefFactory.getColumnTypeAsciiString(LENGTH_PROCESS_ID), false);
		t.addNewColumn("mod_time", DefFactory.getColumnTypeDateTime(), false);
	}

}
