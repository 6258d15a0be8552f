/*
 * Maps a batch of imported EObjects into the caller's shared import maps.
 * mapImportedObjectsAndLinkPoints first sorts the input into a descriptor, a closure, runtime
 * closure rules, link points and ordinary objects. It then derives the stub RIDs and seed RIDs and
 * sets up closureHelper_. Next it registers every contained object and then every link point in
 * importObjects_, with metadata. Last, it records identity duplicates. The maps and sets given to
 * the constructor are filled in place, so results reach the caller through them. closureHelper_ is
 * set by the descriptor, closure or default step before checkClassForInverseRefs first uses it.
 */
package com.ibm.xmeta.service.importexport.enhanced;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.importexport.ImportObjectMetadata;
import com.ibm.iis.xmeta.importexport.MatchData;
import com.ibm.iis.xmeta.importexport.RuleDrivenClosureStrategy;
import com.ibm.iis.xmeta.importexport.exception.DuplicateImportIdentityException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.identity.IdentityDuplicatesUtil;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaClosure;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint;
import com.ibm.xmeta.service.importexport.AbstractIdentityHelper;
import com.ibm.xmeta.service.importexport.AssetUtils;
import com.ibm.xmeta.service.importexport.ImportErrorStatus;
import com.ibm.xmeta.service.importexport.impl.AssetClosureRulesHelper;
import com.ibm.xmeta.service.importexport.impl.IAssetClosureHelper;
import com.ibm.xmeta.service.importexport.impl.MandatoryAnnotationHelper;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDescriptor;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;
import com.ibm.xmeta.shared.model.XmetaImportExportUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Holds per-import state; one instance serves a single call to mapImportedObjectsAndLinkPoints,
 * because the sets and maps it fills are not reset between calls.
 */
public class AssetImportObjectMapper
{
   private final static Logger logger_ = Logger.getLogger(AssetImportObjectMapper.class.getName());

   /**
    * Seed RIDs from the caller; if empty they are filled from the descriptor or from the root
    * objects, and the caller sees the additions because the set is shared.
    */
   private Set<String> seedRids_ = null;
   /**
    * Receives the entry of each contained object whose RID is a seed, in mapImportedObjects.
    */
   private Set<AssetImportObjectEnhanced> seedObjects_ = null;
   /**
    * Entries keyed by RID for both real objects and link points; a second put for the same RID
    * raises InvalidParameterException.
    */
   private Map<String,AssetImportObjectEnhanced> importObjects_ = null;
   /**
    * Metadata by RID; new metadata is written here only when makeMetadataMap is true.
    */
   private Map<String,ImportObjectMetadata> importObjectsMetadata_ = null;
   /**
    * Marks newly created metadata as a new RID; metadata already in importObjectsMetadata_ keeps
    * its own flag.
    */
   private boolean treatRidsAsNew_ = false;

   private ISandboxClient sandboxClient_ = null;
   private AbstractIdentityHelper identityHelper_ = null;
   private IIdentityProvider identityProvider_;
   private MandatoryAnnotationHelper mandatoryHelper_ = null;
   /**
    * May arrive null, in which case the descriptor, closure or default path creates it before any
    * object is mapped.
    */
   private IAssetClosureHelper closureHelper_ = null;

   private LinkPointHelper linkPointHelper_ = null;
   private ImportErrorStatus errorStatus_ = null;

   // Inverse references collected per source class.
   private Map<EClass,Set<EReference>> inverseRefRulesMap_ = null;

