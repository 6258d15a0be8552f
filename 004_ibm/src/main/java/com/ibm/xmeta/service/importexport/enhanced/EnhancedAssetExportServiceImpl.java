package com.ibm.xmeta.service.importexport.enhanced;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidRIDException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.option.DeleteByRidOptions;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.iis.xmeta.client.option.ObjectQueryOptions;
import com.ibm.iis.xmeta.client.option.ValueQueryOptions;
import com.ibm.iis.xmeta.util.IEPackageFetcher;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.iis.xmeta.util.RIDUtils;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangePackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint;
import com.ibm.xmeta.service.importexport.AssetImportIdentityComposer;
import com.ibm.xmeta.service.importexport.AssetUtils;
import com.ibm.xmeta.service.importexport.impl.AssetClosureRulesHelper;
import com.ibm.xmeta.service.importexport.impl.ExportLinkPointsInMemorySupport;
import com.ibm.xmeta.service.importexport.impl.ExportLinkPointsRepositorySupport;
import com.ibm.xmeta.service.importexport.impl.IAssetClosureHelper;
import com.ibm.xmeta.service.importexport.impl.MandatoryAnnotationHelper;
import com.ibm.xmeta.service.importexport.impl.SecondPassClosureHelper;
import com.ibm.xmeta.service.importexport.impl.StubsAsLinkPointsClosureHelper;
import com.ibm.xmeta.shared.importexport.InternalAssetExportEObjectsResult;
import com.ibm.xmeta.shared.importexport.InternalAssetExportOptions;
import com.ibm.xmeta.shared.importexport.InternalAssetExportXmiResult;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDescriptor;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportFactory;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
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
 * Implementation of the enhanced asset export services, exporting metadata
 * either from the repository or from memory.
 */
public class EnhancedAssetExportServiceImpl {

  /**
   * Static logger.
   */
  private final static Logger logger_ = Logger.getLogger(EnhancedAssetExportServiceImpl.class.getName());

  /**
   * The version of this service, recorded in the export data.
   * This MUST be a string, not an integer.
   */
  public static final String SERVICE_VERSION = "2.5"; //$NON-NLS-1$

  /**
   * The size of the IN list for the generated stub queries.
   */
  private final static int INLIST_BATCH_SIZE = 100;

  /**
   * The base query to find stub object RIDs.
   */
  private static final String SELECT_STUB_RIDS =
            "select x.objectRid, x.objectOptimisticLockId, rid(x) from x " +
            "in XMetaStubObject where x.objectRid in (";

  /**
   * The ISandboxClient used to performing repository operations.
   */
  private ISandboxClient sandboxClient_ = null;

  /**
   * The identity provider for the export.
   */
  private IIdentityProvider identityProvider_ = null;

  /**
   * The composer used to compute new identities.
   */
  private AssetImportIdentityComposer composer_ = null;

  /**
   * Whether to use an external format to represent references to metadata
   * that is not to be included in the export.
   */
  private boolean useExternalLinkPointFormat_ = false;

  /**
   * A set of metaclasses that are exceptional to whatever the default
   * behavior, and opposite the two other link point options.
   */
  private Set<EClass> exceptionalLinkPointClasses_ = null;

  /**
   * Included objects copies, keyed by original objects, for strategies
   * where the caller's input objects must not be modified.
   */
  private Map<EObject, EObject> copyMap_ = null;

  /**
   * Supporting map for export from memory. Contains all references of the referring
   * objects that are not explicitly bi-directional.
   */
  private Map<EReference, Map<EObject, List<EObject>>> inverseRefsMap_ = null;

  /**
   * The maximum size of the in lists in queries for objects. This is a simple
   * query tuning technique.
   */
  public static final int MAX_RIDS_IN_IN_CLAUSE = 200;

  /**
   * Internal value object for export closure return values.
   */
  static class ExportClosure {
    /**
     * Descriptor of the export data.
     */
    private AssetDataDescriptor descriptor_;

    /**
     * The complete set of objects that must be returned by the export services.
     */
    private Set<EObject> objectsToReturn_;

    /**
     * The RIDs of all objects exported. Does NOT include RIDs of
     * link points (i.e., objects that have a delete action of LinkPoint).
     */
    private List<String> ridsExportObjects_;

    /**
     * Constructor.
     * @param descriptor the descriptor of the closure results.
     * @param objects the closure results.
     * @param ridsExportObjects the RIDS of the metadata exported.
     */
    public ExportClosure(AssetDataDescriptor descriptor, Set<EObject> objects, List<String> ridsExportObjects) {
      descriptor_ = descriptor;
      objectsToReturn_ = objects;
      ridsExportObjects_ = ridsExportObjects;
    }

    /**
     * Accessor.
     * @return the descriptor.
     */
    public AssetDataDescriptor getDescriptor() {
      return descriptor_;
    }

    /**
     * Accessor.
     * @return the objectsToReturn.
     */
    public Set<EObject> getObjectsToReturn() {
      return objectsToReturn_;
    }

    /**
     * Accessor.
     * Does not include ids of link points objects.
     * @return the ridsExportObjects
     */
    public List<String> getRidsExportObjects() {
      return ridsExportObjects_;
    }
  }

  /**
   * Constructor.
   * @param sandboxClient the client used to access the repository.
   * @throws ServiceException if the client is null
   */
  public EnhancedAssetExportServiceImpl(ISandboxClient sandboxClient) throws ServiceException {
    // A null client is rejected at once, because every export path uses it.
    if (null==sandboxClient) {
      String msg = "Input ISandboxClient cannot be null"; //$NON-NLS-1$
      logger_.log (Level.SEVERE, msg);
      throw new ServiceException (msg);
    }
    sandboxClient_ = sandboxClient;
    // The import and export models are initialized before any export can run.
    AssetUtils.initializeAssetImportExportModels();
  }

  /**
   * Gather and export the closure of metadata based on the seed objects
   * located by using the passed-in seedObjectRids.
   * @param seedObjectRids the rids of the seed objects representing the closure.
   * @param options options governing the export.
   * @return result containing the AssetDataDescriptor and the root EObjects of the closure.
   * Closure descending is based on the AssetClosureRules ("closure rules") of the export options.
   * @throws ServiceException for internal service errors
   * @throws DataAccessException for data access errors
   * @throws InvalidUsageException for invalid option input parms
   */
  public InternalAssetExportEObjectsResult exportEObjects(Collection<String> seedObjectRids, InternalAssetExportOptions options)
                      throws ServiceException, DataAccessException, InvalidUsageException {

    logger_.info("Starting asset export: " + seedObjectRids.size() + " seeds");

    ExportClosure closure = doExportFromRepository(seedObjectRids, options);
    AssetDataDescriptor descriptor = closure.getDescriptor();
    Set<EObject> objectsToReturn = closure.getObjectsToReturn();
    List<String> ridsOfObjects = closure.getRidsExportObjects();
    // The link point RIDs are copied into a separate list instead of handing out the descriptor's
    // own list.
    List<String> ridsOfLinkPoints = new ArrayList<String>(descriptor.getLinkPointRids());

    List<EObject> rootObjects = new ArrayList<EObject>(seedObjectRids.size() + 1);
    rootObjects.add(descriptor);
    // Only uncontained closure objects are added after the descriptor. The list capacity is a hint
    // only.
    addContainerInstances(rootObjects, objectsToReturn);

    logger_.info("Completing asset export: " + ridsOfObjects.size() + " objects; " +
                                               ridsOfLinkPoints.size() + " linkpoints");

    InternalAssetExportEObjectsResult result = new InternalAssetExportEObjectsResult();
    result.setEObjects(rootObjects);
    result.setRidsOfExportedObjects(ridsOfObjects);
    result.setRidsOfLinkPoints(ridsOfLinkPoints);

    return result;
  }

