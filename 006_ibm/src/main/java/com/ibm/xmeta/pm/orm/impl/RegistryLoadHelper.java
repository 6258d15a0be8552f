/*
 * Static helpers that load model EPackages from a registry database and write debug dumps of model
 * mappings. loadMissingEPackages calls loadPackageAndDependencies, which gathers the requested
 * models plus their direct dependencies that have no EPackage yet, orders them with
 * sortModelsByDependency, fetches their XMI through loadEPackageFromDB, converts each to an
 * EPackage and caches the raw XMI; the results are then attached to the matching PModels. Other
 * helpers build lookup maps from class records (NS URI to model, rid prefix to ClassInfo) and
 * write timestamped debug files. No state is shared beyond the class logger.
 */
package com.ibm.xmeta.pm.orm.impl;

import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.deploy.ModelDependencySorter;
import com.ibm.xmeta.emf.registry.RegistryException;
import com.ibm.xmeta.emf.util.ClassInfo;
import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.pm.RepositoryConfigurationException;
import com.ibm.xmeta.pm.orm.impl.db.DbOperations;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PModel;
import com.ibm.xmeta.util.DebugUtil;
import com.ibm.xmeta.util.EPackageXmiCache;
import com.ibm.xmeta.util.EmfXmiConverter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EPackage;

public class RegistryLoadHelper {

    private static final Logger logger_ = Logger.getLogger(RegistryLoadHelper.class.getName());
    
    
    /**
     * Private constructor keeps the class from being instantiated, since every member is static.
     */
    private RegistryLoadHelper(){
    }
    

    //Note, this may not return results for all of the requested package NS URIs.
    private static Map<String/*NS URI*/,byte[]> loadEPackageFromDB(List<String> pkgNsURIs, Connection conn, String registrySchema)
    throws ServiceException
    {
        // Both catch branches rethrow as ServiceException, so a normal return hands back exactly
        // what loadModelsXmi produced; callers treat an absent key as missing XMI.
        Map<String, byte[]> pkgs = null;
        try{
            pkgs = DbOperations.loadModelsXmi(conn, registrySchema, pkgNsURIs);
        }catch (SQLException e){
            String msg = "Error loading packages "+pkgNsURIs;
            logger_.log(Level.SEVERE, msg, e);
            throw new ServiceException(msg, e);
        }catch (RegistryException e){
            String msg = "Error loading packages "+pkgNsURIs;
            logger_.log(Level.SEVERE, msg, e);
            throw new ServiceException(msg, e);
        }
        return pkgs;
    }
    
    public static List<PModel> sortModelsByDependency(List<PModel> models, Map<String/*nsUri*/, PModel> allModelsByNsUri) {
        // The sorter works on arrays, and Arrays.asList returns a fixed-size list backed by that
        // array, so callers cannot add to or remove from the result.
        PModel[] arr = models.toArray(new PModel[models.size()]);
        arr = ModelDependencySorter.getDeployOrder(arr, allModelsByNsUri);
        //TODO check for cycles
        return Arrays.asList(arr);
    }

    /**
     * Collects the models referenced by the given class records into a map keyed by NS URI.
     * @param classes the class records
     * @return the models by NS URI
     */
    public static Map<String, PModel> getModelsMap(List<PClass> classes) {
        // A model shared by several classes is stored once; if two distinct instances carry the
        // same NS URI, the later one wins and a warning is logged. For example, classes A and B
        // from instance p1 and C from p2, all with URI x, give {x=p2} and one warning.
        Map<String/*ns uri*/, PModel> m = new HashMap<String, PModel>();
        for (PClass pc : classes){
            PModel pm = pc.getModel();
            // Class records without a linked model are skipped rather than failing the whole
            // collection.
            if (pm == null){
                logger_.warning("No linked model for class record: " + pc);
            }else{
                String nsUri = pm.getModelNsUri();
                PModel prev = m.put(nsUri, pm);
                if (prev != null && prev != pm){
                    logger_.warning("Multiple model instances detected for '" + nsUri + "': " + pm + ", " + prev);
                }
            }
        }
        return m;
    }

