/*
 * Builds one SQL script that moves a database laid out by an original physical model onto the
 * table and column names of a new model, for one database type. getRenameScript runs the steps in
 * a fixed order: an optional header, then dropping every index of the original model. Tables whose
 * names or columns changed then get a numbered temporary table, either as a new copy filled from
 * the original or as the original renamed. Each temporary table is then renamed to its final name,
 * and the new model's create-index SQL comes last. Tables from the two models are paired by eName,
 * and columns within a table are paired the same way.
 */
package com.ibm.xmeta.sdk.physicalmodel.producers;

import com.ibm.xmeta.exception.ModelUpgradeDeployerUsageException;
import com.ibm.xmeta.exception.PhysicalModelCompilerException;
import com.ibm.xmeta.sdk.common.DatabaseType;
import com.ibm.xmeta.sdk.physicalmodel.PhysicalModelCompilerOptions;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalColumn;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalIndex;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalModel;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

public class SQLUpgradeRenameScriptProducer {
	private static final Logger logger_ = Logger.getLogger(SQLUpgradeRenameScriptProducer.class.getName());
	/**
	 * Prefix for temporary table names; a counter is appended to it, giving MUPGRADEDPLYT1,
	 * MUPGRADEDPLYT2 and so on.
	 */
	private static final String TEMP_TABLE_NAME = "MUPGRADEDPLYT";
	private static String NEW_LINE = "\n";
	private static String FORMAT_SPACES = "  ";
	private PhysicalModel model_;
	private PhysicalModel originalModel_;
	private DatabaseType dbType_;
	/**
	 * Holds the whole script; getRenameScript treats an empty buffer as "not built yet".
	 */
	private StringBuffer sqlBuffer_ = new StringBuffer();
	private PhysicalModelCompilerOptions options_ = null;
	/**
	 * Maps each temporary table name to the final table name it must be renamed to once all data
	 * moves are written.
	 */
	private Hashtable<String, String> renameMap_ = new Hashtable<String, String>();
	
	public SQLUpgradeRenameScriptProducer(PhysicalModel originalPhysicalModel,
			                             PhysicalModel model, DatabaseType dbType) {
		this.model_ = model;
		this.originalModel_ = originalPhysicalModel;
		this.dbType_ = dbType;
		List<DatabaseType> dbTypes = new ArrayList<DatabaseType>(1);
		dbTypes.add(dbType_);
		options_ = new PhysicalModelCompilerOptions(false, dbTypes);
	}
	
	public String getRenameScript() throws PhysicalModelCompilerException, ModelUpgradeDeployerUsageException {
		// A later call returns the same text without appending the statements again, because the
		// buffer is then non-empty.
		if (sqlBuffer_.length() == 0) {
			buildSQLStatements();
		}
		return sqlBuffer_.toString();
	}
	
	private void buildSQLStatements() throws PhysicalModelCompilerException, ModelUpgradeDeployerUsageException { 
		appendHeader();
		buildDropIndexStatements();
		// Index SQL is generated here, before buildMoveDataStatements rewrites a table's DB name
		// to its temporary name, so it refers to the final names. It is appended last, after the
		// renames have put those names in place.
		String createIndexSQL = buildCreateIndexStatements();
		buildMoveDataStatements();
		buildRenameStatements();
		sqlBuffer_.append(createIndexSQL);
	} 
	
	/*
	 * All indexes in the original model need to be dropped
	 */
	private void buildDropIndexStatements() {
		Collection<PhysicalTable> tables = originalModel_.getTables();
		for (PhysicalTable table : tables) {
			if (table.isConcreate()) {
				Collection<PhysicalIndex> indexs = table.getIndexes();
				for (PhysicalIndex index : indexs) {
					if (index.isDefinedFor(dbType_)) {
						String indexName = index.getDBName(dbType_);
						// SQL Server needs the owning table in DROP INDEX; the other dialects take
						// the index name alone.
						if (dbType_ == DatabaseType.SQLSERVER 
								|| dbType_ == DatabaseType.SQLSERVER_NLS
								|| dbType_ == DatabaseType.SQLSERVER_2008
								|| dbType_ == DatabaseType.SQLSERVER_2008_NLS) {
							String sqlStr = NEW_LINE + "drop index " + indexName + " on " + table.getDBName(dbType_) + ";";
							sqlBuffer_.append(sqlStr);
						} else
						{
							String sqlStr = NEW_LINE + "drop index " + indexName + ";";
							sqlBuffer_.append(sqlStr);				
						}
					}
				}
			}			
		}
	}
	
	private String buildCreateIndexStatements() {
		StringBuffer createIndexStringBuffer = new StringBuffer();
		for (PhysicalTable table : model_.getTables()) {
			if (table.isConcreate()) {
				Collection<PhysicalIndex> indexs = table.getIndexes();
				for (PhysicalIndex index : indexs) {
					SQLCreateScriptProducer.appendIndex(createIndexStringBuffer, table.getDBName(dbType_),index, dbType_);
				}
			}
		}
		return createIndexStringBuffer.toString();
	}
	