   /**
    * Stores the given collections by reference rather than copying them; sandboxClient must be
    * non-null, since its default identity provider is read here.
    */
   public AssetImportObjectMapper(Map<String,AssetImportObjectEnhanced> importObjects,
                                  Map<String,ImportObjectMetadata> importObjectsMetadata,
                                  Map<EClass,Set<EReference>> inverseRefRulesMap,
                                  boolean treatRidsAsNew,
                                  Set<String> seedRids, Set<AssetImportObjectEnhanced> seedObjects,
                                  ISandboxClient sandboxClient,
                                  AbstractIdentityHelper identityHelper,
                                  MandatoryAnnotationHelper mandatoryHelper,
                                  IAssetClosureHelper closureHelper,
                                  ImportErrorStatus errorStatus)
   throws InvalidUsageException, ServiceException
   {

      importObjects_ = importObjects;
      importObjectsMetadata_ = importObjectsMetadata;
      seedRids_ = seedRids;
      seedObjects_ = seedObjects;
      treatRidsAsNew_ = treatRidsAsNew;
      inverseRefRulesMap_ = inverseRefRulesMap;

      sandboxClient_ = sandboxClient;
      mandatoryHelper_ = mandatoryHelper;
      closureHelper_ = closureHelper;
      identityHelper_ = identityHelper;
      // Used only by checkDuplicateImportIdentities, both to find duplicates and to report them.
      identityProvider_ = sandboxClient_.getDefaultIdentityProvider();
      linkPointHelper_ = new LinkPointHelper(importObjects_, sandboxClient_, identityHelper_,
                                             inverseRefRulesMap);
      errorStatus_ = errorStatus;
   }

   /**
    * Returns the stored metadata for a known, non-new RID; otherwise it builds fresh metadata with
    * empty match and identical-RID lists. For example, with treatRidsAsNew_ false, an unknown RID
    * "X" gets metadata with isNewRid false, while a RID assigned by assignNewRid gets isNewRid
    * true.
    */
   private ImportObjectMetadata
       getImportObjectMetadata(String rid, boolean isNewRid, boolean makeMetadataMap)
   {
      ImportObjectMetadata metadata = null;
      // A new RID skips the lookup, so it can never pick up metadata stored for another object.
      if (!isNewRid) metadata = importObjectsMetadata_.get(rid);
      if (metadata == null)
      {
         isNewRid = isNewRid || treatRidsAsNew_;
         metadata = new ImportObjectMetadata(rid, isNewRid, false, new ArrayList<MatchData>(),
                                             new ArrayList<String>());
         // Without makeMetadataMap the metadata is only attached to the object, so a later call
         // for the same RID builds another instance.
         if (makeMetadataMap) importObjectsMetadata_.put(rid, metadata);
      }

      return metadata;
   }

