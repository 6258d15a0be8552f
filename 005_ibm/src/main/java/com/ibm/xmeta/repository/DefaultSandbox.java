/*
 * Implements a repository sandbox that forwards lock, load, save, remove, query, cache and
 * settings calls to one IPersistence held in persistence_. It wraps the persistence layer's
 * checked exceptions in RepositoryException, or in ServiceException for executeQuery. Model,
 * package and database metadata come from the OrmModelRegistry singleton, not from the
 * persistence. A sandbox is built either by creating and initializing a persistence manager
 * itself, or from a manager and persistence supplied by the caller. Session unlock and lock
 * cleanup fetch a persistence from the manager kept by the superclass rather than using
 * persistence_.
 */
package com.ibm.xmeta.repository;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.LockException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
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
import com.ibm.xmeta.persistence.IPersistence;
import com.ibm.xmeta.persistence.IPersistenceManager;
import com.ibm.xmeta.persistence.IQueryFactory;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.PersistenceManagerException;
import com.ibm.xmeta.persistence.PersistenceManagerFactory;
import com.ibm.xmeta.persistence.PersistenceManagerFactoryException;
import com.ibm.xmeta.pm.orm.impl.OrmModelRegistry;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.sdk.common.DatabaseType;
import com.ibm.xmeta.util.id.IRIDResolver;
import com.ibm.xmeta.util.serialization.EObjectSerialization;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

/**
 * Several methods take a package namespace URI that is only logged or not used at all, because the
 * persistence and registry calls they make are not scoped by package.
 */
public class DefaultSandbox extends AbstractTransactionControl implements ISandbox {
	private static final Logger logger_ = Logger.getLogger(DefaultSandbox.class.getName());

	/**
	 * Target of most calls in this class; both constructors assign it before returning, so the
	 * delegating methods can dereference it without a null check.
	 */
	private IPersistence persistence_ = null;

	/**
	 * Allocate a new Sandbox
	 * 
	 * @throws SandboxException When an error occurs creating the underlying persistence manager and persistence
	 */
	public DefaultSandbox() throws SandboxException {
		// The three steps run in a fixed order: create the manager, initialize it, then ask it for
		// its persistence. Each failure becomes a SandboxException with its own message, so the
		// cause shows which step failed.
		IPersistenceManager persistenceManager = null;
		try {
			persistenceManager = PersistenceManagerFactory.createPersistenceManager();
		} catch (PersistenceManagerFactoryException e) {
			throw new SandboxException("Error creating persistence manager", e);
		}
		
		try {
			// Initialization must come before getPersistence, which depends on an initialized
			// manager.
			persistenceManager.initialize();
		} catch (PersistenceManagerException e) {
			throw new SandboxException("Error initializing persistence manager", e);
		}

		IPersistence persistence = null;
		try {
			persistence = persistenceManager.getPersistence();
		} catch (PersistenceManagerException e) {
			throw new SandboxException("Error initializing persistence", e);
		}
		
		// The manager and persistence are stored only after all three steps succeed; if any step
		// fails the constructor throws and no sandbox exists. No session info provider is set on
		// this path, so callers use setSessionInfoProvider afterwards.
		setPersistenceManager(persistenceManager);
		setPersistence(persistence);
	}

	/**
	 * Takes an already prepared manager and persistence; persistence must be non-null because the
	 * session info provider is set on it at once.
	 */
	public DefaultSandbox(IPersistenceManager persistenceManager, IPersistence persistence, ISessionInfoProvider sessionInfoProvider) {
		super(persistenceManager);
		persistence_ = persistence;
		persistence_.setSessionInfoProvider(sessionInfoProvider);
	}

	@Override
	public IRIDResolver getRIDResolver() throws RepositoryException {
		// RIDs are resolved through the global model registry, so the result does not depend on
		// this sandbox's persistence.
		return OrmModelRegistry.getInstance().getRIDResolver();
	}

	@Override
	public List executeQuery(String query, String packageNsURI, InternalQueryOptions queryOptions,
			InternalQueryCompileOptions compileOptions, Map<String, Object> params)
	throws RepositoryException, InvalidUsageException, DataAccessException, ServiceException {
		try {
			// The registry's package resolver turns namespace URIs in the query into EPackages,
			// and persistence_ is passed for both of the last two parameters. QueryException is
			// rethrown as ServiceException, unlike the RepositoryException used elsewhere.
			return QueryHelper.executeQuery(query,
					packageNsURI, queryOptions, compileOptions, params, getEPackageLookup(), persistence_,
					persistence_);
		} catch (QueryException e) {
			throw new ServiceException("Error running query", e);
		}
	}

