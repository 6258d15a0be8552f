package com.ibm.xmeta.persistence;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidStateException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProvider;
import com.ibm.iis.xmeta.client.util.Settings;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.xmeta.crud.InternalIsStaleRequest;
import com.ibm.xmeta.crud.InternalLoadObjectsByRidOptions;
import com.ibm.xmeta.crud.InternalLockRequest;
import com.ibm.xmeta.crud.InternalQueryByRidOptions;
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
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.locking.LockInfo;
import com.ibm.xmeta.pm.delete.PersistenceWrapper;
import com.ibm.xmeta.pm.orm.impl.LockManager;
import com.ibm.xmeta.pm.query.sql.SqlQuery;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.QueryResult;
import com.ibm.xmeta.util.serialization.EObjectSerialization;

import java.sql.Connection;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

/**
 * Low level persistence interface.
 */
public interface IPersistence extends IQueryFactory {
	/**
     * Lifecycle method
     * @throws PersistenceException 
     */
    public void initialize() throws PersistenceException;

    /**
     * Lifecycle method releasing this persistence
     * @throws PersistenceException 
     */
    public void release() throws PersistenceException;

    /**
     * Inject session info provider - to be called immediately after ctor
     * @param provider
     */
    public void setSessionInfoProvider(ISessionInfoProvider provider);

    /**
     * Get session info provider
     * @return set previously
     */
    public ISessionInfoProvider getSessionInfoProvider();

    /**
     * Retrieves EObject form cache or null if not cached
     * @param rid
     * @return cached EObject or null
     * @throws PersistenceException 
     */
    public EObject getEObjectFromCache(String rid) throws PersistenceException;
    
    /**
     * Loads serialized objects from database. 
     * Differs from loadEObjectsByRid() in a way that EObject's are not resolved at serialization time
     * @param rids
     * @param loadOptions
     * @return serialized objects
     * @throws PersistenceException 
     * @throws DataAccessException
     * @throws InvalidUsageException 
     */
    public EObjectSerialization loadSerializedEObjectsByRid(List<String> rids, InternalLoadObjectsByRidOptions loadOptions) throws PersistenceException, DataAccessException, InvalidUsageException;
    
    /**
     * Loads EObjects from database
     * @param rids
     * @param loadOptions
     * @return EObject list
     * @throws PersistenceException
     * @throws DataAccessException
     * @throws InvalidUsageException 
     */
    public List<EObject> loadEObjectsByRid(List<String> rids, InternalLoadObjectsByRidOptions loadOptions) throws PersistenceException, DataAccessException, InvalidUsageException;    

    /**
     * @param rids
     * @param queryOptions
     * @param connection
     * @return list of EObjects
     * @throws PersistenceException
     * @throws DataAccessException
     * @throws InvalidUsageException 
     */
    public List<EObject> getByRid(List<String> rids, InternalQueryByRidOptions queryOptions, Connection connection) throws PersistenceException, DataAccessException, InvalidUsageException;
	
    /**
     * @param rids
     * @param proxyStrategy
     * @param connection 
     * @return list of EObjects
     * @throws InvalidUsageException 
     */
    public List<EObject> getByRid(List<String> rids, IProxyStrategy proxyStrategy, Connection connection) throws InvalidUsageException, DataAccessException, PersistenceException; 

    /**
     * Write EObjects back to database.
     * @param eObjects
     * @param updateRequest
     * @param saveOptions
     * @param removeOptions
     * @param subrelatedEObjects
     * @return response to write operation
     * @throws PersistenceException 
     * @throws DataAccessException
     * @throws InvalidUsageException 
     */
    public InternalUpdateAndRemoveResult store(Collection<? extends EObject> eObjects, InternalUpdateByRidRequest updateRequest, InternalSaveOptions saveOptions, InternalRemoveOptions removeOptions, List subrelatedEObjects) throws PersistenceException, DataAccessException, InvalidUsageException;
    
    /**
     * Removes EObjects by RID
     * @param rids
     * @param removeOptions
     * @return result details
     * @throws PersistenceException 
     * @throws DataAccessException
     * @throws InvalidUsageException 
     */
    public InternalRemoveResults removeByRid(Collection<String> rids, InternalRemoveOptions removeOptions) throws PersistenceException, DataAccessException, InvalidUsageException;    
    
