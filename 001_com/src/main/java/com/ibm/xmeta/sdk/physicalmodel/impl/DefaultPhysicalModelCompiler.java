/*
 * Compiles the physical model held in an archive into database-specific artifacts. The archive is
 * first checked for deployability. Its physical model artifact is then parsed into a
 * PhysicalModel, and database names are generated for every target database in the options. Four
 * producers then run in a fixed sequence on the same model and options, and each adds its output
 * artifacts to the archive. Archive failures are logged and rethrown as compiler exceptions, with
 * a distinct subtype when the archive fails the deploy check.
 */
package com.ibm.xmeta.sdk.physicalmodel.impl;

import com.ibm.xmeta.exception.ModelArchiveException;
import com.ibm.xmeta.exception.PhysicalModelCompilerArchiveInvalidException;
import com.ibm.xmeta.exception.PhysicalModelCompilerException;
import com.ibm.xmeta.sdk.common.IModelArchive;
import com.ibm.xmeta.sdk.common.ModelArtifact;
import com.ibm.xmeta.sdk.physicalmodel.IPhysicalModelCompiler;
import com.ibm.xmeta.sdk.physicalmodel.PhysicalModelCompilerOptions;
import com.ibm.xmeta.sdk.physicalmodel.producers.DBOJBConfigProducer;
import com.ibm.xmeta.sdk.physicalmodel.producers.SQLAddConstraintScriptProducer;
import com.ibm.xmeta.sdk.physicalmodel.producers.SQLCreateScriptProducer;
import com.ibm.xmeta.sdk.physicalmodel.producers.SQLDropScriptProducer;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalModel;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalModelParser;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultPhysicalModelCompiler
		implements IPhysicalModelCompiler {
	
	private static final Logger LOGGER =
							 Logger.getLogger(DefaultPhysicalModelCompiler.class.getName());

	public DefaultPhysicalModelCompiler() {
		// do nothing
	}

	public void generateArtifacts(IModelArchive archive) 
	throws PhysicalModelCompilerException {
		// Delegates with PhysicalModelCompilerOptions.DEFAULT, so the target databases are
		// whatever those default options list.
		this.generateArtifacts(archive, PhysicalModelCompilerOptions.DEFAULT);
	}

	/**
	 * Generate the database specific artifacts from the physical model:
	 *  1. xmetagen.xml
	 *  2. SQL create script
	 *  3. SQL add constraint script
	 *  4. SQL drop script
	 * @throws PhysicalModelCompilerException
	 */
	public void generateArtifacts(
		IModelArchive archive, PhysicalModelCompilerOptions options) 
	throws PhysicalModelCompilerException {
		LOGGER.info("Generating physical model artifacts for " + archive);
		try {
			// The check runs before anything is read, so an archive that fails it gets no
			// artifacts at all. Its failure surfaces as
			// PhysicalModelCompilerArchiveInvalidException rather than the generic compiler
			// exception thrown below.
			archive.checkValidForDeploy(null);
		} catch (ModelArchiveException ie) {
			PhysicalModelCompilerArchiveInvalidException e =
				new PhysicalModelCompilerArchiveInvalidException(ie);
			LOGGER.log(Level.SEVERE, "", e);
			throw e;
		}
		
		try {
			PhysicalModelParser parser = new PhysicalModelParser();
			ModelArtifact pmd = archive.getArtifact(
						"xmeta_system_physical_model");
			PhysicalModel model = parser.parse(
							new ByteArrayInputStream(pmd.getContent()));
			
			// Must precede the producers: the xmetagen producer's template fills table and column
			// slots from each DBObject's per-database name for the database type being rendered.
			model.generateDBNames(options.getTargetDatabases());
			
			DBOJBConfigProducer ojbTemplate =
				new DBOJBConfigProducer(model, options);
				ojbTemplate.generateArtifacts(archive);
			
			SQLCreateScriptProducer sqlCreateTemplate =
				new SQLCreateScriptProducer(model, options);
				sqlCreateTemplate.generateArtifacts(archive);
			
			SQLAddConstraintScriptProducer sqlConstraintTemplate =
				new SQLAddConstraintScriptProducer(model, options);
				sqlConstraintTemplate.generateArtifacts(archive);
			
			SQLDropScriptProducer sqlDropTemplate =
				new SQLDropScriptProducer(model, options);
				sqlDropTemplate.generateArtifacts(archive);
		} catch (ModelArchiveException e) {
			// An archive error stops the producers that have not yet run. Nothing here removes
			// artifacts that earlier producers already added.
			LOGGER.log(Level.SEVERE, "", e);
			throw new PhysicalModelCompilerException(e);
		} 
	}
}