	@Override
	public QueryMetadata getValueQueryMetadata( String query, String packageContextNsURI, QueryMetadataOptions options)
			throws ServiceException, InvalidUsageException, DataAccessException, QueryException, RepositoryException {
		IEPackageFetcher packageLookup = getEPackageLookup();
		IQueryFactory factory = persistence_;
		// Unlike executeQuery, a QueryException from metadata compilation is not wrapped and
		// reaches the caller unchanged, as the throws clause allows.
		QueryMetadata qm = QueryHelper.getValueQueryMetadata(query, packageContextNsURI, packageLookup, factory, options);
		return qm;
	}

	@Override
	public InternalRemoveResults removeByRid(Collection<String> rids, InternalRemoveOptions options)
			throws RepositoryException, InvalidUsageException, DataAccessException {
		try {
			// Rids are handed over unchanged, and the results object comes straight from the
			// persistence.
			return persistence_.removeByRid(rids, options);
		} catch (PersistenceException e) {
			throw new RepositoryException("Error deleting the given EObjects from the persisent store.", e);
		}
	}

    @Override
    public void synchronize() throws RepositoryException {
        // Only flushes the persistence cache; it builds no InternalSynchronizeRequest and does not
        // call synchronizeCache.
        logger_.fine("synchronize");
        flushCache();
    }
    private void setPersistence(IPersistence persistence) {
		persistence_ = persistence;
	}

	@Override
	public void setSessionInfoProvider(ISessionInfoProvider provider) {
		persistence_.setSessionInfoProvider(provider);
	}

	@Override
	public void flushCache() throws RepositoryException {
		persistence_.flushCache();
	}

	@Override
	public EObject getEObjectFromCache(String nsUri, String rid) throws RepositoryException {
		try {
			// The nsUri argument is not used; the cache is looked up by RID alone, and the RID is
			// put in the error message to help diagnosis.
			return persistence_.getEObjectFromCache(rid);
		}
		catch(PersistenceException e) {
			throw new RepositoryException("Error retrieving EObject with RID " + rid + " from underlying persistence instance", e);
		}
	}

	@Override
	public IProxyResolver getProxyResolver() {
		return persistence_.getProxyResolver();
	}

	@Override
	public Collection<LockInfo> getAllLockInfo(String packageContextNsURI)
    throws RepositoryException, InvalidUsageException, DataAccessException {
		// The isLoggable check skips building the message string when FINE logging is off. The
		// namespace URI is used only for logging, because the persistence returns lock info for
		// every locked object.
		if (logger_.isLoggable(Level.FINE)) { logger_.fine("getAllLockInfo NsURI=" + packageContextNsURI); }
		Collection<LockInfo> result;
		try {
			result = persistence_.getAllLockInfo();
			return result;
		}
		catch(PersistenceException e) {
			// PersistenceException and LockException are wrapped with the same message, so callers
			// see one exception type.
			throw new RepositoryException("Error loading LockInfo objects for set of locked EObjects", e);
		}
		catch(LockException e) {
			throw new RepositoryException("Error loading LockInfo objects for set of locked EObjects", e);
		}
	}

	@Override
	public Collection getAllLockedObjects(String packageContextNsURI)
    throws InvalidUsageException, DataAccessException, RepositoryException {
		if (logger_.isLoggable(Level.FINE)) { logger_.fine("getAllLockedObjects NsURI=" + packageContextNsURI); }
		Collection result;
		try {
			// As in getAllLockInfo, the namespace URI does not narrow the result.
			result = persistence_.getAllLockObjects();
			return result;
		}
		catch(PersistenceException e) {
			throw new RepositoryException("Error loading locked objects", e);
		}
	}

	@Override
	public LockInfo getLockInfo(EObject eobject) throws RepositoryException, DataAccessException {
		try {
			// Both PersistenceException and LockException from the lookup are wrapped in
			// RepositoryException.
			return persistence_.getLockInfo(eobject);
		}
		catch(PersistenceException e) {
			throw new RepositoryException("Error loading LockInfo object corresponding to the given EObject", e);
		}
		catch(LockException e) {
			throw new RepositoryException("Error loading LockInfo object corresponding to the given EObject", e);
		}
	}

	@Override
	public boolean isStale(InternalIsStaleRequest request) throws RepositoryException, DataAccessException{
		// The initial false is never returned; the method either returns the persistence's answer
		// or throws.
		boolean result = false;
		try {
			result = persistence_.isStale(request);
			return result;
		}
		catch(PersistenceException e){
			// Wrapped without a message, so the cause carries all the detail.
			throw new RepositoryException(e);
		}
		catch(LockException e){
			throw new RepositoryException(e);
		}
	}