   /**
    * Fills importObjects_, seedRids_, seedObjects_, importObjectsMetadata_ and inverseRefRulesMap_
    * in place, and returns the closure helper that was given or created during processing.
    */
   public IAssetClosureHelper
       mapImportedObjectsAndLinkPoints(Collection<EObject> importData,
                                       boolean makeMetadataMap,
                                       boolean tolerateDuplicateIdentity,
                                       Collection<String> duplicateImportIdentityRids)
   throws InvalidUsageException, ServiceException, DataAccessException
   {
      // importData includes root EObjects (PLUS possibly an AssetDataDescriptor or XMetaClosure
      // and any XMetaReferenceToLinkPoint and XMetaLinkPoint elements).
      List<EObject> objects = new ArrayList<EObject>(importData.size());
      // Link point entries are already registered in importObjects_ during the scan; they are
      // completed after all real objects are mapped.
      List<AssetImportObjectEnhanced> linkPoints = new ArrayList<AssetImportObjectEnhanced>();
      AssetDataDescriptor descriptor = null;
      XMetaClosure closure = null;
      AssetClosureRules runtimeClosureRules = null;

      // Extract contained objects, sort out XMetaLinkPoints and non-link point objects.
      Iterator<EObject> importIter = importData.iterator();
      while (importIter.hasNext())
      {
         EObject eObj = importIter.next();

         // Type checks come before the package checks below, so these accepted types pass even
         // though other classes from their packages are rejected; if several descriptors or
         // closures appear, the last one seen is kept.
         if (AssetDataDescriptor.class.isInstance(eObj))
            descriptor = (AssetDataDescriptor) eObj;
         else if (XMetaClosure.class.isInstance(eObj))
            closure = (XMetaClosure) eObj;
         else if (XMetaReferenceToLinkPoint.class.isInstance(eObj))
         {
            // Ignore.
         }
         else if (XMetaLinkPoint.class.isInstance(eObj))
         {
            XMetaLinkPoint lp = (XMetaLinkPoint) eObj;
            String rid = lp.getObjectRid();
            AssetImportObjectEnhanced aio = new AssetImportObjectEnhanced(lp);
            // Registering link points first means a real object with the same RID later fails in
            // addToImportObjects with the same message.
            Object previous = importObjects_.put(rid, aio);
            if (previous != null)
            {
               throw new InvalidParameterException("Import data contains multiple objects or" +
                                                   " link points with RID "+rid);
            }

            linkPoints.add(aio);
         }
         // Allow runtime closure rules in an asset.
         else if (AssetClosureRules.class.isInstance(eObj))
         {
            runtimeClosureRules = (AssetClosureRules) eObj;
         }
         else
         {
            // Everything not matched above must come from neither the link point package nor the
            // import/export package.
            EPackage pkg = eObj.eClass().getEPackage();
            if (pkg.equals(XMetaLinkPointElementsPackage.eINSTANCE))
            {
               // Cannot import link point model classes.
               String msg = "XMetaLinkPointElements model classes not supported.";
               logger_.severe(msg);
               throw new InvalidParameterException(msg);
            }
            // Do not allow XMetaImportExport model classes except for AssetClosureRules.
            else if (pkg.equals(XMetaImportExportPackage.eINSTANCE))
            {
               String msg = "XMetaImportExport model classes not supported.";
               logger_.severe(msg);
               throw new InvalidParameterException(msg);
            }
            // Save for processing after "stubs" are identified.
            objects.add(eObj);
         }
      }

      // RIDs that mark stubs; they stay empty when neither a descriptor nor a closure is present.
      Set<String> stubRids = new HashSet<String>();
      // With neither a descriptor nor a closure there are no stubs, and the closure rules come
      // from the runtime rules object or the registered defaults.
      if (descriptor == null && closure == null)
      {
         processLackOfDescriptor(runtimeClosureRules);
      }
      // Process "stubs" and uses them to identify root seed objects.
      if (descriptor != null)
         processAssetDataDescriptor(descriptor, stubRids);
      else if (closure != null)
         processXMetaClosure(closure, stubRids, runtimeClosureRules);

      // The descriptor path either fills seedRids_ or throws, so this runs only on the closure
      // path or the no-descriptor path with no seeds from the caller.
      if (seedRids_.size() == 0)
      {
         logger_.info("Root EObjects will be treated as seeds.");
         // Seeds registered here are found again in mapImportedObjects through seedRids_, and
         // their existing entries are reused rather than added twice.
         addSeedRids(objects, stubRids, makeMetadataMap);
      }

      // Map all other objects, starting with root objects, and working
      // down the containment trees.
      Set<EClass> classesCheckedForInverse = new HashSet<EClass>();
      // Link point stubs are later added to this same set, so the duplicate identity check also
      // covers them.
      Set<EObject> containedObjects = XMetaUtils.getAllContainedObjects(objects);
      mapImportedObjects(containedObjects, stubRids, classesCheckedForInverse, makeMetadataMap);
      // Link points are mapped after the real objects, so their stubs are created only for link
      // points that carry no import object.
      mapImportedLinkPoints(linkPoints, containedObjects, classesCheckedForInverse, makeMetadataMap);

      // Look for instances with the same identity, and process accordingly.
      checkDuplicateImportIdentities(containedObjects, tolerateDuplicateIdentity,
                                     duplicateImportIdentityRids);

      return closureHelper_;
   }

   /**
    * Registers non-stub objects as seeds; for stubs, descends into their contents.
    */
   private void addSeedRids(Collection<EObject> objects, Set<String> stubRids,
                            boolean makeMetadataMap)
   throws InvalidParameterException, ServiceException
   {
      // Recurses through stubs, so the first non-stub objects under a stub become seeds; for
      // example, stub root S with children C1 and C2 yields seeds C1 and C2. An object with a null
      // RID is never treated as a stub.
      for (EObject eObj : objects)
      {
         String rid = AssetUtils.getEObjectId(eObj);

         if (rid != null && stubRids.contains(rid))
         {
            addSeedRids(eObj.eContents(), stubRids, makeMetadataMap);
            continue;
         }

         // Registering now gives objects with a null RID their assigned RID, and that RID is what
         // goes into seedRids_.
         AssetImportObjectEnhanced aio = addToImportObjects(eObj, makeMetadataMap);
         rid = aio.getImportRid();
         seedRids_.add(rid);
      }
   }

