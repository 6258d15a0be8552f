package com.ibm.xmeta.sdk.physicalmodel.producers;

import com.ibm.xmeta.exception.ModelArchiveException;
import com.ibm.xmeta.exception.PhysicalModelCompilerException;
import com.ibm.xmeta.exception.UpgradePhysicalModelCompilerException;
import com.ibm.xmeta.sdk.common.DatabaseType;
import com.ibm.xmeta.sdk.common.IModelArchive;
import com.ibm.xmeta.sdk.common.InternalModelArtifactFactory;
import com.ibm.xmeta.sdk.common.ModelArtifact;
import com.ibm.xmeta.sdk.common.SQLScriptType;
import com.ibm.xmeta.sdk.physicalmodel.PhysicalModelCompilerOptions;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.ConstraintType;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalColumn;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalConstraint;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalIndex;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalModel;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalTable;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.UpgradePhysicalColumn;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.UpgradePhysicalModel;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.UpgradePhysicalTable;

import java.io.IOException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.logging.Logger;

/**
 * Produces the SQL upgrade scripts from the UpgradePhysicalModel.
 */
public class SQLUpgradeScriptProducer extends AbstractProducer {

	private static final Logger logger_ = Logger
			.getLogger(SQLUpgradeScriptProducer.class.getName());
	private static String NEW_LINE = "\n";
	private static String FORMAT_SPACES = "  ";
	private static final String LIST_SEPARATOR_ASCII_CODE = "1";
	private static final char LIST_SEPARATOR_CHAR = '\u0001';
	private PhysicalModel model_;
	private PhysicalModel original_model_;
	private UpgradePhysicalModel upgradePhysicalModel_;
	private PhysicalModelCompilerOptions options_;

	// Concrete tables of the original model, keyed by entity name. Tables not
	// handled by any upgrade step are dropped at the end.
	private Hashtable<String, String> originalTables_ = new Hashtable<String, String>();

	public SQLUpgradeScriptProducer(PhysicalModel model,
			PhysicalModel originalPhysicalModel,
			UpgradePhysicalModel upgradePhysicalModel,
			PhysicalModelCompilerOptions options) {
		this.model_ = model;
		this.original_model_ = originalPhysicalModel;
		this.upgradePhysicalModel_ = upgradePhysicalModel;
		this.options_ = options;
	}

	public void generateArtifacts(IModelArchive archive)
			throws UpgradePhysicalModelCompilerException {
		try {
			for (DatabaseType dbType : options_.getTargetDatabases()) {

				originalTables_.clear();
				Collection<PhysicalTable> tables = original_model_.getTables();
				for (PhysicalTable table : tables) {
					String eName = table.getEName();
					String tableName = table.getDBName(dbType);

					if (table.isConcreate()) {
						originalTables_.put(eName, tableName);
					}
				}

				StringBuffer sqlString = new StringBuffer();
				StringBuffer constraintString = new StringBuffer();
				appendHeader(sqlString, dbType);
				appendHeader(constraintString, dbType);
				processUpgradePhysicalModel(sqlString, constraintString, dbType);

				String upgradeString = sqlString.toString();
				while (upgradeString.endsWith(NEW_LINE)) {
					upgradeString = upgradeString.substring(0,
							upgradeString.length() - 1);
					if (upgradeString.length() == 0) {
						break;
					}
				}

				if (upgradeString.length() > 0) {
					try {
						ModelArtifact modelArtifact = InternalModelArtifactFactory
								.createSqlScript(dbType,
										SQLScriptType.UPGRADE,
										upgradeString.getBytes("UTF-8"));
						archive.addArtifact(modelArtifact);
					} catch (IOException e) {
						throw new UpgradePhysicalModelCompilerException(e);
					}
				}

				String upgradeString_constraint = constraintString.toString();
				while (upgradeString_constraint.endsWith(NEW_LINE)) {
					upgradeString_constraint = upgradeString_constraint
							.substring(0,
									upgradeString_constraint.length() - 1);
					if (upgradeString_constraint.length() == 0) {
						break;
					}
				}

				if (upgradeString_constraint.length() > 0) {
					try {
						ModelArtifact modelArtifact = InternalModelArtifactFactory
								.createSqlScript(dbType,
										SQLScriptType.CONSTRAINT_UPGRADE,
										upgradeString_constraint
												.getBytes("UTF-8"));
						archive.addArtifact(modelArtifact);
					} catch (IOException e) {
						throw new UpgradePhysicalModelCompilerException(e);
					}
				}

			}
		} catch (ModelArchiveException e) {
			throw new UpgradePhysicalModelCompilerException(e);
		}
	}

