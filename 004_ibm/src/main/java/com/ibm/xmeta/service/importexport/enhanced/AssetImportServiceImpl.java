package com.ibm.xmeta.service.importexport.enhanced;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.importexport.ImportObjectMetadata;
import com.ibm.iis.xmeta.importexport.MatchedPair;
import com.ibm.iis.xmeta.importexport.PreprocessData;
import com.ibm.iis.xmeta.importexport.exception.MissingMatchException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangePackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.service.importexport.AbstractIdentityHelper;
import com.ibm.xmeta.service.importexport.AssetClosureValidator;
import com.ibm.xmeta.service.importexport.AssetUtils;
import com.ibm.xmeta.service.importexport.ImportErrorStatus;
import com.ibm.xmeta.service.importexport.impl.IAssetClosureHelper;
import com.ibm.xmeta.service.importexport.impl.MandatoryAnnotationHelper;
import com.ibm.xmeta.service.importexport.impl.SecondPassClosureHelper;
import com.ibm.xmeta.shared.importexport.InternalAssetImportMatchOptions;
import com.ibm.xmeta.shared.importexport.InternalAssetImportMatchResult;
import com.ibm.xmeta.shared.importexport.InternalAssetImportMergeOptions;
import com.ibm.xmeta.shared.importexport.InternalAssetImportMergeResult;
import com.ibm.xmeta.shared.importexport.InternalAssetImportOptions;
import com.ibm.xmeta.shared.importexport.InternalAssetImportPreprocessOptions;
import com.ibm.xmeta.shared.importexport.InternalAssetImportPreprocessResult;
import com.ibm.xmeta.shared.importexport.InternalAssetImportResult;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDescriptor;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * This is the controller of the asset import operation.
 * 
 */
public class AssetImportServiceImpl
{
   /**
    * Logger for this class.
    */
   private static final Logger logger_ = Logger.getLogger(AssetImportServiceImpl.class.getName());
   /**
    * The asset interchange package.
    */
   private static final XMetaAssetInterchangePackage ASSET_PACKAGE = XMetaAssetInterchangePackage.eINSTANCE;

   /**
    * The link point package.
    */
   private static final XMetaLinkPointElementsPackage LINKPOINT_PACKAGE = XMetaLinkPointElementsPackage.eINSTANCE;

   /**
    * True if the import operation should search for internal references to
    * link points.
    */
   private boolean searchForInternalLinkPoints_ = true;

   /**
    * True if duplicate identities should be tolerated.
    */
   private boolean tolerateDuplicateIdentity_ = false;

   /**
    * The maximum allowed problems to report.
    */
   private int maxProblemsToReport_ = 0;

   /**
    * ImportErrorStatus to track warnings and errors
    */
   private ImportErrorStatus errorStatus_;

   /**
    * RIDs of seed objects that must be present in the import data. Errors
    * will be reported if these objects are not imported.
    */
   private Set<String> seedRids_ = null;

   /**
    * True if the RIDs should be ignored during matching.
    */
   private boolean treatRidsAsNew_ = false;

   /**
    * True if missing matches should be tolerated. In this case new objects
    * will be created.
    */
   private boolean tolerateMissingMatch_ = true;

   /**
    * The map of import object metadata to either create or augment. The map
    * is keyed by RID.
    */
   private Map<String, ImportObjectMetadata> importObjectsMetadata_ = null;

   /**
    * A list of object RIDs to delete during this operation.
    */
   private Collection<String> objectRidsToDelete_ = null;

   /**
    * ISandboxClient for this import operation.
    */
   private ISandboxClient sandboxClient_ = null;

   /**
    * The helper object for dealing with the classes which have fields marked 
    * mandatory and for further caching the mandatory values.
    */
   private MandatoryAnnotationHelper mandatoryHelper_ = null;

   /**
    * Helper for dealing with object identities.
    */
   private AbstractIdentityHelper identityHelper_ = null;

   /**
    * Helper for composing object identities.
    */
   private AssetImportIdentityComposerEnhanced enhancedIdentityComposer_ = null;

   /**
    * Helper for deciding when to bring an object into closure.
    */
   private IAssetClosureHelper closureHelper_ = null;

   /**
    * Helper for deciding when to bring an object into closure on the second pass 
    * during the preprocess.
    */
   private IAssetClosureHelper secondPassClosureHelper_ = null;

   /**
    * Helper for the preprocess step.
    */
   private AssetImportPreprocessImpl preprocessor_ = null;

   /**
    * Helper for the match step.
    */
   private AssetImportMatchImpl matcher_ = null;

   /**
    * Helper for the merge step.
    */
   private AssetImportMergeImpl merger_ = null;

   /**
    * The objects to be imported, keyed by RID.
    */
   private Map<String, AssetImportObjectEnhanced> importObjects_ = null;

   /**
    * The list of objects that have RIDs that are used by more than one object
    * in the import data.
    */
   private List<String> duplicateImportIdentityRids_ = null;

   /**
    * The map of classes with inverse references and the reference features.
    */
   private Map<EClass, Set<EReference>> inverseRefRulesMap_ = null;

   /**
    * Map of objects whose identity is affected by a change in another object's
    * identity.
    */
   private Map<EObject, Collection<EObject>> identityDependencyMap_ = null;

   /**
    * Create an AssetImportService.
    * 
    * @param preprocessor
    *           The asset import preprocess impl
    * @param matcher
    *           The instance of the matching step to use
    * @param merger
    *           The instance of the merge step to use
    * @param sandboxClient
    *           The ISandboxClient that is to be used for this import
    * @throws ServiceException 
    */
   public AssetImportServiceImpl(AssetImportPreprocessImpl preprocessor, AssetImportMatchImpl matcher, AssetImportMergeImpl merger, ISandboxClient sandboxClient)
      throws ServiceException
   {
      // Only the sandbox client is checked. The step helpers are stored as given and are used only
      // when their step runs.
      if (sandboxClient == null)
      {
         String msg = "Input ISandboxClient cannot be null";
         logger_.log(Level.SEVERE, msg);
         throw new ServiceException(msg);
      }
      sandboxClient_ = sandboxClient;
      // The import/export models are set up once, at construction, before any import call.
      AssetUtils.initializeAssetImportExportModels();
      preprocessor_ = preprocessor;
      matcher_ = matcher;
      merger_ = merger;
   }

