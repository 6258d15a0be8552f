/*
 * Acts as a remote client for the sandbox binding, turning each binding call into a named
 * operation on a SandboxRepository. Every public method packs its inputs into a parameter map and
 * passes the map, with an operation name, to invoke. invoke stamps the client version, calls
 * invokeOperation and checks the type of the result. Inputs travel either under named keys or as a
 * positional Object[] under METHOD_ARGUMENTS, depending on the operation. EObject graphs are
 * serialized before sending, and returned serializations are deserialized with merging
 * instantiators into the client cache or into the caller's own objects, with the change tracker
 * switched off during cache merges. The only state is the SandboxRepository reference, which
 * release clears so that later calls fail.
 */
package com.ibm.xmeta.binding.impl;

import com.ibm.iis.xmeta.client.exception.ClientNotInitializedException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.runtime.ObjectIsImmutableException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.option.QueryMetadataOptions;
import com.ibm.iis.xmeta.client.result.ILockInfo;
import com.ibm.iis.xmeta.client.result.ISynchronizeResult;
import com.ibm.iis.xmeta.client.result.QueryMetadata;
import com.ibm.iis.xmeta.client.util.Settings;
import com.ibm.iis.xmeta.service.SandboxRepository;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.IEPackageFetcher;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.binding.ISandboxBinding;
import com.ibm.xmeta.client.impl.ClientCacheHelper;
import com.ibm.xmeta.client.impl.ClientUtils;
import com.ibm.xmeta.client.impl.RepositoryClientEObjectLookup;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.crud.InternalIsStaleRequest;
import com.ibm.xmeta.crud.InternalLoadObjectsByRidOptions;
import com.ibm.xmeta.crud.InternalLockRequest;
import com.ibm.xmeta.crud.InternalQueryCompileOptions;
import com.ibm.xmeta.crud.InternalQueryOptions;
import com.ibm.xmeta.crud.InternalRemoveOptions;
import com.ibm.xmeta.crud.InternalRemoveResults;
import com.ibm.xmeta.crud.InternalSaveAndDeleteRequest;
import com.ibm.xmeta.crud.InternalSaveAndDeleteResult;
import com.ibm.xmeta.crud.InternalSaveOptions;
import com.ibm.xmeta.crud.InternalSynchronizeRequest;
import com.ibm.xmeta.crud.InternalSynchronizeResult;
import com.ibm.xmeta.crud.InternalSynchronizeResultEntry;
import com.ibm.xmeta.crud.InternalUpdateByRidRequest;
import com.ibm.xmeta.crud.InternalUpdateByRidResult;
import com.ibm.xmeta.emf.IEObjectLookup;
import com.ibm.xmeta.emf.ReferenceTraversalStrategies;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyMap;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.ClassInfo;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.util.IClientCache;
import com.ibm.xmeta.util.serialization.EObjectDeserializer;
import com.ibm.xmeta.util.serialization.EObjectSerialization;
import com.ibm.xmeta.util.serialization.EObjectSerializer;
import com.ibm.xmeta.util.serialization.IDeserializationEObjectHelper;
import com.ibm.xmeta.util.serialization.IReferenceTraversalStrategy;
import com.ibm.xmeta.util.serialization.OrderedObjectList;
import com.ibm.xmeta.util.serialization.SerializationUtils;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.deser.IDeserializeEObjectLookup;

import java.io.Serializable;
import java.rmi.RemoteException;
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

/**
 * Holds no state besides business_ and keeps no server results of its own; caching is left to the
 * ClientCacheHelper or IClientCache that callers pass in.
 */
public class RemoteSandboxBinding implements ISandboxBinding{

	/**
	 * Used for SEVERE reports when remote or usage failures are wrapped, and for a warning when a
	 * result has an unexpected type.
	 */
	private static final Logger logger_ = Logger.getLogger(RemoteSandboxBinding.class.getName());

	/**
	 * Remote business interface that every call goes through; it is null after release, and
	 * invokeOperation then throws ClientNotInitializedException.
	 */
	private SandboxRepository business_;
	
	public RemoteSandboxBinding(SandboxRepository business){
		business_ = business;
	}

	/**
	 * Called when an associated client is released. After this method returns, subsequent operations on
	 * this binding object must fail. This method gives the binding object a chance to release any resources
	 * it is holding.
	 */
	@Override
	public void release() throws ServiceException {
		// Clearing the reference is what makes later operations fail, because invokeOperation
		// checks it before each remote call; nothing else is closed here.
		business_ = null;
	}
	