    @Override
    public EObjectSerialization loadSerializedEObjectsByRid( List<String> rids, InternalLoadObjectsByRidOptions options)
    throws RepositoryException, DataAccessException, InvalidUsageException{
		try {
			// Returns the serialized form, while loadEObjectsByRid returns live EObjects for the
			// same kind of request.
			EObjectSerialization ser = persistence_.loadSerializedEObjectsByRid(rids, options);
			return ser;
		} catch (PersistenceException exc) {
            throw new RepositoryException("Error loading objects from list of rids ", exc);
		}
	}

    @Override
    public List<EObject> loadEObjectsByRid( List<String> rids, InternalLoadObjectsByRidOptions options)
    throws RepositoryException, DataAccessException, InvalidUsageException{
		try {
			return persistence_.loadEObjectsByRid(rids, options);
		} catch (PersistenceException exc) {
            throw new RepositoryException("Error loading objects from list of rids ", exc);
		}
	}
	@Override
	public void lockObjects( InternalLockRequest request) throws RepositoryException, DataAccessException{
		try {
			// Any PersistenceException becomes a RepositoryException; exceptions the persistence
			// throws that are not PersistenceException are not caught here.
			persistence_.lockObjects(request);
		} catch (PersistenceException exc) {
			throw new RepositoryException("Error locking one or more of the given EObjects.", exc);
		}
	}

	@Override
	public InternalUpdateAndRemoveResult save(Collection<EObject> eobjects,
			InternalUpdateByRidRequest ubrRequest,
			InternalSaveOptions options,
			InternalRemoveOptions removeOptions,
			List eobjectsToDelete)
	throws RepositoryException, DataAccessException, InvalidUsageException {
		InternalUpdateAndRemoveResult result = null;
		try {
			// One store call handles the objects to save, the update-by-RID request and the
			// objects to delete, with separate save and remove options.
			result = persistence_.store(eobjects, ubrRequest, options, removeOptions, eobjectsToDelete);
		} catch (PersistenceException exc) {
			throw new RepositoryException("Error saving the given EObjects to the persistent store.", exc);
		}
		return result;
	}

	@Override
	public InternalUpdateByRidResult updateByRid(InternalUpdateByRidRequest request, InternalSaveOptions options)
	throws RepositoryException, InvalidUsageException, DataAccessException{
		InternalUpdateByRidResult result = null;
		try {
			// Failure is wrapped without a message; the result is returned only when the update
			// finishes without an exception.
			result = persistence_.updateByRid(request, options);
		} catch (PersistenceException e) {
			throw new RepositoryException(e);
		}
		return result;
	}

	@Override
	public InternalSynchronizeResult synchronizeCache(InternalSynchronizeRequest synchronizeRequest)
	throws RepositoryException, InvalidUsageException, DataAccessException {
		try {
			// Passes the request through and returns the persistence's result; synchronize, by
			// contrast, only flushes the cache.
			return persistence_.synchronizeCache( synchronizeRequest);
		} catch (PersistenceException exc) {
			throw new RepositoryException("Error synchronizing the cache with the persisent store.", exc);
		}
	}

	@Override
	public void unlockObjects(Collection<? extends EObject> eobjects)
	throws RepositoryException, DataAccessException {
		// An empty collection returns at once without calling the persistence; a null collection
		// fails here on isEmpty.
		if (eobjects.isEmpty()) { return; }
		try {
			persistence_.unlockObjects(eobjects);
		} catch(PersistenceException e) {
			throw new RepositoryException("Error unlocking the given set of EObjects", e);
		}
	}
	@Override
	public void unlockObjectsByRid(Collection<String> rids) throws RepositoryException, DataAccessException{
		// Same early return as unlockObjects, applied to RIDs.
		if (rids.isEmpty()) { return; }
		try{
			persistence_.unlockObjectsByRid(rids);
		}
		catch(PersistenceException e){
			throw new RepositoryException("Error unlocking the given set of objects", e);
		}
	}
	
	@Override
	public void unlockAllObjects(String sessionId) throws RepositoryException, DataAccessException {
		try {
			// Goes through the manager's persistence instead of persistence_, so an error from the
			// manager is wrapped the same way as an error from the unlock itself.
			getPersistenceManager().getPersistence().unlockObjectsInSession(sessionId);
		} catch (PersistenceException exc) {
			throw new RepositoryException("Error unlocking EObjects for given session in repository", exc);
		}
		catch (PersistenceManagerException exc) {
			throw new RepositoryException("Error unlocking EObjects for given session in repository", exc);
		}
	}
	
