/*
 * Static handlers for an admin command-line tool that deploys, copies, inspects and maintains
 * models held in a repository's registry schema. Most handlers follow one pattern: read values
 * from a parsed options object, get connection properties or an open connection through
 * AdminUtils, delegate to DbOperations, BasicDeployer, IndexUtils or ModelUtils, close the
 * connection in a finally block, and print progress or results to standard output. The deploy,
 * undeploy and copy handlers pass connection properties to BasicDeployer instead of opening
 * connections here. Index creation takes either one class from the command line or a spec file
 * parsed into IndexSpec records, and checkModelParameter requires exactly one of model name or NS
 * URI.
 */
package com.ibm.xmeta.admin;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;
import com.ibm.iis.xmeta.util.ConnectionUtils;
import com.ibm.iis.xmeta.util.FileUtils;
import com.ibm.iis.xmeta.util.IModelArchive;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.admin.option.CreateIndexOptions;
import com.ibm.xmeta.admin.option.DDLOptions;
import com.ibm.xmeta.admin.option.DetailDirectoryOptions;
import com.ibm.xmeta.admin.option.DetailOptions;
import com.ibm.xmeta.admin.option.ModelArtifactFileOptions;
import com.ibm.xmeta.admin.option.ModelArtifactOptions;
import com.ibm.xmeta.admin.option.ModelArtifactOutputOptions;
import com.ibm.xmeta.admin.option.ModelClassesOptions;
import com.ibm.xmeta.admin.option.ModelNsUriNameOptions;
import com.ibm.xmeta.admin.option.TableSchemaOptions;
import com.ibm.xmeta.admin.option.TargetRepositoryOptions;
import com.ibm.xmeta.admin.option.ViewSchemaOptions;
import com.ibm.xmeta.deploy.BasicDeployer;
import com.ibm.xmeta.deploy.OperationContext;
import com.ibm.xmeta.deploy.db.SystemTablesDef;
import com.ibm.xmeta.deploy.db.ViewSqlUtil;
import com.ibm.xmeta.emf.registry.RegistryException;
import com.ibm.xmeta.pm.orm.ConnectionProperties;
import com.ibm.xmeta.pm.orm.impl.RegistryValidator;
import com.ibm.xmeta.pm.orm.impl.db.DbDdlOperations;
import com.ibm.xmeta.pm.orm.impl.db.DbOperations;
import com.ibm.xmeta.pm.orm.impl.db.IndexUtils;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.pm.orm.impl.db.ModelArtifactInfo;
import com.ibm.xmeta.pm.orm.impl.db.ModelDeployInfo;
import com.ibm.xmeta.pm.orm.impl.db.ModelUtils;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PModel;
import com.ibm.xmeta.pm.orm.impl.db.def.DdlOptions;
import com.ibm.xmeta.pm.orm.impl.db.def.DefUtils;
import com.ibm.xmeta.pm.orm.impl.db.def.SqlVariant;
import com.ibm.xmeta.pm.orm.impl.db.def.TableDef;
import com.ibm.xmeta.sdk.common.DatabaseType;
import com.ibm.xmeta.sdk.common.ModelArchiveFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipOutputStream;

/**
 * Operation implementations
 * specific to model deploy functionality.
 */
public class OpsDeploy {

	/**
	 * Class-wide logger: user-facing progress goes to System.out, while full paths, byte counts,
	 * ignored inputs and swallowed causes go here.
	 */
	private static final Logger logger_ = Logger.getLogger(OpsDeploy.class.getName());


