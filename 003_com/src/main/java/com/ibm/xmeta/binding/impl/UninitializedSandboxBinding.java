/*
 * Implements ISandboxBinding as a stateless placeholder: every data, query, lock, model and
 * settings operation throws ClientNotInitializedException instead of reaching a repository, while
 * release does nothing. One shared instance is created eagerly and handed out by getInstance,
 * since the object has no fields that could differ between callers. A caller holding this binding
 * gets the exception on its first real call, and can still call release without error.
 */
package com.ibm.xmeta.binding.impl;

import com.ibm.iis.xmeta.client.exception.ClientNotInitializedException;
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
import com.ibm.xmeta.binding.ISandboxBinding;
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
 * Final with a private constructor, so getInstance is the only way to obtain it and no subclass
 * can change the throwing behaviour.
 */
public final class UninitializedSandboxBinding implements ISandboxBinding {

	/**
	 * Created during class initialization, which the JVM performs once and thread-safely, so
	 * getInstance needs no locking.
	 */
	private static final UninitializedSandboxBinding instance_ = new UninitializedSandboxBinding();
	
	private UninitializedSandboxBinding() {
	}
	
	/**
	 * Returns the same object on every call, so callers can compare by identity to tell this
	 * placeholder from a working binding.
	 */
	public static UninitializedSandboxBinding getInstance() {
		return instance_;
	}
	
	/**
	 * No argument is inspected: the exception is thrown before request or options are read, so
	 * null arguments give the same result as valid ones.
	 */
	@Override
	public InternalUpdateByRidResult updateByRid(
			InternalUpdateByRidRequest request, InternalSaveOptions options)
			throws ServiceException {
		throw new ClientNotInitializedException();
	}

	/**
	 * Query execution fails the same way as every other call; the declared DataAccessException and
	 * InvalidUsageException are never raised from here.
	 */
	@Override
	public List executeQuery(String query, String packageContextURI,
			InternalQueryOptions options,
			InternalQueryCompileOptions compileOptions,
			Map<String, Object> parameters) throws ServiceException,
			DataAccessException, InvalidUsageException {
		throw new ClientNotInitializedException();
	}

	@Override
	public Collection<ILockInfo> getAllLockInfo(String packageContextNsURI)
			throws ServiceException {
		throw new ClientNotInitializedException();
	}

	@Override
	public Map<String, ClassInfo> getClassInfoByRid(Collection<String> rids)
			throws ServiceException {
		throw new ClientNotInitializedException();
	}

	@Override
	public ModelArtifact getModelArtifact(String nsUri, String artifactName)
			throws ServiceException {
		throw new ClientNotInitializedException();
	}

	@Override
	public EPackage getRegisteredEPackage(String nsUri)
			throws ServiceException {
		throw new ClientNotInitializedException();
	}

	@Override
	public Collection<String> getRegisteredEPackageNsURIs()
			throws ServiceException {
		throw new ClientNotInitializedException();
	}

	@Override
	public boolean isEPackageRegistered(String nsUri) throws ServiceException {
		throw new ClientNotInitializedException();
	}

	@Override
	public String[] getModelNsUriByName(String modelName)
			throws ServiceException {
		throw new ClientNotInitializedException();
	}

	/**
	 * Staleness is answered with neither true nor false; the call throws, so an uninitialized
	 * client cannot be mistaken for one holding fresh data.
	 */
	@Override
	public boolean isStale(InternalIsStaleRequest request)
			throws ServiceException {
		throw new ClientNotInitializedException();
	}

	/**
	 * The cache helper and proxy resolver are left untouched, so nothing is loaded into or removed
	 * from the client cache.
	 */
	@Override
	public List<EObject> loadObjectsByRid(List<String> ridsToLoad, String nsUri,
			InternalLoadObjectsByRidOptions options,
			ClientCacheHelper cacheHelper, IProxyResolver proxyResolver)
			throws ServiceException {
		throw new ClientNotInitializedException();
	}

	@Override
	public void lockObjects(InternalLockRequest request)
			throws ServiceException {
		throw new ClientNotInitializedException();
	}

	@Override
	public InternalRemoveResults removeByRid(Collection<String> rids,
			InternalRemoveOptions options) throws ServiceException {
		throw new ClientNotInitializedException();
	}

	@Override
	public List<EObject> resolveProxy(EObject object, IClientCache cache,
			IProxyResolver proxyResolver, XMetaChangeTracker changeTracker)
			throws ServiceException {
		throw new ClientNotInitializedException();
	}

