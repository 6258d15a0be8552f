package com.ibm.xmeta.deploy;

import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;
import com.ibm.iis.xmeta.client.exception.usage.PackageDependencyException;
import com.ibm.iis.xmeta.client.util.Settings;
import com.ibm.iis.xmeta.util.IModelArchive;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.registry.RegistryException;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;
import com.ibm.xmeta.model.XMetaModelUpgrade.PackageElement;
import com.ibm.xmeta.pm.orm.impl.JavaNameGenerator;
import com.ibm.xmeta.pm.orm.impl.constants.ArtifactStatus;
import com.ibm.xmeta.pm.orm.impl.constants.DeployStatus;
import com.ibm.xmeta.pm.orm.impl.db.DbOperations;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.pm.orm.impl.db.ModelArtifactInfo;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PModel;
import com.ibm.xmeta.sdk.common.ModelArchiveFactory;
import com.ibm.xmeta.sdk.common.util.ModelUpgradeUtils;
import com.ibm.xmeta.util.config.BasicLogFormatter;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * Helper methods to assist in deploying / undeploying models
 */
public final class DeployerUtils {
  /**
   * Shared by all static helpers in this class; the class is never instantiated.
   */
  private static final Logger logger_ = Logger.getLogger(DeployerUtils.class.getName());
  
  private DeployerUtils() { }
  
  /**
   * Get an archive from the specified file
   * @param f the archive
   * @return the model archive 
   * @throws ModelArchiveException if archive not valid
   */
  public static IModelArchive getArchive(File f) throws ModelArchiveException {
      // Thin wrapper so every archive in this class is opened through ModelArchiveFactory.
      IModelArchive ma = ModelArchiveFactory.createModelArchive(f);    
      return ma;
  }
  
  
  /**
   * Gather up all class mappings for NS URIs in list objects
   * @param models list of {@link PModel} objects
   * @param classMappings the class mappings for all objects
   * @throws InvalidUsageException
   */
  public static void addClassMappingsToMap(Collection<PModel> models, Map<String, PClass> classMappings) throws InvalidUsageException {    
    for (PModel m : models) {
      Collection<PClass> classes = m.getClassMappings();
      // Models with a null or empty mapping collection add nothing to the map.
      if (classes == null || classes.size() == 0)
        continue;
      for (PClass c : classes) {
        String fullName;
        // Intermediate tables are keyed by their generated Java name, not by NS URI plus EClass
        // name. A later class with the same full name replaces the earlier entry.
        if (c.isIntermediateTable()) {
          fullName = JavaNameGenerator.getInstance().getFullJavaName(c);
        }
        else {
          fullName = ModelConverter.getFullEClassName(m.getModelNsUri(), c.getEClassName());
        }
        classMappings.put(fullName, c);
      }
    }
  }
  
  /**
   * Gather up the list of models and convert each archive found at the
   * list of filenames into a PModel object
   * @param filenames list of model archives
   * @return the list of model objects for each archive
   * @throws InvalidParameterException if an error generating list of model info for the client    
   * @throws ModelArchiveException if an error generating list of model info for the client
   */
  public static PModel[] instantiateModels(String[] filenames) throws InvalidParameterException, ModelArchiveException {
    // Archives come back de-duplicated by file, so the array can be shorter than the filename
    // list. Its order follows set iteration, not input order.
    Collection<IModelArchive> archives = retrieveArchives(filenames);
    PModel[] result = new PModel[archives.size()];
    try {
      int i=0;
      for (IModelArchive archive : archives) {
        PModel mr = instantiateModel(archive);
        result[i++] = mr;      
      }
      return result;
    }
    catch (RegistryException e) {
      logger_.log(Level.SEVERE, "Error instantiating model(s)", e);
      throw new InvalidParameterException("Error instantiating model(s)", e);
    }
  }
  
  
  private static Collection<IModelArchive> retrieveArchives(String[] filenames) throws InvalidParameterException {
    if (filenames == null || filenames.length == 0)
      throw new InvalidParameterException("No models specified");
    // A HashSet, so a file named twice is opened only once. Every missing file is rejected before
    // any archive is opened.
    Collection<File> files = new HashSet<File>();
    for (String filename : filenames) {
      File f = new File(filename);
      if (!f.exists()) {
        throw new InvalidParameterException("Model file not found: " + f.getAbsolutePath());
      }
      files.add(f);
    }
    Collection<IModelArchive> result = new ArrayList<IModelArchive>(files.size());
    // Holds the file being opened, so the error message names the archive that failed.
    File f = null;
    try {
    for (Iterator<File> it = files.iterator(); it.hasNext(); ) {
      f = it.next();
      IModelArchive ma = getArchive(f);
      result.add(ma);
    }
    return result;
    }
    catch (ModelArchiveException e) {
      logger_.log(Level.SEVERE, "Error retrieve model archive " + f, e);
      throw new InvalidParameterException("Error retrieve model archive " + f, e);
    }
  }
  