	/**
	 * Operation implementation of the "deploy" command.
	 * 
	 * @param cmdOptions
	 * @throws DataAccessException
	 * @throws InvalidUsageException
	 * @throws ServiceException 
	 */
	protected static void deployModels(DDLOptions cmdOptions)  throws DataAccessException, InvalidUsageException, ServiceException {

		// Connection properties and DDL options both come from the same parsed options; no
		// connection is opened in this method, since BasicDeployer is handed only the properties.
		ConnectionProperties connProps = AdminUtils.getConnectionProperties(cmdOptions);

		DdlOptions ddlOptions = AdminUtils.getDdlOptions(cmdOptions);
		boolean ignoreDbUniqueConstraints = cmdOptions.isIgnoreDbUniqueConstraints();

		// model files
		List<String> modelFilenames = cmdOptions.getGeneralOptions();
		// The remaining command arguments are taken as model file names; an empty list becomes an
		// empty array and is passed on unchanged.
		String[] filenames = modelFilenames.toArray(new String[modelFilenames.size()]);

		System.out.println("Deploying model(s)...");

		BasicDeployer bd = new BasicDeployer();
		// Failures propagate as the declared exceptions, so "Deployment completed" is printed only
		// when deployModels returns normally.
		bd.deployModels(connProps, ddlOptions, filenames, ignoreDbUniqueConstraints);

		System.out.println("Deployment completed");
	}

	
	/**
	 * Operation implementation of the "copy" command.
	 * 
	 * @param cmdOptions
	 * @throws DataAccessException
	 * @throws InvalidUsageException
	 * @throws ServiceException 
	 */
	protected static void copyModels(TargetRepositoryOptions cmdOptions)  throws DataAccessException, InvalidUsageException, ServiceException {

		// The options' own connection settings describe the source repository; its connection is
		// opened first because finding a named target needs the settings saved in the source.
		ConnectionProperties sourceConnProps = AdminUtils.getConnectionProperties(cmdOptions);
		Connection sourceConn = null;
		try {
			sourceConn = sourceConnProps.getConnection();
		}
		catch(SQLException e) {
			throw new ServiceException("Error getting source repository connection", e);
		}

		// target
		String targetRepositoryName = cmdOptions.getTargetRepository();
		Properties targetDbFileProperties = cmdOptions.getTargetJdbcProperties();

		ConnectionProperties targetConnProps = null;
		// With no target repository name, the target comes from JDBC properties given in the
		// options; with a name, its properties are read from the connection settings saved in the
		// source's default schema.
		if (targetRepositoryName == null) {
			targetConnProps = ConnectionProperties.create(targetDbFileProperties);
		}
		else {
			try {
				targetConnProps = DbOperations.getConnectionPropertiesFromSetting(sourceConn, sourceConnProps.getDefaultSchemaName(), targetRepositoryName);
			}
			catch(SQLException e) {
				// The source connection is closed here when the lookup fails; on success it is
				// passed on to BasicDeployer.copyModels with the source schema name.
				JdbcUtils.close(sourceConn);
				throw new ServiceException("Error getting connection properties for " + targetRepositoryName + " repository", e);
			}
		}

		DdlOptions ddlOptions = AdminUtils.getDdlOptions(cmdOptions);
		List<String> models = cmdOptions.getGeneralOptions();
		// Here the general arguments are model NS URIs, not file names as in deployModels.
		String[] modelNsUris = models.toArray(new String[models.size()]);
		boolean ignoreDbUniqueConstraints = cmdOptions.isIgnoreDbUniqueConstraints();
		
		// proceed
		BasicDeployer bd = new BasicDeployer();
		bd.copyModels(sourceConn, sourceConnProps.getDefaultSchemaName(), targetConnProps, ddlOptions, modelNsUris, ignoreDbUniqueConstraints);

		System.out.println("Copy completed");
	}

	
	/**
	 * Operation implementation of the "list" command.
	 * 
	 * @param cmdOptions
	 * @throws SQLException
	 * @throws RegistryException 
	 * @throws InvalidUsageException 
	 */
	protected static void listModels(TableSchemaOptions cmdOptions) throws SQLException, RegistryException, InvalidUsageException {

		// The helper returns an open connection paired with the registry schema to query; the
		// finally block below closes that connection whether or not loading succeeds.
		AdminUtils.ConnectionAndSchema cs = AdminUtils.getConnectionAndRegistrySchema(cmdOptions);

		try {

			// The null filters load every registry model, keyed by registry primary key; only the
			// model values are used for output.
			Map<Integer, PModel> loaded = DbOperations.loadModels(cs.getConnection(), cs.getSchema(), null, null, false, false);

			List<PModel> models = new ArrayList<PModel>(loaded.values());
			// Sorting by model name makes the listing independent of key order; String.compareTo
			// is case-sensitive, so "Zeta" sorts before "alpha".
			Collections.sort(models, new Comparator<PModel>() {
				public int compare(PModel p1, PModel p2) {
					return p1.getModelName().compareTo(p2.getModelName());
				}
			});

			for (PModel m : models) {
				CommandOutput.printModelSummaryLine(m, System.out);
			}
		}
		finally {
			JdbcUtils.close(cs.getConnection());
		}
	}


	/**
	 * Operation implementation of the "describe" command.
	 * 
	 * @param cmdOptions
	 * @throws SQLException
	 * @throws RegistryException 
	 * @throws InvalidUsageException 
	 */
	protected static void listModelInfo(DetailOptions cmdOptions) throws SQLException, RegistryException, InvalidUsageException {

		// Only the first general argument is used as the NS URI; extra arguments are ignored, and
		// an empty list makes get(0) throw IndexOutOfBoundsException.
		String nsUri = cmdOptions.getGeneralOptions().get(0);

		AdminUtils.ConnectionAndSchema cs = AdminUtils.getConnectionAndRegistrySchema(cmdOptions);

		PModel m;
		ModelDeployInfo deployInfo;
		Collection<String> dependingOn;
		Collection<ModelArtifactInfo> artifacts;
		// Stays null unless detail output is requested, and printModelInfo is given that null.
		Collection<PClass> classMappings = null;

		try {

			Map<Integer, PModel> loaded = DbOperations.loadModel(cs.getConnection(), cs.getSchema(), false, nsUri, null, false, false);
			// Exactly one registry row must match the NS URI; zero rows or several rows are
			// reported as a RegistryException naming the count, e.g. "found 2 registry row(s)".
			if (loaded.size() != 1) {
				StringBuilder sb = new StringBuilder("Error loading model '");
				sb.append(nsUri).append("' - ");
				sb.append("found ").append(loaded.size()).append(" registry row(s)");
				throw new RegistryException(sb.toString());
			}

			// With exactly one entry, the first entry is the model, and its key is the primary key
			// used to query the deploy info.
			Map.Entry<Integer, PModel> entry = loaded.entrySet().iterator().next();
			int pk = entry.getKey();
			m = entry.getValue();
			deployInfo = DbOperations.queryModelDeployInfo(cs.getConnection(), cs.getSchema(), pk);
			// The dependents are found by the loaded model's NS URI rather than the argument
			// string.
			dependingOn = DbOperations.findModelsDependingOn(cs.getConnection(), cs.getSchema(), m.getModelNsUri(), false);

			Map<String, Collection<ModelArtifactInfo>> loadedArtifacts = DbOperations.queryModelArtifactInfo(cs.getConnection(), cs.getSchema(), 
					Collections.singletonList(nsUri), null);
			// A model with no artifacts (such as the base model) is not in the map.
			artifacts = loadedArtifacts.get(nsUri);
			// An empty list lets printModelInfo treat the no-artifact case like any other without
			// a null check.
			if (artifacts == null) {
				artifacts = Collections.emptyList();
			}

			if (cmdOptions.isDetail()) {
				// Class mappings are loaded only for the single-model map, so the detail output
				// covers only this model's classes.
				Map<Integer, PClass> loaded2 = DbOperations.loadClassMappings(cs.getConnection(), cs.getSchema(), loaded, true);
				classMappings = loaded2.values();
			}
		}
		finally {
			// The connection is closed before printing; everything printed is already held in
			// local variables.
			JdbcUtils.close(cs.getConnection());
		}

		CommandOutput.printModelInfo(m, deployInfo, dependingOn, artifacts, classMappings, System.out);
	}