   /*
    * Called from addSeedRids() and mapImportedObjects().
    * Initializes an entry in importObjects_.
    */
   private AssetImportObjectEnhanced addToImportObjects(EObject eObj, boolean makeMetadataMap)
   throws InvalidParameterException, ServiceException
   {
      // Every entry starts as REAL; mapImportedObjects later switches it to STUB where the export
      // RID is a stub RID.
      AssetImportObjectEnhanced aio = new AssetImportObjectEnhanced(eObj, AssetImportObjectEnhanced.REAL);

      // Register mapping of import rid (assigns unique "new" rid if rid was null).
      String rid = aio.getImportRid();
      boolean isRidNew = false;
      if (rid == null)
      {
         // A null RID receives a generated RID and counts as new, so no stored metadata is looked
         // up for it.
         rid = aio.assignNewRid();
         isRidNew = true;
      }
      ImportObjectMetadata metadata = getImportObjectMetadata(rid, isRidNew, makeMetadataMap);
      aio.setObjectMetadata(metadata);
      // The entry's new-RID flag follows the metadata, which may have been forced by
      // treatRidsAsNew_.
      aio.setNewRid(metadata.isNewRid());

      Object previous = importObjects_.put(rid, aio);
      if (previous != null)
      {
         throw new InvalidParameterException("Import data contains multiple objects or link points"+
                                             " with RID "+rid);
      }

      return aio;
   }

   /**
    * For each contained object, it creates or reuses an entry, records seeds in seedObjects_,
    * marks stubs, and gathers inverse reference rules once per EClass.
    */
   private void mapImportedObjects(Collection<EObject> objects, Set<String> stubRids,
                                   Set<EClass> classesCheckedForInverse, boolean makeMetadataMap)
   throws InvalidUsageException, ServiceException, DataAccessException
   {
      // Get all contained objects.
      Set<EObject> containedObjects = XMetaUtils.getAllContainedObjects(objects);

      for (EObject eObj : containedObjects)
      {
         // NOTE: "Stubbed" objects may have rids. Must verify they are
         //       not marked stubs and do not become new root objects.
         String rid = AssetUtils.getEObjectId(eObj);
         boolean ridWasNull = (rid == null);
         AssetImportObjectEnhanced aio = null;
         // A seed may already have an entry from addSeedRids; seeds supplied by the caller or the
         // descriptor get theirs here.
         if (!ridWasNull && seedRids_.contains(rid))
         {
            aio = importObjects_.get(rid);
            if (aio == null)
               aio = addToImportObjects(eObj, makeMetadataMap);
            seedObjects_.add(aio);
         }
         else
         {
            // A non-seed whose RID is already in importObjects_, for example a link point's RID,
            // makes addToImportObjects throw.
            aio = addToImportObjects(eObj, makeMetadataMap);
            // Reread because addToImportObjects may have assigned a new RID to an object whose RID
            // was null.
            rid = aio.getImportRid();
         }

         boolean isStub = false;
         // Stub matching uses the entry's export RID, not the import RID.
         if (stubRids.contains(aio.getExportRid()))
         {
            aio.setImportObject(eObj, AssetImportObjectEnhanced.STUB);
            isStub = true;
         }

         if (logger_.isLoggable(Level.FINE))
         {
            String beginning = "Input data includes ";
            if (isStub) beginning += "stub for ";
            logger_.fine(beginning+eObj.eClass().getName()+" : "+rid);
         }

         checkClassForInverseRefs(eObj.eClass(), classesCheckedForInverse);
      }
   }