  /**
   * Exports the closure like exportEObjects and converts it into XMI based on
   * the encoding and XML version of the options. The AssetDataDescriptor
   * is included in the XMI.
   * @param seedObjectRids the rids of the seed objects representing the closure.
   * @param options options governing the export.
   * @return result containing the XMI of the AssetDataDescriptor plus the closure objects.
   * @throws ServiceException for internal service errors
   * @throws DataAccessException for data access errors
   * @throws InvalidUsageException for invalid option input parms
   */
  public InternalAssetExportXmiResult exportXmi(Collection<String> seedObjectRids,
                                        InternalAssetExportOptions options)
                                        throws ServiceException, DataAccessException, InvalidUsageException {

    logger_.info("Starting asset export: " + seedObjectRids.size() + " seed RIDs");

    ExportClosure closure = doExportFromRepository(seedObjectRids, options);
    AssetDataDescriptor descriptor = closure.getDescriptor();
    Set<EObject> objectsToReturn = closure.getObjectsToReturn();
    List<String> ridsOfObjects = closure.getRidsExportObjects();
    List<String> ridsOfLinkPoints = new ArrayList<String> (descriptor.getLinkPointRids());

    // Locals are cleared so that the closure structures are no longer referenced from here while
    // the XMI is produced. allObjects is cleared once conversion returns.
    closure = null;
    List<EObject> allObjects = new ArrayList<EObject>(objectsToReturn.size() + 1);
    allObjects.add(descriptor);
    allObjects.addAll(objectsToReturn);
    descriptor = null;
    int numObjectsToReturn = objectsToReturn.size();
    objectsToReturn = null;

    logger_.fine("Converting objects to XMI document");
    //convert results to XMI
    byte[] xmi = null;
    try {
      xmi = XMetaUtils.convertEObjectsToXmi(allObjects, true, options.getXmiEncoding(),
              options.getXmlVersionAsXmlVersion(), sandboxClient_);
      allObjects = null;
    } catch (EmfUtilityException e) {
      String msg = "Error converting objects to XMI: " + e.getMessage(); //$NON-NLS-1$
      logger_.log(Level.SEVERE, msg, e);
      throw new ServiceException(msg);
    }
    // A null result from the conversion is treated as a failure, just like an exception.
    if (null==xmi) {
      throw new ServiceException("Error converting objects to XMI");
    }

    logger_.info("Completing asset export: " + numObjectsToReturn + " objects; " +
                 ridsOfLinkPoints.size() + " linkpoints; " + xmi.length + " xmi bytes");

    InternalAssetExportXmiResult result = new InternalAssetExportXmiResult();
    result.setXmi(xmi);
    result.setRidsOfExportedObjects(ridsOfObjects);
    result.setRidsOfLinkPoints(ridsOfLinkPoints);

    return result;
  }

  /**
   * Produces export data based on seed EObjects provided by the user.
   * @param seeds the seed objects to use for export.
   * @param referringObjects referring objects (i.e., inverse roots).
   * @param options options governing the export.
   * @return result containing the <code>AssetDataDescriptor</code>
   * and closure EObjects.
   * @throws ServiceException for internal service errors
   * @throws DataAccessException for data access errors
   * @throws InvalidUsageException for invalid option input parms
   */
  public InternalAssetExportEObjectsResult createEObjectExportData(Collection<EObject> seeds,
                                      Collection<EObject> referringObjects,
                                      InternalAssetExportOptions options)
                                      throws ServiceException, DataAccessException, InvalidUsageException {
    // get the AssetDataDescriptor plus, optionally the linkpoints
    ExportClosure closure = doExportFromMemory(seeds, referringObjects, options);
    AssetDataDescriptor closureInfo = closure.getDescriptor();
    Set<EObject> objectsToReturn = closure.getObjectsToReturn();
    List<String> ridsOfObjects = closure.getRidsExportObjects();
    List<String> ridsOfLinkPoints = new ArrayList<String>(closureInfo.getLinkPointRids());

    // convert output to List of EObjects
    List<EObject> rootObjects = new ArrayList<EObject>(seeds.size() + 1);
    rootObjects.add(closureInfo);
    addContainerInstances(rootObjects, objectsToReturn);

    logger_.info("Completing asset export: " + ridsOfObjects.size() + " objects; " +
                                               ridsOfLinkPoints.size() + " linkpoints");

    InternalAssetExportEObjectsResult result = new InternalAssetExportEObjectsResult();
    result.setEObjects(rootObjects);
    result.setRidsOfExportedObjects(ridsOfObjects);
    result.setRidsOfLinkPoints(ridsOfLinkPoints);

    return result;
  }

  /**
   * Takes the same inputs as export from memory and produces an XMI stream,
   * that includes an AssetDataDescriptor, that can be imported via
   * deep import.
   * @param seeds the seed objects to use for export.
   * @param referringObjects referring objects (i.e., inverse roots).
   * @param options options governing the export.
   * @return result containing the XMI of the <code>AssetDataDescriptor</code>
   * and closure EObjects.
   * @throws ServiceException for internal service errors
   * @throws DataAccessException for data access errors
   * @throws InvalidUsageException for invalid option input parms
   */
  public InternalAssetExportXmiResult createXmiExportData(Collection<EObject> seeds,
                                     Collection<EObject> referringObjects,
                                     InternalAssetExportOptions options)
                                     throws ServiceException, DataAccessException, InvalidUsageException {
    ExportClosure closure = doExportFromMemory(seeds, referringObjects, options);
    AssetDataDescriptor descriptor = closure.getDescriptor();
    Set<EObject> objectsToReturn = closure.getObjectsToReturn();
    List<String> ridsOfObjects = closure.getRidsExportObjects();
    List<String> ridsOfLinkPoints = new ArrayList<String>(descriptor.getLinkPointRids());

    closure = null;
    List<EObject> allObjects = new ArrayList<EObject>(objectsToReturn.size() + 1);
    allObjects.add(descriptor);
    allObjects.addAll(objectsToReturn);
    descriptor = null;
    objectsToReturn = null;

    logger_.fine("Converting objects to XMI document");
    //convert results to XMI
    byte[] xmi = null;
    try {
      xmi = XMetaUtils.convertEObjectsToXmi(allObjects, true, options.getXmiEncoding(),
              options.getXmlVersionAsXmlVersion(), sandboxClient_);
      allObjects = null;
    } catch (EmfUtilityException e) {
      String msg = "Error converting objects to XMI: " + e.getMessage(); //$NON-NLS-1$
      logger_.log(Level.SEVERE, msg, e);
      throw new ServiceException(msg);
    }
    if (null==xmi) {
      throw new ServiceException("Error converting objects to XMI");
    }

    logger_.fine("returning export XMI");
    InternalAssetExportXmiResult result = new InternalAssetExportXmiResult();
    result.setXmi(xmi);
    result.setRidsOfExportedObjects(ridsOfObjects);
    result.setRidsOfLinkPoints(ridsOfLinkPoints);
    return result;
  }

  /**
   * Iterate over the passed EObject's references, resolving proxies and
   * assigning RIDs where needed, recursively.
   * @param root the EObject to process.
   * @param alreadyDone the set of already processed objects.
   * @throws ServiceException for internal service errors
   */
  @SuppressWarnings("unchecked")
  protected void resolveProxiesAndAssignRids(EObject root, Set<EObject> alreadyDone)
                                                 throws ServiceException {
    // alreadyDone stops the recursion on cycles and on objects reached by more than one path.
    if (null==root || alreadyDone.contains(root)) {
      return;
    }
    alreadyDone.add(root);

    // assign rid if needed
    validateRid(root);

    // recurse this objects object trees
    EClass rootClass = root.eClass();
    for(EReference ref : rootClass.getEAllReferences()) {
      if (ref.isMany()) {
        // eGet with resolve true turns proxies into their targets before recursing into them.
        List<EObject> refObjs = (List<EObject>) root.eGet(ref, true);
        for (EObject refObj : refObjs) {
          resolveProxiesAndAssignRids(refObj, alreadyDone);
        }
      } else {
        EObject refObj = (EObject) root.eGet(ref, true);
        if (null != refObj) {
          resolveProxiesAndAssignRids(refObj, alreadyDone);
        }
      }
    }
  }

  /**
   * Releases resources.
   */
  public void release() {

    if (composer_!=null) {
      try {
        composer_.release();
      } catch (ServiceException e) {
        // A failure to release the composer is only logged at FINE. The field is cleared either
        // way, so getIdentityComposer creates a new one on next use.
        logger_.fine(e.toString());
      }
      composer_ = null;
    }
  }

  /**
   * Gather and export the closure of metadata from the connected repository
   * based on the seed objects located by using the passed-in seedRids.
   * @param seedRids the rids of the seed objects representing the closure.
   * @param options options governing the export.
   * @return the result of the export.
   * @throws ServiceException for internal service errors
   * @throws DataAccessException for data access errors
   * @throws InvalidUsageException for invalid option input parms
   */
  private ExportClosure doExportFromRepository(Collection<String> seedRids, InternalAssetExportOptions options)
                        throws ServiceException, DataAccessException, InvalidUsageException {

    // load the seed objects from the repository
    ProxyStrategy proxyStrategy = options.getProxyStrategy();
    ProxyStrategyOptions proxyOptions = options.getProxyOptions();
    LoadObjectsByRidOptions queryByRidOptions = new LoadObjectsByRidOptions();
    queryByRidOptions.setProxyRetrievalStrategy(proxyStrategy);
    queryByRidOptions.setProxyRetrievalOptions(proxyOptions);
    Collection<EObject> seedObjs = loadObjects (seedRids, queryByRidOptions);

    copyMap_ = null;
    return doExport(seedObjs, false, options, seedRids);
  }