	/**
	 * Operation implementation of the "listArtifacts" command.
	 * 
	 * @param cmdOptions
	 * @throws InvalidUsageException
	 * @throws SQLException
	 */
	protected static void listModelArtifacts(ModelArtifactOptions cmdOptions) throws InvalidUsageException, SQLException {

		// Both lists go unchanged to queryModelArtifactInfo, whose result maps each NS URI to its
		// artifact info records.
		List<String> nsUris = cmdOptions.getGeneralOptions();
		List<String> artifactNames = cmdOptions.getArtifactNames();

		AdminUtils.ConnectionAndSchema cs = AdminUtils.getConnectionAndRegistrySchema(cmdOptions);
		Map<String, Collection<ModelArtifactInfo>> artifacts;
		try {
			artifacts = DbOperations.queryModelArtifactInfo(cs.getConnection(), cs.getSchema(), nsUris, artifactNames);
		}
		finally {
			JdbcUtils.close(cs.getConnection());
		}

		CommandOutput.printModelArtifacts(System.out, artifacts);
	}


	/**
	 * Operation implementation of the "retrieve" command.
	 * 
	 * @param cmdOptions
	 * @throws InvalidUsageException
	 * @throws SQLException
	 */
	protected static void retrieveArtifact(ModelArtifactOutputOptions cmdOptions) throws InvalidUsageException, SQLException, IOException {

		List<String> nsUris = cmdOptions.getGeneralOptions();
		List<String> artifactNames = cmdOptions.getArtifactNames();

		// The output directory is resolved before connecting, and every artifact is read into
		// memory and the connection closed before any file is written.
		File dir = AdminUtils.getDirectory(cmdOptions);

		AdminUtils.ConnectionAndSchema cs = AdminUtils.getConnectionAndRegistrySchema(cmdOptions);

		System.out.println("Retrieving artifact(s)...");

		Collection<Object[]> artifacts;
		try {
			// Each row is an Object array of model name, artifact name and content bytes, unpacked
			// by position in the loop below.
			artifacts = DbOperations.queryModelArtifacts(cs.getConnection(), cs.getSchema(), nsUris, artifactNames);
		}
		finally {
			JdbcUtils.close(cs.getConnection());
		}

		System.out.println("Output artifacts to: " + dir.getAbsolutePath());

		// output
		for (Object[] artifact : artifacts) {
			String modelName = (String) artifact[0];
			String queryArtifactName = (String) artifact[1];
			byte[] bytes = (byte[]) artifact[2];

			// Output names are "model.artifact" passed through makeFilenameSafe, e.g. model "Core"
			// and artifact "schema.xsd" give "Core.schema.xsd" when nothing needs replacing; an
			// existing file of that name is overwritten by FileOutputStream.
			String filename = AdminUtils.makeFilenameSafe(modelName + "." + queryArtifactName);

			// A row with null content is logged and skipped, so no empty file is created for it.
			if (bytes == null) {
				logger_.info("Empty artifact for " + modelName + " " + queryArtifactName);
				continue;
			}

			File outFile = new File(dir, filename);
			System.out.println("Writing " + filename + " ...");
			logger_.info("Writing " + outFile.getAbsolutePath() + " (" + bytes.length + ")...");

			// Each file has its own stream closed in finally: a close failure is only logged at
			// FINE, while a write failure propagates as IOException and leaves the remaining
			// artifacts unwritten.
			FileOutputStream fos = new FileOutputStream(outFile);
			try {
				fos.write(bytes);
			}
			finally {
				try {
					fos.close();
				}
				catch(IOException e) {
					logger_.log(Level.FINE, "Error closing: " + outFile, e);
				}
			}
		}

	}


	/**
	 * Operation implementation of the "validateRegistry" command.
	 * 
	 * @param cmdOptions
	 * @throws InvalidUsageException
	 * @throws SQLException
	 * @throws RegistryException
	 * @throws ServiceException 
	 */
	protected static void validateRegistry(TableSchemaOptions cmdOptions) throws InvalidUsageException, SQLException, RegistryException, ServiceException {

		// The connection is opened directly from the properties because the database type is also
		// needed for validation.
		ConnectionProperties connProps = AdminUtils.getConnectionProperties(cmdOptions);
		Connection conn = connProps.getConnection();
		String registrySchema = AdminUtils.getRegistrySchema(cmdOptions, connProps);

		System.out.println("Validating model registry contents...");

		Collection<String> msgs = null;
		try {
			DatabaseType dbType = connProps.getDatabaseType();
			// Loading builds up in order: models, then class mappings for those models, then view
			// mappings for those classes, then field mappings by class key, each step taking the
			// previous step's result.
			Map<Integer, PModel> models = DbOperations.loadModels(conn, registrySchema, null, null, false, true);
			Map<Integer, PClass> classMappings = DbOperations.loadClassMappings(conn, registrySchema, models);
			DbOperations.loadViewMappings(conn, registrySchema, classMappings);

			// Field mappings are loaded by class primary key, so the keys of the class map are
			// copied into a list.
			List<Integer> classPKs = new ArrayList<Integer>(classMappings.keySet());
			DbOperations.loadFieldMappings(conn, registrySchema, classPKs, classMappings);

			// Only the models map, the connection and the database type are passed to the
			// validator; the class map itself is not.
			msgs = RegistryValidator.validate(models, conn, dbType);
		}
		finally {
			JdbcUtils.close(conn);
		}

		// Any message makes the command print them all and end with exit code 2 through
		// ExitSignal, after the connection is already closed; a null or empty result counts as
		// success.
		if (msgs != null && msgs.size() > 0) {
			System.out.println();
			System.out.println("Issues found:");
			for (String msg : msgs) {
				System.out.println(msg);
			}
			System.out.println();
			System.out.println("Validate completed, issue(s) found");
			throw new AdminCommand.ExitSignal(2);
		}

		System.out.println("Validate completed, no errors found");
	}