	@Override
	public InternalUpdateByRidResult updateByRid(InternalUpdateByRidRequest request, InternalSaveOptions options) 
		                                                     throws ServiceException, InvalidUsageException, DataAccessException {
		// The request and options are sent under named keys; invoke checks the result type and
		// returns null when the server returns null.
		HashMap<String, Object> parameters = new HashMap<String,Object>(3);
		parameters.put("updateByRidRequest", request);
		parameters.put("updateByRidOptions", options);
		
		InternalUpdateByRidResult internalUpdateByRidResult = invoke("updateByRid", parameters, InternalUpdateByRidResult.class);
		return internalUpdateByRidResult;
	}
	
	
	@Override
	public InternalSaveAndDeleteResult saveAndDelete(Collection<EObject> objectsToSave, InternalSaveOptions saveOptions, 
			Collection<EObject> objectsToDelete, InternalRemoveOptions removeOptions, InternalUpdateByRidRequest updateByRidRequest)
			throws ServiceException, DataAccessException, InvalidUsageException {
		// Objects to save and objects to delete are serialized separately, sent together in one
		// request, and the saved objects may then be updated from the server's reply.
		EObjectSerialization serializedToSave = null;
		EObjectSerialization serializedToDelete = null;
		OrderedObjectList objectsToSaveList = null;
	
		try {
			// A null or empty collection leaves its serialization null, so that side of the
			// request carries nothing; for example, a delete-only call sends serializedToSave as
			// null.
			if (objectsToSave != null && objectsToSave.size() > 0) {
				// The ordered list is kept, not just its serialization, because returned system
				// attributes are later paired with the caller's objects by their position in this
				// same list.
				objectsToSaveList = SerializationUtils.getOrderedObjectList(objectsToSave, SerializationUtils.
						getRootOnlyWithProxiesReferenceTraversal());
				
				serializedToSave = EObjectSerializer.convert(objectsToSaveList, null);
			}
			if (objectsToDelete != null && objectsToDelete.size() > 0) {
				// Deletes are serialized straight from a copied list with the traversal strategy,
				// without an ordered list, since nothing from the reply is merged back into them.
				List<EObject> objectsToDeleteList = new ArrayList<EObject>(objectsToDelete);
				serializedToDelete = EObjectSerializer.convert(objectsToDeleteList, SerializationUtils.
						getRootOnlyWithProxiesReferenceTraversal());
			}
		} catch (SerializationException exc) {
			// Serialization failures surface as ServiceException before any remote call is made.
			throw new ServiceException(
					"Error converting the given collection of EObjects to serialized form.",
					exc);
		}
		
		//prepare the request
		InternalSaveAndDeleteRequest request = new InternalSaveAndDeleteRequest(serializedToSave, serializedToDelete, 
				updateByRidRequest, saveOptions, removeOptions);
		
		//now invoke the operation
		try{
			Map<String, Object> parameters = new HashMap<String, Object>(2);
			parameters.put("saveAndDeleteRequest", request);
			// data error logging is suppressed unless verbose exception logging is requested
			parameters.put("suppressDataErrorLogging", !saveOptions.isVerboseExceptionLogging());
			InternalSaveAndDeleteResult saveAndDeleteResult = invoke("saveAndDelete_25", parameters, InternalSaveAndDeleteResult.class);
			// The merge runs only when system attributes are requested; otherwise the caller's
			// objects are left as they were and only the result is returned.
			if (saveOptions.isReturnSystemAttributes()) {
				// update the caller's objects with the returned system attributes
				EObjectSerialization returnedObjects = saveAndDeleteResult.getEObjectSerialization();
				
				if (returnedObjects != null) {
					// The lookup pairs returned objects with the caller's objects by their order
					// in objectsToSaveList, so the reply must list objects in the order they were
					// sent.
					IDeserializeEObjectLookup lookup = SerializationUtils.
							getLookupByOrderForEObjects(objectsToSaveList);
					IDeserializationEObjectHelper objInstantiator = SerializationUtils.
							getMergingEObjectInstantiator(lookup, false, true, null, false);
					EObjectDeserializer.convert(returnedObjects, ClientUtils.getPackageLookup(this), objInstantiator);
				}
			}
			return saveAndDeleteResult;
		}catch(SerializationException exc){
			throw new ServiceException("Error merging generated RIDs back into saved EObject graphs", exc);
		}
		
	}

	/**
	 * Loads the given proxy by its RID, using the proxy strategy stored on the proxy itself.
	 */
	@Override
	public List<EObject> resolveProxy(EObject eObject, IClientCache clientCache, IProxyResolver proxyResolver, XMetaChangeTracker changeTracker) throws ServiceException, DataAccessException {
		
		// An InvalidUsageException from getRid is swallowed and leaves rid null, so that case and
		// a proxy without a RID both end in the same ServiceException.
		String rid = null;
		try{
			rid = XMetaUtils.getRid(eObject);
		}catch(InvalidUsageException ex){}
		
		if(rid == null)
			throw new ServiceException("Null RID on " + eObject + " proxy");
		
		String nsUri = EObjectUtils.getPackageUri(eObject);
		
		// The strategy stored on the proxy is split by ProxyStrategyMap into the enum element and
		// its options that the load request needs.
		IProxyStrategy proxyStrategy = EObjectUtils.getProxyStrategy(eObject);
		ForUpdate inflateForUpdate = EObjectUtils.getForUpdate(eObject);
		ProxyStrategy proxyStrat = ProxyStrategyMap.getStrategyEnumElement(proxyStrategy);
		ProxyStrategyOptions proxyOptions = ProxyStrategyMap.getStrategyOptions(proxyStrategy);
		return resolveProxy_(rid,proxyStrat,proxyOptions,inflateForUpdate, nsUri, clientCache, proxyResolver);
	}
	
