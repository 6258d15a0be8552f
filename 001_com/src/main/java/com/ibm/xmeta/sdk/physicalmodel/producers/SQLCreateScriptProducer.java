package com.ibm.xmeta.sdk.physicalmodel.producers;

import com.ibm.xmeta.exception.ModelArchiveException;
import com.ibm.xmeta.exception.PhysicalModelCompilerException;
import com.ibm.xmeta.exception.PhysicalModelCompilerIndexDB2ZOSException;
import com.ibm.xmeta.exception.PhysicalModelCompilerMissingRequiredOptionException;
import com.ibm.xmeta.exception.PhysicalModelCompilerUniqueKeyDB2ZOSException;
import com.ibm.xmeta.sdk.common.DatabaseType;
import com.ibm.xmeta.sdk.common.IModelArchive;
import com.ibm.xmeta.sdk.common.InternalModelArtifactFactory;
import com.ibm.xmeta.sdk.common.ModelArtifact;
import com.ibm.xmeta.sdk.common.SQLScriptType;
import com.ibm.xmeta.sdk.physicalmodel.PhysicalModelCompilerOptions;
import com.ibm.xmeta.sdk.physicalmodel.PhysicalModelCompilerOptionsKey;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalColumn;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalConstraint;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalIndex;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalModel;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Produces the SQLCreate artifacts.
 * 
 * @see SQLScriptType#CREATE
 */
public class SQLCreateScriptProducer extends AbstractProducer {
    private static final Logger LOGGER = Logger.getLogger(SQLCreateScriptProducer.class.getName());
	private static final String INDENT = "    ";
	
