package com.ibm.xmeta.deploy;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;
import com.ibm.iis.xmeta.client.exception.usage.ModifyingSystemArtifactsNotAllowedException;
import com.ibm.iis.xmeta.client.util.Settings;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.deploy.db.ViewSqlUtil;
import com.ibm.xmeta.emf.registry.RegistryException;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.pm.orm.ConnectionProperties;
import com.ibm.xmeta.pm.orm.impl.JavaNameGenerator;
import com.ibm.xmeta.pm.orm.impl.constants.ArtifactStatus;
import com.ibm.xmeta.pm.orm.impl.constants.DeployStatus;
import com.ibm.xmeta.pm.orm.impl.db.DbDdlOperations;
import com.ibm.xmeta.pm.orm.impl.db.DbOperations;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PField;
import com.ibm.xmeta.pm.orm.impl.db.PModel;
import com.ibm.xmeta.pm.orm.impl.db.def.DdlOptions;
import com.ibm.xmeta.pm.orm.impl.db.def.DefUtils;
import com.ibm.xmeta.pm.orm.impl.db.def.SqlVariant;
import com.ibm.xmeta.pm.orm.impl.db.def.TableDef;
import com.ibm.xmeta.pm.util.UnidirectionalRefsUtil;
import com.ibm.xmeta.sdk.common.DatabaseType;
import com.ibm.xmeta.util.DefaultEPackageLookup;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Deploys, copies and undeploys models and their artifacts. Each public entry point opens its own
 * connection from the given properties and closes it before returning.
 */
public class BasicDeployer {
	
	private static final Logger logger_ = Logger.getLogger(BasicDeployer.class.getName());
	private static DateFormat dateFormatter_ = null;
	
	/**
	 * Built on first use from the EPackages registered at that moment, then reused for this
	 * deployer's lifetime.
	 */
	private UnidirectionalRefsUtil unidirRefsUtil_ = null;

	public BasicDeployer() {
	}
		
	/**
	 * Deploy or re-deploy the specified user models.
	 */
	public void deployModels(
			ConnectionProperties connProps, 
			DdlOptions ddlOptions,
			String[] modelFilenames, 
			boolean ignoreDbUniqueConstraints) throws DataAccessException, InvalidUsageException, ServiceException {

		XMetaUtils.initializeXMetaRuntime();
		
		// This will throw exception if a model fails to load
		PModel[] models = DeployerUtils.instantiateModels(modelFilenames);
				
		deployModels(
				connProps, 
				ddlOptions,
				models, 
				ignoreDbUniqueConstraints);			
	}

	public void copyModels(
			Connection sourceConn,
			String sourceSchema,
			ConnectionProperties targetConnProps, 
			DdlOptions ddlOptions, 
			String[] modelNsUris, 
			boolean ignoreDbUniqueConstraints) throws DataAccessException, InvalidUsageException, ServiceException {
		
		XMetaUtils.initializeXMetaRuntime();
		
		List<PModel> modelsToCopy = new ArrayList<PModel>(modelNsUris.length);
		
		try {
			Map<String,PModel> sourceModelMap = 
				DeployerUtils.loadCurrentModels(sourceConn, sourceSchema, false, true);
			
			// Populate map with models to copy
			Map<String, Integer> sourceModelPKs = new HashMap<String, Integer>(modelNsUris.length);
			for (int m = 0; m < modelNsUris.length; ++m) {
				PModel sourceModel = sourceModelMap.get(modelNsUris[m]);
				if (sourceModel == null) {
					String msg = "Model " + modelNsUris[m] + " not deployed to source repository - skipping it";
					System.out.println(msg);
					logger_.info(msg);
				}
				else {
					modelsToCopy.add(sourceModel); // Note: instance in modelsToCopy list will be deployed!
					// Keep the source DB PK of each model to copy
					sourceModelPKs.put(sourceModel.getModelNsUri(), sourceModel.getDbPkValue());
				}
			}
	
			// With nothing to copy, no target connection is ever opened.
			if (modelsToCopy.size() > 0) {
				// Load model artifacts for models to deploy 
				for (PModel pModel : modelsToCopy) {				
					Collection<ModelArtifact> artifacts =
							DbOperations.loadAllModelArtifacts(sourceConn, sourceSchema, pModel.getModelNsUri());
					pModel.setArtifacts(artifacts);
				}
				
				// TODO: copy deploy options
				
				System.out.println("Copying model(s) to target repository ...");
				List<PModel> copiedModels = 
					deployModels(
							targetConnProps, 
							ddlOptions,
							modelsToCopy.toArray(new PModel[modelsToCopy.size()]), 
							ignoreDbUniqueConstraints);
				
				// Report the number of models copied
				if (copiedModels.size() > 0) {
					String msg = copiedModels.size() + " model(s) copied to target repository";
					System.out.println(msg);
					logger_.info(msg);
				}
			}
			// else: message about models missing has already been output
		}
		catch (DataAccessException e) {
			// The declared exception types are rethrown unchanged. Only unexpected throwables are
			// wrapped in ServiceException.
			throw e;
		}
		catch (InvalidUsageException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Throwable t) {
			String msg = "Error copying model, caused by: " + t.getMessage();
			logger_.log(Level.WARNING, msg, t);
			throw new ServiceException(msg, t);                
		}
		finally {
			// The caller's source connection is always closed here, on success or failure. The
			// caller must not reuse it.
			JdbcUtils.close(sourceConn);
		}
	}