  @SuppressWarnings("deprecation") //$NON-NLS-1$
  private static PModel instantiateModel (IModelArchive archive) throws ModelArchiveException, RegistryException {
    byte[] pkgXmi = archive.getArtifact("xmeta_system_model").getContent();
    EPackage epkg;
    try {
      epkg = XMetaUtils.convertXmiToEPackage(pkgXmi);
    }
    catch (EmfUtilityException e) {
      throw new RegistryException("Error instantiating EPackage of model " + archive.getModelName(), e);
    }
    // An EPackage already registered under this NS URI wins over the newly parsed one, so existing
    // registry users keep the same instance. Otherwise the parsed package is registered.
    EPackage existingPkg = EPackage.Registry.INSTANCE.getEPackage(epkg.getNsURI());
    if (existingPkg != null) {
      epkg = existingPkg;
    }
    else {
      EPackage.Registry.INSTANCE.put(epkg.getNsURI(), epkg);
    }
    
    PModel mr = new PModel(epkg, archive);
    
    // dependency artifact names carry the dependent NS URI after this prefix
    int idx = "xmeta_system_model_dep_ecore_".length();
    Collection<ModelArtifact> deps = archive.getDependencies();
    for (ModelArtifact artifact : deps) {
      // Every dependency artifact name must start with the prefix. A name shorter than the prefix
      // throws StringIndexOutOfBoundsException.
      String depNsUri = artifact.getName().substring(idx);
      mr.addDependencyNsUri(depNsUri);
    }
    
    return mr;
  }

  public interface IOpCallback {
    public void exec() throws InvalidUsageException, SQLException, RegistryException;
  }
  
  /**
   * Runs op with auto-commit off. If exec or commit throws, txStarted is still true and the work
   * is rolled back. A failed rollback is only logged, so the original exception propagates.
   * Auto-commit is always set back to true afterwards, whatever it was before the call.
   */
  public static void executeInSingleTX(Connection conn, IOpCallback op) throws SQLException, InvalidUsageException, RegistryException {
    conn.setAutoCommit(false);
    boolean txStarted = true;
    try {
      op.exec();
      conn.commit();
      txStarted = false;
    }
    finally {
      if (txStarted) {
        try {
          conn.rollback();
        }
        catch (SQLException e) {
          JdbcUtils.logSqlErrorCode(e);
          logger_.log(Level.WARNING, "Error rolling back transaction", e);
        }
      }
      try {
        conn.setAutoCommit(true);
      }
      catch (SQLException e) {
        JdbcUtils.logSqlErrorCode(e);
        logger_.log(Level.WARNING, "Error restoring auto commit", e);
      }
    }
  }
  
  
  /**
   * Matches on both NS URI and EClass name. An empty list gives false.
   */
  public static boolean isInEClassList(String nsUri, String className, List<EClass>eClassList) {
    for (EClass eClass : eClassList) {
      String eClassNsUri = eClass.getEPackage().getNsURI();
      if (!eClassNsUri.equals(nsUri)) continue;
      String eClassName = eClass.getName();
      if (eClassName.equals(className)) return true;
    }
    return false;
  }

  /**
   * Class mappings load first because view and field mappings attach to the map they return. The
   * result is keyed by NS URI, so two rows with the same URI keep only the last one.
   */
  public static Map<String, PModel> loadCurrentModels(Connection conn, String registrySchema, boolean withMapping, boolean loadPkgXmi) throws SQLException, RegistryException, InvalidUsageException {
    Map<Integer, PModel> existingModels = DbOperations.loadModels(conn, registrySchema, null, null, false, loadPkgXmi);
    if (withMapping) {
      Map<Integer, PClass> classMappings = DbOperations.loadClassMappings(conn, registrySchema, existingModels);
      DbOperations.loadViewMappings(conn, registrySchema, classMappings);
      List<Integer> classPKs = new ArrayList<Integer>(classMappings.keySet());
      DbOperations.loadFieldMappings(conn, registrySchema, classPKs, classMappings);
    }
    Map<String, PModel> result = new HashMap<String, PModel>();
    for (PModel m : existingModels.values()) {
      result.put(m.getModelNsUri(), m);
    }
    return result;
  }
  
