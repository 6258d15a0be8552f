/*
 * Declares the repository operations a sandbox binding offers: removal, querying, staleness
 * checks, locking, proxy resolution, and lookups of registered packages, model names and
 * artifacts. It also covers saving, loading and updating by RID, cache synchronization, settings
 * and release. Objects are addressed either by RID strings or as EObjects, and several load paths
 * also receive the caller's ClientCacheHelper and IProxyResolver. Every method declares
 * ServiceException, and most also declare DataAccessException, InvalidUsageException or both.
 */
package com.ibm.xmeta.binding;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.option.QueryMetadataOptions;
import com.ibm.iis.xmeta.client.result.ILockInfo;
import com.ibm.iis.xmeta.client.result.ISynchronizeResult;
import com.ibm.iis.xmeta.client.result.QueryMetadata;
import com.ibm.iis.xmeta.client.util.Settings;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.xmeta.client.impl.ClientCacheHelper;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.crud.InternalIsStaleRequest;
import com.ibm.xmeta.crud.InternalLoadObjectsByRidOptions;
import com.ibm.xmeta.crud.InternalLockRequest;
import com.ibm.xmeta.crud.InternalQueryCompileOptions;
import com.ibm.xmeta.crud.InternalQueryOptions;
import com.ibm.xmeta.crud.InternalRemoveOptions;
import com.ibm.xmeta.crud.InternalRemoveResults;
import com.ibm.xmeta.crud.InternalSaveAndDeleteResult;
import com.ibm.xmeta.crud.InternalSaveOptions;
import com.ibm.xmeta.crud.InternalSynchronizeRequest;
import com.ibm.xmeta.crud.InternalSynchronizeResultEntry;
import com.ibm.xmeta.crud.InternalUpdateByRidRequest;
import com.ibm.xmeta.crud.InternalUpdateByRidResult;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.util.ClassInfo;
import com.ibm.xmeta.util.IClientCache;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

/**
 * An interface for sandbox Repository services.
 * 
 */
public interface ISandboxBinding {
	
	/**
	 * This constant is implicitly public static final. It is a boxed Integer outside the cached
	 * range -128 to 127, so two separately boxed 4000 values need not be ==; compare with equals
	 * or after unboxing.
	 */
	public static final Integer CLIENT_VERSION = 4000;

	public InternalRemoveResults removeByRid(Collection<String> rids, InternalRemoveOptions options) throws ServiceException,DataAccessException, InvalidUsageException;

	/**
	 * Query text comes with a query language string and named parameters keyed by String; the
	 * result is a raw List whose element type the signature leaves open.
	 */
	public List executeQuery(String query, String queryLanguage, InternalQueryOptions queryOptions, InternalQueryCompileOptions compileOptions, Map<String,Object> parameters) throws ServiceException, DataAccessException, InvalidUsageException;

	/**
	 * Unlike most methods here, this one declares no InvalidUsageException, so callers handle only
	 * service and data access failures.
	 */
	public boolean isStale(InternalIsStaleRequest internalIsStaleRequest)	throws ServiceException, DataAccessException;


	/**
	 * Lock information is requested for a whole model by name here, while getLockInfo asks about a
	 * single EObject.
	 */
	public Collection<ILockInfo> getAllLockInfo(String modelName) throws ServiceException, DataAccessException, InvalidUsageException;
	
	public void lockObjects(InternalLockRequest internalLockRequest) throws ServiceException, DataAccessException;

	/**
	 * Takes RIDs, where unlock takes EObjects; only unlock also declares InvalidUsageException.
	 */
	public void unlockObjectsByRid(Collection<String> rids)	throws ServiceException, DataAccessException;

	/**
	 * Releases every lock held by the given session.
	 */
	public void unlockAllObjects(String sessionId) throws ServiceException, DataAccessException, InvalidUsageException;

	/**
	 * Releases the locks of sessions idle for longer than gracePeriod minutes.
	 */
	public void cleanupAbandonedLocks(int gracePeriod) throws ServiceException, DataAccessException;

	/**
	 * Both resolveProxy overloads take the proxy, the client cache, a proxy loader and a change
	 * tracker, and return a list of EObjects; the second overload adds a ProxyStrategy and its
	 * options.
	 */
	public List<EObject> resolveProxy(EObject eObject, IClientCache clientCache, IProxyResolver proxyLoader, XMetaChangeTracker changeTracker)	throws ServiceException, DataAccessException;