    public static void mapRidsToClass(PModel model, Map<String, Object> map) {
        // Every ClassInfo built below uses the owning model's NS URI, so the caller's map ends up
        // keyed by rid prefix.
        String nsUri = model.getModelNsUri();
        for (PClass pc : model.getClassMappings()){
            String ridPrefix = pc.getRidPrefix();
            String className = pc.getEClassName();
            // Mappings lacking a prefix or EClass name cannot be resolved, so they are left out of
            // the map.
            if (ridPrefix == null || className == null){
                continue;
            }
            ClassInfo info = new ClassInfo(nsUri, className);
            if (logger_.isLoggable(Level.FINE)){
                logger_.fine("Caching prefix " + ridPrefix + " for " + info);            
            }
            // On a duplicate prefix the newer ClassInfo overwrites the older one; only a warning
            // records the clash.
            Object prev = map.put(ridPrefix, info);
            if (prev != null){
                logger_.warning("Duplicate prefix " + ridPrefix + " for " + prev + " and " + info);
            }
        }
    }

    public static void writeMappingToFile(PModel m) {
        FileWriter fw = null;
        try{
            // The file is created in the working directory; two writes for the same model name and
            // timestamp overwrite each other.
            File file = new File("PM_" + m.getModelName() + "." + DebugUtil.getTimestamp() + ".txt");
            if (file.exists()){
                logger_.info("Overwriting debug mappings file " + file);
            }else{
                logger_.fine("Writing model mapping file " + file);
            }
            fw = new FileWriter(file);
            m.output(fw);
        }catch(IOException e){
            logger_.log(Level.WARNING, "Error writing debug file for " + m, e);
        }finally{
            if (fw != null){
                // Write failures are logged as warnings and close failures at FINE, so this debug
                // helper never throws a checked exception to its caller.
                try{ fw.close();} catch(IOException e){logger_.log(Level.FINE, "Error closing file for " + m, e);}
            }
        }
    }

    public static void logViewMappingsToFile(Map<String,Map<String,String>> mappings, String registryLoadDescription) {
        String dbgFile = null;
        try {
            // A failed configuration lookup is treated like an unset setting: nothing is written.
            dbgFile = RepositoryConfiguration.getInstance().getViewMappingsDebugFile();
        } catch (RepositoryConfigurationException e1) {
            logger_.log(Level.FINER, "Error looking up debug setting", e1);
        }
        if (dbgFile == null){
            return;
        }
        
        PrintWriter pw = null;
        try{
            File file = new File(dbgFile + "." + DebugUtil.getTimestamp() + ".txt");
            if (file.exists()){
                logger_.info("Overwriting debug view mappings file " + file);
            }
            // PrintWriter(File) can throw FileNotFoundException, which the IOException catch
            // handles; later println errors are suppressed by PrintWriter itself.
            pw = new PrintWriter(file);
            pw.println(registryLoadDescription);
            pw.println();
            // Output is the description, a blank line, then per model a "Model <nsUri>" line
            // followed by indented "key : value" lines.
            for (Map.Entry<String, Map<String,String>> modelEntry : mappings.entrySet()){
                String nsUri = modelEntry.getKey();
                pw.println("Model " + nsUri);
                Map<String,String> classes = modelEntry.getValue();
                for (Map.Entry<String,String> classEntry : classes.entrySet()){
                    pw.println("  " + classEntry.getKey() + " : " + classEntry.getValue());
                }
            }
        }catch(IOException e){
            logger_.log(Level.WARNING, "Error writing to " + dbgFile, e);
        }finally{
            if (pw != null){
                pw.close();
            }
        }
    }    