	/**
	 * Main public entrypoint for deployment of system or user models.
	 * 
	 * @return List of PModel objects actually deployed to database (non-deployed models
	 * that already existed are not included). 
	 */
	public List<PModel> deployModels(
			ConnectionProperties connProps, 
			DdlOptions ddlOptions,
			PModel[] models, 
			boolean ignoreDbUniqueConstraints) throws DataAccessException, InvalidUsageException, ServiceException {
			
		// We first store all the models into a map by NS URI. 
		// We'll detect possible duplicates in the specified models.
		Map<String, PModel> modelsByNsUri = new HashMap<String, PModel>();
		// All input checks run before a connection is opened, so a null or empty NS URI, a '|'
		// character or a duplicate URI touches no database.
		for (PModel m : models) {
			String nsUri = m.getModelNsUri();
			if (nsUri == null || nsUri.length() == 0) {
				throw new ServiceException("Empty NS URI for model " + m.getModelName());
			}
			// For now disallow this character in NS URIs.
			if (nsUri.indexOf('|') != -1) {
				throw new InvalidParameterException("Character | in model NS URI '" + nsUri + "' not currently supported");
			}
			PModel prevModel = modelsByNsUri.put(nsUri, m);
			if (prevModel != null) {
				throw new InvalidParameterException("Multiple instances of " + prevModel.getModelNsUri() + " detected");
			}
		}

		Connection conn;
		try {
			conn = connProps.getConnection();
		}
		catch (SQLException e) {
			JdbcUtils.logSqlErrorCode(e);
			throw new ServiceException("Error obtaining database connection", e);
		}
		
		String registrySchema;
		// When no table schema is given, the connection's default schema is written back into
		// ddlOptions. The caller's options object is changed, and the DeployContext and
		// view-schema fallback below rely on it.
		if (ddlOptions.getSchemaTables() == null) {
			registrySchema = connProps.getDefaultSchemaName();
			logger_.fine("Using default registry schema '" + registrySchema + "'");
			ddlOptions.setSchemaTables( registrySchema );
		}
		else {
			registrySchema = ddlOptions.getSchemaTables();
			logger_.fine("Using registry schema '" + registrySchema + "'");
		}
		
		final DeployContext context = new DeployContext(connProps, ddlOptions);
		
		List<PModel> modelsDeployed = null;
		try {
			SqlVariant sv = DefUtils.getVariant(connProps.getDatabaseType());
			
			// Tables and views may not be placed in a system schema.
			if (sv.isSystemSchema(ddlOptions.getSchemaTables())) {
				throw new InvalidParameterException("Invalid table schema: " + ddlOptions.getSchemaTables());				
			}
			if (sv.isSystemSchema(ddlOptions.getSchemaViews())) {
				throw new InvalidParameterException("Invalid view schema: " + ddlOptions.getSchemaViews());				
			}
					
			//
			// Load models already deployed (PK of deployed model is set).
			//
			Map<String,PModel> existingModelsByNsUri = 
				DeployerUtils.loadCurrentModels(conn, registrySchema, false, true);

			///////// DEPLOY /////////
			
			//
			// Validate state				
			//
			DeployerUtils.checkModelDependencies(models, registrySchema, existingModelsByNsUri, conn);
			
			//
			// Initialize class mappings map used for deployment.
			// The goal here is to record the class mappings for already deployed/existing models,
			// so that later on we can generate initial values for pending new models, so that all object/XRef 
			// relationships are established properly.
			//
			Map<String, PClass> classMappings = new HashMap<String,PClass>();
			// Mappings of already deployed models are seeded first, so converting new models can
			// resolve references to classes in those models.
			DeployerUtils.addClassMappingsToMap(existingModelsByNsUri.values(), classMappings);

			//
			// Sort the models in the correct order - models used by other models should be both
			// deployed **and** converted first.
			//
			PModel[] sortedModels = ModelDependencySorter.getDeployOrder(models, modelsByNsUri);

			//
			// Dump deploy order for tracing/testing purposes.
			//
			StringBuilder sb = new StringBuilder("Deploy order:");
			for (PModel m : sortedModels) {
				sb.append(' ').append(m); 
			}
			logger_.info( sb.toString() );			

			// 
			// Ensure the unsorted array is no longer used from here on.
			//
			models = null;
			
			//
			// Step 1. Generate deploy objects for the models not yet deployed,
			// then record the mappings to the database 
			//
			modelsDeployed = 
				deployNewModels(
						context,
						registrySchema, 
						sortedModels,  
						existingModelsByNsUri, 
						classMappings, 
						conn, 
						ignoreDbUniqueConstraints);
			
			// Recompute SQL views (different schema is allowed)
			DeployerUtils.executeInSingleTX(
					conn, 
					new DeployerUtils.IOpCallback() {					
						@Override
						public void exec() throws SQLException, RegistryException, InvalidUsageException {
							// Recompute views
					        String viewSchema = context.getDdlOptions().getSchemaViews();
							// The view schema defaults to the registry schema.
							if (viewSchema == null) {
								viewSchema = registrySchema;
							}
							logger_.fine("Using views schema '" + viewSchema + "'");
					        recreateViewsAndActivate(conn, registrySchema, context, viewSchema);							
						}						
					});		
		}
		catch (InvalidUsageException e) {
			throw e;
		}
		catch (ServiceException e) {
			throw e;
		}
		catch (Throwable t) {
			String msg = "Error deploying model, caused by: " + t.getMessage();
			logger_.log(Level.WARNING, msg, t);
			throw new ServiceException(msg, t);                
		}
		finally {
			JdbcUtils.close(conn);
		}

		// Holds only the models converted in this run, new or STARTED, in deploy order. Skipped
		// existing models are not included.
		return modelsDeployed;
	}
		
