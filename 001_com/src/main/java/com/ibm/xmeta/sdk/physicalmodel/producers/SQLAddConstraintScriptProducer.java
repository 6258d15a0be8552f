package com.ibm.xmeta.sdk.physicalmodel.producers;

import com.ibm.xmeta.exception.ModelArchiveException;
import com.ibm.xmeta.exception.PhysicalModelCompilerException;
import com.ibm.xmeta.sdk.common.DatabaseType;
import com.ibm.xmeta.sdk.common.IModelArchive;
import com.ibm.xmeta.sdk.common.InternalModelArtifactFactory;
import com.ibm.xmeta.sdk.common.ModelArtifact;
import com.ibm.xmeta.sdk.common.SQLScriptType;
import com.ibm.xmeta.sdk.physicalmodel.PhysicalModelCompilerOptions;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalColumn;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalConstraint;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalIndex;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalModel;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalTable;

import java.io.IOException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Produces the SQLConstraint artifacts.
 * 
 * @see SQLScriptType#CONSTRAINT
 */
public class SQLAddConstraintScriptProducer extends AbstractProducer {
    private static final Logger LOGGER = Logger.getLogger(SQLAddConstraintScriptProducer.class.getName());
	private static final String INDENT = "    ";
	
	private PhysicalModel model;
	private PhysicalModelCompilerOptions options;
	
	
	public SQLAddConstraintScriptProducer(PhysicalModel model, PhysicalModelCompilerOptions options) {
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
			// The temporary artifact is removed before any real script is added, so it never shows
			// up among the outputs, and a failure here stops generation before any script is
			// built.
			ModelArtifact artifact = InternalModelArtifactFactory.createSqlScript(DatabaseType.DB2_9_NLS, SQLScriptType.CONSTRAINT, null);
			archive.addArtifact(artifact);
			fileName = artifact.getFileName();
			archive.removeArtifact(artifact);
		} catch (ModelArchiveException e) {
			LOGGER.log(Level.SEVERE, "", e); //$NON-NLS-1$
        	throw new PhysicalModelCompilerException(e);
		}

		
		LOGGER.info("Generating CONSTRAINT_xmetagen.sql artifact");
		try {
			// For each target database, construct a seperate script and archive entry
			for (Iterator iter = options.getTargetDatabases().iterator() ; iter.hasNext() ; ) {
				DatabaseType dbType = (DatabaseType) iter.next();
		        
				// One buffer per target database becomes one CONSTRAINT artifact, so every target
				// gets its own file, even one holding only the header or nothing at all.
				StringBuffer sqlString = new StringBuffer();
				appendHeader(sqlString, dbType);

				for (Iterator citer = model.getTables().iterator() ; citer.hasNext() ; ) {
					PhysicalTable table = (PhysicalTable) citer.next();
					// Only concrete tables produce statements; other tables get no indexes, no
					// constraints and no blank separator line.
					if (table.isConcreate()) {
						// Create the unique indexes that back unique constraints
						for (Iterator indexIter = table.getIndexes().iterator() ; indexIter.hasNext() ; ) {
							PhysicalIndex index = (PhysicalIndex) indexIter.next(); 
							if (index.isUniqueIndexForUniqueConstraint()) {
								// A table's backing unique indexes are written before its ALTER
								// TABLE statement.
								appendIndex(sqlString, table.getDBName(dbType), index, dbType);
							}
						}
						
						// Now process the constraints
						appendTableSql(sqlString, table, dbType, options);
						sqlString.append("\n"); //$NON-NLS-1$
					}
				}
				
				LOGGER.fine(dbType + "/" + fileName + "\n" + sqlString); //$NON-NLS-1$ //$NON-NLS-2$
				try {
					LOGGER.info("Writing CONSTRAINT_xmetagen.sql artifact to archive");
					// The charset is given explicitly, so the script bytes do not depend on the
					// platform default encoding.
					ModelArtifact artifact = InternalModelArtifactFactory.createSqlScript(dbType, SQLScriptType.CONSTRAINT, sqlString.toString().getBytes("UTF-8")); //$NON-NLS-1$
					archive.addArtifact(artifact);
				} catch (IOException e) {
					// The charset-name form of getBytes can throw UnsupportedEncodingException, an
					// IOException, which this catch covers.
					LOGGER.log(Level.SEVERE, "", e); //$NON-NLS-1$
		        	throw new PhysicalModelCompilerException(e);
				}
			}
		} catch (ModelArchiveException e) {
			LOGGER.log(Level.SEVERE, "", e); //$NON-NLS-1$
        	throw new PhysicalModelCompilerException(e);
		}
		LOGGER.info("Done Writing database-specific CONSTRAINT_xmetagen.sql files");
	}	
	
	
	/**
	 * Appends an ALTER TABLE statement adding the unique constraints of the table.
	 * @param sqlString
	 * @param table
	 * @param dbType
	 * @param options
	 * @throws PhysicalModelCompilerException
	 */
	public static void appendTableSql(StringBuffer sqlString, PhysicalTable table, DatabaseType dbType, PhysicalModelCompilerOptions options)
			throws PhysicalModelCompilerException {
		
		// status variables
		boolean setAlterOnce = true;
		// These flags make the ALTER TABLE prefix appear once per call, and commas appear only
		// between SQL Server constraints. A table with no UNIQUE constraint appends nothing. With
		// two constraints, SQL Server gets "ALTER TABLE T ADD", then " CONSTRAINT a ...", ",
		// CONSTRAINT b ...", ";". DB2 repeats " ADD CONSTRAINT" for each one, with no commas.
		boolean atLeastOneUniqueConstraintExists = false;
		boolean firstConstaint = true;
				
		
		// Add the unique constraints.
		for (Iterator iter = table.getConstraints().iterator(); iter.hasNext();) {
			PhysicalConstraint constraint = (PhysicalConstraint) iter.next();
			// Writing unique constraints
			if (constraint.getType().toString().compareToIgnoreCase("UNIQUE")==0) {
				// The type is matched by its string form, ignoring case; every other type is
				// written inside CREATE TABLE by the create script.
				atLeastOneUniqueConstraintExists = true;
				
				// Altering table once
				if (setAlterOnce) {
					// Different for SQLServer & DB2
					if (dbType.isSQLServer()) {
						sqlString.append("ALTER TABLE ").append(table.getDBName(dbType)).append(" ADD").append(" \n");
						sqlString.append(INDENT);
					} else {
						sqlString.append("ALTER TABLE ").append(table.getDBName(dbType)).append(" \n");
						sqlString.append(INDENT);
					}
					setAlterOnce = false;
				}
				
				// DB2 does not have commas in between constraints
				if (dbType.isSQLServer()) {
					if (!firstConstaint) {
						sqlString.append(",");
					} else {
						firstConstaint = false;
					}
					sqlString.append(" ");
					appendConstraint(sqlString, constraint, dbType);
				} else {
					// DB2
					sqlString.append(" ADD ");
					appendConstraint(sqlString, constraint, dbType);
				}
			}
		}
		
		if (atLeastOneUniqueConstraintExists) {
			// The terminator is written only when something was appended, so tables without unique
			// constraints leave no stray semicolon.
			sqlString.append(";\n\n");
			atLeastOneUniqueConstraintExists = false;
		}
	}
	
	
	/**
	 * Appends header to the add constraint file.
	 * @param sqlString
	 * @param dbType
	 */
	public static void appendHeader(StringBuffer sqlString, DatabaseType dbType) {
		// Only DB2 on z/OS gets a header; for every other type the script starts directly with
		// statements.
		if (dbType.isDB2onZ())
			sqlString.append("SET CURRENT RULES = 'STD';\n\n");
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
		// check; the loop adds the rest, comma-separated.
		PhysicalColumn column = (PhysicalColumn)iter.next();
		String cType = constraint.getType().toString();
		// Prefix the constraint name if one is defined
		String cName = constraint.getGenericDBName();
		// With a name the output is "CONSTRAINT name", the indent, then "TYPE ( A, B )"; without a
		// name only the indent and the type follow.
		if(cName != null){
			sqlString.append("CONSTRAINT ").append(cName).append(INDENT).append(cType).append(" ( ").append(column.getDBName(dbType));
		}
		else{
			sqlString.append(INDENT).append(cType).append(" ( ").append(column.getDBName(dbType));
		}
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
		// Indexes not defined for this database type produce no output at all.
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
}