	@Override
	public List<EObject> resolveProxy(EObject eObject, ProxyStrategy strategy, ProxyStrategyOptions options, IClientCache clientCache, IProxyResolver proxyResolver, XMetaChangeTracker changeTracker) throws ServiceException, DataAccessException {
		// This overload takes the strategy from the caller but still reads the RID, package URI
		// and ForUpdate flag from the proxy itself.
		String rid = null;
		try{
			rid = XMetaUtils.getRid(eObject);
		}catch(InvalidUsageException ex){}
		
		if(rid == null)
			throw new ServiceException("Null RID on " + eObject + " proxy");
		
		String nsUri = EObjectUtils.getPackageUri(eObject);
		ForUpdate inflateForUpdate = EObjectUtils.getForUpdate(eObject);
		return resolveProxy_(rid,strategy,options,inflateForUpdate, nsUri, clientCache, proxyResolver);
	}
	
	private List<EObject> resolveProxy_(String rid, ProxyStrategy strategy, ProxyStrategyOptions options, ForUpdate inflateForUpdate, String nsUri, IClientCache clientCache, IProxyResolver proxyResolver) throws ServiceException, DataAccessException {
		// The same strategy and options are used for both inflation and retrieval, and the proxy's
		// ForUpdate flag is carried over.
		InternalLoadObjectsByRidOptions loadOptions = new InternalLoadObjectsByRidOptions();
		loadOptions.setProxyInflationStrategy(strategy);
		loadOptions.setProxyInflationOptions(options);
		loadOptions.setProxyRetrievalStrategy(strategy);
		loadOptions.setProxyRetrievalOptions(options);
		loadOptions.setForUpdate(inflateForUpdate);

		List<String> rids = Collections.singletonList(rid);
		EObjectSerialization returnedSerialization;
		// InvalidUsageException is not part of the resolveProxy contract, so it is logged as
		// SEVERE and rethrown as ServiceException.
		try {
			returnedSerialization = loadObjectsByRid(rids, nsUri, loadOptions);
		} catch (InvalidUsageException e) {
			String msg = "Unexpected error: " + e.getMessage();
			logger_.log(Level.SEVERE, msg, e);
			throw new ServiceException(msg, e);
		}
		// Returns only the EObjects created while merging the reply; a null serialization gives an
		// empty list.
		return convertProxySerialization(clientCache, proxyResolver, returnedSerialization);
	}
	
	/**
	 * Loads the objects with the given RIDs and merges them into the client cache.
	 */
	@Override
	public List<EObject> loadObjectsByRid(List<String> ridsToLoad, String nsUri, InternalLoadObjectsByRidOptions options, ClientCacheHelper cacheHelper, IProxyResolver proxyResolver) 
			                                                            throws ServiceException, InvalidUsageException, DataAccessException {
	
		//invokes logical server operation
		EObjectSerialization ser = loadObjectsByRid(ridsToLoad, nsUri, options);
		
		//convert the serialization into EObjects
		List<EObject> eobjects = convertSerializationToEObjects(ser, cacheHelper, proxyResolver);
		return eobjects;
	}
	
	/**
	 * Performs the raw remote load and returns the serialization without touching any cache; the
	 * public load and proxy resolution both go through it.
	 */
	private EObjectSerialization loadObjectsByRid(List<String> ridsToLoad, String nsUri, InternalLoadObjectsByRidOptions options) throws ServiceException, InvalidUsageException, DataAccessException{
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("loadRids", ridsToLoad);
		parameters.put("loadModelNsUri", nsUri);
		parameters.put("loadOptions", options);
		// invoke puts this key again with ISandboxBinding.CLIENT_VERSION, the same inherited
		// constant, so the entry ends up with the same value.
		parameters.put("CLIENT_VERSION", CLIENT_VERSION);
		EObjectSerialization ser = invoke("loadSerializedEObjectsByRid_251",parameters,EObjectSerialization.class);
		
		return ser;
	}
	
	
	@Override
	public Collection<EObject> getAllLockedObjects(String packageContextNsURI, ClientCacheHelper cacheHelper, final IProxyResolver proxyResolver) 
			                                                          throws ServiceException, DataAccessException, InvalidUsageException {
		
		Map<String, Object> parameters = new HashMap<String, Object>();
		// The package URI is sent as the only positional argument.
		Object[] arguments = new Object[]{
				packageContextNsURI, 
		};
	
	
		parameters.put("METHOD_ARGUMENTS", arguments);
		EObjectSerialization ser = invoke("getAllLockedObjects_25", parameters, EObjectSerialization.class);
		// The serialization is wrapped in a one-element list so the shared result conversion can
		// decide what to do with it; if the server returns null, the list holding that null is
		// returned unconverted.
		List list = Collections.singletonList(ser);
		return convertQueryResultSetToEObjectsIfNeeded(list, cacheHelper, proxyResolver);
	}