  /**
   * Exports the closure of the passed-in seed objects from memory.
   * @param seedObjs, list of seeds gathered.
   * @param referringObjects, referring objects of the seeds.
   * @param options, export options.
   * @return the result of the export.
   * @throws ServiceException for internal service errors
   * @throws DataAccessException for data access errors
   * @throws InvalidUsageException for invalid option input parms
   */
  private ExportClosure doExportFromMemory(Collection<EObject> seedObjs, Collection<EObject> referringObjects,
                           InternalAssetExportOptions options)
                           throws ServiceException, DataAccessException, InvalidUsageException {

    if (options.isPreserveInputObjectGraph()){
      copyMap_ = new HashMap<EObject, EObject>();
    } else {
      copyMap_ = null;
    }

    // assign rids to all objects in the closure if needed
    Collection<String> seedRids = new ArrayList<String>();
    for (EObject eObj : seedObjs) {
      // reject asset export output:
      if (eObj.eClass().getEPackage().equals(XMetaLinkPointElementsPackage.eINSTANCE)) {
        throw new InvalidParameterException("Methods to create export data cannot process data that was originally " +
                                            "produced by asset export. This data is already suitable for import.");
      }
      if (eObj instanceof AssetDataDescriptor) {
        throw new ServiceException("Methods to create export data cannot process data that was originally " +
                                   "produced by asset export. This data is already suitable for import.");
      }

      // Assigns a RID to seeds lacking a valid one. This modifies the seed object itself, even
      // when the input graph is to be preserved.
      String rid = validateRid (eObj);
      seedRids.add(rid);

      if (null!=copyMap_) {
        EObject copy = AssetUtils.makeShallowCopy (eObj);
        copyMap_.put(eObj, copy);
      }
    }

    // The inverse map is built after the seeds have been checked. Referring objects receive any
    // missing RIDs while the map is built.
    inverseRefsMap_ = mapInverseReferences(referringObjects);

    return doExport (seedObjs, true, options, seedRids);
  }

  /**
   * Find all cross-object references of the referring objects that have no opposite.
   * @param referringObjects an input collection of EObjects representing inverse roots.
   * @return a map of EReferences that are not bi-directional keyed to a map
   * of all referred-to eobjects to a list of all eobjects that refer to them.
   * @throws ServiceException for internal service errors
   */
  private Map<EReference, Map<EObject, List<EObject>>> mapInverseReferences(Collection<EObject> referringObjects)
                      throws ServiceException {

    Map<EReference, Map<EObject, List<EObject>>> inverseRefsMap =
                  new HashMap<EReference, Map<EObject, List<EObject>>>();

    // A null input yields an empty map, which turns off inverse traversal for a memory export.
    if (referringObjects == null) {
      return inverseRefsMap;
    }

    for (EObject eObj : referringObjects) {

      // assign a RID if needed
      validateRid(eObj);

      EClass eClass = eObj.eClass();
      for (EReference ref : eClass.getEAllReferences()) {
        // References with an opposite are skipped, because their target can already reach the
        // source through the opposite. Only one-way references are mapped.
        if (ref.getEOpposite() != null) {
          continue;
        }
        List<EObject> targets = AssetUtils.getValues(eObj, ref);
        if (targets.size() <= 0) {
          continue;
        }

        Map<EObject, List<EObject>> instances = inverseRefsMap.get(ref);
        if (instances == null) {
          instances = new HashMap<EObject, List<EObject>>();
          inverseRefsMap.put(ref, instances);
        }

        for (EObject target : targets) {
          List<EObject> sources = instances.get(target);
          if (sources == null) {
            sources = new ArrayList<EObject>();
            instances.put(target, sources);
          }
          // For example, if A and B both refer to T through reference r, the map holds r -> {T ->
          // [A, B]}.
          sources.add(eObj);
        }
      }
    }

    return inverseRefsMap;
  }

  /**
   * Wrapped by all public export methods.
   * @param seedObjs, list of seeds given or gathered.
   * @param fromMemory, if exporting from memory or repository.
   * @param options, export options.
   * @param seedRids, list of seeds RIDs.
   * @return the result of the export.
   * @throws ServiceException for internal service errors
   * @throws DataAccessException for data access errors
   * @throws InvalidUsageException for invalid option input parms
   */
  private ExportClosure doExport(Collection<EObject> seedObjs, boolean fromMemory,
                                 InternalAssetExportOptions options,
                                 Collection<String> seedRids)
                                throws ServiceException, DataAccessException, InvalidUsageException {

    logger_.info("Starting export: " + seedObjs.size() + " objects.");

    validateOptions(options, fromMemory);

    // get closure rule options
    AssetClosureRules rules = options.getAssetClosureRules();
    String registeredRulesKey = options.getRegisteredRules();
    boolean exportRequiredContextAsStubs = options.isExportRequiredContextAsStubs();

    // get stub alternative options
    useExternalLinkPointFormat_ = options.isUseExternalLinkPointFormat();
    // A null option becomes an empty set, so the size checks and contains calls further down need
    // no null checks.
    if (options.getExceptionalLinkPointClasses()==null) {
      exceptionalLinkPointClasses_ = new HashSet<EClass>(0);
    }
    else {
      exceptionalLinkPointClasses_ = new HashSet<EClass>(options.getExceptionalLinkPointClasses());
    }

    // These structures collect, per EClass, the references that the closure rules mark
    // as link point references during the closure processing.
    Map<EClass, Collection<EReference>> forwardLinkPointRefs = new HashMap<EClass, Collection<EReference>>();
    Map<EClass, Collection<EReference>> inverseLinkPointRefs = new HashMap<EClass, Collection<EReference>>();

    // record the export options in the descriptor
    AssetDataDescriptor descriptor = XMetaImportExportFactory.eINSTANCE.createAssetDataDescriptor();
    addAssetDetailsOptionData(descriptor, options, sandboxClient_);

    // Seed RIDs
    List<String> ridsSeedObjs = new ArrayList<String>();
    getObjectsRids(seedObjs, ridsSeedObjs);
    descriptor.getSeedObjectRids().addAll(ridsSeedObjs);

    // descend the seed objects according to the closure rules and add the closure-rule based objects
    // to closure set
    Set<EObject> closureSet = new HashSet<EObject>(seedObjs);

    AssetClosureRulesHelper firstPassClosureHelper = null;
    MandatoryAnnotationHelper mandatoryHelper = new MandatoryAnnotationHelper(sandboxClient_);
    // Rules and registered key are combined when both are given, otherwise whichever one is set is
    // used.
    if (null != rules && null != registeredRulesKey) {
       firstPassClosureHelper = new AssetClosureRulesHelper(rules, registeredRulesKey, mandatoryHelper, sandboxClient_, true);
    }
    else if (null != rules) {
      firstPassClosureHelper = new AssetClosureRulesHelper(rules, mandatoryHelper, sandboxClient_, true);
    }
    else if (null != registeredRulesKey) {
      firstPassClosureHelper = new AssetClosureRulesHelper(registeredRulesKey, mandatoryHelper, sandboxClient_, true);
    }

    Set<EPackage> usedPkgs = new HashSet<EPackage>();
    logger_.fine ("First pass adding objects to closure.");
    addObjectsToClosure(closureSet, seedObjs, firstPassClosureHelper,
                        forwardLinkPointRefs, inverseLinkPointRefs,
                        fromMemory, usedPkgs);
    seedObjs = null;

    // validateOptions has already rejected the case where both rules and the registered rules key
    // are null. One of the three constructors above has therefore run, and the helper here and at
    // the release below is not null.
    firstPassClosureHelper.addAssetDetails(descriptor);

    // process any mandatory required context
    List<EObject> firstPassObjs = new ArrayList<EObject>(closureSet);
    // Stub detection runs after the first pass and before the second pass and the stubs pass.
    // Objects those later passes add are never in realObjectRids, so further down they are
    // reported as link point RIDs rather than as exported objects.
    List<String> realObjectRids = checkForStubsInRepository(closureSet, fromMemory);

    SecondPassClosureHelper secondPassClosureHelper = null;
    // The second-pass helper is released even if the second pass throws.
    try {
      if (exportRequiredContextAsStubs) {
        logger_.fine ("Second pass adding objects to closure.");
        secondPassClosureHelper = new SecondPassClosureHelper(getIdentityProvider(), mandatoryHelper, firstPassClosureHelper);
        // The link point reference maps are passed as null, so the second pass and the stubs pass
        // never record LINKPOINT references. Only the first pass fills forwardLinkPointRefs and
        // inverseLinkPointRefs.
        addObjectsToClosure(closureSet, firstPassObjs, secondPassClosureHelper, null, null, fromMemory, usedPkgs);
        secondPassClosureHelper.addAssetDetails(descriptor);
      }
    }
    finally {
      if (secondPassClosureHelper != null) {
        secondPassClosureHelper.release();
        secondPassClosureHelper = null;
      }
    }
    mandatoryHelper.addAssetDetails(descriptor);

    // allow optional inclusion of stubs (i.e., use link point format optionally)
    if (useExternalLinkPointFormat_ || exceptionalLinkPointClasses_.size()>0) {
      logger_.fine("Adding link point stubs to closure.");
      StubsAsLinkPointsClosureHelper stubsHelper = new StubsAsLinkPointsClosureHelper(getIdentityProvider(), mandatoryHelper, firstPassClosureHelper);
      addObjectsToClosure(closureSet, firstPassObjs, stubsHelper, null, null, fromMemory, usedPkgs);
    }

    firstPassClosureHelper.release();
    firstPassClosureHelper = null;

    Map<String, XMetaLinkPoint> mapLinkPoints = new HashMap<String, XMetaLinkPoint>();
    Collection<XMetaReferenceToLinkPoint> refToLinkPointObjs = new ArrayList<XMetaReferenceToLinkPoint>();

    // If using link point format, create link points and xrefs if needed.
    if (!useExternalLinkPointFormat_ || exceptionalLinkPointClasses_.size() > 0) {
      logger_.fine("Creating XMetaLinkPoint instances.");
      if (fromMemory) {
        ExportLinkPointsInMemorySupport.createLinkPoints(closureSet, firstPassObjs,
                                                         forwardLinkPointRefs, inverseLinkPointRefs,
                                                         mapLinkPoints, refToLinkPointObjs,
                                                         getIdentityProvider(), getIdentityComposer(),
                                                         inverseRefsMap_);
      } else {
        ExportLinkPointsRepositorySupport.createLinkPoints(closureSet, firstPassObjs,
                                                           forwardLinkPointRefs, inverseLinkPointRefs,
                                                           mapLinkPoints, refToLinkPointObjs,
                                                           getIdentityProvider(), getIdentityComposer(), sandboxClient_);
      }
    }


    //Make sure to call flush
    sandboxClient_.flushCache();

    // copyMap_ is only created in doExportFromMemory, and only when the input graph is to be
    // preserved. Without it, references leaving the closure are unset on the closure objects
    // themselves. With it, the closure is replaced by copies wired only to other copies.
    if (copyMap_ == null){
      logger_.fine ("unsetting references");
      unsetRefs(closureSet);
    }else{
      logger_.fine ("setting references in copies");
      setRefs(closureSet);
    }

    List<String> linkPointRids = descriptor.getLinkPointRids();
    // realObjectRids only covers first-pass objects that are not stubs. If the closure holds more
    // objects than that, some are stubs or later-pass additions, and their RIDs go into the
    // descriptor's link point RIDs. If the sizes match, the scan is skipped.
    if (closureSet.size() > realObjectRids.size()) {
      // there are some linkpoint rids
      for (EObject eobj : closureSet) {
        String rid = AssetUtils.getEObjectId(eobj);
        if (!realObjectRids.contains(rid)) {
          linkPointRids.add(rid);
        }
      }
    }
    // Link point objects and their reference objects are added after references are unset or
    // copied. They are not touched by unsetRefs or setRefs.
    for (Map.Entry <String, XMetaLinkPoint> entry : mapLinkPoints.entrySet()) {
      linkPointRids.add(entry.getKey());
      closureSet.add(entry.getValue());
    }
    closureSet.addAll(refToLinkPointObjs);

    // add version data
    boolean linkPointPackageUsed = (mapLinkPoints.size() > 0);
    addAssetDetailsVersionData(descriptor, usedPkgs, linkPointPackageUsed);

    return new ExportClosure(descriptor, closureSet, realObjectRids);
 }

