package com.melreza.xmeta.identity.impl;

import com.melreza.xmeta.emf.util.ECoreUtils;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.identity.IdentityException;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;
import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;
import com.ibm.iis.xmeta.util.IModelArchive;
import com.ibm.xmeta.sdk.common.ModelArchiveFactory;
import com.ibm.iis.xmeta.util.ModelArtifact;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * A model archive identity provider loads identity information from
 * model archives (.jar files).  All the .jar files under the configured
 * directories are scanned for model archives and identities are loaded
 * from the identity artifact (xmeta_identity_semantic).
 * The identity information from all model archives in the specified
 * directories is combined into a single set of identity definitions.
 *
 * The directories containing the jar files (which may contain sub-directories)
 * are specified in the global configuration entry
 * ModelArchiveIdentityProvider.jarPaths as a collection of strings.
 */
public class ModelArchiveIdentityProvider implements IIdentityProvider
{
  private static final Logger logger_ = Logger.getLogger(ModelArchiveIdentityProvider.class.getName());

  private static final String JAR_DIRS = "ModelArchiveIdentityProvider.jarPaths";
  private static final String IDENTITY_ARTIFACT_NAME = "xmeta_identity_semantic";

  /**
   * One static map is shared by every instance, so each initialize() call adds to the same
   * combined set of definitions. Every read and write locks on this map.
   */
  private static final IdentityDefinitionsMap definitionsMap_ = new IdentityDefinitionsMap(null);

  /**
   * Return the identity definition for the given EObject.
   * The identity definitions are a combination of the definitions from
   * all the identity artifacts of all the .jar files found in the
   * directories configured in the global configuration file.
   *
   * @param eobj EObject being examined
   * @return combined identity definition for the EObject
   * @throws IdentityException
   */
  public IdentityDefinition getIdentityDefinition(EObject eobj) throws IdentityException {
    // Locks the shared map because initialize() on another instance may be adding definitions at
    // the same time.
    synchronized (definitionsMap_) {
      return definitionsMap_.getIdentityDefinition(eobj);
    }
  }

  /**
   * Retrieve an identity definition object for the given eclass.
   * The lookup may optionally search definitions in super types.
   *
   * @param eclass eclass
   * @param searchInherited if true, get definition from super type if none defined on "this" class
   * @return identity definition object for the eclass
   * @throws IdentityException
   */
  public Object getIdentityDefinitionObject(EClass eclass, boolean searchInherited)
                                                                         throws IdentityException
  {
    synchronized (definitionsMap_) {
      return definitionsMap_.getIdentityDefinitionObject(eclass, searchInherited);
    }
  }

  /**
   * Initialize the provider by loading the identity definitions found in
   * model archives (.jar files) in the directories specified in the global
   * configuration.
   *
   * @throws ServiceException
   */
  public void initialize() throws ServiceException, InvalidUsageException {
    // Runs before the configuration lookup and before any archive content is handed to the
    // definitions map.
    ECoreUtils.initializeXMetaRuntime();

    IConfiguration cfg;
    try{
      cfg = ConfigurationFactory.createGlobalConfiguration();
    }catch(ConfigurationException e){
      String msg = "Error locating initialization properties: "+e.getMessage();
      logger_.log(Level.SEVERE, msg, e);
      throw new ServiceException(msg);
    }
    try{
      Collection dirs = cfg.getEntryAsStringCollection(JAR_DIRS);
      // A missing entry and an empty list both fail initialization, so the provider never runs
      // with no configured directories.
      if(dirs==null || dirs.size() == 0){
        String msg = "Path to model archives not specified (ModelArchiveIdentityProvider.jarPaths)";
        logger_.severe(msg);
        throw new ServiceException(msg);
      }else{
        for(Iterator it = dirs.iterator(); it.hasNext(); ){
          String dir = (String) it.next();
          // Directories are loaded in configured order. An invalid directory throws and stops the
          // loop, but definitions already loaded from earlier directories stay in the shared map.
          initializeFromPath(dir);
        }
      }
    }catch(EntryNotFoundException e){
      String msg = "Path to model archives not specified (ModelArchiveIdentityProvider.jarPaths)";
      logger_.severe(msg);
      throw new ServiceException(msg);
    }catch(ConfigurationException e){
      String msg = "Error looking up ModelArchiveIdentityProvider.jarPaths property: "+e.getMessage();
      logger_.log(Level.SEVERE, msg, e);
      throw new ServiceException(msg);
    }catch(EntryValueFormatException e){
      String msg = "Error looking up ModelArchiveIdentityProvider.jarPaths property: "+e.getMessage();
      logger_.log(Level.SEVERE, msg, e);
      throw new ServiceException(msg);
    }
  }