   /**
    * Import some UMF content.
    * 
    * @param importData
    *           The UMF content to import.
    * @param options
    *           The options for the overall import operation.
    * @return an InternalAssetImportResult describing the result of the import.
    * @throws ServiceException 
    * @throws DataAccessException 
    * @throws InvalidUsageException 
    */
   public InternalAssetImportResult importEObjects(Collection<EObject> importData,
      InternalAssetImportOptions options) throws ServiceException, DataAccessException, InvalidUsageException
   {
      AssetMergeRules rules = options.getAssetMergeRules();
      AttributeValueMap map = options.getAttributeValueMap();
      // Copy of input EObjects 
      List<EObject> objectsToImport = new ArrayList<EObject>(importData);
      // initialize internal lists, helpers, etc. before service request
      initialize();
      // do the import
      return doImport(objectsToImport, rules, options, map);
   }

   /**
    * Import content in an XMI representation of UMF content.
    * 
    * @param importData
    *           bytes that contain the XMI representation of the content to import.
    * @param options
    *           The options for the overall import operation.
    * @return an InternalAssetImportResult describing the result of the import.
    * @throws ServiceException 
    * @throws DataAccessException 
    * @throws InvalidUsageException 
    */
   public InternalAssetImportResult importXmi(byte[] importData, InternalAssetImportOptions options)
      throws ServiceException, DataAccessException, InvalidUsageException
   {
      AssetMergeRules rules = options.getAssetMergeRules();
      AttributeValueMap map = options.getAttributeValueMap();
      // initialize internal lists, helpers, etc. before service request
      initialize();

      // initialize runs first, so the sandbox cache is flushed before the XMI is converted.
      logger_.fine("Converting XMI to import EObjects");
      List<EObject> eObjects = AssetUtils.convertXmiToEObjects(null, importData, sandboxClient_);
      // A null or empty conversion result is rejected, so doImport never runs on an XMI document
      // with no objects.
      if (eObjects == null || eObjects.size() == 0)
      {
         throw new InvalidParameterException("No object instances found in XMI document");
      }
      return doImport(eObjects, rules, options, map);
   }

   /**
    * Preprocess and match some UMF content.
    * 
    * @param importData
    *           The UMF content to import.
    * @param preprocessOptions
    *           The options for the overall preprocess operation.
    * @param matchOptions
    *           The options for the overall match operation.
    * @return an InternalAssetImportMatchResult with the result of matching the import data.
    * @throws ServiceException 
    * @throws DataAccessException 
    * @throws InvalidUsageException 
    */
   public InternalAssetImportMatchResult preprocessAndMatchEObjects(Collection<EObject> importData,
      InternalAssetImportPreprocessOptions preprocessOptions, InternalAssetImportMatchOptions matchOptions)
      throws ServiceException, DataAccessException, InvalidUsageException
   {
      AssetMergeRules rules = matchOptions.getAssetMergeRules();
      AttributeValueMap map = preprocessOptions.getAttributeValueMap();
      // Copy of input EObjects 
      List<EObject> objectsToImport = new ArrayList<EObject>(importData);
      // initialize internal lists, helpers, etc. before service request
      initialize();
      // do the preprocess and match
      return doPreprocessAndMatch(objectsToImport, rules, preprocessOptions, matchOptions, map);
   }

   /**
    * Save changes to the repository. This method must be called after 
    * the other import-related methods have been called.
    * 
    * @throws InvalidParameterException 
    * @throws ServiceException 
    * @throws DataAccessException 
    */
   public void save()throws InvalidParameterException, ServiceException, DataAccessException
   {
      // Delegates to the merge step. Nothing here checks that an import ran first, so call it only
      // after importEObjects or importXmi.
      merger_.save();
   }

   /**
    * Release the helper objects associated with this import service operation.
    * This method must be called after calling importEObjects(), importXmi() or
    * save(). It is preferable to call it from a finally clause.
    */
   public void release() throws ServiceException
   {
      // Each helper is set to null after release, so a second call to release does nothing.
      if (enhancedIdentityComposer_ != null)
      {
         enhancedIdentityComposer_.release();
         enhancedIdentityComposer_ = null;
      }
      if (identityHelper_ != null)
      {
         identityHelper_.release();
         identityHelper_ = null;
      }
      if (closureHelper_ != null)
      {
         closureHelper_.release();
         closureHelper_ = null;
      }
      if (secondPassClosureHelper_ != null)
      {
         secondPassClosureHelper_.release();
         secondPassClosureHelper_ = null;
      }
   }

   /**
    * Get the AbstractIdentityHelper implementation. When searching for internal
    * link points a hybrid helper is used, which searches for both object and
    * link point identity collisions; otherwise the enhanced helper is used.
    * 
    * @return the AbstractIdentityHelper implementation
    * @throws ServiceException 
    * @throws InvalidUsageException 
    */
   private AbstractIdentityHelper getIdentityHelper()
      throws ServiceException, InvalidUsageException
   {
      // The helper is built lazily on first use. searchForInternalLinkPoints_ starts true and
      // nothing in this class changes it, so the hybrid helper is the one built here.
      if (identityHelper_ == null)
      {
         if (sandboxClient_ == null)
         {
            String msg = "Input ISandboxClient cannot be null";
            logger_.log(Level.SEVERE, msg);
            throw new ServiceException(msg);
         }
         if (searchForInternalLinkPoints_)
         {
            identityHelper_ = new IdentityHelperHybrid(sandboxClient_);
         }
         else
         {
            identityHelper_ = new IdentityHelperEnhanced(sandboxClient_);
         }
      }
      return identityHelper_;
   }