  /**
   * Validates the export options, rejecting closure strategies that are not supported.
   * @param options the options to validate.
   * @param fromMemory if exporting from memory (vs repository), used for logging only.
   * @throws InvalidParameterException for unsupported or incomplete options
   */
  private void validateOptions(InternalAssetExportOptions options, boolean fromMemory)
                throws InvalidParameterException {

    // only rule driven closure is supported
    if (options.isSeedsOnly()) {
      String msg = "Enhanced asset export does not support the SeedsOnlyClosureStrategy."; //$NON-NLS-1$
      logger_.severe(msg);
      throw new InvalidParameterException(msg);
    }
    if (options.isUseModelAnnotations()) {
      String msg = "Enhanced asset export does not support the ModelDrivenClosureStrategy."; //$NON-NLS-1$
      logger_.severe(msg);
      throw new InvalidParameterException(msg);
    }

    // if other than registered choice, must be rule driven
    String registeredRulesKey = options.getRegisteredRules();
    // Besides rejecting seeds-only and model-driven closure, at least one source of closure rules
    // must be given.
    if (registeredRulesKey == null
        && options.getAssetClosureRules() == null) {
      String msg = "A RuleDrivenClosure strategy must provide either an " + //$NON-NLS-1$
      "instance of AssetClosureRules or the name of a set of registered rules."; //$NON-NLS-1$
      logger_.severe(msg);
      throw new InvalidParameterException(msg);
    }

    // The option summary is only built when FINE logging is on.
    if (logger_.isLoggable(Level.FINE)) {
      StringBuilder buffer = new StringBuilder("Export options:"); //$NON-NLS-1$
      if (registeredRulesKey != null) {
        buffer.append("\nRegisteredRulesKey: " + registeredRulesKey); //$NON-NLS-1$
      }
      buffer.append("\nRequired context as stubs: " + options.isExportRequiredContextAsStubs());//$NON-NLS-1$
      buffer.append("\nUse external link point format: " + options.isUseExternalLinkPointFormat());//$NON-NLS-1$
      buffer.append("\nFrom memory: " + fromMemory); //$NON-NLS-1$
      logger_.fine(buffer.toString());
    }
  }

  /**
   * Returns <code>true</code> if the passed-in object is to be handled in the external
   * link point format: either the external format option is set and the object's class
   * is not exceptional, or the option is not set and the object's class is exceptional.
   * @param obj the object whose metaclass is checked.
   * @return <code>true</code> if the object is to be handled in the external link point format.
   */
  private boolean isUseExternalLinkPointFormat (EObject obj) {

      EClass eClass = obj.eClass();
      boolean isClassExceptional = exceptionalLinkPointClasses_.contains(eClass);

      // This acts as an exclusive or. With the option on, classes default to the external format
      // and exceptional classes do not. With the option off, only exceptional classes use it.
      // Option on with an exceptional class gives false.
      return (useExternalLinkPointFormat_ && !isClassExceptional) || (!useExternalLinkPointFormat_ && isClassExceptional);
  }

  /**
   * Pass the export option values as key-value pairs of string descriptor
   * attribute values.
   * @param descriptor the AssetDataDescriptor to which to add the option data.
   * @param options the InternalAssetExportOptions options passed by the user
   * @param pkgLookup the package lookup to use.
   * @throws ServiceException for internal service errors
   */
  private static void addAssetDetailsOptionData(AssetDataDescriptor descriptor,
                          InternalAssetExportOptions options,
                          IEPackageFetcher pkgLookup)
                          throws ServiceException {

    // user options
    AssetUtils.addAssetDetail(descriptor, "option:xmiEncoding", options.getXmiEncoding()); //$NON-NLS-1$
    String exportRequiredContextAsStubs = Boolean.toString(options.isExportRequiredContextAsStubs());
    AssetUtils.addAssetDetail(descriptor, "option:exportRequiredContextAsStubs", exportRequiredContextAsStubs); //$NON-NLS-1$

    // closure rules
    if (options.getRegisteredRules() != null) {
      AssetUtils.addAssetDetail(descriptor, "option:registeredClosureRules", options.getRegisteredRules());
    }
    if (options.getAssetClosureRules() != null) {
      AssetUtils.addAssetDetail(descriptor, "option:runtimeClosureRules", options.getAssetClosureRules(),
                                options.getXmiEncoding(), pkgLookup);
    }

    // link point option data
    String useExternaLinkPointFormat = Boolean.toString(options.isUseExternalLinkPointFormat());
    AssetUtils.addAssetDetail(descriptor, "option:useExternalLinkPointFormat", useExternaLinkPointFormat);
    Collection<EClass> exceptionalClasses = options.getExceptionalLinkPointClasses();
    if (exceptionalClasses != null && exceptionalClasses.size() > 0) {
      // log a name list
      StringBuilder buffer = new StringBuilder();
      for (EClass nextClass : exceptionalClasses) {
        EPackage ePkg = nextClass.getEPackage();
        // Each class is written as nsURI#//ClassName and preceded by a comma. The leading comma is
        // dropped by the substring below, so two classes yield "uri1#//A,uri2#//B".
        String fullName = ePkg.getNsURI() + "#//" + nextClass.getName();
        buffer.append(',');
        buffer.append(fullName);
      }
      String names = buffer.toString();

      AssetUtils.addAssetDetail(descriptor, "option:exceptionalLinkPointClasses", names.substring(1));
    }
  }