	@Override
	public ILockInfo getLockInfo(EObject eobject) throws ServiceException, DataAccessException, InvalidUsageException {
		EObjectSerialization serialization = null;
		try {
		    // The single object is serialized with containment-with-proxies traversal, so its
		    // contained objects are sent with it.
		    serialization = EObjectSerializer.
			convert(Collections.singletonList(eobject), SerializationUtils.
					getContainmentWithProxiesReferenceTraversal());
		}catch(SerializationException exc){
			throw new ServiceException(
					"Error converting the given EObject to serialized form.",
					exc);
		}
	    
	    	    
		Map<String, Object> parameters = new HashMap<String, Object>();
		Object[] arguments = new Object[]{
				serialization
		};  	
		parameters.put("METHOD_ARGUMENTS", arguments);
		ILockInfo lockInfo = invoke("getLockInfo_25", parameters, ILockInfo.class);
		
		return lockInfo;
	}
	
	@Override
	public void unlock(Collection<? extends EObject> eobjects) throws ServiceException, DataAccessException, InvalidUsageException {
		// Root-only traversal is the default and is kept only when every object is a root of
		// locking.
		IReferenceTraversalStrategy traversalStrategy = 
		    SerializationUtils.getRootOnlyReferenceTraversal();

		Iterator<? extends EObject> it = eobjects.iterator();
		while (it.hasNext()) {
			// One object that is not a root of locking switches the whole batch to containment
			// traversal; for example, with three objects where only the second is not a root, all
			// three are serialized with containment. An empty collection keeps root-only traversal
			// and sends an empty serialization.
			if(!AnnotationUtils.isRootOfLocking(it.next())) {
				traversalStrategy = 
					SerializationUtils.getContainmentWithProxiesReferenceTraversal();
				break;
			}
		}

		EObjectSerialization serialization;
		try {
			serialization = EObjectSerializer.convert(new ArrayList(eobjects), traversalStrategy);
		}catch(SerializationException exc){
			throw new ServiceException(
					"Error converting the given collection of EObjects to serialized form.",
					exc);
		}
		
	  	Map<String, Object> parameters = new HashMap<String, Object>();
	  	Object[] arguments = new Object[]{
  			serialization
	  	};

	  	parameters.put("METHOD_ARGUMENTS", arguments);
		// A null expected type makes invoke discard whatever the server returns.
		invoke("unlockObjects_4", parameters, null);
	}	
	
	@Override
	public ISynchronizeResult synchronizeCache(InternalSynchronizeRequest  request,
											   ClientCacheHelper cacheHelper, 
			                                   Collection<EObject> immutable, 
			                                   Collection<InternalSynchronizeResultEntry> presyncResults,
			                                   IProxyResolver proxyResolver) 
			                                      throws ServiceException, DataAccessException, InvalidUsageException {
  	
	  	Map<String, Object> parameters = new HashMap<String, Object>();
	  	Object[] arguments = new Object[]{
  			request
	  	};	  	  	
	  	
	  	parameters.put("METHOD_ARGUMENTS", arguments);
	  	
	  	// The server's list holds the changed objects' serialization at index 0 and the
	  	// InternalSynchronizeResult at index 1; any other shape fails on the casts below.
	  	List result = invoke("synchronizeCache_25", parameters, List.class);
		
		EObjectSerialization resultSet = (EObjectSerialization)result.get(0);
		// The result set is merged into the cache before the sync result is handed to
		// handleSyncResult together with presyncResults; the merge's returned list is not used
		// here.
		processSynchronizeCacheResultSet(resultSet, immutable, cacheHelper, proxyResolver);
		
		InternalSynchronizeResult syncResult = (InternalSynchronizeResult)result.get(1);
		return cacheHelper.handleSyncResult(syncResult, presyncResults);		
	  	
	}
	
	@Override
	public InternalRemoveResults removeByRid(Collection<String> rids, 
			           InternalRemoveOptions options) throws ServiceException, DataAccessException, InvalidUsageException {
		// The RIDs go over the wire, so a collection that is not a serializable List, such as a
		// HashSet, is copied into an ArrayList first.
		rids = ensureSerializable(rids);
		
		Map<String, Object> params = new HashMap<String, Object>();
		// Positional arguments: the RIDs first, then the options.
		params.put("METHOD_ARGUMENTS", new Object[] { rids, options });
	
		return invoke("removeByRid_3", params, InternalRemoveResults.class);
	}