   /**
    * Initialize internal lists, helpers, etc. per import operation.
    * @throws ServiceException 
    * @throws InvalidUsageException 
    */
   private void initialize() throws ServiceException, InvalidUsageException
   {
      // Initialize field accessors
      importObjects_ = new HashMap<String, AssetImportObjectEnhanced>();
      duplicateImportIdentityRids_ = new ArrayList<String>();
      inverseRefRulesMap_ = new HashMap<EClass, Set<EReference>>();
      identityDependencyMap_ = new HashMap<EObject, Collection<EObject>>();
      // TODO Can we get rid of this flush() here?
      sandboxClient_.flushCache();

      if(identityHelper_!= null)
      {
         identityHelper_.release();
         identityHelper_ = null;
      }
      // Identity helper
      identityHelper_ = getIdentityHelper();
      IIdentityProvider identityProvider = sandboxClient_.getDefaultIdentityProvider();
      if(enhancedIdentityComposer_ != null)
      {
         enhancedIdentityComposer_.release();
      }
      // A new composer is created for each operation, bound to the sandbox's current default
      // identity provider.
      enhancedIdentityComposer_ = new AssetImportIdentityComposerEnhanced(identityProvider);
      // closureHelper_ is released and set to null so the mapper starts without one. The mapping
      // step supplies the closure helper for this operation.
      if(closureHelper_ != null)
      {
         closureHelper_.release();
         closureHelper_ = null;
      }

      // Initialize the mandatory helper object.
      mandatoryHelper_ = new MandatoryAnnotationHelper(sandboxClient_);
      // The second-pass helper is released here and replaced once mapping has produced the new
      // closure helper.
      if(secondPassClosureHelper_ != null)
      {
         secondPassClosureHelper_.release();
      }
   }

