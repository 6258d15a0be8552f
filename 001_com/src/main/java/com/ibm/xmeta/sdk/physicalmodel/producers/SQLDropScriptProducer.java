package com.ibm.xmeta.sdk.physicalmodel.producers;

import com.ibm.xmeta.exception.ModelArchiveException;
import com.ibm.xmeta.exception.PhysicalModelCompilerException;
import com.ibm.xmeta.sdk.common.DatabaseType;
import com.ibm.xmeta.sdk.common.IModelArchive;
import com.ibm.xmeta.sdk.common.InternalModelArtifactFactory;
import com.ibm.xmeta.sdk.common.ModelArtifact;
import com.ibm.xmeta.sdk.common.SQLScriptType;
import com.ibm.xmeta.sdk.physicalmodel.PhysicalModelCompilerOptions;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalModel;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalTable;

import java.io.IOException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Produces the SQLDrop artifacts.
 * 
 * @see SQLScriptType#DROP
 */
public class SQLDropScriptProducer extends AbstractProducer {

    private static final Logger LOGGER = Logger.getLogger(SQLDropScriptProducer.class.getName());
	
	private PhysicalModel model;
	private PhysicalModelCompilerOptions options;
	
	
	public SQLDropScriptProducer(PhysicalModel model, PhysicalModelCompilerOptions options) {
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
			ModelArtifact artifact = InternalModelArtifactFactory.createSqlScript(DatabaseType.DB2_9_NLS, SQLScriptType.DROP, null);
			archive.addArtifact(artifact);
			fileName = artifact.getFileName();
			archive.removeArtifact(artifact);
		} catch (ModelArchiveException e) {
			LOGGER.log(Level.SEVERE, "", e); //$NON-NLS-1$
        	throw new PhysicalModelCompilerException(e);
		}

		LOGGER.info("Generating DROP_xmetagen.sql artifact");
		try {
			// For each target database, construct a seperate script and archive entry
			for (Iterator iter = options.getTargetDatabases().iterator() ; iter.hasNext() ; ) {
				DatabaseType dbType = (DatabaseType) iter.next();
		        
				// Now drop all tables
				StringBuffer sqlString = new StringBuffer();

				for (Iterator citer = model.getTables().iterator() ; citer.hasNext() ; ) {
					PhysicalTable table = (PhysicalTable) citer.next();
					// Non-concrete tables get no DROP statement.
					if (table.isConcreate()) {
						processTable(sqlString, table, dbType);
					}
				}
				
				LOGGER.fine(dbType + "/" + fileName + "\n" + sqlString); //$NON-NLS-1$ //$NON-NLS-2$
				try {
					LOGGER.info("Writing DROP_xmetagen.sql artifact to archive");
					// The charset is given explicitly, so the script bytes do not depend on the
					// platform default encoding.
					ModelArtifact artifact = InternalModelArtifactFactory.createSqlScript(dbType, SQLScriptType.DROP, sqlString.toString().getBytes("UTF-8")); //$NON-NLS-1$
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
		LOGGER.info("Done Writing database-specific DROP_xmetagen.sql files");
	}
	
	
	private void processTable(StringBuffer sqlString, PhysicalTable table, DatabaseType dbType) throws PhysicalModelCompilerException {
		// One DROP TABLE is written per concrete table, using the table name for the target
		// database.
		sqlString.append("DROP TABLE ").append(table.getDBName(dbType)).append(";\n"); //$NON-NLS-1$
	}	
}