	@Override
	public List executeQuery(String query,
			                 String packageContextURI,
			                 InternalQueryOptions options,
			                 InternalQueryCompileOptions compileOptions,
			                 Map<String, Object> parameters) throws ServiceException, DataAccessException, InvalidUsageException {
		
		Map<String, Object> params = new HashMap<String, Object>();
		// The query and its parameter map are sent under named keys; the returned List is passed
		// back as it is, without conversion to EObjects.
		params.put("xmql", query);
		params.put("nsUri", packageContextURI);
		params.put("options", options);		
		params.put("compileOptions", compileOptions);
		params.put("queryParameters", parameters);
		return invoke("executeQuery_3", params, List.class);
	}

	
	@Override
	public boolean isStale(InternalIsStaleRequest request) throws ServiceException, DataAccessException {
		Map<String, Object> params = new HashMap<String, Object>();
		Object[] arguments = new Object[]{
				request
		};
	  	
		params.put("METHOD_ARGUMENTS", arguments);		
		Boolean result;
		try {
			// InvalidUsageException is not declared by isStale, so it is wrapped in
			// ServiceException; the Boolean is unboxed on return.
			result = invoke("isStale_3", params, Boolean.class);
		} catch (InvalidUsageException e) {
			throw new ServiceException(e.getMessage(), e);
		}
		return result;
	}


	@Override
	public Collection<ILockInfo> getAllLockInfo(String packageContextNsURI) 
			                                             throws ServiceException, DataAccessException, InvalidUsageException {
		Map<String, Object> params = new HashMap<String, Object>();
		Object[] arguments = new Object[]{
				packageContextNsURI
		};
	  	
		params.put("METHOD_ARGUMENTS", arguments);
		// Only the outer type is checked, so the elements of the returned collection are not
		// verified to be ILockInfo.
		return invoke("getAllLockInfo_3", params, Collection.class);
	}


	@Override
	public void lockObjects(InternalLockRequest request)
			                 throws ServiceException, DataAccessException {
		Map<String, Object> params = new HashMap<String, Object>();
		Object[] arguments = new Object[]{
				request
		};
	  	
		params.put("METHOD_ARGUMENTS", arguments);
		try{
			// Locking returns no value to the client; any server result is discarded.
			invoke("lockObjects_30", params, null);
		}catch(InvalidUsageException exc){
			throw new ServiceException(exc.getMessage(), exc);
		}
	}

	@Override
	public void unlockObjectsByRid(Collection<String> rids) throws ServiceException, DataAccessException {
		//the RID collection is sent to the server, so it must be serializable
		rids = ensureSerializable(rids);
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("METHOD_ARGUMENTS", new Object[]{rids });
		
		try{
			invoke("unlockObjectsByRid_4", params, null);
		}catch(InvalidUsageException exc){
			throw new ServiceException(exc.getMessage(), exc);
		}
	}

