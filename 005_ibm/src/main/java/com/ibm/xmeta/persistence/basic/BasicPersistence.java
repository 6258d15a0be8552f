/*
 * Connects EMF objects to a lower-level store of persistent rows. Loads run by RID: the in-memory
 * object cache is checked first, rows are turned into EObjects and proxies are resolved. Stores
 * and deletes assign RIDs, run optimistic and session lock checks, and work out delete closures.
 * Session locks go through a lazily created LockManager and the lock propagation rules. Most
 * public operations get a JDBC connection from a new connection factory, register it with the
 * shared proxy resolver, and release both in a finally block, so the resolver holds a connection
 * only during a call. The object cache, transformer map, session info provider and lock
 * propagation rules are instance state shared by every call; the provider and the rules must be
 * set through their setters before any operation that needs a session or lock propagation.
 */
package com.ibm.xmeta.persistence.basic;

import com.ibm.iis.xmeta.client.exception.PhantomObjectException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.SessionException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.LockException;
import com.ibm.iis.xmeta.client.exception.data.ObjectNotFoundException;
import com.ibm.iis.xmeta.client.exception.data.OptimisticLockException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidRIDException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidStateException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.ModelComplianceException;
import com.ibm.iis.xmeta.client.exception.usage.NotRegisteredException;
import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.iis.xmeta.client.extension.ISessionInfo;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProvider;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.iis.xmeta.client.result.ILockInfo;
import com.ibm.iis.xmeta.client.util.Settings;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.RIDUtils;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.cache.ICache;
import com.ibm.xmeta.crud.InternalIsStaleOptions;
import com.ibm.xmeta.crud.InternalIsStaleRequest;
import com.ibm.xmeta.crud.InternalIsStaleRequestEntry;
import com.ibm.xmeta.crud.InternalLoadObjectsByRidOptions;
import com.ibm.xmeta.crud.InternalLockRequest;
import com.ibm.xmeta.crud.InternalLockRequestEntry;
import com.ibm.xmeta.crud.InternalQueryByRidOptions;
import com.ibm.xmeta.crud.InternalQueryOptions;
import com.ibm.xmeta.crud.InternalRemoveOptions;
import com.ibm.xmeta.crud.InternalRemoveResults;
import com.ibm.xmeta.crud.InternalSaveOptions;
import com.ibm.xmeta.crud.InternalSynchronizeRequest;
import com.ibm.xmeta.crud.InternalSynchronizeRequestEntry;
import com.ibm.xmeta.crud.InternalSynchronizeResult;
import com.ibm.xmeta.crud.InternalSynchronizeResultEntry;
import com.ibm.xmeta.crud.InternalUpdateAndRemoveResult;
import com.ibm.xmeta.crud.InternalUpdateByRidRequest;
import com.ibm.xmeta.crud.InternalUpdateByRidResult;
import com.ibm.xmeta.crud.delete.DeleteRuleProviderException;
import com.ibm.xmeta.crud.delete.DeleteRuleUtil;
import com.ibm.xmeta.crud.delete.IDeleteRuleProvider;
import com.ibm.xmeta.crud.delete.IInverseCascadeObjectFinder;
import com.ibm.xmeta.crud.delete.IInverseCascadeReferenceFinder;
import com.ibm.xmeta.deploy.OperationContext;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyMap;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.ibm.xmeta.emf.estore.proxy.ControlledDepthProxyStrategy;
import com.ibm.xmeta.emf.estore.proxy.NoProxiesStrategy;
import com.ibm.xmeta.emf.estore.proxy.RootOnlyProxyStrategy;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.locking.BasicPersistenceLockPropagationRules;
import com.ibm.xmeta.locking.LockInfo;
import com.ibm.xmeta.locking.LockManagerException;
import com.ibm.xmeta.locking.LockPropagationRulesException;
import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;
import com.ibm.xmeta.persistence.DeletionContext;
import com.ibm.xmeta.persistence.ExistenceChecker;
import com.ibm.xmeta.persistence.IPersistence;
import com.ibm.xmeta.persistence.ObjectTransformerException;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.PersistenceManagerException;
import com.ibm.xmeta.persistence.PersistencePerformanceLogger;
import com.ibm.xmeta.persistence.PersistentEObject;
import com.ibm.xmeta.persistence.StaleObject;
import com.ibm.xmeta.persistence.concrete.ConcreteObjectTransformer;
import com.ibm.xmeta.persistence.concrete.IntermediateTableQuery;
import com.ibm.xmeta.persistence.orm.IPersistentEObjectPersistence;
import com.ibm.xmeta.persistence.orm.PersistenceConnectionFactory;
import com.ibm.xmeta.persistence.orm.PersistentEObjectPersistenceException;
import com.ibm.xmeta.persistence.transformer.ObjectTransformationContext;
import com.ibm.xmeta.persistence.util.DeletionUtils;
import com.ibm.xmeta.persistence.util.PersistentClassUtils;
import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.pm.RepositoryConfigurationException;
import com.ibm.xmeta.pm.delete.DeleteByRidContext;
import com.ibm.xmeta.pm.delete.DeleteByRidController;
import com.ibm.xmeta.pm.delete.DeleteException;
import com.ibm.xmeta.pm.delete.InverseCascadeReferenceFinder;
import com.ibm.xmeta.pm.delete.PersistenceWrapper;
import com.ibm.xmeta.pm.load.ObjectLoader;
import com.ibm.xmeta.pm.load.impl.EObjectOutputAdapter;
import com.ibm.xmeta.pm.load.impl.SerializationOutputAdapter;
import com.ibm.xmeta.pm.orm.IConnectionFactory;
import com.ibm.xmeta.pm.orm.impl.LockManager;
import com.ibm.xmeta.pm.orm.impl.OrmModelRegistry;
import com.ibm.xmeta.pm.orm.impl.db.SettingsHelper;
import com.ibm.xmeta.pm.orm.mapping.IORMapping;
import com.ibm.xmeta.pm.platform.ForUpdateHandlerFactory;
import com.ibm.xmeta.pm.platform.IForUpdateHandler;
import com.ibm.xmeta.pm.query.sql.SqlQuery;
import com.ibm.xmeta.pm.update.UBRPersistenceWrapper;
import com.ibm.xmeta.pm.update.UpdateByRidContext;
import com.ibm.xmeta.pm.update.UpdateByRidController;
import com.ibm.xmeta.pm.update.UpdateByRidPersistenceWrapper;
import com.ibm.xmeta.pm.util.ActiveSessionDetector;
import com.ibm.xmeta.pm.util.EObjectContainerRidCache;
import com.ibm.xmeta.pm.util.IContainerRidCache;
import com.ibm.xmeta.pm.util.LockingRootRidFinder;
import com.ibm.xmeta.pm.util.PersistenceUtils;
import com.ibm.xmeta.pm.util.SessionLockTrace;
import com.ibm.xmeta.pm.util.SessionLockUtil;
import com.ibm.xmeta.pm.util.UnidirectionalRefsUtil;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.QueryResult;
import com.ibm.xmeta.sdk.common.DatabaseType;
import com.ibm.xmeta.util.CommonConfiguration;
import com.ibm.xmeta.util.id.IRIDGenerator;
import com.ibm.xmeta.util.id.IRIDResolver;
import com.ibm.xmeta.util.id.RIDGeneratorFactory;
import com.ibm.xmeta.util.serialization.EObjectSerialization;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Implements IPersistence over one IPersistentEObjectPersistence. Each instance keeps its own
 * object cache and lazily built helpers (lock manager, existence checker, update-by-RID wrapper),
 * while the RID generator and performance logger are static and shared by all instances.
 */
public class BasicPersistence implements IPersistence {

	private static final Logger logger_ = Logger
			.getLogger(BasicPersistence.class.getName());

	/**
	 * Shared by all instances; getByRid(options) reports operation times, transformed-object
	 * statistics and, through checkProxyStrategy, costly proxy strategies to it.
	 */
	private static PersistencePerformanceLogger performanceLogger_ = new PersistencePerformanceLogger();

	/**
	 * Created on first use by getRidGenerator and never replaced afterwards, so every instance
	 * validates and generates RIDs with the same generator.
	 */
	private static IRIDGenerator ridGenerator_;

	/**
	 * Every row read, write, delete, query and transaction call goes through this object;
	 * loadObjects refuses to run if it is null.
	 */
	private IPersistentEObjectPersistence persistence_;

	/**
	 * Maps RID to the single EObject instance in memory for that RID. Phantom detection compares
	 * instances by identity against this map, and flushCache empties it.
	 */
	private ICache cache_;
	/**
	 * Stays null until setSessionInfoProvider is called; getCurrentSession and therefore every
	 * store, lock and transform path fail without it.
	 */
	private ISessionInfoProvider sessionInfoProvider_;
	/**
	 * Set only through the package-private setLockPropagationRules; lockObjects_, lockObjectsByRid
	 * and the unlock methods use it to expand lock candidates into the set of RIDs to lock or
	 * unlock.
	 */
	private BasicPersistenceLockPropagationRules lockPropagationRules_;
	/**
	 * Copied into each new ObjectTransformationContext; contexts that get no explicit strategy use
	 * it, and resolveProxy uses it when called with a null strategy.
	 */
	private IProxyStrategy defaultProxyStrategy_;
	private BasicPersistenceProxyResolver proxyResolver_;
	private ObjectTransformerMap objectTransformerMap_;
	private boolean deleteRulesEnabled_;
	private IDeleteRuleProvider deleteRuleProvider_;
	/**
	 * When false, resolveReferences returns at once, so cached inflated objects are handed back
	 * without dropping references to deleted objects or checking for phantoms.
	 */
	private boolean resolveReferencesOnCacheHit_;
	/**
	 * Built on first updateByRid call; it captures lockPropagationRules_ and the lock manager at
	 * that moment, so later changes to the rules do not reach it.
	 */
	private UpdateByRidPersistenceWrapper ubrPersistenceWrapper_;
	/**
	 * Built lazily by getLockManager with the session info provider current at that time; a
	 * provider set after the first call is not seen by this manager.
	 */
	private LockManager lockManager_;

	/**
	 * Built once by getExistenceChecker with a FOR UPDATE handler matched to the store's RDBMS
	 * type, then reused for every existence and lock-ID check.
	 */
	private ExistenceChecker existenceChecker_;

	/**
	 * Lock propagation rules and the session info provider are not set here; callers must add them
	 * through their setters before locking or storing. A null default proxy strategy falls back to
	 * ROOT_ONLY.
	 */
	public BasicPersistence(IPersistentEObjectPersistence persistence,
			ICache cache, boolean deleteRulesEnabled,
			IDeleteRuleProvider deleteRuleProvider,
			boolean resolveReferencesOnCacheHit,
			IProxyStrategy defaultProxyStrategy) {
		persistence_ = persistence;
		cache_ = cache;
		resolveReferencesOnCacheHit_ = resolveReferencesOnCacheHit;
		deleteRulesEnabled_ = deleteRulesEnabled;
		deleteRuleProvider_ = deleteRuleProvider;
		if (defaultProxyStrategy == null) {
			defaultProxyStrategy = ProxyStrategyMap.getStrategy(ProxyStrategy.ROOT_ONLY, null);
		}
		setDefaultProxyStrategy(defaultProxyStrategy);
		// The resolver keeps a back-reference to this instance and gets its connection from
		// getConnection and releaseConnection, so lazy proxy inflation during a call uses that
		// call's connection.
		proxyResolver_ = new BasicPersistenceProxyResolver(this);
		objectTransformerMap_ = new ObjectTransformerMap();
	}

	public IPersistentEObjectPersistence getPersistence() {
		return persistence_;
	}

	/**
	 * Builds a new factory on each call from the registry's database type and current schema. The
	 * connection it hands out must be returned to that same factory, which is why callers keep the
	 * factory in a local next to the connection.
	 */
	private IConnectionFactory getConnectionFactory() {
		OrmModelRegistry reg = OrmModelRegistry.getInstance();
		DatabaseType dbType = reg.getDbType();
		String dbSchema = reg.getDbContext().getCurrentSchema();
		IConnectionFactory fact = new PersistenceConnectionFactory(persistence_,
				dbType, dbSchema);
		return fact;
	}

	/**
	 * The lock manager is tied to the registry schema, not the current schema used for data
	 * connections, and gets the RID resolver plus the session info provider held at first call.
	 */
	public LockManager getLockManager() {
		if (lockManager_ == null) {
			String dbSchema = OrmModelRegistry.getRegistrySchema();
			lockManager_ = new LockManager(getRidResolver(), dbSchema, sessionInfoProvider_);
		}
		return lockManager_;
	}

	/**
	 * Built on first use; a RDBMS type that ForUpdateHandlerFactory rejects is logged and turned
	 * into a PersistenceException, and the checker is left null so a later call tries again.
	 */
	public ExistenceChecker getExistenceChecker() throws PersistenceException {
		if (existenceChecker_ == null) {
			IORMapping orMapping = persistence_.getORMapping();
			IForUpdateHandler handler;
			try {
				handler = ForUpdateHandlerFactory.createHandler(orMapping
						.getRdbmsType());
			} catch (InvalidParameterException e) {
				String msg = "Error obtaining ForUpdate handler for "
						+ orMapping.getRdbmsType();
				logger_.log(Level.SEVERE, msg, e);
				throw new PersistenceException(msg);
			}
			existenceChecker_ = new ExistenceChecker(orMapping, handler);
		}
		return existenceChecker_;
	}

	public ObjectTransformerMap getObjectTransformerMap() {
		return objectTransformerMap_;
	}

	public IDeleteRuleProvider getDeleteRuleProvider() {
		return deleteRuleProvider_;
	}

	/**
	 * The low-level persistence must be initialized before the transformer map reads the ORM model
	 * registry; a failure in either step leaves the instance unusable and is reported as a
	 * PersistenceException.
	 */
	@Override
	public void initialize() throws PersistenceException {
		try {
			logger_.fine("Initializing BasicPersistence");
			persistence_.initialize();
			objectTransformerMap_.initialize(OrmModelRegistry.getInstance());
			logger_.fine("BasicPersistence initialized");
		} catch (PersistentEObjectPersistenceException e) {
			String msg = "Error initializing persistence";
			logger_.log(Level.SEVERE, msg, e);
			throw new PersistenceException(msg + ", caused by: " + e.getMessage());
		}
	}

	/**
	 * Releases only the low-level persistence; the object cache and lazily built helpers are kept.
	 */
	@Override
	public void release() throws PersistenceException {
		try {
			logger_.fine("Releasing BasicPersistence");
			persistence_.release();
			logger_.fine("BasicPersistence Released");
		} catch (PersistentEObjectPersistenceException e) {
			String msg = "IPersistentEObjectPersistence release failed";
			logger_.log(Level.SEVERE, msg, e);
			throw new PersistenceException(msg + ", caused by: " + e.getMessage());
		}
	}

	/**
	 * Loads rows straight into a serialized form through SerializationOutputAdapter, with no
	 * EObjects or cache involved. When session locks are requested, only the RIDs the loader
	 * reports as loaded are locked, on the same connection, so RIDs with no row are never passed
	 * to lockObjectsByRid. IO, service and SQL failures are wrapped with a message that lists the
	 * requested RIDs.
	 */
	@Override
	public EObjectSerialization loadSerializedEObjectsByRid(List<String> requestedRids,
			InternalLoadObjectsByRidOptions options) throws PersistenceException,
			DataAccessException, InvalidUsageException {
		IConnectionFactory connFactory = getConnectionFactory();
		Connection conn = null;
		try {
			conn = getConnection(connFactory);
			ObjectLoader<Integer> loader = new ObjectLoader<Integer>(
					persistence_.getORMapping(), getRidResolver(), conn);
			SerializationOutputAdapter adapter =
				new SerializationOutputAdapter(options, getRidResolver());
			Collection<String> loadedRids = loader.loadByRid(requestedRids, options, adapter);
			if (options.isAcquireSessionLocks()) {
				// Locking happens after the load has finished and before the connection is
				// released in the finally block.
				lockObjectsByRid(conn, loadedRids);
			}
			EObjectSerialization serializedEObjects = adapter.getLoadOutput();
			return serializedEObjects;
		} catch (IOException e) {
			throw new PersistenceException(ridLoadErrorMessage(requestedRids), e);
		} catch (ServiceException e) {
			throw new PersistenceException(ridLoadErrorMessage(requestedRids), e);
		} catch (SQLException e) {
			throw new PersistenceException(ridLoadErrorMessage(requestedRids), e);
		} finally {
			releaseConnection(connFactory, conn);
		}
	}

	/**
	 * Connection wrapper around loadEObjectsByRid_; only SQL errors from opening the connection
	 * are wrapped here, other failures propagate from the helper.
	 */
	@Override
	public List<EObject> loadEObjectsByRid(List<String> rids,
			InternalLoadObjectsByRidOptions options) throws PersistenceException,
			DataAccessException, InvalidUsageException {
		IConnectionFactory connFactory = getConnectionFactory();
		Connection conn = null;
		List<EObject> loadOutput;
		try {
			conn = getConnection(connFactory);
			loadOutput = loadEObjectsByRid_(rids, options, conn);
		} catch (SQLException e) {
			throw new PersistenceException(ridLoadErrorMessage(rids), e);
		} finally {
			releaseConnection(connFactory, conn);
		}
		return loadOutput;
	}

	/**
	 * Shared by the public load, unlockObjectsByRid and getAllLockObjects so each runs on a
	 * connection its caller already holds. The EObject adapter gets the proxy resolver, so proxies
	 * it creates inflate through this instance.
	 */
	private List<EObject> loadEObjectsByRid_(List<String> rids,
			InternalLoadObjectsByRidOptions options, Connection conn)
			throws PersistenceException, DataAccessException, InvalidUsageException {
		ObjectLoader<EObject> loader = new ObjectLoader<EObject>(
				persistence_.getORMapping(), getRidResolver(), conn);
		EObjectOutputAdapter adapter = new EObjectOutputAdapter(
				options, getRidResolver(), getProxyResolver());
		try {
			loader.loadByRid(rids, options, adapter);
		} catch (ServiceException e) {
			throw new PersistenceException(ridLoadErrorMessage(rids), e);
		}
		List<EObject> loadOutput = adapter.getLoadOutput();
		// Null entries stand for RIDs with no object and are dropped before locking; the
		// RID-to-lock-ID map in the options is checked against each object's lock ID before locks
		// are taken.
		if (options.isAcquireSessionLocks()) {
			Collection<EObject> nonNullEObjects = extractNonNullEObjects(loadOutput);
			acquireLocksOnObjects(nonNullEObjects, options.getRidToLockIdMap(), conn);
		}
		return loadOutput;
	}

	/**
	 * Caps the message at 32 RIDs. For 40 RIDs the text is "Error loading [r0, r1, ..., r31, 8
	 * more...]"; for 32 or fewer the list's own toString is used, and a null list gives "Error
	 * loading null".
	 */
	private static String ridLoadErrorMessage(List<String> rids) {
		StringBuilder sb = new StringBuilder("Error loading ");
		if (rids == null) {
			sb.append("null");
		} else if (rids.size() <= 32) {
			sb.append(rids.toString());
		} else {
			sb.append('[');
			sb.append(rids.get(0));
			for (int i = 1; i < 32; ++i) {
				sb.append(", ");
				sb.append(rids.get(i));
			}
			sb.append(", ");
			sb.append(rids.size() - 32);
			sb.append(" more...]");
		}
		return sb.toString();
	}

	/**
	 * Loads objects (with the specified relationships inflated) based on the list of RID's specified.
	 *
	 * @param rids list of rids for objects we wish to load
	 * @throws InvalidUsageException
	 * @throws DataAccessException
	 * @throws PersistenceException
	 */
	public List<EObject> getByRid(List<String> rids, IProxyStrategy proxyStrategy, Connection conn)
			throws InvalidUsageException, DataAccessException, PersistenceException {
		// A null strategy leaves the default proxy strategy that createTransformationContext
		// already put into the context.
		final ObjectTransformationContext transformationContext = createTransformationContext(conn);
		if (proxyStrategy != null) {
			transformationContext.setProxyStrategy(proxyStrategy);
		}
		return getByRid(rids, transformationContext);
	}

	/**
	 * Loads objects (with the specified relationships inflated) based on the list of RID's specified
	 *
	 * @param rids list of rids for objects we wish to load
	 * @throws InvalidUsageException
	 * @throws DataAccessException
	 * @throws PersistenceException
	 */
	List<EObject> getByRid(List<String> rids, ObjectTransformationContext transformationContext)
			throws InvalidUsageException, DataAccessException, PersistenceException {
		// The result has one entry per requested RID in request order, duplicates included. Cached
		// inflated objects are reused, misses and proxies are loaded together, and RIDs with no
		// row give null.
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("getByRid " + rids);
		}
		// check the cache for existing objects so we don't try
		// to load an object twice (messes up reference resolution)

		final List<String> ridsToLoad = new LinkedList<String>();
		final Map<String, EObject> ridToEObjectMap = new HashMap<String, EObject>();
		// Objects found here are returned as-is; only misses and cached proxies land in
		// ridsToLoad, which keeps each RID bound to a single EObject instance.
		getInflatedObjectsFromCache(rids, ridToEObjectMap, ridsToLoad);

		// don't try to load if we already have the objects
		if (ridsToLoad.size() > 0) {
			loadObjectsByRid(ridsToLoad, ridToEObjectMap, transformationContext);
		}

		final List<EObject> resultVector = new ArrayList<EObject>(rids.size());
		// Holds exception classes already logged, so a batch with many failures of the same kind
		// logs one SEVERE line per class.
		final Set<Class<?>> processedExceptions = new HashSet<Class<?>>(); // avoid
		// multiple
		// error
		// logging
		// per
		// class

		final IRIDResolver ridResolver = getRidResolver();