	public List<EObject> resolveProxy(EObject eObject, ProxyStrategy strategy, ProxyStrategyOptions options, IClientCache clientCache, IProxyResolver proxyLoader, XMetaChangeTracker changeTracker) throws ServiceException, DataAccessException;

	/**
	 * Four registry queries: one package by namespace URI, all registered namespace URIs, all
	 * registered model names, and a membership test by URI. Each declares only ServiceException.
	 */
	public EPackage getRegisteredEPackage(String nsURI)	throws ServiceException;
	public Collection<String> getRegisteredEPackageNsURIs() throws ServiceException;
	public Collection<String> getRegisteredModelNames() throws ServiceException;
	public boolean isEPackageRegistered(String nsURI) throws ServiceException;

	/**
	 * Converts between model names and namespace URIs; a name yields an array of URIs, while a URI
	 * yields a single name.
	 */
	public String[] getModelNsUriByName(String modelName) throws ServiceException, InvalidUsageException, DataAccessException;
	public String getModelNameByNsUri(String nsUri) throws ServiceException, InvalidUsageException, DataAccessException;

	public Map<String, ClassInfo> getClassInfoByRid(Collection<String> rids) throws ServiceException, DataAccessException, InvalidUsageException;
	public ModelArtifact getModelArtifact(String modelName, String artifactName) throws ServiceException, DataAccessException, InvalidUsageException;

	public void setRuntimeModelArtifact(String type, String id, ModelArtifact artifact) throws ServiceException, DataAccessException, InvalidUsageException;

	/**
	 * Takes objects to save and objects to delete, each with its own options, plus a by-RID update
	 * request, and returns one combined InternalSaveAndDeleteResult.
	 */
	public InternalSaveAndDeleteResult saveAndDelete(Collection<EObject> objectsToSave, InternalSaveOptions saveOptions, Collection<EObject> objectsToDelete,	InternalRemoveOptions removeOptions, InternalUpdateByRidRequest updateRequest) throws ServiceException, InvalidUsageException,	DataAccessException;

	public List<EObject> loadObjectsByRid(List<String> rids, String stale, InternalLoadObjectsByRidOptions loadOptions, ClientCacheHelper cacheHelper, IProxyResolver proxyResolver) throws ServiceException, InvalidUsageException, DataAccessException;

	public InternalUpdateByRidResult updateByRid(InternalUpdateByRidRequest request, InternalSaveOptions saveOptions) throws ServiceException, InvalidUsageException, DataAccessException;

	public Collection<EObject> getAllLockedObjects(String modelName, ClientCacheHelper cacheHelper, IProxyResolver proxyResolver) throws ServiceException, DataAccessException, InvalidUsageException;
	public ILockInfo getLockInfo(EObject eObject) throws ServiceException, DataAccessException, InvalidUsageException;;

	public void unlock(Collection<? extends EObject> eObjects) throws ServiceException, DataAccessException, InvalidUsageException;

	/**
	 * Besides the request, it receives the client's objects, a collection of
	 * InternalSynchronizeResultEntry for deleted results, the cache helper and the proxy resolver.
	 */
	public ISynchronizeResult synchronizeCache(InternalSynchronizeRequest synchronizeRequest, ClientCacheHelper cacheHelper, Collection<EObject> clientObjects, Collection<InternalSynchronizeResultEntry> deletedResultEntries, IProxyResolver proxyResolver) throws ServiceException, DataAccessException, InvalidUsageException;

	public QueryMetadata getValueQueryMetadata(String query, String valueName, QueryMetadataOptions queryOptions) throws ServiceException, DataAccessException, InvalidUsageException;
	public Collection<String> getModelArtifactNames(String type) throws ServiceException, InvalidUsageException, DataAccessException;
	public Map<String, ModelArtifact> getModelArtifacts(String type, String filter) throws ServiceException, InvalidUsageException, DataAccessException;
	
    public String[] getRepositoryMetadata() throws ServiceException;
    /**
     * Settings can be replaced as a whole, set or read one key at a time, or fetched as a Settings
     * object for a key; these four methods declare only ServiceException.
     */
    public void setSettings(Settings settings) throws ServiceException;
    public void setSetting(String key, String value) throws ServiceException;
    public String getSetting(String key) throws ServiceException;
    public Settings getSettings(String key) throws ServiceException;

	/**
	 * This is the same public no-argument release signature that BusinessReleaser looks up
	 * reflectively.
	 */
	public void release() throws ServiceException;

}