   /**
    * Do the import by creating an AssetImportObjectMapper to map input 
    * objects into AssetImportObjectEnhanced objects. The identity, RID, etc.
    * is calculated for each object and then the data is run through
    * the preprocess, match and merge steps.
    * 
    * @param importData
    *           The UMF objects to import.
    * @param mergeRules
    *           The merge rules specified in the options for the overall import operation.
    * @param options
    *           The options for the overall import operation.
    * @return an InternalAssetImportResult describing the result of the import.
    * @throws ServiceException 
    * @throws DataAccessException 
    * @throws InvalidUsageException 
    */
   private InternalAssetImportResult doImport(List<EObject> importData, AssetMergeRules mergeRules, 
      InternalAssetImportOptions options, AttributeValueMap attributeValueMap)
      throws ServiceException, DataAccessException, InvalidUsageException
   {
      // The dump writes the whole import to a file, so it runs only when FINE logging is enabled.
      // It runs before setOptions and takes the seed classes from the import data itself.
      if (logger_.isLoggable(Level.FINE))
      {
         dumpImportData(importData);
         logger_.info("Objects to delete: " + options.getObjectsToDelete());
      }

      // Set options that we are interested in
      setOptions(options);
      // Lets say the seed objects are initially an empty set. If they are
      // already seed objects
      // they are still needed for mapped objects processing.
      Set<AssetImportObjectEnhanced> seedObjects = new HashSet<AssetImportObjectEnhanced>();
      // Map the models to eObjects
      AssetImportObjectMapper mapper = new AssetImportObjectMapper(importObjects_, importObjectsMetadata_,
         inverseRefRulesMap_, treatRidsAsNew_, seedRids_, seedObjects, sandboxClient_, identityHelper_,
         mandatoryHelper_, closureHelper_, errorStatus_);

      if (logger_.isLoggable(Level.FINE))
      {
         // This is a second dump, made through a FileHandler. The name is the seed set's string
         // form followed by the current time in milliseconds. With no directory prefix,
         // FileHandler resolves the name against the working directory.
         String xmiDumpFileName = seedObjects.toString() + Calendar.getInstance().getTimeInMillis() + ".xmi";
         try
         {
            logger_.fine("Writing imported data into log file: " + xmiDumpFileName);
            Handler fh = new FileHandler(xmiDumpFileName);
            Logger xmiLogger = Logger.getLogger("xmi.dump");
            xmiLogger.addHandler(fh);
            xmiLogger.setLevel(Level.FINEST);
            try
            {
               byte[] xmi = XMetaUtils.convertEObjectsToXmi(importData);
               // The XMI bytes are decoded with UTF-8, the converter's default encoding.
               xmiLogger.fine(new String(xmi, "UTF-8"));
            }
            finally
            {
               xmiLogger.removeHandler(fh);
               fh.close();
            }
         }
         catch (IOException e)
         {
            // Dump failures are only logged and the import continues.
            logger_.log(Level.FINE, "Failed to create dump of imported XMI into : " + xmiDumpFileName, e);
         }
         catch (EmfUtilityException e)
         {
            logger_.log(Level.FINE, "Failed to create dump of imported XMI into : " + xmiDumpFileName, e);
         }
      }

      // makeMetadataMap is passed to the mapping step. When it is false, populateMetadataMap fills
      // the metadata map after preprocessing, keyed by the RIDs that preprocessing produced.
      boolean makeMetadataMap = attributeValueMap == null;
      // Initialize the ID provider
      IIdentityProvider identityProvider = sandboxClient_.getDefaultIdentityProvider();
      // The mapper above was built with the fields setOptions just assigned, so setOptions must
      // come before it. It was also built with closureHelper_, which initialize left null. Mapping
      // returns the closure helper that every later step uses, so the second-pass helper can only
      // be built after this call.
      closureHelper_ = mapper.mapImportedObjectsAndLinkPoints(importData, makeMetadataMap,
         tolerateDuplicateIdentity_, duplicateImportIdentityRids_);
      secondPassClosureHelper_ = new SecondPassClosureHelper(identityProvider, mandatoryHelper_, closureHelper_);

      // seedRids_ is never null here, because setOptions always assigns a set.
      logger_.info("Starting import: " + seedRids_.size() + " seed objects, " + importObjects_.size()
         + " total objects.");
      // Both conditions must hold: at most 10 seed RIDs and FINE logging enabled.
      if (seedRids_.size() <= 10) // only print seed rids if there aren't too many
         if (logger_.isLoggable(Level.FINE))
         {
            StringBuilder buffer = new StringBuilder();
            buffer.append("Seed Rids: ");
            Iterator<String> iter = seedRids_.iterator();
            while (iter.hasNext())
            {
               buffer.append("\n" + iter.next());
            }
            logger_.fine(buffer.toString());
         }

      // Perform the preprocessing
      Set<EObject> allObjects = new HashSet<EObject>();
      // Both sets start empty and are passed to mapInverseReferences. allObjects then goes to the
      // preprocessor and linkPoints to applyPreprocessResults.
      Set<XMetaLinkPoint> linkPoints = new HashSet<XMetaLinkPoint>();
      // Create a map of the inverse references. The key is the field to be
      // inversed
      // its value is a list of object that reference in the key.
      Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap = AssetUtils.mapInverseReferences(
         importObjects_.values(), inverseRefRulesMap_, allObjects, linkPoints);
      // Validate that there are no objects with SeedType or ScopedType annotation missing.
      // Also, determine if there are missing dependences on other assets.
      AssetClosureValidator closureValidator = new AssetClosureValidator(importObjects_, inverseRefsMap,
    		  closureHelper_, secondPassClosureHelper_, identityHelper_, identityDependencyMap_);
      // Validation runs on the RIDs as imported, before preprocessing can rename any object.
      closureValidator.validateImportClosure(seedObjects, seedRids_, importObjectsMetadata_);
      // Only the full import checks objects to delete. The preprocess-and-match path always has an
      // empty delete list.
      closureValidator.validateObjectsToDelete(objectRidsToDelete_);

      // Generate the preprocess eobject and perform preprocess
      InternalAssetImportPreprocessOptions preprocessOptions = makePreprocessOptions(options);
      InternalAssetImportPreprocessResult preprocessResult = preprocessor_.preprocessEObjects(allObjects,
         preprocessOptions, closureHelper_, secondPassClosureHelper_, inverseRefsMap, identityDependencyMap_);
      // Dropping this reference lets the set be collected before match and merge, provided nothing
      // else still holds it.
      allObjects = null;

      // apply the changes made to the objects
      Map<String, String> startRidToEndRidMap = new HashMap<String, String>();
      Map<String, String> endRidToStartRidMap = new HashMap<String, String>();
      // After this call importObjects_ and seedRids_ use ending RIDs. The two maps record every
      // rename for the missing-match lookup below.
      applyPreprocessResults(preprocessResult, startRidToEndRidMap, endRidToStartRidMap, linkPoints);
      linkPoints = null;

      // Build the rid map
      if (!makeMetadataMap)
         populateMetadataMap();

      // Start the match phase
      InternalAssetImportMatchOptions matchOptions = makeMatchOptions(options);
      // Replaces the seed RIDs that makeMatchOptions copied from the options with seedRids_, which
      // applyPreprocessResults has already updated to ending RIDs.
      matchOptions.setSeedRids(seedRids_);
      InternalAssetImportMatchResult matchResult = matcher_.matchEObjects(importObjects_,
         importObjectsMetadata_, matchOptions, closureHelper_, secondPassClosureHelper_, inverseRefsMap,
         identityDependencyMap_, identityHelper_, enhancedIdentityComposer_, errorStatus_);
      Collection<MatchedPair> missingMatchRids = matchResult.getMissingMatchRids();
      // Missing matches become errors only when the options do not tolerate them. Otherwise they
      // are passed on in the result built by makeResult.
      if (missingMatchRids.size() > 0 && !tolerateMissingMatch_)
      {
         for (MatchedPair pair : missingMatchRids)
         {
            // The code treats the matched import RID as a starting RID. Because importObjects_ is
            // now keyed by ending RIDs, a renamed object is looked up under its ending RID, while
            // the exception still reports the RID from the match result. The two RID maps always
            // hold the same number of entries, so checking either one's size is equivalent.
            String importRid = pair.getImportedRid();
            if (endRidToStartRidMap.size() > 0)
            {
               // only objects whose RID changed during preprocessing are remapped
               String endRid = startRidToEndRidMap.get(importRid);
               if (endRid != null)
               {
                  importRid = endRid;
               }
            }
            AssetImportObjectEnhanced aio = importObjects_.get(importRid);
            EObject importObject = aio.getImportObject();
            MissingMatchException exc = new MissingMatchException(importObject.eClass().getName(),
               pair.getImportedRid(), pair.getRepositoryRid());
            // Missing matches are collected in errorStatus_ instead of being thrown one at a time,
            // so the check below reports all of them together.
            errorStatus_.handleReportableException(exc, identityProvider);
         }
      }
      // Any problem recorded in errorStatus_ so far, including the missing matches above, stops
      // the import before merge. Merge therefore never runs on data with reported problems.
      if(errorStatus_.hasProblems())
      {
         throw errorStatus_.makeDataException();
      }

      // Create a set containing RIDs of locked objects, so that they won't be merged
      Set<String> combinedLockedRids = new HashSet<String>(matchResult.getLockedObjectRids());
      // Perform the merge on objects that have not been flagged as locked
      InternalAssetImportMergeOptions mergeOptions = makeMergeOptions(options);
      // As for match, the merge must see the seed RIDs after preprocessing renames, not the ones
      // copied from the options.
      mergeOptions.setSeedRids(seedRids_);
      InternalAssetImportMergeResult mergeResult = merger_.mergeEObjects(importObjects_,
         importObjectsMetadata_, mergeOptions, closureHelper_, secondPassClosureHelper_, inverseRefRulesMap_,
         inverseRefsMap, combinedLockedRids, identityHelper_, enhancedIdentityComposer_, errorStatus_);
      if(errorStatus_.hasProblems())
      {
         throw errorStatus_.makeDataException();
      }
      
      // clear collections
      seedRids_.clear();
      seedRids_ = null;
      inverseRefRulesMap_.clear();
      inverseRefRulesMap_ = null;
      identityDependencyMap_.clear();
      identityDependencyMap_ = null;
      logger_.info("Completing asset import");
      return makeResult(matchResult, mergeResult);
   }