  /**
   * Adds the model, XMeta and export service versions to the descriptor.
   * @param descriptor the AssetDataDescriptor.
   * @param usedPkgs the packages used by the closure.
   * @param linkPointPackageUsed true if the link point package is used
   * in the closure, false otherwise.
   * @throws ServiceException for internal service errors
   */
  private static void addAssetDetailsVersionData(AssetDataDescriptor descriptor,
                                Collection<EPackage> usedPkgs, boolean linkPointPackageUsed)
                                throws ServiceException {

    // add the MM version strings
    XMetaImportExportPackage iePkg = XMetaImportExportPackage.eINSTANCE;
    AssetUtils.addAssetDetail(descriptor, "version:package:"+iePkg.getNsURI(), XMetaUtils.getModelVersion(iePkg));

    // add versions of link point packages used, if any
    if (linkPointPackageUsed) {
      XMetaLinkPointElementsPackage lpPkg = XMetaLinkPointElementsPackage.eINSTANCE;
      AssetUtils.addAssetDetail(descriptor, "version:package:"+lpPkg.getNsURI(), XMetaUtils.getModelVersion(lpPkg));
    }

    // add other packages used
    for (EPackage pkg : usedPkgs) {
      String versionStr = XMetaUtils.getModelVersion(pkg);
      AssetUtils.addAssetDetail(descriptor, "version:package:"+pkg.getNsURI(), versionStr);
    }

    // add the version data
    String xmetaVersion = XMetaUtils.getXMetaVersion();
    AssetUtils.addAssetDetail(descriptor, "version:xmeta", xmetaVersion);
    AssetUtils.addAssetDetail(descriptor, "version:export", SERVICE_VERSION);
  }

  /**
   * Add the package for the classifier and all its superclasses' packages.
   * @param eClass the EClass whose package should be added.
   * @param usedPkgs the used packages collection into which to add.
   */
  private static void addUsedPackage(EClass eClass, Collection<EPackage> usedPkgs) {
    // pick up all superclass packages
    for (EClass superType : eClass.getESuperTypes()) {
      addUsedPackage(superType, usedPkgs);
    }

    EPackage pkg = eClass.getEPackage();
    usedPkgs.add(pkg);
  }

  /**
   * Adds all objects that have no container to the passed collection.
   * @param containers the collection to which to add.
   * @param closureSet all metadata objects.
   */
  private void addContainerInstances(Collection<EObject> containers, Set<EObject> closureSet) {

    // Only objects without a container are returned as roots. Contained objects are reached
    // through their containers.
    for (EObject eobj : closureSet) {
      if (null==eobj.eContainer()) {
        containers.add(eobj);
      }
    }
  }

  /**
   * Adds the seed objects and any related objects based on the closure rules.
   * Iterates until no additional objects are added to the closure.
   * @param closure the closure to add to.
   * @param currObjs the objects from which to start.
   * @param helper the closure helper to use.
   * @param forwardLinkPointRefs EClass keyed collections of forward EReferences
   * to XMeta objects, for which linkpoint format MUST be specified.
   * @param inverseLinkPointRefs EClass keyed collections of inverse EReferences
   * to XMeta objects, for which linkpoint format MUST be specified.
   * @param fromMemory, if exporting from memory (vs repository)
   * @param usedPkgs the packages used by the closure objects.
   * @throws DataAccessException for resolution errors (i.e., failure to lookup related RIDs)
   * @throws ServiceException for internal service errors
   * @throws InvalidUsageException for invalid RIDs or queries
   */
  private void addObjectsToClosure(Set<EObject> closure, Collection<EObject> currObjs,
          IAssetClosureHelper helper, Map<EClass, Collection<EReference>> forwardLinkPointRefs,
          Map<EClass, Collection<EReference>> inverseLinkPointRefs, boolean fromMemory,
          Set<EPackage> usedPkgs)
            throws DataAccessException, ServiceException, InvalidUsageException {

    boolean addingLinkPointsToClosure = false;
    // In the stubs pass, candidates are only admitted when their class resolves to the external
    // link point format.
    if (StubsAsLinkPointsClosureHelper.class.isInstance(helper)) {
      addingLinkPointsToClosure = true;
    }

    // The helper is asked for rules with origSet true only in the first round, which holds the
    // objects this call started from. Every later round passes false.
    boolean origSet = true;
    // Each round processes the objects found in the previous round. The loop ends when a round
    // yields no new objects.
    while (null!=currObjs && currObjs.size() > 0) {
      Collection<EObject> nextObjs = new HashSet<EObject>();
      List<String> ridsToLoad = new ArrayList<String>();
      Map<EReference, List<EObject>> objsToQueryForReferring = new HashMap<EReference, List<EObject>>();
      for (EObject eobj : currObjs) {

        // add the current object's package to the set of used packages
        addUsedPackage (eobj.eClass(), usedPkgs);

        Map<EReference, ClosureAction> refRules = helper.getForwardReferenceRules(eobj, origSet);
        addObjectsToClosureViaForwardRefs (closure, forwardLinkPointRefs,
                                           fromMemory, nextObjs, ridsToLoad, eobj, refRules,
                                           addingLinkPointsToClosure);

        // Pick up inverse references via repository query or via the
        // mapped references of the referring objects.
        if (!fromMemory || inverseRefsMap_.size() > 0) {
          Map<EReference, ClosureAction> invRules = helper.getInverseReferenceRules(eobj.eClass(), origSet);
          addObjectsToClosureViaInverseRefs (inverseLinkPointRefs, objsToQueryForReferring, eobj, invRules);
        }
      }

      // add the objects that refer to the current objects
      if (fromMemory) {
        addReferringObjectsToClosureFromMemory (closure, nextObjs, objsToQueryForReferring,
                                                addingLinkPointsToClosure);
      } else {
        addReferringObjectsToClosure (closure, nextObjs, objsToQueryForReferring, addingLinkPointsToClosure );
      }

      // get/add all referred-to objects gathered by RID-lookup for RIDs of first-order objects
      if (ridsToLoad.size() > 0) {
        Collection<EObject> loadedObjs = loadObjects(ridsToLoad, LoadObjectsByRidOptions.ROOT_ONLY);
        nextObjs.addAll(loadedObjs);
      }

      closure.addAll(nextObjs);
      currObjs = nextObjs;
      origSet = false;
    }
  }

  /**
   * Processes all forward reference relationships for the current object,
   * adding the new objects to closure.
   */
  @SuppressWarnings("unchecked")
  private void addObjectsToClosureViaForwardRefs(Set<EObject> closure,
                Map<EClass, Collection<EReference>> forwardLinkPointRefs,
                boolean fromMemory, Collection<EObject> nextObjs, List<String> ridsToLoad,
                EObject eobj, Map<EReference, ClosureAction> refRules, boolean addingLinkPointsToClosure)
                throws ServiceException {

    if (refRules == null || refRules.size() == 0) {
      return;
    }

    Collection<EReference> linkPointRefs = null;
    // A reference set is created only the first time a class is seen. For later objects of the
    // same class linkPointRefs stays null, so LINKPOINT references are recorded only from the
    // first object of each class that has rules.
    if (forwardLinkPointRefs != null && forwardLinkPointRefs.get(eobj.eClass()) == null) {
      linkPointRefs = new HashSet<EReference>();
      forwardLinkPointRefs.put(eobj.eClass(), linkPointRefs);
    }

    for (Map.Entry<EReference, ClosureAction> entry : refRules.entrySet()) {
      EReference ref = entry.getKey();
      ClosureAction action = entry.getValue();
      if (ClosureAction.INCLUDE.equals(action) || ClosureAction.ALWAYS_INCLUDE.equals(action)) {

        if (ref.isMany()) {
          Iterator<EObject> targs = ((List<EObject>)eobj.eGet(ref)).iterator();
          while (targs.hasNext()) {
            EObject target = targs.next();
            addTargetObjectToClosure(closure, target, ridsToLoad, nextObjs, fromMemory, addingLinkPointsToClosure);
          }
        }
        else {
          EObject target = (EObject) eobj.eGet(ref);
          if (null != target) {
            addTargetObjectToClosure(closure, target, ridsToLoad, nextObjs, fromMemory, addingLinkPointsToClosure);
          }
        }
      } else if (ClosureAction.LINKPOINT.equals(action) && linkPointRefs != null) {
        linkPointRefs.add(ref);
      }
    }
  }