	/**
	 * Operation implementation of the "dump" command.
	 * 
	 * @param cmdOptions
	 * @throws InvalidUsageException
	 * @throws SQLException
	 * @throws IOException
	 */
	protected static void dumpRegistryToFile(DetailDirectoryOptions cmdOptions) throws InvalidUsageException, SQLException, IOException {

		File dir = AdminUtils.getDirectory(cmdOptions);

		// output
		AdminUtils.ConnectionAndSchema cs = AdminUtils.getConnectionAndRegistrySchema(cmdOptions);

		ZipOutputStream zos = null;
		try {
			// The zip name embeds the current time from the basic date formatter, as
			// "xmeta.<formatted date>.zip", and is made filesystem-safe before use.
			String zipFileName = "xmeta." + AdminUtils.getBasicDateFormatter().format(new Date()) + ".zip";
			zipFileName = AdminUtils.makeFilenameSafe(zipFileName);
			File zipFile = new File(dir, zipFileName);

			System.out.println("Dumping registry contents to " + zipFileName + "...");
			logger_.info("Writing registry data to " + zipFile.getAbsolutePath());

			// zos is set before writing so the finally block can close it; if the FileOutputStream
			// constructor throws, zos stays null and only the connection is closed.
			zos = new ZipOutputStream(new FileOutputStream(zipFile));
			CommandOutput.dumpModelRegistry(zos, cs.getConnection(), cs.getSchema());
			// With the detail flag, database catalog entries are written into the same zip after
			// the registry entries.
			if (cmdOptions.isDetail()) {
				System.out.println("Dumping catalog...");
				CommandOutput.dumpDbCatalog(zos, cs.getConnection());
			}

			logger_.info("Completed writing " + zipFileName);
			System.out.println("Output completed");
		}
		finally {
			// Closing the zip stream writes its directory; any exception from close is swallowed,
			// so a failure there is not reported.
			JdbcUtils.close(cs.getConnection());
			if (zos != null) {
				try { zos.close(); } catch(Exception ignore) {}
			}
		}
	}


	/**
	 * Operation implementation of the "lookupClasses" command.
	 * 
	 * @param cmdOptions
	 * @throws InvalidUsageException 
	 * @throws SQLException 
	 */
	protected static void lookupClasses(TableSchemaOptions cmdOptions) throws InvalidUsageException, SQLException {

		List<String> classNames = cmdOptions.getGeneralOptions();
		// The table schema to search comes from getSchemaTables and is separate from the registry
		// schema held in cs.
		String schemaName = cmdOptions.getSchemaTables();

		AdminUtils.ConnectionAndSchema cs = AdminUtils.getConnectionAndRegistrySchema(cmdOptions);

		System.out.println("Lookup by class(es)...");

		Map<String, Collection<String>> classesToTables = null;
		try {
			classesToTables = DbOperations.lookupTablesByClass(cs.getConnection(), cs.getSchema(), schemaName, classNames);
		}
		finally {
			JdbcUtils.close(cs.getConnection());
		}

		// The requested names are passed to the printer as well, so output follows the argument
		// list rather than the map's contents.
		CommandOutput.printClassTableMappings(classNames, classesToTables, System.out);
	}


	/**
	 * Operation implementation of the "lookupTables" command.
	 * 
	 * @param cmdOptions
	 * @throws InvalidUsageException 
	 * @throws SQLException 
	 */
	protected static void lookupTables(TableSchemaOptions cmdOptions) throws InvalidUsageException, SQLException {

		// Reverse of lookupClasses: table names go in, owning classes come out, printed by the
		// same printer with the requested names.
		List<String> tableNames = cmdOptions.getGeneralOptions();
		String schemaName = cmdOptions.getSchemaTables();

		AdminUtils.ConnectionAndSchema cs = AdminUtils.getConnectionAndRegistrySchema(cmdOptions);

		System.out.println("Lookup by table(s)...");

		Map<String, Collection<String>> tablesToClasses = null;
		try {
			tablesToClasses = DbOperations.lookupClassesByTable(cs.getConnection(), cs.getSchema(), schemaName, tableNames);
		}
		finally {
			JdbcUtils.close(cs.getConnection());
		}

		CommandOutput.printClassTableMappings(tableNames, tablesToClasses, System.out);
	}


	/**
	 * Operation implementation of the "lookupRIDs" command.
	 * 
	 * @param cmdOptions
	 * @throws InvalidUsageException 
	 * @throws SQLException 
	 */
	protected static void lookupRIDs(TableSchemaOptions cmdOptions) throws InvalidUsageException, SQLException {

		// RIDs map to a single class name each, unlike the class and table lookups, which return
		// collections; no table schema is used.
		List<String> rids = cmdOptions.getGeneralOptions();

		AdminUtils.ConnectionAndSchema cs = AdminUtils.getConnectionAndRegistrySchema(cmdOptions);

		System.out.println("Lookup by RID(s)...");

		Map<String, String> ridsToClasses = null;
		try {
			ridsToClasses = DbOperations.lookupClassesByRID(cs.getConnection(), cs.getSchema(), rids);
		}
		finally {
			JdbcUtils.close(cs.getConnection());
		}

		CommandOutput.printRIDsToClasses(rids, ridsToClasses, System.out);
	}