	@Override
	public void unlockAllObjects(String sessionId) throws ServiceException, DataAccessException, InvalidUsageException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sessionId", sessionId);
		invoke("unlockAllObjects", params, null);
	}

	@Override
	public void cleanupAbandonedLocks(int gracePeriod) throws ServiceException, DataAccessException {
		Map<String, Object> params = new HashMap<String, Object>();
		// The int grace period is autoboxed to Integer for the parameter map.
		params.put("gracePeriod", gracePeriod);
		try{
			invoke("cleanupAbandonedLocks", params, null);
		}catch(InvalidUsageException exc){
			throw new ServiceException(exc.getMessage(), exc);
		}
	}
	
	@Override
	public EPackage getRegisteredEPackage(String nsUri) throws ServiceException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("nsUri", nsUri);
		
		// fetch the XMI form of the EPackage and its dependencies
		try {
			// The server returns the XMI bytes of the package and its dependencies, and
			// ClientUtils rebuilds them into the root EPackage for nsUri.
			List<byte[]> xmis = invoke("getRegisteredEPackageAsXmi_3", params, List.class);

			EPackage rootEPackage = ClientUtils.convertEPackageAndResolveDependencies(nsUri, xmis);
			return rootEPackage;
		} catch (InvalidUsageException e) {
			throw new ServiceException(e.getMessage(), e);
		} catch (DataAccessException e) {
			throw new ServiceException(e.getMessage(), e);
		}
		
	}
	
	@Override
	public Collection<String> getRegisteredEPackageNsURIs() throws ServiceException {
		try {
			// A null parameter map makes invoke create a fresh one that holds only the client
			// version.
			Collection<String> pkgs = invoke("getRegisteredEPackageNsURIs_3", null, Collection.class);
			return pkgs;
		} catch (InvalidUsageException e) {
			throw new ServiceException(e.getMessage(), e);
		} catch (DataAccessException e) {
			throw new ServiceException(e.getMessage(), e);
		}
	}
	
	@Override
		public Collection<String> getRegisteredModelNames() throws ServiceException {
			try {
				// Follows the same wrapping as getRegisteredEPackageNsURIs, with no arguments
				// beyond the client version.
				Collection<String> pkgs = invoke("getRegisteredEPackageNames_4", null, Collection.class);
				return pkgs;
			} catch (InvalidUsageException e) {
				throw new ServiceException(e.getMessage(), e);
			} catch (DataAccessException e) {
				throw new ServiceException(e.getMessage(), e);
			}
		}
	
	@Override
	public boolean isEPackageRegistered(String nsUri) throws ServiceException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("METHOD_ARGUMENTS", new Object[] { nsUri });
		
		try {
			Boolean registered = invoke("isEPackageRegistered_3", params, Boolean.class);
			return registered;
		} catch (InvalidUsageException e) {
			throw new ServiceException(e.getMessage(), e);
		} catch (DataAccessException e) {
			throw new ServiceException(e.getMessage(), e);
		}
	}
	
	@Override
	public String[] getModelNsUriByName(String modelName)
			throws ServiceException, InvalidUsageException,
			DataAccessException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("METHOD_ARGUMENTS", new Object[] { modelName });
		
		// The model name is the single positional argument; the result must be a String array or
		// invoke throws ServiceException.
		String[] nsUris = invoke("getModelNsUriByName_4", params, String[].class);
		return nsUris;
	}

	@Override
	public String getModelNameByNsUri(String nsUri) throws ServiceException,
			InvalidUsageException, DataAccessException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("nsUri", nsUri);
		String name = invoke("getModelNameByNsUri_4", params, String.class);
		return name;
	}
	
	@Override
	public Map<String,ClassInfo> getClassInfoByRid(Collection<String> rids) throws ServiceException, DataAccessException, InvalidUsageException {
		Map<String, Object> params = new HashMap<String, Object>();
		// The RIDs are made serializable inline; only the Map type of the result is checked.
		params.put("rids", ensureSerializable(rids));
		return invoke("getClassInfoByRid_3", params, Map.class);
	}
	
	@Override
	public ModelArtifact getModelArtifact(String nsUri, String artifactName) throws ServiceException, DataAccessException, InvalidUsageException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("nsUri", nsUri);
		params.put("artifact", artifactName);
		ModelArtifact ma = invoke("getModelArtifact_3", params, ModelArtifact.class);
		
		return ma;
	}
	
	@Override
	public Map<String, ModelArtifact> getModelArtifacts(String nsURI, String artifactName) throws ServiceException, InvalidUsageException, DataAccessException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("nsUri", nsURI);
		params.put("artifact", artifactName);
		return invoke("getModelArtifacts_4", params, Map.class);
	}
	
	@Override
	public Collection<String> getModelArtifactNames(String nsURI) throws ServiceException, InvalidUsageException, DataAccessException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("nsUri", nsURI);
		Collection<String> artifactNames = invoke("getModelArtifactNames_3", params, Collection.class);
		return artifactNames;
	}
	
	@Override
	public void setRuntimeModelArtifact(String nsUri, String name, ModelArtifact artifact) throws ServiceException, DataAccessException, InvalidUsageException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("nsUri", nsUri);
		params.put("artifact", name);
		// The artifact object travels under the "options" key, while its name goes under
		// "artifact".
		params.put("options", artifact);
		invoke("setRuntimeModelArtifact_3", params, null);
	}

	@Override
	public QueryMetadata getValueQueryMetadata(String query, String packageContextURI, QueryMetadataOptions options)  throws ServiceException, DataAccessException, InvalidUsageException             
	{
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("xmql", query);
		params.put("nsUri", packageContextURI);
		params.put("options", options);
		
		QueryMetadata md = invoke("getValueQueryMetadata_3", params, QueryMetadata.class);
		
		return md;	
	}
	
	@Override
	public String[] getRepositoryMetadata() throws ServiceException {
		try {
			String[] info = invoke("getServerInfo_3", null, String[].class);
			// At least two entries are required; a null result reports -1 in the message and a
			// one-element array reports 1.
			if (info == null || info.length < 2) {
				throw new ServiceException("Unexpected return value " + (info == null? -1 : info.length) + " length");
			}

			return info;
			
		} catch (DataAccessException e) {
			throw new ServiceException(e.getMessage(), e);
		} catch (InvalidUsageException e) {
			throw new ServiceException(e.getMessage(), e);
		}
	}

	
	private List<EObject> convertProxySerialization(
			IClientCache clientCache, IProxyResolver proxyResolver, EObjectSerialization returnedSerialization)
			throws ServiceException {
		// A null serialization means the server found nothing to load.
		if (returnedSerialization == null) {
			//no object was fetched
			return Collections.emptyList();
		}
		
		// The lookup is backed by the given IClientCache, so the deserializer can find objects
		// already held there.
		IEObjectLookup eObjectLookup = new RepositoryClientEObjectLookup(clientCache);	
		IDeserializationEObjectHelper objInstantiator = SerializationUtils.getMergingEObjectInstantiator(eObjectLookup, false, false, proxyResolver);

		try {
			EObjectDeserializer.convert(returnedSerialization, ClientUtils.getPackageLookup(this), objInstantiator);
		}catch(SerializationException exc){
			throw new ServiceException(
					"Error applying the EObject inflation to the existing proxy EObject",
					exc);
		}	

		// Only newly created objects are returned, copied into a new ArrayList; the list from
		// convert is not used.
		Collection<EObject> createdEObjs = objInstantiator.getCreatedEObjects();
		objInstantiator = null;

		if (createdEObjs == null) { 
			return Collections.emptyList();
		} else { 
			return new ArrayList<EObject>(createdEObjs);
		}
		
		
	}
	
	/**
	 * Merges the synchronize result set into the client cache.
	 * @return List of EObjects
	 */
	private List processSynchronizeCacheResultSet(
			EObjectSerialization resultSet, 
			Collection<EObject> immutable,
			ClientCacheHelper cacheHelper, IProxyResolver proxyResolver) throws ServiceException, InvalidUsageException, DataAccessException {

		// The merging instantiator works against cacheHelper, so server changes land on the cached
		// objects.
		IEPackageFetcher modelLookup = ClientUtils.getPackageLookup(this);
		IDeserializationEObjectHelper objInstantiator = SerializationUtils
				.getMergingEObjectInstantiator(cacheHelper, true, true, proxyResolver);

		//server side modifications are merged with the change tracker disabled, so client side listeners are not called
		boolean prevEnabled = cacheHelper.getChangeTracker().isEnabled();
		List<EObject> eobjects = null;
		try {
			// The immutable set is handed to the tracker; when the merge tries to change one of
			// those objects, the ObjectIsImmutableException is logged and rethrown as
			// InvalidParameterException.
			cacheHelper.disableChangeTracker(immutable);
			eobjects = EObjectDeserializer.convert(resultSet, modelLookup, objInstantiator);
		} catch(ObjectIsImmutableException e){
			String msg = "Disallowed modification to immutable " + e.getObject() + " in sychronize";
	    	logger_.log(Level.SEVERE, msg, e);
	    	throw new InvalidParameterException(msg, e);
		} catch (SerializationException exc) {
			throw new ServiceException(
					"Error converting the result set from serialized form to a set of EObjects.",
					exc);
		} finally {
			// If the tracker was enabled it is enabled again with true; otherwise it stays
			// disabled and only its immutable set is cleared, so the set does not outlast this
			// call.
			if(prevEnabled){
				cacheHelper.enableChangeTracker(true);
			}else{
				//reset immutable set
				cacheHelper.getChangeTracker().clearImmutableSet();
			}
		}
			
		// Every deserialized object is cached, not only new ones, unlike
		// convertSerializationToEObjects.
		cacheHelper.cacheEObjects(eobjects, false, null);

		return eobjects;
	}
	
	private List convertQueryResultSetToEObjectsIfNeeded(
			List<? extends Object> resultSet, ClientCacheHelper cacheHelper, IProxyResolver proxyResolver) throws ServiceException, InvalidUsageException, DataAccessException {
		boolean conversionNeeded = false;
		EObjectSerialization eobjectSerialization = null;
		
		// The scan skips null and Exception entries, converts at the first EObjectSerialization,
		// and stops at any other type; for example, [null, ser] is converted, while [null, "x",
		// ser] is returned unchanged.
		for (int i = 0; i < resultSet.size(); i++) {
			Object o = resultSet.get(i);
			if (o instanceof EObjectSerialization) {
				conversionNeeded = true;
				eobjectSerialization = (EObjectSerialization)o;
				break;
			}
			else if (o == null || o instanceof Exception) {
				continue;
			} 
			else {
				break;
			}   		
		}
		
		// When converting, only the EObjects from that single serialization are returned, and the
		// other entries of resultSet are dropped.
		if (conversionNeeded) {
		    List eobjects = 
		    	convertSerializationToEObjects(eobjectSerialization, cacheHelper, proxyResolver);
			return eobjects;
		} else {
			return resultSet;
		}
		
	}
	
	private List<EObject> convertSerializationToEObjects(
			EObjectSerialization eobjectSerialization,
			ClientCacheHelper cacheHelper, IProxyResolver proxyResolver) throws ServiceException, InvalidUsageException, DataAccessException {
		if (eobjectSerialization == null) {
			//no object was fetched
			return Collections.emptyList();
		}
		IEPackageFetcher modelLookup = ClientUtils.getPackageLookup(this);
		IDeserializationEObjectHelper objInstantiator = 
			   SerializationUtils.getMergingEObjectInstantiator(cacheHelper, false, false, proxyResolver);

		//deserialization is enclosed with the disabling/enabling of the change tracker
		boolean prevEnabled = cacheHelper.getChangeTracker().isEnabled();
		List<EObject> eobjects = null;
		try {
			// No immutable set is given here, and the tracker is re-enabled with false rather than
			// true; if it was disabled before, it is simply left disabled.
			cacheHelper.disableChangeTracker(null);
			eobjects = EObjectDeserializer.convert(eobjectSerialization, modelLookup, objInstantiator);
		} catch (SerializationException exc) {
			throw new ServiceException(
					"Error converting the result set from serialized form to a set of EObjects.",
					exc);
		} finally {
			if(prevEnabled) {
				cacheHelper.enableChangeTracker(false);
			}
		}
	
		
		// Only objects the instantiator created are added to the cache, with NONE traversal; the
		// returned list still holds every deserialized object.
		Collection<EObject> newEObjects = objInstantiator.getCreatedEObjects();
		objInstantiator = null;
		
		if (newEObjects != null)
			cacheHelper.cacheEObjects(newEObjects, ReferenceTraversalStrategies.NONE, null);
		return eobjects;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static List ensureSerializable(Collection c) {
		// A value that is both Serializable and a List is sent as it is; anything else, such as a
		// HashSet or an unmodifiable view, is copied into an ArrayList, which is serializable.
		if (c instanceof Serializable && c instanceof List)
			return (List) c;

		return new ArrayList(c);
	}
	
	
	@Override
	public void setSettings(Settings properties) throws ServiceException {
		// The whole Settings object is sent under "value"; as in the other settings calls, both
		// checked exceptions become ServiceException.
		HashMap<String, Object> params = new HashMap<String,Object>(1);
		params.put("value", properties);
		try {
			invoke("setSettings_4", params, null);
		} catch (InvalidUsageException e) {
			throw new ServiceException(e.getMessage(), e);
		} catch (DataAccessException e) {
			throw new ServiceException(e.getMessage(), e);
		}		
	}
	
	@Override
	public void setSetting(String key, String value) throws ServiceException {
		HashMap<String, Object> params = new HashMap<String,Object>(1);
		params.put("key", key);
		params.put("value", value);
		try {
			invoke("setSetting_4", params, null);
		} catch (InvalidUsageException e) {
			throw new ServiceException(e.getMessage(), e);
		} catch (DataAccessException e) {
			throw new ServiceException(e.getMessage(), e);
		}
		
	}
	
	@Override
	public String getSetting(String key) throws ServiceException {
		HashMap<String, Object> params = new HashMap<String,Object>(1);
		params.put("key", key);
		try {
			return invoke("getSetting_4", params, String.class);
		} catch (InvalidUsageException e) {
			throw new ServiceException(e.getMessage(), e);
		} catch (DataAccessException e) {
			throw new ServiceException(e.getMessage(), e);
		}
	}
	
	@Override
	public Settings getSettings(String groupKey) throws ServiceException {
		HashMap<String, Object> params = new HashMap<String,Object>(1);
		// The group key is sent under the same "key" name that getSetting uses.
		params.put("key", groupKey);
		try {
			return invoke("getSettings_4",params, Settings.class);
		} catch (InvalidUsageException e) {
			throw new ServiceException(e.getMessage(), e);
		} catch (DataAccessException e) {
			throw new ServiceException(e.getMessage(), e);
		}
	}
	

	
	private <T> T invoke(String operation, Map<String, Object> parameters, Class<T> expectedResultType) throws ServiceException, InvalidUsageException, DataAccessException{
		
		// Operations without arguments pass null, so a map is created here to carry the client
		// version.
		if(parameters == null){
			parameters = new HashMap<String,Object>(1);
		}
		// The version is stamped on every call and overwrites any entry that a caller put under
		// this key.
		parameters.put("CLIENT_VERSION", ISandboxBinding.CLIENT_VERSION);
		Object opResult = invokeOperation(operation,parameters);
	
		// A null expected type means the caller ignores the result; a null result is returned as
		// null for any expected type.
		if(expectedResultType == null || opResult == null) return null;
		
		// Only the outer class is checked; for example, List.class accepts a list whatever its
		// elements are.
		if(!expectedResultType.isInstance(opResult) ){
			String msg = "Unexpected result '" + opResult + "' from '" + operation + "' operation";
			logger_.warning(msg + "; expected type '" + expectedResultType + "'");
			throw new ServiceException(msg);
		}
		
		return expectedResultType.cast(opResult);
	}
	
	private Object invokeOperation(String operation, Map<String,Object> params)throws ServiceException, InvalidUsageException, DataAccessException{
		// The field is read once into a local, so the null check and the remote call use the same
		// reference even if release clears the field in between.
		SandboxRepository business = business_;
		if (business == null)
			throw new ClientNotInitializedException(); //binding was released

		try{
			Object opResult = business.executeOperation(operation, params);
			return opResult;
		}
		catch (RemoteException e) { 
		 	String msg= "Caught RemoteException: " + e.getMessage();
		  	logger_.log(Level.SEVERE, msg, e);
		   	throw new ServiceException(msg, e);
		}
	}
}