   /**
    * Preprocess and match the specified import data, do not import.
    * 
    * @param importData
    *           The UMF objects to import.
    * @param mergeRules
    *           The merge rules specified in the options for the overall import operation.
    * @param preprocessOptions
    *           The preprocess options for the overall  operation.
    * @param matchOptions
    *           The match options for the overall operation.
    * @return an InternalAssetImportMatchResult with the results of preprocessing and matching
    *           the specified data.
    * @throws ServiceException
    * @throws DataAccessException
    * @throws InvalidUsageException
    */
   private InternalAssetImportMatchResult doPreprocessAndMatch(
      List<EObject> importData,
      AssetMergeRules mergeRules, 
      InternalAssetImportPreprocessOptions preprocessOptions, 
      InternalAssetImportMatchOptions matchOptions, 
      AttributeValueMap attributeValueMap)
      throws ServiceException, DataAccessException, InvalidUsageException
   {
      // Set options that we are interested in
      setOptions(preprocessOptions, matchOptions);
      // Lets say the seed objects are initially an empty set. If they are
      // already seed objects
      // they are still needed for mapped objects processing.
      Set<AssetImportObjectEnhanced> seedObjects = new HashSet<AssetImportObjectEnhanced>();
      // Map the models to eObjects
      AssetImportObjectMapper mapper = new AssetImportObjectMapper(importObjects_, importObjectsMetadata_,
         inverseRefRulesMap_, treatRidsAsNew_, seedRids_, seedObjects, sandboxClient_, identityHelper_,
         mandatoryHelper_, closureHelper_, errorStatus_);

      boolean makeMetadataMap = attributeValueMap == null;
      // Initialize the ID provider
      IIdentityProvider identityProvider = sandboxClient_.getDefaultIdentityProvider();
      closureHelper_ = mapper.mapImportedObjectsAndLinkPoints(importData, makeMetadataMap,
         tolerateDuplicateIdentity_, duplicateImportIdentityRids_);
      secondPassClosureHelper_ = new SecondPassClosureHelper(identityProvider, mandatoryHelper_, closureHelper_);

      logger_.info("Starting preprocess and match: " + seedRids_.size() + " seed objects, " + importObjects_.size()
         + " total objects.");
      if (seedRids_.size() <= 10) // only print seed rids if there aren't too many
         if (logger_.isLoggable(Level.FINE))
         {
            StringBuilder buffer = new StringBuilder();
            buffer.append("Seed Rids: ");
            Iterator<String> iter = seedRids_.iterator();
            while (iter.hasNext())
            {
               buffer.append("\n" + iter.next());
            }
            logger_.fine(buffer.toString());
         }

      // Perform the preprocessing
      Set<EObject> allObjects = new HashSet<EObject>();
      Set<XMetaLinkPoint> linkPoints = new HashSet<XMetaLinkPoint>();
      // Create a map of the inverse references. The key is the field to be
      // inversed
      // its value is a list of object that reference in the key.
      Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap = AssetUtils.mapInverseReferences(
         importObjects_.values(), inverseRefRulesMap_, allObjects, linkPoints);
      // Validate that there are no objects with SeedType or ScopedType annotation missing.
      // Also, determine if there are missing dependences on other assets.
      AssetClosureValidator closureValidator = new AssetClosureValidator(importObjects_, inverseRefsMap,
    		  closureHelper_, secondPassClosureHelper_, identityHelper_, identityDependencyMap_);
      closureValidator.validateImportClosure(seedObjects, seedRids_, importObjectsMetadata_);

      // Generate the preprocess eobject and perform preprocess
      InternalAssetImportPreprocessResult preprocessResult = preprocessor_.preprocessEObjects(allObjects,
         preprocessOptions, closureHelper_, secondPassClosureHelper_, inverseRefsMap, identityDependencyMap_);
      allObjects = null;

      // apply the changes made to the objects
      Map<String, String> startRidToEndRidMap = new HashMap<String, String>();
      Map<String, String> endRidToStartRidMap = new HashMap<String, String>();
      applyPreprocessResults(preprocessResult, startRidToEndRidMap, endRidToStartRidMap, linkPoints);
      linkPoints = null;

      // Build the rid map
      if (!makeMetadataMap)
         populateMetadataMap();

      // Run the match step
      matchOptions.setSeedRids(seedRids_);
      // matchOptions is the caller's object. Its seed RIDs were just replaced with the set updated
      // by preprocessing.
      InternalAssetImportMatchResult matchResult = matcher_.matchEObjects(importObjects_,
         importObjectsMetadata_, matchOptions, closureHelper_, secondPassClosureHelper_, inverseRefsMap,
         identityDependencyMap_, identityHelper_, enhancedIdentityComposer_, errorStatus_);
      // Missing matches are not turned into errors on this path; they stay in the returned match
      // result for the caller.
      if(errorStatus_.hasProblems())
      {
         throw errorStatus_.makeDataException();
      }
      // clear collections
      importObjects_.clear();
      importObjects_ = null;
      inverseRefRulesMap_.clear();
      inverseRefRulesMap_ = null;
      identityDependencyMap_.clear();
      identityDependencyMap_ = null;
      logger_.info("Completing asset preprocess and match.");
      return matchResult;
   }