	private List<PModel> deployNewModels(
			final DeployContext context,
			final String registrySchema, 
			PModel[] modelsToDeploy,  
			Map<String, PModel> existingModelsByNsUri, 
			Map<String, PClass> classMappings, 
			Connection conn,
			boolean ignoreDbUniqueConstraints
			) throws UnsupportedEncodingException, SQLException, RegistryException, InvalidUsageException, ServiceException {
		
		System.out.println("Generating deployment artifacts...");
		logger_.info("Generating deployment artifacts...");
						
		// Not-yet-deployed models that are not in the models table, which will also have the artifacts recorded.
		List<PModel> notRecordedModels = new ArrayList<PModel>();
		
		// Models to actually deploy
		List<PModel> notDeployedModels = new ArrayList<PModel>();
		
		// Models not recorded at all are both recorded and deployed. STARTED models are only
		// redeployed, because their mappings already exist. ACTIVE models are skipped. INACTIVE
		// and undeploy states abort the whole run. READY and any other status falls to the default
		// case and is left alone here.
		for (PModel m : modelsToDeploy) {
			PModel existing = existingModelsByNsUri.get(m.getModelNsUri());
			if (existing == null) {
				notRecordedModels.add(m);
				notDeployedModels.add(m);
			}
			else {
				// If we're here, we have an already recorded model.
				DeployStatus status = existing.getStatus();
				if (status == null) {
					throw new RuntimeException("Inconsistent state: existing model " + m.getModelNsUri() + " has null status");
				}
				logger_.finer("Deploy model " + m.getModelNsUri() + " found in repository as " + status);
				switch(status) {
				case STARTED:
					// Deployment was started but not completed - deploy again.
					notDeployedModels.add(m); // Copy artifacts again and recreate tables
					break;
				case ACTIVE:
					// Skip
					logger_.finer("Skipping already registered model " + m.getModelNsUri());
					System.out.println("Skipping existing model " + m.getModelNsUri());						
					break;
					
				case INACTIVE:
					// Note: undeployed models are expected to be really removed from the DB,
					// so we shouldn't find them in "INACTIVE" state.
					throw new InvalidDeploymentStateException(m.getModelNsUri(), "model marked inactive"); 
				case UNDEPLOY_STARTED:
					// Fall-through
				case UNDEPLOY_PENDING:
					throw new InvalidDeploymentStateException(m.getModelNsUri(), "incomplete model undeployment");
				default:
					break;
				}
			}
		}

		//
		// Generate deployment objects
		// 	
		DeployerUtils.convertModels(notDeployedModels, context, classMappings, ignoreDbUniqueConstraints);

		//
		// 1.1 Add to existing models map
		//
		for (PModel m : notDeployedModels) {
			// Put the deployed model in the map in the place where its predecessor model was.
			PModel previous = existingModelsByNsUri.put(m.getModelNsUri(), m);
			if (previous != null) {
				// We only get here for already recorded models whose deployment was started
				System.err.println("WARNING: model already in map " + m.getModelNsUri());
				// Copy PK and status from the old instance
				m.setDbPkValue(previous.getDbPkValue());
				m.setStatus(previous.getStatus());
			}
		}
		
		//
		// 2. Record the deployment start for the models not yet recorded,
		// which will create DB mappings for the converted classes.
		//
		DeployerUtils.executeInSingleTX(
				conn, 
				new DeployerUtils.IOpCallback() {
					@Override
					public void exec() throws ModelArchiveException, SQLException, InvalidUsageException, RegistryException {
						recordDeployStart(context, registrySchema, notRecordedModels, conn);												
					}					
				});		
		
		//
		// Save model artifacts into the database.
		//
		if (notDeployedModels.size() > 0) {
			System.out.println("Saving model artifacts...");
			logger_.info("Saving model artifacts...");
			for (PModel m : notDeployedModels) {
				logger_.fine("deploying artifacts for " + m.getModelNsUri() + "...");
				DeployerUtils.saveModelArtifacts(context, conn, registrySchema, m, dateFormatter_);
			}
		}

		//
		// Generate **and execute** SQL DDL for the deployed models (new ones and existing ones) 
		//		
		for (PModel m : notDeployedModels) {
			logger_.fine("creating DB objects for " + m.getModelNsUri() + "...");			
			deployModel(conn, context, m, existingModelsByNsUri);			
			
			// Correctly done, notify DB 
			Integer modelPK = m.getDbPkValue();
			DbOperations.updateDeployStatus(
					conn, 
					registrySchema, 
					Collections.singletonList(modelPK), 
					DeployStatus.STARTED,
					DeployStatus.READY);			
		}		

		return notDeployedModels;
	}
	