    private static Map<String, EPackage> loadPackageAndDependencies(Collection<PModel> modelsToLoad, Connection conn, String registrySchema, Map<String, PModel> modelsByNsUri) throws ServiceException {
        // Sets deduplicate, so a dependency shared by several requested models is fetched once;
        // missingNsURIs holds dependencies with no known PModel.
        Collection<String> missingNsURIs = new HashSet<String>();
        Collection<PModel> toLoad = new HashSet<PModel>();
        // Only direct dependencies of the requested models are examined here; dependencies of
        // those dependencies are not followed.
        for (PModel modelToLoad : modelsToLoad){
            //first collect all of the packages and dependencies that we need to load
            toLoad.add(modelToLoad);
            if (logger_.isLoggable(Level.FINE)){
                logger_.fine("Loading EPackage " + modelToLoad.getModelNsUri());
            }
            Collection<String> depNsURIs = modelToLoad.getDependencies();
            if (depNsURIs == null){
                continue;
            }
            for (String depNsURI : depNsURIs){
                PModel depModel = modelsByNsUri.get(depNsURI);
                if (depModel == null){
                    logger_.warning("Missing model '" + depNsURI + "', loading it...");
                    missingNsURIs.add(depNsURI);
                }else{
                    //queue the dependency for loading if its EPackage is not loaded yet
                    if (depModel.getEPackage() == null){ 
                        toLoad.add(depModel);
                        if (logger_.isLoggable(Level.FINE)){
                            logger_.fine("Loading dependency " + depNsURI);
                        }
                    }
                }
               
            }
        }
        // Sorting fixes the order in which the XMI is converted below.
        List<PModel> sorted = sortModelsByDependency(new ArrayList<PModel>(toLoad), modelsByNsUri);
        //TODO check for cycles
        
        //Fetch the models from the db
        List<String> loadNsUris = new ArrayList<String>(missingNsURIs.size()+sorted.size());
        // Missing URIs have no PModel to sort, so they are placed ahead of the sorted models.
        loadNsUris.addAll(missingNsURIs);
        for (PModel m : sorted){
            loadNsUris.add(m.getModelNsUri());
        }
        Map<String, byte[]> pkgsXmi = loadEPackageFromDB(loadNsUris, conn, registrySchema);
        
        Map<String, EPackage> result = new HashMap<String, EPackage>(pkgsXmi.size());
        // Iterating loadNsUris rather than the fetched map keeps the sorted order during
        // conversion.
        for (String nsUri : loadNsUris){
            byte[] xmi = pkgsXmi.get(nsUri);
            // URIs the database returned nothing for are skipped, so the result may hold fewer
            // entries than were requested.
            if (xmi == null){
                logger_.fine("Missing XMI for " + nsUri);
                continue;
            }
            if (logger_.isLoggable(Level.FINE)){
                logger_.fine("Converting XMI (" + xmi.length + ") " + nsUri);
            }
            
            try {
                InputStream xmiStream = EmfXmiConverter.getXmiStream (xmi);
                EPackage epkg = EmfXmiConverter.convertXmiToEPackageAndResolve(nsUri, xmiStream, true);
                if (logger_.isLoggable(Level.FINER)){
                    logger_.finer("Converted "+ nsUri + " = " + epkg);
                }
                // The raw bytes are kept alongside the converted package in EPackageXmiCache.
                EPackageXmiCache.cacheXmi(epkg, xmi);
                result.put(nsUri, epkg);
            } catch (EmfUtilityException e) {
                String msg = "Error converting model " + nsUri;
                logger_.log(Level.SEVERE, msg, e);
                // One conversion failure aborts the whole load, so no package from this call is
                // attached to any PModel.
                throw new ServiceException(msg, e);
            } 
        }
        
        return result;
    }

    /**
     * Loads the EPackage as well as the EPackages of dependent models if not already loaded.
     * @param modelsToLoad the list of models to load.
     * @param conn the database connection.
     * @param registrySchema the registry schema.
     * @param modelsByNsUri the known models by NS URI.
     * @return the loaded EPackages by NS URI.
     * @throws ServiceException if a package cannot be loaded or converted.
     */
    public static Map<String, EPackage> loadMissingEPackages(Collection<PModel> modelsToLoad, Connection conn, String registrySchema, Map<String, PModel> modelsByNsUri) throws ServiceException {
        // Each loaded package is attached to its PModel when one is known for that NS URI.
        Map<String, EPackage> pkgs = loadPackageAndDependencies(modelsToLoad, conn, registrySchema, modelsByNsUri);
        for (Map.Entry<String, EPackage> entry : pkgs.entrySet()){
            String loadedNsUri = entry.getKey();
            EPackage loadedEPkg = entry.getValue();
            PModel pm = modelsByNsUri.get(loadedNsUri);
            // Packages loaded for dependencies with no PModel are not attached anywhere, but they
            // stay in the returned map.
            if (pm == null){
                if (logger_.isLoggable(Level.FINE)){
                    logger_.fine("Loaded EPackage " + loadedNsUri + " for missing PModel");
                }
                continue;
            }
            try {
                // If setting the package fails, the warning below is logged and the loop
                // continues, so the remaining packages are still attached.
                pm.setEPackage(loadedEPkg);
                if (logger_.isLoggable(Level.FINER)){
                    logger_.finer("Loaded " + loadedEPkg + ", context = " + DebugUtil.getContextClassLoaderChain());
                    logger_.finer(DebugUtil.getXmetaCallerInfo());
                }
            } catch (InvalidUsageException e) {
                //not expected, but log it.
                logger_.log(Level.WARNING, "Unexpected override of package " + loadedNsUri, e);
                if (logger_.isLoggable(Level.FINER)){
                    logger_.finer("Dup loaded " + loadedEPkg + ", context = " + DebugUtil.getContextClassLoaderChain());
                    logger_.finer(DebugUtil.getXmetaCallerInfo());
                }
            } 
        }
        // The returned map includes every converted package, whether or not it was attached to a
        // PModel.
        return pkgs;
    }
    
}