   /**
    * Set the options used by the operation.
    * 
    * @param options
    *           The options for the overall operation.
    * @throws InvalidUsageException 
    * @throws ServiceException 
    */
   private void setOptions(InternalAssetImportOptions options) throws InvalidUsageException, ServiceException
   {
      // Matching by RID only forces duplicate identities to be tolerated. The flag is also written
      // back into the caller's options, because makeMatchOptions and makeMergeOptions read it from
      // the options, not from this field.
      if (options.getMatchByRIDOnly())
      {
         tolerateDuplicateIdentity_ = true;
         options.setTolerateDuplicateIdentity(true);
      }
      else
      {
         tolerateDuplicateIdentity_ = options.isTolerateDuplicateIdentity();
      }
      Collection<String> seedRids = options.getSeedRids();
      // A null seed list becomes an empty set. Otherwise a private copy is taken, so renames and
      // the clear at the end of doImport do not touch the collection held by the options.
      if (seedRids == null)
      {
         seedRids_ = new HashSet<String>(0);
      }
      else
      {
         seedRids_ = new HashSet<String>(seedRids);
      }
      maxProblemsToReport_ = options.getMaxProblemsToReport();
      // A fresh error status is created for each operation, so problems from an earlier call on
      // this instance are not carried over.
      errorStatus_ = new ImportErrorStatus(maxProblemsToReport_);
      // The metadata map is keyed by RID. When the options carry none, an empty map is used.
      importObjectsMetadata_ = options.getImportObjectsMetadata();
      if (importObjectsMetadata_ == null)
      {
         importObjectsMetadata_ = new HashMap<String, ImportObjectMetadata>();
      }
      treatRidsAsNew_ = options.isTreatRidsAsNew();
      tolerateMissingMatch_ = options.isTolerateMissingMatch();
      // A null delete list becomes an empty one, so validateObjectsToDelete always receives a
      // collection.
      objectRidsToDelete_ = options.getObjectsToDelete();
      if (objectRidsToDelete_ == null)
      {
         objectRidsToDelete_ = new ArrayList<String>();
      }
   }

   /**
    * Set the options used by the preprocess and match operations.
    * 
    * @param preprocessOptions
    *           The preprocess options for the overall operation.
    * @param matchOptions
    *           The match options for the overall operation.
    * @throws InvalidUsageException 
    * @throws ServiceException 
    */
   private void setOptions(InternalAssetImportPreprocessOptions preprocessOptions,
      InternalAssetImportMatchOptions matchOptions) throws InvalidUsageException, ServiceException
   {
      // Same rule as for a full import. The caller's matchOptions is changed so the match step,
      // which receives that object directly, sees the forced flag.
      if (matchOptions.getMatchByRIDOnly())
      {
         tolerateDuplicateIdentity_ = true;
         matchOptions.setTolerateDuplicateIdentity(true);
      }
      else
      {
         tolerateDuplicateIdentity_ = matchOptions.isTolerateDuplicateIdentity();
      }
      Collection<String> seedRids = matchOptions.getSeedRids();
      if (seedRids == null)
      {
         seedRids_ = new HashSet<String>(0);
      }
      else
      {
         seedRids_ = new HashSet<String>(seedRids);
      }
      maxProblemsToReport_ = matchOptions.getMaxProblemsToReport();
      errorStatus_ = new ImportErrorStatus(maxProblemsToReport_);
      // This path always starts with an empty metadata map, does not tolerate missing matches and
      // deletes nothing. Nothing is read from preprocessOptions here.
      importObjectsMetadata_ = new HashMap<String, ImportObjectMetadata>();
      treatRidsAsNew_ = matchOptions.isTreatRidsAsNew();
      tolerateMissingMatch_ = false;
      objectRidsToDelete_ = new ArrayList<String>();
   }

   /**
    * Apply the changes from preprocess results. An InternalAssetImportPreprocessResult
    * contains PreprocessData objects that describe any changes made by the
    * preprocessor. This method ensures that all changes are propagated out
    * to our lists that we care about.
    * 
    * @param preprocessResult
    *           Data structure which describes the result of preprocessing.
    * @param startRidToEndRidMap
    *           Map of starting RIDs to ending RIDs.
    * @param endRidToStartRidMap
    *           Map of ending RIDs to starting RIDs.
    * @param linkPoints
    *           All link points in the import document.
    * @throws ServiceException 
    */
   private void applyPreprocessResults(InternalAssetImportPreprocessResult preprocessResult,
      Map<String, String> startRidToEndRidMap, Map<String, String> endRidToStartRidMap, Collection<XMetaLinkPoint> linkPoints) throws ServiceException
   {
      // Holds the identical-RID entries of renamed objects until the rewrite after the loop.
      Set<String> updateIdenticalObjectRidsSet = new HashSet<String>();
      for (PreprocessData objectChanges : preprocessResult.getObjectChanges())
      {
         String startingRid = objectChanges.getStartingRid();
         String endingRid = objectChanges.getEndingRid();

         AssetImportObjectEnhanced aio = null;
         // startingRid must not be null. Equal RIDs mean the object keeps its key and only its
         // attributes changed.
         if (startingRid.equals(endingRid))
         {
            // if the RIDs are the same, then the only changes are to the
            // attributes
            aio = importObjects_.get(startingRid);
         }
         else
         {
            // The rid of the object changed: remove and then re-add the
            // importObjects map
            startRidToEndRidMap.put(startingRid, endingRid);
            endRidToStartRidMap.put(endingRid, startingRid);
            // The object moves from its starting RID key to its ending RID key. It must be present
            // under the starting RID, otherwise assignNewRid throws NullPointerException.
            aio = importObjects_.remove(startingRid);
            aio.assignNewRid(endingRid);
            importObjects_.put(endingRid, aio);

            // Update our seed rids if necessary
            boolean isSeed = seedRids_.remove(startingRid);
            if (isSeed)
            {
               seedRids_.add(endingRid);
            }

            // Update the ImportObjectMetadata starting rid field.
            ImportObjectMetadata metadata = aio.getObjectMetadata();
            // The replacement metadata carries both the ending and the starting RID and keeps the
            // old match state, matches and identical-RID list. populateMetadataMap later uses the
            // starting RID to drop the entry stored under the old key.
            ImportObjectMetadata newMetadata = new ImportObjectMetadata(endingRid, startingRid, true,
               metadata.isMatchAttempted(), metadata.getMatches(), metadata.getIdenticalObjectRids());
            aio.setObjectMetadata(newMetadata);

            // collect identical rids that may need to be updated
            updateIdenticalObjectRidsSet.addAll(metadata.getIdenticalObjectRids());
         }
         // set new attributes
         XMetaLinkPoint lp = aio.getImportXMetaLinkPoint();
         if (lp != null)
         {
            LinkPointHelper.propagateAttributeChanges(lp, objectChanges);
         }
      }
      // This pass is needed only when at least one RID changed. Every link point in the import is
      // given the full rename map, not only the link points of changed objects.
      if (startRidToEndRidMap.size() > 0)
      {
         // run through all link points to doublecheck the link point rids
         // have been properly mapped
         for (XMetaLinkPoint lp : linkPoints)
         {
            LinkPointHelper.propagateRidChanges(lp, startRidToEndRidMap);
         }
      }
      // check identical rid list for renamed objects
      for (String dupRid : updateIdenticalObjectRidsSet)
      {
         String endRid = startRidToEndRidMap.get(dupRid);
         if (endRid != null)
         {
            dupRid = endRid;
         }
         AssetImportObjectEnhanced aio = importObjects_.get(dupRid);
         List<String> dupRids = aio.getObjectMetadata().getIdenticalObjectRids();
         // replace changed dupRids with current rid
         List<String> newDupRids = new ArrayList<String>();
         for (String rid : dupRids)
         {
            String changedRid = startRidToEndRidMap.get(rid);
            if (changedRid == null)
            {
               newDupRids.add(rid);
               continue;
            }
            newDupRids.add(changedRid);
         }
         // The list is rewritten in place rather than replaced, so any other reference to this
         // same list sees the new RIDs. Example: ["r1", "r2"] with r2 renamed to r9 becomes ["r1",
         // "r9"]; RIDs that were not renamed are kept as they are.
         dupRids.clear();
         dupRids.addAll(newDupRids);
      }
   }