  /**
   * Processes all inverse reference relationships for the current object,
   * collecting the objects for which referring objects are to be found.
   */
  private void addObjectsToClosureViaInverseRefs(Map<EClass, Collection<EReference>> inverseLinkPointRefs,
                     Map<EReference, List<EObject>> objsToQueryForReferring, EObject eobj,
                     Map<EReference, ClosureAction> invRules) {
    if (invRules == null || invRules.size() == 0) {
      return;
    }

    Collection<EReference> linkPointRefs = null;
    // As for forward references, LINKPOINT inverse references are recorded only for the first
    // object of each class.
    if (inverseLinkPointRefs != null && inverseLinkPointRefs.get(eobj.eClass()) == null) {
      linkPointRefs = new HashSet<EReference>();
      inverseLinkPointRefs.put(eobj.eClass(), linkPointRefs);
    }
    for (Map.Entry<EReference, ClosureAction> entry : invRules.entrySet()) {
      EReference ref = entry.getKey();
      ClosureAction action = entry.getValue();
      if (ClosureAction.INCLUDE.equals(action) || ClosureAction.ALWAYS_INCLUDE.equals(action)) {
        List<EObject> l = objsToQueryForReferring.get(ref);
        if (l == null) {
          l = new ArrayList<EObject>();
          objsToQueryForReferring.put(ref, l);
        }
        l.add(eobj);
      } else if (ClosureAction.LINKPOINT.equals(action) && linkPointRefs != null) {
        linkPointRefs.add(ref);
      }
    }
  }

  /**
   * Process a target object, adding it to the closure if needed.
   */
  private void addTargetObjectToClosure(Set<EObject> closure, EObject eobj,
                     Collection<String> ridsToLoad, Collection<EObject> nextObjs,
                     boolean fromMemory, boolean addingLinkPointsToClosure)
                     throws ServiceException {

    if (closure.contains(eobj)) {
      return;
    }

    // In the stubs pass, targets that resolve to the internal link point format are skipped. They
    // get XMetaLinkPoint instances later instead.
    if (addingLinkPointsToClosure && isUseExternalLinkPointFormat(eobj) == false) {
      return;
    }

    // proxies will be resolved to real objects and returned from the query
    if (!fromMemory && XMetaUtils.isProxy(eobj)) {
      try {
        String rid = XMetaUtils.getRid(eobj);
        if (logger_.isLoggable(Level.FINE)) {
          logger_.fine ("Adding proxy to closure: " + eobj.eClass().getName() + ", " + rid);
        }
        ridsToLoad.add(rid);
      } catch (InvalidUsageException e) {
        throw new ServiceException("No RID attribute found for " + eobj);
      }
    }
    else {
      validateRid(eobj);
      if (logger_.isLoggable(Level.FINE)) {
        String rid = AssetUtils.getEObjectId(eobj);
        logger_.fine ("Adding to closure: " + eobj.eClass().getName() + ", " + rid);
      }

      // When preserving the input graph, every object entering the closure gets its copy here, on
      // the same path that adds it. setRefs relies on every closure object having a copy.
      if (null!=copyMap_) {
        EObject copy = AssetUtils.makeShallowCopy(eobj);
        copyMap_.put(eobj, copy);
      }

      nextObjs.add(eobj);
    }
  }

  /**
   * Add any objects that reference the current objects via the
   * inverse references found by the inverse reference rules,
   * querying the repository for the referring objects.
   * @param closure the collection to add to.
   * @param nextObjs the next iteration of closure objects.
   * @param objsToQueryForReferring the object to query.
   * @param addingLinkPointsToClosure true if adding linkpoints, false otherwise.
   * @throws ServiceException for internal service errors
   */
  private void addReferringObjectsToClosure(Set<EObject> closure, Collection<EObject> nextObjs,
                                            Map<EReference, List<EObject>> objsToQueryForReferring,
                                            boolean addingLinkPointsToClosure)
                                            throws ServiceException, InvalidUsageException,
                                            DataAccessException {

    for (Map.Entry<EReference, List<EObject>> entry : objsToQueryForReferring.entrySet()) {
      EReference ref = entry.getKey();
      List<EObject> targObjs = entry.getValue();
      EClass sourceClass = ref.getEContainingClass();
      EPackage sourcePackage = sourceClass.getEPackage();
      // The query selects instances of the class declaring the reference whose reference points at
      // one of the given RIDs. For reference r declared in class C of package P, it reads "select
      // y from y in P::C, x in y->r where rid(x) in (".
      String queryPrefix = "select y from y in " + sourcePackage.getName() +
                           "::" + sourceClass.getName() + ", x in y->" + ref.getName() + " where rid(x) in (";
      Collection<EObject> srcObjs = executeInQuery (queryPrefix, sourcePackage.getNsURI(), targObjs,
                                                    sandboxClient_);
      for (EObject srcObj : srcObjs) {

        // External format filtering happens before the closure check, as in the forward case.
        if (addingLinkPointsToClosure
            && isUseExternalLinkPointFormat(srcObj) == false) {
          continue;
        }
        if (closure.contains(srcObj)) {
          continue;
        }

        // add to return set, if this has not already happened
        nextObjs.add(srcObj);

        // The RID is read only for logging. A missing RID therefore throws only when FINE logging
        // is enabled.
        if (logger_.isLoggable(Level.FINE)) {
          try {
            String rid = XMetaUtils.getRid(srcObj);
            logger_.fine ("Adding to closure: " + srcObj.eClass().getName() + ", " + rid);
          } catch (InvalidUsageException e) {
            throw new ServiceException("No RID attribute found for " + srcObj);
          }
        }
      }
    }
  }

  /**
   * Add any objects that reference the current objects,
   * based on the found inverse references rules and
   * the non-bi-directional references mapped from the referring objects.
   * This method is used only with export from memory.
   * @param closure the collection to add to.
   * @param nextObjs the next iteration of closure objects.
   * @param objsToQueryForReferring the object to query.
   * @param addingLinkPointsToClosure true if adding linkpoints, false otherwise.
   * @throws ServiceException for internal service errors
   */
  private void addReferringObjectsToClosureFromMemory(Set<EObject> closure, Collection<EObject> nextObjs,
                                                      Map<EReference, List<EObject>> objsToQueryForReferring,
                                                      boolean addingLinkPointsToClosure)
                                                      throws ServiceException, InvalidUsageException,
                                                      DataAccessException {

    for (Map.Entry<EReference, List<EObject>> entry : objsToQueryForReferring.entrySet()) {
      EReference ref = entry.getKey();
      List<EObject> targObjs = entry.getValue();
      // There is no mapped reference of this kind from the referring objects, so no source can be
      // found for it.
      Map<EObject, List<EObject>> referencedTargets = inverseRefsMap_.get(ref);

      // if no instances, nothing more to do
      if (null == referencedTargets) {
        continue;
      }

      // get all objects referencing current target objects by the current
      // target of inverse traversal.
      for (EObject target : targObjs) {
        List<EObject> sources = referencedTargets.get(target);

        // no source objects for current target be found
        if (null == sources) {
          continue;
        }

        for (EObject source : sources) {
          if (addingLinkPointsToClosure
              && isUseExternalLinkPointFormat(source) == false) {
            continue;
          }

          // not already in closure, add
          if (closure.contains(source)) {
            continue;
          }

          // assign a RID if needed
          validateRid(source);

          if (null != copyMap_) {
            EObject copy = AssetUtils.makeShallowCopy(source);
            copyMap_.put(source, copy);
          }

          nextObjs.add(source);

          if (logger_.isLoggable (Level.FINE)) {
            try {
              String rid = XMetaUtils.getRid(source);
              logger_.fine ("Adding to closure: " + source.eClass().getName() + ", " + rid);
            } catch (InvalidUsageException e) {
              throw new ServiceException("No RID attribute found for " + source);
            }
          }
        }
      }
    }
  }

  /**
   * Load objects from the repository, as a batch
   * query based on the input RIDs.
   * @param rids the RIDs of the objects to load from the repository.
   * @param loadOptions the load options to use.
   * @return Collection<EObject> the results of the query.
   * @throws ServiceException for internal service errors
   */
  private Collection<EObject> loadObjects(Collection<String> rids, LoadObjectsByRidOptions loadOptions)
                  throws ServiceException, DataAccessException, InvalidUsageException {

    List<EObject> qrObjs = null;
    try {
      qrObjs = sandboxClient_.loadEObjectsByRid(new ArrayList(rids), "http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore", loadOptions);
    } catch (InvalidRIDException e) {
      throw new InvalidParameterException("Invalid RID encountered.", e);
    }

    Collection<EObject> result = new ArrayList<EObject> (qrObjs.size());
    for (EObject next : qrObjs) {
      // Null entries in the load result are skipped.
      if (null != next && next instanceof EObject) {
        result.add (next);
      }
    }

    return result;
  }