   /**
    * Completes the link point entries made during the scan: it supplies a stub object where
    * needed, attaches metadata and gathers inverse reference rules.
    */
   private void mapImportedLinkPoints(Collection<AssetImportObjectEnhanced> linkPoints,
                                      Set<EObject> allObjects, Set<EClass> classesCheckedForInverse,
                                      boolean makeMetadataMap)
   throws InvalidUsageException, ServiceException, DataAccessException
   {
      for (AssetImportObjectEnhanced aio : linkPoints)
      {
         XMetaLinkPoint lp = aio.getImportXMetaLinkPoint();

         // Link points without an import object get a stub made from the link point.
         EObject stub = aio.getImportObject();
         if (stub == null)
         {
            // The stub is built from the link point by LinkPointHelper and added to allObjects,
            // which is the caller's set of contained objects.
            stub = linkPointHelper_.makeStubObject(lp, true);
            aio.setImportObject(stub, AssetImportObjectEnhanced.STUB);
            allObjects.add(stub);
         }

         // Register mapping of import rid.
         ImportObjectMetadata metadata =
            getImportObjectMetadata(aio.getImportRid(), false, makeMetadataMap);
         aio.setObjectMetadata(metadata);
         aio.setNewRid(metadata.isNewRid());

         if (logger_.isLoggable(Level.FINE))
         {
            logger_.fine("Input data includes XMetaLinkPoint for "+stub.eClass().getName()+
                         " : "+aio.getImportRid());
         }

         checkClassForInverseRefs(stub.eClass(), classesCheckedForInverse);
      }
   }

   private void processAssetDataDescriptor(AssetDataDescriptor descriptor,
                                           Collection<String> stubRids)
   throws InvalidUsageException, ServiceException
   {
      // Every link point RID named by the descriptor is treated as a stub.
      stubRids.addAll(descriptor.getLinkPointRids());

      Collection<String> descriptorSeedRids = descriptor.getSeedObjectRids();
      // With no seeds from the caller, the descriptor's seeds are taken and must not be empty.
      // Otherwise both sets must match: caller {A,B} with descriptor [A,B] passes, while
      // descriptor [A,C] or [A] throws.
      if (seedRids_.size() == 0)
      {
         if (descriptorSeedRids.size() == 0)
         {
            String msg = "Rids of seed objects were not provided.";
            logger_.severe(msg);
            throw new InvalidParameterException(msg);
         }
         seedRids_.addAll(descriptorSeedRids);
      }
      else if (seedRids_.size() != descriptorSeedRids.size() ||
               ! descriptorSeedRids.containsAll(seedRids_))
      {
         String msg = "Rids of seed objects provided in import data and in seedRids import option"+
                      "are not consistent.";
         logger_.severe(msg);
         throw new InvalidParameterException(msg);
      }

      if (logger_.isLoggable(Level.FINE))
      {
         Iterator<String> seedIter = seedRids_.iterator();
         while (seedIter.hasNext())
            logger_.fine("Seed rid: "+seedIter.next());
      }

      // Also look for closure rules.
      if (closureHelper_ == null)
      {
         String runtimeRules =
            XmetaImportExportUtil.getDetail(descriptor, "option:runtimeClosureRules");
         String registeredRulesKey =
            XmetaImportExportUtil.getDetail(descriptor, "option:registeredClosureRules");

         // Exactly one of the two details must be present; both or neither is rejected.
         if (registeredRulesKey != null && runtimeRules != null)
         {
            String msg = "Invalid AssetDataDescriptor. Contains both runtime and registered "+
                         "closure rules.";
            logger_.severe(msg);
            throw new InvalidParameterException(msg);
         }
         if (registeredRulesKey == null && runtimeRules == null)
         {
            String msg = "Invalid AssetDataDescriptor. Contains neither runtime nor "+
                         "registered closure rules.";
            logger_.severe(msg);
            throw new InvalidParameterException(msg);
         }

         if (registeredRulesKey != null)
         {
            closureHelper_ = new AssetClosureRulesHelper(registeredRulesKey, mandatoryHelper_,
                                                         sandboxClient_, false);
         }
         else if (runtimeRules != null)
         {
            // An empty runtime rules string is rejected before any parsing.
            if (runtimeRules.length() <= 0)
            {
               String msg = "Invalid AssetDataDescriptor. Runtime closure rules have "+
                            " 0 length.";
               logger_.severe(msg);
               throw new InvalidParameterException(msg);
            }
            // The XMI is encoded with the export's XMI encoding, which its declaration names. Only
            // the first converted object is used, and it must be an AssetClosureRules.
            String xmiEncoding = XmetaImportExportUtil.getDetail(descriptor, "option:xmiEncoding");
            // Charset.forName throws for an unknown or illegal encoding name; with no xmiEncoding
            // detail, UTF-8 is used.
            byte[] ruleBytes = runtimeRules.getBytes(Charset.forName(xmiEncoding == null ? "UTF-8" : xmiEncoding));
            List<EObject> eObjects = AssetUtils.convertXmiToEObjects(null, ruleBytes, sandboxClient_);
            // Only the first converted object is used; an empty list throws
            // IndexOutOfBoundsException, and an object of another type throws ClassCastException.
            AssetClosureRules closureRules = (AssetClosureRules) eObjects.get(0);
            closureHelper_ = new AssetClosureRulesHelper(closureRules, mandatoryHelper_,
                                                         sandboxClient_, false);
         }
      }
   }