		// reorder result objects per rid order in call to getByRid method
		for (final String oRid : rids) {
			final EObject result = ridToEObjectMap.get(oRid);
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("getByRid rid: " + oRid + " returns: " + result);
			}
			// A map value that is an Exception is logged once per exception class (named by its
			// RID's EClass when the RID resolves) and still placed in the result list at its
			// position.
			if (result instanceof Exception && !processedExceptions.contains(result.getClass())) {
				processedExceptions.add(result.getClass());
				if (oRid != null) {

					try {
						final EClass eClass = ridResolver
								.getEClassFromRid(oRid);
						logger_.severe("Error when loading repository "
								+ XMetaUtils.getQualifiedName(eClass)
								+ " object with RID " + oRid + ": " + result);

					} catch (final RIDException e) {
						// A RID that cannot be resolved to an EClass only skips the SEVERE
						// message; the entry is still added below.
						logger_.log(Level.FINE, "Failed to resolve Rid: "
								+ oRid, e);
					}
				}
			}
			resultVector.add(result);
		}

		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("getByRid returning: " + resultVector);
		}

		return resultVector;
	}



	/**
	 * Transformers are re-initialized before and after the load so per-load transformer state does
	 * not carry over between calls. A proxy strategy named in the options replaces the default; an
	 * unknown strategy name arrives as IllegalArgumentException and is turned into a
	 * PersistenceException.
	 */
	@Override
	public List<EObject> getByRid(List<String> rids, InternalQueryByRidOptions options,
			Connection conn) throws PersistenceException, DataAccessException, InvalidUsageException {
		List<EObject> results = null;
		objectTransformerMap_.initializeTransformers();

		final ObjectTransformationContext transformationContext =
			createTransformationContext(conn);
		if(options.getProxyStrategy() != null){
			IProxyStrategy strategy = null;
			try {
				strategy = ProxyStrategyMap.getStrategy(options.getProxyStrategy(),
						options.getProxyOptions());
			} catch (IllegalArgumentException exc) {
				throw new PersistenceException("Error retrieving specified proxy strategy", exc);
			}
			transformationContext.setProxyStrategy(strategy);
			checkProxyStrategy(strategy, options);
		}
		// The options' ForUpdate mode is set here, but the private getByRid overwrites it with
		// ForUpdate.ALL when locks are requested.
		transformationContext.setForUpdate(options.getForUpdate());

		// The timing covers cache lookup, loading, transformation and locking, but not transformer
		// initialization or the statistics logging below.
		long start = System.currentTimeMillis();
		results = getByRid(rids, transformationContext, options.isAcquireLocks(),
				options.getRidToLockIdMap());
		long finish = System.currentTimeMillis();
		performanceLogger_.logOperationTime("getByRid", finish - start);
		objectTransformerMap_.initializeTransformers();
		performanceLogger_.logObjectStats(transformationContext.getXformCache().getCachedObjects(),
				options);

		return results;
	}

	/**
	 * Runs only when the performance logger is enabled, and reports only expensive strategies:
	 * ControlledDepth deeper than 10 (depth 12 is reported as the strategy name plus " d12", depth
	 * 5 is not) and NoProxies. The query text is included only when options are given.
	 */
	private void checkProxyStrategy(
			IProxyStrategy proxyStrategy, InternalQueryOptions options) throws PersistenceException {
		if(!performanceLogger_.isLoggable()) return;

		String proxyStrategyName = null;
		int depth = 0;
		if (proxyStrategy instanceof ControlledDepthProxyStrategy) {
			depth = ((ControlledDepthProxyStrategy) proxyStrategy).getDepth();
			if (depth > 10) {
				proxyStrategyName = ProxyStrategy.CONTROLLED_DEPTH.toString() + " d" + depth;
			}
		}
		else if(proxyStrategy instanceof NoProxiesStrategy) {
			proxyStrategyName = ProxyStrategy.NO_PROXIES.toString();
		}
		if(proxyStrategyName != null) {
			String query = null;
			if (options != null) {
				query = options.getXmql();
			}
			performanceLogger_.logProxyStrategy(proxyStrategyName, query, getCurrentSession());
		}
	}

	/**
	 * Splits the RIDs into cache hits that are inflated (put into the map) and RIDs to load. A
	 * cached proxy counts as a miss, so it is reloaded and then inflated in place by handleProxy
	 * rather than returned uninflated.
	 */
	private void getInflatedObjectsFromCache(List<String> rids,
			Map<String, EObject> ridToEObjectMap,
			List<String> proxiesOrNotInCache) {
		for (final String oRid : rids) {
			final EObject fromCache = cache_.get(oRid);
			if (fromCache == null) {
				if (logger_.isLoggable(Level.FINE)) {
					logger_.fine("getByRidFromCache did not find " + oRid);
				}
				proxiesOrNotInCache.add(oRid);
			} else {
				if (logger_.isLoggable(Level.FINE)) {
					logger_.fine("getByRidFromCache found " + oRid
							+ " in cache " + fromCache);
				}
				if (EObjectUtils.isProxy(fromCache)) {
					proxiesOrNotInCache.add(oRid);
				} else {
					ridToEObjectMap.put(oRid, fromCache);
				}
			}
		}
	}

	/**
	 * Pairs each loaded result with its RID by position, which relies on loadObjects returning
	 * exactly one entry per requested RID in request order. Null results are stored too, so
	 * getByRid can return null for RIDs with no row.
	 */
	private void loadObjectsByRid(List<String> ridsToLoad, Map<String, EObject> ridToEObjectMap,
			ObjectTransformationContext transformationContext)
			throws InvalidUsageException, DataAccessException, PersistenceException {
		final List<EObject> result = loadObjects(ridsToLoad, transformationContext);

		final Iterator<EObject> it = result.iterator();
		final Iterator<String> it2 = ridsToLoad.iterator();
		while (it.hasNext()) {
			final EObject o = it.next();
			final String rid = it2.next();
			// null results are recorded as well
			ridToEObjectMap.put(rid, o);
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("loadObjectsByRid rid: " + rid + "; loaded: " + o);
			}
			// A loaded object may be a proxy that was already cached, or an inflated object whose
			// references still need checking; handleProxy deals with both.
			handleProxy(o, rid, transformationContext);
		}
	}

	/**
	 * With locks requested, every row is read with ForUpdate.ALL so database row locks are held
	 * while session locks are taken afterwards on the same connection. Only non-null results are
	 * locked.
	 */
	private List<EObject> getByRid(List<String> rids,
			ObjectTransformationContext transformationContext, boolean acquireLocks,
			Map<String, Integer> ridsToLockIds)
			throws InvalidUsageException, DataAccessException, PersistenceException {
		if (acquireLocks) {
			transformationContext.setForUpdate(ForUpdate.ALL);
		}
		final List<EObject> resultVector = getByRid(rids, transformationContext);
		if (acquireLocks) {
			Collection<EObject> nonNullEObjects = extractNonNullEObjects(resultVector);
			acquireLocksOnObjects(
					nonNullEObjects, ridsToLockIds,
					transformationContext.getConnection());
		}
		return resultVector;
	}

	/**
	 * Lock objects retrieved from the database as a result of a query. For the
	 * objects to be locked they must match the IDs passed in by the user.
	 */
	private void acquireLocksOnObjects(Collection<EObject> eObjects,
			Map<String, Integer> ridsToLockIds, Connection conn)
			throws DataAccessException, PersistenceException {

		// only check for optimistic locks if ridsToLockIds is set
		if(ridsToLockIds != null && ridsToLockIds.size() > 0) {
			// Optimistic checks run only when a RID-to-lock-ID map was passed, and only for
			// objects whose RID is in it. Example: the map holds {r1: 3} and the loaded r1 has
			// lock ID 4, so an OptimisticLockException is thrown before any lock is taken; objects
			// not in the map are locked unchecked.
			for (EObject eobj : eObjects) {
				try {
					final String rid = EObjectUtils.getEObjectId(eobj);
					final Integer lockID = ridsToLockIds.get(rid);
					if (lockID != null) {
						final Integer eobjLockId = XMetaUtils.getLockId(eobj);
						if (!lockID.equals(eobjLockId)) {
							throwOptimisticLockException(rid, null, eobj);
						}
					}
				} catch (IdAttributeNotFoundException e) {
					throw new PersistenceException("ID attribute not found on object", e);
				}
			}
		}
		// Runs for every object, checked or not, and expands them through the lock propagation
		// rules.
		lockObjects_(eObjects, conn);
	}

	/**
	 * When every entry is null the result is the immutable empty list, so callers must not add to
	 * it.
	 */
	private Collection<EObject> extractNonNullEObjects(List<EObject> resultVector) {
		Collection<EObject> nonNullObjects = new ArrayList<EObject>(resultVector.size());
		for (EObject next : resultVector) {
			if(next != null) {
				nonNullObjects.add(next);
			}
		}
		if(nonNullObjects.size() == 0) {
			nonNullObjects = Collections.emptyList();
		}
		return nonNullObjects;
	}

	/**
	 * Brings a client's objects up to date against the repository. The object caches are flushed
	 * first, existence-only entries are answered in bulk, the remaining entries are sorted into
	 * exists, missing, up to date or needs update, objects to update are transformed with
	 * root-only proxies, and finally locks are taken on the requested objects. Everything runs on
	 * one connection.
	 */
	@Override
	public InternalSynchronizeResult synchronizeCache(
			InternalSynchronizeRequest synchronizeRequest)
			throws PersistenceException, InvalidUsageException,
			DataAccessException {
		IConnectionFactory connFactory = getConnectionFactory();
		Connection conn = null;
		InternalSynchronizeResult synchronizeResult;
		try {
			conn = getConnection(connFactory);
			// flush the local cache to make sure our cache is up to date
			flushCache();

			final List<PersistentEObject> pObjectsToLock = new LinkedList<PersistentEObject>();
			synchronizeResult = new InternalSynchronizeResult();

			// Must run before determineObjectsToUpdate because it removes the entries it answers
			// from the request, so those entries are not processed twice.
			processExistenceCheckRequestEntries(synchronizeRequest, synchronizeResult);

			List<PersistentEObject> pObjectsToUpdate;
			try {
				pObjectsToUpdate = determineObjectsToUpdate(
						synchronizeRequest, synchronizeResult, pObjectsToLock, conn);
			} catch (LockException e) {
				PersistenceUtils.checkForKnownExceptions(e, null, persistence_);
				throw new PersistenceException("Error processing sync cache request", e);
			}

			final ObjectTransformationContext transformationContext =
				createTransformationContext(conn);
			// Only the updated objects themselves are inflated; their references stay proxies,
			// which keeps the sync from loading whole graphs.
			transformationContext.setProxyStrategy(new RootOnlyProxyStrategy());
			final List<EObject> eObjects = getEObjectsFromPObjects(
					pObjectsToUpdate, transformationContext);

			// now all the result objects should have a corresponding EObject so
			// we can transform the results into the proper output form
			final Iterator<EObject> it = eObjects.iterator();
			final Iterator<PersistentEObject> pObjectIt = pObjectsToUpdate.iterator();
			while (it.hasNext()) {
				final EObject object = it.next();
				final PersistentEObject pObject = pObjectIt.next();
				// getEObjectsFromPObjects returns null only when a row maps to no object; that
				// entry is reported as a load error instead of failing the whole sync.
				if (object == null) {
					final String rid = pObject.getRepositoryID();
					// shouldn't happen
					final PersistenceException e = new PersistenceException(
							"Unknown error - PObject exists, but EObject was null");
					InternalSynchronizeResultEntry result = InternalSynchronizeResultEntry
							.errorLoadingObject(rid, e);
					synchronizeResult.add(result);
				} else {
					final String rid = PersistenceUtils.getRid(object);

					// if it is a proxy then we want updates of it since we are inflating
					// some of its containing objects
					handleProxy(object, rid, transformationContext);

					final InternalSynchronizeResultEntry result = InternalSynchronizeResultEntry
							.updatedObject(rid, object);
					synchronizeResult.add(result);
				}
			}
			// Locking comes last because lock propagation may follow references and containers of
			// the now-inflated objects.
			final List<EObject> eObjectsToLock = getEObjectsFromPObjects(pObjectsToLock,
					transformationContext);
			// now that all the objects are inflated, we can lock
			lockObjects_(eObjectsToLock, conn);
		} catch (SQLException e) {
			throw new PersistenceException("Error establishing connection", e);
		} finally {
			releaseConnection(connFactory, conn);
		}
		return synchronizeResult;
	}


	/**
	 * Entries that only check existence (without locking) are grouped by
	 * persistent class and checked with a single getAttributesByAttribute
	 * call per class instead of one query per RID.
	 */
	private void processExistenceCheckRequestEntries(
			InternalSynchronizeRequest request,
			InternalSynchronizeResult synchronizeResult)
			throws PersistenceException, DataAccessException {
		// Entries that only ask for existence and do not lock are answered here with one
		// getAttributesByAttribute query per persistent class and removed from the request.
		// Example: r1, r2, r3 share a class and the query returns rows for r1 and r3, so r1 and r3
		// are reported as existing and r2 as not existing. A RID whose class cannot be resolved
		// joins no query and is reported as not existing.
		final Map<Class<?>, List<String>> pClassToRidsMap = new HashMap<Class<?>, List<String>>();
		final Collection<String> ridsToCheck = new HashSet<String>();

		final Iterator<InternalSynchronizeRequestEntry> it = request.getSynchronizeRequestEntries().iterator();
		while(it.hasNext()) {
			final InternalSynchronizeRequestEntry entry = it.next();

			if (entry.isCheckExistenceOnly() && !entry.isLock()) {
				addRidToPClassMap(pClassToRidsMap, entry.getRid());
				ridsToCheck.add(entry.getRid());
				// Removes through the request's own collection, so that collection must allow
				// removal.
				it.remove(); // remove this entry from the regular processing
			}
		}

		if (ridsToCheck.isEmpty()) {
			return;
		}

		final List<String> resultAttributes = Collections.singletonList(BaseAttributes.REPOSITORY_ID);

		final Map<String, Collection<String>> nameValueMap = new HashMap<String, Collection<String>>();
		for (Map.Entry<Class<?>, List<String>> entry : pClassToRidsMap.entrySet()) {
			final Class<?> pClass = entry.getKey();
			final List<String> rids = entry.getValue();
			// The same map is reused for every class; each put replaces the previous class's RID
			// list with this class's list.
			nameValueMap.put(BaseAttributes.REPOSITORY_ID, rids);
			try {
				final Collection<Object[]> rows = persistence_.getAttributesByAttribute(
						pClass, resultAttributes, nameValueMap, ForUpdate.NONE);
				for (Object[] row : rows) {
					final String existentRid = (String)row[0];
					synchronizeResult.add(InternalSynchronizeResultEntry.objectExists(existentRid));
					// Whatever is left in ridsToCheck after all class queries had no matching row.
					ridsToCheck.remove(existentRid); // remaining entries at the end were not found
				}
			} catch (PersistentEObjectPersistenceException e) {
				throw new PersistenceException(e);
			}
		}
		// add an entry to the result object for each rid we couldn't find
		for (String nonExistentRid : ridsToCheck) {
			synchronizeResult.add(InternalSynchronizeResultEntry.objectDoesntExist(nonExistentRid));
		}
	}

	/**
	 * Sorts each entry into a result or a to-do. RIDs whose locking root this session already
	 * locks are not read and are reported as existing. Forced entries are always updated.
	 * Existence-only entries are reported as existing. Other entries compare lock IDs: if the
	 * entry has 5 and the row has 5 it is up to date, if the row has 7 it is reloaded. Locking
	 * entries add their row to pObjectsToLock, and a row without a lock ID becomes an error entry.
	 */
	private List<PersistentEObject> determineObjectsToUpdate(
			InternalSynchronizeRequest synchronizeRequest,
			InternalSynchronizeResult synchronizeResult,
			Collection<PersistentEObject> pObjectsToLock,
			Connection conn)
			throws DataAccessException, PersistenceException, InvalidUsageException {
		final List<PersistentEObject> objectsToUpdate = new LinkedList<PersistentEObject>();
		final Collection<String> lockedRids = new HashSet<String>();
		final Collection<String> ridsToLock = new HashSet<String>(synchronizeRequest
				.getSynchronizeRequestEntries().size());

		final List<String> rids = getRidsToSynchronize(synchronizeRequest, lockedRids, ridsToLock, conn);

		// Do a single query to the database to retrieve all the rids at one time, leaving out
		// the rids that are locked by this session.
		rids.removeAll(lockedRids);

		ForUpdate forUpdate = synchronizeRequest.getInternalOptions().getForUpdate();
		// Any locking entry makes the whole read lock rows, so rows about to be session-locked
		// cannot change between the check and the lock.
		if (!ridsToLock.isEmpty()) {
			//there are lock checks in this query, so we have to acquire row locks
			forUpdate = ForUpdate.ALL;
		}
		final Map<String, PersistentEObject> ridToPObject = loadPersistentObjectsIntoMap(rids, forUpdate);

		final Collection<InternalSynchronizeRequestEntry> entries = synchronizeRequest.getSynchronizeRequestEntries();
		for (InternalSynchronizeRequestEntry entry : entries) {
			final String rid = entry.getRid();
			final Object object = ridToPObject.get(rid);
			// No row was loaded: either the RID was skipped because this session holds its locking
			// root (so it exists) or it has no row.
			if (object == null) {
				if (lockedRids.contains(rid)) {
					final InternalSynchronizeResultEntry result = InternalSynchronizeResultEntry
							.objectExists(rid);
					synchronizeResult.add(result);
				} else {
					final InternalSynchronizeResultEntry result = InternalSynchronizeResultEntry
							.objectDoesntExist(rid);
					synchronizeResult.add(result);
				}
			} else if (object instanceof Exception) {
				PersistenceUtils
				.checkForKnownExceptions((Exception) object, null, persistence_);
				throw new PersistenceException((Exception) object);
			} else if (object instanceof PersistentEObject) {
				final PersistentEObject pObject = (PersistentEObject) object;
				if (entry.isForce()) {
					objectsToUpdate.add(pObject);
					if (entry.isLock())
						pObjectsToLock.add(pObject);
				} else {
					if (entry.isCheckExistenceOnly()) {
						final InternalSynchronizeResultEntry result = InternalSynchronizeResultEntry
								.objectExists(rid);
						synchronizeResult.add(result);
						if (entry.isLock())
							pObjectsToLock.add(pObject);
					} else {
						final Integer pLockIdObj = getLockIdValue(pObject);
						if (pLockIdObj != null) {
							final int pLockId = pLockIdObj.intValue();
							final int eLockId = entry.getLockId();
							if (eLockId == pLockId) {
								// no need to update the EObject - lock IDs are
								// the same
								final InternalSynchronizeResultEntry result = InternalSynchronizeResultEntry
										.objectUpToDate(rid);
								synchronizeResult.add(result);
							} else {
								objectsToUpdate.add(pObject);
							}
							if (entry.isLock())
								pObjectsToLock.add(pObject);
						} else {
							final String msg = "Value of optimistic lock ID is null! This should NEVER happen.";
							logger_.severe(msg);
							final Exception e = new InvalidParameterException(msg);
							final InternalSynchronizeResultEntry result = InternalSynchronizeResultEntry
									.errorLoadingObject(rid, e);
							synchronizeResult.add(result);
						}
					}
				}
			}
		}
		return objectsToUpdate;
	}

	/**
	 * Gets the list of RIDs that we have to synchronize. Also collects the RIDs
	 * to lock and the RIDs whose locking roots are locked by this session.
	 */
	private List<String> getRidsToSynchronize(
			InternalSynchronizeRequest synchronizeRequest,
			Collection<String> lockedRids, Collection<String> ridsToLock,
			Connection conn)
			throws DataAccessException, PersistenceException {
		// Returns every entry's RID in request order and fills two out-parameters: ridsToLock with
		// the RIDs of locking entries, and lockedRids with the entry RIDs whose locking root is
		// locked by the current session.
		final Map<String, Collection<String>> lockingRootRidToRids = new HashMap<String, Collection<String>>();
		final Collection<InternalSynchronizeRequestEntry> entries = synchronizeRequest
				.getSynchronizeRequestEntries();
		final List<String> rids = new LinkedList<String>();
		for (InternalSynchronizeRequestEntry entry : entries) {
			final String rid = entry.getRid();
			rids.add(rid);
			if (entry.isLock()) {
				ridsToLock.add(rid);
			}
			final Collection<String> lockingRoots = entry.getLockingRoots();
			if (lockingRoots != null) {
				addLockingInfoToMap(lockingRoots, lockingRootRidToRids,
						rid);
			}
		}
		// Entries without locking roots never appear in the root map, so they are never treated as
		// locked here.
		lockedRids.addAll(filterOutLockedObjects(conn, lockingRootRidToRids));
		return rids;
	}

	/**
	 * Returns the RIDs whose locking roots are locked by the current session.
	 */
	private Collection<String> filterOutLockedObjects(Connection conn, Map<String, Collection<String>> lockingRootRidToRids)
	throws DataAccessException, PersistenceException {
		// Asks the lock manager about every locking root at once and keeps only locks held by the
		// current session, returning all entry RIDs recorded under those roots. Roots locked by
		// another session add nothing.
		Collection<LockInfo> lockInfos;
		try {
			final Collection<String> locksToCheck = new ArrayList<String>(lockingRootRidToRids.keySet());

			lockInfos = getLockManager().getLockInfoByRid(locksToCheck, conn);
		} catch (LockManagerException e) {
			PersistenceUtils.checkForKnownExceptions(e, null, persistence_);
			throw new PersistenceException(e);
		}

		final Collection<String> lockedRids = new HashSet<String>();

		for (LockInfo li : lockInfos) {
			if (li.isLocked()) {
				final String lockedBySessionID = li.getLockedBySession();
				final ISessionInfo thisSession = getCurrentSession();
				final String thisSessionID = thisSession.getSessionId();

				if (lockedBySessionID.equals(thisSessionID)) {
					final Collection<String> c = lockingRootRidToRids.get(li.getRid());
					lockedRids.addAll(c);
				}
			}
		}
		return lockedRids;
	}

	/**
	 * Adds the provided information from the locking rules to the map being
	 * modified.
	 */
	private void addLockingInfoToMap(Collection<String> lockingRoots, Map<String, Collection<String>> lockingRootRidToRids,
			String rid) {
		// Inverts entry-to-roots into root-to-entries. Example: r1 with roots {A, B} and r2 with
		// root {A} give A to [r1, r2] and B to [r1].
		for (String lockingRootRid : lockingRoots) {
			Collection<String> c = lockingRootRidToRids.get(lockingRootRid);
			if (c == null) {
				c = new LinkedList<String>();
				lockingRootRidToRids.put(lockingRootRid, c);
			}
			c.add(rid);
		}
	}

	// Check if an existing object in the cache is a proxy. If it is a proxy then
	// resolve it and inflate it if it already isn't in the process of loading.
	// If it is a real object then we don't reinflate but still need to resolve
	// its references so that we don't encounter phantom references.
	private void handleProxy(EObject eObject, String rid,
			ObjectTransformationContext transformationContext)
			throws DataAccessException, PersistenceException {
		// A proxy that is already loading is left alone, because inflating it again from inside
		// its own inflation would re-enter the transformer on the same instance.
		if (EObjectUtils.isProxy(eObject)) {
			if (!((XMetaEStoreEObjectImpl) eObject).isLoading()) {
				if (logger_.isLoggable(Level.FINE)) {
					logger_.fine("Found proxy object in cache, resolving: " + rid);
				}
				resolveProxy_((XMetaEStoreEObjectImpl) eObject, transformationContext);
			} else {
				if (logger_.isLoggable(Level.FINE)) {
					logger_.fine("Found proxy in cache already being inflated: " + rid);
				}
			}
		} else {
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Found inflated object in cache, resolving references: " + rid);
			}
			// Uses the context's connection so existence checks run in the caller's transaction.
			resolveReferences(eObject, transformationContext.getConnection());
		}
	}

	/**
	 * Entry point for proxy inflation triggered from outside, for example through the proxy
	 * resolver. Only XMetaEStoreEObjectImpl instances can be inflated; phantoms are rejected
	 * before any load. The row read uses the ForUpdate mode recorded on the proxy's EStore, and a
	 * null strategy means the default one.
	 */
	void resolveProxy(EObject eObject, IProxyStrategy strategy, Connection conn)
			throws DataAccessException, PersistenceException {
		if (!(eObject instanceof XMetaEStoreEObjectImpl)) {
			final String rid = PersistenceUtils.getRid2(eObject);
			final String msg = "resolveProxy called on invalid EStore instance: "
					+ eObject + " (" + rid + ")";
			logger_.severe(msg);
			throw new PersistenceException(msg);
		}

		checkPhantom(eObject);
		if (strategy == null) {
			strategy = defaultProxyStrategy_;
		}
		final ObjectTransformationContext transformationContext =
			createTransformationContext(conn);
		transformationContext.setProxyStrategy(strategy);

		final XMetaEStoreEObjectImpl estoreEObject = (XMetaEStoreEObjectImpl) eObject;
		final XMetaEStoreImpl eStore = estoreEObject.getXMetaEStore();
		transformationContext.setForUpdate(eStore.getInflateForUpdate());
		resolveProxy_(estoreEObject, transformationContext);
	}

	// make sure that a proxy and existing object in the cache don't have the
	// same RID (this would then cause a phantom object to be returned)
	private void checkPhantom(EObject eObject) throws PersistenceException {
		// If this object is a phantom, the exception carries both the cached instance and the
		// rejected one.
		if (isPhantom(eObject)) {
			final String msg = "Object is a phantom! " + eObject;
			logger_.severe(msg);
			final String rid = PersistenceUtils.getRid(eObject);
			final EObject fromCache = getEObjectFromCache(rid);
			final PhantomObjectException e = new PhantomObjectException(
					fromCache, eObject);
			throw new PersistenceException(msg, e);
		}
	}

	/**
	 * A phantom is an object whose RID is cached under a different instance. Objects with no ID
	 * attribute, objects not cached yet and the cached instance itself are not phantoms. Stack
	 * traces from object creation are logged only when phantom debugging is enabled in the common
	 * configuration.
	 */
	private boolean isPhantom(EObject eObject) {
		final String rid;
		try {
			rid = EObjectUtils.getEObjectId(eObject);
		} catch (IdAttributeNotFoundException e) {
			// for non-XMeta eclasses - ignore
			return false;
		}

		final EObject fromCache = getEObjectFromCache(rid);
		if (fromCache == null) { // not yet in cache
			return false;
		} else if (eObject == fromCache) { // same object in map
			return false;
		} else { // a different object with the same RID is already in the map
			if (CommonConfiguration.getInstance().isPhantomDebuggingEnabled()) {
				logger_.log(Level.SEVERE, "EObject: ", ((XMetaEStoreEObjectImpl) eObject).getCreatedStack());
				logger_.log(Level.SEVERE, "In cache: ", ((XMetaEStoreEObjectImpl)fromCache).getCreatedStack());
			}
			return true;
		}
	}

	/**
	 * The RID comes from the EStore's owner URI. The row is loaded (locking it when the context is
	 * ForUpdate.ALL) and transformed into the existing proxy instance, so everything already
	 * pointing at the proxy sees the inflated data. A missing row is an error here, not null.
	 */
	private void resolveProxy_(XMetaEStoreEObjectImpl estoreEObject,
			ObjectTransformationContext transformationContext)
			throws PersistenceException, DataAccessException {
		final String rid = estoreEObject.getXMetaEStore().getOwnerURI();
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Resolving proxy for rid: " + rid);
		}
		boolean lockRows = false;
		if (transformationContext.getForUpdate().equals(ForUpdate.ALL)) {
			lockRows = true;
		}
		final PersistentEObject pobject = loadPersistentObject(rid, lockRows);
		if (pobject == null)
			throw new PersistenceException("Failed loading persistent object "
					+ rid + " while resolving proxy");

		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Transforming object to resolve proxy: " + pobject.getRepositoryID());
		}
		try {
			final ConcreteObjectTransformer xform = getObjectTransformerForObject(pobject);
			xform.persistentEObjectToEObject(pobject, estoreEObject,
					transformationContext);
		} catch (PersistenceManagerException e) {
			PersistenceUtils.checkForKnownExceptions(e, pobject, persistence_);
			final String msg = "Error transforming object for RID=" + rid;
			logger_.log(Level.SEVERE, msg, e);
			throw new PersistenceException(msg, e);
		} catch (InvalidUsageException e) {
			PersistenceUtils.checkForKnownExceptions(e, pobject, persistence_);
			final String msg = "Error resolving proxy for RID=" + rid;
			logger_.log(Level.SEVERE, msg, e);
			throw new PersistenceException(msg, e);
		}
	}

	/**
	 * Single-object form of the method below; a null object is ignored.
	 */
	private void cacheObjectsWithoutInflating(EObject eObject) throws PersistenceException {
		if (eObject == null)
			return;
		final ArrayList<EObject> eObjects = new ArrayList<EObject>();
		eObjects.add(eObject);
		cacheObjectsWithoutInflating_(eObjects);
	}

	// Proxies are not inflated, but their references are traversed (non-recursively) so the proxies
	// for referenced objects can be replaced by the inflated objects they represent. It is important
	// that 1) all objects that will be inflated later are cached so they don't get inflated now, and
	// 2) all proxies are replaced by the objects they represent. In particular, proxies often show up
	// as values of inverse relationships, and this is necessary for the inverse relationships to work.
	protected void cacheObjectsWithoutInflating(Collection<? extends EObject> eObjects) throws PersistenceException {
		// Nulls are dropped, and the list is copied because the helper uses it as a work stack and
		// empties it.
		final List<EObject> toCache = new ArrayList<EObject>(eObjects.size());
		for(EObject obj : eObjects) {
			if(obj != null) {
				toCache.add(obj);
			}
		}
		cacheObjectsWithoutInflating_(toCache);
	}

	/**
	 * Works through the list as a stack: each object not seen before is cached, then its
	 * references and container are pushed. The seen set makes cycles such as opposite references
	 * terminate. It is only sized to the input when the input has more than 16 objects.
	 */
	private void cacheObjectsWithoutInflating_(List<EObject> toCache) throws PersistenceException {
		final Collection<EObject> cachedObjects = (toCache.size() > 16) ?
				new HashSet<EObject>(toCache.size()) : new HashSet<EObject>();

		while (toCache.size() > 0) {
			final EObject eObject = toCache.remove(toCache.size()-1);
			if(!cachedObjects.add(eObject)) {
				// Already cached.
				continue;
			}

			try {
				putObjectInCache(eObject);
			} catch (IdAttributeNotFoundException e) {
				// An object without an ID attribute cannot be keyed in the cache, so the whole
				// caching pass fails.
				throw new PersistenceException("IdAttributeNotFoundException while caching objects", e);
			}

			final Collection<EObject> refdObjects = getReferencedObjectsWithoutInflating(eObject);
			toCache.addAll(refdObjects);
		}
	}

	/**
	 * Collects direct references and the container without inflating anything. A proxy is marked
	 * INFLATING while its features are read, so the reads do not trigger inflation, and its
	 * earlier state is restored afterwards. Collection values are added element by element.
	 */
	private Collection<EObject> getReferencedObjectsWithoutInflating(EObject eObject) {
		final Collection<EObject> refdObjects = new HashSet<EObject>();

		XMetaEStoreState previousState = null;
		if(EObjectUtils.isProxy(eObject)) {
			// Should not inflate proxies. Do not treat eObject as an inflated object.
			previousState = ((XMetaEStoreEObjectImpl) eObject).setState(XMetaEStoreState.INFLATING);
		}

		final Collection<EReference> refs = eObject.eClass().getEAllReferences();
		for (EReference eRef : refs) {
			final Object o = EObjectUtils.getFeatureValue(eObject, eRef);
			if (o instanceof EObject) {
				refdObjects.add((EObject) o);
			}
			else if (o instanceof Collection) {
				refdObjects.addAll((Collection<EObject>) o);
			}
		}
		final EObject container = eObject.eContainer();
		if (container != null) {
			refdObjects.add(container);
		}

		if(EObjectUtils.isProxy(eObject)) {
			// NOW we can treat eObject as a proxy once again.
			((XMetaEStoreEObjectImpl)eObject).setState(previousState);
		}

		return refdObjects;
	}

	// Resolves references of an inflated object: drops references to objects
	// that no longer exist and detects phantom references.
	private void resolveReferences(EObject eObject, Connection conn)
			throws DataAccessException, PersistenceException {
		// Checks each reference of a cached inflated object. A single-valued reference to an
		// object that no longer exists is set to null. A collection reference loses such elements,
		// which are gathered first and removed after the iteration. A referenced object whose RID
		// is cached under another instance raises a phantom exception. Proxies and null objects
		// are skipped.
		if (!resolveReferencesOnCacheHit_) {
			logger_.fine("NOT doing resolveReferences due to configuration");
			return;
		}

		if (eObject == null) {
			return;
		}

		if (EObjectUtils.isProxy(eObject)) {
			return;
		}

		for (EReference ref : eObject.eClass().getEAllReferences()) {
			final Object refVal = eObject.eGet(ref);
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("resolveReferences for ref: " + ref.getName());
			}

			if (refVal instanceof EObject) {
				// Each check may hit the database, but existsInRepository answers cached RIDs
				// without a query.
				if (!objectExists((EObject) refVal, conn)) {
					if (logger_.isLoggable(Level.FINE)) {
						logger_.fine("resolveReferences for ref: " + ref.getName()
								+ ". Object doesn't exist!");
					}
					eObject.eSet(ref, null);
					continue;
				}

				final String rid;
				try {
					rid = EObjectUtils.getEObjectId((EObject) refVal);
				} catch (IdAttributeNotFoundException e) {
					throw new PersistenceException(e);
				}

				final EObject o = getEObjectFromCache(rid);
				if (o != null && o != refVal) {
					// a different object with the same RID is already in the map
					final String msg = "Phantom " + rid + " refVal = " + refVal
							+ "; fromMap = " + o;
					logger_.severe(msg);
					final PhantomObjectException e = new PhantomObjectException(
							o, (EObject) refVal);
					throw new PersistenceException(msg, e);
				}
			} else if (refVal instanceof Collection) {
				// remove from collection any objects that no longer exist
				final Collection<EObject> objectsToRemove = new LinkedList<EObject>();
				final Iterator<EObject> refIt = ((Collection<EObject>) refVal).iterator();
				while (refIt.hasNext()) {
					final EObject refdEObject = refIt.next();
					if (!objectExists(refdEObject, conn)) {
						objectsToRemove.add(refdEObject);
						if (logger_.isLoggable(Level.FINE)) {
							logger_.fine("resolveReferences for ref: " + ref.getName()
							+ ". Referenced object doesn't exist - removing!");
						}
					} else {
						final String rid;
						try {
							rid = EObjectUtils.getEObjectId(refdEObject);
						} catch (IdAttributeNotFoundException e) {
							throw new PersistenceException(e);
						}

						final EObject o = getEObjectFromCache(rid);
						if (o != null && o != refdEObject) {
							// a different object with the same RID is already
							// in the map
							final String msg = "Phantom in collection " + rid
									+ " refdEObject = " + refdEObject
									+ "; fromMap = " + o;
							logger_.severe(msg);
							final PhantomObjectException e = new PhantomObjectException(
									o, refdEObject);
							throw new PersistenceException(msg, e);
						}
					}
				}
				// Casts the collection value to List for removal, so collection-valued references
				// are assumed to be lists.
				final Iterator<EObject> removeIt = objectsToRemove.iterator();
				while (removeIt.hasNext()) {
					((List<EObject>) refVal).remove(removeIt.next());
				}
			}
		}
	}

	/**
	 * An object with no ID attribute counts as not existing, so resolveReferences drops references
	 * to such objects.
	 */
	private boolean objectExists(EObject eObject, Connection conn)
			throws DataAccessException, PersistenceException {
		final String rid;
		try {
			rid = EObjectUtils.getEObjectId(eObject);
		} catch (IdAttributeNotFoundException e) {
			return false; // for non-XMeta eobjects
		}
		return existsInRepository(rid, conn);
	}

	/**
	 * Runs three steps on one connection in a fixed order: store the given objects, apply the
	 * update-by-RID request, then delete. Both later steps flush the caches first so they read the
	 * state the store just wrote. The delete list holds either EObjects or RID strings, decided by
	 * its first element. A PersistenceException is first passed through checkForKnownExceptions,
	 * which may rethrow it as a more specific type.
	 */
	@Override
	public InternalUpdateAndRemoveResult store(
			Collection<? extends EObject> eobjects,
			InternalUpdateByRidRequest ubrRequest,
			InternalSaveOptions options, InternalRemoveOptions removeOptions,
			List eobjectsToDelete)
			throws PersistenceException, DataAccessException,
			InvalidUsageException {
		final InternalUpdateAndRemoveResult result = new InternalUpdateAndRemoveResult();
		UpdateByRidContext ubrContext = null;
		IContainerRidCache containerRidCache = null;
		if (ubrRequest != null) {
			// The update context exists before the store so the store can fill its container RID
			// cache, which the update then reuses.
			ubrContext = new UpdateByRidContext(getCurrentSession(), options, ubrRequest);
			containerRidCache = ubrContext.getContainerRidCache();
		}
		IConnectionFactory connFactory = getConnectionFactory();
		Connection conn = null;
		try {
			conn = getConnection(connFactory);
			Collection<String> savedRids = doStore(eobjects, options, containerRidCache, conn);
			if (ubrRequest != null) {
				flushCache(); // need to force fetch of objects to be updated
				// The update-by-RID controller is told which RIDs were just saved, taken from
				// doStore's return value.
				ubrContext.setSavedEObjectRids(savedRids);
				InternalUpdateByRidResult ubrResult = updateByRid(ubrContext, conn);
				result.setUpdateResults(ubrResult);
			}
			if (eobjectsToDelete != null && eobjectsToDelete.size() > 0) {
				flushCache();
				final Object first = eobjectsToDelete.get(0);
				InternalRemoveResults rr;
				if (first instanceof EObject) {
					rr = remove(eobjectsToDelete, removeOptions, conn);
				} else {
					rr = removeByRid(conn, (List<String>)eobjectsToDelete, removeOptions);
				}
				result.setRemoveResults(rr);
			}
		} catch (PersistenceException e) {
			PersistenceUtils.checkForKnownExceptions(e, null, persistence_);
			throw e;
		} catch (SQLException e) {
			throw new PersistenceException("Error establishing connection", e);
		} finally {
			releaseConnection(connFactory, conn);
		}
		return result;
	}

	// Lock checks are skipped if allObjectsAreNew is set in saveOptions.
	private Collection<String> doStore(Collection<? extends EObject> eObjectsToStore,
			InternalSaveOptions saveOptions, IContainerRidCache containerRidCache, Connection conn)
			throws InvalidUsageException, DataAccessException, PersistenceException {
		// Save pipeline. Order matters: package checks, caching without inflation, session-lock
		// checks on objects that already existed, RID assignment and transformation, lock
		// upgrades, writes, lock-ID back-propagation, a second lock check and finally lock
		// acquisition. An empty input returns an immutable empty set without touching the
		// database.
		if (eObjectsToStore.isEmpty()) {
			logger_.fine("Instances to store is empty");
			return Collections.emptySet();
		}
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("storing: " + eObjectsToStore);
		}

		// System packages may only be written when the options allow system package access;
		// read-only and unregistered packages are always refused.
		checkPackages(eObjectsToStore, !saveOptions.isAllowSystemPackageAccess());
		// Caches the graph first so objects reached during transformation are found in the cache
		// rather than loaded as second instances.
		cacheObjectsWithoutInflating(eObjectsToStore);

		Collection<LockInfo> lockInfos = null;
		Collection<LockInfo> locksNeedingUpgrade = Collections.emptyList();
		Collection<String> ridsToCheck = Collections.emptyList();
		// No lock checks are done if all objects are new.
		Collection<String> newRids = null;
		// With allObjectsAreNew no object can hold a session lock, so the lock reads and the
		// upgrade step are skipped and newRids stays null until prepareForStore.
		if (!saveOptions.isAllObjectsAreNew()) {
			// Convert Collection/List to Set if necessary and store in newRids.
			if (saveOptions.getNewRids() != null) {
				newRids = saveOptions.getNewRids();
				// A List is copied into a HashSet so the contains checks below and in the
				// transformation are hash lookups.
				if (newRids instanceof List) {
					HashSet<String> set = new HashSet<String>(newRids);
					newRids = set;
				}
			} else {
				newRids = new HashSet<String>();
			}

			// Only objects that already have a RID that is not listed as new can be locked by
			// anyone, so only they are checked.
			final Collection<EObject> sessionLockCheckCandidates =
				getSessionLockCheckCandidates(eObjectsToStore, newRids);

			// New objects have their locking-root attribute cleared so it is recomputed during
			// transformation instead of keeping a copied value.
			clearLockingRootAttribute(eObjectsToStore, newRids);

			ridsToCheck = SessionLockUtil.getLockingRootRids(sessionLockCheckCandidates);
			try {
				lockInfos = getLockManager().getLockInfoByRid(ridsToCheck, conn);
			} catch (LockManagerException e) {
				throw new PersistenceException(e);
			}

			// Lock infos for the locking roots of the objects being saved, handed to
			// SessionLockUtil for the "save" operation together with the report-all flag.
			locksNeedingUpgrade = SessionLockUtil.getLocksNeedingUpgrade(
					getCurrentSession(), lockInfos, "save", saveOptions.isReportAllSessionLocks(),
					sessionInfoProvider_);
		} else {
			clearLockingRootAttribute(eObjectsToStore, null);
		}

		Collection<PersistentEObject> pObjectsToStore = prepareForStore(conn,
				eObjectsToStore, saveOptions, newRids, containerRidCache);

		// Upgrading must occur after transform, so that new objects are assigned RIDs.
		final Iterator<LockInfo> it = locksNeedingUpgrade.iterator();
		while (it.hasNext()) {
			SessionLockUtil.upgradeLock(
					eObjectsToStore, it.next(), getCurrentSession(), getLockManager(), conn);
		}

		// Exception logging is silent unless the save options ask for verbose logging.
		storePersistentObjects(pObjectsToStore, !saveOptions.isVerboseExceptionLogging());

		Map<String, EObject> eObjectsRidMap = getEObjectMap(eObjectsToStore);

		// Copies the lock IDs produced by the write back into the caller's EObjects, so a later
		// save by the same caller passes optimistic checks.
		propagateLockIds(pObjectsToStore, eObjectsRidMap);

		// Lock info is read again after the write, because locks may have changed during the
		// upgrade step.
		try {
			lockInfos = getLockManager().getLockInfoByRid(ridsToCheck, conn);

		} catch (LockManagerException e) {
			throw new PersistenceException(e);
		}

		final Collection<EObject> objectsToLock = getObjectsToLockOnAddUpdate(
				eObjectsRidMap, lockInfos,saveOptions.isAcquireLocks(),
				saveOptions.isReportAllSessionLocks());
		if (objectsToLock != null && objectsToLock.size() > 0){
			lockObjects_(objectsToLock, conn);
		}
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("stored: " + eObjectsToStore);
		}
		// The key set holds the RID of every saved object, including RIDs assigned during this
		// call.
		return eObjectsRidMap.keySet();
	}

	/**
	 * For each stored row, finds the caller's EObject by RID and copies the row's optimistic lock
	 * ID onto it. A class without the lock-ID attribute fails the save here, after the rows are
	 * already written. Rows with a null lock ID leave their EObject unchanged.
	 */
	final private void propagateLockIds(
			Collection<PersistentEObject> pObjectsToStore,
			Map<String, EObject> eObjectsRidMap) throws PersistenceException {
		EObject eObject = null;
		for(final PersistentEObject o : pObjectsToStore) {
			final String rid = o.getRepositoryID();
			final Object eo = eObjectsRidMap.get(rid);
			if(eo instanceof EObject) {
				eObject = (EObject)eo;
			}
			if(eObject == null) {
				String msg = "Could not find EObject for RID: " + rid +
				". Failed to back-propagate optimistic lock ID's!";
				logger_.severe(msg);
				throw new PersistenceException(msg);
			}
			final Integer val = getLockIdValue(o);
			if(val != null) {
				// Set id value into object for which storage was requested, which now has its generated RID
				final String lockIdName = BaseAttributes.OPTIMISTIC_LOCK_ID;
				final EStructuralFeature lockIdFeature = eObject.eClass().getEStructuralFeature(lockIdName);
				if(lockIdFeature == null) {
					String msg = "Failed to locate optimistic lock ID attribute on class " +
					eObject.eClass().getName() + ". Please regenerate your model.";
					logger_.severe(msg);
					throw new PersistenceException(msg);
				}
				eObject.eSet(lockIdFeature, val);
			}
		}
	}

	/**
	 * Keys are RIDs read after assignment, so new objects appear under their new RID; two objects
	 * with the same RID collapse into the later one. One object without an ID attribute fails the
	 * whole map.
	 */
	private Map<String, EObject> getEObjectMap(
			Collection<? extends EObject> eObjects) throws PersistenceException {
		Map<String, EObject> eObjectsRidMap = new HashMap<String, EObject>();
		try {
			if (eObjects != null) {
				final Iterator<? extends EObject> it = eObjects.iterator();
				while (it.hasNext()) {
					final EObject eObject = it.next();
					final String rid;
					rid = EObjectUtils.getEObjectId(eObject);
					eObjectsRidMap.put(rid, eObject);
				}
			}
		} catch (IdAttributeNotFoundException e) {
			logger_.log(Level.FINE, "IdAttributeNotFoundException while propagating lock ID's", e);
			throw new PersistenceException("IdAttributeNotFoundException while propagating lock ID's", e);
		}
		return eObjectsRidMap;
	}

	private Integer getLockIdValue(PersistentEObject o) {
		return o.get_xmeta_optimistic_lock_id();
	}

	/**
	 * Always throws. Without a row to inspect it builds a template row from the EObject's class
	 * and RID, so the last modifying user can be looked up in the database. A failed template
	 * build is only logged, and the exception then goes without a namespace URI.
	 */
	private void throwOptimisticLockException(String rid, PersistentEObject pObject,
			EObject eObject)
	throws OptimisticLockException {
		if (pObject == null) {
			try {
				pObject = createPersistentObject(eObject);
				pObject.setRepositoryID(EObjectUtils.getEObjectId(eObject));
			} catch (ObjectTransformerException e) {
				logger_.log(Level.WARNING, "Error inspecting " + eObject, e);
			} catch (IdAttributeNotFoundException e) {
				logger_.log(Level.WARNING, "Error inspecting " + eObject, e);
			}
		}

		final String modifiedBy = PersistenceUtils
		.getModifiedByUserFromDatabase(pObject, persistence_);
		final String nsUri = (pObject == null) ? null : pObject.getClassPackageNsUri();

		final OptimisticLockException e = new OptimisticLockException(rid, nsUri, modifiedBy);
		logger_.log(Level.SEVERE, "Throwing optimistic lock id", e);
		throw e;
	}

	/**
	 * Creates an empty row object of the persistent class mapped to the EObject's class by
	 * reflection, so the class needs an accessible no-argument constructor and must extend
	 * PersistentEObject.
	 */
	protected PersistentEObject createPersistentObject(final EObject eObject)
	throws ObjectTransformerException {
		Class<?> clazz;
		try {
			clazz = PersistentClassUtils.getPersistentClass(eObject);
		} catch (final PersistenceException e) {
			throw new ObjectTransformerException(e);
		}

		try {
			final Object o = clazz.newInstance();
			if (!(o instanceof PersistentEObject)) {
				final String msg = "Persistent class " + clazz
				+ " is not derived from PersistentEObject";
				logger_.severe(msg);
				throw new ObjectTransformerException(msg);
			}
			return (PersistentEObject) o;
		} catch (final InstantiationException e) {
			final String msg = "InstantiationException for persistent class "
				+ clazz;
			logger_.log(Level.SEVERE, msg, e);
			throw new ObjectTransformerException(msg, e);
		} catch (final IllegalAccessException e) {
			final String msg = "IllegalAccessException for persistent class "
				+ clazz;
			logger_.log(Level.SEVERE, msg, e);
			throw new ObjectTransformerException(msg, e);
		}
	}

	/**
	 * Runs an update-by-RID request on its own connection outside of store; the context is built
	 * for the current session.
	 */
	@Override
	public InternalUpdateByRidResult updateByRid(InternalUpdateByRidRequest request,
			InternalSaveOptions options)
			throws PersistenceException, DataAccessException,
			InvalidUsageException {
		IConnectionFactory connFactory = getConnectionFactory();
		Connection conn = null;
		InternalUpdateByRidResult result;
		try {
			conn = getConnection(connFactory);
			result = updateByRid(new UpdateByRidContext(getCurrentSession(), options, request), conn);
		} catch (SQLException e) {
			throw new PersistenceException("Error establishing connection", e);
		} finally {
			releaseConnection(connFactory, conn);
		}
		return result;
	}

	/**
	 * The controller does the work through the lazily built wrapper. Known exception types are
	 * rethrown, and their logging is silent unless verbose logging is enabled.
	 */
	private InternalUpdateByRidResult updateByRid(UpdateByRidContext context, Connection conn)
			throws PersistenceException, DataAccessException,
			InvalidUsageException {
		try {
			final UpdateByRidController controller = new UpdateByRidController(
					getUBRPersistenceWrapper(),
					OrmModelRegistry.getInstance().getPackageResolver());
			return controller.execute(context, conn);
		} catch (PersistenceException e) {
			PersistenceUtils.checkForKnownExceptions(e, null, persistence_, !context.getSaveOptions().isVerboseExceptionLogging());
			throw e;
		}
	}

	/**
	 * Built on first use with the lock propagation rules current at that time.
	 */
	private UpdateByRidPersistenceWrapper getUBRPersistenceWrapper() throws PersistenceException {
		if (ubrPersistenceWrapper_ == null) {
			ubrPersistenceWrapper_ = new UBRPersistenceWrapper(this, persistence_,
					lockPropagationRules_, getRidResolver(), getLockManager());
		}
		return ubrPersistenceWrapper_;
	}

	/**
	 * Unites the containment closures of all instances in one set, so shared or nested objects
	 * appear once; proxies are inflated along the way.
	 */
	private Collection<EObject> getAllContainedObjects(Collection<EObject> instances,
			boolean inflateProxies, Collection<String> proxyRids)
	{
		final Collection<EObject> containedEObjects = new HashSet<EObject>();

		for(final EObject eObject : instances) {
			containedEObjects.addAll(
					EObjectUtils.getAllContainedObjects(eObject, inflateProxies, proxyRids, false));
		}

		return containedEObjects;
	}

	/**
	 * Deletes the given objects on the caller's connection and reports deleted RIDs and the RIDs
	 * of surviving objects changed by the delete, such as objects disconnected from deleted ones.
	 */
	private InternalRemoveResults remove(Collection<EObject> eobjects,
			InternalRemoveOptions options, Connection conn)
			throws PersistenceException,
			InvalidUsageException, DataAccessException {
		final boolean allowSystemPkg = options.isAllowSystemPackageAccess();
		DeletionContext deletionContext = null;
		try {
			deletionContext = doDelete(eobjects, allowSystemPkg, options
					.isDeleteByRid(), conn);
		} catch (PersistenceException e) {
			PersistenceUtils.checkForKnownExceptions(e, null, persistence_);
			throw e;
		}

		final List<String> deletedRids = getDeletedRids(deletionContext);
		final List<String> modifiedRids = getModifiedRids(deletionContext);

		final InternalRemoveResults ret = new InternalRemoveResults();
		ret.setDeletedRids(deletedRids);
		ret.setModifiedRids(modifiedRids);
		return ret;
	}

	/**
	 * Null RIDs are dropped first. An empty or null list returns an empty result without opening a
	 * connection.
	 */
	@Override
	public InternalRemoveResults removeByRid(Collection<String> rids,
			InternalRemoveOptions options) throws InvalidUsageException,
			DataAccessException, PersistenceException {

		// cleanup the rid list by removing the null elements
		if (rids != null) {
			final List<String> newList = new ArrayList<String>(rids.size());
			for (final String s : rids) {
				if (s != null) {
					newList.add(s);
				}
			}

			rids = newList;
		}

		if ((rids == null) || (rids.size() == 0)) {
			return new InternalRemoveResults();
		}

		IConnectionFactory connFactory = getConnectionFactory();
		Connection conn = null;
		try {
			conn = getConnection(connFactory);
			InternalRemoveResults internalResults = removeByRid(conn, rids, options);
			return internalResults;
		} catch (SQLException e) {
			throw new PersistenceException("Error establishing connection", e);
		} finally {
			releaseConnection(connFactory, conn);
		}
	}

	/**
	 * The controller computes candidates from the root RIDs and delete rules. Deleted RIDs are the
	 * deletion candidates; modified RIDs combine update and modification candidates. Invalid root
	 * RIDs come back as InvalidUsageException when checkForInvalidUsageException recognises them.
	 */
	private InternalRemoveResults removeByRid(Connection conn, Collection<String> rids,
			InternalRemoveOptions options) throws InvalidUsageException,
			DataAccessException, PersistenceException {
		final PersistenceWrapper wrapper = createPersistenceWrapper();
		final DeleteByRidContext context = new DeleteByRidContext(getCurrentSession(),
				wrapper, deleteRuleProvider_, deleteRulesEnabled_);
		try {
			context.setRootDeletionCandidateRids(rids);
		} catch (DeleteException e) {
			PersistenceUtils.checkForKnownExceptions(e, null, persistence_);
			PersistenceUtils.checkForInvalidUsageException(e);
			throw new PersistenceException(e);
		}
		DeleteByRidController.execute(context, wrapper, conn);

		final InternalRemoveResults internalResults = new InternalRemoveResults();
		internalResults.setDeletedRids(new ArrayList<String>(context
				.getDeletionCandidateRids()));
		final Collection<String> modified = context.getUpdateCandidateRids();
		modified.addAll(context.getModificationCandidateRids());
		internalResults.setModifiedRids(new ArrayList<String>(modified));

		return internalResults;
	}

	/**
	 * Each call builds a new wrapper that gives delete code access to this instance, the low-level
	 * persistence, the RID and package resolvers, and an inverse-cascade reference finder built
	 * from the delete rule provider.
	 */
	public PersistenceWrapper createPersistenceWrapper() throws PersistenceException {
		final IRIDResolver ridResolver = getRidResolver();
		final IInverseCascadeReferenceFinder inverseCascadeReferenceFinder =
			new InverseCascadeReferenceFinder(getDeleteRuleProvider());

		final PersistenceWrapper wrapper = new PersistenceWrapper(
				ridResolver, OrmModelRegistry.getInstance().getPackageResolver(),
				persistence_, this, inverseCascadeReferenceFinder);
		return wrapper;
	}

	private IRIDResolver getRidResolver() {
		return OrmModelRegistry.getInstance().getRIDResolver();
	}

	/**
	 * Delete pipeline on the caller's connection. Lock infos for the whole delete closure are
	 * checked before anything is deleted; after the delete the locking roots are read again and
	 * checked. Finally the locks whose RID belongs to a deleted object are removed and logged in
	 * the session lock trace.
	 */
	private DeletionContext doDelete(Collection instances, boolean allowSystemPkg,
			boolean isDeleteByRid, Connection conn)
			throws DataAccessException, InvalidUsageException, PersistenceException {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("doDelete: " + instances);
		}
		checkPackages(instances, !allowSystemPkg);
		cacheObjectsWithoutInflating(instances);

		final Collection<EObject> eObjectsToDelete = getDeleteClosure(instances, conn);
		final Collection<LockInfo> locksToDelete = getLocksToDelete(
				eObjectsToDelete, "delete", conn);

		final DeletionContext ret = doNewDelete(eObjectsToDelete, isDeleteByRid, conn);

		// Remove locks from objects that were deleted.
		Collection<LockInfo> lockInfos;
		try {
			Collection<String> ridsToCheck = SessionLockUtil.getLockingRootRids(eObjectsToDelete);
			lockInfos=getLockManager().getLockInfoByRid(ridsToCheck, conn);
		} catch (LockManagerException e) {
			throw new PersistenceException(e);
		}
		ISessionInfo session = getCurrentSession();
		SessionLockUtil.checkLocks(
				session, lockInfos, "delete", false, sessionInfoProvider_);

		// Only locks whose RID is itself a deleted object are removed; locks on locking roots
		// outside the closure stay.
		final Collection<String> ridsToUnlock = new ArrayList<String>(locksToDelete.size());
		for (LockInfo li : locksToDelete) {
			ridsToUnlock.add(li.getRid());
		}

		SessionLockTrace.logDelete(session.getSessionId(), ridsToUnlock);
		try {
			getLockManager().unlockObjectsByRid(ridsToUnlock, conn);
		} catch (LockManagerException e) {
			throw new PersistenceException(e);
		}

		return ret;
	}

	/**
	 * Core delete method in which the objects are actually deleted from
	 * persistence
	 */
	private DeletionContext doNewDelete(Collection<EObject> eObjectsToDelete,
			boolean isDeleteByRid, Connection conn)
			throws DataAccessException, InvalidUsageException,
			PersistenceException {
		// Each object is registered in the deletion context, which collects the rows to delete,
		// the modified objects and the survivors to save. All rows are then removed with one
		// deleteByExample call, intermediate-table links are cut, the deleted RIDs leave the
		// cache, and survivors are saved.
		final Collection<EObject> eObjectsModified = new HashSet<EObject>();
		final Collection<EObject> eObjectsToUpdate = new HashSet<EObject>();

		final Map<EReference, IntermediateTableQuery> intermediateTableQueryMap =
			new HashMap<EReference, IntermediateTableQuery>();

		try {
			final Map<String, EObject> ridToEObjectMap = getRidsForObjects(eObjectsToDelete);

			final DeletionContext deletionContext = new DeletionContext(ridToEObjectMap,
					eObjectsModified, eObjectsToUpdate, this, persistence_,
					isDeleteByRid, intermediateTableQueryMap, deleteRuleProvider_,
					deleteRulesEnabled_);
			for(final EObject eObject : eObjectsToDelete) {
				processObjectForDeletion(eObject, deletionContext, conn);
			}

			// Rows go first; intermediate links are cut after that, on the same connection.
			persistence_.deleteByExample(deletionContext.getAllObjectsToDelete());
			DeletionUtils.disconnectIntermediateTableRefs(deletionContext, conn);

			for(final String ridToRemove : ridToEObjectMap.keySet()) {
				removeObjectFromCache(ridToRemove);
			}

			// Objects saved at this point are the objects that did not get deleted as a result of the
			// disconnectAllReferences call, since they were not in the delete closure of the
			// objects to be deleted.
			if(eObjectsToUpdate.size() > 0) {
				// Do not do lock checks, since objects are being disconnected as
				// a consequence of deleting other objects.
				InternalSaveOptions options = new InternalSaveOptions();
				// Survivors keep their locking-root values; doStore gets no container cache
				// because there is no update-by-RID context here.
				options.setUpdateLockingRoot(false);
				doStore(eObjectsToUpdate, options, null, conn);
			}

			return deletionContext;
		}
		catch (PersistentEObjectPersistenceException e) {
			PersistenceUtils.checkForKnownExceptions(e, e.getObject(),
					persistence_);
			logger_.log(Level.SEVERE, "Error deleting objects", e);
			throw new PersistenceException("Error deleting objects", e);
		}
	}

	/**
	 *
	 * @param instances
	 * @param conn
	 * @return the collection of EObjects that are contained by each top level EObject,
	 * {@code instances}, and recursively contained by each of those EObjects,
	 * as determined by the delete rule provider if delete rules are enabled.
	 */
	private Collection<EObject> getDeleteClosure(Collection<EObject> instances,
			Connection conn) throws PersistenceException {
		// With delete rules disabled the closure is the plain containment closure with proxies
		// inflated; with rules enabled the rule provider decides what cascades, and inverse
		// cascades are found through intermediate-table queries on the caller's connection.
		if (deleteRulesEnabled_) {
			try {
				PersistenceWrapper wrapper = createPersistenceWrapper();
				IInverseCascadeObjectFinder finder =
					new IntermediateTableQueryInverseCascadeObjectFinder(
							wrapper, conn, deleteRuleProvider_);
				return DeleteRuleUtil.getDeleteClosure(
						deleteRuleProvider_, finder, instances);
			} catch (DeleteRuleProviderException e) {
				logger_.log(Level.SEVERE, "Error computing delete closure", e);
				throw new PersistenceException(e);
			}
		} else {
			return getAllContainedObjects(instances, true, null);
		}
	}

	/**
	 * Objects without a RID were never stored and are only logged. For deletes by object (not by
	 * RID) the row must still exist with the object's lock ID, so a stale or missing object fails
	 * the delete.
	 */
	private void processObjectForDeletion(EObject eObject,
			DeletionContext deletionContext,
			Connection conn)
			throws DataAccessException, PersistenceException, InvalidUsageException {
		deletionContext.setEObjectToDelete(eObject);
		final String eObjectRid = PersistenceUtils.getRid(eObject);

		if (eObjectRid == null) {
			logger_
			.info("Ignoring attempted delete of object with null rid. Package:"
					+ eObject.eClass().getEPackage()
					+ " Class:"
					+ eObject.eClass());
			return; // don't delete objects without RID's
		}

		final PersistentEObject pObject = getPObjectTemplate(eObject, eObjectRid);

		if (!deletionContext.isDeleteByRid()) {
			checkObjectExistsAndIsCurrent(eObject, conn);
		}

		deletionContext.setPObjectToDelete(pObject);
		// References from and to the object are disconnected through the context before its
		// template row is queued for deletion.
		DeletionUtils.disconnectAllReferences(deletionContext);
		deletionContext.addObjectToDelete(pObject);
	}

	/**
	 * Only the RID and optimistic lock ID of the object are copied into the template row; all
	 * other fields are left unset.
	 */
	private PersistentEObject getPObjectTemplate(EObject eObject,
			String eObjectRid) throws PersistenceException {
		// we have to create a dummy PersistentEObject that only
		// contains the RID and the lock ID
		try {
			final Integer eObjectLockId = ((XMetaRepositoryObject) eObject).get_xmeta_optimistic_lock_id();
			final Class<?> persistentClass = PersistentClassUtils.getPersistentClass(eObject);
			final Object pObj = persistentClass.newInstance();
			if (!(pObj instanceof PersistentEObject)) {
				final String msg = persistentClass.getName()
				+ " is not of a valid persistent class";
				logger_.severe(msg);
				throw new PersistenceException(msg);
			}
			final PersistentEObject pObject = (PersistentEObject) pObj;
			pObject.setRepositoryID(eObjectRid);
			pObject.set_xmeta_optimistic_lock_id(eObjectLockId);
			return pObject;
		} catch (InstantiationException e) {
			final String msg = "Error deleting EObject rid=" + eObjectRid;
			logger_.log(Level.SEVERE, msg, e);
			throw new PersistenceException(msg, e);
		} catch (IllegalAccessException e) {
			final String msg = "Error deleting EObject rid=" + eObjectRid;
			logger_.log(Level.SEVERE, msg, e);
			throw new PersistenceException(msg, e);
		}
	}

	// returns the list of RIDs modified as a result of a delete operation
	private List<String> getModifiedRids(DeletionContext deletionContext) {
		// Modified objects without an ID attribute stop the RID collection at that point (see
		// getRidsForObjects).
		final Collection<EObject> modifiedObjects = deletionContext
		.getEObjectsModified();
		final Map<String, EObject> map = getRidsForObjects(modifiedObjects);
		return new ArrayList<String>(map.keySet());
	}

	// returns the list of RIDs deleted by a delete operation
	private List<String> getDeletedRids(DeletionContext deletionContext) {
		// RIDs come from the context's map of deleted objects, so each appears once.
		final List<String> ret = new ArrayList<String>();
		ret.addAll(deletionContext.getRidToDeletedEObjectMap().keySet());
		return ret;
	}

	// Methods for query support
	@Override
	public SqlQuery createQuery(EPackage thePackage, String queryExpr, boolean acquireLocks)
			throws PersistenceException {
		// The query gets a back-reference to this instance; the acquireLocks flag is not used
		// here, and locking is decided when executeQuery runs.
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("create query: " + queryExpr);
		}

		SqlQuery query;
		try {
			query = persistence_.createQuery(thePackage, queryExpr);
			query.setPersistence(this);
		} catch (PersistentEObjectPersistenceException e) {
			final String msg = "Error creating query (" + queryExpr + "), caused by: "
					+ e.getMessage();
			logger_.log(Level.SEVERE, msg, e);
			throw new PersistenceException(msg, e);
		}

		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("created query: " + queryExpr);
		}
		return query;
	}

	/**
	 * Lock candidates and staleness candidates are grouped by EClass and checked per class with
	 * one existence-and-lock-ID query that locks the rows. The first mismatch throws: without a
	 * modifying user the object does not exist, otherwise another session changed it. After all
	 * checks pass, only lock candidates and proxy lock candidates are locked; staleness candidates
	 * are only checked.
	 */
	@Override
	public void lockObjects(InternalLockRequest request)
			throws PersistenceException, DataAccessException {
		final Collection<InternalLockRequestEntry> lockCandidates = request.getLockCandidates();
		final Collection<InternalLockRequestEntry> stalenessCandidates = request.getStalenessCandidates();
		final Collection<InternalLockRequestEntry> allCandidates = new ArrayList<InternalLockRequestEntry>(
				lockCandidates.size() + stalenessCandidates.size());
		allCandidates.addAll(lockCandidates);
		allCandidates.addAll(stalenessCandidates);

		final Map<EClass, Collection<InternalLockRequestEntry>> allCandidatesByClass =
			getLockEntriesByEClass(allCandidates, getRidResolver());
		final ExistenceChecker checker = getExistenceChecker();

		IConnectionFactory connFactory = getConnectionFactory();
		Connection conn = null;
		try {
			conn = getConnection(connFactory);
			for (Map.Entry<EClass, Collection<InternalLockRequestEntry>> e : allCandidatesByClass.entrySet()) {
				EClass eclass = e.getKey();
				Collection<InternalLockRequestEntry> toCheck = e.getValue();
				StaleObject notFound = checker.existsInRepositoryWithLockId(toCheck, eclass, true, conn);
				if (notFound != null) {
					if (notFound.getModifiedBy() == null) {
						logger_.severe("Detected non-existent " + XMetaUtils.getQualifiedName(eclass) + " object: " + notFound);
						throw new ObjectNotFoundException(notFound.getRid(), notFound.getNsUri());
					}
					else {
						logger_.severe("Detected stale " + XMetaUtils.getQualifiedName(eclass) + " object: " + notFound);
						throw new OptimisticLockException(notFound.getRid(), eclass.getEPackage().getNsURI(), notFound.getModifiedBy());
					}
				}
			}
			final List<String> ridsToLock = new ArrayList<String>(lockCandidates.size() +
					request.getProxyLockCandidates().size());
			for(final InternalLockRequestEntry entry : lockCandidates) {
				ridsToLock.add(entry.getRid());
			}
			ridsToLock.addAll(request.getProxyLockCandidates());

			lockObjectsByRid(conn, ridsToLock);
		} catch (SQLException e) {
			throw new PersistenceException("Error establishing connection", e);
		} catch (InvalidUsageException e) {
			// An InvalidUsageException from opening the connection or locking is reported with the
			// same connection message as SQL failures.
			throw new PersistenceException("Error establishing connection", e);
		} finally {
			releaseConnection(connFactory, conn);
		}
	}

	/**
	 * Groups entries by the EClass decoded from each RID, keeping entry order within a class; a
	 * RID that cannot be resolved fails the whole request.
	 */
	private static Map<EClass, Collection<InternalLockRequestEntry>> getLockEntriesByEClass(
			Collection<InternalLockRequestEntry> entries, IRIDResolver ridResolver)
	throws PersistenceException {
		Map<EClass, Collection<InternalLockRequestEntry>> byClass =
			new HashMap<EClass, Collection<InternalLockRequestEntry>>();
		for (InternalLockRequestEntry entry : entries) {
			String rid = entry.getRid();
			EClass eClass = PersistenceUtils.getEClassForRid(rid, ridResolver);
			Collection<InternalLockRequestEntry> c = byClass.get(eClass);
			if (c == null) {
				c = new ArrayList<InternalLockRequestEntry>();
				byClass.put(eClass, c);
			}
			c.add(entry);
		}
		return byClass;
	}

	/**
	 * The propagation rules split the candidates into objects to lock and proxies. Proxy RIDs are
	 * expanded through the database, object RIDs are read from the objects, and the union is
	 * locked for the current session in one LockManager call. Objects without a readable RID are
	 * left out by getRidsForObjects.
	 */
	private void lockObjects_(Collection lockCandidates, Connection conn)
	throws PersistenceException, DataAccessException {
		try {
			final Collection proxies = new LinkedList();
			final Collection objectsToLock = lockPropagationRules_.getObjectsToLock(lockCandidates, proxies);

			// Now we have a list of all the existing objects that need to be locked,
			// that is, they now exist in the database, and we have to get their
			// parents also to lock, because putting a child object under a parent
			// requires a lock on the parent to keep other users from deleting the
			// parent from then writing and removing the child. However, first
			// analyze proxy objects that exist in memory. Include the rids to the
			// list of objects to lock if they exist in the repository.
			Map<String, EObject> ridToEObject = getRidsForObjects(proxies);
			final Collection<String> proxyRids = ridToEObject.keySet();

			Collection<String> ridsToLock;
			try {
				ridsToLock = lockPropagationRules_.getRidsToLock(proxyRids, conn);
			} catch (LockPropagationRulesException e) {
				logger_.log(Level.SEVERE, "Error locking objects", e);
				throw new PersistenceException(e);
			}

			// Lastly, add the RIDs from the objects that already existed in the repository.
			ridToEObject = getRidsForObjects(objectsToLock);
			final Collection<String> moreRidsToLock = ridToEObject.keySet();

			// Remove duplicates and merge the two lists
			Collection<String> allRidsToLock = new HashSet<String>();
			allRidsToLock.addAll(ridsToLock);
			allRidsToLock.addAll(moreRidsToLock);

			ISessionInfo session = getCurrentSession();

			try {
				getLockManager().lockObjectsByRid(session, allRidsToLock, conn);
			} catch (LockManagerException e) {
				logger_.log(Level.FINE, "Error locking objects", e);
				throw new PersistenceException("Error locking objects", e);
			}
		}
		catch (LockPropagationRulesException e) {
			PersistenceUtils.checkForKnownExceptions(e, null, persistence_);
			logger_.log(Level.FINE, "LockPropagationRulesException while locking objects", e);
			throw new PersistenceException("LockPropagationRulesException while locking objects", e);
		}
	}

	/**
	 * Locks a set of objects specified by their rids in the current session.
	 */
	public void lockObjectsByRid(Connection conn, Collection<String> ridsToLock)
	throws DataAccessException, PersistenceException {
		// Expands the RIDs into their lock closure with the database connection, then locks the
		// closure for the current session in one call.
		Collection<String> lockClosureRids;
		try {
			// Get the lock closure for the objects to lock.
			lockClosureRids = lockPropagationRules_.getRidsToLock(ridsToLock, conn);
		} catch (LockPropagationRulesException e) {
			throw new PersistenceException(e);
		}

		// Lock the objects in the database that exist.
		final ISessionInfo session = getCurrentSession();

		try {
			getLockManager().lockObjectsByRid(session, lockClosureRids, conn);
		} catch (LockManagerException e) {
			logger_.log(Level.SEVERE, "Error locking objects", e);
			throw new PersistenceException("Error locking objects", e);
		}
	}

	/**
	 * Throws an exception if the object has been deleted in the repository or has
	 * been updated by another session.
	 */
	private void checkObjectExistsAndIsCurrent(EObject eObject,
			Connection conn)
			throws DataAccessException, PersistenceException {
		// The fast path is one query that checks existence with the expected lock ID while locking
		// the row. On a miss a second query tells the cases apart: no row gives
		// ObjectNotFoundException, a row with another lock ID gives an OptimisticLockException.
		String rid;
		try {
			rid = EObjectUtils.getEObjectId(eObject);
		} catch (IdAttributeNotFoundException e) {
			final String msg = "RID not found for " + eObject;
			throw new PersistenceException(msg, e);
		}

		final Integer eLockId = EObjectUtils.getLockId(eObject);
		if (existsInDatabaseWithLockId(rid, eLockId, true, conn)) {
			return;
		}

		if (!existsInDatabase(rid, true, conn)) {
			final String msg = "Cannot acquire session lock on non-existent object "
				+ rid;
			logger_.severe(msg);
			throw new ObjectNotFoundException(rid, eObject.eClass()
					.getEPackage().getNsURI());
		}

		throwOptimisticLockException(rid, null, eObject);
	}

	/**
	 * Registers the connection with the proxy resolver so proxies inflated during the call use
	 * this connection and transaction.
	 */
	private Connection getConnection(IConnectionFactory connFactory)
			throws InvalidUsageException, SQLException {
		Connection conn = connFactory.getConnection();
		proxyResolver_.setConnection(conn);

		return conn;
	}

	private void releaseConnection(IConnectionFactory connFactory,
			Connection conn) {
		// The resolver is cleared before the connection goes back, so no later inflation can use a
		// released connection.
		proxyResolver_.setConnection(null);
		connFactory.releaseConnection(conn);
	}

	/**
	 * The objects and their reference graph are cached first so unlock propagation works on the
	 * same instances; the rules then turn the objects into RIDs, which are unlocked for the
	 * current session.
	 */
	@Override
	public void unlockObjects(Collection<? extends EObject> objectsToUnlock)
			throws PersistenceException, DataAccessException {
		cacheObjectsWithoutInflating(objectsToUnlock);
		final ISessionInfo session = getCurrentSession();

		IConnectionFactory connFactory = getConnectionFactory();
		Connection conn = null;
		try {
			conn = getConnection(connFactory);

			Collection<String> ridsToUnlock = lockPropagationRules_.getRidsToUnlock(objectsToUnlock, conn);
			getLockManager().unlockObjectsByRid(session, ridsToUnlock, conn);
		} catch (LockManagerException e) {
			logger_.log(Level.FINE, "Error locking objects", e);
			throw new PersistenceException("Error locking objects", e);
		} catch (LockPropagationRulesException e) {
			logger_.log(Level.FINE, "Error locking objects", e);
			throw new PersistenceException("Error locking objects", e);
		} catch (SQLException e) {
			throw new PersistenceException("Error establishing connection", e);
		} catch (InvalidUsageException e) {
			throw new PersistenceException("Error establishing connection", e);
		} finally {
			releaseConnection(connFactory, conn);
		}
	}

	/**
	 * The RIDs are loaded as root-only objects because the propagation rules work on EObjects; a
	 * non-List collection is copied into an ArrayList for the loader.
	 */
	@Override
	public void unlockObjectsByRid(Collection<String> rids)
			throws PersistenceException, DataAccessException {
		final ISessionInfo session = getCurrentSession();

		IConnectionFactory connFactory = getConnectionFactory();
		Connection conn = null;
		try {
			conn = getConnection(connFactory);
			final InternalLoadObjectsByRidOptions options = new InternalLoadObjectsByRidOptions();
			options.setProxyRetrievalStrategy(ProxyStrategy.ROOT_ONLY);
			List<String> ridList = (rids instanceof List<?>) ? (List<String>)rids : new ArrayList<String>(rids);
			List<EObject> toUnlock = loadEObjectsByRid_(ridList, options, conn);
			Collection<String> ridsToUnlock = lockPropagationRules_.getRidsToUnlock(toUnlock, conn);
			getLockManager().unlockObjectsByRid(session, ridsToUnlock, conn);
		} catch (LockManagerException e) {
			logger_.log(Level.FINE, "Error locking objects", e);
			throw new PersistenceException("Error locking objects", e);
		} catch (LockPropagationRulesException e) {
			logger_.log(Level.FINE, "Error locking objects", e);
			throw new PersistenceException("Error locking objects", e);
		} catch (SQLException e) {
			throw new PersistenceException("Error establishing connection", e);
		} catch (InvalidUsageException e) {
			throw new PersistenceException("Error establishing connection", e);
		} finally {
			releaseConnection(connFactory, conn);
		}
	}

	/**
	 * Adds to containedRids the RIDs of everything the object contains. For a proxy the
	 * containment is read from the database; for an inflated object it is walked in memory.
	 * Contained objects that are roots of locking are recorded but not descended into unless
	 * traverseRootOfLocking is set. The starting object's own RID is not added.
	 */
	public void getContainedRidsWithoutLoading(final EObject eObject,
			final Collection<String> containedRids, final boolean traverseRootOfLocking,
			Connection conn)
			throws IdAttributeNotFoundException, DataAccessException, PersistenceException {
		if (EObjectUtils.isProxy(eObject)) {
			final Collection<String> ridsInPersistence = new HashSet<String>();
			final PersistentContainedRidsContext context = new PersistentContainedRidsContext(ridsInPersistence);
			context.setTraverseRootOfLocking(traverseRootOfLocking);

			// The proxy path gets a new context with no proxy RIDs and no row locking, so it never
			// skips or locks anything.
			getContainedRidsFromPersistence(EObjectUtils.getEObjectId(eObject), context, conn);
			containedRids.addAll(ridsInPersistence);
		} else {
			final EClass eClass = eObject.eClass();
			final List<EReference> containmentRefs = eClass.getEAllContainments();
			for (EReference ref : containmentRefs) {
				final Object value = eObject.eGet(ref);
				if (value == null)
					continue;

				if (value instanceof EObject) {
					final EObject refdObject = (EObject) value;
					containedRids.add(EObjectUtils.getEObjectId(refdObject));
					if (!traverseRootOfLocking
							&& AnnotationUtils.isRootOfLocking(refdObject)) {
						continue;
					}
					getContainedRidsWithoutLoading(refdObject, containedRids,
							traverseRootOfLocking, conn);
				} else if (value instanceof Collection) {
					for (Iterator<EObject> it2 = ((Collection<EObject>) value).iterator(); it2
					.hasNext();) {
						final EObject refdObject = it2.next();
						containedRids.add(EObjectUtils.getEObjectId(refdObject));
						if (!traverseRootOfLocking
								&& AnnotationUtils.isRootOfLocking(refdObject)) {
							continue;
						}
						getContainedRidsWithoutLoading(refdObject, containedRids,
								traverseRootOfLocking, conn);
					}
				}
			}
		}
	}

	@Override
	public void unlockObjectsInSession(String sessionId)
			throws PersistenceException, DataAccessException {

		IConnectionFactory connFactory = getConnectionFactory();
		Connection conn = null;
		try {
			conn = getConnection(connFactory);
			// Releases every lock held by the given session, whichever session is calling.
			getLockManager().unlockInSession(sessionId, conn);
		} catch (LockManagerException e) {
			PersistenceUtils.checkForKnownExceptions(e, null, persistence_);
			throw new PersistenceException(e);
		} catch (SQLException e) {
			throw new PersistenceException("Error establishing connection", e);
		} catch (InvalidUsageException e) {
			throw new PersistenceException("Error establishing connection", e);
		} finally {
			releaseConnection(connFactory, conn);
		}
	}

	/**
	 * Returns the LockInfo of the locking root of the EObject passed in as a parameter.
	 */
	@Override
	public LockInfo getLockInfo(EObject objectToCheck) throws PersistenceException, DataAccessException {
		// Caches the object graph first so the locking-root lookup uses the cached instances, then
		// returns the lock info of that root rather than of the object itself.
		cacheObjectsWithoutInflating(objectToCheck);

		final String ridToCheck = SessionLockUtil.getLockingRootRid(objectToCheck);

		IConnectionFactory connFactory = getConnectionFactory();
		Connection conn = null;
		try {
			conn = getConnection(connFactory);
			return getLockManager().getLockInfoByRid(ridToCheck, conn);
		} catch (LockManagerException e) {
			throw new PersistenceException(e);

		} catch (SQLException e) {
			throw new PersistenceException("Error establishing connection", e);
		} catch (InvalidUsageException e) {
			throw new PersistenceException("Error establishing connection", e);
		} finally {
			releaseConnection(connFactory, conn);
		}
	}

	/**
	 * Returns all LockInfo objects for all current locks in the system.
	 */
	@Override
	public Collection<LockInfo> getAllLockInfo() throws PersistenceException, DataAccessException {

		// Any LockManagerException is passed through checkForKnownExceptions before the generic
		// wrap.
		IConnectionFactory connFactory = getConnectionFactory();
		Connection conn = null;
		try {
			conn = getConnection(connFactory);
			return getAllLockInfo(conn);
		} catch (LockManagerException e) {
			PersistenceUtils.checkForKnownExceptions(e, null, persistence_);
			throw new PersistenceException(e);
		} catch (SQLException e) {
			throw new PersistenceException("Error establishing connection", e);
		} catch (InvalidUsageException e) {
			throw new PersistenceException("Error establishing connection", e);
		} finally {
			releaseConnection(connFactory, conn);
		}
	}

	private Collection<LockInfo> getAllLockInfo(Connection conn)
			throws PersistenceException, DataAccessException, LockManagerException {
		return getLockManager().getLockInfo(conn);
	}

	/**
	 * Get all the objects for which there are locks.
	 */
	@Override
	public Collection<EObject> getAllLockObjects() throws PersistenceException, DataAccessException {

		// Loads every locked RID as a root-only object on the same connection; no locks are taken,
		// and RIDs without a row give null entries.
		IConnectionFactory connFactory = getConnectionFactory();
		Connection conn = null;
		Collection<EObject> result = null;
		try {
			conn = getConnection(connFactory);
			Collection<LockInfo> infos = getAllLockInfo(conn);
			List<String> lockRids = new ArrayList<String>(infos.size());
			for (LockInfo info : infos) {
				lockRids.add(info.getRid());
			}
			result =
				loadEObjectsByRid_(
						lockRids, InternalLoadObjectsByRidOptions.getOptions(
								LoadObjectsByRidOptions.ROOT_ONLY), conn);
		} catch (LockManagerException e) {
			PersistenceUtils.checkForKnownExceptions(e, null, persistence_);
			throw new PersistenceException(e);
		} catch (SQLException e) {
			throw new PersistenceException("Error establishing connection", e);
		} catch (InvalidUsageException e) {
			throw new PersistenceException("Error establishing connection", e);
		} finally {
			releaseConnection(connFactory, conn);
		}
		return result;
	}

	// Methods for transactional support
	@Override
	public void beginTransaction() throws PersistenceException, InvalidStateException {
		// Transaction calls pass straight to the low-level persistence; failures are logged at
		// SEVERE and wrapped.
		logger_.fine("begin TX");
		try {
			persistence_.beginTransaction();
		} catch (PersistentEObjectPersistenceException e) {
			logger_.log(Level.SEVERE, "Error beginning transaction", e);
			throw new PersistenceException("Error beginning transaction", e);
		}
		logger_.fine("began TX");
	}

	@Override
	public void commitTransaction() throws PersistenceException, InvalidStateException {
		logger_.fine("commit TX");
		try {
			persistence_.commitTransaction();
		} catch (PersistentEObjectPersistenceException e) {
			logger_.log(Level.SEVERE, "Error committing transaction", e);
			throw new PersistenceException("Error committing transaction", e);
		}
		logger_.fine("committed TX");
	}

	@Override
	public void abortTransaction() throws PersistenceException, InvalidStateException {
		// we have to flush the cache or object versions on the client vs
		// server
		// will get out of sync with each other during an abort
		flushCache();
		// The flush above runs before the abort is attempted, so the caches are empty even if the
		// abort fails.
		logger_.fine("abort TX");
		try {
			persistence_.abortTransaction();
		} catch (PersistentEObjectPersistenceException e) {
			logger_.log(Level.SEVERE, "Error aborting transaction", e);
			throw new PersistenceException("Error aborting transaction", e);
		}
		logger_.fine("aborted TX");
	}

	@Override
	public boolean isInTransaction() throws PersistenceException {
		boolean ret;
		try {
			ret = persistence_.isInTransaction();
		} catch (PersistentEObjectPersistenceException e) {
			logger_.log(Level.SEVERE, "Error determining if in transaction", e);
			throw new PersistenceException("Error determining if in transaction", e);
		}
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("in TX=" + ret);
		}
		return ret;
	}

	/**
	 * Accepts a mix of row objects and EObjects and returns their RIDs as a set. Other types are
	 * ignored, and an EObject without an ID attribute is logged and skipped.
	 */
	private Collection<String> getRepositoryIDs(Collection objects) {
		final Collection<String> repositoryIDs = new HashSet<String>();
		for (Iterator it = objects.iterator(); it.hasNext();) {
			final Object o = it.next();
			if (o instanceof PersistentEObject) {
				final PersistentEObject pObject = (PersistentEObject) o;
				repositoryIDs.add(pObject.getRepositoryID());
			} else if (o instanceof EObject) {
				try {
					final String rid = EObjectUtils.getEObjectId((EObject) o);
					repositoryIDs.add(rid);
				} catch (IdAttributeNotFoundException e) {
					logger_.log(Level.SEVERE, "Error getting RID for " + o, e);
				}
			}
		}
		return repositoryIDs;
	}

	/**
	 * Intermediate-table rows of every object always go to the add batch. New rows are added and
	 * existing rows updated, with all adds written before any updates. Sets keep a row from being
	 * written twice.
	 */
	private void storePersistentObjects(Collection<PersistentEObject> pObjectsToStore,
			boolean silent)
	throws PersistenceException, DataAccessException {
		logger_.fine("storePersistentObjects");
		Collection objectsToAdd = new HashSet();
		Collection objectsToUpdate = new HashSet();
		for(PersistentEObject pObject : pObjectsToStore) {
			objectsToAdd.addAll(pObject.getIntermediateObjects());
			if (pObject.isNewObject()) {
				objectsToAdd.add(pObject);
			} else {
				objectsToUpdate.add(pObject);
			}
		}
		try {
			if (!objectsToAdd.isEmpty()) {
				persistence_.add(objectsToAdd);
			}
			if (!objectsToUpdate.isEmpty()) {
				persistence_.update(objectsToUpdate);
			}
		} catch (PersistentEObjectPersistenceException pe) {
			PersistenceUtils.checkForKnownExceptions(pe, pe.getObject(), persistence_, silent);
			throw new PersistenceException(pe);
		}
	}

	/**
	 * Assigns newly generated RIDs to objects that have no valid RID and
	 * records those RIDs in newRids.
	 */
	private void assignRids(Collection<? extends EObject> eObjects, Collection<String> newRids)
			throws PersistenceException {
		// An object gets a new RID when its current one is missing or not valid for its class; it
		// is then cached under the new RID, its lock ID is reset, and the RID is recorded as new.
		// Objects with a valid RID are not touched.
		try {
			for (EObject eObject : eObjects) {
				String rid = EObjectUtils.getEObjectId(eObject);
				if (!getRidGenerator().isValidRid(rid, eObject)) // rid == null or mismatch
				{
					rid = getRidGenerator().generateRidForObject(eObject);
					RIDUtils.assignRidToEObject(rid, eObject);
					EObjectUtils.resetLockId(eObject);
					putObjectInCache(rid, eObject);
					newRids.add(rid);
				}
			}
		} catch (IdAttributeNotFoundException e) {
			final String msg = "IdAttributeNotFoundException while assigning RID's to objects!";
			logger_.log(Level.SEVERE, msg, e);
			throw new PersistenceException(msg, e);
		} catch (RIDException e) {
			final String msg = "Error generating RID's for objects!";
			logger_.log(Level.SEVERE, msg, e);
			throw new PersistenceException(msg, e);
		}
	}

	/**
	 * Stamps user and time attributes on every object, fills locking-root attributes when the
	 * options ask for it, then transforms the whole batch with the transformer chosen for the
	 * first object. The caller must pass a non-empty collection (doStore returns early on empty
	 * input).
	 */
	private Collection<PersistentEObject> transformObjects(
			Collection<? extends EObject> eObjectsToStore,
			BasicPersistenceTransformCache xformCache,
			Collection<String> newRids, InternalSaveOptions saveOptions,
			IContainerRidCache containerRidCache)
			throws PersistenceException, InvalidUsageException, DataAccessException {
		final Collection<String> repositoryIDsToStore = getRepositoryIDs(eObjectsToStore);
		try {
			objectTransformerMap_.initializeTransformers();

			final ObjectTransformationContext transformationContext =
				createTransformationContext(xformCache);
			// The RIDs being stored let the transformer tell references within this batch from
			// references to stored objects.
			transformationContext.setRidsToStore(repositoryIDsToStore);
			transformationContext.setNewRids(newRids);

			// Be sure to not check for existence of references while executing transforms.
			// This is because both EObjects in a reference pair will get transformed, meaning that
			// an object checking for the existence of a reference will see that the referenced
			// object exists in the cache.
			transformationContext.setCheckExistenceOfReferencedObjects(false);

			List<EObject> lockedByRootObjects = new ArrayList<EObject>();
			List<String> lockedByRootRids = new ArrayList<String>();

			for(EObject eObject : eObjectsToStore) {
				setBaseAttributes(eObject, transformationContext);
				// Only objects whose class is locked by its root get a locking-root value, and
				// only when the options ask for the update.
				if(saveOptions.isUpdateLockingRoot() && AnnotationUtils.isLockedByRoot(eObject)) {
					lockedByRootObjects.add(eObject);
					lockedByRootRids.add(PersistenceUtils.getRid(eObject));
				}
			}

			// set the _xmeta_lockingRoot attribute of objects locked by their root
			if(saveOptions.isUpdateLockingRoot()) {
				// Container lookups go to the object cache before the update-by-RID container
				// cache; a null container cache is passed through unchanged.
				LockingRootRidFinder lockingRootFinder = new LockingRootRidFinder(
						lockedByRootRids, this, getRidResolver(),
						new EObjectContainerRidCache(cache_, containerRidCache));
				setLockingRootRids(lockedByRootObjects, lockedByRootRids, lockingRootFinder);
			}

			final EObject e = eObjectsToStore.iterator().next();
			final ConcreteObjectTransformer xform = getObjectTransformerForObject(e);
			final Collection<PersistentEObject> pObjectsToStore = xform.eObjectsToPersistentEObjects(
					eObjectsToStore, transformationContext);
			// Re-initialized after the batch so the next save starts from clean transformer state.
			objectTransformerMap_.initializeTransformers();
			return pObjectsToStore;
		} catch (ObjectTransformerException e) {
			PersistenceUtils.checkForKnownExceptions(e, null, persistence_);
			logger_.log(Level.SEVERE, "Error transforming objects", e);
			throw new PersistenceException("Error transforming objects", e);
		}
	}

	/**
	 * The two lists are parallel: entry i of the RIDs belongs to entry i of the objects.
	 */
	private void setLockingRootRids(List<EObject> lockedByRootObjects,
			List<String> lockedByRootRids, LockingRootRidFinder lockingRootFinder)
			throws PersistenceException {
		for (int i = 0; i < lockedByRootObjects.size(); i++) {
			String lockingRootRid = lockingRootFinder.getLockingRootRid(lockedByRootRids.get(i));
			setAttributeValue(lockedByRootObjects.get(i),
					"_xmeta_lockingRoot", lockingRootRid);
		}
	}

	private void setBaseAttributes(EObject eObject,
			ObjectTransformationContext transformationContext)
			throws PersistenceException {
		// Every saved object needs a session; without one the whole save fails before any object
		// is changed.
		final ISessionInfo sessionInfo = transformationContext.getSessionInfo();
		if (sessionInfo == null)
			throw new PersistenceException("No session context");

		final String user = sessionInfo.getUserId();
		// set createdBy and writeBy
		initializeAttributeValue(eObject, BaseAttributes.CREATED_BY_USER, user);
		setAttributeValue(eObject, BaseAttributes.MODIFIED_BY_USER, user);
		// set createdTimestamp and writeTimestamp
		final Date date = transformationContext.getDate();
		initializeAttributeValue(eObject, BaseAttributes.CREATED_TIMESTAMP,
				date);
		setAttributeValue(eObject, BaseAttributes.MODIFIED_TIMESTAMP, date);
	}

	/**
	 * Gets the rids of all the objects that currently contain this object
	 * without loading the unloaded contain parents into memory. Does not return the RID of the
	 * object that is passed in.
	 *
	 * @param rid
	 *            the RID of the object in question
	 * @param eClass the metamodel type of the given instance
	 * @return all RIDs that directly or indirectly contain the object.
	 */
	public Collection<String> getAllContainerRidsWithoutLoading(final String rid, EClass eClass)
			throws PersistenceException, RIDException {

		// Walks up the containment chain one container at a time, preferring cached inflated
		// objects over database reads. Example: r3 is in r2, which is in r1, which has no
		// container, so the result is {r2, r1}. The result is a set and does not include the
		// starting RID.
		final Collection<String> containerRids = new HashSet<String>();
		String containerRid = getContainerRidWithoutLoading(rid, eClass, ForUpdate.NONE);
		EClass containerClass;
		while (containerRid != null){
			containerRids.add(containerRid);
			containerClass = PersistenceUtils.getEClassForRid(containerRid, getRidResolver());
			containerRid = getContainerRidWithoutLoading(containerRid, containerClass, ForUpdate.NONE);
		}

		return containerRids;
	}

	/**
	 * A class without the attribute is logged as a warning and left unchanged rather than failing
	 * the save.
	 */
	private void setAttributeValue(EObject eObject, String attrName, Object value)
	{
		final EClass c = eObject.eClass();
		EStructuralFeature f = c.getEStructuralFeature(attrName);
		if (f instanceof EAttribute)
		{
			eObject.eSet(f, value);
		}
		else
		{
			logger_.warning("EClass " + c.getName() + " doesn't have attribute '" + attrName
					+ "'. Please re-generate your ecore file.");
		}
	}

	/**
	 * Writes the value only when the attribute is currently null; a missing attribute is only a
	 * warning.
	 */
	private void initializeAttributeValue(EObject eObject, String attrName, Object value)
	{
		final EClass c = eObject.eClass();
		final EStructuralFeature f = c.getEStructuralFeature(attrName);
		if (f instanceof EAttribute)
		{
			final Object currVal = eObject.eGet(f);
			if (currVal == null)
				eObject.eSet(f, value);
		}
		else
		{
			logger_.warning("EClass " + c.getName() + " doesn't have attribute '" + attrName
					+ "'. Please re-generate your ecore file.");
		}
	}

	private ConcreteObjectTransformer getObjectTransformerForObject(EObject e)
	{
		return objectTransformerMap_.getObjectTransformerForObject(e);
	}

	private ConcreteObjectTransformer getObjectTransformerForObject(PersistentEObject pobject)
	{
		return objectTransformerMap_.getObjectTransformerForObject(pobject);
	}

	/**
	 * Keys are RIDs and values the objects. The first object without an ID attribute is logged and
	 * ends the scan, so the map holds only the objects read before it.
	 */
	private Map<String, EObject> getRidsForObjects(Collection<EObject> eObjects)
	{
		Map<String, EObject> rids = new HashMap<String, EObject>();
		Iterator<EObject> it = eObjects.iterator();
		EObject eObject = null;
		try
		{
			while (it.hasNext())
			{
				eObject = it.next();
				rids.put(EObjectUtils.getEObjectId(eObject), eObject);
			}
		}
		catch (IdAttributeNotFoundException e)
		{
			logger_.log(Level.SEVERE, "Error getting RID for: " + eObject, e);
		}
		return rids;
	}

	/**
	 * Context for recording rids of objects in persistence that are contained by
	 * a given object.
	 */
	public static class PersistentContainedRidsContext {

		/**
		 * Named values for the four-argument constructor's lockRows and traverseRootOfLocking
		 * flags.
		 */
		public final static boolean LOCK_ROWS_IN_DATABASE = true;
		public final static boolean TRAVERSE_ROOT_OF_LOCKING = true;

		/**
		 * The caller's collection is filled in place; the context never copies it.
		 */
		private Collection<String> persistentRids_;
		/**
		 * RIDs that are skipped (neither recorded nor traversed); the immutable empty default
		 * means nothing is skipped.
		 */
		private Collection<String> proxyRids_ = Collections.emptyList();

		private boolean lockRowsInDataBase_ = false;
		private boolean traverseRootOfLocking_ = false;

		public PersistentContainedRidsContext(Collection<String> persistentRids){
			persistentRids_ = persistentRids;
		}

		public PersistentContainedRidsContext(Collection<String> persistentRids,
				Collection<String> proxyRids, boolean lockRows, boolean traverseRootOfLocking) {

			persistentRids_ = persistentRids;
			proxyRids_ = proxyRids;
			lockRowsInDataBase_ = lockRows;
			traverseRootOfLocking_ = traverseRootOfLocking;
		}

		public Collection<String> getPersistentRids() {
			return persistentRids_;
		}

		public Collection<String> getProxyRids() {
			return proxyRids_;
		}

		public boolean lockRowsInDatabase() {
			return lockRowsInDataBase_;
		}

		public boolean traverseRootOfLocking() {
			return traverseRootOfLocking_;
		}

		public void setLockRowsInDataBase(boolean lockRowsInDataBase) {
			lockRowsInDataBase_ = lockRowsInDataBase;
		}

		public void setTraverseRootOfLocking(boolean traverseRootOfLocking) {
			traverseRootOfLocking_ = traverseRootOfLocking;
		}
	}

	/**
	 * Collects the recursive containment closure of the given in-memory objects
	 * without inflating any new objects in memory. After the call, the persistent RID
	 * collection of the context is filled with the RID's of all objects found in persistence.
	 *
	 * RID's listed as proxy RID's in the context are not traversed.
	 *
	 * When the context requests row locking, locks are acquired on all rows visited.
	 * When the context does not traverse roots of locking, objects that have a
	 * @rootOfLocking annotation in their EClass definition are recorded but not traversed.
	 *
	 * @param rootEObjects the objects to start inspecting from.
	 * @param context the context for the call which supplies the collection of objects in
	 *        persistence and other options.
	 */
	public void getContainedRidsFromPersistence(Collection<EObject> rootEObjects,
			PersistentContainedRidsContext context, Connection conn) throws
			DataAccessException, PersistenceException {
		// Each root is resolved to its RID and searched separately with the same context, so
		// results from all roots collect in one collection. A root without an ID attribute fails
		// the whole call.
		for (final EObject eObject : rootEObjects) {
			String rid;
			try {
				rid = EObjectUtils.getEObjectId(eObject);
			} catch (IdAttributeNotFoundException e) {
				throw new PersistenceException(e);
			}
			getContainedRidsFromPersistence(rid, context, conn);
		}
	}

	/**
	 * Collects the recursive containment closure of the object with the given RID.
	 * @param rootObjectRid
	 * @param context
	 * @throws DataAccessException
	 * @throws PersistenceException
	 */
	public void getContainedRidsFromPersistence(
			String rootObjectRid, PersistentContainedRidsContext context,
			Connection conn)
	throws DataAccessException, PersistenceException {
		// Recursive search through database rows. A row that cannot be loaded is logged and
		// treated as deleted. Each contained RID is recorded unless it is a proxy RID; roots of
		// locking are recorded but not entered unless the context traverses them. Recursion depth
		// equals the depth of containment.
		PersistentEObject pObject = null;
		try {
			pObject = loadPersistentObject(rootObjectRid, context.lockRowsInDatabase());
		} catch (PersistenceException e) {
			if (logger_.isLoggable(Level.FINE)){
				logger_.log(Level.FINE, "Exception during deleteNoLongerContained. Skipping object with rid " +
						rootObjectRid, e);
			}
		}
		if (pObject == null) {// rid record has been deleted or is orphaned
			return;
		}

		final ObjectTransformationContext transformContext = createTransformationContext(conn);

		final String packageUri = pObject.getClassPackageNsUri();
		final EPackage ePackage = OrmModelRegistry.getInstance().getEPackage(packageUri);
		final String className = pObject.getClassName();

		// The row's class is found from its package URI and class name in the model registry, then
		// its containment references drive the RID lookup.
		final EClass eClass = (EClass)ePackage.getEClassifier(className);
		final List<EReference> referenceList = eClass.getEAllContainments();
		// this rid is for an object whose class has no composite relationships
		if(0==referenceList.size()) {
			return;
		}

		final Collection<String> containedRids = getReferencedRids(transformContext, pObject, referenceList);
		for(String containedRid : containedRids) {
			if(containedRid == null) {
				// Throw exception. Should not happen.
				String msg = "Null RID encountered on " + pObject + " via references " + referenceList;
				logger_.severe(msg);
				throw new PersistenceException(msg);
			}
			if(context.getProxyRids().contains(containedRid)){
				// already have proxy
				continue;
			}
			context.getPersistentRids().add(containedRid);
			if (!context.traverseRootOfLocking()) {
				// don't treat children of objects having a @rootOfLocking annotation as being
				// contained by the parent
				EClass containedEClass = PersistenceUtils.getEClassForRid(containedRid, getRidResolver());
				if(AnnotationUtils.isRootOfLocking(containedEClass)) {
					continue;
				}
			}

			getContainedRidsFromPersistence(containedRid, context, conn);
		}
	}

	/**
	 * The transformer reads the RIDs reachable through the given references straight from the row,
	 * without creating EObjects.
	 */
	private Collection<String> getReferencedRids(
			ObjectTransformationContext context, PersistentEObject pObject, List<EReference> referenceList)
	throws PersistenceException, DataAccessException
	{
		final ConcreteObjectTransformer xform = getObjectTransformerForObject(pObject);
		try {
			final Collection<String> allRids = xform.getReferencedRids(context, pObject, referenceList);
			return allRids;
		} catch (ObjectTransformerException e) {
			PersistenceUtils.checkForKnownExceptions(e, pObject, persistence_);
			throw new PersistenceException(e);
		}
	}

	/**
	 * Helper for getByRid
	 */

	private List<EObject> loadObjects(List<String> rids,
			ObjectTransformationContext transformationContext)
			throws PersistenceException, InvalidUsageException, DataAccessException {
		// Rows are loaded in request order with the context's ForUpdate mode, then turned into
		// EObjects position by position, so the result lines up with the RIDs.
		if(persistence_ == null) {
			logger_.severe("Low-level persistence is NULL! Can't load objects");
			throw new PersistenceException("Low-level persistence is NULL! Can't load objects");
		}
		final List<PersistentEObject> pObjects = loadPersistentObjects(rids, transformationContext.getForUpdate());

		// now all the result objects should have a corresponding EObject so
		// we can transform the results into the proper output form
		final List<EObject> results = getEObjectsFromPObjects(pObjects, transformationContext);
		return results;
	}

	/**
	 * Per row: a cached inflated object is reused; a cached proxy that is not loading is inflated
	 * in place; a proxy already loading is returned as-is; an uncached row is transformed into a
	 * new EObject; a null row gives null. Results keep the input order.
	 */
	private List<EObject> getEObjectsFromPObjects(List<PersistentEObject> pObjects,
			ObjectTransformationContext transformationContext)
			throws InvalidUsageException, DataAccessException, PersistenceException {
		final List<EObject> results = new ArrayList<EObject>(pObjects.size());

		for (Object object : pObjects) {
			EObject eObject = null;
			if(object instanceof PersistentEObject){
				PersistentEObject pObject = (PersistentEObject)object;
				eObject = getEObjectFromCache(pObject.getRepositoryID());
			}
			if (eObject != null) {
				// the object returned by the cache might be a proxy
				if (logger_.isLoggable(Level.FINE)) {
					logger_.fine("getEObjectsFromPObjects found eObject in cache" + eObject);
				}
				if (EObjectUtils.isProxy(eObject)){
					// we should not inflate a proxy that is already inflating
					if (((XMetaEStoreEObjectImpl)eObject).isLoading()){
						if (logger_.isLoggable(Level.FINE)){
							logger_.fine("EObject in cache was a proxy and is already inflating " + eObject);
						}
						results.add(eObject);
						continue;
					}
					if (logger_.isLoggable(Level.FINE)) {
						logger_.fine("EObject in cache was a proxy - inflating " + eObject);
					}
					PersistentEObject pObject = (PersistentEObject) object;
					ConcreteObjectTransformer xform = getObjectTransformerForObject(pObject);
					try {
						xform.persistentEObjectToEObject(pObject, (XMetaEStoreEObjectImpl)eObject,
								transformationContext);
						results.add(eObject);
					} catch (ObjectTransformerException e) {
						PersistenceUtils.checkForKnownExceptions(e, pObject, persistence_);
						final String msg = "Error transforming " + pObject;
						logger_.log(Level.FINE, msg, e);
						throw new PersistenceException(msg, e);
					}
				}
				else{
					results.add(eObject);
				}
			} else if (object != null) {
				if (object instanceof PersistentEObject) {
					PersistentEObject pObject = (PersistentEObject) object;
					try {
						eObject = transformObject(pObject, transformationContext);
						if (logger_.isLoggable(Level.FINE)){
							logger_.fine("getEObjectsFromPObjects transformed " + pObject + " to EObject" + eObject);
						}
						results.add(eObject);
					} catch(PersistenceException e) {
						PersistenceUtils.checkForKnownExceptions(e, pObject, persistence_);
						if (logger_.isLoggable(Level.FINE)) {
							logger_.log(Level.FINE, "Error transforming " + pObject, e);
						}
						throw e;
					}
				} else if(object instanceof Exception) {
					// Any other value in the list is a setup error and stops the load.
					throw new PersistenceException(
							"", (Exception) object);
				} else {
					final String msg = "Unknown object type encountered during loadObjects: "
						+ object.getClass();
					logger_.severe(msg);
					final PersistenceException e = new PersistenceException(msg);
					throw e;
				}
			} else {
				results.add(null);
			}
		}

		return results;
	}

	/**
	 * Creates a new EObject from the row with the transformer for the row's class; known failure
	 * types are rethrown by checkForKnownExceptions.
	 */
	private EObject transformObject(PersistentEObject pObject,
			ObjectTransformationContext transformationContext) throws PersistenceException,
			InvalidUsageException, DataAccessException {
		ConcreteObjectTransformer xform = getObjectTransformerForObject(pObject);
		try {
			EObject eObject = xform.persistentEObjectToEObject(pObject,
					transformationContext);
			return eObject;
		} catch (ObjectTransformerException e) {
			PersistenceUtils.checkForKnownExceptions(e, pObject, persistence_);
			throw new PersistenceException(e);
		}
	}

	// takes in a list of rids and loads each as its matching class
	public List<PersistentEObject> loadPersistentObjects(List<String> rids, ForUpdate forUpdate)
			throws DataAccessException, InvalidUsageException,
			PersistenceException {
		// Returns one entry per requested RID in request order; duplicate RIDs get the same row,
		// and RIDs with no row get null.
		Map<String, PersistentEObject> ridsToPObjects = loadPersistentObjectsIntoMap(rids, forUpdate);
		// return results in same order as rid list
		List<PersistentEObject> result = new ArrayList<PersistentEObject>(rids.size());
		for (String rid : rids) {
			result.add(ridsToPObjects.get(rid));
		}
		return result;
	}

	/**
	 * Every RID must be valid or the whole load fails with InvalidRIDException. RIDs are grouped
	 * per persistent class so each class is read with one query; with ForUpdate.ALL the groups go
	 * into the locking map and their rows are read with row locks. A RID that maps to no
	 * persistent class is skipped and later shows up as missing.
	 */
	private Map<String, PersistentEObject> loadPersistentObjectsIntoMap(List<String> rids, ForUpdate forUpdate)
			throws DataAccessException, InvalidUsageException,
			PersistenceException {
		final Map<String, PersistentEObject> ridsToPObjects = new HashMap<String, PersistentEObject>();
		final Map<Class<?>, List<String>> classesToRids = new HashMap<Class<?>, List<String>>();
		final Map<Class<?>, List<String>> classesToRidsToLock = new HashMap<Class<?>, List<String>>();

		for (String rid : rids) {
			if (!getRidGenerator().isValidRid(rid)) {
				final String s = "Invalid rid (" + rid + ") in load";
				logger_.severe(s);
				throw new InvalidRIDException(s);
			}
			Class<?> persistentClass = null;
			try {
				persistentClass = objectTransformerMap_.getPersistentClass(rid);
			} catch (RIDException e) {
				final String s = "Failed to resolve " + rid + " to class";
				logger_.log(Level.WARNING, s, e);
				throw new InvalidRIDException(s);
			}
			if (persistentClass == null) { // indicates no persistent object exists
				continue;
			}

			List<String> ridsForClass;
			if (forUpdate.equals(ForUpdate.ALL)) // need to lock rows for session
													// locking
			{
				ridsForClass = classesToRidsToLock.get(persistentClass);
				if (ridsForClass == null) {
					ridsForClass = new LinkedList<String>();
					classesToRidsToLock.put(persistentClass, ridsForClass);
				}
			} else {
				ridsForClass = classesToRids.get(persistentClass);
				if (ridsForClass == null) {
					ridsForClass = new LinkedList<String>();
					classesToRids.put(persistentClass, ridsForClass);
				}
			}
			ridsForClass.add(rid);
		}

		loadPersistentObjectsIntoMap(classesToRids, ridsToPObjects, false);
		// load the rows to be locked, locking them instead of just reading.
		loadPersistentObjectsIntoMap(classesToRidsToLock, ridsToPObjects, true);

		return ridsToPObjects;
	}

	/**
	 * On a failed class query, known exception types are passed through checkForKnownExceptions;
	 * the rest is wrapped and thrown with the first RID of that class in the message.
	 */
	private void loadPersistentObjectsIntoMap(Map<Class<?>, List<String>> classesToRids,
			Map<String, PersistentEObject> ridsToPObjects, boolean lockRows)
	throws DataAccessException, PersistenceException {
		for (Map.Entry<Class<?>, List<String>> entry : classesToRids.entrySet()) {
			Class<?> persistentClass = entry.getKey();
			List<String> ridsForClass = entry.getValue();
			Collection<PersistentEObject> pObjects = null;
			try {
				pObjects = persistence_.getObjectsByRid(ridsForClass, persistentClass, lockRows);
				for(PersistentEObject obj : pObjects) {
					if (logger_.isLoggable(Level.FINE)) {
						logger_.fine("loadPersistentObjectsIntoMap rid: " + obj.getRepositoryID() + "; loaded: " + obj);
					}
					ridsToPObjects.put(obj.getRepositoryID(), obj);
				}
			} catch (PersistentEObjectPersistenceException e) {
				Exception cause = e;
				try {
					PersistenceUtils.checkForKnownExceptions(e, null, persistence_);
				} catch (DataAccessException e1) {
					cause = e1;
				}
				// report the failure using the first rid of the class
				for(Iterator<String> ridsIt = ridsForClass.iterator(); ridsIt.hasNext(); ) {
					String oRid = ridsIt.next();
					String msg = "Loading " + oRid + "; caught exception: " + cause;
					logger_.log(Level.FINE, msg, cause);
					throw new PersistenceException(msg, cause);
				}
			}
		}
	}

	/**
	 * Loads a PersistentEOBject based on a supplied RID.
	 */
	public PersistentEObject loadPersistentObject(String id)
			throws DataAccessException, PersistenceException {
		// Reads the row without locking it.
		return loadPersistentObject(id, false);
	}

	/**
	 * Loads the PersistentEObject with the given RID, optionally locking its row.
	 */
	private PersistentEObject loadPersistentObject(String rid, boolean lockRows)
	throws DataAccessException, PersistenceException {
		// A null RID returns null without a query; a RID that cannot be resolved to a persistent
		// class is an error, and a RID with no row returns null.
		if (rid == null)
			return null;

		Class<?> persistentClass = null;
		try {
			persistentClass = objectTransformerMap_.getPersistentClass(rid);
		} catch (RIDException e) {
			logger_.log(Level.FINE, "Failed to resolve " + rid + " to persistent class", e);
			throw new PersistenceException(e);
		}

		if (logger_.isLoggable(Level.FINE))
			logger_.fine("Trying to load " + rid + " as instance of class " + persistentClass.getName());

		try {
			final PersistentEObject pobject = persistence_.getByRid(rid, persistentClass, lockRows);
			if (pobject != null) {
				if (logger_.isLoggable(Level.FINE)) {
					logger_.fine("Succeeded loading " + rid + " as instance of class " + persistentClass.getName());
				}
			}
			return pobject;
		} catch (PersistentEObjectPersistenceException e) {
			PersistenceUtils.checkForKnownExceptions(e, e.getObject(), persistence_);
			throw new PersistenceException(e);
		}
	}

	/**
	 * Each distinct package is checked once and its ORM model initialized before any row is
	 * written or deleted.
	 */
	private void checkPackages(Collection<? extends EObject> instances,
			boolean checkSystemPkg) throws NotRegisteredException, PersistenceException {
		Collection<EPackage> pkgs = new HashSet<EPackage>();
		for(EObject eobj : instances) {
			pkgs.add(eobj.eClass().getEPackage());
		}
		for(EPackage pkg : pkgs) {
			checkPackage(pkg, checkSystemPkg);
			try {
				OrmModelRegistry.getInstance().ensureModelInitialized(pkg.getNsURI());
			} catch (ServiceException e) {
				throw new PersistenceException("Error initializing " + pkg.getNsURI(), e);
			}
		}
	}

	/**
	 * Check to see if we are allowed to save objects in the package
	 */
	private void checkPackage(EPackage epkg, boolean checkSystemPkg)
			throws NotRegisteredException, PersistenceException {
		// An unregistered package throws NotRegisteredException, a read-only package always
		// refuses changes, and a system package refuses them only when checkSystemPkg is true.
		final String nsURI = epkg.getNsURI();
		final OrmModelRegistry registry = OrmModelRegistry.getInstance();
		boolean registered = registry.hasModelNsUri(nsURI);

		if(!registered) {
			throw new NotRegisteredException(nsURI);
		}

		if(registry.isModelReadOnly(nsURI)) {
			throw new PersistenceException(
					"Modification of instances in read-only package '" + nsURI + "' is not allowed.");
		}

		if(checkSystemPkg) {
			if (registry.isModelSystem(nsURI)) {
				throw new PersistenceException(
						"Modification of instances in system package '" + nsURI + "' is not allowed.");
			}
		}
	}

	/**
	 * Checks whether the object with the given RID is in the cache or in the database.
	 */
	private boolean existsInRepository(String rid, Connection conn) throws DataAccessException, PersistenceException {
		// A RID that is not valid yet belongs to an uncommitted object, so it is reported as not
		// existing; a cached RID counts as existing without a query, and otherwise the row is
		// checked with row locking.
		if (!getRidGenerator().isValidRid(rid))
			return false; // not yet committed
		if (getEObjectFromCache(rid) != null)
			return true;
		return existsInDatabase(rid, true, conn);
	}

	/**
	 * Checks whether the object with the given RID exists in the database.
	 */
	private boolean existsInDatabase(String rid, boolean forUpdate, Connection conn)
			throws PersistenceException, DataAccessException {
		// Checks a single RID with the existence checker for its EClass; the RID exists when the
		// returned set of missing RIDs is empty.
		if (!getRidGenerator().isValidRid(rid))
			return false; // not yet committed

		EClass eclass = PersistenceUtils.getEClassForRid(rid, getRidResolver());
		ExistenceChecker checker = getExistenceChecker();
		Collection<String> nonExistent;
		try {
			nonExistent = checker.existsInRepository(Collections.singletonList(rid), eclass, forUpdate, conn);
		} catch (PersistenceException e) {
			PersistenceUtils.checkForKnownExceptions(e, rid, persistence_);
			throw e;
		}
		return (nonExistent.size()==0);
	}

	/**
	 * Checks whether the object with the given RID exists in the database with the given lock ID.
	 */
	private boolean existsInDatabaseWithLockId(String rid, Integer lockId, boolean lockRows, Connection conn)
			throws PersistenceException, DataAccessException {
		// True only when a row with this RID has exactly the given lock ID; the row may be locked
		// while reading, depending on lockRows.
		if (!getRidGenerator().isValidRid(rid))
			return false; // not yet committed

		EClass eclass = PersistenceUtils.getEClassForRid(rid, getRidResolver());
		ExistenceChecker checker = getExistenceChecker();
		boolean result = false;
		try {
			result = checker.existsInRepositoryWithLockId(rid, lockId, eclass, lockRows, conn);
			return result;
		}
		catch (PersistenceException e) {
			PersistenceUtils.checkForKnownExceptions(e, rid, persistence_);
			throw e;
		}
	}

	/**
	 * Check to see whether one or more of the objects specified by their Rids exists in the
	 * repository. Returns the set of RIDs for objects that don't exist.
	 */
	public Collection<String> existsInRepository(Collection<String> rids, EClass eClass,
			boolean forUpdate, Connection conn) throws PersistenceException, DataAccessException {
		// Returns the subset of the given RIDs with no row, so an empty result means every RID
		// exists.
		ExistenceChecker checker = getExistenceChecker();
		try {
			final Collection<String> nonExistent = checker.existsInRepository(rids, eClass, forUpdate, conn);
			return nonExistent;
		} catch (PersistenceException e) {
			PersistenceUtils.checkForKnownExceptions(e, null, persistence_);
			throw e;
		}
	}

	/*
	 * This transforms the EObjects for storage in the repository.
	 */
	private Collection<PersistentEObject> prepareForStore(Connection conn,
			Collection<? extends EObject> eObjectsToPrepare, InternalSaveOptions saveOptions,
			Collection<String> newRids, IContainerRidCache containerRidCache)
			throws InvalidUsageException, DataAccessException,
			PersistenceException {
		// When every object is new the caller passes null. The set is then seeded from the
		// options' new RIDs and filled during RID assignment, so transformation always gets a
		// non-null set.
		if (newRids == null) { // allObjectsAreNew is true
			newRids = new HashSet<String>(); // this will get populated as rids are assigned
			newRids.addAll(saveOptions.getNewRids());
		}
		assignRids(eObjectsToPrepare, newRids);

		final BasicPersistenceTransformCache xformCache =
			new BasicPersistenceTransformCache(this, conn);
		final Collection<PersistentEObject> pObjectsForStore = transformObjects(
				eObjectsToPrepare, xformCache, newRids, saveOptions, containerRidCache);

		return pObjectsForStore;
	}

	/**
	 * Caching is keyed by the RID read from the object; an object without an ID attribute fails
	 * here.
	 */
	private void putObjectInCache(EObject eObject) throws IdAttributeNotFoundException {
		final String rid = EObjectUtils.getEObjectId(eObject);
		putObjectInCache(rid, eObject);
	}

	@Override
	public IProxyResolver getProxyResolver() {
		return proxyResolver_;
	}

	/**
	 * Affects only contexts created after the call.
	 */
	public void setDefaultProxyStrategy(IProxyStrategy defaultProxyStrategy) {
		defaultProxyStrategy_ = defaultProxyStrategy;
	}

	/**
	 * Clears this instance's object cache and the low-level cache. A failing low-level flush is
	 * only logged, so callers continue with only the first cache cleared.
	 */
	@Override
	public void flushCache() {
		cache_.clear();
		try {
			persistence_.flushCache();
		} catch (PersistentEObjectPersistenceException e) {
			logger_.log(Level.SEVERE, "Couldn't flush cache", e);
		}
	}

	/**
	 * Returns the cached object for the RID, or null. An inflated object first has its references
	 * checked (when that is configured); a proxy is returned without inflation.
	 */
	public EObject loadObjectFromCache(String rid,
			ObjectTransformationContext transformationContext)
			throws DataAccessException, PersistenceException {
		final EObject eObject = getEObjectFromCache(rid);
		if (!EObjectUtils.isProxy(eObject)) {
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Found inflated object in cache, resolving references: " + rid);
			}
			resolveReferences(eObject, transformationContext.getConnection());
		}

		return eObject;
	}

	/**
	 * Returns object from <code>cache_</code>.
	 */
	@Override
	public EObject getEObjectFromCache(String rid) {
		// A null cache gives null instead of failing.
		EObject ret = null;
		if (cache_ != null) {
			ret = cache_.get(rid);
		}
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("getObjectFromCache returning: " + rid + " => " + ret);
		}
		return ret;
	}

	/**
	 * Places object into <code>cache_</code>.
	 */
	private void putObjectInCache(String rid, EObject object)
	{
		// Objects with a RID that is not valid for their class are not cached; this covers RIDs
		// whose namespace belongs to another model. A null RID is skipped without a warning.
		if(getRidGenerator().isValidRid(rid, object)) {
			putObjectInCache(rid, object, null);
		}
		else if(rid != null){
			// This happens when a user sets a RID of one of their own
			// objects to have the nsUri of a different model.
			logger_.warning("Attempted to cache object with invalid rid: " + rid +
					". EObject was: " + object +
					". The object was not cached.");
		}
	}

	/**
	 * Overwrites any earlier entry for the RID without a phantom check, so the caller decides
	 * which instance wins.
	 */
	public void putObjectInCache(String rid, EObject object,
			ObjectTransformationContext transformationContext)
			{
		if (logger_.isLoggable(Level.FINE))
		{
			logger_.fine("putObjectInCache: " + rid + " => " + object);
			logger_.fine("putObjectInCache this: " + this);
		}
		cache_.put(rid, object);
	}

	/**
	 * Dropping the entry means the next load by this RID creates a new instance.
	 */
	public void removeObjectFromCache(String rid)
	{
		if (logger_.isLoggable(Level.FINE))
		{
			logger_.fine("removeObjectFromCache: " + rid + " => " + rid);
		}
		cache_.remove(rid);
	}

	// Each entry either checks existence only or is checked against its lock ID.
	@Override
	public boolean isStale(InternalIsStaleRequest request) throws PersistenceException,
			DataAccessException {
		// Checks entries in order on one connection and stops at the first stale one. Example:
		// with three entries where the second has a changed lock ID, the third is never checked
		// and the result is true. An empty request returns false.
		InternalIsStaleOptions options = request.getInternalOptions();
		boolean result = false;
		IConnectionFactory connFactory = getConnectionFactory();
		Connection conn = null;
		try {
			conn = getConnection(connFactory);
			for (final InternalIsStaleRequestEntry requestEntry : request.getRequestEntries()) {
				result = isStale(requestEntry, options.getForUpdate(), conn);
				if (result)
					break;
			}
		} catch (SQLException e) {
			throw new PersistenceException("Error establishing connection", e);
		} catch (InvalidUsageException e) {
			throw new PersistenceException("Error establishing connection", e);
		} finally {
			releaseConnection(connFactory, conn);
		}
		return result;
	}

	/**
	 * A null entry counts as not stale. An existence-only entry is stale when the row is gone;
	 * other entries are stale when no row has the given lock ID. Rows are locked only under
	 * ForUpdate.ALL.
	 */
	private boolean isStale(InternalIsStaleRequestEntry requestEntry, ForUpdate forUpdateOption,
			Connection conn)
		throws PersistenceException, DataAccessException {
		if (requestEntry == null) {
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("isStale: null entry");
			}
			return false;
		}
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("isStale: " + requestEntry.getRid());
		}

		boolean lockRows = (forUpdateOption == ForUpdate.ALL);

		boolean result = false;
		if (requestEntry.isExistenceCheckOnly()) {
			result = !existsInDatabase(requestEntry.getRid(), lockRows, conn);
		} else {
			result = !existsInDatabaseWithLockId(requestEntry.getRid(),
					requestEntry.getLockId(), lockRows, conn);
		}
		return result;
	}

	/**
	 * Each context gets a new transform cache bound to this connection.
	 */
	private ObjectTransformationContext createTransformationContext(Connection conn)
			throws PersistenceException {
		return createTransformationContext(new BasicPersistenceTransformCache(this, conn));
	}

	/**
	 * The context captures the default proxy strategy, the current time and the current session at
	 * creation, so all objects transformed through one context share that timestamp. Fails when
	 * there is no session.
	 */
	private ObjectTransformationContext createTransformationContext(
			BasicPersistenceTransformCache xformCache) throws PersistenceException {
		final ObjectTransformationContext transformationContext =
			new ObjectTransformationContext(defaultProxyStrategy_, xformCache,
					proxyResolver_, this, persistence_, new Date(),
					getCurrentSession());
		return transformationContext;
	}

	/**
	 * A missing provider result and a SessionException both become "No session context", so
	 * callers see one failure type.
	 */
	private ISessionInfo getCurrentSession() throws PersistenceException {
		try {
			ISessionInfo info = sessionInfoProvider_.getCurrentSessionInfo();
			if (info == null) {
				logger_.log(Level.FINE, "No session context");
				throw new PersistenceException("No session context");
			}
			return info;
		} catch (SessionException e) {
			logger_.log(Level.FINE, "No session context", e);
			throw new PersistenceException("No session context", e);
		}
	}

	/**
	 * @return the operation context of the current session
	 * @throws PersistenceException
	 */
	private OperationContext getOperationContext() throws PersistenceException
	{
		// Records user, host address, client type and database type for settings writes; with no
		// client type set, the process name is used.
		ISessionInfo si = getCurrentSession();
		String loc = OperationContext.getHostAddress();
		DatabaseType dbType = OrmModelRegistry.getInstance().getDbType();
		String procId = si.getClientType();
		if (procId == null) // nothing set
		{
			procId = OperationContext.getProcessName();
		}
		OperationContext oc = new OperationContext(si.getUserId(), loc, procId, dbType);
		return oc;
	}

	/**
	 * Retrieves the current instance of RID generator.
	 *
	 * @return Currently active instance of RID generator.
	 *
	 * Implementation note: Should the RID configuration change, the same RID generator
	 * will continue to be used.
	 */
	protected static IRIDGenerator getRidGenerator() {
		// Created on first call and shared by all instances; later configuration changes do not
		// replace it.
		if (ridGenerator_ == null) {
			ridGenerator_ = RIDGeneratorFactory.createRIDGenerator();
		}
		return ridGenerator_;
	}

	/**
	 * A negative grace period means the configured value, and a negative configured value becomes
	 * 0. Seconds become milliseconds with long arithmetic, so large values do not overflow int:
	 * 86400 s gives 86,400,000 ms. Sessions found inactive by the detector lose their locks once a
	 * lock is older than the grace period.
	 */
	@Override
	public void cleanupAbandonedLocks(int gracePeriod)
	throws PersistenceException, DataAccessException {
		// Remove locks held by sessions that are no longer alive
		if (gracePeriod < 0) {
			// fall back to the configured grace period
			try {
				gracePeriod =
					RepositoryConfiguration.getInstance().getSessionGracePeriodValue();
			} catch (RepositoryConfigurationException e) {
			    throw new PersistenceException(e);
			}
			if (gracePeriod < 0)
				gracePeriod = 0; // default value
		}
		// convert seconds to milliseconds
		long gracePeriodInMillis = (gracePeriod * 1000L);

		IConnectionFactory connFactory = getConnectionFactory();
		Connection conn = null;
		try {
			conn =getConnection(connFactory);
			cleanupLocks(sessionInfoProvider_, conn, gracePeriodInMillis);
		} catch (SQLException e) {
			throw new PersistenceException("Error establishing connection", e);
		} catch (InvalidUsageException e) {
			throw new PersistenceException("Error establishing connection", e);
		} finally {
			releaseConnection(connFactory, conn);
		}
	}

	@Override
	public void cleanupAllLocks() throws DataAccessException, PersistenceException {
		// Remove locks held by all sessions

		IConnectionFactory connFactory = getConnectionFactory();
		Connection conn = null;
		try {
			conn = getConnection(connFactory);
			// A null provider makes cleanupLocks release every session's locks without checking
			// activity.
			cleanupLocks(null, conn, 0);
		} catch (SQLException e) {
			throw new PersistenceException("Error establishing connection", e);
		} catch (InvalidUsageException e) {
			throw new PersistenceException("Error establishing connection", e);
		} finally {
			releaseConnection(connFactory, conn);
		}
	}

	/*
	 * Releases the locks of inactive sessions, or of all sessions when no
	 * session info provider is given.
	 *
	 * @param gracePeriodInMillis - The grace period in milliseconds to consider sessions that
	 * have abandoned locks to be active.
	 */
	private void cleanupLocks(ISessionInfoProvider sessionInfoProvider, 	Connection conn,
			long gracePeriodInMillis) throws PersistenceException, DataAccessException {
		// Reads all locks and groups them by holding session. With a provider, sessions the
		// detector reports as inactive are released only if one of their locks is older than the
		// grace period; without a provider, every session holding a lock is released.
		LockManager lockMngr = getLockManager();
		try {
			Collection<LockInfo> allLockInfos = getLockManager().getLockInfo(conn, null);
			Map<String, Collection<ILockInfo>> sessionIdLockMap = groupBySessionId((Collection) allLockInfos);
			if (sessionInfoProvider != null) {
				ActiveSessionDetector detector = new ActiveSessionDetector(sessionInfoProvider);
				if (sessionIdLockMap.size() > 0) {
					logger_.info("Clearing abandoned locks (" + sessionIdLockMap.size() + ") ...");
				}
				for (Map.Entry<String, Collection<ILockInfo>> entry : sessionIdLockMap.entrySet()) {
					String sessionId = entry.getKey();
					boolean activeSession = detector.isActiveSession(sessionId);
					if (!activeSession) {
						Collection<ILockInfo> locks = entry.getValue();
						if (!checkIfSessionActiveUsingGracePeriod(locks, gracePeriodInMillis)) {
							logger_.log(Level.FINE, "Releasing locks held by session " + sessionId);

							// dispose this session's locks
							lockMngr.unlockInSession(sessionId, conn);
						}
					}
				}
			} else {
				Set<String> sessionIds = sessionIdLockMap.keySet();
				if (sessionIds.size() > 0) {
					logger_.info("Clearing locks for all sessions ("+sessionIds.size()+")");
				}
				for(String sessionId : sessionIds) {
					lockMngr.unlockInSession(sessionId, conn);
				}
			}
		} catch (SessionException pe) {
			PersistenceUtils.checkForKnownExceptions(pe, null, persistence_);
			throw new PersistenceException("Can't get all the sessions", pe);
		} catch (LockManagerException e) {
			PersistenceUtils.checkForKnownExceptions(e, null, persistence_);
			throw new PersistenceException(e);
		}
	}

	/**
	 * Reads lock info for the locking roots of the objects and hands it to
	 * SessionLockUtil.checkLocks for the named operation. From that it keeps only held locks whose
	 * RID is one of the objects themselves, which are the locks to remove with the delete.
	 */
	private Collection<LockInfo> getLocksToDelete(Collection<EObject> objectsToCheck,
			String operationName, Connection conn) throws PersistenceException, DataAccessException {
		Map<String, EObject> objectsRids = getRidsForObjects(objectsToCheck);
		Collection<LockInfo> locksToRemove = new LinkedList<LockInfo>();

		Collection<String> ridsToCheck = SessionLockUtil.getLockingRootRids(objectsToCheck);
		Collection<LockInfo> lockInfos;
		try {
			lockInfos = getLockManager().getLockInfoByRid(ridsToCheck, conn);
		} catch(LockManagerException e){
			throw new PersistenceException(e);
		}
		SessionLockUtil.checkLocks(
				getCurrentSession(), lockInfos, operationName, false, sessionInfoProvider_);
		for(LockInfo lockInfo : lockInfos) {
			if(lockInfo.isLocked()) {
				if(objectsRids.containsKey(lockInfo.getRid())) {
					locksToRemove.add(lockInfo);
				}
			}
		}

		return locksToRemove;
	}

	/**
	 * Saved objects that are currently locked are expanded through the propagation rules; the
	 * already locked objects themselves are removed. With acquireLocks the unlocked saved objects
	 * are added, and the result is cut back to the saved objects. Example: r1 and r2 are saved, r1
	 * is locked, acquireLocks is off: r1's propagation result minus r1, limited to {r1, r2},
	 * leaves at most r2.
	 */
	private Collection<EObject> getObjectsToLockOnAddUpdate(Map<String, EObject> eObjectsRidMap,
			Collection<LockInfo> locksInfo, boolean acquireLocks, boolean reportAllSessionLocks) throws DataAccessException,
			PersistenceException {
		final Collection<EObject> saveCandidates = eObjectsRidMap.values();
		SessionLockUtil.checkLocks(
				getCurrentSession(), locksInfo, "store", reportAllSessionLocks, sessionInfoProvider_);

		// First, get all save candidates that are currently locked.
		final Collection<EObject> lockSaveCandidates = new LinkedList<EObject>();

		for (LockInfo info : locksInfo) {
			if (info.isLocked()) {
				final EObject o = eObjectsRidMap.get(info.getRid());
				if (o != null) {
					lockSaveCandidates.add(o);
				}
			}
		}

		// Nothing is locked and nothing is requested, so lock propagation does not need to run.
		if (lockSaveCandidates.isEmpty() && !acquireLocks) {
			return Collections.emptyList();
		}

		Collection<EObject> unlockedSaveCandidates = new LinkedList<EObject>();
		if (acquireLocks) {
			unlockedSaveCandidates.addAll(saveCandidates);
			unlockedSaveCandidates.removeAll(lockSaveCandidates);
		}

		// Then get all objects for locking that are reachable from those objects that are locked
		// or need locking.
		try {
			final Collection<EObject> objectsToLock =
				lockPropagationRules_.getObjectsToLock(lockSaveCandidates, false);

			objectsToLock.removeAll(lockSaveCandidates); // remove the objects that are already locked

			if (acquireLocks) {
				objectsToLock.addAll(unlockedSaveCandidates);
			}

			// restrict the objects to lock to the saved objects
			objectsToLock.retainAll(saveCandidates);

			return objectsToLock;
		} catch (LockPropagationRulesException e) {
			PersistenceUtils.checkForKnownExceptions(e, null, persistence_);
			throw new PersistenceException(e);
		}
	}

	/**
	 * Returns the RID of the container of a specified RID, read from the repository.
	 */
	public String getContainerRidFromRepository(String rid, EClass eClass, ForUpdate forUpdateOption)
			throws PersistenceException {
		// Reads the container RID column for a single row. No row gives null, more than one row is
		// an error, and a top-level row returns a null container.
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("getContainerRidFromRepository rid=" + rid);
		}
		List<String> attributesToFetch = new ArrayList<String>(1);
		attributesToFetch.add("containerRepositoryID_");
		Map<String, String> conditionalAttributes = new HashMap<String, String>(1);
		conditionalAttributes.put(BaseAttributes.REPOSITORY_ID, rid);
		Class<?> clazz = PersistentClassUtils.getPersistentClass(eClass);
        Collection result = null;
		try {
			result = persistence_.getAttributesByAttribute(
					clazz, attributesToFetch, conditionalAttributes, forUpdateOption);
		}
		catch (PersistentEObjectPersistenceException e) {
			throw new PersistenceException("Cannot get container_rid of rid "+rid, e);
		}
		if(result.size()==0)
			return null;
		if(result.size()!=1)
			throw new PersistenceException("Getting container rid for rid "+rid+" returned "+result.size()+" results.");
		Object[] row = (Object[]) result.iterator().next();
		String containerRid = (String) (row[0]);
		return containerRid;
	}

	/**
	 * Returns the RID of the container of a specified RID, using the cached
	 * object when it is inflated.
	 */
	public String getContainerRidWithoutLoading(String rid, EClass eClass, ForUpdate forUpdateOption)
			throws PersistenceException {
		// An inflated cached object answers from its in-memory container; a missing or proxy entry
		// falls back to a database read with the given ForUpdate mode.
		String containerRid = null;
		EObject eObject = cache_.get(rid);
		if (eObject == null || EObjectUtils.isProxy(eObject))
		{
			containerRid = getContainerRidFromRepository(rid, eClass, forUpdateOption);
		}
		else {
			EObject container = eObject.eContainer();
			if (container == null) {
				containerRid = null;
			}
			else {
				try {
					containerRid = EObjectUtils.getEObjectId(container);
				} catch (IdAttributeNotFoundException e) {
					throw new PersistenceException(e);
				}
			}
		}
		return containerRid;
	}

	/**
	 * Variant of getContainerRidFromRepository for a collection of RIDs. Containers
	 * that are neither locked by root nor roots of locking are mapped to null.
	 */
	public Map<String, String> getContainerRidsFromRepository(List<String> rids, EClass eClass,
			ForUpdate forUpdateOption) throws PersistenceException {
		// One query reads RID and container for every requested RID. A container whose class is
		// neither locked by root nor a root of locking is stored as null, as is a missing
		// container. RIDs with no row do not appear in the map.
		if (logger_.isLoggable(Level.FINE))
		{
			logger_.fine("getContainerRidFromRepository rids=" + rids);
		}
		List<String> attributesToFetch = new ArrayList<String>(2);
		attributesToFetch.add(BaseAttributes.REPOSITORY_ID);
		attributesToFetch.add("containerRepositoryID_");
		Map<String, List<String>> conditionalAttributes = new HashMap<String, List<String>>(1);
		conditionalAttributes.put(BaseAttributes.REPOSITORY_ID, rids);

		Class<?> clazz = PersistentClassUtils.getPersistentClass(eClass);

		Collection<Object[]> result = null;
		try {
			result = persistence_.getAttributesByAttribute(
					clazz, attributesToFetch, conditionalAttributes, forUpdateOption);
		} catch (PersistentEObjectPersistenceException e) {
			throw new PersistenceException("Cannot get container_rids for rids "+rids, e);
		}

		Map<String, String> resultMap = new HashMap<String, String>();
		for (Object[] row : result) {
			String myRid = (String) (row[0]);
			String containerRid = (String) (row[1]);
			if(containerRid == null) {
				resultMap.put(myRid, null);
				continue;
			}
			EClass containerClass = PersistenceUtils.getEClassForRid(containerRid, getRidResolver());
			if(!AnnotationUtils.isLockedByRoot(containerClass) &&
					!AnnotationUtils.isRootOfLocking(containerClass)) {
				resultMap.put(myRid, null);
				continue;
			}
			resultMap.put(myRid, containerRid);
		}
		return resultMap;
	}

	/**
	 * Unresolvable RIDs are logged at FINE and left out, which makes the caller report them as not
	 * existing.
	 */
	private void addRidToPClassMap(Map<Class<?>, List<String>> classesToRids, String rid) {
		Class<?> persistentClass = null;
		try
		{
			persistentClass = objectTransformerMap_.getPersistentClass(rid);
		}
		catch (RIDException e)
		{
			logger_.log(Level.FINE, "Failed to resolve " + rid + " to persistent class", e);
		}
		if (persistentClass != null) { // ignore persistently nonexistent objects
			List<String> ridsForClass = classesToRids.get(persistentClass);
			if (ridsForClass == null) {
				ridsForClass = new ArrayList<String>();
				classesToRids.put(persistentClass, ridsForClass);
			}
			ridsForClass.add(rid);
		}
	}

	/**
	 * Used to partition a collection of locks by their holding session.
	 */
	private Map<String, Collection<ILockInfo>> groupBySessionId(
			Collection<? extends ILockInfo> allLockInfos) {
		// An empty or null input returns the immutable empty map; otherwise each session ID maps
		// to its locks in input order.
		if (allLockInfos == null || allLockInfos.size() == 0) {
			return Collections.emptyMap();
		}
		Map<String, Collection<ILockInfo>> sessionLockMap =
			new HashMap<String, Collection<ILockInfo>>();

		for (ILockInfo lockInfo : allLockInfos) {
			String sessionId = lockInfo.getLockedBySession();
			if (sessionLockMap.containsKey(sessionId)) {
				Collection<ILockInfo> lockInfos = sessionLockMap.get(sessionId);
				lockInfos.add(lockInfo);
			} else {
				Collection<ILockInfo> lockInfos = new ArrayList<ILockInfo>();
				lockInfos.add(lockInfo);
				sessionLockMap.put(sessionId, lockInfos);
			}
		}
		return sessionLockMap;
	}

	/*
	 * We determine if a session is a dead session based on the lock time and
	 * the grace period. If the time elapsed since the lock was acquired is
	 * at least the grace period we consider the session to be dead.
	 */
	private boolean checkIfSessionActiveUsingGracePeriod(Collection<ILockInfo> lockInfos,
			long gracePeriodInMillis) {
		// A session counts as inactive once any one of its locks is at least the grace period old.
		// Example: with a grace of 30,000 ms, a lock taken 45,000 ms ago returns false and the
		// session is released; with all locks younger, it returns true. A grace of 0 makes every
		// session inactive.
		long currentTime = System.currentTimeMillis();
		for (ILockInfo lockInfo : lockInfos) {
			long lockedAtTime = lockInfo.getLockedAt().getTime();
			if (currentTime - lockedAtTime >= gracePeriodInMillis)
				return false; // the locked has expired the grace period
		}

		return true; // valid session that hasn't expired grace period
	}

	/**
	 * Objects with no RID or a new RID cannot be locked yet, so only objects that already exist
	 * are candidates.
	 */
	private Collection<EObject> getSessionLockCheckCandidates(Collection<? extends EObject> eObjectsToStore,
			Collection<String> newRids) throws InvalidUsageException {
		// Only objects that already have a RID which is not new need a session lock check.
		Collection<EObject> sessionLockCheckCandidates = new ArrayList<EObject>();
		for (EObject eObject : eObjectsToStore) {
            String rid = XMetaUtils.getRid(eObject);
			if (rid != null && !newRids.contains(rid)) {
				sessionLockCheckCandidates.add(eObject);
			}
		}

		return sessionLockCheckCandidates;
	}

	/**
	 * With newRids null (every object new) every locking-root value is cleared; otherwise only
	 * objects without a RID or with a new RID are cleared. Classes without the attribute are
	 * skipped.
	 */
	private void clearLockingRootAttribute(Collection<? extends EObject> eObjectsToStore,
			Collection<String> newRids) throws InvalidUsageException {
		for (EObject eObject : eObjectsToStore) {
			String rid = XMetaUtils.getRid(eObject);
			EStructuralFeature lockingRootFeature = eObject.eClass().getEStructuralFeature(
					"_xmeta_lockingRoot");
			if (lockingRootFeature != null) {
				if (newRids == null) {
					eObject.eSet(lockingRootFeature, null);
				}
				else if (rid == null || newRids.contains(rid)) {
					eObject.eSet(lockingRootFeature, null);
				}
			}
		}
	}

	/**
	 * Must be called before any lock, unlock, store or sync call, because those use the rules
	 * directly.
	 */
	void setLockPropagationRules(BasicPersistenceLockPropagationRules rules) {
		lockPropagationRules_ = rules;
	}

	@Override
	public void setSessionInfoProvider(ISessionInfoProvider sessionInfoProvider) {
		sessionInfoProvider_ = sessionInfoProvider;
	}

	public ISessionInfoProvider getSessionInfoProvider() {
		return sessionInfoProvider_;
	}

	/**
	 * Deletes all objects for the given package.
	 *
	 * @param ePackage package whose objects should be deleted
	 */
	public void deleteAllObjects(EPackage ePackage) throws PersistenceException {

		// A null package does nothing. The model is initialized, then for each concrete class its
		// rows and its intermediate-table links are deleted. processedRefs is shared across
		// classes so each reference and its opposite are cleared once.
		if(ePackage == null)
		{
			return;
		}

		try {
			OrmModelRegistry.getInstance().ensureModelInitialized(ePackage.getNsURI());
		} catch (ServiceException e) {
			throw new PersistenceException("Error initializing " + ePackage.getNsURI(), e);
		}

		Set<EReference> processedRefs = new HashSet<EReference>();
		Iterator<EClassifier> it = ePackage.getEClassifiers().iterator();
		while(it.hasNext()) {
			Object o = it.next();
			if(o instanceof EClass && !((EClass)o).isAbstract() && !((EClass)o).isInterface()) {
				deleteAllObjects((EClass) o);
				deleteIntermediateObjects((EClass) o, processedRefs);
			}
		}
	}

	/**
	 * Deletes all objects of given class.
	 *
	 * @param eClass the class of objects to delete
	 */
	private void deleteAllObjects(EClass eClass)
	throws PersistenceException
	{
		// Deletes every row of the persistent class mapped to the EClass, without delete rules,
		// lock checks or cache updates.
		Class<?> clazz;
		try {
			clazz = PersistentClassUtils.getPersistentClass(eClass);
		} catch (PersistenceException e) {
			throw new PersistenceException(e);
		}

		try {
			persistence_.deleteAll(clazz);
		} catch (PersistentEObjectPersistenceException e) {
			throw new PersistenceException(e);
		}
	}

	/**
	 * Clears column pairs in intermediate objects between table pairs
	 * for given class type.
	 * @param eClass the class of objects to clear linkage info
	 *                for intermediate tables
	 * @param processedRefs visited references
	 */
	private void deleteIntermediateObjects(EClass eClass, Set<EReference> processedRefs)
	throws PersistenceException
	{
		// Clears the intermediate tables of the class's own references, then those of
		// unidirectional references from other classes that point at it.
		for (EReference eReference : eClass.getEAllReferences()) {
        	if(!EObjectUtils.isIntermediateTable(eReference)) {
        		continue;
        	}

    		deleteIntermediateObjects(eClass.getEPackage(), eReference, processedRefs);
        }
		deleteUnidirectionalNonContainmentReferences(eClass, processedRefs);
	}

	/**
	 * Asks the registry for unidirectional non-containment references that target this class; each
	 * has its links cleared once.
	 */
	private void deleteUnidirectionalNonContainmentReferences(EClass targetEClass,
			Set<EReference> processedRefs)
			throws PersistenceException {
		Collection<EReference> unidirectionalNonContainmentRefs;
		try {
			UnidirectionalRefsUtil util =
				OrmModelRegistry.getInstance().getUnidirectionalRefsUtil();
			unidirectionalNonContainmentRefs = util.getUnidirectionalNonContainmentEReferences(
					targetEClass);
		} catch (ServiceException e) {
			throw new PersistenceException("Error locating unidirectional references", e);
		}
		if (unidirectionalNonContainmentRefs.size() == 0) {
			return;
		}
		for (EReference ref : unidirectionalNonContainmentRefs) {
			deleteIntermediateObjects(targetEClass.getEPackage(), ref, processedRefs);
		}
	}

	/**
	 * Clears linkage info between table pairs for given reference.
	 */
	private void deleteIntermediateObjects(EPackage ePackage,
			EReference eReference, Set<EReference> processedRefs)
	throws PersistenceException {
		// A reference already handled is skipped. If the reference belongs to this package, its
		// whole intermediate table is cleared; otherwise only rows matching the RID prefix of each
		// concrete class in this package are removed. Classes without a prefix are logged at FINE
		// and skipped. The reference and its opposite are then marked as processed.
		if (processedRefs.contains(eReference)) {
			return;
		}

		// Retrieve relevant intermediate mapping objects
		IntermediateTableQuery itq;
		try {
			itq = IntermediateTableQuery.create(eReference, persistence_);
		} catch (PersistenceException e) {
			throw new PersistenceException(e);
		}
		if(EObjectUtils.getContainingTypeModel(eReference).getNsURI().equals(ePackage.getNsURI())) {
			try {
				itq.deleteAll(persistence_);
			} catch (PersistentEObjectPersistenceException e) {
				throw new PersistenceException(e);
			}
		}
		else {
			try {
				for(EClassifier ec : ePackage.getEClassifiers()) {
					if (!(ec instanceof EClass)) {
						continue;
					}
					EClass eclass = (EClass) ec;
					if(eclass.isAbstract()) {
						continue;
					}
					try {
						String ridPrefix = AnnotationUtils.getPrefixForClass(eclass);
						itq.deleteLike(persistence_, ridPrefix+"%");
					} catch (ModelComplianceException e) {
						logger_.log(Level.FINE, "", e);
					}
				}
			} catch (PersistentEObjectPersistenceException e) {
				throw new PersistenceException(e);
			}
		}


		processedRefs.add(eReference);
		if(eReference.getEOpposite() != null) {
			processedRefs.add(eReference.getEOpposite());
		}
	}

	/**
	 * @return collection of all EMF packages currently registered
	 * with repository.
	 */
	public Collection<EPackage> getAllPackages() throws PersistenceException {
		// Service failures from the registry are wrapped as PersistenceException.
		try {
			return OrmModelRegistry.getInstance().getEPackages();
		} catch (ServiceException e) {
			throw new PersistenceException("Error accessing repository registry", e);
		}
	}

	/**
	 * Checks if specified package is registered with repository.
	 * @param packageURI EMF package URI to check
	 * @return true if package is already registered with repository
	 */
	public boolean isPackageRegistered(String packageURI)
	{
		// Only asks the registry; no database call.
		return OrmModelRegistry.getInstance().hasModelNsUri(packageURI);
	}

	/**
	 * Saves the given properties to the repository.
	 * @param properties Properties to be saved.
	 * @throws PersistenceException upon failure to set provided
	 * 			properties.
	 */
	@Override
	public void setSettings(Settings properties) throws PersistenceException {
		// Writes go to the registry schema and are tagged with an operation context for the
		// current session, so a session is required; read methods below need none.
		IConnectionFactory cf = getConnectionFactory();
		String registrySchema = OrmModelRegistry.getRegistrySchema();
		try {
			OperationContext context = getOperationContext();
			SettingsHelper.setSettings(cf, registrySchema, properties, context);
		} catch (InvalidUsageException e) {
			throw new PersistenceException("Error saving settings", e);
		} catch (ServiceException e) {
			throw new PersistenceException("Error saving settings", e);
		} catch (SQLException e) {
			throw new PersistenceException("Error saving settings", e);
		}
	}

	@Override
	public void setSetting(String key, String value) throws PersistenceException {
		IConnectionFactory cf = getConnectionFactory();
		String registrySchema = OrmModelRegistry.getRegistrySchema();
		try {
			OperationContext context = getOperationContext();
			SettingsHelper.setSetting(cf, registrySchema, key, value, context);
		} catch (InvalidUsageException e) {
			throw new PersistenceException("Error saving settings", e);
		} catch (ServiceException e) {
			throw new PersistenceException("Error saving settings", e);
		} catch (SQLException e) {
			throw new PersistenceException("Error saving settings", e);
		}

	}

	/**
	 * Finds and returns the value of the property with the given key.
	 * @param key The property key.
	 * @return The value found, if any, null otherwise
	 * @throws PersistenceException upon failure to retrieve the
	 * 			requested property.
	 */
	@Override
	public String getSetting(String key) throws PersistenceException {
		// Reads from the registry schema without a session; the error messages mention saving even
		// for reads.
		IConnectionFactory cf = getConnectionFactory();
		String registrySchema = OrmModelRegistry.getRegistrySchema();
		try {
			return SettingsHelper.getSetting(cf, registrySchema, key);
		} catch (InvalidUsageException e) {
			throw new PersistenceException("Error saving settings", e);
		} catch (ServiceException e) {
			throw new PersistenceException("Error saving settings", e);
		} catch (SQLException e) {
			throw new PersistenceException("Error saving settings", e);
		}
	}

	/**
	 * Finds and returns all properties from the given group.
	 * @param groupKey The group key.
	 * @return The properties found.
	 * @throws PersistenceException upon failure to retrieve the
	 * 			requested properties.
	 */
	@Override
	public Settings getSettings(String groupKey)
	throws PersistenceException
	{
		IConnectionFactory cf = getConnectionFactory();
		String registrySchema = OrmModelRegistry.getRegistrySchema();
		try
		{
			return SettingsHelper.getSettings(cf, registrySchema, groupKey);
		}
		catch (InvalidUsageException e)
		{
			throw new PersistenceException("Error saving settings", e);
		}
		catch (SQLException e) {
			throw new PersistenceException("Error saving settings", e);
		}
	}

	/**
	 * The row range and retrieval flags are set on the shared query object and execute runs in the
	 * same synchronized block, so two threads running the same query cannot mix each other's
	 * settings.
	 */
	@Override
	public QueryResult executeQuery(SqlQuery query, InternalQueryOptions queryOptions)
			throws PersistenceException, InvalidUsageException, DataAccessException, QueryException {
		IConnectionFactory connFactory = getConnectionFactory();
		QueryResult queryResult = null;
		Connection conn = null;
		try {
			conn = getConnection(connFactory);
			synchronized(query) {
				query.setRowStart(queryOptions.getRowStart());
				query.setRowEnd(queryOptions.getRowEnd());
				query.setRetrieveBigIntAsTimestamp(queryOptions.isRetrieveBigIntAsTimestamp());
				query.setLiteralOnly(queryOptions.isLiteralOnly());
				queryResult = query.execute(conn, queryOptions.isAcquireLocks());
			}
		} catch (SQLException e) {
			throw new PersistenceException("Error executing query: " + query, e);
		} finally {
			releaseConnection(connFactory, conn);
		}
		return queryResult;
	}

	/**
	 * Gets a connection that must be released with releaseTestConnection after use.
	 * For testing only.
	 */
	public Connection getTestConnection(){
		// Any failure is logged and gives null, and the connection stays registered with the proxy
		// resolver until releaseTestConnection.
		IConnectionFactory connFactory = getConnectionFactory();
		Connection conn = null;
		try {
			conn = getConnection(connFactory);
		} catch (Exception e) {
			logger_.log(Level.SEVERE, "Error establishing connection", e);
		}
		return conn;
	}

	/**
	 * Releases a connection obtained from getTestConnection.
	 * @param conn
	 */
	public void releaseTestConnection(Connection conn)
	{
		// A new factory is built for the release and the proxy resolver's connection is cleared;
		// null is ignored.
		if (conn !=null){
			IConnectionFactory connFactory = getConnectionFactory();
			releaseConnection(connFactory, conn);
		}

	}
}