  /**
   * Returns the RIDs of the non-stub objects of the closure. When exporting from
   * the repository, the stub entries of the closure objects are queried in batches;
   * objects whose stub entry matches their current optimistic lock id are stubs
   * and are left out, stub entries that no longer match are deleted.
   * @param closureSet the closure objects.
   * @param fromMemory if exporting from memory, in which case no query is made.
   * @throws ServiceException for internal service errors
   */
  private List<String> checkForStubsInRepository(Collection<EObject> closureSet, boolean fromMemory)
                          throws ServiceException, DataAccessException {

    // the non-stub objects in the closure. This map also contains RIDs of true stub instances. The stub
    // instances will be removed as soon as the stubs are identified.
    // key: RID, value: optimistic lock ID
    Map<String, Integer> nonStubMap = new HashMap<String, Integer> ();
    StringBuilder ridBuffer =
                new StringBuilder(((closureSet.size() < INLIST_BATCH_SIZE ? closureSet.size() : INLIST_BATCH_SIZE) * 64));

    int batchCount = 0;
    for (Iterator<EObject> iter = closureSet.iterator(); iter.hasNext(); ) {
      EObject eobj = iter.next();
      String rid = AssetUtils.getEObjectId(eobj);

      // this object is a non-stub instance.
      Integer optimisticLockId = XMetaUtils.getLockId(eobj);
      // Every closure object is first recorded as a real object with its current lock id. Stubs
      // are removed once the query confirms them.
      nonStubMap.put(rid, optimisticLockId);

      if (!fromMemory) {
        ridBuffer.append(", \'");
        ridBuffer.append(rid);
        ridBuffer.append('\'');

        // manage in-lists
        batchCount++;
        // Flushes a batch every INLIST_BATCH_SIZE RIDs and after the last object. With 250 closure
        // objects, queries run after the 100th, the 200th and the 250th RID, the last one with an
        // in-list of 50.
        if ((batchCount % INLIST_BATCH_SIZE != 0) && iter.hasNext()) {
          continue;
        }
        if (ridBuffer.length() > 0) {
          queryForAndHandleStubs (ridBuffer, nonStubMap);
          batchCount = 0;
          ridBuffer.setLength(0);
        }
      }
    }

    // A memory export runs no stub query, so every closure RID is returned. Objects sharing a RID
    // appear once.
    return new ArrayList<String>(nonStubMap.keySet());
  }

  /**
   * Queries the stub entries for the RIDs in the buffer, removes the stubs from
   * the map and deletes outdated stub entries.
   * @param ridBuffer the buffer containing a partial in-list.
   * @param nonStubMap the map of rids to optimistic lock ids of the closure objects.
   */
  private void queryForAndHandleStubs (StringBuilder ridBuffer, Map<String, Integer> nonStubMap) throws ServiceException, DataAccessException {

    try{
      Collection<String> stubEntriesToDelete = new ArrayList<String>();

      StringBuilder queryBuffer = new StringBuilder (SELECT_STUB_RIDS);
      // Each RID was appended with a leading ", ", so dropping the first two characters leaves a
      // well-formed list. For example, ", 'a', 'b'" becomes "'a', 'b'".
      queryBuffer.append (ridBuffer.substring(2)); // start at first rid char to strip off first ","
      queryBuffer.append (')');
      String queryString = queryBuffer.toString();
      String pkgNsUri = XMetaAssetInterchangePackage.eINSTANCE.getNsURI();
      if (logger_.isLoggable(Level.FINE)) {
        logger_.fine ("Executing query: " + queryString);
      }

      ValueQueryOptions vQOptions = new ValueQueryOptions();
      List<Object[]> queryResult = sandboxClient_.executeValueQuery (queryString, pkgNsUri, vQOptions, null);
      for (Object[] row : queryResult) {
        if (null == row) {
          continue;
        }

        // The column order follows SELECT_STUB_RIDS: the stubbed object's RID, the lock id saved
        // with the stub entry, and the RID of the stub entry itself.
        String stubObjectRid = (String)row[0];
        Integer savedOptimisticLockId = ((Integer)row[1]);
        Integer currentOptimisticLockId = nonStubMap.get (stubObjectRid);
        String stubEntryRid = (String) row[2];

        // An equal lock id means the object has not changed since its stub entry was saved, so it
        // is still a stub and is dropped from the real objects. A different lock id means the
        // object changed after the stub entry was written, so that entry is outdated and is queued
        // for deletion.
        if (currentOptimisticLockId.equals(savedOptimisticLockId)) {
          // the object is still the stub, so it is not a real instance
          nonStubMap.remove (stubObjectRid);
        }
        else {
          stubEntriesToDelete.add(stubEntryRid);
        }
      }

      if (stubEntriesToDelete.size() > 0) {
        // Outdated stub entries are deleted, with the cache synchronized after the delete.
        sandboxClient_.deleteByRid(stubEntriesToDelete, pkgNsUri, DeleteByRidOptions.SYNCHRONIZE_CACHE_AFTER_DELETE);
      }

    } catch (InvalidUsageException e) {
      String msg = "Error finding stub object rids: " + e.getMessage(); //$NON-NLS-1$
      logger_.log (Level.SEVERE, msg, e);
      throw new ServiceException ("Error finding stub object rids.", e);
    }
  }

  /**
   * A specialized query mechanism for repository export.
   * @param queryString the query to execute.
   * @param pkgContext the valid context in which to execute the query
   * @param repos the repository to query.
   * @return Collection<EObject> the results of the query.
   * @throws ServiceException for internal service errors
   * @throws DataAccessException for resolution errors (i.e., failure to lookup related objects)
   * @throws InvalidUsageException for OQL/XMQL syntax errors
   */
  private static Collection<EObject> queryObjects(String queryString, String pkgContext, ISandboxClient repos)
                                                  throws ServiceException, InvalidUsageException,
                                                  DataAccessException {

    ObjectQueryOptions oQOptions = new ObjectQueryOptions();
    return repos.executeObjectQuery(queryString, pkgContext, oQOptions, null);
  }


  /**
   * Creates an in-query based on the given prefix and collections of objects.
   * @param queryPrefix the query portion up to the first rid that appears in the "in" statement.
   * @param pkgContext the package namespace URI to use as context.
   * @param objs the objects of which to identity the RIDs for queries
   * @param repos ISandboxClient the repository to query.
   * @return the results of the query.
   * @throws ServiceException for internal service errors
   * @throws InvalidUsageException for OQL/XMQL syntax errors
   * @throws DataAccessException for resolution errors (i.e., failure to lookup related objects)
   */
  public static Collection<EObject> executeInQuery(String queryPrefix, String pkgContext, Collection<EObject> objs,
                                                   ISandboxClient repos)
                                                   throws ServiceException, InvalidUsageException,
                                                   DataAccessException {
    List<String> rids = new ArrayList<String>();
    getObjectsRids(objs, rids);

    return executeInQuery(queryPrefix, pkgContext, rids, repos, false);
  }

  /**
   * Creates an in-query based on the given prefix and collections of objects.
   * @param queryPrefix the query portion up to the first rid that appears in the "in" statement.
   * @param pkgContext the package namespace URI to use as context.
   * @param objRids the object rids of which to batch identity the RIDs
   * @param repos the repository to query.
   * @param subquery to subquery flag, used only to complete the where clause structure with
   * an additional closing parenthesis.
   * @return the results of the query.
   * @throws ServiceException for internal service errors
   * @throws DataAccessException resolution errors (i.e., failure to lookup related objects)
   * @throws InvalidUsageException for OQL/XMQL syntax errors
   */
  public static Collection<EObject> executeInQuery(String queryPrefix, String pkgContext, List<String> objRids,
                                                   ISandboxClient repos, boolean subquery)
            throws ServiceException, InvalidUsageException, DataAccessException {
    List<EObject> result = new ArrayList<EObject>();
    // The RIDs are split into in-lists of at most MAX_RIDS_IN_IN_CLAUSE, one query per list. 450
    // RIDs give three queries of 200, 200 and 50.
    for (int startIdx=0; startIdx < objRids.size(); startIdx += MAX_RIDS_IN_IN_CLAUSE) {
      int lastIdx = startIdx + MAX_RIDS_IN_IN_CLAUSE;
      if (lastIdx > objRids.size()) { lastIdx = objRids.size(); }

      StringBuilder sb = new StringBuilder(queryPrefix);
      boolean first = true;

      // rids
      for (int i=startIdx; i<lastIdx; i++) {
        String rid = objRids.get(i);
        if (first) {
          first = false;
        } else {
          sb.append(',');
        }
        // RIDs are quoted with double quotes here, while the stub query quotes them with single
        // quotes.
        sb.append('"');
        sb.append(rid);
        sb.append('"');
      }
      sb.append(')');
      // When subquery is set, a second closing parenthesis completes the enclosing clause in the
      // prefix.
      if (subquery) {
        sb.append(')');
      }
      String query = sb.toString();
      logger_.fine("Executing query: "+query);
      Collection<EObject> objsResult = queryObjects (query, pkgContext, repos);
      result.addAll(objsResult);
    }

    return result;
  }