    /**
     * Update EObjects based on RIDs
     * @param updateRequest
     * @param saveOptions
     * @return Result details
     * @throws PersistenceException 
     * @throws DataAccessException
     * @throws InvalidUsageException 
     */
    public InternalUpdateByRidResult updateByRid(InternalUpdateByRidRequest updateRequest, InternalSaveOptions saveOptions) throws PersistenceException, DataAccessException, InvalidUsageException;
    
    /**
     * Returns RID's not existing in repositories
     * @param rids RIDs to check
     * @param eclass Expected class
     * @param forUpdate Flag indicating whether rids are planned to be updated
     * @param dbConn Database connection to use
     * @return Collection of RIDs not existing in repository
     * @throws PersistenceException 
     * @throws DataAccessException
     */
	public Collection<String> existsInRepository(Collection<String> rids, EClass eclass, boolean forUpdate, Connection dbConn) throws PersistenceException, DataAccessException;
	
    /**
     * Map object RIDs to their container object RIDs.
     * @param rids
     * @param containerClass
     * @param forUpdate
     * @return RIDs to container RIDs mapping
     * @throws PersistenceException 
     */
    public Map<String, String> getContainerRidsFromRepository(List<String> rids, EClass containerClass, ForUpdate forUpdate) throws PersistenceException;

    /**
     * Execute query
     * @param sqlQuery
     * @param queryOptions
     * @return query result
     * @throws PersistenceException 
     * @throws DataAccessException 
     * @throws InvalidUsageException 
     * @throws QueryException 
     */
    public QueryResult executeQuery(SqlQuery sqlQuery, InternalQueryOptions queryOptions) throws PersistenceException, InvalidUsageException, DataAccessException, QueryException;

    /**
     * Flush caches
     */
    public void flushCache();

    /**
     * Retrieves proxy resolver object
     * @return proxy resolver
     */
    public IProxyResolver getProxyResolver();

    /**
     * Sets default proxy strategy to use in this persistence
     * @param proxyStrategy
     */
    public void setDefaultProxyStrategy(IProxyStrategy proxyStrategy);

	/**
	 * Lock objects in database
	 * @param request Lock request
     * @throws PersistenceException 
     * @throws DataAccessException 
	 */
	public void lockObjects(InternalLockRequest request) throws PersistenceException, DataAccessException;
	
	/**
	 * Lock objects in database by RIDs.
	 * @param conn 
	 * @param rids 
	 * @throws DataAccessException 
	 * @throws PersistenceException 
	 */
	public void lockObjectsByRid(Connection conn, Collection<String> rids) throws DataAccessException, PersistenceException;
	
	/**
	 * Unlock objects from database
	 * @param eObjectsToUnlock EObject instances to remove lock
     * @throws PersistenceException 
     * @throws DataAccessException 
	 */
	public void unlockObjects(Collection<? extends EObject> eObjectsToUnlock) throws PersistenceException, DataAccessException;
	
	/**
	 * Unlock objects from database
	 * @param rids RIDs to remove lock
     * @throws PersistenceException 
     * @throws DataAccessException 
	 */
	public void unlockObjectsByRid(Collection<String> rids) throws PersistenceException, DataAccessException;

	/**
	 * Unlock objects from database by session ID
	 * @param sessionId Session ID to release locks for
     * @throws PersistenceException 
     * @throws DataAccessException 
	 */
	public void unlockObjectsInSession(String sessionId) throws PersistenceException, DataAccessException;
	
	/**
	 * Get locking information for specified object
	 * @param object Object to retrieve locking information for
     * @throws PersistenceException 
     * @throws DataAccessException 
	 */
	public LockInfo getLockInfo(EObject object) throws PersistenceException, DataAccessException;
	
	/**
	 * Get all locking information
     * @throws PersistenceException 
     * @throws DataAccessException 
	 */
	public Collection<LockInfo> getAllLockInfo() throws PersistenceException, DataAccessException;

