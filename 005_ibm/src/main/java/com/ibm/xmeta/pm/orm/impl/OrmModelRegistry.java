package com.ibm.xmeta.pm.orm.impl;

import com.ibm.iis.xmeta.client.IConnectionInfo;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.ModelComplianceException;
import com.ibm.iis.xmeta.client.exception.usage.NotRegisteredException;
import com.ibm.xmeta.emf.registry.IPackageResolver;
import com.ibm.xmeta.emf.registry.RegistryException;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.ClassInfo;
import com.ibm.xmeta.pm.orm.DatabaseContext;
import com.ibm.xmeta.pm.orm.IConnectionInfoFactory;
import com.ibm.xmeta.pm.orm.OrmClassLoader;
import com.ibm.xmeta.pm.orm.impl.constants.DeployStatus;
import com.ibm.xmeta.pm.orm.impl.db.DbOperations;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.pm.orm.impl.db.ModelUtils;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PField;
import com.ibm.xmeta.pm.orm.impl.db.PModel;
import com.ibm.xmeta.pm.orm.impl.db.def.DefUtils;
import com.ibm.xmeta.pm.orm.impl.db.def.SqlVariant;
import com.ibm.xmeta.pm.orm.impl.v2.mapping.BasicOrMapping;
import com.ibm.xmeta.pm.orm.mapping.IORMapping;
import com.ibm.xmeta.pm.util.UnidirectionalRefsUtil;
import com.ibm.xmeta.sdk.common.DatabaseType;
import com.ibm.xmeta.util.id.IRIDResolver;
import com.ibm.xmeta.util.id.RIDGeneratorFactory;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;

/**
 * Singleton repostiory of model information, loaded
 * from published repository DB. A registry consists of 
 * all PModels that belong to a single repository.
 *<p>
 * Model information is used to generate persistence mappings,
 * custom classes, etc.  This registry is:
 * <ul>
 *   <li>Singular</li>
 *   <li>By definition, synchronized with the contents of the repository DB</li>
 * </ul>
 */
public final class OrmModelRegistry implements IRIDResolver.IEClassLookup {

	/** Diagnostics */
	private static final Logger logger_ = Logger.getLogger(OrmModelRegistry.class.getName());

	/** The singleton instance */
	private static OrmModelRegistry INSTANCE  = new OrmModelRegistry();

	/** Model mappings keyed by namespace URI */
	private Map<String,PModel> modelsByNsUri_ = Collections.synchronizedMap(new HashMap<String,PModel>());

	/** Lookup used to resolve RIDs */
	private Map<String,Object> ridPrefixToClass_ = new HashMap<String,Object>(); 

	/** Lazily-created helper used to resolve unidirectional references */
	private UnidirectionalRefsUtil unidirRefsUtil_;

	/** Lazily-loaded RID resolver */
	private IRIDResolver ridResolver_;


	/** The context used to load the registry */
	private DatabaseContext context_;

	/** The type of runtime environment */
	private IConnectionInfo.Environment env_;

	/**
	 * "Token" indicating the repository or other context for which
	 * the registry was loaded.  May be nil.
	 */
	private String repositoryName_;

	/** A description of the loaded registry contents. May be trivial. */
	private String loadDesc_;


	/** Constructs a registry */
	private OrmModelRegistry() {

	}

	/**
	 * Returns the schema in which the repository registry/metadata
	 * is stored.
	 * @return the schema owning the registry/model tables, currently always {@code null}
	 */
	public static String getRegistrySchema() {
		return null;
	}



	/**
	 * Gets the type of database against which this registry was loaded.
	 * @return a DatabaseType constant
	 */
	public DatabaseType getDbType() {
		// Null until loadFromConnection has set a context.
		return context_==null ? null : context_.getDatabaseType();
	}

	/**
	 * Gets the context with which this regiswtry was loaded
	 * @return the context associated with the load
	 */
	public DatabaseContext getDbContext() {
		return context_;
	}

	/**
	 * Returns the "name" of the repository which generated this
	 * registry, may be nil.
	 * @return the repository name if set, else nil
	 */
	public String getRepositoryName() {
		return repositoryName_;
	}

	/**
	 * Returns the describer indicating whether the environment in which
	 * this registry was loaded is "managed", e.g. app server.
	 * @return {@code true} if the registry was loaded in a managed env
	 */
	public boolean isManagedEnvironment() {
		// Also true before any load, while the environment is still null.
		return IConnectionInfo.Environment.POJO != env_;
	}
	