	private void buildMoveDataStatements() throws PhysicalModelCompilerException, ModelUpgradeDeployerUsageException {
		Collection<PhysicalTable> tables = model_.getTables();
		// Counts only tables that need a rename, so the first such table gets suffix 1 whatever
		// its position.
		int tableIndex = 1;
		for (PhysicalTable table : tables) {
			if (table.isConcreate()) {
				String tableEName = table.getEName();
				// The new table is paired with its original by eName; a table with no original
				// stops the build with an exception.
				PhysicalTable originalTable = originalModel_.getTable(tableEName);
				if (originalTable == null) {
					String errorMsg = 
						"Unexpected error -- can not find original table for eName, " + tableEName;
					throw new ModelUpgradeDeployerUsageException(errorMsg);
				}
				StringBuffer columnNames = new StringBuffer();
				StringBuffer originalColumnNames = new StringBuffer();
				Collection<PhysicalColumn> columns = table.getColumns();
				int columnIndex = 1;
				for (PhysicalColumn column : columns) {
					String columnEName = column.getEName();
					PhysicalColumn originalColumn = originalTable.getColumn(columnEName);
					if (originalColumn == null) {
						String errorMsg = 
							"Unexpected error -- can not find original column for eName, " + columnEName;
						throw new ModelUpgradeDeployerUsageException(errorMsg);
					}
					// Separators go before every column but the first, so columns A and B give
					// "A\n  ,B". The two lists are built in the new model's column order, so they
					// compare equal only when the names and the order match.
					if (columnIndex != 1) {
						columnNames.append(NEW_LINE).append(FORMAT_SPACES).append(",");
						originalColumnNames.append(NEW_LINE).append(FORMAT_SPACES).append(",");
					}
					String originalColumnName = originalColumn.getDBName(dbType_);
					String columnName = column.getDBName(dbType_);
					originalColumnNames.append(originalColumnName);
					columnNames.append(columnName);
					columnIndex++;
				}
				String targetTableName = table.getDBName(dbType_);
				String originalTableName = originalTable.getDBName(dbType_);
				// No statements are written for a table whose name and column list are both
				// unchanged.
				if (renameNeeded(originalTableName, originalColumnNames.toString(), 
						         targetTableName, columnNames.toString())) {
					String tempTableName = TEMP_TABLE_NAME + tableIndex;
					this.renameMap_.put(tempTableName, targetTableName);
					// The column list changed, so the rows are copied into a newly created table
					// rather than renamed.
					if (copyDataNeeded(originalColumnNames.toString(),
							           columnNames.toString())) {
						// This changes the DB name stored on the new model's table, so that
						// appendTableSql creates the table under the temporary name.
						table.setDBName(dbType_, tempTableName);
						sqlBuffer_.append(NEW_LINE);
						SQLCreateScriptProducer.appendTableSql(sqlBuffer_, table, dbType_, options_);
						sqlBuffer_.append(NEW_LINE).append("INSERT INTO ").append(table.getDBName(dbType_)).append(" (");
						sqlBuffer_.append(columnNames);
						sqlBuffer_.append(NEW_LINE).append(") select ");
						sqlBuffer_.append(originalColumnNames);
						sqlBuffer_.append(NEW_LINE).append(" from ").append(originalTableName).append(";");
						sqlBuffer_.append(NEW_LINE).append("DROP table ").append(originalTableName).append(";");
					} else {
						// Only the table name differs, so the original table keeps its rows and
						// just takes the temporary name.
						sqlBuffer_.append(buildRenameStatement(originalTableName, tempTableName));
					}
					tableIndex++;
				}
			}
		}
	}
	
	/**
	 * Every temporary name is distinct and each maps to one target, so the arbitrary order in
	 * which Hashtable enumerates its keys does not affect the result.
	 */
	private void buildRenameStatements() {
		Enumeration<String> keys = this.renameMap_.keys();
		while (keys.hasMoreElements()) {
			String fromName = keys.nextElement();
			String toName = this.renameMap_.get(fromName);
			String renameString = buildRenameStatement(fromName, toName);
			this.sqlBuffer_.append(renameString);
		}
	}
	
	private String buildRenameStatement(String fromName, String toName){
		String renameString = null;
		// Picks the rename syntax by dialect: a stored procedure on SQL Server, ALTER TABLE on the
		// listed Oracle types, and RENAME TABLE for every other type.
		if (dbType_ == DatabaseType.SQLSERVER 
				|| dbType_ == DatabaseType.SQLSERVER_NLS
				|| dbType_ == DatabaseType.SQLSERVER_2008
				|| dbType_ == DatabaseType.SQLSERVER_2008_NLS) {
			renameString = NEW_LINE + "EXEC sp_rename " + fromName + ", " + toName + ";";		
		} else if (dbType_ == DatabaseType.ORACLE10G_NLS
				   || dbType_ == DatabaseType.ORACLE10G
				   || dbType_ == DatabaseType.ORACLE9I) {
			renameString = NEW_LINE + "ALTER TABLE " + fromName + " RENAME TO " + toName + ";";		
		} else {	
			renameString = NEW_LINE + "RENAME TABLE " + fromName + " TO " + toName + ";";
		}			
		return renameString;
	}
	
	private void  appendHeader() {
		// Only DB2 on z/OS gets a header line; for the other types the script starts with the drop
		// statements.
		if (dbType_.isDB2onZ()) {
			this.sqlBuffer_.append(NEW_LINE).append("SET CURRENT RULES = 'STD';");
		}
	}
	
	/**
	 * Returns false only when the table name and the joined column list are both identical.
	 */
	private boolean renameNeeded(String fromTableName, String fromColumns, String toTableName, String toColumns) {
		boolean needed = true;
		if (fromTableName.equals(toTableName) && fromColumns.equals(toColumns)) {
			needed = false;
		}
		return needed;
	}
	
	/**
	 * Returns true when the joined column lists differ in any name or in their order.
	 */
	private boolean copyDataNeeded(String fromColumns, String toColumns) {
		boolean needed = true;
		if (fromColumns.equals(toColumns)) {
			needed = false;
		}
		return needed;
	}

}
