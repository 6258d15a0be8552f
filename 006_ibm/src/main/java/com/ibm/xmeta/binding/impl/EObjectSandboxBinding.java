/*
 * Implements the sandbox binding by forwarding each request to a SandboxServiceSupport, either
 * through a dedicated method or through its executeOperation with an operation name and a
 * parameter map. Most calls are wrapped by the transaction helper: begin an auto-commit
 * transaction if needed, record in errorCaught whether the call threw, and finish the transaction
 * in a finally block. Results that carry EObjects are merged into a client cache while the change
 * tracker is switched off, then the tracker's earlier state is restored. Save-and-delete either
 * sends EObjects as they are or serializes them and merges the server's returned copies back into
 * the submitted instances.
 */
package com.ibm.xmeta.binding.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.option.QueryMetadataOptions;
import com.ibm.iis.xmeta.client.result.ILockInfo;
import com.ibm.iis.xmeta.client.result.ISynchronizeResult;
import com.ibm.iis.xmeta.client.result.QueryMetadata;
import com.ibm.iis.xmeta.client.util.Settings;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.binding.ISandboxBinding;
import com.ibm.xmeta.client.impl.ClientCacheHelper;
import com.ibm.xmeta.client.impl.ClientUtils;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.crud.InternalIsStaleRequest;
import com.ibm.xmeta.crud.InternalLoadObjectsByRidOptions;
import com.ibm.xmeta.crud.InternalLockRequest;
import com.ibm.xmeta.crud.InternalQueryCompileOptions;
import com.ibm.xmeta.crud.InternalQueryOptions;
import com.ibm.xmeta.crud.InternalRemoveOptions;
import com.ibm.xmeta.crud.InternalRemoveResults;
import com.ibm.xmeta.crud.InternalSaveAndDeleteEObjectsRequest;
import com.ibm.xmeta.crud.InternalSaveAndDeleteEObjectsResult;
import com.ibm.xmeta.crud.InternalSaveAndDeleteRequest;
import com.ibm.xmeta.crud.InternalSaveAndDeleteResult;
import com.ibm.xmeta.crud.InternalSaveOptions;
import com.ibm.xmeta.crud.InternalSynchronizeRequest;
import com.ibm.xmeta.crud.InternalSynchronizeResult;
import com.ibm.xmeta.crud.InternalSynchronizeResultEntry;
import com.ibm.xmeta.crud.InternalUpdateByRidRequest;
import com.ibm.xmeta.crud.InternalUpdateByRidResult;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyMap;
import com.ibm.xmeta.emf.util.ClassInfo;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.service.SandboxServiceSupport;
import com.ibm.xmeta.util.IClientCache;
import com.ibm.xmeta.util.serialization.EObjectDeserializer;
import com.ibm.xmeta.util.serialization.EObjectSerialization;
import com.ibm.xmeta.util.serialization.EObjectSerializer;
import com.ibm.xmeta.util.serialization.IDeserializationEObjectHelper;
import com.ibm.xmeta.util.serialization.OrderedObjectList;
import com.ibm.xmeta.util.serialization.SerializationUtils;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.deser.IDeserializeEObjectLookup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

public class EObjectSandboxBinding implements ISandboxBinding
{
  private final static Logger logger_ = Logger.getLogger(EObjectSandboxBinding.class.getName());

  /**
   * Target of every forwarded request. release() sets it to null, so a second release() does
   * nothing.
   */
  private SandboxServiceSupport repositoryServiceSupport_ = null;
  /**
   * Shared by all methods to open and close transactions around each forwarded call; it is never
   * replaced after construction.
   */
  private TransactionHelper txHelper_ = null;

  /**
   * Only stores the two collaborators; no service call happens here.
   */
  public EObjectSandboxBinding(SandboxServiceSupport sandboxServiceSupport, TransactionHelper transactionHelper) throws ServiceException
  {
    logger_.fine("Constructing an EObjectSandboxBinding");

    this.repositoryServiceSupport_ = sandboxServiceSupport;
    this.txHelper_ = transactionHelper;
  }

  /**
   * Releases the service support once and drops the reference, so repeated calls are no-ops.
   */
  @Override
  public void release() throws ServiceException 
  {
    logger_.fine("release called");
    
    if(null != this.repositoryServiceSupport_)
    {
      this.repositoryServiceSupport_.release();
      this.repositoryServiceSupport_ = null;
    }
  }

  /**
   * Returns true only when the query is a report query and the repository configuration also asks
   * for the transaction check to be skipped on report queries; any other combination returns
   * false.
   */
  private static boolean isSkipTXCheckForReportQuery(InternalQueryCompileOptions compileOpts) throws ServiceException
  {
    if( compileOpts.isReportQuery() && RepositoryConfiguration.getInstance().isMpojoCheckTXSkipRptQuery()) 
      return true; 
    else 
      return false; 
  }
  