	/**
	 * Both proxy-resolution overloads throw whatever the strategy, and the change tracker receives
	 * nothing.
	 */
	@Override
	public List<EObject> resolveProxy(EObject object, ProxyStrategy strategy,
			ProxyStrategyOptions options, IClientCache cache,
			IProxyResolver proxyResolver, XMetaChangeTracker changeTracker)
			throws ServiceException {
		throw new ClientNotInitializedException();
	}

	/**
	 * Throws before either the change set or the delete set is examined, so no partial save or
	 * delete can occur.
	 */
	@Override
	public InternalSaveAndDeleteResult saveAndDelete(
			Collection<EObject> changeSet, InternalSaveOptions saveOptions,
			Collection<EObject> deleteSet, InternalRemoveOptions removeOptions,
			InternalUpdateByRidRequest updateByRidRequest)
			throws ServiceException {
		throw new ClientNotInitializedException();
	}

	@Override
	public void unlockObjectsByRid(Collection<String> rids)
			throws ServiceException, DataAccessException {
		throw new ClientNotInitializedException();
	}

	@Override
	public void unlockAllObjects(String sessionId) throws ServiceException {
		throw new ClientNotInitializedException();
	}

	/**
	 * Lock cleanup throws too, including for a zero or negative grace period.
	 */
	@Override
	public void cleanupAbandonedLocks(int gracePeriod) throws ServiceException {
		throw new ClientNotInitializedException();
	}

	/**
	 * Does not throw: a binding that never acquired resources has nothing to free, so repeated
	 * calls are harmless.
	 */
	@Override
	public void release() {
	}

	@Override
	public void setRuntimeModelArtifact(String nsUri, String name,
			ModelArtifact artifact) throws ServiceException,
			DataAccessException, InvalidUsageException {
		throw new ClientNotInitializedException();
	}

	@Override
	public Collection<EObject> getAllLockedObjects(String packageContextNsURI,
			ClientCacheHelper cacheHelper, IProxyResolver proxyResolver)
			throws ServiceException, DataAccessException, InvalidUsageException {
		throw new ClientNotInitializedException();
	}

	@Override
	public ILockInfo getLockInfo(EObject eobject) throws ServiceException,
			DataAccessException, InvalidUsageException {
		throw new ClientNotInitializedException();
	}

	@Override
	public void unlock(Collection<? extends EObject> eobjects)
			throws ServiceException, DataAccessException, InvalidUsageException {
		throw new ClientNotInitializedException();
	}

	/**
	 * Cache synchronization throws without reading the immutable set or the presync results.
	 */
	@Override
	public ISynchronizeResult synchronizeCache(
			InternalSynchronizeRequest request, ClientCacheHelper helper,
			Collection<EObject> immutable,
			Collection<InternalSynchronizeResultEntry> presyncResults,
			IProxyResolver proxyResolver) throws ServiceException,
			DataAccessException, InvalidUsageException {
		throw new ClientNotInitializedException();
	}

	@Override
	public QueryMetadata getValueQueryMetadata(String query,
			String packageContextURI, QueryMetadataOptions options)
			throws ServiceException, InvalidUsageException, DataAccessException {
		throw new ClientNotInitializedException();
	}

	@Override
	public Collection<String> getModelArtifactNames(String nsURI)
			throws ServiceException {
		throw new ClientNotInitializedException();
	}

	@Override
	public Map<String, ModelArtifact> getModelArtifacts(String nsURI,
			String artifactName) throws ServiceException {
		throw new ClientNotInitializedException();
	}

	@Override
	public String[] getRepositoryMetadata() throws ServiceException {
		throw new ClientNotInitializedException();
	}

	/**
	 * Settings reads and writes throw as well, so no setting value, not even a default, is
	 * available from this binding.
	 */
	@Override
	public void setSettings(Settings properties) throws ServiceException {
		throw new ClientNotInitializedException();
	}

	@Override
	public void setSetting(String key, String value) throws ServiceException {
		throw new ClientNotInitializedException();
	}

	@Override
	public String getSetting(String key) throws ServiceException {
		throw new ClientNotInitializedException();
	}

	@Override
	public Settings getSettings(String groupKey) throws ServiceException {
		throw new ClientNotInitializedException();
	}

	@Override
	public Collection<String> getRegisteredModelNames() throws ServiceException {
		throw new ClientNotInitializedException();
	}

	/**
	 * Model name lookups, like the registry methods above, throw rather than returning empty or
	 * null.
	 */
	@Override
	public String getModelNameByNsUri(String nsUri) throws ServiceException {
		throw new ClientNotInitializedException();
	}

}