	private void recordDeployStart(
			final DeployContext context,
			final String registrySchema, 
			List<PModel> models, 
			Connection conn) throws SQLException, ModelArchiveException, InvalidUsageException, RegistryException {
		
		// Nothing to record. No mapping rows are written and no message is printed.
		if (models == null || models.size() == 0) {
			// Nothing to do
			return;
		}
		
		DatabaseType dbType = context.getDbType();

		System.out.println("Saving model mappings...");
		logger_.info("Saving model mappings...");
		// The deploy-start record is written before the class and field mappings that belong to
		// it.
		DbOperations.recordDeployStart(conn, registrySchema, context, models);			
		DbOperations.saveClassMappings(conn, registrySchema, models, dbType);
		DbOperations.saveFieldMappings(conn, registrySchema, models, dbType);
	}
		
	private void recreateViewsAndActivate(
			Connection conn, 
			String registrySchema,
			OperationContext context,
			String viewSchema) throws SQLException, RegistryException, InvalidUsageException {
		
		System.out.println("Recreating query views...");
		logger_.info("Recreating query views...");
        // TODO: here we could exclude dropping views known as not depending on models, but we have no such rule for now
        ViewSqlUtil.recreateAllSqlViews( conn, registrySchema, context, viewSchema );
        // Mark models as active
        logger_.info("Setting models to active...");
        // A null PK list selects every model, but only those currently READY become ACTIVE.
        DbOperations.updateDeployStatus(
        		conn, registrySchema,
				null /* all models */,
				DeployStatus.READY,
				DeployStatus.ACTIVE);
	}
		
	/**
	 * Create the relational database objects necessary to manage the specified model (deploy). 
	 */
	private static void deployModel(
			Connection conn, 
			DeployContext context,
			PModel model,
			Map<String,PModel> modelsByNsUri			
	) throws SQLException, InvalidUsageException, ServiceException {

		System.out.println("Deploying " + model.getModelName() + "...");
		logger_.info("Deploying " + model.getModelNsUri());
		
		DatabaseType dbType = context.getDbType();
		
		DeployModelDdlGenerator gen = new DeployModelDdlGenerator();
		TableDef[] tables = gen.generateTables(dbType, model);
		
		// The DDL text is generated only when FINEST logging is on, since it serves only the log.
		if (logger_.isLoggable(Level.FINEST)) {
			String ddl = DefUtils.generateDDL(tables, dbType, context.getDdlOptions());
			logger_.finest( "DDL for " + model.getModelName() + " deploy: " + ddl );
		}
		
		for (TableDef tbl : tables) {
			DbDdlOperations.createTable(
					conn, 
					tbl, 
					dbType,
					context.getDdlOptions(), 
					true);
		}
	}
	