  /**
   * The one wrapper whose transaction handling is conditional: for a skipped report query neither
   * the begin nor the finish step runs, so the service is called without this class touching the
   * transaction state.
   */
  @Override
  public List executeQuery
  (
    String query,
    String packageContextNsURI,
    InternalQueryOptions options,
    InternalQueryCompileOptions compileOptions,
    Map<String, Object> parameters
  ) throws ServiceException, DataAccessException, InvalidUsageException
  {
    if(logger_.isLoggable(Level.FINE))
    {
      logger_.fine("executeQuery: query=" + query);
    }

    // doTx is computed once and reused in the finally block, so begin and finish are always either
    // both run or both skipped.
    boolean doTx = !(isSkipTXCheckForReportQuery( compileOptions )); 
    
    if( doTx ) 
    {
        this.txHelper_.beginAutoCommitTransactionIfNeeded();
    }
    
    // Stays false when the call succeeds. Each catch sets it before rethrowing, and
    // finishTransactionAsNeeded then lets a failure to close the transaction be swallowed rather
    // than hide this exception.
    boolean errorCaught = false;

    try
    {
      // The return value is computed before the finally block runs, so the transaction is finished
      // after the result exists but before the caller receives it.
      return this.repositoryServiceSupport_.executeQuery(query, packageContextNsURI, options, compileOptions, parameters);
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(DataAccessException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(InvalidUsageException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
    	if( doTx )
          finishTransactionAsNeeded(errorCaught);
    }
  }

  /**
   * Same begin, forward, finish pattern, without any condition: the service's lock information for
   * the package is returned unchanged.
   */
  @Override
  public Collection<ILockInfo> getAllLockInfo(String packageContextNsURI) throws ServiceException, DataAccessException, InvalidUsageException
  {
    if(logger_.isLoggable(Level.FINE))
    {
      logger_.fine("getAllLockInfo: package=" + packageContextNsURI);
    }

    this.txHelper_.beginAutoCommitTransactionIfNeeded();

    boolean errorCaught = false;

    try
    {
      return this.repositoryServiceSupport_.getAllLockInfo(packageContextNsURI);
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(DataAccessException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(InvalidUsageException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }
  }
  
  /**
   * Forwards the RIDs unchanged; only ServiceException and RuntimeException are caught here to set
   * errorCaught.
   */
  @Override
  public Map<String, ClassInfo> getClassInfoByRid(Collection<String> rids) throws ServiceException, DataAccessException, InvalidUsageException
  {
    if(logger_.isLoggable(Level.FINE))
    {
      logger_.fine("getClassInfoByRid: rids="+rids);
    }

    this.txHelper_.beginAutoCommitTransactionIfNeeded();

    boolean errorCaught = false;

    try
    {
      return this.repositoryServiceSupport_.getClassInfoByRid(rids);      
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }
  }
  
  /**
   * Wrapped in the same transaction pattern; the artifact comes straight from the service support.
   */
  @Override
  public ModelArtifact getModelArtifact(String nsUri, String artifactName) throws ServiceException, DataAccessException, InvalidUsageException
  {
    if (logger_.isLoggable(Level.FINE))
    {
      logger_.fine("getModelArtifact: nsUri="+nsUri+" artifactName="+artifactName);
    }

    this.txHelper_.beginAutoCommitTransactionIfNeeded();

    boolean errorCaught = false;

    try
    {
      return repositoryServiceSupport_.getModelArtifact(nsUri, artifactName);
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(DataAccessException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(InvalidUsageException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }
  }

  /**
   * Unlike the getter above, this setter calls the service without beginning or finishing a
   * transaction and without catching anything.
   */
  @Override
  public void setRuntimeModelArtifact(String nsUri, String artifactName, ModelArtifact artifact) throws ServiceException, DataAccessException, InvalidUsageException
  {
    if (logger_.isLoggable(Level.FINE))
    {
      logger_.fine("setRuntimeModelArtifact: nsUri="+nsUri+" artifactName="+artifactName);
    }

    this.repositoryServiceSupport_.setRuntimeModelArtifact(nsUri, artifactName, artifact);
  }
  
  /**
   * Derives a single package from the list of a package and its dependencies.
   */
  @Override
  public EPackage getRegisteredEPackage(String nsUri) throws ServiceException
  {
    if(logger_.isLoggable(Level.FINE))
    {
      logger_.fine("getRegisteredEPackage: nsUri="+nsUri);
    }
    
    this.txHelper_.beginAutoCommitTransactionIfNeeded();

    boolean errorCaught = false;

    try
    {
      List<EPackage> pkgs = repositoryServiceSupport_.getRegisteredEPackageAndDependencies(nsUri);

      // A null or empty list gives null instead of an exception, so callers must check for null.
      if (pkgs != null && pkgs.size() > 0)
        return pkgs.get(0); // the first package is the main package
      else
        return null;

    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }
  }

  /**
   * Plain transaction-wrapped forward of the registered namespace URIs.
   */
  @Override
  public Collection<String> getRegisteredEPackageNsURIs() throws ServiceException
  {
    logger_.fine("getRegisteredEPackageNsURIs called");
    
    this.txHelper_.beginAutoCommitTransactionIfNeeded();

    boolean errorCaught = false;

    try
    {
      return this.repositoryServiceSupport_.getRegisteredEPackageNsURIs();
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }
  }

  /**
   * Same pattern as the namespace lookup above, but returns the service's registered package
   * names.
   */
  public Collection<String> getRegisteredModelNames() throws ServiceException
  {
    logger_.fine("getRegisteredModelNames called");
    
    this.txHelper_.beginAutoCommitTransactionIfNeeded();

    boolean errorCaught = false;

    try
    {
      return this.repositoryServiceSupport_.getRegisteredEPackageNames();
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }
  }

  /**
   * Transaction-wrapped yes or no from the service; nothing is cached here.
   */
  @Override
  public boolean isEPackageRegistered(String nsUri) throws ServiceException
  {
    if(logger_.isLoggable(Level.FINE))
    {
      logger_.fine("isEPackageRegistered: nsUri="+nsUri);
    }
    
    this.txHelper_.beginAutoCommitTransactionIfNeeded();

    boolean errorCaught = false;

    try
    {
      return this.repositoryServiceSupport_.isEPackageRegistered(nsUri);
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }
  }

  /**
   * Returns the service's array as is; one model name may map to several namespace URIs.
   */
  @Override
  public String[] getModelNsUriByName(String modelName) throws ServiceException, InvalidUsageException, DataAccessException
  {
    if(logger_.isLoggable(Level.FINE))
    {
      logger_.fine("getModelNsUriByName: name="+modelName);
    }
    
    this.txHelper_.beginAutoCommitTransactionIfNeeded();

    boolean errorCaught = false;

    try
    {
      return this.repositoryServiceSupport_.getModelNsUriByName(modelName);
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }

  }

  /**
   * Reverse of the lookup above, forwarded unchanged inside a transaction.
   */
  @Override
  public String getModelNameByNsUri(String nsUri) throws ServiceException, InvalidUsageException, DataAccessException
  {
    if(logger_.isLoggable(Level.FINE))
    {
      logger_.fine("getModelNameByNsUri: nsUri="+nsUri);
    }
    
    this.txHelper_.beginAutoCommitTransactionIfNeeded();

    boolean errorCaught = false;

    try
    {
      return this.repositoryServiceSupport_.getModelNameByNsUri(nsUri);
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }
  }

  /**
   * The interface method does not declare InvalidUsageException, so that exception is wrapped in a
   * ServiceException carrying the same message and cause.
   */
  @Override
  public boolean isStale(InternalIsStaleRequest request) throws ServiceException, DataAccessException
  {
    if(logger_.isLoggable(Level.FINE))
    {
      logger_.fine("isStale: request="+request);
    }

    this.txHelper_.beginAutoCommitTransactionIfNeeded();

    boolean errorCaught = false;

    try
    {
      return this.repositoryServiceSupport_.isStale(request);
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(DataAccessException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(InvalidUsageException e)
    {
      errorCaught = true;
      throw new ServiceException(e.getMessage(), e);
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }
  }

  /**
   * Locks by running the generic operation "lockObjects_30" rather than a dedicated service
   * method.
   */
  @Override
  public void lockObjects(InternalLockRequest request) throws ServiceException, DataAccessException
  {
    if(logger_.isLoggable(Level.FINE))
    {
      logger_.fine("loadObjects: request="+request);
    }

    this.txHelper_.beginAutoCommitTransactionIfNeeded();

    boolean errorCaught = false;

    try
    {
      // The request travels as a one-element Object array under METHOD_ARGUMENTS. The map goes
      // straight to the service support, not through executeOperation_, so no CLIENT_VERSION entry
      // is added.
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("METHOD_ARGUMENTS", new Object[]{request});
      this.repositoryServiceSupport_.executeOperation("lockObjects_30", params, null);
    }
    catch(InvalidUsageException e)
    {
      errorCaught = true;
      throw new ServiceException(e.getMessage(), e);
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(DataAccessException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }
  }

  /**
   * The RID collection is copied into a new ArrayList before forwarding, so the service always
   * receives a List whatever collection type the caller passed.
   */
  @Override
  public InternalRemoveResults removeByRid(Collection<String> rids, InternalRemoveOptions options) throws ServiceException, DataAccessException, InvalidUsageException  
  {
    if(logger_.isLoggable(Level.FINE))
    {
      logger_.fine("removeByRid: rids="+rids+" options="+options);
    }

    this.txHelper_.beginAutoCommitTransactionIfNeeded();

    boolean errorCaught = false;

    try
    {
      List<String> vRids = new ArrayList<String>(rids);
      return this.repositoryServiceSupport_.removeByRid(vRids, options);
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(DataAccessException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(InvalidUsageException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }
  }
  
  /**
   * Resolves a proxy using the strategy already attached to the object, translated into the enum
   * and options that the load request needs.
   */
  @Override
  public List<EObject> resolveProxy(EObject object, IClientCache cache, IProxyResolver proxyResolver, XMetaChangeTracker changeTracker) throws ServiceException, DataAccessException
  {
    if(logger_.isLoggable(Level.FINE))
    {
      logger_.fine("resolveProxy: object="+object);
    }

    // A failure to read the RID is swallowed and treated like a missing RID, so both cases end in
    // the same ServiceException.
    String rid = null;
    try
    {
      rid = XMetaUtils.getRid(object);
    }
    catch (InvalidUsageException e)
    {
    }
    // This check runs before the transaction begins, so throwing here needs no
    // finishTransactionAsNeeded.
    if (rid == null)
    {
      throw new ServiceException("Null RID on " + object + " proxy");
    }

    this.txHelper_.beginAutoCommitTransactionIfNeeded();

    boolean errorCaught = false;

    try
    {
      // The object's IProxyStrategy is mapped to both a ProxyStrategy value and its options, which
      // resolveProxy_ uses for inflation and retrieval alike.
      IProxyStrategy proxyStrategy = EObjectUtils.getProxyStrategy(object);
      ProxyStrategy proxyStrat = ProxyStrategyMap.getStrategyEnumElement(proxyStrategy);
      ProxyStrategyOptions proxyOptions = ProxyStrategyMap.getStrategyOptions(proxyStrategy);
      
      return resolveProxy_(rid, object, proxyStrat, proxyOptions, cache, proxyResolver, changeTracker);
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(DataAccessException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(InvalidUsageException e)
    {
      errorCaught = true;
      throw new ServiceException(e.getMessage(), e);
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }    
  }
  
  /**
   * Same as the overload above, except the caller supplies the strategy and options instead of
   * reading them from the object.
   */
  @Override
  public List<EObject> resolveProxy(EObject object, ProxyStrategy strategy, ProxyStrategyOptions options, IClientCache cache, IProxyResolver proxyResolver, XMetaChangeTracker changeTracker)
  throws ServiceException, DataAccessException
  {
    if (logger_.isLoggable(Level.FINE))
    {
      logger_.fine("resolveProxy: object=" + object);
    }

    // As above, an InvalidUsageException while reading the RID collapses to the null-RID
    // ServiceException.
    String rid = null;
    try
    {
      rid = XMetaUtils.getRid(object);
    }
    catch (InvalidUsageException e)
    {
    }
    if (rid == null)
    {
      throw new ServiceException("Null RID on " + object + " proxy");
    }

    this.txHelper_.beginAutoCommitTransactionIfNeeded();

    boolean errorCaught = false;

    try
    {      
      return resolveProxy_(rid, object, strategy, options, cache, proxyResolver, changeTracker);
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(DataAccessException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(InvalidUsageException e)
    {
      errorCaught = true;
      throw  new ServiceException(e.getMessage(), e);
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }    
  }

  /**
   * Shared core of both resolveProxy overloads: loads a fresh copy of the object by RID and merges
   * it into the cache. The returned list is always empty; the result reaches callers only through
   * the cache.
   */
  private List<EObject> resolveProxy_(String rid, EObject object, ProxyStrategy strategy, ProxyStrategyOptions options, IClientCache cache, IProxyResolver proxyResolver, XMetaChangeTracker changeTracker)
    throws ServiceException, DataAccessException, InvalidUsageException
  {
    // Keeps the proxy's for-update setting, so the reload requests the same update mode.
    ForUpdate inflateForUpdate = EObjectUtils.getForUpdate(object);
    
    InternalLoadObjectsByRidOptions loadOptions = new InternalLoadObjectsByRidOptions();
    // The same strategy and options are set for both inflation and retrieval.
    loadOptions.setProxyInflationStrategy(strategy);
    loadOptions.setProxyInflationOptions(options);
    loadOptions.setProxyRetrievalStrategy(strategy);
    loadOptions.setProxyRetrievalOptions(options);
    loadOptions.setForUpdate(inflateForUpdate);
    
    String nsUri = EObjectUtils.getPackageUri(object);
    
    // Goes through loadEObjects, which opens its own transaction inside the one the public caller
    // opened.
    EObject eObjectCopy = loadEObject(rid, nsUri, loadOptions);

    // No matching object on the server becomes a ServiceException naming the class and RID.
    if(eObjectCopy == null)
    {
      throw new ServiceException("Proxy " + object.eClass().getName() + " (" + rid + ") not resolvable");
    }

    mergeResolvedProxyGraphIntoCache(cache, proxyResolver, changeTracker, eObjectCopy);

    return Collections.emptyList();
  }
  
  /**
   * Transaction-wrapped version of executeOperation_, used by the operations that go through a
   * named server operation.
   */
  private Object executeOperation(String operationName, Map<String, Object> parameters) throws ServiceException, DataAccessException, InvalidUsageException
  {
    this.txHelper_.beginAutoCommitTransactionIfNeeded();

    boolean errorCaught = false;

    try
    {
      return executeOperation_(operationName, parameters);  
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(DataAccessException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(InvalidUsageException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }
  }
  
  /**
   * Adds the client version to every request. When parameters is null a new map is made; otherwise
   * the caller's map is changed in place, so a reused map keeps the CLIENT_VERSION entry.
   */
  private Object executeOperation_(String operationName, Map<String, Object> parameters) throws ServiceException, DataAccessException, InvalidUsageException
  {
    if(parameters == null)
      parameters = new HashMap<String, Object>(1);
    
    parameters.put("CLIENT_VERSION", ISandboxBinding.CLIENT_VERSION);
    return this.repositoryServiceSupport_.executeOperation(operationName, parameters, null);
  }
  
  /**
   * Chooses the path by isReturnSystemAttributes: true uses the serialized path, which merges
   * server-returned objects back into the inputs; false sends the EObjects directly and returns no
   * objects.
   */
  @Override
  public InternalSaveAndDeleteResult saveAndDelete
  (
    Collection<EObject> objectsToSave,
    InternalSaveOptions saveOptions,
    Collection<EObject> objectsToDelete,
    InternalRemoveOptions removeOptions,
    InternalUpdateByRidRequest updateByRidRequest
  ) throws ServiceException, InvalidUsageException, DataAccessException
  {
    logger_.fine("saveAndDelete called");
    
    // saveOptions must not be null, since it is read before anything else.
    if (saveOptions.isReturnSystemAttributes())
      return saveAndDeleteSerializedEObjects(objectsToSave, saveOptions, objectsToDelete, removeOptions, updateByRidRequest);
    else
      return saveAndDeleteEObjects(objectsToSave, saveOptions, objectsToDelete, removeOptions, updateByRidRequest);
  }
  
  /**
   * Sends the EObjects themselves in one request to "saveAndDeleteEObjects_251"; only the remove
   * results come back to the caller.
   */
  private InternalSaveAndDeleteResult saveAndDeleteEObjects
  (
    Collection<EObject> objectsToSave,
    InternalSaveOptions saveOptions,
    Collection<EObject> objectsToDelete,
    InternalRemoveOptions removeOptions,
    InternalUpdateByRidRequest updateByRidRequest
  ) throws ServiceException, InvalidUsageException, DataAccessException
  {
    List<EObject> objectsToSaveList;
    // A collection that is already a List is cast and reused rather than copied; any other
    // collection is copied into an ArrayList.
    if ( objectsToSave instanceof List )
      objectsToSaveList = (List<EObject>) objectsToSave;
    else 
      objectsToSaveList = new ArrayList<EObject>(objectsToSave);
    
    List<EObject> objectsToDeleteList;
    if ( objectsToDelete instanceof List )
      objectsToDeleteList = (List<EObject>) objectsToDelete;
    else 
      objectsToDeleteList = new ArrayList<EObject>(objectsToDelete);

    InternalSaveAndDeleteEObjectsResult result = null;
    InternalSaveAndDeleteEObjectsRequest request = 
        new InternalSaveAndDeleteEObjectsRequest( objectsToSaveList, saveOptions, objectsToDeleteList, removeOptions, updateByRidRequest);
    Map<String, Object> parameters = new HashMap<String, Object>(2);
    parameters.put("saveAndDeleteEObjectsRequest", request);
    // Data error logging on the server is suppressed unless verbose exception logging was
    // requested, so the flag is the inverse of that option.
    parameters.put("suppressDataErrorLogging", ! saveOptions.isVerboseExceptionLogging() );
    
    // CLIENT_VERSION is added by hand because this path calls the service support directly rather
    // than through executeOperation_.
    parameters.put("CLIENT_VERSION", ISandboxBinding.CLIENT_VERSION);
    this.txHelper_.beginAutoCommitTransactionIfNeeded();
    boolean errorCaught = false;
    try
    {  
      result = 
          (InternalSaveAndDeleteEObjectsResult)this.repositoryServiceSupport_.executeOperation("saveAndDeleteEObjects_251", parameters, null);
      
      // The result is rebuilt with a null serialization and null third argument, keeping only the
      // remove results from the server's answer.
      InternalSaveAndDeleteResult iResult =
      new InternalSaveAndDeleteResult( (EObjectSerialization)null, result.getRemoveResults(), null);
      return iResult;
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(DataAccessException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(InvalidUsageException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }
  }
    
  /**
   * Serializes the objects to save and delete, calls "saveAndDelete_25", and merges any objects
   * the server returns into the submitted instances. Unlike the other wrappers, only
   * SerializationException and the wrong-result-type case set errorCaught here.
   */
  private InternalSaveAndDeleteResult saveAndDeleteSerializedEObjects
  (
    Collection objectsToSave,
    InternalSaveOptions saveOptions,
    Collection objectsToDelete,
    InternalRemoveOptions removeOptions,
    InternalUpdateByRidRequest updateByRidRequest
  ) throws ServiceException, InvalidUsageException, DataAccessException
  {
    this.txHelper_.beginAutoCommitTransactionIfNeeded();
    
    InternalSaveAndDeleteResult saveAndDeleteResult = null;
    boolean errorCaught = false;
    try
    {
      EObjectSerialization serializedToSave = null;
      EObjectSerialization serializedToDelete = null;

      OrderedObjectList objectsToSaveList = null;

      // With nothing to save, serializedToSave and objectsToSaveList stay null; the same holds for
      // deletes below.
      if(objectsToSave != null && objectsToSave.size() > 0)
      {
        // The ordered list built here is kept, because the later lookup that matches returned
        // objects to the submitted ones is built from this same list.
        objectsToSaveList = SerializationUtils.getOrderedObjectList(objectsToSave, SerializationUtils.getRootOnlyWithProxiesReferenceTraversal());
        serializedToSave = EObjectSerializer.convert(objectsToSaveList, null);
      }

      if(objectsToDelete != null && objectsToDelete.size() > 0)
      {
        List<EObject> objectsToDeleteList = new ArrayList<EObject>(objectsToDelete);
        // Deletes are serialized straight from a copied list, with the traversal passed to the
        // serializer instead of to an ordered list.
        serializedToDelete = EObjectSerializer.convert(objectsToDeleteList, SerializationUtils.getRootOnlyWithProxiesReferenceTraversal());
      }

      InternalSaveAndDeleteRequest request = new InternalSaveAndDeleteRequest(serializedToSave, serializedToDelete, updateByRidRequest, saveOptions, removeOptions);

      Map<String, Object> parameters = new HashMap<String, Object>(2);
      parameters.put("saveAndDeleteRequest", request);
      parameters.put("suppressDataErrorLogging", ! saveOptions.isVerboseExceptionLogging());
      
      parameters.put("CLIENT_VERSION", ISandboxBinding.CLIENT_VERSION);

      Object resultObject = this.repositoryServiceSupport_.executeOperation("saveAndDelete_25", parameters, null);
      
      // Any result that is not an InternalSaveAndDeleteResult marks the transaction rollback-only
      // before throwing, so finishing the transaction cannot commit partial work.
      if(!(resultObject instanceof InternalSaveAndDeleteResult))
      {
        errorCaught = true;
        txHelper_.setRollbackOnly();
        throw new ServiceException("Error executing the operation saveAndDelete_25: server returned unexpected result type "+ resultObject.getClass().getCanonicalName());
      }
      
      saveAndDeleteResult = (InternalSaveAndDeleteResult) resultObject;

      EObjectSerialization returnedObjects = saveAndDeleteResult.getEObjectSerialization();

      // Only when the server returned objects are they deserialized, using a merging instantiator
      // that writes the returned state into the matching objects from objectsToSaveList instead of
      // creating unrelated instances.
      if(returnedObjects != null)
      {
        IDeserializeEObjectLookup lookup = SerializationUtils.getLookupByOrderForEObjects(objectsToSaveList);
        IDeserializationEObjectHelper objInstantiator = SerializationUtils.getMergingEObjectInstantiator(lookup, false, true, null, false);
        // Package lookup comes from this binding, so returned objects resolve against the packages
        // this binding can see.
        EObjectDeserializer.convert(returnedObjects, ClientUtils.getPackageLookup(this), objInstantiator);
      }
    }
    catch(SerializationException e)
    {
      errorCaught = true;
      txHelper_.setRollbackOnly();
      throw new ServiceException("Error serializing/deserializing EObjects.", e);
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }
    // May be returned only after the finally block has finished the transaction, so the caller
    // sees the result of a completed transaction.
    return saveAndDeleteResult;
  }

  /**
   * Transaction-wrapped unlock by RID; an InvalidUsageException is wrapped as in isStale.
   */
  @Override
  public void unlockObjectsByRid(Collection<String> rids) throws ServiceException, DataAccessException
  {
    if(logger_.isLoggable(Level.FINE))
    {
      logger_.fine("unlockObjects: rids="+rids);
    }

    this.txHelper_.beginAutoCommitTransactionIfNeeded();

    boolean errorCaught = false;

    try
    {
      this.repositoryServiceSupport_.unlockObjectsByRid(rids);
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(DataAccessException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(InvalidUsageException e)
    {
      errorCaught = true;
      throw new ServiceException(e.getMessage(), e);
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }
  }
  
  /**
   * Merges filteredResultSet into the cache, then writes the cached instances back into
   * originalResultSet in place. This relies on the cache manager returning one object per filtered
   * EObject, in the same order.
   */
  private List<Object> mergeResultSetIntoCache
  (
    List originalResultSet, //initial result set returned from the service call
    List<EObject> filteredResultSet, //result set after filtering non EObject objects
    IClientCache cache,
    IProxyResolver proxyResolver,
    XMetaChangeTracker changeTracker
  ) throws ServiceException
  {
    List<EObject> cachedObjects;
    try
    {
      // The checked cache exception is wrapped so that callers only deal with ServiceException.
      cachedObjects = EObjectCacheManager.mergeObjectsIntoClientCache(cache, filteredResultSet, proxyResolver, changeTracker);
    }
    catch (EObjectCacheManagerException e)
    {
      throw new ServiceException("Error while merging objects into client cache.", e);
    }
    
    Iterator<EObject> cachedObjectsIter = cachedObjects.iterator();
    
    // replace each EObject of the original result set with its cached counterpart, in order
    int origResultSetSize = originalResultSet.size();
    // Example: original [a, "x", b] with filtered [a, b] and cached [a2, b2] becomes [a2, "x",
    // b2]; non-EObject entries keep their positions.
    for (int index = 0; index < origResultSetSize; index++)
    {
      Object origObj = originalResultSet.get(index);
      if (origObj instanceof EObject)
      {
         EObject objectFromCache = cachedObjectsIter.next();
         originalResultSet.set(index, objectFromCache);
      }
    }
    
    // The caller's list has already been changed; this copy is what is returned.
    List<Object> mergedResultSet = new ArrayList<Object>(originalResultSet);
    return mergedResultSet;
    
  }
  
  /**
   * Wraps the single reloaded object in both list forms that mergeResultSetIntoCache expects; the
   * merged list is discarded because only the cache update matters to resolveProxy_.
   */
  private void mergeResolvedProxyGraphIntoCache(IClientCache cache, IProxyResolver proxyResolver, XMetaChangeTracker changeTracker, EObject eObject) throws ServiceException
  {
    List<Object> listToMerge = new ArrayList<Object>();
    listToMerge.add(eObject);
    List<EObject> filteredListToMerge = new ArrayList<EObject>();
    filteredListToMerge.add(eObject);
   
    mergeResultSetIntoCache(listToMerge, filteredListToMerge, cache, proxyResolver, changeTracker);
  }

  /**
   * Goes through executeOperation, so the "updateByRid" call is wrapped in a transaction and
   * receives CLIENT_VERSION as a third map entry.
   */
  @Override
  public InternalUpdateByRidResult updateByRid
  (
    InternalUpdateByRidRequest request,
    InternalSaveOptions options
  ) throws ServiceException, InvalidUsageException, DataAccessException
  {
    Map<String, Object> parameters = new HashMap<String, Object>(3);
    parameters.put("updateByRidRequest", request);
    parameters.put("updateByRidOptions", options);
    
    return (InternalUpdateByRidResult) executeOperation("updateByRid", parameters);
  }

  /**
   * Loads by RID and merges the result into the client cache, both inside the same transaction, so
   * a merge failure also sets errorCaught.
   */
  @Override
  public List<EObject> loadObjectsByRid(List<String> ridsToLoad, String nsUri, InternalLoadObjectsByRidOptions options, ClientCacheHelper cacheHelper, IProxyResolver proxyResolver) throws ServiceException, InvalidUsageException, DataAccessException
  {
    if(logger_.isLoggable(Level.FINE))
    {
      logger_.fine("getAllLockedObjects: pkg=" + nsUri);
    }

    this.txHelper_.beginAutoCommitTransactionIfNeeded();

    boolean errorCaught = false;

    try
    {
      List<EObject> loadedEObjs = loadEObjects(ridsToLoad, nsUri, options);
      return convertQueryResultSetToEObjectsIfNeeded(loadedEObjs, cacheHelper, proxyResolver);
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(DataAccessException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(InvalidUsageException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }
  }
  
  /**
   * Untyped access to "loadEObjectsByRid_251"; the raw List cast is unchecked, so a wrong element
   * type only shows up where elements are used.
   */
  private List<EObject> loadEObjects(List<String> ridsToLoad, String nsUri, InternalLoadObjectsByRidOptions options) throws ServiceException, DataAccessException, InvalidUsageException
  {
    Map<String, Object> parameters = new HashMap<String, Object>();
    parameters.put("loadRids", ridsToLoad);
    parameters.put("loadModelNsUri", nsUri);
    parameters.put("loadOptions", options);
    
    List<EObject> loadedEObjs = (List) executeOperation("loadEObjectsByRid_251", parameters);
    return loadedEObjs;
  }
  
  /**
   * Single-RID form of loadEObjects. A null or empty answer gives null, which resolveProxy_ turns
   * into a ServiceException; if several come back, only the first is used.
   */
  private EObject loadEObject(String ridToLoad, String nsUri, InternalLoadObjectsByRidOptions options) throws ServiceException, DataAccessException, InvalidUsageException
  {
    List<EObject> loadedEObjs = loadEObjects(Collections.singletonList(ridToLoad), nsUri, options);
    if (loadedEObjs == null || loadedEObjs.size() == 0)
    {
      return null;
    }
    
    return loadedEObjs.get(0);
  }

  /**
   * Sends only the session id to "unlockAllObjects"; the transaction and client version come from
   * executeOperation.
   */
  @Override
  public void unlockAllObjects(String sessionId) throws ServiceException, DataAccessException, InvalidUsageException
  {
    Map<String, Object> parameters = new HashMap<String, Object>();
    parameters.put("sessionId", sessionId);
    
    executeOperation("unlockAllObjects", parameters);
  }

  /**
   * The grace period is boxed into the map as an Integer; InvalidUsageException is wrapped because
   * the interface does not declare it.
   */
  @Override
  public void cleanupAbandonedLocks(int gracePeriod) throws ServiceException, DataAccessException
  {
    Map<String, Object> parameters = new HashMap<String, Object>();
    parameters.put("gracePeriod", gracePeriod);
    
    try
    {
      executeOperation("cleanupAbandonedLocks", parameters);
    }
    catch (InvalidUsageException e)
    {
      throw new ServiceException(e.getMessage(), e);
    }
  }

  /**
   * Unlike loadObjectsByRid, the cache merge runs after the transaction has been finished, so a
   * merge failure does not affect errorCaught.
   */
  @Override
  public Collection<EObject> getAllLockedObjects(String packageContextNsURI, ClientCacheHelper cacheHelper, IProxyResolver proxyResolver) throws ServiceException, DataAccessException, InvalidUsageException
  {
    if(logger_.isLoggable(Level.FINE))
    {
      logger_.fine("getAllLockedObjects: pkg=" + packageContextNsURI);
    }

    this.txHelper_.beginAutoCommitTransactionIfNeeded();

    boolean errorCaught = false;
    // Assigned only on success; each catch rethrows, so the merge below never sees an unassigned
    // result.
    List<EObject> result;
    
    try
    {
    	result = this.repositoryServiceSupport_.getAllLockedEObjects(packageContextNsURI);
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(DataAccessException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(InvalidUsageException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }
    
    return convertQueryResultSetToEObjectsIfNeeded(result, cacheHelper, proxyResolver);
  }

  /**
   * Transaction-wrapped lookup; the double cast through Object converts whatever the service
   * returns to ILockInfo.
   */
  public ILockInfo getLockInfo(EObject eobject) throws ServiceException, DataAccessException, InvalidUsageException
  {
    if(logger_.isLoggable(Level.FINE))
    {
      logger_.fine("getLockInfo: eobject=" + eobject);
    }
    
    this.txHelper_.beginAutoCommitTransactionIfNeeded();

    boolean errorCaught = false;

    try
    {
      return (ILockInfo) (Object) this.repositoryServiceSupport_.getLockInfo(eobject);
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(DataAccessException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(InvalidUsageException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }
  }

  /**
   * Unlocks by EObject rather than by RID; eobjects must not be null because its size is logged at
   * FINE level.
   */
  @Override
  public void unlock(Collection<? extends EObject> eobjects) throws ServiceException, DataAccessException, InvalidUsageException
  {
    if(logger_.isLoggable(Level.FINE))
    {
      logger_.fine("unlock: eobjects=" + eobjects.size());
    }

    this.txHelper_.beginAutoCommitTransactionIfNeeded();

    boolean errorCaught = false;

    try
    {
      this.repositoryServiceSupport_.unlockObjects(eobjects);
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(DataAccessException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(InvalidUsageException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }
  }
  
  /**
   * Runs the service-side synchronization in a transaction, then, after finishing it, applies the
   * returned object states to the cache and hands the summary to the helper.
   */
  @Override
  public ISynchronizeResult synchronizeCache(InternalSynchronizeRequest request,
    ClientCacheHelper helper,
    Collection<EObject> immutable,
    Collection<InternalSynchronizeResultEntry> presyncResults,
    IProxyResolver proxyResolver
  ) throws ServiceException, DataAccessException, InvalidUsageException
  
  {
    logger_.fine("synchronizeCache");

    this.txHelper_.beginAutoCommitTransactionIfNeeded();

    boolean errorCaught = false;

    List<?> result;
    
    try
    {
      result = this.repositoryServiceSupport_.synchronizeCache(request);
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(DataAccessException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(InvalidUsageException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }

    // The service result is positional: index 0 holds the refreshed objects and index 1 the
    // InternalSynchronizeResult; both casts depend on that layout.
    List<Object> eobjects = (List<Object>) result.get(0);
    processSynchronizeCacheResultSet(eobjects, immutable, helper, proxyResolver);

    InternalSynchronizeResult syncResult = (InternalSynchronizeResult) result.get(1);

    // presyncResults are combined with the server's result by the helper, which builds what the
    // caller gets.
    return helper.handleSyncResult(syncResult, presyncResults);
  }

  /**
   * Forwarded without any transaction wrapping or exception translation.
   */
  @Override
  public QueryMetadata getValueQueryMetadata(String query, String packageContextNsURI, QueryMetadataOptions options) throws ServiceException, DataAccessException, InvalidUsageException
  {
    if(logger_.isLoggable(Level.FINE))
    {
      logger_.fine("getValueQueryMetadata: query=" + query);
    }

    return repositoryServiceSupport_.getValueQueryMetadata(query, packageContextNsURI, options);
  }
  
  /**
   * Overwrites cached object state with the synchronized values while the change tracker is
   * disabled with the given immutable set, then adds the resulting objects to the cache.
   */
  private List<EObject> processSynchronizeCacheResultSet(List<Object> resultSet, Collection<EObject> immutable, ClientCacheHelper cacheHelper, IProxyResolver proxyResolver) throws ServiceException, InvalidUsageException, DataAccessException
  {
    // Read before disabling, so the finally block can restore the tracker's earlier state.
    boolean prevEnabled = cacheHelper.getChangeTracker().isEnabled();

    List<EObject> eobjects = null;
    try
    {
      //disable the change tracker, so merge does not try to add guys to the "save" list.
      cacheHelper.disableChangeTracker(immutable);

      //Replace the cached state of the EObject instances in the ResultSet with the new values.
      eobjects = replaceObjectStateInCache(resultSet, cacheHelper.getClientCache(), proxyResolver, cacheHelper.getChangeTracker());
    }
    catch(ServiceException exc)
    {
      throw new ServiceException("Error merging new objects from the query's ResultSet into the EObject cache", exc);
    }
    finally
    {
      // re-enable the change tracker if it was enabled before, otherwise clear its immutable set
      if(prevEnabled)
        cacheHelper.enableChangeTracker(true);
      else
        cacheHelper.getChangeTracker().clearImmutableSet();
    }
    
    // Runs only when the replacement succeeded, since any failure above has already thrown.
    cacheHelper.cacheEObjects(eobjects, false, null);

    return eobjects;
  }

  
  // expect resultSet to be a List of all objects
  private List<EObject> replaceObjectStateInCache(List<Object> resultSet, IClientCache cache, IProxyResolver proxyResolver, XMetaChangeTracker changeTracker) throws ServiceException
  {
    List<EObject> filteredResultSet = filterResultSet(resultSet);
    try
    {
      return EObjectCacheManager.replaceObjectStateInClientCache(cache, filteredResultSet, proxyResolver, changeTracker);
    }
    catch (EObjectCacheManagerException e)
    {
      throw new ServiceException("Error while replacing object state in cache.", e);
    }
  }
  
  // keeps only the EObject instances of the result set
  private List<EObject> filterResultSet(List<? extends Object> resultSet)
  {
    List<EObject> filteredResultSet = new ArrayList<EObject>();
    for (Object object : resultSet)
    {
      if (object instanceof EObject)
      {
        filteredResultSet.add((EObject) object);
      }
    }
    return filteredResultSet;
  }

  // expect resultSet to be a List of all objects
  private List<EObject> mergeResultSetObjectsIntoCache(List<? extends Object> resultSet, IClientCache cache, IProxyResolver proxyResolver, XMetaChangeTracker changeTracker) throws ServiceException
  {
   List<EObject> filteredResultSet = filterResultSet(resultSet);
   List mergedObjects = mergeResultSetIntoCache(resultSet, filteredResultSet, cache, proxyResolver, changeTracker);
   return mergedObjects;
  }

  /**
   * Merges query results into the cache with the change tracker disabled and no immutable set.
   */
  private List<EObject> convertQueryResultSetToEObjectsIfNeeded(List<? extends Object> resultSet, ClientCacheHelper cacheHelper, IProxyResolver proxyResolver)  
      throws ServiceException, InvalidUsageException, DataAccessException
  {
    List<EObject> eobjects = null;
    boolean prevEnabled = cacheHelper.getChangeTracker().isEnabled();
    try
    {
      cacheHelper.disableChangeTracker(null);
      eobjects = mergeResultSetObjectsIntoCache(resultSet, cacheHelper.getClientCache(), proxyResolver, cacheHelper.getChangeTracker());
    }
    catch(ServiceException exc)
    {
      throw new ServiceException("Error merging new objects from the query's ResultSet into the EObject cache", exc);
    }
    finally
    {
      // If the tracker was enabled it is switched back on with false, whereas the synchronize path
      // uses true; if it was already disabled, nothing is done.
      if(prevEnabled)
        cacheHelper.enableChangeTracker(false);
    }
    
    return eobjects;
  }

  /**
   * Not part of the interface; calls "getModelArtifactNames_3" through executeOperation and casts
   * the result to a raw Collection.
   */
  public Collection<String> getModelArtifactNames(String nsURI) throws ServiceException, InvalidUsageException, DataAccessException
  {
    Map<String, Object> parameters = new HashMap<String, Object>(2);
    parameters.put("nsUri", nsURI);
    return (java.util.Collection) executeOperation("getModelArtifactNames_3", parameters);
  }

  /**
   * Transaction-wrapped; the pattern is passed to the service as given.
   */
  @Override
  public Map<String, ModelArtifact> getModelArtifacts(String nsURI, String artifactNamePattern) throws ServiceException, InvalidUsageException, DataAccessException
  {
    if(logger_.isLoggable(Level.FINE))
    {
      logger_.fine("getModelArtifacts: nsUri="+nsURI+" artifactName="+artifactNamePattern);
    }

    this.txHelper_.beginAutoCommitTransactionIfNeeded();

    boolean errorCaught = false;

    try
    {
      return this.repositoryServiceSupport_.getModelArtifacts(nsURI, artifactNamePattern);
    }
    catch(ServiceException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(DataAccessException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(InvalidUsageException e)
    {
      errorCaught = true;
      throw e;
    }
    catch(RuntimeException e)
    {
      errorCaught = true;
      throw e;
    }
    finally
    {
      finishTransactionAsNeeded(errorCaught);
    }
  }

  /**
   * Calls executeOperation_ directly, so no transaction is begun or finished around this
   * server-info request.
   */
  @Override
  public String[] getRepositoryMetadata() throws ServiceException
  {
    try
    {
      String[] info = (String[]) executeOperation_("getServerInfo_3", null);
      
      // Fewer than three entries is rejected. The message shows -1 for null; for example, a
      // two-entry array gives "Unexpected return value 2 length".
      if(info == null || info.length < 3)
        throw new ServiceException("Unexpected return value "+(info == null ? -1:info.length)+" length");
      
      return info;      
    }
    catch (DataAccessException e)
    {
      throw new ServiceException(e.getMessage(), e);
    }
    catch (InvalidUsageException e)
    {
      throw new ServiceException(e.getMessage(), e);
    }
  }
  
  /**
   * The whole Settings object is sent under "value" through the transaction-wrapped
   * executeOperation.
   */
  @Override
  public void setSettings(Settings properties) throws ServiceException
  {
    if(logger_.isLoggable(Level.FINE))
    {
      logger_.fine("setSettings: "+properties);
    }
    
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("value", properties);
    
    try
    {
      executeOperation("setSettings_4", params);
    }
    catch (DataAccessException e)
    {
      throw new ServiceException(e.getMessage(), e);
    }
    catch (InvalidUsageException e)
    {
      throw new ServiceException(e.getMessage(), e);
    }
  }

  /**
   * Sends one key and value pair, each under its own map key, to "setSetting_4".
   */
  @Override
  public void setSetting(String key, String value) throws ServiceException
  {
    if(logger_.isLoggable(Level.FINE))
    {
      logger_.fine("setSetting: key="+key+ " value="+value);
    }
    
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("key", key);
    params.put("value", value);
    
    try
    {
      executeOperation("setSetting_4", params);
    }
    catch (DataAccessException e)
    {
      throw new ServiceException(e.getMessage(), e);
    }
    catch (InvalidUsageException e)
    {
      throw new ServiceException(e.getMessage(), e);
    }
  }
  
  /**
   * The server result is cast to String; a result of another type fails with ClassCastException,
   * which is not caught here.
   */
  @Override
  public String getSetting(String key) throws ServiceException
  {
    if(logger_.isLoggable(Level.FINE))
    {
      logger_.fine("getSetting: key="+key);
    }
    
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("key", key);
    
    try
    {
      return (String) executeOperation("getSetting_4", params);
    }
    catch (DataAccessException e)
    {
      throw new ServiceException(e.getMessage(), e);
    }
    catch (InvalidUsageException e)
    {
      throw new ServiceException(e.getMessage(), e);
    }
  }
  
  /**
   * Reuses the "key" map entry for the group key, and calls executeOperation_ directly, so unlike
   * getSetting there is no transaction wrapping.
   */
  @Override
  public Settings getSettings(String groupKey) throws ServiceException
  {
    if(logger_.isLoggable(Level.FINE))
    {
      logger_.fine("getSetting: group="+groupKey);
    }
    
    Map<String, Object> params = new HashMap<String, Object>();
    params.put("key", groupKey);
    
    try
    {
      return (Settings) executeOperation_("getSettings_4", params);
    }
    catch (DataAccessException e)
    {
      throw new ServiceException(e.getMessage(), e);
    }
    catch (InvalidUsageException e)
    {
      throw new ServiceException(e.getMessage(), e);
    }
  }

  /**
   * Finishes the helper's transaction; any failure is logged as SEVERE. It is rethrown only when
   * errorCaught is false, so an error already propagating from the caller is never replaced.
   */
  private void finishTransactionAsNeeded(boolean errorCaught) throws ServiceException
  {
    try
    {
      this.txHelper_.finishTransactionAsNeeded();
    }
    catch(Exception e)
    {
      String msg = "Error closing transaction";
      
      logger_.log(Level.SEVERE, msg, e);
      
      // A ServiceException is rethrown as is; any other exception is wrapped with the same message
      // that was logged.
      if(!errorCaught)
      {
        if(e instanceof ServiceException)
          throw (ServiceException)e;
        else
          throw new ServiceException(msg, e);
      }
    }
  }
}