  /**
   * Check all the dependencies for the specified models being deployed
   * to see if the model exists in the database or the deployment list.
   * Throw PackageDependencyException if that is not the case
   * @param models models to deploy
   * @param registrySchema registry schema
   * @param existingModels the list of currently active models
   * @param conn connection to registry database
   * @throws InvalidUsageException if any dependencies are not active in the database
   * @throws SQLException if an error retrieving list of activemodels
   * @throws RegistryException other exception
   */
  public static void checkModelDependencies(PModel[] models, String registrySchema, Map<String, PModel> existingModels, Connection conn) throws InvalidUsageException, SQLException, RegistryException {

    // A dependency that is itself in this deployment need not exist in the repository yet.
    Collection<String> modelsToDeploy = new HashSet<String>();
    for (PModel m : models) {
      modelsToDeploy.add(m.getModelNsUri());
    }
    
    Collection<PModel> dependentModels = new HashSet<PModel>();
    
    {
      // The base model, if deployed, always gets its mappings loaded, even when no model lists it
      // as a dependency.
      PModel baseModel = existingModels.get(XMetaBasePackage.eINSTANCE.getNsURI());
      if (baseModel != null)
        dependentModels.add(baseModel);
    }
    
    for (PModel m : models) {
      Collection<String> deps = m.getDependencies();
      for (String dep : deps) {
        PModel depModel = existingModels.get(dep);
        // A dependency in this batch is added only when it already exists as ACTIVE or READY. In
        // any other state it is skipped without error.
        if (modelsToDeploy.contains(dep)) {
          if (depModel != null) {
            DeployStatus depStatus = depModel.getStatus();
            if (DeployStatus.ACTIVE != depStatus && DeployStatus.READY != depStatus)
              continue;            
            dependentModels.add(depModel);
          }
          continue;
        }
        // External dependencies must exist and be ACTIVE, READY or STARTED. A missing one raises
        // PackageDependencyException; a null or other status raises InvalidParameterException.
        if (depModel == null) {
          throw new PackageDependencyException(m.getModelNsUri(), dep, "Unable to deploy " + m.getModelNsUri() + " - dependent model " + dep + " not found in repository");
        }
        else {
          DeployStatus depStatus = depModel.getStatus();
          if (depStatus == null || (depStatus != DeployStatus.ACTIVE && depStatus != DeployStatus.READY && depStatus != DeployStatus.STARTED)) {
            throw new InvalidParameterException("Unable to deploy " + m.getModelNsUri() + " - dependent model " + dep + " not active in repository");
          }
        }
        dependentModels.add(depModel);
      }
    }
  
    // Only class and field mappings are loaded for dependencies, not view mappings. Models are
    // keyed by DB primary key for the load.
    if (dependentModels.size() > 0) {     
      Map<Integer, PModel> modelsToUpd = new HashMap<Integer, PModel>();
      for (PModel m : dependentModels) {
        modelsToUpd.put(m.getDbPkValue(), m);
      }
      Map<Integer, PClass> loadedClassMappings = DbOperations.loadClassMappings(conn, registrySchema, modelsToUpd);
      List<Integer> classPKs = new ArrayList<Integer>(loadedClassMappings.keySet());
      DbOperations.loadFieldMappings(conn, registrySchema, classPKs, loadedClassMappings);
    }
  }
  
  /**
   * Convert the models using the ModelConverter
   * @param models models to convert
   * @param context the operation context
   * @param classMappings map of all classes
   * @param ignoreDbUniqueConstraints if true ignore unique constraints not specified in metabr
   * @throws InvalidUsageException if an error occurs getting model constraints
   */
  public static void convertModels(List<PModel> models, DeployContext context, 
      Map<String, PClass> classMappings, boolean ignoreDbUniqueConstraints) throws InvalidUsageException {
    ModelConverter mc = new ModelConverter(context.getDdlOptions(), context.getDbType(), classMappings);
    mc.convert(models, ignoreDbUniqueConstraints);
  }
  