	/**
	 * @param modelNsUris Array of NS URIs of models to undeploy.
	 */
	public void undeployModels(
			ConnectionProperties connProps,
			String registrySchema,
			String viewSchema,
			String[] modelNsUris) throws InvalidUsageException, ServiceException {

		XMetaUtils.initializeXMetaRuntime();

		// The base model may never be undeployed. The check is an exact string match done before
		// connecting.
		String baseNsUri = "http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore";
		for(String nsUri : modelNsUris) {
			if(nsUri.equals(baseNsUri)) {
				String msg = "XMetaBase model can not be undeployed";
				logger_.fine(msg);
				throw new ServiceException(msg);							
			}
		}

		Connection conn;
		try {
			conn = connProps.getConnection();
		}
		catch (SQLException e) {
			JdbcUtils.logSqlErrorCode(e);
			throw new ServiceException("Error obtaining database connection", e);
		}
		
		try {
			// TODO: this validation should be done in caller?
			SqlVariant sv = DefUtils.getVariant(connProps.getDatabaseType());							
			if (sv.isSystemSchema(viewSchema)) {
				throw new InvalidParameterException("Invalid view schema: " + viewSchema);				
			}
			
			Map<String,PModel> existingModelsByNsUri = 
				DeployerUtils.loadCurrentModels(conn, registrySchema, true, true);
			
			//
			// First of all add to the deletion list other models already undeployment-started in a previous
			// failed run.
			//
			Map<String,PModel> deletingModelsByNsUri = new HashMap<String, PModel>();
			// Models left in UNDEPLOY_STARTED by an earlier failed run are included first. They
			// are undeployed even when none of the requested URIs exist, and the empty check below
			// counts them too.
			addExistingUndeploymentStartModels(deletingModelsByNsUri, existingModelsByNsUri);
			
			//
			// Fill map with models to undeploy.
			//
			for (String nsUri : modelNsUris) {
				PModel model = existingModelsByNsUri.get(nsUri);
				if (model == null) {
					String msg = "Model " + nsUri + " not deployed - skipping it";
					System.out.println(msg);
					logger_.info(msg);
				}
				else {
					deletingModelsByNsUri.put(nsUri, model);					
				}
			}
			
			if(deletingModelsByNsUri.size() == 0) {
				System.out.println("Done -- no model to undeploy");
				return;			
			}
	
			//
			// Verify that models to delete can be deleted (internal dependencies)
			//
			DeployerUtils.checkUndeployDependencies(existingModelsByNsUri, deletingModelsByNsUri.keySet());
			
			//
			// Sort the models in the correct order - models used by other models should be both
			// undeployed **after** the dependent models.
			//
			PModel[] sortedModels = 
					ModelDependencySorter.getUndeployOrder(deletingModelsByNsUri.values(), existingModelsByNsUri);
			
			//
			// Set the undeployment state for the all models that have not yet been set.
			// We may actually have some of the models already set, because of a previous failed undeploy run, 
			// and that is ok - no need to remove them from and subsequently restore them to that state.
			//
			for (PModel m : sortedModels) {
				// Models already in UNDEPLOY_STARTED keep that state. A null old status makes the
				// update apply whatever the current status is.
				if (m.getStatus() != DeployStatus.UNDEPLOY_STARTED) {
					logger_.fine("Set deployment status to " + DeployStatus.UNDEPLOY_STARTED
							+ " for model " + m.getModelNsUri());
					Integer modelPK = m.getDbPkValue();
					DbOperations.updateDeployStatus(
							conn, 
							registrySchema, 
							Collections.singletonList(modelPK),
							null, // old status can be anything
							DeployStatus.UNDEPLOY_STARTED);
				}
			}
			
			// Drop all views before any model is undeployed.
			// TODO: use cascade on Oracle if it works
			DbDdlOperations.dropAllExistingViews(conn, registrySchema);			
			OperationContext context = new OperationContext(connProps);
			
			//
			// Recreate views and activate models.
			//
			DeployerUtils.executeInSingleTX(
					conn, 
					new DeployerUtils.IOpCallback() {
						@Override
						public void exec() throws SQLException, RegistryException, InvalidUsageException {
							recreateViewsAndActivate(conn, registrySchema, context, viewSchema);							
						}					
					});		
			
			// Models are undeployed in dependency order, each with separate calls and no single
			// transaction. A failure leaves the remaining models in UNDEPLOY_STARTED, and the next
			// undeploy run picks them up again.
			for (PModel model : sortedModels) {
				undeployModel(conn, registrySchema, context.getDbType(), model, existingModelsByNsUri, deletingModelsByNsUri.keySet());
			}
			
		}
		catch (Throwable t) {
			String msg = "Error undeploying model, caused by: " + t.getMessage();
			logger_.log(Level.WARNING, msg, t);
			throw new ServiceException(msg, t);                
		}
		finally {
			JdbcUtils.close(conn);
		}
	}
	
	/**
	 * Delete model artifacts that match provided NS URIs and names.
	 */
	public void undeployModelArtifacts(
			ConnectionProperties connProps,
			String registrySchema,
			List<String> modelNsUris, List<String> artifactNames) throws InvalidUsageException, ServiceException {

		XMetaUtils.initializeXMetaRuntime();
		
		// Exact-match check, done before any connection is opened.
		if(modelNsUris.contains("http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore")) {
			throw new ServiceException("Artifacts of XMetaBase cannot be undeployed");
		}
		
		try {
			// The system-artifact check runs before connecting. A rejected name aborts the call
			// with nothing deleted.
			checkArtifactsForModification(artifactNames);
		}
		catch(ModifyingSystemArtifactsNotAllowedException e) {
			String msg = "Error undeploying model artifacts, caused by: " + e.getMessage();
			logger_.log(Level.WARNING, msg, e);
			throw new ServiceException(msg, e);                
		}

		Connection conn;
		try {
			conn = connProps.getConnection();
		}
		catch (SQLException e) {
			JdbcUtils.logSqlErrorCode(e);
			throw new ServiceException("Error obtaining database connection", e);
		}
		
		try {		
			Map<String,PModel> existingModelsByNsUri = 
				DeployerUtils.loadCurrentModels(conn, registrySchema, false, false);
			
			
			List<String> deleteingArtifactUris = new ArrayList<String>();
 
			// Select only NS URIs corresponding to existing models
			for (String nsUri : modelNsUris) {
				// NS URIs of models not found are dropped silently. If none remain, nothing is
				// deleted.
				if (existingModelsByNsUri.containsKey(nsUri)) {
					deleteingArtifactUris.add(nsUri);
				}
			}
	
			if(deleteingArtifactUris.size() == 0) {
				System.out.println("Model(s) not found in repository -- no artifacts undeployed");
				return;			
			}
			
			DbOperations.deleteModelArtifacts(conn, registrySchema, deleteingArtifactUris, artifactNames);
			System.out.println("Undeploy model artifact(s) completed");
		}
		
		catch (Throwable t) {
			String msg = "Error undeploying model artifacts, caused by: " + t.getMessage();
			logger_.log(Level.WARNING, msg, t);
			throw new ServiceException(msg, t);                
		}			
		finally {
			JdbcUtils.close(conn);
		}
	}

