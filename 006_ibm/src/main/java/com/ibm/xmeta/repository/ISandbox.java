/*
 * Declares the operations of a repository connection on top of the transaction control it
 * inherits: queries, loading objects by rid, saving, updating and removing, locking and lock
 * inspection, cache synchronization, model package lookups and settings. Many methods carry a
 * RepositoryDispatchMethod annotation with an invoke name and a versionSince number. Three of them
 * also set a flag: unlockObjects and getLockInfo ask for their EObject parameters to be
 * deserialized, and getAllLockedObjects asks for its results to be serialized. Methods without the
 * annotation carry no such data.
 */
package com.ibm.xmeta.repository;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.LockException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProvider;
import com.ibm.iis.xmeta.client.option.QueryMetadataOptions;
import com.ibm.iis.xmeta.client.result.QueryMetadata;
import com.ibm.iis.xmeta.client.util.Settings;
import com.ibm.iis.xmeta.util.IEPackageFetcher;
import com.ibm.xmeta.crud.InternalIsStaleRequest;
import com.ibm.xmeta.crud.InternalLoadObjectsByRidOptions;
import com.ibm.xmeta.crud.InternalLockRequest;
import com.ibm.xmeta.crud.InternalQueryCompileOptions;
import com.ibm.xmeta.crud.InternalQueryOptions;
import com.ibm.xmeta.crud.InternalRemoveOptions;
import com.ibm.xmeta.crud.InternalRemoveResults;
import com.ibm.xmeta.crud.InternalSaveOptions;
import com.ibm.xmeta.crud.InternalSynchronizeRequest;
import com.ibm.xmeta.crud.InternalSynchronizeResult;
import com.ibm.xmeta.crud.InternalUpdateAndRemoveResult;
import com.ibm.xmeta.crud.InternalUpdateByRidRequest;
import com.ibm.xmeta.crud.InternalUpdateByRidResult;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.locking.LockInfo;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.sdk.common.DatabaseType;
import com.ibm.xmeta.util.RepositoryDispatchMethod;
import com.ibm.xmeta.util.id.IRIDResolver;
import com.ibm.xmeta.util.serialization.EObjectSerialization;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

/**
 * Represents a connection to the repository
 */
public interface ISandbox extends ITransactionControl
{
	/**
	 * Returns metadata for a named query in the model given by nsuri; it can fail with query,
	 * usage, data or repository errors.
	 */
	public QueryMetadata getValueQueryMetadata(String nsuri, String queryName, QueryMetadataOptions options)
	  throws ServiceException, InvalidUsageException, DataAccessException, QueryException, RepositoryException;
	
	/**
	 * Runs a query over the named EClass of a model, with both run-time and compile options and a
	 * map of named parameter values; the result is a raw List.
	 */
	public List executeQuery(String nsUri, String eClassName, InternalQueryOptions options, InternalQueryCompileOptions compileOptions, Map<String, Object> parameters)
		throws RepositoryException, InvalidUsageException, DataAccessException, ServiceException;

	/**
	 * Takes the same rid list and options as loadEObjectsByRid but returns the objects in
	 * serialized form instead of as live EObjects.
	 */
	public EObjectSerialization loadSerializedEObjectsByRid(List<String> ridList, InternalLoadObjectsByRidOptions loadOptions) 
		throws RepositoryException, DataAccessException, InvalidUsageException;
	
	public List<EObject> loadEObjectsByRid(List<String> ridList, InternalLoadObjectsByRidOptions loadOptions) 
		throws RepositoryException, DataAccessException, InvalidUsageException;

	/**
	 * Combines saving the given objects with an update by rid and a removal in one call, so it
	 * takes both save and remove options and returns a combined update-and-remove result.
	 */
	public InternalUpdateAndRemoveResult save(Collection<EObject> eObjects, InternalUpdateByRidRequest rawCriteria, InternalSaveOptions saveOptions, InternalRemoveOptions removeOptions, List rawValues) 
		throws RepositoryException, DataAccessException, InvalidUsageException;

	/**
	 * Update by rid alone, using the same request and save options types as save.
	 */
	public InternalUpdateByRidResult updateByRid(InternalUpdateByRidRequest rawCriteria, InternalSaveOptions saveOptions) 
		throws RepositoryException, InvalidUsageException, DataAccessException;

	@RepositoryDispatchMethod(invokeName = "removeByRid_3", versionSince = 3000)
	public InternalRemoveResults removeByRid(Collection<String> ridList, InternalRemoveOptions options)
		throws RepositoryException, DataAccessException, InvalidUsageException;
	
	@RepositoryDispatchMethod(invokeName = "lockObjects_30", versionSince = 3000)
	public void lockObjects(InternalLockRequest internalLockRequest) 
		throws RepositoryException, LockException, DataAccessException;