  /**
   * Check to see if there are any deployed models which use the given model as 
   * a dependency. Throw an exception if so.
   * @param existingModelsByNsuri
   * @param deletingModelNsUris
   * @throws PackageDependencyException
   */
  public static void checkUndeployDependencies(Map<String, PModel> existingModelsByNsuri, Set<String> deletingModelNsUris) throws PackageDependencyException {
    // A model may depend on one being undeployed only if it is in the delete set too. The first
    // offending pair found is reported.
    Collection<PModel> existingModels = existingModelsByNsuri.values();
    for (PModel model : existingModels) {
      Collection<String> dependencies = model.getDependencies();
      for (String nsUri : deletingModelNsUris) {
        if (dependencies.contains(nsUri)) {
          String extensionModelNsUri = model.getModelNsUri();
          if (!deletingModelNsUris.contains(extensionModelNsUri)) {
            throw new PackageDependencyException(extensionModelNsUri, nsUri, "Unable to undeploy " + nsUri 
                + " - model " + extensionModelNsUri + " depends on it.");
          }
        }
      }      
    }
  }
  
  /**
   * Add the sequence name prefixed with the schema, if any
   * @param sb the string buffer to append the sequence name to
   * @param schema the DB schema (can be null)
   * @param seqName the non-qualified sequence name
   */
  public static void addSequenceName(StringBuilder sb, String schema, String seqName) {
    // A null or empty schema gives the bare name. For example, schema "S" and "SEQ" give "S.SEQ".
    if (schema != null && schema.length() > 0)
      sb.append(schema).append('.');
    sb.append(seqName);
  }
  
  /**
   * The xmeta-assembly.jar archive potentially contains multiple metamodel archives. The first
   * is the current version of the model. The second optional archive is the previous version
   * saved off from the last upgrade, which is used when backing out a model upgrade
   * 
   * @param context the operation context
   * @param conn db connection
   * @param registrySchema registry schema
   * @param model the model to save
   * @param dateFormat date formatter (or null for default)
   * @throws SQLException if error saving to DB
   * @throws ModelArchiveException if an error accessing model artifacts
   * @throws InvalidUsageException other exception
   * @throws RegistryException other exception
   */
  public static void saveModelArtifacts(OperationContext context, Connection conn, String registrySchema, PModel model, 
      DateFormat dateFormat) throws SQLException, InvalidUsageException, RegistryException {
    // Artifacts named with the previous-upgrade prefix are nested archives of earlier versions.
    // All other artifacts belong to the current version.
    Collection<ModelArtifact> artifacts;
    try {
      artifacts = model.getArtifacts();
    } catch (ModelArchiveException e) {
      logger_.log(Level.WARNING, "Error saving artifacts for " + model.getModelName(), e);
      throw new InvalidParameterException("Invalid archive for " + model.getModelNsUri(), e);
    }
    String nsUri = model.getModelNsUri();
    String modelVersion = XMetaUtils.getModelVersion(model.getEPackage());
    Map<String, String> oldToNewNsURIs = new HashMap<String, String>();
    
    Collection<ModelArtifact> historyArchives = new ArrayList<ModelArtifact>();
    Collection<ModelArtifact> currentArtifacts = new ArrayList<ModelArtifact>();
    for (ModelArtifact artifact : artifacts) {
      String artifactName = artifact.getName();
      if (artifactName.startsWith("xmeta_system_previous_upgrade_")) {
        historyArchives.add(artifact);
      } else {
        currentArtifacts.add(artifact);
        
        // Collect old->new NS URIs    
        if (artifactName.equals("xmeta_system_upg_change_analysis")) {
          byte[] content = artifact.getContent();
          try {
            // Renames from the current version's change analysis are collected so they can be
            // saved as NS URI mappings.
            PackageElement pe = ModelUpgradeUtils.getChangeReport(content, nsUri);
            addToNsUriMap(pe, oldToNewNsURIs);
          } catch (EmfUtilityException e) {
            throw new RegistryException("Error converting XMI to PackageElement", e);
          }          
        }        
      }
    }
    
    // Current artifacts are saved as ACTIVE before any history is processed.
    saveModelArtifacts(context, conn, registrySchema, nsUri, currentArtifacts, ArtifactStatus.ACTIVE, modelVersion, dateFormat);
    
    for (ModelArtifact artifact : historyArchives) {
      byte[] content = artifact.getContent();      
      IModelArchive archive = ModelArchiveFactory.createModelArchive(content, artifact.getFileName());
      // nsUri is reassigned to each history archive's own NS URI from here on.
      nsUri = archive.getModelNsUri();
      try {        
        ModelArtifact changeArtifact = archive.getArtifact("xmeta_system_upg_change_analysis");
        PackageElement pe = ModelUpgradeUtils.getChangeReport(changeArtifact.getContent(), nsUri);
        // A previous version is saved, and its rename recorded, only when its change report shows
        // the model changed. Unchanged history archives are skipped.
        if (ModelUpgradeUtils.isModelChanged(pe)) {
          ModelArtifact ePackageArrtifact = archive.getArtifact("xmeta_system_model");
          EPackage ePackage = XMetaUtils.convertXmiToEPackage(ePackageArrtifact.getContent());
          modelVersion = XMetaUtils.getModelVersion(ePackage);
          addToNsUriMap(pe, oldToNewNsURIs);
          // previous model version is saved as inactive
          saveModelArtifacts(context, conn, registrySchema, nsUri, archive.getArtifacts(), ArtifactStatus.INACTIVE, modelVersion, dateFormat);
        }
      } catch (EmfUtilityException e) {
        throw new RegistryException("Error converting xmi to PackageElement", e);
      }      
    }
    
    // Settings are written only when at least one NS URI actually changed. A later rename of the
    // same old URI overwrites an earlier one.
    if (oldToNewNsURIs.size() > 0) {
      logger_.info("Saving NS URI mappings...");
      Settings settings = convertNsUriMapToSettings(oldToNewNsURIs);
      try {
        DbOperations.saveSettings(conn, registrySchema, settings, context);
      }
      catch (ServiceException e) {
        throw new RegistryException("Error saving NS URI mappings", e);
      }
    }
  }