   /**
    * Populate the import object metadata map from the import objects, keyed
    * by their current RID.
    */
   private void populateMetadataMap()
   {
      // Each object's metadata is moved to its current RID. Example: for an object renamed from
      // "a" to "b", the entry under "a" is removed and one under "b" is added. Metadata with no
      // starting RID is only added.
      for (AssetImportObjectEnhanced aio : importObjects_.values())
      {
         ImportObjectMetadata md = aio.getObjectMetadata();
         if (md.getStartingRid() != null)
         {
            importObjectsMetadata_.remove(md.getStartingRid());
         }
         importObjectsMetadata_.put(md.getRid(), md);
      }
   }

   /**
    * Make a new set of preprocess options based on the specified import options.
    * 
    * @param importOptions
    *           The import options settings.
    * @return the InternalAssetImportPreprocessOptions.
    */
   private InternalAssetImportPreprocessOptions makePreprocessOptions(InternalAssetImportOptions importOptions)
   {
      InternalAssetImportPreprocessOptions preprocessOptions = new InternalAssetImportPreprocessOptions();
      preprocessOptions.setTruncateStrings(importOptions.isTruncateStrings());
      preprocessOptions.setReplaceSpecChars(importOptions.isReplaceSpecChars());
      preprocessOptions.setTrimWhitespace(importOptions.isTrimWhitespace());
      preprocessOptions.setAttributeValueMap(importOptions.getAttributeValueMap());
      preprocessOptions.setUseCopySemantics(importOptions.isUseCopySemantcs());
      return preprocessOptions;
   }

   /**
    * Make a new set of match options based on the specified import options.
    * 
    * @param importOptions
    *           The import options settings.
    * @return the InternalAssetImportMatchOptions.
    */
   private InternalAssetImportMatchOptions makeMatchOptions(InternalAssetImportOptions importOptions)
   {
      InternalAssetImportMatchOptions matchOptions = new InternalAssetImportMatchOptions();
      matchOptions.setAcquireLocks(importOptions.isAcquireLocks());
      matchOptions.setAssetMergeRules(importOptions.getAssetMergeRules());
      matchOptions.setRegisteredAssetMergeRulesKey(importOptions.getRegisteredAssetMergeRulesKey());
      matchOptions.setMaxProblemsToReport(importOptions.getMaxProblemsToReport());
      // These seed RIDs are the ones from the options; doImport replaces them after preprocessing.
      matchOptions.setSeedRids(importOptions.getSeedRids());
      matchOptions.setTolerateDuplicateIdentity(importOptions.isTolerateDuplicateIdentity());
      matchOptions.setTreatRidsAsNew(importOptions.isTreatRidsAsNew());
      matchOptions.setMatchByRIDOnly(importOptions.getMatchByRIDOnly());
      return matchOptions;
   }

   /**
    * Make a new set of merge options based on the specified import options.
    * 
    * @param importOptions
    *           The import options settings.
    * @return the InternalAssetImportMergeOptions.
    * @throws InvalidUsageException 
    */
   private InternalAssetImportMergeOptions makeMergeOptions(InternalAssetImportOptions importOptions)
      throws InvalidUsageException
   {
      InternalAssetImportMergeOptions mergeOptions = new InternalAssetImportMergeOptions();
      mergeOptions.setAssetMergeRules(importOptions.getAssetMergeRules());
      mergeOptions.setRegisteredAssetMergeRulesKey(importOptions.getRegisteredAssetMergeRulesKey());
      mergeOptions.setSeedRids(importOptions.getSeedRids());
      mergeOptions.setPreviewOnly(importOptions.isPreviewOnly());
      mergeOptions.setTolerateUnresolvedLinkPoints(importOptions.isTolerateUnresolvedLinkPoints());
      mergeOptions.setTolerateDuplicateIdentity(importOptions.isTolerateDuplicateIdentity());
      mergeOptions.setDeleteDisplacedObjects(importOptions.isDeleteDisplacedObjects());
      mergeOptions.setAutoDeleteReferences(importOptions.getAutoDeleteReferences());
      mergeOptions.setExcludeUnresolvedLinkPoints(importOptions.getExcludeUnresolvedLinkPoints());
      mergeOptions.setAcquireLocks(importOptions.isAcquireLocks());
      // The merge step never tolerates missing matches. The import-level tolerance has already
      // been applied in doImport before merge runs.
      mergeOptions.setTolerateMissingMatch(false);
      mergeOptions.setObjectsToDelete(importOptions.getObjectsToDelete());
      mergeOptions.setUseExportedLinkPointFormat(importOptions.isUseExportedLinkPointFormat());
      mergeOptions.setUseExternalLinkPointFormat(importOptions.isUseExternalLinkPointFormat());
      mergeOptions.setExceptionalLinkPointClasses(importOptions.getExceptionalLinkPointClasses());
      mergeOptions.setMaxProblemsToReport(importOptions.getMaxProblemsToReport());
      return mergeOptions;
   }