	/**
	 * Unlocking comes in two forms, by objects and by rid, both with versionSince 4000, above the
	 * 3000 on lockObjects; only the object form flags its parameters for deserialization.
	 */
	@RepositoryDispatchMethod(invokeName = "unlockObjects_4", deserializeParameters = true, versionSince = 4000)
	public void unlockObjects(Collection<? extends EObject> eObjects)
		throws RepositoryException, LockException, DataAccessException;

	@RepositoryDispatchMethod(invokeName = "unlockObjectsByRid_4", versionSince = 4000)
	public void unlockObjectsByRid(Collection<String> ridList)
		throws RepositoryException, LockException, DataAccessException;

	/**
	 * Returns an untyped Collection for one model and is the only method here flagged to serialize
	 * its results.
	 */
	@RepositoryDispatchMethod(invokeName = "getAllLockedObjects_25", serializeResults = true, versionSince = 2500)
	public Collection getAllLockedObjects(String nsUri)
		throws RepositoryException, DataAccessException, InvalidUsageException;

	/**
	 * Lock records are looked up by owner string here, and for a single object in getLockInfo.
	 */
	@RepositoryDispatchMethod(invokeName = "getAllLockInfo_3", versionSince = 3000)
	public Collection<LockInfo> getAllLockInfo(String lockOwner)
		throws RepositoryException, DataAccessException, InvalidUsageException;

	@RepositoryDispatchMethod(invokeName = "getLockInfo_25", deserializeParameters = true, versionSince = 2500)
	public LockInfo getLockInfo(EObject eObject)
		throws RepositoryException, DataAccessException;

	@RepositoryDispatchMethod(invokeName = "isStale_3", versionSince = 3000)
	public boolean isStale(InternalIsStaleRequest isStaleRequest)
		throws RepositoryException, DataAccessException;

	/**
	 * Takes a request and returns a result, unlike the argument-less synchronize and flushCache
	 * below.
	 */
	@RepositoryDispatchMethod(invokeName = "synchronizeCache_25", versionSince = 2500)
	public InternalSynchronizeResult synchronizeCache(InternalSynchronizeRequest request)
		throws RepositoryException, DataAccessException, InvalidUsageException;

	public void synchronize()
        throws RepositoryException;
    
    public void flushCache()
        throws RepositoryException;
    
    public IProxyResolver getProxyResolver();

    /**
	 * Gets an EObject from the sandbox cache if it is there. The method can be
	 * used to check if a specific object is contained in the cache.
	 * 
	 * @param rid
	 *            the rid of the sandbox cache object to return
	 * @return the sandbox cache object or null if it is not found
	 * @throws RepositoryException 
	 */
	public EObject getEObjectFromCache(String nsUri, String rid) throws RepositoryException;

	public void setSessionInfoProvider(ISessionInfoProvider sessionInfoProvider);
	
	public IRIDResolver getRIDResolver() throws RepositoryException;
	
	/**
	 * Bulk lock cleanup: unlockAllObjects takes a props string, cleanupAbandonedLocks an idle time
	 * in minutes, and cleanupAllLocks no argument.
	 */
	public void unlockAllObjects(String props)
    	throws RepositoryException, DataAccessException;
    
    public void cleanupAbandonedLocks(int idleMins)
    	throws RepositoryException, DataAccessException;
	
	public void cleanupAllLocks()
    	throws RepositoryException, DataAccessException;
	
	/**
	 * Looks up one registered package by ns URI; unlike the two collection lookups that follow, it
	 * declares no checked exception.
	 */
	public EPackage getRegisteredEPackage(String nsUri);
	public Collection<EPackage> getEPackagesDependedOnByRegisteredEPackage(String nsUri) throws RepositoryException;
	public Collection<EPackage> getRegisteredEPackages() throws RepositoryException;
	@RepositoryDispatchMethod(invokeName = "isEPackageRegistered_3", versionSince = 3000)
	public boolean isEPackageRegistered(String pkgNsUri);

	
	/**
	 * Returns an array of ns URIs for the model name rather than a single one.
	 */
	@RepositoryDispatchMethod(invokeName = "getModelNsUriByName_4", versionSince = 4000)
	public String[] getModelNsUriByName(String modelName) throws InvalidUsageException;
	
	public IEPackageFetcher getEPackageLookup();
	
	public DatabaseType getDatabaseType();
	
	public String getDatabaseDefaultSchema();
	
	/**
	 * Settings can be replaced as a whole, set or read one name at a time, or read as a group for
	 * a module.
	 */
	public void setSettings(Settings newSettings) throws RepositoryException;
	
	public void setSetting(String name, String value) throws RepositoryException;
	
	public String getSetting(String name) throws RepositoryException;
	
	public Settings getSettings(String module) throws RepositoryException;
}