	private void undeployModel(
			Connection conn,
			String registrySchema, 
			DatabaseType dbType,
			PModel model,
			Map<String, PModel> existingModelsByNsUri, 
			Set<String> deletingModelNsUris) throws SQLException, InvalidUsageException {
						
		String nsUri = model.getModelNsUri();
		String msg = "Undeploying " + nsUri + "...";
		System.out.println(msg);
		logger_.info(msg);
		
		// Collect, transitively through the NS URI mapping settings, the models mapped to the model
		// being deleted, together with the settings keys that reference them.
		Collection<String> nsUrisToUndeploy = new HashSet<String>();
		Collection<String> settingsToDelete = new HashSet<String>(); 
		Settings settings = DbOperations.getSettings(conn, registrySchema, "com.ibm.iis.xmeta.nsuri.map.");	
		searchNsUrisMappedTo(settings, nsUri, nsUrisToUndeploy, settingsToDelete);
		
		// Remove *all* the artifacts of the model and of the mapped models.
		DbOperations.deleteModelArtifacts(conn, registrySchema, nsUrisToUndeploy, null /* all artifact names */, ArtifactStatus.ANY);
		
		// Remove all mapped store settings that reference the model
		DbOperations.deleteSettings(conn, registrySchema, settingsToDelete);		
		
		//
		// Remove the model mapped tables.
		//
		removeModelTables(
				conn, 
				dbType,
				nsUri, 
				existingModelsByNsUri, 
				deletingModelNsUris);

		// TODO: advanced: if a referenced model does not have any more links to any other models, which are
		// not supposed to go away, remove its artifacts

		//
		// Delete model mappings.
		//
		DbOperations.deleteModelMappings(conn, registrySchema, model);
	}

	/**
	 * Depth-first walk over mapping settings whose key is the prefix plus a source NS URI and
	 * whose value is the target NS URI. toNsUri itself is always added first. Example: keys
	 * prefix+"B" -> "A" and prefix+"C" -> "B" give, for A, the URIs {A, B, C} and the keys for B
	 * and C. The visited check stops cycles, so each URI is expanded at most once.
	 */
	private static void searchNsUrisMappedTo(Settings settings, String toNsUri, Collection<String> nsUris, Collection<String> settingsKeys) {
		boolean added = nsUris.add(toNsUri);
		if (!added) {
			return; // already visited 
		}
		for (Map.Entry<String,String> entry : settings.entries()) {
			String mappedNsUri = entry.getValue();
			if (toNsUri.equals(mappedNsUri)) {
				String key = entry.getKey();
				// Take NS URI from the settings key 
				String fromNsUri = key.substring("com.ibm.iis.xmeta.nsuri.map.".length());
				settingsKeys.add(key);
				searchNsUrisMappedTo(settings, fromNsUri, nsUris, settingsKeys);
			}
		}		
	}
		