	/**
	 * Operation implementation of the "recreateViews" command.
	 * 
	 * @param cmdOptions
	 * @throws InvalidUsageException 
	 * @throws SQLException
	 */
	protected static void recreateViews(ViewSchemaOptions cmdOptions) throws InvalidUsageException, SQLException, RegistryException {

		// The view schema comes from the options and is checked against the database's system
		// schemas before any view is touched.
		String viewSchema = cmdOptions.getSchemaViews();
		ConnectionProperties connProps = AdminUtils.getConnectionProperties(cmdOptions);
		Connection conn = connProps.getConnection();
		String registrySchema = AdminUtils.getRegistrySchema(cmdOptions, connProps);

		try {
			// validate view schema
			SqlVariant sv = DefUtils.getVariant(connProps.getDatabaseType());
			// The SqlVariant for this database type decides which schemas are system schemas;
			// naming one is rejected as an invalid parameter.
			if (sv.isSystemSchema(viewSchema)) {
				throw new InvalidParameterException("Invalid view schema: " + viewSchema);
			}

			// The OperationContext is built from the same connection properties and is passed into
			// view SQL generation.
			OperationContext context = new OperationContext(connProps);

			ViewSqlUtil.recreateAllSqlViews(conn, registrySchema, context, viewSchema);
		}
		finally {
			JdbcUtils.close(conn);
		}

		System.out.println("Views recreated");
	}


	/**
	 * Operation implementation of the "initializeDatabase" command.
	 * 
	 * @param cmdOptions
	 * @param sysTables
	 * @param sysModels
	 * @throws InvalidUsageException 
	 * @throws SQLException 
	 * @throws ServiceException 
	 * @throws DataAccessException 
	 */
	protected static void initializeDatabase(DDLOptions cmdOptions, boolean sysTables, boolean sysModels) 
			throws InvalidUsageException, SQLException, ServiceException, DataAccessException {

		// sysTables and sysModels select independent stages; when both are set, tables are created
		// before the base model is deployed.
		DdlOptions ddlOptions = AdminUtils.getDdlOptions(cmdOptions);

		ConnectionProperties connProps = AdminUtils.getConnectionProperties(cmdOptions);
		Connection conn = connProps.getConnection();
		try {
			DatabaseType dbType = connProps.getDatabaseType();
			SqlVariant sv = DefUtils.getVariant(dbType);

			// validate schemas
			if (sv.isSystemSchema(ddlOptions.getSchemaTables())) {
				throw new InvalidParameterException("Invalid table schema: " + ddlOptions.getSchemaTables());
			}

			if (sv.isSystemSchema(ddlOptions.getSchemaViews())) {
				throw new InvalidParameterException("Invalid view schema: " + ddlOptions.getSchemaViews());
			}

			if (sysTables) {
				// create the system tables
				System.out.println("Initializing system tables...");

				// For each system table definition, createTable's result reports whether the table
				// was created, and that result is passed to the Oracle sequence step.
				TableDef[] tables = SystemTablesDef.getDefs(dbType, ddlOptions.getSchemaTables());
				for(TableDef tbl : tables) {
					boolean tableCreated = DbDdlOperations.createTable(conn, tbl, dbType, ddlOptions, true);
			        // Only Oracle gets a sequence per table.
			        if (dbType.isOracle()) {
			        	DbDdlOperations.createOracleSequence(conn, tbl, tableCreated);
			        }
				}
				// Database functions are created once, after all system tables.
				DbDdlOperations.createDbFunctions(conn, dbType);
			}

			if (sysModels) {

				// deploy the base system model
				System.out.println("Deploying system model(s)...");

				// The base package is built in memory as a PModel and deployed through the PModel
				// array overload, with unique constraints not ignored.
				PModel baseModel = AdminUtils.createBasePackageArchive();

				BasicDeployer bd = new BasicDeployer();
				// BasicDeployer works from connProps, while conn stays open until the finally
				// block.
				bd.deployModels(connProps, ddlOptions, new PModel[] { baseModel }, false);

				System.out.println("Deployment completed");
			}
		}
		finally {
			JdbcUtils.close(conn);
		}

		System.out.println("Initialization completed");
	}


	/**
	 * Operation implementation of the "undeploy" command.
	 * 
	 * @param cmdOptions
	 * @throws InvalidUsageException
	 * @throws ServiceException
	 */
	protected static void undeployModels(ViewSchemaOptions cmdOptions) throws InvalidUsageException, ServiceException {

		ConnectionProperties connProps = AdminUtils.getConnectionProperties(cmdOptions);
		String registrySchema = AdminUtils.getRegistrySchema(cmdOptions, connProps);

		List<String> models = cmdOptions.getGeneralOptions();
		String[] modelNsUris = models.toArray(new String[models.size()]);

		String viewSchema = cmdOptions.getSchemaViews();
		// With no view schema given, the registry schema is used for views too.
		if (viewSchema == null) {
			viewSchema = registrySchema;
		}

		System.out.println("Undeploying model(s)...");

		BasicDeployer bd = new BasicDeployer();
		// The general arguments are model NS URIs, converted to an array for the deployer.
		bd.undeployModels(connProps, registrySchema, viewSchema, modelNsUris);

		System.out.println("Undeployment completed");
	}


	/**
	 * Operation implementation of the "undeployArtifacts" command.
	 * 
	 * @param cmdOptions
	 * @throws InvalidUsageException 
	 * @throws ServiceException
	 */
	protected static void undeployArtifacts(ModelArtifactOptions cmdOptions) throws InvalidUsageException, ServiceException {

		ConnectionProperties connProps = AdminUtils.getConnectionProperties(cmdOptions);
		String registrySchema = AdminUtils.getRegistrySchema(cmdOptions, connProps);

		List<String> nsUris = cmdOptions.getGeneralOptions();
		List<String> artifactNames = cmdOptions.getArtifactNames();

		System.out.println("Undeploying model artifact(s)...");

		BasicDeployer bd = new BasicDeployer();
		// Both lists are passed unchanged; the deployer decides how artifact names narrow the
		// models given.
		bd.undeployModelArtifacts(connProps, registrySchema, nsUris, artifactNames);

		System.out.println("Undeploy completed");
	}