	/**
	 * Declares the same two checked exceptions as getAllLockInfo().
	 */
	public Collection<EObject> getAllLockObjects() throws PersistenceException, DataAccessException;
	
	/**
	 * Start a new transaction
	 * @exception PersistenceException
	 * @exception InvalidStateException If currently in a transaction
	 */
	public void beginTransaction() throws PersistenceException, InvalidStateException;
	
	/**
	 * Commit currently active transaction
	 * @exception PersistenceException
	 * @exception InvalidStateException if not in transaction
	 */
	public void commitTransaction() throws PersistenceException, InvalidStateException;
	
	/**
	 * Abort currently active transaction
	 * @exception PersistenceException 
	 * @exception InvalidStateException If not in transaction
	 */
	public void abortTransaction() throws PersistenceException, InvalidStateException;
	
	/**
	 * Returns current transaction state
	 * @exception PersistenceException
	 * @return true if currently in transaction; otherwise false 
	 */
	public boolean isInTransaction() throws PersistenceException;
	
	/**
	 * Synchronizes cache with the server
	 * @param request Impl-specific cache synchronization request
	 * @return Cache synchronization result
	 * @throws PersistenceException 
	 * @throws DataAccessException 
	 * @throws InvalidUsageException 
	 */
	public InternalSynchronizeResult synchronizeCache(InternalSynchronizeRequest request) throws PersistenceException, DataAccessException, InvalidUsageException;

	/**
	 * Checks whether objects specified in the request are stale
	 * @param request
	 * @return true if stale
	 * @throws PersistenceException 
	 * @throws DataAccessException 
	 */
	public boolean isStale(InternalIsStaleRequest request) throws PersistenceException, DataAccessException;

	/**
	 * Remove abandoned locks
	 * @param timeoutInSeconds
	 * @throws PersistenceException 
	 */
	public void cleanupAbandonedLocks(int timeoutInSeconds) throws PersistenceException, DataAccessException;
	
	/**
	 * Remove all locks
	 * @throws PersistenceException
	 */
	public void cleanupAllLocks() throws DataAccessException, PersistenceException;
	
	/**
	 * @return lock manager instance
	 */
	public com.ibm.xmeta.pm.orm.impl.LockManager getLockManager();
	
	/**
	 * @return Interface responsible for object deletion
	 * @throws PersistenceException
	 */
	public PersistenceWrapper createPersistenceWrapper() throws PersistenceException;
	/**
	 * Delete all objects of the specified package
	 * @param ePackage
	 * @throws PersistenceException 
	 */
	public void deleteAllObjects(EPackage ePackage) throws PersistenceException;
	
	/**
	 * Get all registered packages
	 * @return packages
	 */
	public Collection<EPackage> getAllPackages() throws PersistenceException;
	
	/**
	 * Returns flag indicating whether package with specified namespace URI is registered
	 * @param nsURI Namespace URI
	 * @return true if registered
	 * @throws PersistenceException
	 */
	public boolean isPackageRegistered(String nsURI) throws PersistenceException;	

	/**
	 * Write settings to persistence
	 * @param settings Settings object to write
	 * @throws PersistenceException Thrown in case of internal persistence error
	 */
	public void setSettings(Settings settings) throws PersistenceException;
	
	/**
	 * Write single setting to persistence
	 * @param key Setting key
	 * @param value Setting value
	 * @throws PersistenceException Thrown in case of internal persistence error
	 */
	public void setSetting(String key, String value) throws PersistenceException;
	
	/**
	 * Read single setting from persistence
	 * @param key Setting key
	 * @return Setting value
	 * @throws PersistenceException Thrown in case of internal persistence error
	 */
	public String getSetting(String key) throws PersistenceException;	
	
	/**
	 * Read settings from persistence. Returned object is managed by persistence layer and may be freely updated
	 * @param keyPath Key path to read settings from
	 * @return Settings object corresponding to key path specified; never null, but may contain no keys if no settings has been written for specified key path
	 * @throws PersistenceException Thrown in case of internal persistence error
	 */
	public Settings getSettings(String keyPath) throws PersistenceException;	
}