   private void processXMetaClosure(XMetaClosure closure, Collection<String> stubRids,
                                    AssetClosureRules runtimeClosureRules)
   throws InvalidUsageException, ServiceException
   {
      logger_.info("Import did not include an AssetDataDescriptor instance.");
      // The closure's identity object RIDs become the stub RIDs; seeds still come from the caller
      // or, failing that, from the root objects.
      stubRids.addAll(closure.getIdentityObjectsRids());

      if (closureHelper_ == null)
         getClosureHelper(runtimeClosureRules);
   }

   private void processLackOfDescriptor(AssetClosureRules runtimeClosureRules)
   throws InvalidUsageException, ServiceException
   {
      logger_.info("Import included neither an AssetDataDescriptor nor an XMetaClosure instance.");
      logger_.info("No EObjects will be treated as \"stubs\".");

      if (closureHelper_ == null)
         getClosureHelper(runtimeClosureRules);
   }

   /**
    * Prefers rules found in the import data over the registered default rules; the result is
    * stored in closureHelper_, which callers here use instead of the return value.
    */
   private IAssetClosureHelper getClosureHelper(AssetClosureRules runtimeClosureRules)
   throws InvalidUsageException, ServiceException
   {
      if (runtimeClosureRules != null)
      {
         closureHelper_ = new AssetClosureRulesHelper(runtimeClosureRules, mandatoryHelper_,
                                                      sandboxClient_, false);
      }
      else
      {
         logger_.info("Registered default asset closure rules will be used.");
         String registeredRulesKey =
            RuleDrivenClosureStrategy.REGISTERED_DEFAULT_RULES.getRegisteredRules();
         closureHelper_ = new AssetClosureRulesHelper(registeredRulesKey, mandatoryHelper_,
                                                      sandboxClient_, false);
      }
      return closureHelper_;
   }

   /**
    * Runs the rule lookup once per EClass per mapping call. Each returned reference is filed under
    * its declaring class, not under the class asked about: checking X that yields reference r
    * declared in S adds r to the set for S. The ClosureAction values are dropped.
    */
   private void checkClassForInverseRefs(EClass eClass, Set<EClass> classesCheckedForInverse)
   throws DataAccessException, ServiceException
   {
      if (! classesCheckedForInverse.contains(eClass))
      {
         classesCheckedForInverse.add(eClass);
         Map<EReference,ClosureAction> rules = closureHelper_.getInverseReferenceRules(eClass,true);
         for (Map.Entry<EReference,ClosureAction> entry : rules.entrySet())
         {
            EReference ref = entry.getKey();
            EClass sourceClass = ref.getEContainingClass();
            Set<EReference> inverseEntry = inverseRefRulesMap_.get(sourceClass);
            if (inverseEntry == null)
            {
               inverseEntry = new HashSet<EReference>();
               inverseRefRulesMap_.put(sourceClass, inverseEntry);
            }
            inverseEntry.add(ref);
         }
      }
   }