	/**
	 * Operation implementation of the "deployArtifact" command.
	 * 
	 * @param cmdOptions
	 * @throws ServiceException
	 * @throws InvalidUsageException
	 * @throws SQLException
	 * @throws DataAccessException 
	 */
	protected static void deployArtifact(ModelArtifactFileOptions cmdOptions)
			throws ServiceException, InvalidUsageException, SQLException, DataAccessException {

		ConnectionProperties connProps = AdminUtils.getConnectionProperties(cmdOptions);

		String fileName = cmdOptions.getArtifactFileName();
		File file = new File(fileName);
		// The file must exist before the runtime is initialized or any content is read.
		if (!file.exists()) {
			throw new InvalidParameterException("Artifact file not found: " + file.getAbsolutePath());
		}

		String registrySchema = AdminUtils.getRegistrySchema(cmdOptions, connProps);

		String nsUri = cmdOptions.getModelNsURI();
		String artifactName = cmdOptions.getArtifactName();

		String fileType = cmdOptions.getArtifactFileType();
		String contentType = cmdOptions.getArtifactContentType();
		String description = cmdOptions.getArtifactDescription();

		// initialize the XMeta runtime
		XMetaUtils.initializeXMetaRuntime();

		byte[] content;
		String shortFileName;
		boolean customArtifact;

		// if it is a model archive jar, grab the artifact contents from it
		if (fileName.toLowerCase().endsWith(".jar")) {
			ModelArtifact artifact;
			try {
				IModelArchive archive = ModelArchiveFactory.createModelArchive(file);
				// artifactName selects an entry inside the archive; a missing entry becomes a
				// ServiceException whose message is also logged at FINE.
				artifact = archive.getArtifact(artifactName);
				if (artifact == null) {
					String msg = "Can not find artifact '" + artifactName + "' in model archive jar file " + file.getAbsolutePath();
					logger_.log(Level.FINE, msg);
					throw new ServiceException(msg);
				}
			}
			catch(ModelArchiveException e) {
				logger_.log(Level.FINE, "Error loading model archive jar", e);
				throw new ServiceException("Invalid model archive jar file: " + file.getAbsolutePath());
			}

			logger_.fine("Loaded " + artifactName + " from " + file.getAbsolutePath());

			// In the archive branch, user-given metadata is logged as ignored and then replaced by
			// the artifact's own file name, content type, file type, description and custom flag.
			if (fileType != null) {
				logger_.info("Ignoring user specified file type: " + fileType);
			}

			if (contentType != null) {
				logger_.info("Ignoring user specified content type: " + contentType);
			}

			if (description != null) {
				logger_.info("Ignoring user specified description: " + description);
			}

			content = artifact.getContent();

			shortFileName = artifact.getFileName();
			contentType = artifact.getFileContentType();
			fileType = artifact.getFileType();
			description = artifact.getDescription();
			customArtifact = artifact.getIsCustomArtifact();
		}
		else {

			try {
				// A plain file is read whole into memory; its last path component becomes the
				// stored file name, user-given content type, file type and description are kept,
				// and the artifact is marked custom.
				content = FileUtils.readBytes(file, false);
			}
			catch(Exception e) {
				String msg = "Error reading " + file.getAbsolutePath() + ", caused by: " + e.getMessage();
				throw new ServiceException(msg, e);
			}

			shortFileName = file.getName();

			customArtifact = true;
		}

		System.out.println("Deploying model artifact " + artifactName + "...");

		BasicDeployer bd = new BasicDeployer();
		// The first deploy goes to the primary repository, passing false for
		// tolerateUndeployedModel.
		boolean tolerateUndeployedModel = false;
		bd.deployModelArtifact(connProps, registrySchema, nsUri, artifactName, content, shortFileName, contentType, fileType, description, customArtifact, tolerateUndeployedModel);

		// model artifacts propagate to user-maintained repositories.
		// try to load all saved connection settings & propagate

		// skip propagating to repositories with managed connection properties

		Connection conn = null;
		// Saved connection settings are read from the primary repository's default schema over a
		// short-lived connection, closed before propagation starts.
		Map<String, Properties> allSavedConnections = null;

		try {
			conn = connProps.getConnection();
			allSavedConnections = DbOperations.getAllConnectionSettings(conn, connProps.getDefaultSchemaName());
		} 
		catch (SQLException e) {
			throw new ServiceException("Unable to get repository connection", e);
		} 
		finally {
			JdbcUtils.close(conn);
		}

		// Deploys to saved repositories pass true for tolerateUndeployedModel, unlike the primary
		// deploy above.
		tolerateUndeployedModel = true;

		for(Map.Entry<String, Properties> storedConnection : allSavedConnections.entrySet()) {

			Properties props = storedConnection.getValue();
			// Repositories with managed properties are skipped; for the rest, connProps is rebuilt
			// from the saved properties and that repository's default schema is used as its
			// registry schema.
			if (ConnectionUtils.isManagedProperties(props)) {
				continue;
			}

			connProps = ConnectionProperties.create(props);

			System.out.println("Propagating artifact to " + storedConnection.getKey() + " repository...");
			// A failure for one repository propagates and stops the loop, so later repositories
			// are not reached.
			bd.deployModelArtifact(connProps, connProps.getDefaultSchemaName(), nsUri, artifactName,
					content, shortFileName, contentType, fileType, description, customArtifact, tolerateUndeployedModel);
		}

		System.out.println("Deploy completed");
	}