   /**
    * Generate the result of the import operation.
    * 
    * @param matchResult
    *           The InternalAssetImportMatchResult
    * @param mergeResult
    *           the InternalAssetImportMergeResult 
    * @return the InternalAssetImportResult
    * @throws ServiceException 
    */
   private InternalAssetImportResult makeResult(InternalAssetImportMatchResult matchResult,
      InternalAssetImportMergeResult mergeResult) throws ServiceException
   {
      InternalAssetImportResult result = new InternalAssetImportResult();

      // Dup identity objects
      result.setDuplicateImportIdentityRids(duplicateImportIdentityRids_);

      // Set all of the metadata on the result for access later
      result.setCreatedObjectRids(mergeResult.getCreatedObjectRids());
      result.setUnresolvedLinkPointRids(mergeResult.getUnresolvedLinkPointRids());
      result.setMergedRids(mergeResult.getMergedRids());
      result.setChangedObjectRids(mergeResult.getChangedObjectRids());
      result.setLockedObjectRids(mergeResult.getLockedObjectRids());

      // Incorporate both
      Collection<MatchedPair> missingMatchRids = new ArrayList<MatchedPair>();
      missingMatchRids.addAll(matchResult.getMissingMatchRids());
      missingMatchRids.addAll(mergeResult.getMissingMatchRids());
      result.setMissingMatchRids(missingMatchRids);

      result.setDuplicateIdentityRids(mergeResult.getDuplicateIdentityRids());
      result.setDisplacedObjectRids(mergeResult.getDisplacedObjectRids());
      result.setDeletedObjectRids(mergeResult.getDeletedObjectRids());
      result.setLostContextMap(mergeResult.getLostContextMap());
      result.setNotImportedRids(mergeResult.getNotImportedRids());
      result.setReorderedFeatures(mergeResult.getReorderedFeatures());
      return result;
   }

   /**
    * Dump data to log file.
    * 
    * @param importData
    *           The data to be imported in the form of EObjects
    */
   private void dumpImportData(List<EObject> importData) throws ServiceException, InvalidUsageException, DataAccessException
   {
      // The file goes into the temporary directory and is named from the seed class names plus a
      // timestamp. In the pattern, "k" gives the hour as 1 to 24, and "s" and "S" are not
      // zero-padded.
      String tempDir = System.getProperty("java.io.tmpdir");
      String seedClassNames = getSeedClassNames(importData);
      String dateTime = new SimpleDateFormat("yyyy-MM-dd.k.mm.s.S").format(Calendar.getInstance()
         .getTime());
      String xmiDumpFileName = tempDir + File.separator + seedClassNames + dateTime + ".xmi";
      FileOutputStream fos = null;
      try
      {
         logger_.info("Writing imported data into log file: " + xmiDumpFileName);
         byte[] xmi = XMetaUtils.convertEObjectsToXmi(importData);
         fos = new FileOutputStream(xmiDumpFileName);
         fos.write(xmi);
      }
      catch (IOException e)
      {
         // Failures are logged at INFO and the import carries on.
         logger_.log(Level.INFO, "Failed to create dump of imported XMI into : " + xmiDumpFileName, e);
      }
      catch (EmfUtilityException e)
      {
         logger_.log(Level.INFO, "Failed to create dump of imported XMI into : " + xmiDumpFileName, e);
      }
      finally
      {
         // The stream is closed in every case; a failure to close is only logged.
         if (fos != null)
         {
            try
            {
               fos.close();
            }
            catch (IOException e)
            {
               logger_.log(Level.WARNING, "Error closing stream: " + xmiDumpFileName, e);
            }
         }
      }
   }

   /**
    * Retrieve the class name(s) of seed rids which will be used as prefix 
    * in log file name.
    * 
    * @param importData
    *           The data to be imported in the form of EObjects
    * @return seedClassNames
    *           The string of all seed class names separated by ";".
    * @throws DataAccessException 
    * @throws InvalidUsageException 
    */
   private String getSeedClassNames(List<EObject> importData) throws ServiceException, InvalidUsageException, DataAccessException
   {
      for (EObject o : importData)
      {
         // Only the first AssetDataDescriptor counts. Names are joined with ";" in the map's
         // iteration order. If none of its RIDs resolves to a class, null is returned and the file
         // name then starts with "null".
         if (o instanceof AssetDataDescriptor)
         {
            List<String> seedRids = ((AssetDataDescriptor)o).getSeedObjectRids();
            Map<String, EClass> ridsTypes =  sandboxClient_.getClassInfoByRid(seedRids);
            String seedClassNames = null;
            for (EClass seedClass : ridsTypes.values())
            {
               if (seedClassNames == null)
               {
                  seedClassNames = seedClass.getName();
               }
               else
               {
                  seedClassNames = seedClassNames + ";" + seedClass.getName();
               }
            }
            return seedClassNames;
         }
      }
      // When there is no descriptor, the prefix is "ImportData".
      return "ImportData";
   }
}