   /**
    * Groups objects by identity through the identity provider. For each group it fills every
    * member's identical-object list with the other members' RIDs. It then either records the group
    * as a string or hands a DuplicateImportIdentityException to errorStatus_.
    */
   private void checkDuplicateImportIdentities(Set<EObject> objects,
                                               boolean tolerateDuplicateIdentity,
                                               Collection<String> duplicateImportIdentityRids)
   throws DataAccessException, ServiceException
   {
      IdentityDuplicatesUtil util = new IdentityDuplicatesUtil();
      Collection<Collection<EObject>> duplicates = null;
      try
      {
         duplicates = util.findDuplicates(identityProvider_, objects);
      }
      catch (Exception e)
      {
         // Any failure of the duplicate search, checked or unchecked, is wrapped in a
         // ServiceException.
         throw new ServiceException("Unexpected exception finding duplicate import identities.",e);
      }

      for (Collection<EObject> dupSet : duplicates)
      {
         String[] allDupRids = new String[dupSet.size()];
         EObject importObj = null;
         String identity = null;

         Collection<AssetImportObjectEnhanced> aioSet =
            new ArrayList<AssetImportObjectEnhanced>(dupSet.size());
         for (EObject dupObj : dupSet)
         {
            String importRid = AssetUtils.getEObjectId(dupObj);
            // Entries are found by the EObject's own id, so each duplicate is expected to have
            // been registered under that id during mapping.
            AssetImportObjectEnhanced aio = importObjects_.get(importRid);
            aioSet.add(aio);
         }

         int i = 0;
         for (AssetImportObjectEnhanced aio : aioSet)
         {
            String importRid = aio.getImportRid();
            importObj = aio.getImportObject();

            try
            {
               // Only the identity and the import object of the last member are kept, for the
               // exception built below.
               identity = identityHelper_.composeIdentity(importObj);
            }
            catch (Exception e)
            {
               String msg = "Exception while composing identity of "+importObj.eClass().getName();
               logger_.log(Level.SEVERE, msg, e);
               throw new ServiceException(msg, e);
            }

            // Reports use the export RID where there is one, else the import RID.
            allDupRids[i++] = (aio.getExportRid() == null) ? importRid : aio.getExportRid();

            List<String> otherDupRids = aio.getObjectMetadata().getIdenticalObjectRids();
            // Cleared first, so the list holds exactly the other members of this group. For
            // members A (export E1) and B (no export RID), A gets [B] and B gets [E1].
            otherDupRids.clear();
            for (AssetImportObjectEnhanced aio2 : aioSet)
            {
               String importRid2 = aio2.getImportRid();
               // A member is skipped by comparing import RIDs, so it never lists itself.
               if (importRid2.equals(importRid)) continue;

               String reportRid = aio2.getExportRid() == null ? importRid2 : aio2.getExportRid();
               otherDupRids.add(reportRid);
            }
         }

         if (tolerateDuplicateIdentity)
         {
            StringBuilder rids = new StringBuilder();
            // Builds ", E1, B", and substring(2) drops the leading separator to give "E1, B", one
            // string per group.
            for (i = 0; i < allDupRids.length; ++i) { rids.append(", "); rids.append(allDupRids[i]);}
            duplicateImportIdentityRids.add(rids.toString().substring(2));
            // Only report once!
            continue;
         }

         EClass eClass = importObj.eClass();
         EPackage ePkg = eClass.getEPackage();
         // The namespace URI and the class name are joined with no separator between them.
         String type = ePkg.getNsURI()+eClass.getName();
         DuplicateImportIdentityException exc =
            new DuplicateImportIdentityException(type, identity, allDupRids);
         errorStatus_.handleReportableException(exc, identityProvider_);
      }
   }

   /**
    * Immutable holder for two flags, changed and reordered, both fixed at construction with no
    * setters.
    */
   protected static class SetFeatureResult
   {
      private boolean changed_ = false;
      private boolean reordered_ = false;

      public SetFeatureResult(boolean changed, boolean reordered)
      {
         changed_ = changed;
         reordered_ = reordered;
      }

      public boolean isChanged()
      {
         return changed_;
      }

      public boolean isReordered()
      {
         return reordered_;
      }
   }

}