	private boolean existsDifferentColumnName(PhysicalTable newPhysicalTable,
			PhysicalTable oldPhysicalTable, DatabaseType dbType) {
		boolean result = false;

		Collection<PhysicalColumn> newColumns = newPhysicalTable.getColumns();
		for (PhysicalColumn newColumn : newColumns) {
			String eName = newColumn.getEName();

			PhysicalColumn oldColumn = oldPhysicalTable.getColumn(eName);
			if (oldColumn != null) {
				if (!newColumn.getDBName(dbType).equals(
						oldColumn.getDBName(dbType))) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Generates the SQL Upgrade script from the UpgradePhysicalModel.
	 * 
	 * @param sqlString
	 * @param constraintString
	 * @param dbType
	 * @throws UpgradePhysicalModelCompilerException
	 */
	protected void processUpgradePhysicalModel(StringBuffer sqlString,
			StringBuffer constraintString, DatabaseType dbType)
			throws UpgradePhysicalModelCompilerException {

		try {
			Collection<PhysicalTable> tables;

			// Drop all physical indexes which are defined for this database
			tables = original_model_.getTables();
			for (PhysicalTable table : tables) {
				if (!table.isConcreate()) {
					continue;
				}

				Collection<PhysicalIndex> indexs = table.getIndexes();
				for (PhysicalIndex index : indexs) {
					if (!index.isDefinedFor(dbType)) {
						continue;
					}

					// On DB2 zOS skip constraint indexes
					if (dbType.isDB2onZ() && index.isConstraintIndex()) {
						continue;
					}

					String indexName = index.getDBName(dbType);
					String tableName = table.getDBName(dbType);
					if (index.isUniqueIndexForUniqueConstraint()) {
						constraintString.append(getIndexDropString(indexName,
								tableName, dbType));
					} else {
						sqlString.append(getIndexDropString(indexName,
								tableName, dbType));
					}
				}
			}

			// re-create index
			Map<String, List<String>> tableUniqueConstrainIndexesMap = new HashMap<String, List<String>>();
			StringBuffer createIndexStringBuffer = new StringBuffer();
			tables = model_.getTables();
			for (PhysicalTable table : tables) {
				if (!table.isConcreate()) {
					continue;
				}

				Collection<PhysicalIndex> indexs = table.getIndexes();
				for (PhysicalIndex index : indexs) {

					StringBuffer tempStrBuf = new StringBuffer();
					SQLCreateScriptProducer.appendIndex(tempStrBuf,
							table.getDBName(dbType), index, dbType);

					// On DB2 zOS, UNIQUE and PRIMARY KEY constraints are
					// enforced by constraint-specific indexes.
					// --For unique constraint index, create it together with
					// constraint
					// --For non-unique constraint index, the primary constraint
					// index, separately create index after re-create table
					if (dbType.isDB2onZ() && index.isConstraintIndex()) {
						if (!index.isUniqueIndexForUniqueConstraint()) { // primary constraint index
							String createIndexStr = tempStrBuf.toString();
							String tableName = table.getDBName(dbType);
							List<String> uniqueIndexList = null;
							if (tableUniqueConstrainIndexesMap
									.containsKey(tableName)) {
								uniqueIndexList = tableUniqueConstrainIndexesMap
										.get(tableName);
							} else {
								uniqueIndexList = new ArrayList<String>();
								tableUniqueConstrainIndexesMap.put(tableName,
										uniqueIndexList);
							}
							uniqueIndexList.add(createIndexStr);
						}
					} else {
						createIndexStringBuffer.append(tempStrBuf);
					}
				}
			}

			// drop table
			List<UpgradePhysicalTable> dropTables = this.upgradePhysicalModel_
					.getDropTables();
			for (int i = 0; i < dropTables.size(); i++) {
				UpgradePhysicalTable table = dropTables.get(i);
				String eName = table.getNewName();
				PhysicalTable physicalTable = original_model_.getTable(eName);
				if (physicalTable == null) {
					String error_msg = "Can not get physical table from original physical model for "
							+ eName;
					logger_.fine(error_msg);
					throw new UpgradePhysicalModelCompilerException(error_msg);
				}

				sqlString.append(NEW_LINE
						+ "drop table"
						+ " "
						+ physicalTable
								.getDBName(dbType
										)
						+ ";");
				originalTables_.remove(eName);
			}

			// process unchange tables (tables without changes, renamed,
			// modified or deleted)
			List<UpgradePhysicalTable> unchangeTables = this.upgradePhysicalModel_
					.getUnchangeTables();
			for (int i = 0; i < unchangeTables.size(); i++) {
				UpgradePhysicalTable table = unchangeTables.get(i);
				String eName = table.getNewName();
				// First check whether this table still exists in the new
				// model
				boolean findIt = false;

				Collection<PhysicalTable> newPhysicalTables = model_.getTables();
				Iterator<PhysicalTable> newPhysicalTableIterator = newPhysicalTables
						.iterator();
				PhysicalTable newPhysicalTable = null;
				while (newPhysicalTableIterator.hasNext()) {
					newPhysicalTable = newPhysicalTableIterator.next();
					if (newPhysicalTable.getEName().equals(eName)) {
						findIt = true;
						break;
					}
				}

				if (!findIt) {
					PhysicalTable oldPhysicalTable = original_model_
							.getTable(eName);
					if (oldPhysicalTable == null) {
						String error_msg = "Can not find the table definition from original model for '"
								+ eName + "'.";
						logger_.fine(error_msg);
						throw new UpgradePhysicalModelCompilerException(
								error_msg);
					}

					sqlString.append(NEW_LINE
							+ "drop table"
							+ " "
							+ oldPhysicalTable
									.getDBName(dbType
											) + ";");

				} else {
					String newTableName = newPhysicalTable.getDBName(dbType);
					PhysicalTable oldPhysicalTable = original_model_
							.getTable(eName);
					if (oldPhysicalTable != null) {
						String oldTableName = oldPhysicalTable
								.getDBName(dbType);
						if (!newTableName.equals(oldTableName)) {
							this.upgradePhysicalModel_.addRenameTable(table);
						} else if (existsDifferentColumnName(newPhysicalTable,
								oldPhysicalTable, dbType)) {
							// move the table from unchangeTables to
							// modifyTables for alter table
							this.upgradePhysicalModel_.addModifyTable(table);
						}
					}
				}

				originalTables_.remove(eName);
			}

			// rename tables
			List<UpgradePhysicalTable> renameTables = this.upgradePhysicalModel_
					.getRenameTables();
			for (int i = 0; i < renameTables.size(); i++) {
				UpgradePhysicalTable table = renameTables.get(i);
				String newEName = table.getNewName();
				String oldEName = table.getOldName();

				PhysicalTable physicalTable_old = original_model_
						.getTable(oldEName);
				PhysicalTable physicalTable_new = model_.getTable(newEName);

				// Tables whose column names differ are processed by ALTER
				// TABLE instead of a plain rename.
				if (physicalTable_old != null && physicalTable_new != null
						&& existsDifferentColumnName(physicalTable_new,
						physicalTable_old, dbType)) {
					// move the table from renameTables to modifyTables for
					// alter table
					this.upgradePhysicalModel_.addModifyTable(table);
				} else {
					// just rename the table
					if (physicalTable_old == null
							|| physicalTable_new == null) {

						String error_msg = null;
						if (physicalTable_old == null) {
							error_msg = "Unexpected error - can not find the table definition from original model for '"
									+ oldEName + "'.";
						} else {
							error_msg = "Unexpected error - can not find the table definition from upgraded model for '"
									+ newEName + "'.";
						}

						logger_.fine(error_msg);
						throw new UpgradePhysicalModelCompilerException(
								error_msg);
					}

					if (dbType.isSQLServer()) {
						sqlString
								.append(NEW_LINE
										+ "EXEC sp_rename"
										+ " "
										+ physicalTable_old
												.getDBName(dbType)
										+ ", "
										+ physicalTable_new
												.getDBName(dbType) + ";");
					} else if (dbType.isOracle()) {
						sqlString
								.append(NEW_LINE
										+ "ALTER TABLE"
										+ " "
										+ physicalTable_old
												.getDBName(dbType)
										+ " RENAME TO"
										+ " "
										+ physicalTable_new
												.getDBName(dbType) + ";");
					} else { // for DB2
						sqlString
								.append(NEW_LINE
										+ "RENAME TABLE"
										+ " "
										+ physicalTable_old
												.getDBName(dbType)
										+ " TO"
										+ " "
										+ physicalTable_new
												.getDBName(dbType) + ";");
					}
				}

				originalTables_.remove(oldEName);
			}

			// create tables
			List<UpgradePhysicalTable> createTables = this.upgradePhysicalModel_
					.getCreateTables();
			for (int i = 0; i < createTables.size(); i++) {
				UpgradePhysicalTable table = createTables.get(i);

				String eName = table.getNewName();

				PhysicalTable physicalTable_new = model_.getTable(eName);

				if (physicalTable_new == null) {
					String error_msg = "Unexpected error - can not find the table definition from upgrade model for '"
							+ eName + "'.";
					logger_.fine(error_msg);
					throw new UpgradePhysicalModelCompilerException(error_msg);
				}

				SQLCreateScriptProducer.appendTableSql(sqlString,
						physicalTable_new, dbType, options_);

				if (dbType.isDB2onZ()) {
					String tableName = physicalTable_new.getDBName(dbType);
					if (tableUniqueConstrainIndexesMap
							.containsKey(tableName)) {
						List<String> createIndexStatements = tableUniqueConstrainIndexesMap
								.get(tableName);
						for (int m = 0; m < createIndexStatements.size(); m++) {
							String createIndexStatement = createIndexStatements
									.get(m);
							sqlString.append(createIndexStatement);
						}
					}
				}

				sqlString.append("\n");
				SQLAddConstraintScriptProducer.appendTableSql(constraintString,
						physicalTable_new, dbType, options_);

				Collection<PhysicalIndex> indexes = physicalTable_new
						.getIndexes();
				for (PhysicalIndex index : indexes) {
					if (index.isUniqueIndexForUniqueConstraint()) {
						SQLAddConstraintScriptProducer.appendIndex(
								constraintString,
								physicalTable_new.getDBName(dbType),
								index,
								dbType
								);
					}
				}
			}

			// alter tables
			List<UpgradePhysicalTable> modifyTable = this.upgradePhysicalModel_
					.getModifyTables();
			for (int i = 0; i < modifyTable.size(); i++) {
				UpgradePhysicalTable table = modifyTable.get(i);

				PhysicalTable newTable = model_.getTable(table.getNewName());
				PhysicalTable oldTable = original_model_.getTable(table
						.getOldName());

				if (newTable == null || oldTable == null) {
					String error_msg = null;
					if (newTable == null) {
						error_msg = "Unexpected error - can not find the table definition from upgrade model for '"
								+ table.getNewName() + "'.";
					}
					if (oldTable == null) {
						error_msg = "Unexpected error - can not find the table definition from upgrade model for '"
								+ table.getOldName() + "'.";
					}

					logger_.fine(error_msg);
					throw new UpgradePhysicalModelCompilerException(error_msg);
				}

				// The table is handled here, so it is not dropped at the end
				originalTables_.remove(table.getOldName());

				String alterTableSQLString = null;
				AlterTable alterTable = null;
				if (newTable.needsLargePagesize(dbType)
						&& !oldTable.needsLargePagesize(dbType)) {
					// leave alterTableSQLString null so that the table is
					// recreated
				} else {
					alterTable = this.getAlterTable(table, newTable, oldTable,
							dbType);
					alterTableSQLString = alterTable.getSQLString(dbType);
				}

				if (alterTableSQLString != null
						&& alterTableSQLString.length() > 0) {
					sqlString.append(alterTableSQLString);

					// Recreate the unique constraints if the constraints of
					// the table changed.
					if (table.isConstraintChange()) {
						appendRecreateConstraintString(constraintString,
								oldTable, newTable, dbType);
					}
				} else if (alterTable != null
						&& alterTable.isAlterTableNeeded() == false) {
					// No column changes, only the constraints may need to be
					// recreated
					if (table.isConstraintChange()) {
						appendRecreateConstraintString(constraintString,
								oldTable, newTable, dbType);
					}
				} else {
					// Recreate the table:
					// 1. create the new table under a temporary name
					// 2. copy the data from the old table into it
					// 3. drop the old table
					// 4. rename the temporary table to the physical table name
					String newTableName = newTable.getDBName(dbType);
					List<String> renameIndexList = new ArrayList<String>();

					newTable.setDBName(dbType, "PCUPDGTB");

					sqlString.append(NEW_LINE);
					SQLCreateScriptProducer.appendTableSql(sqlString,
							newTable, dbType, options_);

					if (dbType.isDB2() && !dbType.isDB2onZ()) {
						int length = sqlString.length();
						// Insert NOT LOGGED INITIALLY before the end of the
						// CREATE TABLE statement
						sqlString.insert(length - 3,
								" NOT LOGGED INITIALLY");
					}

					// On DB2 zOS, create the primary constraint indexes on the
					// temporary table under temporary names.
					if (dbType.isDB2onZ()
							&& tableUniqueConstrainIndexesMap
									.containsKey(newTableName)) {
						List<String> createIndexStatements = tableUniqueConstrainIndexesMap
								.get(newTableName);
						for (int m = 0; m < createIndexStatements.size(); m++) {
							String createIndexStatement = createIndexStatements
									.get(m);

							int startIndex = createIndexStatement
									.indexOf("INDEX ") + 6;
							int endIndex = createIndexStatement.indexOf(" ON");
							String indexName = createIndexStatement.substring(
									startIndex, endIndex);
							renameIndexList.add(indexName);

							String tempIndexName = indexName.replaceFirst("P",
									"T"); // Temp
							createIndexStatement = createIndexStatement
									.replaceFirst(indexName, tempIndexName);
							createIndexStatement = createIndexStatement
									.replaceFirst(
											newTableName,
											"PCUPDGTB");
							sqlString.append(createIndexStatement);
						}
					}

					sqlString.append(NEW_LINE).append("INSERT INTO ")
							.append(newTable.getDBName(dbType)).append(" (");

					if (!table.isIntermediateTable()) {
						sqlString.append("container_rid,");
					}

					List<UpgradePhysicalColumn> columns = table.getColumns();

					for (int j = 0; j < columns.size(); j++) {
						UpgradePhysicalColumn column = columns.get(j);
						PhysicalColumn physicalColumn = newTable
								.getColumn(column.getNewName());

						if (physicalColumn == null) {
							String error_msg = "Unexpected error - can not find the column definition from table '"
									+ table.getNewName()
									+ "' for '"
									+ column.getNewName() + "'.";
							logger_.fine(error_msg);
							throw new UpgradePhysicalModelCompilerException(
									error_msg);
						}

						if (j != 0) {
							sqlString.append(NEW_LINE + FORMAT_SPACES + ",");
						}

						sqlString.append(physicalColumn.getDBName(dbType));
					}

					sqlString.append(NEW_LINE).append(") ").append("select ");

					if (!table.isIntermediateTable()) {
						sqlString.append("container_rid,");
					}

					columns = table.getColumns();

					for (int j = 0; j < columns.size(); j++) {
						UpgradePhysicalColumn column = columns.get(j);
						PhysicalColumn physicalColumn = oldTable
								.getColumn(column.getOldName());

						if (physicalColumn != null) {
							// A single value may be converted to a list: the
							// old value is wrapped with the list separator
							// character.

							if (!column.isOneToNConversion()) {
								if (j != 0) {
									sqlString.append(NEW_LINE + FORMAT_SPACES
											+ ",");
								}

								sqlString.append(physicalColumn
										.getDBName(dbType));
							} else {
								// A Reference that has a multiplicity of One
								// converted to a multi-value reference.
								if ((column.getOldColumnType()
										.equals(column.COLUMN_TYPE_RID) && (column
										.getNewColumnType()
										.equals(column.COLUMN_TYPE_RID_MULTI_VALUE)))) {
									if (j != 0) {
										sqlString.append(NEW_LINE
												+ FORMAT_SPACES + ",");
									}

									if (dbType.isSQLServer()) {
										// From string to string
										sqlString
												.append("(CASE WHEN ")
												.append(physicalColumn
														.getDBName(dbType))
												.append(" IS NULL THEN NULL")
												.append(" ELSE ")
												.append("CHAR(")
												.append(
														SQLUpgradeScriptProducer.LIST_SEPARATOR_ASCII_CODE)
												.append(")")
												.append(" + ")
												.append(physicalColumn
														.getDBName(dbType))
												.append(" + ")
												.append("CHAR(")
												.append(
														SQLUpgradeScriptProducer.LIST_SEPARATOR_ASCII_CODE)
												.append(")")
												.append(" END)");
									} else if (dbType.isOracle()) {
										// From string to string
										sqlString
												.append("NVL2(")
												.append(physicalColumn
														.getDBName(dbType))
												.append(", ")
												.append("CHR(")
												.append(
														SQLUpgradeScriptProducer.LIST_SEPARATOR_ASCII_CODE)
												.append(")")
												.append(" || ")
												.append(physicalColumn
														.getDBName(dbType))
												.append(" || ")
												.append("CHR(")
												.append(
														SQLUpgradeScriptProducer.LIST_SEPARATOR_ASCII_CODE)
												.append("),")
												.append("NULL")
												.append(")");
									} else if (dbType.isDB2()
											&& (dbType != DatabaseType.DB2_8_ZOS)
											&& (dbType != DatabaseType.DB2_8_ZOS_NLS)) {
										// From string to LOB
										sqlString
												.append("CLOB(")
												.append(
														"CONCAT(")
												.append(
														"CONCAT(")
												.append(
														"CHR(")
												.append(
														SQLUpgradeScriptProducer.LIST_SEPARATOR_ASCII_CODE)
												.append(
														")")
												.append(
														",")
												.append(
														physicalColumn
																.getDBName(dbType))
												.append(
														")")
												.append(
														",")
												.append(
														"CHR(")
												.append(
														SQLUpgradeScriptProducer.LIST_SEPARATOR_ASCII_CODE)
												.append(
														")")
												.append("))");
									} else {
										if ((dbType != DatabaseType.DB2_8_ZOS)
												&& (dbType != DatabaseType.DB2_8_ZOS_NLS)) {
											String error_msg = "No SQL logic for upgrading One to Many Reference for DB type='"
													+ dbType.toString()
													+ "' while compiling "
													+ table.getOldName()
													+ "' for '"
													+ column.getOldName() + "'.";
											logger_.fine(error_msg);
											throw new UpgradePhysicalModelCompilerException(
													error_msg);
										}
										// From string to LOB
										sqlString
												.append("CLOB(")
												.append(
														"CONCAT(")
												.append(
														"CONCAT(")
												.append(
														"'" + SQLUpgradeScriptProducer.LIST_SEPARATOR_CHAR + "'")
												.append(
														",")
												.append(
														physicalColumn
																.getDBName(dbType))
												.append(
														")")
												.append(
														",")
												.append(
														"'" + SQLUpgradeScriptProducer.LIST_SEPARATOR_CHAR + "'")
												.append(
														")")
												.append(")");
									}
								} else {
									// from non-list column to list column
									String listSeperator = Character
											.toString(SQLUpgradeScriptProducer.LIST_SEPARATOR_CHAR);
									if (j != 0) {
										sqlString.append(NEW_LINE
												+ FORMAT_SPACES + ", ");
									}
									if (dbType.isSQLServer()) {
										sqlString
												.append("'"
														+ listSeperator
														+ "'"
														+ " + "
														+ "LTRIM(RTRIM(CAST("
														+ physicalColumn
																.getDBName(dbType)
														+ " AS VARCHAR(256)))) + '"
														+ listSeperator + "'");
									} else if (dbType.isOracle()) {
										sqlString.append("'").append(
												listSeperator).append(
												"' || TRIM(TO_CHAR(").append(
												physicalColumn
														.getDBName(dbType))
												.append(")) ").append(
												"|| '").append(listSeperator)
												.append("'");
									} else {
										// DB2 and any other database type
										sqlString.append("'").append(
												listSeperator).append(
												"' || TRIM(char(").append(
												physicalColumn
														.getDBName(dbType))
												.append(")) ").append(
												"|| '").append(listSeperator)
												.append("'");
									}
								}
							}
						} else { // no source column to copy from, use the
							// default value that's passed in
							if (column.getDefaultValue() == null) {
								String error_msg = "Unexpected error - can not find the column definition from table '"
										+ table.getOldName()
										+ "' for '"
										+ column.getOldName() + "'.";
								logger_.fine(error_msg);
								throw new UpgradePhysicalModelCompilerException(
										error_msg);
							}
							String defaultValue = column.getDefaultValue();

							PhysicalColumn newColumn = newTable
									.getColumn(column.getNewName());
							int jdbcType = newColumn.getJdbcType();

							if (j != 0) {
								sqlString.append(NEW_LINE + FORMAT_SPACES + ",");
							}

							try {
								sqlString
										.append(getDefaultValueSQLStr(jdbcType,
												defaultValue));
							} catch (UpgradePhysicalModelCompilerException e) {
								String error_msg = "No SQL logic for adding new attribute with default value, DB type='"
										+ dbType.toString()
										+ "' while compiling "
										+ table.getOldName()
										+ "' for '"
										+ column.getOldName() + "'.";
								logger_.fine(error_msg);
								throw new UpgradePhysicalModelCompilerException(
										error_msg);
							}
						}
					}

					sqlString.append(NEW_LINE + " from"
							+ " " + oldTable.getDBName(dbType) + ";");

					sqlString.append(NEW_LINE + "DROP"
							+ " table "
							+ oldTable.getDBName(dbType
									) + ";");

					// newTable still carries the temporary name here
					if (dbType.isSQLServer()) {
						sqlString
								.append(NEW_LINE
										+ "EXEC sp_rename"
										+ " "
										+ newTable.getDBName(dbType)
										+ ", "
										+ newTableName + ";");
					} else if (dbType.isOracle()) {
						sqlString
								.append(NEW_LINE
										+ "ALTER TABLE"
										+ " "
										+ newTable.getDBName(dbType)
										+ " RENAME TO"
										+ " "
										+ newTableName + ";");
					} else { // for DB2
						sqlString
								.append(NEW_LINE
										+ "RENAME"
										+ " table "
										+ newTable.getDBName(dbType)
										+ " to"
										+ " "
										+ newTableName + ";");
					}

					newTable.setDBName(dbType, newTableName);

					if (dbType.isDB2onZ()) {
						// On DB2 zOS, rename the temporary constraint indexes
						// back to their real names.
						for (int rnIdx = 0; rnIdx < renameIndexList.size(); rnIdx++) {
							String toName = renameIndexList.get(rnIdx);
							String fromName = toName.replaceFirst("P", "T"); // Temp

							sqlString.append(NEW_LINE).append("RENAME ")
									.append("index ").append(fromName).append(
											" to ").append(toName).append(";");
						}
					}

					// Recreate the constraints for the table including DB2onZ;
					// they were dropped together with the old table
					{
						SQLAddConstraintScriptProducer.appendTableSql(
								constraintString, newTable, dbType, options_
								);

						Collection<PhysicalIndex> indexes = newTable
								.getIndexes();
						for (PhysicalIndex index : indexes) {
							if (index.isDefinedFor(dbType)) {
								if (index.isConstraintIndex()
										&& index.isUniqueIndexForUniqueConstraint()) {
									SQLAddConstraintScriptProducer
											.appendIndex(constraintString,
													newTable.getDBName(dbType),
													index, dbType);
								}
							}
						}
					}
				}
			}

			// drop the original tables that were not handled above
			if (!originalTables_.isEmpty()) {
				Collection<String> tableNames = originalTables_.values();
				Iterator<String> tableIterator = tableNames.iterator();
				String tableName = null;
				while (tableIterator.hasNext()) {
					tableName = tableIterator.next();
					sqlString.append(NEW_LINE + "drop table" + " " + tableName
							+ ";");
				}
			}

			sqlString.append(NEW_LINE);
			sqlString.append(createIndexStringBuffer);

			constraintString.append(NEW_LINE);
		} catch (PhysicalModelCompilerException e) {
			throw new UpgradePhysicalModelCompilerException(e);
		}
	}

	private void appendRecreateConstraintString(StringBuffer constraintString,
			PhysicalTable oldTable, PhysicalTable newTable, DatabaseType dbType)
					throws PhysicalModelCompilerException {
		String tableName = newTable.getDBName(dbType);

		// drop the existing constraints
		Collection<PhysicalIndex> indexes = oldTable.getIndexes();
		for (PhysicalIndex index : indexes) {
			if (index.isDefinedFor(dbType)) {
				if (index.isConstraintIndex()
						&& index.isUniqueIndexForUniqueConstraint()) {
					constraintString.append(getIndexDropString(
							index.getDBName(dbType
									), tableName, dbType
									));
					constraintString.append("\n");
				}
			}
		}

		// drop the old physical unique constraints
		Collection<PhysicalConstraint> constraints = oldTable.getConstraints();
		for (PhysicalConstraint constraint : constraints) {
			if (constraint.getType() == ConstraintType.UNIQUE) {
				String constraintName = constraint.getDBName(dbType);
				constraintString.append("ALTER TABLE").append(" ").append(
						tableName).append(" DROP CONSTRAINT").append(" ")
						.append(constraintName).append(";\n");
			}
		}

		// add new constraints
		SQLAddConstraintScriptProducer.appendTableSql(constraintString,
				newTable, dbType, options_);

		indexes = newTable.getIndexes();
		for (PhysicalIndex index : indexes) {
			if (index.isDefinedFor(dbType)) {
				if (index.isConstraintIndex()
						&& index.isUniqueIndexForUniqueConstraint()) {
					SQLAddConstraintScriptProducer.appendIndex(
							constraintString, tableName, index, dbType
							);
				}
			}
		}
	}

	protected static String getDefaultValueSQLStr(int jdbcType,
			String defaultValue) throws UpgradePhysicalModelCompilerException {
		StringBuffer sqlString = new StringBuffer();

		switch (jdbcType) {
		case Types.BIT:
		case Types.TINYINT:
		case Types.BIGINT:
		case Types.NUMERIC:
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.REAL:
		case Types.DOUBLE:
			sqlString.append(defaultValue);
			break;
		case Types.VARBINARY:
		case Types.CHAR:
		case Types.VARCHAR:
			if (defaultValue.indexOf("\'") != -1) {
				defaultValue = defaultValue.replaceAll("\'", "\'\'");
			}
			sqlString.append("\'").append(defaultValue).append("\'");
			break;

		default:
			String error_msg = "No SQL logic for SQL default String for JdbcType="
					+ jdbcType;
			logger_.fine(error_msg);
			throw new UpgradePhysicalModelCompilerException(error_msg);
		}

		return sqlString.toString();
	}

	private void appendHeader(StringBuffer sqlString, DatabaseType dbType) {
		if (dbType.isDB2onZ()) {
			sqlString.append(NEW_LINE + "SET CURRENT RULES = 'STD';");
		}
	}

	/**
	 * Generate the AlterTable.
	 * 
	 * @param upgradeTable
	 * @param newTable
	 * @param oldTable
	 * @param dbType
	 * @return the column changes between the old and the new table
	 * @throws UpgradePhysicalModelCompilerException
	 */
	private AlterTable getAlterTable(UpgradePhysicalTable upgradeTable,
			PhysicalTable newTable, PhysicalTable oldTable, DatabaseType dbType)
					throws UpgradePhysicalModelCompilerException {
		AlterTable alterTable = new AlterTable();
		alterTable.setTableName(newTable.getDBName(dbType));

		// Columns are mapped by eName so that they are compared in the
		// sorted column order.
		TreeSet<PhysicalColumn> newColumns = new TreeSet<PhysicalColumn>(
				newTable.getColumns());
		TreeSet<PhysicalColumn> oldColumns = new TreeSet<PhysicalColumn>(
				oldTable.getColumns());

		// new
		HashMap<String, ColumnInfo> eNameColumnChangesMap_new = new HashMap<String, ColumnInfo>();
		for (PhysicalColumn column : newColumns) {
			String columnName = column.getDBName(dbType);
			String eName = column.getEName();

			String dataType = null;
			if (column.isRidType()) {
				dataType = dbType.getDatabaseParameters().getRIDFieldType();
			} else {
				dataType = dbType.getDatabaseParameters().getStringForDataType(
						column.getJdbcType(), column.getLength());
			}

			ColumnInfo columnInfo = new ColumnInfo();
			columnInfo.setName(columnName);
			columnInfo.setType(dataType);
			columnInfo.setJdbcType(column.getJdbcType());
			columnInfo.setIsRequired(column.isRequired());

			eNameColumnChangesMap_new.put(eName, columnInfo);
		}

		// old
		HashMap<String, ColumnInfo> eNameColumnChangesMap_old = new HashMap<String, ColumnInfo>();
		for (PhysicalColumn column : oldColumns) {
			String columnName = column.getDBName(dbType);
			String eName = column.getEName();

			String dataType = null;
			if (column.isRidType()) {
				dataType = dbType.getDatabaseParameters().getRIDFieldType();
			} else {
				dataType = dbType.getDatabaseParameters().getStringForDataType(
						column.getJdbcType(), column.getLength());
			}

			ColumnInfo columnInfo = new ColumnInfo();
			columnInfo.setName(columnName);
			columnInfo.setType(dataType);
			columnInfo.setJdbcType(column.getJdbcType());
			columnInfo.setIsRequired(column.isRequired());

			eNameColumnChangesMap_old.put(eName, columnInfo);
		}

		// compare
		List<UpgradePhysicalColumn> columns = upgradeTable.getColumns();

		for (int j = 0; j < columns.size(); j++) {
			UpgradePhysicalColumn column = columns.get(j);
			String newEName = column.getNewName();
			String oldEName = column.getOldName();
			ColumnInfo newColumnInfo = eNameColumnChangesMap_new.get(newEName);
			ColumnInfo oldColumnInfo = eNameColumnChangesMap_old.get(oldEName);

			if (oldColumnInfo == null) {
				// A column that is not in the old table is added with its
				// default value
				ColumnChanges ccs = new ColumnChanges();
				int jdbcType = newColumnInfo.getJdbcType();
				String defaultSQLValue = column.getDefaultValue() == null ? null
						: getDefaultValueSQLStr(jdbcType, column.getDefaultValue());
				ccs.setDefaultValue(defaultSQLValue);
				ccs.setNewColumnInfo(newColumnInfo);
				alterTable.addAddedColumn(ccs);
			} else {
				// rename
				if (!newColumnInfo.getName().equalsIgnoreCase(
						oldColumnInfo.getName())) {
					ColumnChanges ccs = new ColumnChanges();
					ccs.setDefaultValue(column.getDefaultValue());
					ccs.setOldColumnInfo(oldColumnInfo);
					ccs.setNewColumnInfo(newColumnInfo);
					alterTable.addRenamedColumn(ccs);
				}

				// one-to-many
				if (column.isOneToNConversion()) {
					ColumnChanges ccs = new ColumnChanges();
					ccs.setOldColumnInfo(oldColumnInfo);
					ccs.setNewColumnInfo(newColumnInfo);

					if ((column.getOldColumnType().equals(column.COLUMN_TYPE_RID) && (column
							.getNewColumnType().equals(column.COLUMN_TYPE_RID_MULTI_VALUE)))) {
						ccs.setOneToNConvertType(ColumnChanges.REFERENCE_ONE_TO_CONVERT);
					} else {
						ccs
						.setOneToNConvertType(ColumnChanges.ATTRIBUTE_ONE_TO_CONVERT);
					}

					alterTable.addOneToNColumn(ccs);
				}

				// modify type (attribute type change)
				if (!newColumnInfo.geType().equals(oldColumnInfo.geType())
						|| newColumnInfo.getIsRequired() != oldColumnInfo
						.getIsRequired()) {
					ColumnChanges ccs = new ColumnChanges();
					ccs.setDefaultValue(column.getDefaultValue());
					ccs.setOldColumnInfo(oldColumnInfo);
					ccs.setNewColumnInfo(newColumnInfo);
					alterTable.addChangedTypeColumn(ccs);
				}
			}

			eNameColumnChangesMap_new.remove(newEName);
			eNameColumnChangesMap_old.remove(oldEName);
		}

		// addedColumns
		Collection<ColumnInfo> newCs = eNameColumnChangesMap_new.values();
		Iterator<ColumnInfo> newCsIterator = newCs.iterator();
		while (newCsIterator.hasNext()) {
			ColumnInfo newInfo = newCsIterator.next();

			ColumnChanges ccs = new ColumnChanges();
			ccs.setNewColumnInfo(newInfo);
			if (!newInfo.getName().equals("container_rid")) {
				alterTable.addAddedColumn(ccs);
			}
		}

		// droppedColumns
		Collection<ColumnInfo> oldCs = eNameColumnChangesMap_old.values();
		Iterator<ColumnInfo> oldCsIterator = oldCs.iterator();
		while (oldCsIterator.hasNext()) {
			ColumnInfo oldInfo = oldCsIterator.next();

			ColumnChanges ccs = new ColumnChanges();
			ccs.setOldColumnInfo(oldInfo);
			if (!oldInfo.getName().equals("container_rid")) {
				alterTable.addDroppedColumn(ccs);
			}
		}

		return alterTable;
	}

	// To keep column information required in managing column changes
	class ColumnInfo {
		private String name_ = null;
		private String type_ = null;
		private int jdbcType_ = -9999;
		private boolean isRequired_ = false;

		String getName() {
			return name_;
		}

		void setName(String name) {
			name_ = name;
		}

		int getJdbcType() {
			return jdbcType_;
		}

		void setJdbcType(int jdbcType) {
			jdbcType_ = jdbcType;
		}

		void setType(String type) {
			type_ = type;
		}

		String geType() {
			return type_;
		}

		void setIsRequired(boolean required) {
			isRequired_ = required;
		}

		boolean getIsRequired() {
			return isRequired_;
		}
	}

	// To keep attribute change information required in Alter Table
	class ColumnChanges {
		static final int REFERENCE_ONE_TO_CONVERT = 1000; // RID -> RID list
		static final int ATTRIBUTE_ONE_TO_CONVERT = 1010; // string -> string list

		private ColumnInfo oldColumnInfo_ = null;
		private ColumnInfo newColumnInfo_ = null;
		private String defaultValue_ = null;
		private int oneToNConvertType_ = ColumnChanges.ATTRIBUTE_ONE_TO_CONVERT;

		String getDefaultValue() {
			return defaultValue_;
		}

		void setDefaultValue(String defaultValue) {
			defaultValue_ = defaultValue;
		}

		int getOneToNConvertType() {
			return oneToNConvertType_;
		}

		void setOneToNConvertType(int type) {
			oneToNConvertType_ = type;
		}

		void setNewColumnInfo(ColumnInfo newColumnInfo) {
			newColumnInfo_ = newColumnInfo;
		}

		ColumnInfo getNewColumnInfo() {
			return newColumnInfo_;
		}

		void setOldColumnInfo(ColumnInfo oldColumnInfo) {
			oldColumnInfo_ = oldColumnInfo;
		}

		ColumnInfo getOldColumnInfo() {
			return oldColumnInfo_;
		}

		boolean isCompatibleChaneg(DatabaseType dbType) {
			String oldType = getDBTypeName(oldColumnInfo_.geType());
			String newType = getDBTypeName(newColumnInfo_.geType());
			return dbType.getDatabaseParameters().isCompatibleDataType(oldType,
					newType);
		}

		private String getDBTypeName(String typeName) {
			int index = typeName.indexOf('(');
			if (index == -1) {
				return typeName;
			}
			return typeName.substring(0, index);
		}
	}

	// To keep table change information required in Alter Table
	class AlterTable {
		private String tableName_ = null;
		private List<ColumnChanges> addedColumns_ = new ArrayList<ColumnChanges>();
		private List<ColumnChanges> droppedColumns_ = new ArrayList<ColumnChanges>();
		private List<ColumnChanges> renamedColumns_ = new ArrayList<ColumnChanges>();
		private List<ColumnChanges> changedTypeColumns_ = new ArrayList<ColumnChanges>();
		private List<ColumnChanges> oneToNColumns_ = new ArrayList<ColumnChanges>();

		// On DB2, altering a column from the key type to the mapped type does
		// not require a REORG TABLE.
		private HashMap<String, String> db2ModifyColumnReorgTableNOT_ = new HashMap<String, String>();

		AlterTable() {
			init();
		}

		private void init() {
			db2ModifyColumnReorgTableNOT_.put("VARCHAR", "VARCHAR");
			db2ModifyColumnReorgTableNOT_.put("VARGRAPHIC", "VARGRAPHIC");
		}

		void setTableName(String tableName) {
			tableName_ = tableName;
		}

		void addAddedColumn(ColumnChanges columnChanges) {
			addedColumns_.add(columnChanges);
		}

		void addDroppedColumn(ColumnChanges columnChanges) {
			droppedColumns_.add(columnChanges);
		}

		void addRenamedColumn(ColumnChanges columnChanges) {
			renamedColumns_.add(columnChanges);
		}

		void addChangedTypeColumn(ColumnChanges columnChanges) {
			changedTypeColumns_.add(columnChanges);
		}

		void addOneToNColumn(ColumnChanges columnChanges) {
			oneToNColumns_.add(columnChanges);
		}

		boolean isAlterTableNeeded() {
			return (((addedColumns_.size() != 0)
					|| (droppedColumns_.size() != 0)
					|| (renamedColumns_.size() != 0)
					|| (changedTypeColumns_.size() != 0)) || (oneToNColumns_
					.size() != 0));
		}

		boolean isAlterTableNeededBesidesRename() {
			return (((addedColumns_.size() != 0)
					|| (droppedColumns_.size() != 0) || (changedTypeColumns_
					.size() != 0)) || (oneToNColumns_.size() != 0));
		}

		String getSQLString(DatabaseType dbType)
				throws UpgradePhysicalModelCompilerException {
			StringBuffer retStrBuffer = new StringBuffer();

			if (isAlterTableNeeded()) {
				for (int i = 0; i < changedTypeColumns_.size(); i++) {
					ColumnChanges cc = changedTypeColumns_.get(i);
					if (!cc.isCompatibleChaneg(dbType)) {
						return retStrBuffer.toString(); // empty string -> table recreation
					}
				}

				// For db2zos table recreation (constraints should be dropped)
				if (droppedColumns_.size() > 0 && dbType.isDB2onZ()){
					return retStrBuffer.toString(); // empty string -> table
					// recreation
				}

				// For DB2 table recreation on renamed columns
				if (renamedColumns_.size() > 0 && dbType.isDB2()){
					return retStrBuffer.toString(); // empty string -> table
					// recreation
				}

				if (dbType.isSQLServer()) {
					for (int i = 0; i < renamedColumns_.size(); i++) {
						ColumnChanges cc = renamedColumns_.get(i);

						// EXEC sp_rename 'TABLE.OLD_COLUMN', 'NEW_COLUMN',
						// 'COLUMN';
						// Old column name
						retStrBuffer.append(NEW_LINE).append("EXEC sp_rename")
						.append(" ");
						retStrBuffer.append("'").append(tableName_).append(
								".");
						ColumnInfo columnInf_old = cc.getOldColumnInfo();
						retStrBuffer.append(columnInf_old.getName());
						retStrBuffer.append("'").append(",").append(" ");
						// New column name
						retStrBuffer.append("'");
						ColumnInfo columnInf_new = cc.getNewColumnInfo();
						retStrBuffer.append(columnInf_new.getName());
						retStrBuffer.append("'").append(",");
						retStrBuffer.append(" ");
						retStrBuffer.append("'COLUMN'").append(";");
					}

					for (int i = 0; i < addedColumns_.size(); i++) {
						ColumnChanges cc = addedColumns_.get(i);

						if (i == 0) {
							retStrBuffer.append(NEW_LINE).append(
							"ALTER TABLE ").append(tableName_)
							.append(" ").append("ADD ");
						}

						ColumnInfo columnInf = cc.getNewColumnInfo();

						retStrBuffer.append(NEW_LINE)
						.append(FORMAT_SPACES);

						if (i != 0) {
							retStrBuffer.append(", ");
						}

						retStrBuffer.append(columnInf.getName()).append(" ")
						.append(columnInf.geType());

						if (cc.getDefaultValue() != null) {
							retStrBuffer.append(" ").append("DEFAULT ")
							.append(cc.getDefaultValue()).append(" ")
							.append("WITH VALUES");
						}

						if (columnInf.getIsRequired()) {
							retStrBuffer.append(" ").append("NOT NULL");
						}

						if (i == (addedColumns_.size() - 1)) {
							retStrBuffer.append(";");
						}
					}

					for (int i = 0; i < droppedColumns_.size(); i++) {
						ColumnChanges cc = droppedColumns_.get(i);

						if (i == 0) {
							retStrBuffer.append(NEW_LINE).append(
							"ALTER TABLE ").append(tableName_)
							.append(" ").append("DROP COLUMN ");
						}

						ColumnInfo columnInf = cc.getOldColumnInfo();

						retStrBuffer.append(NEW_LINE)
						.append(FORMAT_SPACES);

						if (i != 0) {
							retStrBuffer.append(", ");
						}

						retStrBuffer.append(columnInf.getName());

						if (i == (droppedColumns_.size() - 1)) {
							retStrBuffer.append(";");
						}
					}

					for (int i = 0; i < changedTypeColumns_.size(); i++) {
						ColumnChanges cc = changedTypeColumns_.get(i);

						retStrBuffer.append(NEW_LINE).append("ALTER TABLE")
						.append(" ").append(tableName_);

						retStrBuffer.append(NEW_LINE)
						.append(FORMAT_SPACES)
						.append("ALTER COLUMN ");

						ColumnInfo columnInfo = cc.getNewColumnInfo();
						retStrBuffer.append(columnInfo.getName()).append(" ")
						.append(columnInfo.geType());

						if (columnInfo.getIsRequired()) {
							retStrBuffer.append(" ").append("NOT NULL");
						}

						retStrBuffer.append(";");
					}

					for (int i = 0; i < oneToNColumns_.size(); i++) {
						ColumnChanges cc = oneToNColumns_.get(i);

						ColumnInfo columnInfo = cc.getNewColumnInfo();
						String columnName = columnInfo.getName();
						if (cc.getOneToNConvertType() == ColumnChanges.REFERENCE_ONE_TO_CONVERT) {
							retStrBuffer.append(NEW_LINE).append("UPDATE")
							.append(" ").append(tableName_).append(
							" ").append("SET")
							.append(" ").append(columnName)
							.append(" = ").append(
							"(CASE WHEN ")
							.append(columnName).append(
							" IS NULL THEN NULL")
							.append(" ").append(
							"ELSE ").append(
							"CHAR(").append(
									SQLUpgradeScriptProducer.LIST_SEPARATOR_ASCII_CODE)
									.append(") + ").append(
									"cast(").append(
											columnName).append(
													" as varchar(64)) + ").append(
															"CHAR(").append(
																	SQLUpgradeScriptProducer.LIST_SEPARATOR_ASCII_CODE)
																	.append(") END);");
						} else { // From string to string
							retStrBuffer
							.append(NEW_LINE)
							.append("UPDATE")
							.append(" ")
							.append(tableName_)
							.append(
							" ")
							.append(
							"SET")
							.append(
							" ")
							.append(
							columnName)
							.append(
							" = ")
							.append(
							"(CASE WHEN ")
							.append(
							columnName)
							.append(
							" IS NULL THEN NULL")
							.append(
							" ")
							.append(
							"ELSE ")
							.append(
							"CHAR(")
							.append(
									SQLUpgradeScriptProducer.LIST_SEPARATOR_ASCII_CODE)
									.append(
									") + ")
									.append(
									"LTRIM(RTRIM(CAST(")
									.append(
											columnName)
											.append(
											" AS VARCHAR(255)))) + ")
											.append(
											"CHAR(")
											.append(
													SQLUpgradeScriptProducer.LIST_SEPARATOR_ASCII_CODE)
													.append(
													") END);");
						}
					}

					retStrBuffer.append(NEW_LINE);
				} else if (dbType.isOracle()) {
					for (int i = 0; i < renamedColumns_.size(); i++) {
						ColumnChanges cc = renamedColumns_.get(i);

						// alter table new_table rename column old_column_name to
						// new_column_name;
						retStrBuffer.append(NEW_LINE).append("ALTER TABLE")
						.append(" ").append(tableName_).append(
						" rename column ");
						ColumnInfo columnInfo_old = cc.getOldColumnInfo();
						retStrBuffer.append(columnInfo_old.getName());
						retStrBuffer.append(" to ");
						ColumnInfo columnInfo_new = cc.getNewColumnInfo();
						retStrBuffer.append(columnInfo_new.getName());
						retStrBuffer.append("; ");
					}

					if (isAlterTableNeededBesidesRename()) {
						retStrBuffer.append(NEW_LINE).append("ALTER TABLE")
						.append(" ").append(tableName_);

						for (int i = 0; i < addedColumns_.size(); i++) {
							ColumnChanges cc = addedColumns_.get(i);

							if (i == 0) {
								retStrBuffer.append(NEW_LINE).append("ADD (");
							}

							ColumnInfo columnInf = cc.getNewColumnInfo();

							retStrBuffer.append(NEW_LINE)
							.append(FORMAT_SPACES);

							if (i != 0) {
								retStrBuffer.append(", ");
							}

							retStrBuffer.append(columnInf.getName()).append(" ")
							.append(columnInf.geType());

							if (cc.getDefaultValue() != null) {
								retStrBuffer.append(" ").append("DEFAULT ")
								.append(cc.getDefaultValue());
							}

							if (columnInf.getIsRequired()) {
								retStrBuffer.append(" ").append("NOT NULL");
							}

							if (i == (addedColumns_.size() - 1)) {
								retStrBuffer.append(")");
							}
						}

						for (int i = 0; i < droppedColumns_.size(); i++) {
							ColumnChanges cc = droppedColumns_.get(i);

							if (i == 0) {
								retStrBuffer.append(NEW_LINE).append("DROP (");
							}

							ColumnInfo columnInfo = cc.getOldColumnInfo();

							if (i != 0) {
								retStrBuffer.append(", ");
							}

							retStrBuffer.append(NEW_LINE)
							.append(FORMAT_SPACES)
							.append(columnInfo.getName());

							if (i == (droppedColumns_.size() - 1)) {
								retStrBuffer.append(")");
							}
						}

						for (int i = 0; i < changedTypeColumns_.size(); i++) {
							ColumnChanges cc = changedTypeColumns_.get(i);

							if (i == 0) {
								retStrBuffer.append(NEW_LINE).append("MODIFY (");
							}

							ColumnInfo columnInfo = cc.getNewColumnInfo();

							if (i != 0) {
								retStrBuffer.append(", ");
							}

							retStrBuffer.append(NEW_LINE)
							.append(columnInfo.getName()).append(" ")
							.append(columnInfo.geType());

							if (columnInfo.getIsRequired()) {
								retStrBuffer.append(" ").append("NOT NULL");
							}

							if (i == (changedTypeColumns_.size() - 1)) {
								retStrBuffer.append(")");
							}
						}
						retStrBuffer.append(";");

						for (int i = 0; i < oneToNColumns_.size(); i++) {
							ColumnChanges cc = oneToNColumns_.get(i);

							ColumnInfo columnInfo = cc.getNewColumnInfo();
							String columnName = columnInfo.getName();
							if (cc.getOneToNConvertType() == ColumnChanges.REFERENCE_ONE_TO_CONVERT) {
								// From string to string
								retStrBuffer
								.append(NEW_LINE)
								.append("UPDATE")
								.append(" ")
								.append(tableName_)
								.append(
								" ")
								.append(
								"SET")
								.append(
								" ")
								.append(
								columnName)
								.append(
								" = ")
								.append(
								"NVL2(")
								.append(
								columnName)
								.append(
								", ")
								.append(
								"CHR(")
								.append(
										SQLUpgradeScriptProducer.LIST_SEPARATOR_ASCII_CODE)
										.append(
										") || ")
										.append(
												columnName)
												.append(
												" || ")
												.append(
												"CHR(")
												.append(
														SQLUpgradeScriptProducer.LIST_SEPARATOR_ASCII_CODE)
														.append(
														"),NULL);");
							} else { // From string to string
								retStrBuffer
								.append(NEW_LINE)
								.append("UPDATE")
								.append(" ")
								.append(tableName_)
								.append(
								" ")
								.append(
								"SET")
								.append(
								" ")
								.append(
								columnName)
								.append(
								" = ")
								.append(
								"CHR(")
								.append(
								SQLUpgradeScriptProducer.LIST_SEPARATOR_ASCII_CODE)
								.append(
								") || ")
								.append(
								"TRIM(TO_CHAR(")
								.append(
										columnName)
										.append(
										")) || ")
										.append(
										"CHR(")
										.append(
												SQLUpgradeScriptProducer.LIST_SEPARATOR_ASCII_CODE)
												.append(
												");");
							}
						}
					}

					retStrBuffer.append(NEW_LINE);
				} else if (dbType.isDB2()) {
					boolean db2_reorgtable_needed = false;

					retStrBuffer.append(NEW_LINE).append("ALTER").append(" ")
					.append("TABLE").append(" ").append(tableName_);

					for (int i = 0; i < addedColumns_.size(); i++) {
						ColumnChanges cc = addedColumns_.get(i);

						retStrBuffer.append(NEW_LINE)
						.append(FORMAT_SPACES).append("ADD").append(
						" ");

						ColumnInfo columnInfo = cc.getNewColumnInfo();
						retStrBuffer.append(columnInfo.getName()).append(" ")
						.append(columnInfo.geType());

						if (cc.getDefaultValue() != null) {
							retStrBuffer.append(" ").append("DEFAULT ")
							.append(cc.getDefaultValue());
						}

						if (columnInfo.getIsRequired()) {
							retStrBuffer.append(" ").append("NOT NULL");
						}
					}

					for (int i = 0; i < droppedColumns_.size(); i++) {
						db2_reorgtable_needed = true;

						ColumnChanges cc = droppedColumns_.get(i);
						retStrBuffer.append(NEW_LINE)
						.append(FORMAT_SPACES).append("DROP").append(
						" ");
						ColumnInfo columnInfo = cc.getOldColumnInfo();
						retStrBuffer.append(columnInfo.getName());
					}

					for (int i = 0; i < changedTypeColumns_.size(); i++) {
						ColumnChanges cc = changedTypeColumns_.get(i);

						retStrBuffer.append(NEW_LINE)
						.append(FORMAT_SPACES).append(
						"ALTER COLUMN").append(
						" ");

						// ALTER COLUMN user_name SET DATA TYPE VARCHAR(20)
						ColumnInfo columnInfo = cc.getNewColumnInfo();
						retStrBuffer.append(columnInfo.getName()).append(" ")
						.append(
								"SET DATA TYPE "
										+ columnInfo.geType());

						if (columnInfo.getIsRequired()) {
							retStrBuffer.append(" ").append("NOT NULL");
						}

						if (!db2_reorgtable_needed && !dbType.isDB2onZ()) {
							// Compare the type names without the length,
							// e.g. "VARCHAR" of "VARCHAR(n)"
							String newType = columnInfo.geType();

							int stopIndex = newType.indexOf('(');
							if (stopIndex != -1) {
								newType = newType.substring(0, stopIndex);
							}

							// From oldColumnInfo
							ColumnInfo oldColumnInfo = cc.getOldColumnInfo();
							String oldType = oldColumnInfo.geType();

							stopIndex = oldType.indexOf('(');
							if (stopIndex != -1) {
								oldType = oldType.substring(0, stopIndex);
							}

							if (!db2ModifyColumnReorgTableNOT_
									.containsKey(oldType)) {
								db2_reorgtable_needed = true;
							} else {
								String toColumn = db2ModifyColumnReorgTableNOT_
								.get(oldType);
								if (!toColumn.equals(newType)) {
									db2_reorgtable_needed = true;
								}
							}
						}
					}
					retStrBuffer.append(";");

					for (int i = 0; i < oneToNColumns_.size(); i++) {
						ColumnChanges cc = oneToNColumns_.get(i);

						ColumnInfo columnInfo = cc.getNewColumnInfo();
						String columnName = columnInfo.getName();

						if (cc.getOneToNConvertType() == ColumnChanges.REFERENCE_ONE_TO_CONVERT) {
							// From string to LOB
							if ((dbType != DatabaseType.DB2_8_ZOS)
									&& (dbType != DatabaseType.DB2_8_ZOS_NLS)) {
								retStrBuffer
								.append(NEW_LINE)
								.append("UPDATE")
								.append(" ")
								.append(tableName_)
								.append(
								" ")
								.append(
								"SET")
								.append(
								" ")
								.append(
								columnName)
								.append(
								" = ")
								.append(
								"CLOB(")
								.append(
								"CONCAT(")
								.append(
								"CONCAT(")
								.append(
								"CHR(")
								.append(
										SQLUpgradeScriptProducer.LIST_SEPARATOR_ASCII_CODE)
										.append(")")
										.append(",")
										.append(
										columnName)
										.append(
										"), ")
										.append(
												"CHR(")
												.append(
														SQLUpgradeScriptProducer.LIST_SEPARATOR_ASCII_CODE)
														.append(
														")));");
							} else {
								retStrBuffer.append(NEW_LINE).append("UPDATE")
								.append(" ").append(tableName_).append(
								" ").append("SET").append(
								" ").append(columnName)
								.append(" = ").append(
								"CLOB(").append(
								"CONCAT(").append(
								"CONCAT(").append(
										SQLUpgradeScriptProducer.LIST_SEPARATOR_ASCII_CODE)
										.append(",")
										.append(columnName)
										.append("),").append(
												SQLUpgradeScriptProducer.LIST_SEPARATOR_ASCII_CODE)
												.append("));");
							}
						} else { // From string to string
							retStrBuffer
							.append(NEW_LINE)
							.append("UPDATE")
							.append(" ")
							.append(tableName_)
							.append(
							" ")
							.append(
							"SET")
							.append(
							" ")
							.append(
							columnName)
							.append(
							" = ")
							.append(
							"(CHR(")
							.append(
							SQLUpgradeScriptProducer.LIST_SEPARATOR_ASCII_CODE)
							.append(
							") ")
							.append(
							"|| ")
							.append(
							"TRIM(CHAR(")
							.append(
									columnName)
									.append(
									")) || ")
									.append(
									"CHR(")
									.append(
											SQLUpgradeScriptProducer.LIST_SEPARATOR_ASCII_CODE)
											.append(
											"));");
						}
					}

					retStrBuffer.append(NEW_LINE);

					if (db2_reorgtable_needed) {
						retStrBuffer.append("call sysproc.admin_cmd ( 'REORG"
								+ " " + "table" + " " + this.tableName_
								+ "');").append(NEW_LINE);
					}
				} else {
					String error_msg = "No SQL logic for upgrading on "
							+ dbType.toString();
					logger_.fine(error_msg);
					throw new UpgradePhysicalModelCompilerException(error_msg);
				}
			}

			return retStrBuffer.toString();
		}
	}

	private String getIndexDropString(String indexName, String tableName,
			DatabaseType dbType) {
		StringBuffer retString = new StringBuffer();

		if (dbType.isSQLServer()) {
			retString.append(NEW_LINE).append("drop index").append(" ").append(
					indexName).append(" ").append("on").append(
							" ").append(tableName).append(";");
		} else {
			retString.append(NEW_LINE).append("drop index").append(" ").append(
					indexName).append(";");
		}

		return retString.toString();
	}
}