	@Override
	public void cleanupAbandonedLocks(int gracePeriod) throws RepositoryException, DataAccessException {
		try {
			// The grace period is passed through unchanged; what counts as abandoned is decided by
			// the persistence.
			IPersistence persistence = getPersistenceManager().getPersistence();
			persistence.cleanupAbandonedLocks(gracePeriod);
		} catch (PersistenceManagerException pme) {
			throw new RepositoryException("Error cleaning the abandoned locks. ", pme);
		} catch (PersistenceException pe) {
			throw new RepositoryException("Error cleaning the abandoned locks. ", pe);
		}

	}
	
	@Override
	public void cleanupAllLocks() throws RepositoryException, DataAccessException {
		try {
			// Like cleanupAbandonedLocks, but with no grace period, so it is not limited to
			// abandoned locks.
			IPersistence persistence = getPersistenceManager().getPersistence();
			persistence.cleanupAllLocks();
		} catch (PersistenceManagerException pme) {
			throw new RepositoryException("Error cleaning all locks. ", pme);
		} catch (PersistenceException pe) {
			throw new RepositoryException("Error cleaning all locks. ", pe);
		}

	}

	@Override
	public EPackage getRegisteredEPackage(String nsUri) {
        // Read straight from the model registry; a URI the registry does not know gets whatever
        // the registry returns.
        return OrmModelRegistry.getInstance().getEPackage(nsUri);
	}

	@Override
	public Collection<EPackage> getEPackagesDependedOnByRegisteredEPackage(String nsUri)
	throws RepositoryException {
		// An unregistered URI yields null rather than an empty collection, so callers must check
		// for null before iterating.
		if (! isEPackageRegistered(nsUri) ) { return null; }
        Collection<String> depNsUris = OrmModelRegistry.getInstance().getPackagesDependedOnBy( nsUri );
        // A HashSet sized to the number of dependency URIs; an EPackage that appears more than
        // once is kept once.
        Collection<EPackage> ePackages = new HashSet<EPackage>( depNsUris.size() );
		for (String depNsUri : depNsUris) { ePackages.add( getRegisteredEPackage(depNsUri) ); }
		return ePackages;
	}

	@Override
	public Collection<EPackage> getRegisteredEPackages() throws RepositoryException {
		try {
			// The registry's ServiceException is turned into RepositoryException to match this
			// method's throws clause.
			return OrmModelRegistry.getInstance().getEPackages();
		} catch (ServiceException e) {
			throw new RepositoryException("Error accessing repository registry", e);
		}
	}

	@Override
	public boolean isEPackageRegistered(String nsUri) {
		return OrmModelRegistry.getInstance().hasModelNsUri(nsUri);
	}

	@Override
	public String[] getModelNsUriByName(String modelName) throws InvalidUsageException {
        // A null result means the registry has no model of that name, which is reported as
        // InvalidParameterException; otherwise the single URI is returned in a one-element array.
        String nsUri = OrmModelRegistry.getInstance().getModelByName(modelName);
		if (nsUri == null) {
			throw new InvalidParameterException("Unknown model: " + modelName);
		} else {
			return new String[] { nsUri };
		}
	}

	@Override
	public DatabaseType getDatabaseType() {
        return OrmModelRegistry.getInstance().getDbType();
	}
	
	@Override
	public String getDatabaseDefaultSchema() {
        // The schema comes from the registry's database context, not from this sandbox's
        // persistence.
        return OrmModelRegistry.getInstance().getDbContext().getCurrentSchema();
	}	
	@Override
	public IEPackageFetcher getEPackageLookup()  {
        // The same resolver is passed to QueryHelper by both query methods above.
        return OrmModelRegistry.getInstance().getPackageResolver();
	}

	@Override
	public void setSettings(Settings properties) throws RepositoryException {
		try {
			// Settings are read and written through the persistence; each failure names the key or
			// group in the RepositoryException message.
			persistence_.setSettings(properties);
		} catch (PersistenceException e) {
			throw new RepositoryException("Error saving settings", e);
		}
	}

	@Override
	public void setSetting(String key, String value) throws RepositoryException {
		try {
			persistence_.setSetting(key, value);
		} catch (PersistenceException e) {
			throw new RepositoryException("Error saving setting for '" + key + "'", e);
		}
	}

	@Override
	public String getSetting(String key) throws RepositoryException {
		try {
			return persistence_.getSetting(key);
		} catch (PersistenceException e) {
			throw new RepositoryException("Error retrieving setting for '" + key + "'", e);
		}
	}

	@Override
	public Settings getSettings(String groupKey) throws RepositoryException {
		try {
			return persistence_.getSettings(groupKey);
		} catch (PersistenceException e) {
			throw new RepositoryException("Error retrieving settings for '" + groupKey + "'", e);
		}
	}
}