	/**
	 * Operation implementation of the "describeIndexes" command.
	 * 
	 * @param cmdOptions
	 * @throws InvalidUsageException
	 * @throws SQLException
	 * @throws RegistryException
	 */
	protected static void listIndexes(ModelClassesOptions cmdOptions)
			throws InvalidUsageException, SQLException, RegistryException {

		// Exactly one of model name or NS URI is required, and at most one class; no class sends
		// null as the class filter.
		checkModelParameter(cmdOptions);

		List<String> classNames = cmdOptions.getClassNames();
		if (classNames != null && classNames.size() > 1) {
			throw new InvalidParameterException("Multiple classes specified for index");
		}

		String modelName = cmdOptions.getModelName();
		String nsUri = cmdOptions.getModelNsURI();

		AdminUtils.ConnectionAndSchema cs = AdminUtils.getConnectionAndRegistrySchema(cmdOptions);
		try {
			IndexUtils.listIndexes(cs.getConnection(), cs.getSchema(), nsUri, modelName,
					(classNames == null || classNames.size() == 0) ? null : classNames.get(0), System.out);
		}
		finally {
			JdbcUtils.close(cs.getConnection());
		}
	}


	/**
	 * Operation implementation of the "createIndex" command.
	 * 
	 * @param cmdOptions
	 * @throws InvalidUsageException
	 * @throws SQLException
	 * @throws ServiceException
	 * @throws RegistryException 
	 */
	protected static void createIndex(CreateIndexOptions cmdOptions)
			throws InvalidUsageException, SQLException, ServiceException, RegistryException {

		// A file name switches to batch mode, which forbids the per-index options checked below.
		if (cmdOptions.getFileName() != null) {
			createIndexes(cmdOptions);
			return;
		}

		// Exactly one class is required; none or several are rejected before any connection is
		// made.
		List<String> classNames = cmdOptions.getClassNames();
		if (classNames == null || classNames.size() == 0) {
			throw new InvalidParameterException("Index class not specified");
		}
		if (classNames.size() > 1) {
			throw new InvalidParameterException("Multiple classes specified for index");
		}

		checkModelParameter(cmdOptions);

		List<String> indexDesc = cmdOptions.getGeneralOptions();
		// Column tokens must be a nonzero even count: 2 or 4 are accepted, while 0, 1 or 3 are
		// rejected; the list is passed on as given.
		if (indexDesc.size() < 2 || indexDesc.size() % 2 != 0) {
			throw new InvalidParameterException("Incomplete index specification");
		}

		String modelName = cmdOptions.getModelName();
		String nsUri = cmdOptions.getModelNsURI();

		ConnectionProperties connProps = AdminUtils.getConnectionProperties(cmdOptions);
		OperationContext context = new OperationContext(connProps);
		boolean includeSubclasses = cmdOptions.isIncludeSubclasses();

		// The connection is opened only after all argument checks pass.
		Connection conn = connProps.getConnection();
		String registrySchema = AdminUtils.getRegistrySchema(cmdOptions, connProps);

		System.out.println("Creating index...");

		try {
			DatabaseType dbType = connProps.getDatabaseType();
			IndexUtils.createIndex(conn, registrySchema, dbType, nsUri, modelName, classNames.get(0), indexDesc, includeSubclasses, context);
		}
		finally {
			JdbcUtils.close(conn);
		}

		System.out.println("Create index completed");
	}


	/**
	 * One parsed line of an index file: the model token, class name, subclass flag and column
	 * tokens, set once by the constructor and read directly by createIndexes.
	 */
	private static class IndexSpec {

		private String model_;
		private String className_;
		private boolean includeSubclasses_;
		private List<String> colSpec_;

		private IndexSpec(String model, String className, boolean subclasses, List<String> colsSpec) {
			model_ = model;
			className_ = className;
			includeSubclasses_ = subclasses;
			colSpec_ = colsSpec;
		}
	}


	/**
	 * Every per-index option must be absent; any one of them set fails before the file is read.
	 */
	private static void createIndexes(CreateIndexOptions cmdOptions) throws InvalidUsageException, ServiceException, SQLException, RegistryException {

		if (cmdOptions.getClassNames() != null && cmdOptions.getClassNames().size() > 0) {
			throw new InvalidParameterException("Class parameter not compatible with index specification file");
		}
		if (cmdOptions.getModelName() != null) {
			throw new InvalidParameterException("Model name parameter not compatible with index specification file");
		}
		if (cmdOptions.getModelNsURI() != null) {
			throw new InvalidParameterException("Model NS URI parameter not compatible with index specification file");
		}
		if (cmdOptions.getGeneralOptions().size() > 0) {
			throw new InvalidParameterException("Column parameters not compatible with index specification file");
		}
		if (cmdOptions.isIncludeSubclasses()) {
			throw new InvalidParameterException("Subclasses parameters not compatible with index specification file");
		}

		File file = new File(cmdOptions.getFileName());
		List<IndexSpec> indexSpecs = null;
		try {
			// An IOException becomes an InvalidParameterException carrying only the path; the
			// cause is logged at FINE.
			indexSpecs = parseIndexFile(file);
		}
		catch(IOException e) {
			String msg = "Error reading " + file.getAbsolutePath();
			logger_.log(Level.FINE, msg, e);
			throw new InvalidParameterException(msg);
		}
		
		// A file with only blank lines yields no specs and is rejected.
		if (indexSpecs.size() == 0) {
			throw new InvalidParameterException("Empty index specification file");
		}

		ConnectionProperties connProps = AdminUtils.getConnectionProperties(cmdOptions);
		OperationContext context = new OperationContext(connProps);

		// One connection and one OperationContext are shared by all specs, and indexes are created
		// in file order.
		Connection conn = connProps.getConnection();
		String registrySchema = AdminUtils.getRegistrySchema(cmdOptions, connProps);

		System.out.println("Creating " + indexSpecs.size() + " index(es)...");
		logger_.info("Creating " + indexSpecs.size() + " index(es)...");

		try {
			DatabaseType dbType = connProps.getDatabaseType();
			for(IndexSpec spec : indexSpecs) {

				String nsUri = null;
				String modelName = null;
				// A model token containing a colon is treated as an NS URI, otherwise as a model
				// name, e.g. "urn:abc" versus "MyModel"; exactly one of the two is non-null.
				if (spec.model_.contains(":")) {
					nsUri = spec.model_;
				}
				else {
					modelName = spec.model_;
				}

				// Processing stops at the first failing spec, leaving later lines unprocessed.
				IndexUtils.createIndex(conn, registrySchema, dbType, nsUri, modelName, spec.className_,
						spec.colSpec_, spec.includeSubclasses_, context);
			}
		}
		finally {
			JdbcUtils.close(conn);
		}

		System.out.println("Create index(es) completed");
	}