  /**
   * Extract RIDs from given input objects.
   * @param objs the objects of which to extract the RIDs.
   * @param forRids a Collection to which to add the RIDs
   * @throws ServiceException for internal service errors
   */
  public static void getObjectsRids (Collection<EObject> objs, Collection<String> forRids)
                                            throws ServiceException {

    try {
      for (EObject eobj : objs) {
        String rid = XMetaUtils.getRid(eobj);
        forRids.add(rid);
      }
    } catch (InvalidUsageException e) {
      // A failure on any object aborts extraction, and RIDs already read stay in forRids.
      throw new ServiceException (e);
    }
  }

  /**
   * Unset references and containers that point outside the closure.
   * @param closure the objects on which to perform the operation .
   */
  @SuppressWarnings("unchecked")
  private void unsetRefs(Collection<EObject> closure) throws ServiceException {
    for (EObject eobj : closure) {
      for(EReference ref : eobj.eClass().getEAllReferences()) {

        if (ref.isMany()) {
          List<EObject> toRemove = new ArrayList<EObject>();
          // Iterates over a snapshot of the reference list. Targets outside the closure are
          // gathered first and unset in one call afterwards.
          for(Iterator<EObject> itTargs = new ArrayList<EObject>((List<EObject>)eobj.eGet(ref)).iterator();itTargs.hasNext();) {
            EObject target = itTargs.next();
            if (!closure.contains(target)) {
              toRemove.add(target);
            }
          }
          if (toRemove.size() > 0) {
            XMetaUtils.unsetReferenceWithoutInflating(eobj, ref, toRemove);
          }
        } else {
          EObject target = (EObject) eobj.eGet(ref);
          if (null != target && !closure.contains(target)) {
            XMetaUtils.unsetReferenceWithoutInflating(eobj, ref, target);
          }
        }
      }

      // A container outside the closure is cut off as well, so the object becomes a root of the
      // exported data.
      EObject container = eobj.eContainer();
      if (container != null && !closure.contains(container)) {
        XMetaUtils.unsetContainerWithoutInflating(eobj);
      }
    }
  }

  /**
   * Set references, for the case where the user has
   * requested that the input objects not be modified.
   * @param closure the original objects, replaced in place by their copies.
   */
  @SuppressWarnings("unchecked")
  private void setRefs(Collection<EObject> closure) throws ServiceException {
    List<EObject> tempClosure = new ArrayList<EObject>(closure);
    closure.clear();

    for (EObject original : tempClosure) {

      EObject copy = copyMap_.get(original);
      // Every closure object is expected to have a copy recorded when it was added. A missing copy
      // aborts the export.
      if (copy == null) {
        String rid = AssetUtils.getEObjectId(original);
        throw new ServiceException("Error copying references of original object " + rid);
      }

      closure.add(copy);

      for (EReference ref : original.eClass().getEAllReferences()) {
        // Only references set on the original are copied. Unset references stay at their default
        // on the copy.
        if (!original.eIsSet(ref)) {
          continue;
        }

        Object originalValue = original.eGet(ref);

        if (ref.isMany()) {
          List<EObject> copyValue = (List<EObject>) copy.eGet(ref);
          Iterator<EObject> originalValues = ((List<EObject>) originalValue).iterator();
          while (originalValues.hasNext()) {
            EObject aValue = originalValues.next();
            EObject copyOfOriginalValue = copyMap_.get(aValue);
            // Targets without a copy are outside the closure and are left out, so copies never
            // refer to originals. This mirrors what unsetRefs does to the originals.
            if (copyOfOriginalValue != null) {
              copyValue.add(copyOfOriginalValue);
            }
          }
        } else {
          EObject copyOfOriginalValue = copyMap_.get((EObject) originalValue);
          if (copyOfOriginalValue != null) {
            copy.eSet(ref, copyOfOriginalValue);
          }
        }
      }
    }
  }

  /**
   * Returns the identity provider, obtaining the default identity provider
   * of the sandbox client on first use.
   * @return the identity provider.
   * @throws ServiceException for internal service errors
   */
  private IIdentityProvider getIdentityProvider()
                            throws ServiceException {

    // The identity provider is obtained once and reused for the rest of the service's lifetime.
    if (null == identityProvider_) {
      identityProvider_ = sandboxClient_.getDefaultIdentityProvider();
    }
    return identityProvider_;
  }

  /**
   * Returns an identity composer for computing identity.
   * @return an identity composer for computing identity.
   * @throws ServiceException for internal service errors
   */
  private AssetImportIdentityComposer getIdentityComposer()
          throws ServiceException {

    if (composer_ == null) {
      IIdentityProvider provider = getIdentityProvider();
      composer_ = new AssetImportIdentityComposer(provider);
    }

    return composer_;
  }

  /**
   * Get the RID of the passed-in object, checking
   * if it is valid. If it is not, generates and assigns a new RID.
   * @param eobj the EObject of which to check the RID
   * @return the existing RID of the passed-in param, or the new one generated.
   * @throws ServiceException for internal service errors
   */
  public static String validateRid (EObject eobj) throws ServiceException {

    try {

      String rid = XMetaUtils.getRid(eobj);

      // generate the RID if needed
      if (!RIDUtils.isValidRid(eobj, rid)) {
        rid = RIDUtils.generateNewRidForEObject(eobj);
        RIDUtils.assignRidToEObject(rid, eobj);
      }

      return rid;

    } catch (InvalidUsageException e) {
      // A failure to read or assign a RID is logged and rethrown as a ServiceException with the
      // original as the cause.
      String msg = "Error generating RID."; //$NON-NLS-1$
      logger_.log (Level.SEVERE, msg, e);
      throw new ServiceException (msg, e);
    }
  }

  /**
   * A specialized value query that batches requests for object properties containing the
   * RIDs as input parameter. This method is useful when large results sets are to be processed.
   * @param queryPrefix the query portion up to the first rid that appears in the "in" statement.
   * @param pkgContext the package namespace URI to use as context.
   * @param objRids the object rids of which to batch identity the RIDs
   * @param repos the repository to query.
   * @param subquery to subquery flag, used only to complete the where clause structure with
   * an additional closing parenthesis.
   * @return List&lt;Object[]&gt; the results of the query.
   * @throws ServiceException for internal service errors
   * @throws DataAccessException resolution errors (i.e., failure to lookup related objects)
   * @throws InvalidUsageException for OQL/XMQL syntax errors
   */
  public static Collection<Object[]> executeInValueQuery(String queryPrefix, String pkgContext,
                                                         List<String> objRids, ISandboxClient repos, boolean subquery)
                                                         throws ServiceException, InvalidUsageException,
                                                         DataAccessException {
    List<Object[]> result = new ArrayList<Object[]>();
    // Batching follows executeInQuery: in-lists of at most MAX_RIDS_IN_IN_CLAUSE, one value query
    // per list.
    for (int startIdx=0; startIdx < objRids.size(); startIdx += MAX_RIDS_IN_IN_CLAUSE) {
      int lastIdx = startIdx + MAX_RIDS_IN_IN_CLAUSE;
      if (lastIdx > objRids.size()) { lastIdx = objRids.size(); }

      String query = getXmqlQuery (queryPrefix, objRids, subquery, startIdx, lastIdx);

      ValueQueryOptions options = new ValueQueryOptions();
      Collection<Object[]> objsResult = repos.executeValueQuery (query, pkgContext, options, null);
      result.addAll(objsResult);
    }

    return result;
  }

  /**
   * Builds the in-query for the rids from startIdx (inclusive) to lastIdx (exclusive).
   */
  private static String getXmqlQuery(String queryPrefix, List<String> objRids, boolean subquery,
                              int startIdx, int lastIdx) {
    StringBuilder sb = new StringBuilder(queryPrefix);
    boolean first = true;

    // rids
    for (int i=startIdx; i<lastIdx; i++) {
      String rid = objRids.get(i);
      if (first) {
        first = false;
      } else {
        sb.append(',');
      }
      sb.append('"');
      sb.append(rid);
      sb.append('"');
    }
    sb.append(')');
    if (subquery) {
      sb.append(')');
    }
    String query = sb.toString();
    logger_.fine("Executing query: "+query);
    return query;
  }
}