	/** Get all registry entries */
	public Collection<PModel> getModels() {
		// Returns a snapshot copy, so callers can iterate while the registry changes.
		return new ArrayList<PModel>(modelsByNsUri_.values());
	}

	/** Creates an OR mapping for the registry's database type */
	public IORMapping getORMapping(){
		DatabaseType rdbms = getDbType();
		// A new mapping is built on each call. It gets a null database type if the registry was
		// never loaded.
		IORMapping orMapping = new BasicOrMapping(rdbms);
		return orMapping; 
	}
	
	/**
	 * Get the PModel associated with the given namespace URI, if any
	 * @param nsUri namespace URI identifying a model
	 * @return the associated PModel, else nil
	 */
	public PModel getModel(String nsUri) {
		return modelsByNsUri_.get(nsUri);
	}

	/**
	 * Gets the namespace URI corresponding to the given model name.
	 * @param name The model name to look up.
	 * @return The namespace URI for the model.
	 */
	public String getModelByName(String name) {

		for (PModel m : modelsByNsUri_.values()) {
			// Linear scan that returns the namespace URI of the first model whose name matches,
			// not the model itself. Returns null when none matches.
			if (m.getModelName().equals(name)) {
				return m.getModelNsUri();
			}
		}
		return null;
	}

	/**
	 * Can be called once the registry is fully loaded to 
	 * initialize inverse references
	 */
	public void resolveModelReferences() {

		Collection<PModel> models = getModels();
		ModelUtils.resolveInverseRefs(models);

	}

	/** @return set of all captured registry model namespace URIs */
	public Collection<String> getModelNsUris() {
		return new ArrayList<String>(modelsByNsUri_.keySet());
	}
	
	/** @return set of registry model names */
	public Collection<String> getModelNames() {
		Collection<String> result = new ArrayList<String>(modelsByNsUri_.size());
		for (PModel m : modelsByNsUri_.values()) {
			result.add(m.getModelName());
		}
		return result;
	}

	/** 
	 * Returns whether the given model URI identifies a model in this registry
	 * @param modelNsUri the namespace URI of a model in question
	 * @return {@code true} if the registry knows about this namespace URI
	 */
	public boolean hasModelNsUri(String modelNsUri) {
		return modelsByNsUri_.containsKey(modelNsUri);
	}
	