  /**
   * Release resources held by the provider.
   * Currently there is no need to do anything for this provider.
   */
  public void release() throws ServiceException {}


  /**
   * Initialize the identities found in model archives (.jar files) contained
   * in given directory.
   *
   * @param path directory containing model archives
   * @throws InvalidUsageException if the path is not a valid directory
   */
  private void initializeFromPath(String path) throws InvalidUsageException {
    File dir = new File(path);
    // Rejects both a path that does not exist and one that names a plain file.
    if(!dir.isDirectory()){
      throw new InvalidParameterException("Path is not a valid directory: "+dir);
    }

    logger_.fine("Loading model archives from "+dir);
    List files = new ArrayList();
    // All jars in the tree are collected before any is loaded. File.listFiles gives no fixed
    // order, so the load order of jars is not fixed.
    findJarFiles(dir, files);
    for(Iterator it = files.iterator(); it.hasNext(); ){
      File file = (File) it.next();
      // A jar that cannot be opened as a model archive is skipped, so one stray jar does not stop
      // the rest of the directory.
      try{
        initializeFromJarFile(file);
      }catch(ModelArchiveException ignore){
        //skip jar files that cannot be loaded as model archives.
      }
    }
  }


  /**
   * Load identity definitions from the given jar file.
   * If no identity artifacts are found in the jar, a message is logged
   * and nothing is loaded.  Otherwise the first identity artifact that
   * is processed successfully is loaded.
   *
   * @param file jar file containing the identity artifact
   * @throws ModelArchiveException if the jar file cannot be opened as a model archive
   */
  private void initializeFromJarFile(File file) throws ModelArchiveException {
    IModelArchive archive;
    archive = ModelArchiveFactory.createModelArchive(file);

    Collection artifacts = archive.getIdentityArtifacts();
    if(artifacts==null || artifacts.size()==0){
      logger_.fine("No identity definitions found in "+file);
    }else{
      boolean definitionsFound = false;
      for(Iterator it = artifacts.iterator(); it.hasNext(); ){
        ModelArtifact artifact = (ModelArtifact) it.next();
        String artifactName = artifact.getName();
        // Only the artifact with exactly this name is read, and other identity artifacts are
        // passed over.
        if(!IDENTITY_ARTIFACT_NAME.equals(artifactName)){
          //ignore other artifacts
        }else{
          byte[] contents = artifact.getContent();
          try{
            // Writes take the same lock as lookups because the map is shared static state.
            synchronized (definitionsMap_) {
              definitionsMap_.processIdentityXmi(contents);
            }
            logger_.fine("Loaded identity definitions in "+file);
            definitionsFound = true;
          }catch(IdentityException e){
            logger_.log(Level.WARNING, "Error processing identity XMI in "+file, e);
            //continue to check other identity artifacts.
            continue;
          }
          // The loop goes on to the next artifact only after a failure, so at most one artifact
          // per jar is ever loaded.
          break;
        }
      }

      // Also reached when no artifact had the expected name, not only when processing failed.
      if(definitionsFound==false){
        logger_.fine("Unable to locate identity definitions in "+file);
      }
    }
  }

  /**
   * Generate a list of all the *.jar files contained in the given directory or
   * one of its sub-directories, placing any found jar files in the result collection.
   *
   * @param dir directory to search
   * @param jarFiles collection for found jars
   */
  private static void findJarFiles(File dir, Collection jarFiles){
    File[] files = dir.listFiles();
    // listFiles returns null if the directory cannot be read, and such a directory is skipped.
    if(files==null) return;

    for(int i=0; i<files.length; ++i){
      if(files[i].isDirectory()){
        findJarFiles(files[i], jarFiles);
      }else if(files[i].getName().toLowerCase().endsWith(".jar")){
        jarFiles.add(files[i]);
      }
    }
  }
}