	/**
	 * Deploy an artifact for an existing model.
	 */
	// TODO: review tolerateUndeployedModel flag 
	public void deployModelArtifact(
			ConnectionProperties connProps,
			String registrySchema, 
			String modelNsUri,
			String artifactName, 
			byte[] content,
			String shortFileName,
			String fileContentType,
			String artifactFileType,
			String artifactDescription,
			boolean customArtifact,
			boolean tolerateUndeployedModel) throws InvalidUsageException, ServiceException {
		
		try {
			checkArtifactsForModification(Collections.singletonList(artifactName));
		}
		catch(ModifyingSystemArtifactsNotAllowedException e) {
			String msg = "Error deploying model artifacts, caused by: " + e.getMessage();
			logger_.log(Level.WARNING, msg, e);
			throw new ServiceException(msg, e);                
		}

		Connection conn;
		try {
			conn = connProps.getConnection();
		}
		catch (SQLException e) {
			JdbcUtils.logSqlErrorCode(e);
			throw new ServiceException("Error obtaining database connection", e);
		}

		OperationContext context = new OperationContext(connProps);
		
		try {		
			//
			// Check whether the specified model exists
			//
			Map<String,PModel> currentModels = 
				DeployerUtils.loadCurrentModels(conn, registrySchema, false, false);
			
			// A missing model either ends the call quietly or fails, depending on
			// tolerateUndeployedModel.
			PModel ifModel = currentModels.get(modelNsUri);
			if (ifModel == null) {
				if (tolerateUndeployedModel) {
					System.out.println("Model " + modelNsUri + " is not deployed - skipping artifact deployment");
					return;
				}
				else {
				throw new ServiceException("Model '" + modelNsUri + "' is not deployed");
				}
			}

			// Check whether the artifact already exists and if so replace it.
			if(DbOperations.modelArtifactExists(conn, registrySchema, modelNsUri, artifactName)) {
				logger_.info("Delete existing artifact with NS URI '" + modelNsUri + "' and name '" + artifactName + "'");
				DbOperations.deleteModelArtifacts(
						conn, registrySchema, Collections.singletonList(modelNsUri), Collections.singletonList(artifactName));
			}
			
			// Retrieve model ECORE XMI and convert to EPackage
			List<String> nsUris = new ArrayList<String>();
			nsUris.add(modelNsUri);
			Map<String, byte[]> xmis = DbOperations.loadModelsXmi(conn, registrySchema, nsUris);
			byte[] ecoreContent = xmis.get(modelNsUri);
			EPackage ePackage = XMetaUtils.convertXmiToEPackage(ecoreContent);
			// The saved artifact is stamped with the version read from the stored model XMI, not
			// supplied by the caller.
			String modelVersion = XMetaUtils.getModelVersion(ePackage);
			
			logger_.info("Save model artifact NSURI:" + modelNsUri + " artifactName:" + artifactName 
					+ " file:" + shortFileName + " version " + modelVersion);
			
			DbOperations.saveModelArtifact(
					context, conn, registrySchema, 
					modelNsUri, 
					artifactName, 
					shortFileName,
					artifactFileType,
					fileContentType, 
					artifactDescription, 
					customArtifact,
					content, 
					ArtifactStatus.ACTIVE,
					modelVersion);
		}
		
		catch (Throwable t) {
			String msg = "Error deploying model artifact, caused by: " + t.getMessage();
			logger_.log(Level.WARNING, msg, t);
			throw new ServiceException(msg, t);                
		}			
		finally {
			JdbcUtils.close(conn);
		}
	}

	/**
	 * Add to the specified map of PModel objects searched by NS URI the already deployed
	 * models marked "undeployment-started".
	 * 
	 * @return Number of models that were added.
	 */
	private int addExistingUndeploymentStartModels(Map<String,PModel> modelsByNsUri, Map<String, PModel> existingModelsByNsUri) {
		// Entries already in modelsByNsUri are not overwritten and are not counted.
		int addedModels = 0;
		for (PModel model : existingModelsByNsUri.values()) {
			if (model.getStatus() == DeployStatus.UNDEPLOY_STARTED) {
				String nsUri = model.getModelNsUri();
				if (!modelsByNsUri.containsKey(nsUri)) {
					modelsByNsUri.put(nsUri, model);
					++addedModels;
				}
			}
		}
		return addedModels;
	}
	
	/**
	 * Throws on the first system artifact name found. An empty collection passes.
	 */
	private void checkArtifactsForModification(Collection<String> artifactNames) throws ModifyingSystemArtifactsNotAllowedException{
		for(String artifactName : artifactNames) {
			if(ModelArtifact.isXMetaSystemArtifact(artifactName)) {
				logger_.fine("Artifact " + artifactName + " cannot be modified.");
				throw new ModifyingSystemArtifactsNotAllowedException(artifactName);			
			}
		}		
	}
	
	/**
	 * Locate the PClass instance corresponding to the ITD table for the specified reference 
	 * which *should* be undeployed.
	 */
	private PClass getItdTablePClassForUndeploy(
			EReference eRef,
			Map<String,PModel> existingModelsByNsUri,
			Collection<String> deletingNsUris) throws InvalidUsageException {
		
		if (!EObjectUtils.isIntermediateTable(eRef)) {
			return null;
		}
		
		EClass containingClass = EObjectUtils.getContainingType(eRef);		
		String idtRefJavaName = JavaNameGenerator.getInstance().getFullITDName(eRef);	
		String nsUri = containingClass.getEPackage().getNsURI();
		
		// Unless the model of the other class is also being undeployed, locate the 
		// PClass corresponding to the ITD name of the [maybe] unidirectional ref.
		if (!deletingNsUris.contains(nsUri)) {
			PModel model = existingModelsByNsUri.get(nsUri);
			for (PClass pc : model.getClassMappings()) {
				String classEClassName = pc.getEClassName();
				if (classEClassName == null) {
					String javaName = pc.getMappedClassName();
					if (idtRefJavaName.equals(javaName)) {
						return pc;
					}
				}
			}		
		}
		
		return null;
	}
	