	/**
	 * Returns whether the given model, present in the registry, is flagged as
	 * read-only.
	 * @param modelNsUri the namespace URI of a registered model
	 * @return {@code true} if the model is flagged read-only
	 */
	public boolean isModelReadOnly(String modelNsUri) {
		PModel m = getModel(modelNsUri);
		// An unregistered URI reads as not read-only, logged only at FINE.
		if (m != null) {
			return m.getReadOnlyFlag();
		}
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Model not in registry: " + modelNsUri);
		}
		return false;
	}
	
	/**
	 * Returns whether the given model, present in the registry, is flagged as
	 * a system model.
	 * @param modelNsUri the namespace URI of a registered model
	 * @return {@code true} if the model is flagged as system
	 */
	public boolean isModelSystem(String modelNsUri) {
		PModel m = getModel(modelNsUri);
		// An unregistered URI reads as not a system model, logged only at FINE.
		if (m != null) {
			return m.getSystemFlag();
		}
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Model not in registry: " + modelNsUri);
		}
		return false;
	}
	
	/**
	 * Returns collection of all EPackages in the registry... 
	 * dynamically loading as necessary.
	 * @return all EMF package models
	 */
	public Collection<EPackage> getEPackages() throws ServiceException {

		synchronized(modelsByNsUri_) {
			Collection<PModel> models = getModels();
			// load any missing EPackages
			Collection<PModel> toLoad = new ArrayList<PModel>();
			for (PModel m : models) {
				EPackage epkg = m.getEPackage();
				if (epkg==null) {
					toLoad.add(m);
				}
			}
			try {
				loadMissingEPackages(toLoad);
			}
			catch(Exception e) {
				logger_.log(Level.SEVERE, "Error loading packages", e);
				throw new ServiceException("Error loading packages", e);
			}

			Collection<EPackage> result = new ArrayList<EPackage>(models.size());
			// After the batch load, any model still lacking an EPackage fails the whole call
			// instead of yielding a partial collection.
			for (PModel m : models) {
				EPackage epkg = m.getEPackage();
				if (epkg==null) {
					throw new ServiceException("Model not loaded: " 
							+ m.getModelNsUri());
				}
				result.add(epkg);
			}
			return result;
		}
	}

	/**
	 * Returns EPackage mapped for the given URI, dynamically loading
	 * a package (and any required dependencies) as necessary.
	 * @param nsUri the URI to resolve
	 * @return EPackage information for the URI or {@code null} if not found
	 */
	public EPackage getEPackage(String nsUri) {
		synchronized(modelsByNsUri_) {
			PModel m = modelsByNsUri_.get(nsUri);
			if (m==null) {
				return null;
			}

			EPackage epkg = m.getEPackage();
			if (epkg==null) {
				// full load required
				try {
					// load any missing EPackages
					epkg = loadMissingEPackage(m); 
				}
				catch(Exception e) {
					logger_.log(Level.SEVERE, "Error loading package " 
							+ nsUri, e);
				}
			}

			return epkg;

		}
	}

	/**
	 * Gets a list of all packages upon which the given EPackage depends,
	 * e.g. by reference or inheritance. The base model is always included.
	 * @param nsUri A Model URI.
	 * @return The list of other package URIs. 
	 */
	public Collection<String> getPackagesDependedOnBy(String nsUri) {

		PModel m = modelsByNsUri_.get(nsUri);
		if (m != null) {
			Collection<String> deps = m.getDependencies();
			// When the dependencies already name the base model, the model's own collection is
			// returned rather than a copy. Otherwise a new list with the base model appended is
			// returned. A model with no recorded dependencies, or an unknown URI, yields an
			// immutable one-element list.
			if (deps!=null && deps.size()>0) {
				// make sure the base model is part of the result
				if (deps.contains("http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore")) {
					return deps;
				}
				Collection<String> result = new ArrayList<String>(deps.size()+1);
				result.addAll(deps);
				result.add("http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore");
				return result;
			}
		}
		// assume we depend on only base model
		return Collections.singletonList("http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore");

	}
	

	/**
	 * Gets a list of all packages defined in SOR which depend
	 * on the given package. 
	 * @param nsUri A Model URI.
	 * @return The list of package URIs for all dependent models. 
	 */
	public Collection<String> getPackagesDependingOn(String nsUri) {

		// Scans every registered model. The result is empty when nothing lists the URI as a
		// dependency.
		Collection<String> result = new ArrayList<String>();
		for (PModel m : modelsByNsUri_.values()) {
			Collection<String> deps = m.getDependencies();
			if (deps != null && deps.contains(nsUri)) {
				result.add(m.getModelNsUri());
			}
		}
		return result;

	}

	/**
	 * Internal access to get a utility class able to resolve special
	 * rules for unidirectional references
	 * @return a lookup for unidirectional reference info
	 */
	public UnidirectionalRefsUtil getUnidirectionalRefsUtil() 
				throws ServiceException {
		
		// Built from the packages available on the first call and reused until the registry is
		// reloaded. Building it loads every missing EPackage.
		synchronized(modelsByNsUri_) {
			if (unidirRefsUtil_==null) {
				Collection<EPackage> pkgs = getEPackages();
				unidirRefsUtil_ = new UnidirectionalRefsUtil(pkgs);
			}
			return unidirRefsUtil_;
		}
	}
		
	// -----------------------------------------
	// Static (singleton) instance load/mgmt
	// -----------------------------------------

	/** 
	 * Gets the singleton instance of this registry
	 * @return the global instance
	 */
	public static OrmModelRegistry getInstance() {
		return INSTANCE;
	}

	/**
	 * Gets a displayable string describing the manner in which this registry
	 * was loaded
	 * @return the load description
	 */
	public String getLoadDescription() {
		return loadDesc_;
	}


	/**
	 * Initialize - or reinitialize - the 'master' singleton instance of this
	 * registry from the models deployed in the repository DB.
	 * @param  connFactory provider of connections against the schema from which
	 *      the model info is loaded.
	 * @param  env the type of managed enviroment in which the registry is being
	 *      loaded. 
	 * @param  attemptCompat - option indicating whether to attempt to load the registry
	 *      in "compatibility" mode if it appears that the repository table structures
	 *      do not have the expected schema
	 * @param repositoryName a virtual "repository name" for which the registry
	 *      is loaded (may be nil)
	 * @throws ServiceException if the model could not be loaded
	 * @throws SQLException if accessing the registry table results in an SQL error
	 */
	public static void loadFromConnection(IConnectionInfoFactory connFactory, 
				IConnectionInfo.Environment env, boolean attemptCompat, String repositoryName) 
				throws SQLException, ServiceException {

		OrmModelRegistry inst = getInstance();
		synchronized(inst.modelsByNsUri_) {
			inst.env_ = env;
			inst.repositoryName_ = repositoryName;
			inst.unidirRefsUtil_ = null;

			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Loading registry for " + env 
						+ ", compat=" + attemptCompat);
			}
			
			// connect to the DB and get schema info
			Connection conn = null;
			try {
				conn = connFactory.getConnection();
				DatabaseType dbType = connFactory.getType();
				String schema = connFactory.getCurrentDBSchema();
				// The context, environment and repository name are replaced before the load runs,
				// so they reflect this call even if the load then fails.
				inst.context_ = new DatabaseContext(connFactory, dbType, schema);
				
				Collection<PModel> models;
				try {
					models = doDefaultLoad(conn);
				}
				catch(SQLException e) {
					// Falling back to compatibility mode happens only when it was requested and
					// the database reports a missing table or object. Any other SQL error, or no
					// fallback option, is rethrown unchanged.
					JdbcUtils.logSqlErrorCode(e);
					SqlVariant sv = DefUtils.getVariant(dbType);
					if (!attemptCompat || !sv.isNonExistentObjectError(e)) {
						throw e;
					}
					models = doCompatLoad(conn, dbType);
				}

				logLoadFromDbInfo(inst, conn);

				// The map is never cleared here, so models from an earlier load stay registered
				// unless a model with the same namespace URI replaces them. A second, different
				// model for one URI replaces the first and is logged as severe.
				for (PModel m : models) {
					PModel prev = inst.modelsByNsUri_.put(m.getModelNsUri(), m);
					if (prev != null && prev!=m) {
						logger_.severe("Detected multiple models for " 
								+ m.getModelNsUri());
					}
					RegistryLoadHelper.mapRidsToClass(m, inst.ridPrefixToClass_);
					if (logger_.isLoggable(java.util.logging.Level.FINEST)) {
						RegistryLoadHelper.writeMappingToFile(m);
					}
				}
			}
			catch(RegistryException e) {
				String msg = "Error initializing repository: " + e.getMessage();
				logger_.log(java.util.logging.Level.SEVERE, msg, e);
				throw new ServiceException(msg);
			}
			catch(InvalidUsageException e) {
				String msg = "Error initializing repository: " + e.getMessage();
				logger_.log(java.util.logging.Level.SEVERE, msg, e);
				throw new ServiceException(msg);
			}
			finally {
				connFactory.releaseConnection(conn);
			}

		}
	}

	/**
	 * Called only after a successful load. A metadata failure is logged at FINE and leaves the
	 * previous load description in place without failing the load.
	 */
	private static void logLoadFromDbInfo(OrmModelRegistry inst, 
			Connection conn) {
		
		try {
			DatabaseMetaData dmd = conn.getMetaData();
			String url = dmd.getURL();
			String prodName = dmd.getDatabaseProductName();
			String prodVer = dmd.getDatabaseProductVersion();

			String dbId = prodName + " " + prodVer;
			inst.loadDesc_ = "Loaded from " + url + " (" + dbId +
					") at " + new Date().toString();
			logger_.fine("Registry loaded from " + dbId); 
		}
		catch(SQLException se) {
			JdbcUtils.logSqlErrorCode(se);
			logger_.log(java.util.logging.Level.FINE, "Error obtaining" +
					" metadata from connection", se);
		}
	}

	// -----------------------------------------
	// Model access
	// -----------------------------------------


	public EClass getEClassForCode(String classCode) throws ServiceException {

		
		// resolve class info
		synchronized(modelsByNsUri_) {
			// The map may still hold a ClassInfo placeholder for the
			// classcode; it is replaced by the EClass (see the
			// overrideMappedEClass method) once the package is loaded.
			Object cls = ridPrefixToClass_.get(classCode);
			// Unknown class codes yield null rather than an error.
			if (cls==null) {
				return null;
			}
			
			if (cls instanceof ClassInfo) {
				// load model and update ridPrefixToClass_ map
				ClassInfo ci = (ClassInfo)cls;
				String nsUri = ci.getPackageNsUri();
				PModel model = modelsByNsUri_.get(nsUri);
				if (model==null) {
					// shouldn't happen
					logger_.severe("Internal error: mapped model not found" +
							" for " + nsUri);
					return null;
				}
				EPackage pkg = model.getEPackage();
				if (pkg==null) {

					// load EPackage
					if (logger_.isLoggable(Level.FINE)) {
						logger_.fine("Loading EPackage to resolve " + cls);
					}

					try {
						// load any missing EPackages
						pkg = loadMissingEPackage(model);
					}
					catch(Exception e) {
						logger_.log(Level.SEVERE, "Error loading package " 
								+ nsUri, e);
						throw new ServiceException("Error loading package " + nsUri, e);
					}

					if (pkg==null) {
						return null;
					}
					// for all classes on the newly-loaded package,
					// map their classcodes to the loaded EClasses
					cls = null;
					for (EClassifier eclassifier : pkg.getEClassifiers()) {
						if (!(eclassifier instanceof EClass)) {
							continue;
						}
						try {
							String classPrefix = 
								AnnotationUtils.getPrefixForClass((EClass)eclassifier);
							if (classCode.equals(classPrefix)) {
								// this was the one originally requested
								cls = eclassifier;
								overrideMappedEClass(classCode, (EClass)cls);
							}
							else {
								overrideMappedEClass(classPrefix, (EClass)eclassifier);
							}
						}
						catch(ModelComplianceException e) {
							logger_.log(Level.SEVERE, "Error inspecting " + eclassifier, e);
						}
					}
				}
				else {
					// package already loaded: look up the class directly
					EClassifier eclassifier = pkg.getEClassifier(ci.getClassName());
					if (eclassifier==null || !(eclassifier instanceof EClass)) {
						logger_.severe("Invalid class found for " + 
								ci + " : " + eclassifier);
						return null;
					}
	
					// still store the properly mapped class
					cls = eclassifier;
					overrideMappedEClass(classCode, (EClass)cls);
				}

				// Resolving a class code also initializes its model and the dependencies that
				// model lists, so the returned EClass is ready for persistence use.
				if (!model.isRuntimeInitialized()) {
					// also initialize OJB persistence metadata for all dependent models
					initializeModel(model, getDbContext(), modelsByNsUri_);
				}
			}

			return (EClass)cls;
		}
	}

	/**
	 * Ensures the model for a namespace URI is fully initialized, and returns
	 * the initialized model.
	 * @param nsUri The URI of a registry model.
	 * @return The given model, or {@code null} if it is not registered.
	 * @throws ServiceException If OJB initialization is attempted, and the model
	 * cannot be initialized.
	 */
	public PModel ensureModelInitialized(String nsUri) throws ServiceException {

		synchronized(modelsByNsUri_) {
			PModel model = modelsByNsUri_.get(nsUri);
			if (model==null) {
				return null;
			}

			// Model and dependencies are initialized under the registry lock, so concurrent
			// callers don't initialize the same model twice.
			if (!model.isRuntimeInitialized()) {
				// note that this also initializes all dependent models
				initializeModel(model, getDbContext(), modelsByNsUri_);
			}

			return model;
		}
	}

	/**
	 * Initializes all OJB class/field mappings for a model, and for all
	 * models it depends on that are not yet initialized.
	 * @param model a model to initialize for runtime usage
	 * @param context the context from which to obtain a connection for loading
	 *    class mapping metadata
	 * @param modelsByNsUri the current registry map (of models by URI)
	 * @throws ServiceException if any error occurs during model initialization
	 */
	private static void initializeModel(PModel model, DatabaseContext context, 
			Map<String,PModel> modelsByNsUri) throws ServiceException {

		synchronized(modelsByNsUri) {
			// Checked again under the lock, since another thread may have finished initializing
			// this model in the meantime.
			if (model.isRuntimeInitialized()) {
				return;
			}

			// determine all models upon which model depends, and
			// make sure those are initialized as well. All referenced
			// metaclasses must be "mapped", or OJB will complain.

			Collection<PModel> toInit = new HashSet<PModel>();
			toInit.add(model);

			Collection<String> deps = getInstance().getPackagesDependedOnBy(model.getModelNsUri());

			for (String depNsUri : deps) {
				PModel depModel = modelsByNsUri.get(depNsUri);
				if (!depModel.isRuntimeInitialized()) {
					toInit.add(depModel);
				}
			}
			toInit = new ArrayList<PModel>(toInit);

			Connection conn = null;
			try {
				conn = context.getConnection();
				initializeModels((List<PModel>)toInit, modelsByNsUri, conn);
			}
			catch(SQLException e) {
				throw new ServiceException("Error accessing repository registry", e);
			}
			finally {
				context.releaseConnection(conn);
			}
		}
	}

	/** 
	 * Overrides an existing mapping of a class's PrettyID, in favor of an explicit
	 * specified class.  Logs a warning if an existing EClass mapping
	 * is replaced by a different one (warning - not severe - to allow for multiple
	 * ecores to provide the same EAnnotation).
	 */
	private void overrideMappedEClass(String classCode, EClass eclass) {
		// A warning is logged only when a different EClass was already mapped. Replacing a
		// ClassInfo placeholder, or re-putting the same EClass, stays silent.
		Object prev = ridPrefixToClass_.put(classCode, eclass);
		if (prev != null && !(prev instanceof ClassInfo)
				&& prev!=eclass) {
			logger_.warning("Duplicate class mapping for " + classCode
					+ " : " + prev + " and " + eclass);
		}
	}


	/** OJB-initializes the given models, in an order consistent with their
	 * inter-model dependencies, then flags them as initialized.
	 * @param modelsToInit the list of models to init
	 * @param modelsByNsUri the global cache of loaded models (by URI)
	 * @param ojbConn a non-null connection used to load mapped fields
	 * @throws ServiceException if an error occurs during initialization
	 */
	protected static void initializeModels(List<PModel> modelsToInit, 
			Map<String,PModel> modelsByNsUri, Connection ojbConn) 
					throws ServiceException  {

		synchronized(modelsByNsUri) {
			
			// start with the models which are leaves in the collection
			// with respect to other models in the collection
			modelsToInit = RegistryLoadHelper.sortModelsByDependency(modelsToInit, 
					modelsByNsUri);

			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("initializing from DB: " + modelsToInit);
			}
	
			
			try {
				// Only classes whose fields are not yet loaded are collected. A PK seen twice
				// across the models being initialized aborts the whole initialization with a
				// ServiceException rather than loading the fields twice.
				Collection<Integer> classPKs = new HashSet<Integer>();
				for (PModel m : modelsToInit) {
					for (PClass c : m.getClassMappings()) {
						if (c.hasLoadedFields()) {
							continue;
						}
						boolean added = classPKs.add(c.getDbPkValue());
						if (!added) {
							throw new ServiceException("Detected duplicate class mapping " 
									+ c.getDbPkValue() + " (" + c + ")");
						}
					}
				}
				// Copied to a list for the loadFieldMappings call below. Order is whatever the
				// HashSet iteration gives.
				classPKs = new ArrayList<Integer>(classPKs);
	
				if (logger_.isLoggable(Level.FINER)) {
					logger_.finer("loading class mappings: " 
							+ classPKs);
				}
				// The PK lookup spans all registry models, not only the ones being initialized, so
				// loaded field rows can be attached to any registered class.
				Map<Integer,PClass> classMappings = 
					new HashMap<Integer,PClass>();
				for (PModel m : modelsByNsUri.values()) {
					for (PClass c : m.getClassMappings()) { 
						classMappings.put(c.getDbPkValue(), c);
					}			
				}
				String registrySchema = getRegistrySchema();
				DbOperations.loadFieldMappings(ojbConn, registrySchema, (List<Integer>)classPKs, classMappings);
	
				// OJB mappings rely on referencing parent Fields by DBPK on
				// child Fields, so make sure we have a lookup of all Fields
				// (not just classPKs being loaded in this transaction):
				Map<Integer,PField> refMappings = new HashMap<Integer,PField>();
				for (PModel m : modelsByNsUri.values()) {
					for (PClass c : m.getClassMappings()) {
						for (PField f : c.getFieldMappings(true)) {
							refMappings.put(f.getDbPkValue(), f);
						}
					}
				}
				
				// generate bytecode to implement classes for each model
				initializeOjbMappings(modelsToInit, refMappings);
	
			}
			catch(SQLException e) {
				String msg = "Error initializing models: " + modelsToInit;
				logger_.log(Level.SEVERE, msg, e);
				throw new ServiceException(msg, e);
			}
			catch (InvalidUsageException e) {
				String msg = "Error initializing models: " + modelsToInit;
				logger_.log(Level.SEVERE, msg, e);
				throw new ServiceException(msg, e);
			} catch (RegistryException e) {
				String msg = "Error initializing models: " + modelsToInit;
				logger_.log(Level.SEVERE, msg, e);
				throw new ServiceException(msg, e);
			}
			catch (IOException e) {
				String msg = "Error initializing models: " + modelsToInit;
				logger_.log(Level.SEVERE, msg, e);
				throw new ServiceException(msg, e);
			}
	
			// flag models as OJB-initialized
			for (PModel m : modelsToInit) {
				m.setRuntimeInitialized(true);
			}
		}
	}

	
	/**
	 * Initializes the OJB mappings for classes in the given models.
	 * @param models a collection of models to initialize
	 * @param refMappings all loaded field mappings in which attributes
	 *    can be referenced
	 * @throws InvalidUsageException if a parameter is invalid
	 * @throws IOException if bytecode creation fails
	 */
	private static void initializeOjbMappings(List<PModel> models, 
			Map<Integer,PField> refMappings) throws InvalidUsageException, IOException  {

		// mappings can only be installed with a Classloader of 
		// our 'special' type, otherwise an exception is thrown
		ClassLoader cl = OrmModelRegistry.class.getClassLoader();
		if (!(cl instanceof OrmClassLoader)) {
			throw new InvalidParameterException("Unexpected classloader: " +
					cl);
		}

		// build pclasses in memory and add them to our classloader...
		Map<String,byte[]> pclasses = OjbMappingSupport.generatePJavaClasses(models);
		((OrmClassLoader)cl).cacheGeneratedClasses(pclasses);

		// ....then build the OJB mappings based on that info
		OjbMappingSupport.initializeOjbMappings(
				models, refMappings);
		
		
	}
	
	/**
	 * Lazily constructs and returns a {@link IRIDResolver} able to resolve RIDs
	 * against this registry.
	 * @return the RID resolver 
	 */
	public IRIDResolver getRIDResolver() {
		if (ridResolver_==null) {
			ridResolver_ = RIDGeneratorFactory.createRIDResolver(this);
		}
		return ridResolver_;
	}

	/**
	 * Constructs and returns an IPackageResolver backed by this registry.
	 * @return the package resolver
	 */
	public IPackageResolver getPackageResolver() {
		// A new resolver is created on each call, all backed by this singleton.
		return new PackageResolver(this);		
	}

	/**
	 * Does standard registry load on the given DB connection
	 * @param conn the DB connection to register
	 * @return all loaded models and their associated classes, Fields, and ref info
	 */
	private static Collection<PModel> doDefaultLoad(Connection conn) 
			throws SQLException, RegistryException, InvalidUsageException {
		
		// any exception is passed on to the calling context, which
		// decides whether to retry the load in compatibility mode
						
		String registrySchema = getRegistrySchema();

		// Only models with ACTIVE deploy status are loaded. An empty result returns early and
		// skips the class and view queries.
		Map<Integer,PModel> models = DbOperations.loadModels(conn, registrySchema, 
				Collections.singletonList(DeployStatus.ACTIVE), null, true, false);
		
		if (models.size()==0) {
			return Collections.emptyList();
		}
		
		Map<Integer,PClass> clsMap = DbOperations.loadClassMappings(conn, registrySchema, models);

		// note: field mappings are NOT loaded here; they are loaded
		// when a model is initialized for runtime usage
		DbOperations.loadViewMappings(conn, registrySchema, clsMap);

		Collection<PModel> collModels = models.values();
		return collModels;
	}
	
	/**
	 * Does "compatibility" registry load on the given DB connection
	 * @param conn the DB connection to register
	 * @return all loaded models and their associated classes, Fields, and ref info
	 */
	private static Collection<PModel> doCompatLoad(Connection conn, DatabaseType dbType) 
			throws SQLException, ServiceException {
		
		// see comments in doDefaultLoad() regarding exception handling

		logger_.info("Attempting repository initialiation in compatibility mode...");
		// Any SQL or service error here propagates to loadFromConnection, which passes it on. No
		// further fallback is tried.
		Collection<PModel> models = CompatHelper.deriveDeployed(conn, dbType);
	
		return models;
	}
	
	/**
	 * Initializes OJB metadata for the xmeta base model, loading its EPackage
	 * if necessary.
	 * @throws IOException if a bytecode-building error occurs
	 * @throws InvalidUsageException if a parameter is invalid, or the base model
	 *    is not registered
	 */
	public static void initializeOjb() throws IOException, InvalidUsageException, 
			ServiceException, SQLException {
		
		// Base OJB mappings are installed first. The base model's EPackage is then loaded before
		// its OJB initialization. A registry without the base model raises NotRegisteredException.
		OjbMappingSupport.initializeOjbBaseMappings();
		
		OrmModelRegistry instance = getInstance();
		synchronized(instance.modelsByNsUri_) {
		
			// OJB-initalize the base Infosphere model
			PModel m = instance.modelsByNsUri_.get("http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore");
			if (m == null) {
				throw new NotRegisteredException("http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore");
			}
			DatabaseContext context = instance.getDbContext();
			String registrySchema = getRegistrySchema();
			Connection conn = null;
			try {
				conn = context.getConnection();
				List<PModel> pmodels = Collections.singletonList(m);
				RegistryLoadHelper.loadMissingEPackages(pmodels, conn, registrySchema, instance.modelsByNsUri_);
				initializeModels(pmodels, instance.modelsByNsUri_, conn);
			}
			finally {
				context.releaseConnection(conn);
			}
		}
	}
	

	/**
	 * Loads the EPackage for a given PModel, and returns that package. 
	 * @param m the model to process
	 * @return the loaded EPackage, or {@code null} if none was loaded
	 * @throws SQLException if model ref information cannot be obtained (normally the result of a bad connection)
	 * @throws ServiceException if model ref information cannot be obtained
	 */
	private EPackage loadMissingEPackage(PModel m) 
			throws SQLException, ServiceException {
		
		// Loads through the batch method with a single model. Returns null if the batch produced
		// no package for this URI.
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Loading " + m.getModelNsUri() + "...");
		}
		Map<String,EPackage> pkgs = loadMissingEPackages(Collections.singletonList(m));
		EPackage pkg = pkgs.get(m.getModelNsUri());
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Loaded " + pkg + " for " + m.getModelNsUri());
		}
		return pkg;
	}

	/**
	 * Loads EPackages for models that currently lack one, and returns
	 * the loaded EPackages keyed by namespace URI.
	 * @param models the models whose EPackages should be loaded
	 * @return the loaded EPackages, keyed by namespace URI
	 * @throws SQLException if model ref information cannot be obtained (normally the result of a bad connection)
	 * @throws ServiceException if model ref information cannot be obtained
	 */
	private synchronized Map<String,EPackage> loadMissingEPackages(
			Collection<PModel> models) throws SQLException, ServiceException {

		String registrySchema = getRegistrySchema();
		Connection conn = null;
		Map<String,EPackage> pkgs;
		try {
			conn = getDbContext().getConnection();
			synchronized(modelsByNsUri_) {
				pkgs = RegistryLoadHelper.loadMissingEPackages(models, conn, 
						registrySchema, modelsByNsUri_);
			}
		}
		finally {
			getDbContext().releaseConnection(conn);
		}
		return pkgs;
	}
	
	// maps each model URI to the view names of its classes that have views,
	// keyed by class name
	public static Map<String, Map<String, String>> getViewMappings() {
		
		Map<String, Map<String, String>> result = new HashMap<String, Map<String, String>>();
		
		// get all classes for all models that have views.
		
		Collection<PModel> models = getInstance().getModels();
		for (PModel model : models) {
			for (PClass cm : model.getClassMappings() ) {
				String viewName = cm.getDbViewName();
				if ( viewName != null ) {
					// Keyed by the URI of the class's own model. A second class with the same
					// EClass name in one model overwrites the first view name.
					Map<String, String> classes = result.get(cm.getModel().getModelNsUri());
					if ( classes == null ) { 
						classes = new HashMap<String, String>();
						result.put(cm.getModel().getModelNsUri(), classes);
					} 
					classes.put(cm.getEClassName(), viewName);
				}
			}
		}
		RegistryLoadHelper.logViewMappingsToFile(result, getInstance().loadDesc_);
		return result;
	}
	
	public static String getDebugHashCode() {
		// This is the hash of the Class object, so copies of this class loaded by different class
		// loaders normally report different values.
		return Integer.toHexString( OrmModelRegistry.class.hashCode() );
	}
}