	private PhysicalModel model;
	private PhysicalModelCompilerOptions options;
	
	
	public SQLCreateScriptProducer(PhysicalModel model, PhysicalModelCompilerOptions options) {
		this.model = model;
		this.options = options;
	}
	
	
	/**
	 * @see AbstractProducer
	 */
	public void generateArtifacts(IModelArchive archive) throws PhysicalModelCompilerException {
		// Get the filename of the xmetagen file (so we can include it in the debugging output). We add and remove a temporary output artifact
		// so that we don't need to duplicate the rules of how xmetagen artifact file names are created.
		String fileName = null;
		try {
			// This temporary artifact only yields the archive's file name for the log line and is
			// removed again at once; a failure here aborts before any script is built.
			ModelArtifact artifact = InternalModelArtifactFactory.createSqlScript(DatabaseType.DB2_9_NLS, SQLScriptType.CREATE, null);
			archive.addArtifact(artifact);
			fileName = artifact.getFileName();
			archive.removeArtifact(artifact);
		} catch (ModelArchiveException e) {
			LOGGER.log(Level.SEVERE, "", e); //$NON-NLS-1$
        	throw new PhysicalModelCompilerException(e);
		}

		LOGGER.info("Generating CREATE_xmetagen.sql artifact");
		try {
			// For each target database, construct a seperate script and archive entry
			for (Iterator iter = options.getTargetDatabases().iterator() ; iter.hasNext() ; ) {
				DatabaseType dbType = (DatabaseType) iter.next();
		        
				StringBuffer sqlString = new StringBuffer();
				
				// The header must precede every CREATE statement, so it is written first.
				appendHeader(sqlString, dbType);

				for (Iterator citer = model.getTables().iterator() ; citer.hasNext() ; ) {
					PhysicalTable table = (PhysicalTable) citer.next();
					if (table.isConcreate()) {
						// Each table's CREATE comes before its indexes. Indexes backing unique
						// constraints are skipped here because the constraint script creates them.
						appendTableSql(sqlString, table, dbType, options);
						
						// Create the indexes that do not back unique constraints
						for (Iterator indexIter = table.getIndexes().iterator() ; indexIter.hasNext() ; ) {
							PhysicalIndex index = (PhysicalIndex) indexIter.next(); 
							if (!index.isUniqueIndexForUniqueConstraint()) {
								appendIndex(sqlString, table.getDBName(dbType), index, dbType);
							}
						}
						
						sqlString.append("\n"); //$NON-NLS-1$
					}
				}
				
				LOGGER.fine(dbType + "/" + fileName + "\n" + sqlString); //$NON-NLS-1$ //$NON-NLS-2$
				try {
					LOGGER.info("Writing CREATE_xmetagen.sql artifact to archive");
					ModelArtifact artifact = InternalModelArtifactFactory.createSqlScript(dbType, SQLScriptType.CREATE, sqlString.toString().getBytes("UTF-8")); //$NON-NLS-1$
					archive.addArtifact(artifact);
				} catch (IOException e) {
					LOGGER.log(Level.SEVERE, "", e); //$NON-NLS-1$
		        	throw new PhysicalModelCompilerException(e);
				}
			}
		} catch (ModelArchiveException e) {
			LOGGER.log(Level.SEVERE, "", e); //$NON-NLS-1$
        	throw new PhysicalModelCompilerException(e);
		}
		LOGGER.info("Done Writing database-specific CREATE_xmetagen.sql files");
	}
	
	
	
	
	/**
	 * Appends table sql.
	 * 
	 * @param sqlString
	 * @param table
	 * @param dbType
	 * @param options
	 * @throws PhysicalModelCompilerException 
	 */
	public static void appendTableSql(StringBuffer sqlString, PhysicalTable table, DatabaseType dbType, PhysicalModelCompilerOptions options)
			throws PhysicalModelCompilerException {
		// On DB2 for z/OS, a missing DATABASE_NAME or TABLESPACE_NAME option throws before
		// anything is appended. So does any column that exceeds the unique key or index limits.
		String dbNameZ = null;
		String tablespaceNameZ = null;
		DatabaseType replaceDBTypeForZOS = dbType;
		List<PhysicalColumn> columnsHitDB2ZLimitation = new ArrayList<PhysicalColumn>();
		
		// check for DB2z
		if (dbType.isDB2onZ()) {
			// get db and tablespace name from options
			dbNameZ = options.getDatabaseSpecificOption(dbType, PhysicalModelCompilerOptionsKey.DATABASE_NAME);
			if (dbNameZ == null) {
				throw new PhysicalModelCompilerMissingRequiredOptionException(dbType, PhysicalModelCompilerOptionsKey.DATABASE_NAME);
			}
			tablespaceNameZ = options.getDatabaseSpecificOption(dbType, PhysicalModelCompilerOptionsKey.TABLESPACE_NAME);
			if (tablespaceNameZ == null) {
				throw new PhysicalModelCompilerMissingRequiredOptionException(dbType, PhysicalModelCompilerOptionsKey.TABLESPACE_NAME);
			}
			
			// When the option is set, the limit checks use the non-NLS counterpart; otherwise the
			// type stays the same and no columns are collected below.
			if (options.getVarcharForVarGraphicOnDB2Z())
				replaceDBTypeForZOS = getReplacementDBTypeForZ(dbType);
								
			// compute limits for unique constraints and indexes
			StringBuffer uniqueKeyDetails = new StringBuffer();
			List<PhysicalColumn> uniqueKeyColumns = table.getColumnsExceedUniqueKeyLimitation(replaceDBTypeForZOS, uniqueKeyDetails);
			StringBuffer indexDetails = new StringBuffer();
			List<PhysicalColumn> indexColumns = table.getColumnExceedIndexLimitation(replaceDBTypeForZOS, indexDetails);
			
			// Both checks use the replacement type, so a failure means the column exceeds the
			// limit even under that type.
			if (uniqueKeyColumns.size() > 0) {
				throw new PhysicalModelCompilerUniqueKeyDB2ZOSException(uniqueKeyDetails.toString());
			}
			
			if (indexColumns.size() > 0) {
				throw new PhysicalModelCompilerIndexDB2ZOSException(indexDetails.toString());
			}
			
			// These columns pass under the replacement type but exceed the original type's limits,
			// so they take their data type from the replacement type. A column may be added twice;
			// only membership is checked.
			if (replaceDBTypeForZOS != dbType) {
				// collect the columns that exceed the limits with the original database type
				columnsHitDB2ZLimitation.addAll(table.getColumnsExceedUniqueKeyLimitation(dbType, uniqueKeyDetails));
				columnsHitDB2ZLimitation.addAll(table.getColumnExceedIndexLimitation(dbType, indexDetails));
			}
				
		}
		
		
		sqlString.append("CREATE TABLE ").append(table.getDBName(dbType)).append(" (\n");
		sqlString.append(INDENT);
		
		// TreeSet puts the columns in their natural order, which makes the column order in the DDL
		// independent of the table's list. Columns that compare equal collapse into one.
		TreeSet columns = new TreeSet(table.getColumns());
		boolean first = true;   // false after the first column
		
		// Load all column names for create and insert
		// First add all fields
		for (Iterator iter = columns.iterator(); iter.hasNext();) {
			PhysicalColumn column = (PhysicalColumn) iter.next();

			//The RID column is the same for all targeted databases.
			String dataType = null;
			// RID columns always take the target's RID field type, even when the z/OS replacement
			// applies.
			if (column.isRidType()) {
				dataType = dbType.getDatabaseParameters().getRIDFieldType();
			}
			else if (columnsHitDB2ZLimitation.contains(column)) {
				// load data type of the replacement database type
				dataType = replaceDBTypeForZOS.getDatabaseParameters().getStringForDataType(column.getJdbcType(), column.getLength());
			} else {
				dataType = dbType.getDatabaseParameters().getStringForDataType(column.getJdbcType(), column.getLength());
			}

			sqlString.append(INDENT);
			// The first column gets a space and later ones get ", ", so the lines align as "     A
			// ..." and "    , B ...".
			if (first) {
				sqlString.append(" ");
				first = false;
			} else {
				sqlString.append(", ");
			}
			appendColumn(sqlString, column.getDBName(dbType), dataType, column.isRequired());
		}
		
		// Define all constraints except unique ones.
		for (Iterator iter = table.getConstraints().iterator(); iter.hasNext();) {
			PhysicalConstraint constraint = (PhysicalConstraint) iter.next();
			// UNIQUE constraints are left out here; the constraint script adds them with ALTER
			// TABLE.
			if (constraint.getType().toString().compareToIgnoreCase("UNIQUE") != 0) {
				appendConstraint(sqlString, constraint, dbType);
			}
		}
		
		sqlString.append(")");
		
		// z/OS tables are always placed in database.tablespace, both taken from the required
		// options.
		if (dbType.isDB2onZ()) {
			sqlString.append(" IN ").append(dbNameZ).append(".").append(tablespaceNameZ);
		}
		else
		{
			// User can specify tablespace names for 16k and 32k buffer pools.
			String tablespaceNames = options.getDatabaseSpecificOption(dbType, PhysicalModelCompilerOptionsKey.TABLESPACE_NAME);
				
			String tablespaceName = null;
			String ThirtyTwoKspaceName = null;
			String SixteenKspaceName = null;
			String indexspaceName = null;
			if (tablespaceNames != null){
				int anyCommas = tablespaceNames.indexOf(",");
				if (anyCommas < 0){
					ThirtyTwoKspaceName = tablespaceNames;
				}// Only 32K, no index space name				
				else {
					ThirtyTwoKspaceName = tablespaceNames.substring(0, anyCommas);
					String restOfNames = tablespaceNames.substring(anyCommas+1, tablespaceNames.length());
					int anyOtherCommas = restOfNames.indexOf(",");
					if (anyOtherCommas > 0)
					{
						SixteenKspaceName = restOfNames.substring(0, anyOtherCommas);
						indexspaceName = restOfNames.substring(anyOtherCommas+1, restOfNames.length());
					}
					else if (anyOtherCommas < 0)
					{
						SixteenKspaceName = restOfNames;
					}
				}
			}
			StringBuffer outlen = new StringBuffer("");
			// If the table requires large pages or a large tablespace...
			if (table.needsLargeTablespace(dbType) || table.needsLargePagesize(dbType, "16K", outlen)) {
				if (ThirtyTwoKspaceName != null)
				{
					sqlString.append(" IN ").append(ThirtyTwoKspaceName);
					
					if (indexspaceName != null)
						sqlString.append(" INDEX IN ").append(indexspaceName);
				}
			} else if (SixteenKspaceName != null)
			{
				sqlString.append(" IN ").append(SixteenKspaceName);
				
				if (indexspaceName != null)
					sqlString.append(" INDEX IN ").append(indexspaceName);
			}
			
		}
		
		sqlString.append(";\n\n"); //$NON-NLS-1$

		// If db2 and table is volatile, issue alter volatile command
		if ((dbType.equals(DatabaseType.DB2_9) || dbType.equals(DatabaseType.DB2_9_NLS)) && table.isVolatile()) {
			sqlString.append("ALTER TABLE ").append(table.getDBName(dbType)).append(" VOLATILE;\n\n"); //$NON-NLS-1$

		}
		

	}	
	
	
	/**
	 * Appends header to the ddl file.
	 * 
	 * @param sqlString
	 * @param dbType
	 */
	public static void appendHeader(StringBuffer sqlString, DatabaseType dbType) {
		if (dbType.isDB2onZ()) {
			sqlString.append("SET CURRENT RULES = 'STD';\n\n"); //$NON-NLS-1$
		}
	}

		
	/**
	 * Appends a column definition.
	 * 
	 * @param sqlString
	 * @param columnName
	 * @param dataType
	 * @param required
	 */
	private static void appendColumn(StringBuffer sqlString, String columnName, String dataType, boolean required) {
		sqlString.append(columnName).append(" ").append(dataType);
		if (required) {
			sqlString.append(" NOT NULL");
		}
		sqlString.append("\n"); //$NON-NLS-1$
	}
	
	
	/**
	 * Appends a constraint definition.
	 * 
	 * @param sqlString
	 * @param constraint
	 * @param dbType
	 * @throws PhysicalModelCompilerException 
	 */
	private static void appendConstraint(StringBuffer sqlString, PhysicalConstraint constraint, DatabaseType dbType) throws PhysicalModelCompilerException {
		boolean first = true;		
		Iterator iter = constraint.getColumns().iterator();
		// The constraint needs at least one column, because the first is read without a hasNext
		// check. Columns always precede constraints, so the line starts with a comma: "    , TYPE
		// ( A, B )".
		PhysicalColumn column = (PhysicalColumn)iter.next();
		String cType = constraint.getType().toString();
		
		sqlString.append(INDENT).append(", ").append(cType).append(" ( ").append(column.getDBName(dbType));
		while (iter.hasNext()) {
			column = (PhysicalColumn)iter.next();
			sqlString.append(", ").append(column.getDBName(dbType));
		}
		sqlString.append(" )\n");
	}
	
	
	/**
	 * Appends a CREATE INDEX statement.
	 * 
	 * @param sqlString
	 * @param tableName
	 * @param index
	 * @param dbType
	 */
	public static void appendIndex(StringBuffer sqlString, String tableName, PhysicalIndex index, DatabaseType dbType) {
		if (index.isDefinedFor(dbType)) {
			Iterator iter = index.getColumns().iterator();
			// The index needs at least one column, because the first is read without a hasNext
			// check.
			PhysicalColumn column = (PhysicalColumn)iter.next();
			
			sqlString.append("CREATE ");
			if (index.isConstraintIndex()) {
				sqlString.append("UNIQUE ");
			}
	
			sqlString.append("INDEX ").append(index.getDBName(dbType)).append(" ON ").append(tableName).append(" ( ").append(column.getDBName(dbType));
			while (iter.hasNext()) {
				column = (PhysicalColumn)iter.next();
				sqlString.append(", ").append(column.getDBName(dbType));
			}
			sqlString.append(" )");
			// NOT PADDED is added only on DB2 for z/OS, and only when the index has a VARCHAR
			// column.
			if (dbType.isDB2onZ() && index.hasVarCharColumn()) {
				sqlString.append(" NOT PADDED");
			}

			sqlString.append(";\n");
		}
	}
	
	/**
	 * Returns the fallback database type for varchar for <b>dbType</b>, or <b>dbType</b> itself if there is none.
	 */
	private static DatabaseType getReplacementDBTypeForZ(DatabaseType dbType) {
		// Each NLS z/OS type maps to its non-NLS counterpart; any other type maps to itself, and
		// then the replacement changes nothing.
		if (dbType == DatabaseType.DB2_8_ZOS_NLS) {
			return DatabaseType.DB2_8_ZOS;
		}
		if (dbType == DatabaseType.DB2_9_ZOS_NLS) {
			return DatabaseType.DB2_9_ZOS;
		}
		if (dbType == DatabaseType.DB2_97_ZOS_NLS) {
			return DatabaseType.DB2_97_ZOS;
		}
		return dbType;
	}
}