	// TODO!!!: we need to drop the link tables where both sides are being undeployed!
	// The best approach is build the whole list of tables and drop them all at once.
	private void addIntermediateTables(
			EClass eClass,
			Map<String,PModel> existingModelsByNsUri,
			Set<String> deletingNsUris,
			HashMap<PClass, HashMap<String,List<String>>> itdMap) throws SQLException, InvalidUsageException {
			
		// itdMap maps each ITD PClass to a map from PK column name to the RID prefixes of classes
		// whose rows go away. Example: column X referencing a supertype of eClass gets eClass's
		// prefix appended.
		String classRidPart = AnnotationUtils.getPrefixForClass(eClass);
		List<EClass> superTypes = eClass.getEAllSuperTypes();	
		
		// Lookup the intermediate tables for unidirectional non-containment references
		UnidirectionalRefsUtil util = getUnidirectionalRefsUtil();
		
		Collection<EReference> unidirectionalNonContainmentRefs = util.getUnidirectionalNonContainmentEReferences(eClass);
		for(EReference eReference : unidirectionalNonContainmentRefs) {
			
			// Check whether the ITD table for the unidirectional reference should be undeployed
			PClass itdClass = getItdTablePClassForUndeploy(eReference, existingModelsByNsUri, deletingNsUris);
			if (itdClass == null) {
				continue;
			}
			
			// Add the table rows to be deleted to the itdMap
			for (PField pf : itdClass.getPkFields()) {
				PClass pClassType = pf.getRefType();
				String nsUri = pClassType.getModel().getModelNsUri();
				String className = pClassType.getEClassName();
				// Only PK columns whose referenced class is among the classes returned by
				// getEAllSuperTypes for eClass are collected.
				if (DeployerUtils.isInEClassList(nsUri, className, superTypes)) {
					String columnName = pf.getDbColumnName();
					HashMap<String,List<String>> columnRidMap = itdMap.get(itdClass);
					if(columnRidMap == null) {
						columnRidMap = new HashMap<String,List<String>>();
						itdMap.put(itdClass, columnRidMap);
					}
					List<String> rids = columnRidMap.get(columnName);
					if(rids == null) {
						rids = new ArrayList<String>();
						columnRidMap.put(columnName, rids);
					}						
					rids.add(classRidPart);
				}
			}						
		}
	}
	
	/**
	 * Lazily creates the shared helper. Packages registered after the first call are not seen.
	 */
	private UnidirectionalRefsUtil getUnidirectionalRefsUtil() {
		if (unidirRefsUtil_ == null) {
			Collection<EPackage> pkgs = DefaultEPackageLookup.getEPackagesFromMap(EPackage.Registry.INSTANCE);
			unidirRefsUtil_ = new UnidirectionalRefsUtil(pkgs);
		}
		return unidirRefsUtil_;
	}
	
	private void removeModelTables(
			Connection conn,
			DatabaseType dbType, // TODO: pass SqlVariant or create on the fly
			String nsUri,
			Map<String, PModel> existingModelsByNsUri, 
			Set<String> deletingNsUris) throws SQLException, InvalidUsageException {
		
		//
		// Collect the intermediate table rows to delete
		//
		HashMap<PClass, HashMap<String,List<String>>> itdMap = new HashMap<PClass, HashMap<String,List<String>>>(); 

		PModel model = existingModelsByNsUri.get(nsUri);
		addIntermediateTables(model, existingModelsByNsUri, deletingNsUris, itdMap);
		
		//
		// Delete rows from intermediate tables before the tables are dropped.
		//
		DbDdlOperations.deleteLIKERowsFromTables(conn, itdMap);
		
		//
		// Drop tables.
		//
		dropTables(conn, model, dbType);		
	}
	
	private void addIntermediateTables(
			PModel model,						
			Map<String,PModel> existingModelsByNsUri,
			Set<String> deletingNsUris,
			HashMap<PClass, HashMap<String,List<String>>> itdMap
			) throws SQLException, InvalidUsageException {
		
		EPackage ePackage = model.getEPackage();
		List<EClassifier> eClassifiers = ePackage.getEClassifiers();
		for(EClassifier eClass : eClassifiers) {
			// Only concrete, non-interface classes are scanned.
			if((eClass instanceof EClass) && !((EClass)eClass).isAbstract() && !((EClass)eClass).isInterface()) {
				addIntermediateTables((EClass)eClass,existingModelsByNsUri, deletingNsUris, itdMap);
			}
		}		
	}
	
	private void dropTables(Connection conn, PModel model, DatabaseType dbType) throws SQLException {
		int droppedTables = 0;
		for (PClass pc : model.getClassMappings()) {
			//
			// Delete mapped tables
			//
			if (!pc.getAbstractFlag()) {
				DbDdlOperations.dropTable(conn, dbType, pc.getDbTableSchema(), pc.getDbTableName(), true);
				++droppedTables;
			}			
		}
		logger_.info("Dropped Tables : " + droppedTables + " (" + model.getModelNsUri() + ")");
	}
	
}