	private static List<IndexSpec> parseIndexFile(File file) throws InvalidUsageException, IOException {

		if (!file.exists()) {
			throw new InvalidParameterException("File not found: " + file.getAbsolutePath());
		}

		System.out.println("Reading index file " + file.getAbsolutePath());
		logger_.info("Reading index file " + file.getAbsolutePath());

		List<IndexSpec> result = new ArrayList<IndexSpec>();

		// FileReader decodes with the platform default charset.
		BufferedReader br = new BufferedReader(new FileReader(file));
		try {
			String line;
			while((line = br.readLine()) != null) {

				// Lines are split on single spaces and the empty tokens from repeated spaces are
				// dropped, so "M  C a b" gives [M, C, a, b]; tabs are not separators.
				String[] split = line.split(" ");
				List<String> strs = new ArrayList<String>(split.length);
				for(String s : split) {
					if (s != null && s.length() > 0) {
						strs.add(s);
					}
				}

				if (strs.size() == 0) { // skip blank lines
					continue;
				}

				// At least four tokens are needed: model, class and one pair of column tokens.
				if (strs.size() < 4) {
					throw new InvalidParameterException("Invalid line in index file: " + line);
				}

				String model = strs.get(0);
				String className = strs.get(1);

				int end = strs.size()-1;
				// The flag is recognized only as the last token; anywhere else it is taken as a
				// column token.
				boolean includeSubclasses = strs.get(end).equals("-includeSubclasses");
				if (includeSubclasses) {
					end--;
				}

				// end is the index of the last column token, so columns 2..end number end-1 and
				// must be even: [M, C, a, b] gives end 3 and two columns, [M, C, a, b, c] gives
				// end 4 and is rejected, and [M, C, a, -includeSubclasses] gives end 2 and is
				// rejected.
				if (end % 2 == 0) {
					throw new InvalidParameterException("Invalid columns specification in index file: " + line);
				}

				List<String> cols = new ArrayList<String>();
				for(int i=2; i<=end; i++) {
					cols.add(strs.get(i));
				}

				// A bad line aborts the whole parse, so no partial spec list is ever returned.
				result.add(new IndexSpec(model, className, includeSubclasses, cols));
			}
		}
		finally {
			try { br.close(); } catch(IOException ignore) {}
		}

		return result;
	}


	/**
	 * Operation implementation of the "listIntermediateTables" command.
	 * 
	 * @param cmdOptions
	 * @throws InvalidUsageException
	 * @throws SQLException
	 * @throws RegistryException
	 */
	protected static void listIntermediateTables(ModelClassesOptions cmdOptions) throws InvalidUsageException, SQLException, RegistryException {

		checkModelParameter(cmdOptions);

		List<String> classNames = cmdOptions.getClassNames();
		String modelName = cmdOptions.getModelName();
		String nsUri = cmdOptions.getModelNsURI();

		AdminUtils.ConnectionAndSchema cs = AdminUtils.getConnectionAndRegistrySchema(cmdOptions);
		try {
			// Unlike setVolatileTable, the class list may be null or empty and is passed on
			// unchanged.
			ModelUtils.listIntermediateTables(cs.getConnection(), cs.getSchema(), nsUri, modelName, classNames);
		}
		finally {
			JdbcUtils.close(cs.getConnection());
		}
	}


	/**
	 * Exactly one of model name and NS URI must be set; both null and both set are rejected.
	 */
	private static void checkModelParameter(ModelNsUriNameOptions options) throws InvalidParameterException {

		String modelName = options.getModelName();
		String nsUri = options.getModelNsURI();
		if (modelName == null && nsUri == null) {
			throw new InvalidParameterException("Class model not specified");
		}
		if (modelName != null && nsUri != null) {
			throw new InvalidParameterException("Both model name and NS URI should not be specified");
		}
	}


	/**
	 * Operation implementation of the "setVolatileClasses" command.
	 * 
	 * @param cmdOptions
	 * @throws InvalidUsageException 
	 * @throws SQLException 
	 * @throws RegistryException 
	 */
	protected static void setVolatileTable(ModelClassesOptions cmdOptions) throws InvalidUsageException, SQLException, RegistryException {

		checkModelParameter(cmdOptions);

		List<String> classesOrRefs = cmdOptions.getClassNames();
		// At least one class or reference is required (the list is null when -class is absent).
		if (classesOrRefs == null || classesOrRefs.size() == 0) {
			throw new InvalidParameterException("Volatile class not specified");
		}

		String modelName = cmdOptions.getModelName();
		String nsUri = cmdOptions.getModelNsURI();

		// Properties are read only after the argument checks pass, and the connection is closed
		// before "Completed" is printed.
		ConnectionProperties connProps = AdminUtils.getConnectionProperties(cmdOptions);

		Connection conn = connProps.getConnection();
		String registrySchema = AdminUtils.getRegistrySchema(cmdOptions, connProps);

		try {
			DatabaseType dbType = connProps.getDatabaseType();
			ModelUtils.setVolatileTable(conn, registrySchema, dbType, nsUri, modelName, classesOrRefs);
		}
		finally {
			JdbcUtils.close(conn);
		}

		System.out.println("Completed");
	}

}
