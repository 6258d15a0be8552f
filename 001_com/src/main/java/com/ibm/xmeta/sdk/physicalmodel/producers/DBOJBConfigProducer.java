/*
 * Produces one xmetagen.xml artifact per target database from the archive's shared OJB
 * configuration base. The base is parsed once by IntermediateOjbConfigParser in plain mode against
 * the physical model. The resulting template is then rendered once per database, prefixed with a
 * header and given the archive's model namespace URI. Each rendering is UTF-8 encoded and added to
 * the archive as a new artifact.
 */
package com.ibm.xmeta.sdk.physicalmodel.producers;

import com.ibm.xmeta.exception.ModelArchiveException;
import com.ibm.xmeta.exception.PhysicalModelCompilerException;
import com.ibm.xmeta.sdk.common.DatabaseType;
import com.ibm.xmeta.sdk.common.IModelArchive;
import com.ibm.xmeta.sdk.common.InternalModelArtifactFactory;
import com.ibm.xmeta.sdk.common.ModelArtifact;
import com.ibm.xmeta.sdk.physicalmodel.PhysicalModelCompilerOptions;
import com.ibm.xmeta.sdk.physicalmodel.util.dbmodel.PhysicalModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DBOJBConfigProducer
	extends AbstractProducer {
	
	private static final Logger LOGGER =
			Logger.getLogger(DBOJBConfigProducer.class.getName());
	
	private PhysicalModel model;
	private PhysicalModelCompilerOptions options;
	private int fieldCnt;

	public DBOJBConfigProducer(PhysicalModel model,
							   PhysicalModelCompilerOptions options) {
		super();
		this.model = model;
		this.options = options;
	}

	public void generateArtifacts(IModelArchive archive)
	throws PhysicalModelCompilerException {
		String fileName = null;
		try {
			// A placeholder artifact with no content is added only to learn the file name the
			// archive reports for it, and is then removed. That name is used in the header of
			// every generated file.
			ModelArtifact artifact =
				InternalModelArtifactFactory.createModelXmetagenXml(
							DatabaseType.DB2_9_NLS, null);
			archive.addArtifact(artifact);
			fileName = artifact.getFileName();
			archive.removeArtifact(artifact);
		} catch (ModelArchiveException e) {
			LOGGER.log(Level.SEVERE, "", e);
			throw new PhysicalModelCompilerException(e);
		}

		LOGGER.info("Generating database-specific xmetagen.xml files");
		try {
			// Plain mode (false) with null maps: the parser leaves slots for names taken from the
			// model instead of collecting names, so no maps are needed.
			IntermediateOjbConfigParser parser =
				new IntermediateOjbConfigParser();

			// Populate the shared base XML and other useful data structure
			parser.parse(
				new ByteArrayInputStream(archive.getArtifact(
						"xmeta_system_ojb_config_base"
				).getContent()),
				model,
				false,
				null,  // tableNameMap_
				null); // columnNameMap_

			// Generate the database-specific xmetagen.xml
			Iterator iter = options.getTargetDatabases().iterator();
			// A single parse serves every database because generateXML renders from a copy of the
			// template. Iterations differ only in the database type used for name lookup.
			while (iter.hasNext()) {
				DatabaseType dbType = (DatabaseType)iter.next();
				StringBuffer xmlString = new StringBuffer();
				xmlString.append(getCopyright(fileName, dbType, false));
				xmlString.append(parser.generateXML(dbType,archive.getModelNsUri()));

				LOGGER.fine(dbType + "/" + fileName + "\n" + xmlString);
				try {
					ModelArtifact artifact =
						InternalModelArtifactFactory.createModelXmetagenXml(
										dbType, xmlString.toString().getBytes("UTF-8"));
					archive.addArtifact(artifact);
				} catch (IOException e) {
					// getBytes with a charset name declares UnsupportedEncodingException, an
					// IOException. It is wrapped the same way as archive errors, which reach the
					// outer catch.
					throw new PhysicalModelCompilerException(e);
				}
			}
		} catch (ModelArchiveException e) {
			throw new PhysicalModelCompilerException(e);
		}
		LOGGER.info("Done Writing database-specific xmetagen.xml files");
	}
}