  private static void addToNsUriMap(PackageElement pe, Map<String, String> oldToNewNsURIs) {
    String newName = pe.getNewName();
    String oldName = pe.getOldName();
    // Identical old and new names mean no rename and are not recorded.
    if (!newName.equals(oldName))
      oldToNewNsURIs.put(oldName, newName);
  }
  
  public static Settings convertNsUriMapToSettings(Map<String, String> oldToNewNsURIs) {
    Settings settings = new Settings();
    for (Map.Entry<String, String> entry : oldToNewNsURIs.entrySet()) {
      String oldNsUri = entry.getKey();
      String newNsUri = entry.getValue();
      // The key is this prefix followed by the old NS URI, and the value is the new NS URI.
      settings.set("com.ibm.iis.xmeta.nsuri.map." + oldNsUri, newNsUri);
    }
    return settings;
  }
  
  private static void saveModelArtifacts(OperationContext context, Connection conn, String registrySchema, String nsUri, 
      Collection<ModelArtifact> artifacts, ArtifactStatus artifactStatus, String modelVersion, DateFormat dateFormat) throws SQLException, InvalidUsageException {     
    // Existing artifacts are looked up in any status. An artifact is skipped only when both its
    // name and its model version match a stored one, so a new version of the same name is saved
    // again.
    Map<String, Collection<ModelArtifactInfo>> existing = DbOperations.queryModelArtifactInfo(conn, 
        registrySchema, Collections.singleton(nsUri), null, ArtifactStatus.ANY);
    Collection<ModelArtifact> toSave;
    if (existing.size() > 0) {
      // This model has already been deployed. Filter out artifacts already saved
      toSave = new ArrayList<ModelArtifact>();
      Collection<ModelArtifactInfo> existingArtifacts = existing.get(nsUri);
      for (ModelArtifact artifact : artifacts) {
        boolean exists = false;
        for (ModelArtifactInfo info : existingArtifacts) {
          if (info.getName().equals(artifact.getName()) && info.getModelVersion().equals(modelVersion)) {            
            logger_.info("Found existing " + info.getName() + " for " + nsUri + " from " + getDateFormatter(dateFormat).format(info.getModificationTime()));
            exists = true;
            break;
          }
        }        
        if (!exists) 
          toSave.add(artifact);
      }      
    }
    else {
      // Nothing is stored for this NS URI yet, so every artifact is saved.
      toSave = artifacts;
    }
    
    DbOperations.saveModelArtifacts(context, conn, registrySchema, nsUri, toSave, artifactStatus, modelVersion);
  }
  
  private static DateFormat getDateFormatter(DateFormat dateFormat) {
    // A null formatter falls back to the basic log date format.
    if (dateFormat == null)
      return BasicLogFormatter.getBasicDateFormatter();
    return dateFormat;
  }
}
