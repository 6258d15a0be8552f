/*
 * Provides the client-side session over an IIS repository binding. It keeps a cache of EObjects
 * and a change tracker that records objects marked for save or delete, and it forwards queries,
 * loads, locks, saves, deletes, updates by rid and cache synchronization to the binding. Many
 * public methods call checkInitializedBinding first, so initialize must be given a non-null
 * binding before they are used; release flushes the cache and replaces the binding with the
 * uninitialized placeholder. Changes reach the tracker's change and delete sets through
 * markForSave and markForDelete, and save turns those sets into one saveAndDelete call using
 * feature-level save, feature-level update or whole-object save, depending on the configuration. A
 * new ClientCacheHelper is built on each use over the shared cache, tracker and delete rule
 * provider.
 */
package com.ibm.xmeta.client.impl;

import com.ibm.iis.xmeta.client.exception.ClientNotInitializedException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.runtime.ObjectInDeleteSetException;
import com.ibm.iis.xmeta.client.exception.runtime.ObjectIsImmutableException;
import com.ibm.iis.xmeta.client.exception.usage.ChangeSetNotEmptyException;
import com.ibm.iis.xmeta.client.exception.usage.DeleteSetNotEmptyException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.UpdateNotAllowedException;
import com.ibm.iis.xmeta.client.option.DeflateOptions;
import com.ibm.iis.xmeta.client.option.DeleteByRidOptions;
import com.ibm.iis.xmeta.client.option.EAttributeValueMap;
import com.ibm.iis.xmeta.client.option.EReferenceUpdateRequest;
import com.ibm.iis.xmeta.client.option.EReferenceUpdateRequestEntry;
import com.ibm.iis.xmeta.client.option.IsStaleOptions;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.iis.xmeta.client.option.LockOptions;
import com.ibm.iis.xmeta.client.option.MarkForSaveOptions;
import com.ibm.iis.xmeta.client.option.SaveOptions;
import com.ibm.iis.xmeta.client.option.SynchronizeOptions;
import com.ibm.iis.xmeta.client.option.UpdateAction;
import com.ibm.iis.xmeta.client.option.UpdateByRidOptions;
import com.ibm.iis.xmeta.client.result.ILockInfo;
import com.ibm.iis.xmeta.client.result.ISynchronizeResult;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.iis.xmeta.util.RIDUtils;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.binding.ISandboxBinding;
import com.ibm.xmeta.binding.impl.UninitializedSandboxBinding;
import com.ibm.xmeta.cache.ICache;
import com.ibm.xmeta.client.DeleteOptions;
import com.ibm.xmeta.client.QueryCompileOptions;
import com.ibm.xmeta.client.QueryOptions;
import com.ibm.xmeta.client.tracker.IChangeTrackerExceptionHandler;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.client.tracker.XMetaEObjectValidator;
import com.ibm.xmeta.client.tracker.change.AbstractChange;
import com.ibm.xmeta.client.tracker.change.ObjectChanged;
import com.ibm.xmeta.client.tracker.change.ObjectTouched;
import com.ibm.xmeta.client.tracker.value.IChangedObject;
import com.ibm.xmeta.client2.RepositoryClientConfiguration;
import com.ibm.xmeta.crud.InternalIsStaleOptions;
import com.ibm.xmeta.crud.InternalIsStaleRequest;
import com.ibm.xmeta.crud.InternalIsStaleRequestFactory;
import com.ibm.xmeta.crud.InternalIsStaleRequestFactoryException;
import com.ibm.xmeta.crud.InternalLoadObjectsByRidOptions;
import com.ibm.xmeta.crud.InternalLockRequest;
import com.ibm.xmeta.crud.InternalLockRequestFactory;
import com.ibm.xmeta.crud.InternalLockRequestFactoryException;
import com.ibm.xmeta.crud.InternalQueryCompileOptions;
import com.ibm.xmeta.crud.InternalQueryOptions;
import com.ibm.xmeta.crud.InternalRemoveOptions;
import com.ibm.xmeta.crud.InternalRemoveResults;
import com.ibm.xmeta.crud.InternalSaveAndDeleteResult;
import com.ibm.xmeta.crud.InternalSaveOptions;
import com.ibm.xmeta.crud.InternalSynchronizeRequest;
import com.ibm.xmeta.crud.InternalSynchronizeRequestEntry;
import com.ibm.xmeta.crud.InternalUpdateByRidRequest;
import com.ibm.xmeta.crud.InternalUpdateByRidRequestEntry;
import com.ibm.xmeta.crud.InternalUpdateByRidResult;
import com.ibm.xmeta.crud.delete.DeleteRuleProviderException;
import com.ibm.xmeta.crud.delete.DeleteRuleUtil;
import com.ibm.xmeta.crud.delete.IDeleteRuleProvider;
import com.ibm.xmeta.crud.delete.IInverseCascadeObjectFinder;
import com.ibm.xmeta.emf.EObjectDeflator;
import com.ibm.xmeta.emf.InternalDeflateOptions;
import com.ibm.xmeta.emf.ReferenceTraversalStrategies;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.estore.proxy.NullProxyResolver;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.emf.util.ClassInfo;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.emf.util.EmfUtilityFactory;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.util.IClientCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * 
 *          This Sandbox Client is the main component for
 *          interacting with an IIS Repository. It encapsulates all of the client-side logic needed to
 *          work with an EMOF emf model. An instance of this class acts as a client-side cache of
 *          objects and maintains a list of all changes and deletions that have been made to the
 *          objects.
 */
public class DefaultSandboxClient implements IChangeTrackerExceptionHandler {

    /**
     * Logger instance
     */
    private static final Logger logger_ = Logger.getLogger(DefaultSandboxClient.class.getName());

    /**
     * Records objects marked for save in its change set and objects marked for delete in its
     * delete set. It is also added to objects as an EMF adapter, which is why flushCache and other
     * cleanup code remove it through eAdapters(). The constructor registers this client as its
     * exception handler, so its failures come back through changeTrackerExceptionThrown.
     */
    private XMetaChangeTracker changeTracker_ = null;

    /**
     * Per-session cache of EObjects that can be looked up by rid (see the get call in
     * updateByRid). Every ClientCacheHelper wraps it, and flushCache empties it.
     */
    private IClientCache clientCache_ = null;

    /**
     * Map of NsURI -> EFactory which keeps track of the <code>EFactory</code>'s that have been
     * generated for notifing. {@link #getChangeTrackingFactory(EFactory)}
     * 
     */
    private Map<String, EFactory> factoryMap_ = new HashMap<String, EFactory>();

    /**
     * Stays null until getProxyResolver first needs it, and is then created bound to this client.
     * It is passed to the binding on loads, proxy resolves, lock queries and synchronization.
     * setProxyResolver can replace it; setting null makes the next getProxyResolver call build the
     * default again.
     */
    private IProxyResolver proxyResolver_ = null;

    /**
     * Null before initialize and the UninitializedSandboxBinding singleton after release;
     * checkInitializedBinding treats both states as not initialized.
     */
    private ISandboxBinding repositoryBinding_ = null;

    /**
     * Created once in the constructor and shared by every ClientCacheHelper and by
     * computeDeleteClosure. It is not replaced by flushCache or release.
     */
    private IDeleteRuleProvider deleteRuleProvider_;

    /**
     * Create a new instance with a per-session cache.
     */
    public DefaultSandboxClient() {
        // The tracker, cache and delete rule provider are created eagerly, but the binding stays
        // null, so guarded operations throw ClientNotInitializedException until initialize is
        // called.
        changeTracker_ = new XMetaChangeTracker();
        // Registering this client as the handler sends tracker failures to
        // changeTrackerExceptionThrown, which flushes the cache for delete-set and immutability
        // violations.
        changeTracker_.setExceptionHandler(this);
        ICache eObjectCache = ClientUtils.createPerSessionCache();
        clientCache_ = new ClientCache(eObjectCache);

        // The provider receives a reference to this client, and it is created after the tracker
        // and cache fields have been assigned.
        deleteRuleProvider_ = ClientUtils.createDeleteRuleProvider(this);        
    }

    /**
     * Returns the resolver set through setProxyResolver. If none is set, it builds a
     * RepositoryClientProxyResolver for this client on the first call and keeps it for later
     * calls.
     */
    public IProxyResolver getProxyResolver() {
        if (proxyResolver_ == null) proxyResolver_ = new RepositoryClientProxyResolver(this);
        return proxyResolver_;
    }

    public void setProxyResolver(IProxyResolver resolver) {
        proxyResolver_ = resolver;
    }

    /**
     * @param binding
     *            the binding to the IIS Repository instance which holds the
     *            actual implementation of the <code>ISandboxClient</code>
     *            operations.
     * @throws InvalidParameterException
     *             binding is null
     */

    public void initialize(ISandboxBinding binding) throws ServiceException, InvalidUsageException {
        // A null binding is rejected before any field changes, so a failed call leaves the
        // previous binding in place.
        if (binding == null) {
        	throw new InvalidParameterException("Null binding parameter passed to initialize");        	
        }
        logger_.fine("initialize");
        // Generated EPackages are initialized before the binding is stored, so this step has
        // completed by the time a guarded operation can pass checkInitializedBinding.
        EmfUtilityFactory.initializeGeneratedEPackages();
        this.repositoryBinding_ = binding;
    }

    /**
     * Adds one object to change tracking through one of three paths. An object already tracked is
     * only touched, an existing object (non-null rid) is cached first, and a new object (null rid)
     * gets its containment tracked. The cycle-prevention set belongs to one markForSave call and
     * is passed to cacheEObject, so objects already visited during that call are not processed
     * again.
     */
    private void markForSave_(EObject eobject, MarkForSaveOptions options, Set<EObject> cyclePreventionSet) throws InvalidParameterException,
            ServiceException, InvalidUsageException {
    	if (eobject == null) {
    		throw new InvalidParameterException("eobject must not be null");		
    	}
        if (logger_.isLoggable(Level.FINE)) {
            ClientUtils.logEObjectCall("notifyChanged", eobject, false, logger_);
        }

        ClientCacheHelper cacheHelper = getClientCacheHelper();

        // A tracked object skips the phantom check and caching. It gets an ObjectTouched entry
        // only when it is not yet in the change set, so marking the same object twice records it
        // once.
        if (cacheHelper.isObjectTracked(eobject)) {
            // An object is already contained within the XMetaChangeTracker,
            // and hence is already cached.
            // If it is a new object it will already have been added to the
            // session cache
	        if (!changeTracker_.getChangeSet().contains(eobject))
	        	changeTracker_.changed(eobject, ObjectTouched.getInstance());
            return;
        } else {
            // Make sure the object is not a disassociated proxy
            // (i.e. it was in the cache and is a proxy)
            cacheHelper.checkPhantom(eobject);

            // if the caller signaled that all objects are new, then first check
            // if the object exists. if an existing object is found, throw an exception.
            if (options.isAllObjectsAreNew()) {
                // With allObjectsAreNew, checkObjectNotTracked rejects an object this client
                // already knows. Then RIDUtils.assignRidToEObject runs with a null first argument,
                // before the rid is read below to pick a path.
                cacheHelper.checkObjectNotTracked(eobject);
                RIDUtils.assignRidToEObject(null, eobject);
            }

            // The rid decides the path. A non-null rid means a repository object that must be
            // cached before tracking; a null rid means a new object whose contained objects are
            // tracked too.
            String rid = ClientUtils.getRidForObject(eobject);
            if (rid != null) {
                // An existing object should be cached before being tracked for
                // change
                cacheHelper.cacheEObject(eobject, false, cyclePreventionSet);
            } else {
                // A new object should have its containments tracked for change
                cacheHelper.trackChanges(eobject);
            }

            // This runs last, so the object enters the change set only after caching or
            // containment tracking succeeded. An exception above leaves the object out of the
            // change set.
            changeTracker_.changed(eobject);

        }
    }

    /**
     * Checks the binding and the collection, then handles each element in order. A null element
     * makes markForSave_ throw, and elements before it stay marked.
     */
    public void markForSave(Collection< ? extends EObject> eobjects, MarkForSaveOptions options) throws ServiceException, InvalidUsageException {
        this.checkInitializedBinding();
    	if (eobjects == null) {
    		throw new InvalidParameterException("eobjects must not be null");		
    	}
        //performance optimization, instead of checking if the object was already visited we create a new set for every call
        //note that since RepositoryChangeTrackingObserver always notifies singular objects we'll still check if the object was visited
        //otherwise we would have to check if the containment tree contains a cycle (as a preparation step before creating
        //the set) which would not really be efficient.
        Set<EObject> cyclePreventionSet = new HashSet<EObject>(); 
        for (EObject eobj : eobjects)
            markForSave_(eobj, options, cyclePreventionSet);
    }

    /**
     * Objects in this set are sent by the next save. deflate refuses to run while it is non-empty,
     * and synchronizeCache does too unless the options discard or ignore pending changes.
     */
    public Set<EObject> getChangeSet() throws ServiceException {
        checkInitializedBinding();
        if (logger_.isLoggable(Level.FINE)) logger_.fine("getChangeSet()");
        return changeTracker_.getChangeSet();
    }

    /**
     * Holds the delete closures added by markForDelete. save sends this set to the binding and
     * then removes the tracker adapter from its objects.
     */
    public Set<EObject> getDeleteSet() throws ServiceException {
        this.checkInitializedBinding();
        if (logger_.isLoggable(Level.FINE)) logger_.fine("getDeleteSet()");
        return changeTracker_.getDeleteSet();
    }

    /**
     * Can include proxies as well as loaded objects; flushCache walks this same collection and
     * gives the proxies the NullProxyResolver.
     */
    public Collection<EObject> getCachedObjects() throws ServiceException {
        this.checkInitializedBinding();
        return clientCache_.getCachedEObjects();
    }

    /**
     * Rids of the objects held by the client cache, taken from the cache itself rather than from
     * the tracker.
     */
    public Collection<String> getCachedRids() throws ServiceException {
        this.checkInitializedBinding();
        return clientCache_.getCachedRids();
    }

    /**
     * Drops all pending changes without sending them, then empties the cache. save calls this when
     * flushCacheAfterSave is set, release calls it before giving up the binding, deleteByRid calls
     * it when no synchronization is asked for, and the updateByRid variants call it for the FLUSH
     * cache option.
     */
    public void flushCache() throws ServiceException, InvalidUsageException {
        this.checkInitializedBinding();
        if  (logger_.isLoggable(Level.FINE)) logger_.fine("flushCache()");
        // remove the adapter from the change set objects because their adapters
        // might be referenced to the factories that are going to be flushed too
        Collection<EObject> eObjects = changeTracker_.getChangeSet();
        // The change set is read before reset, because after reset the tracker no longer lists
        // these objects and their adapters could not be reached through it.
        for (EObject eobj : eObjects) {
            eobj.eAdapters().remove(changeTracker_);
        }        
        // flush the change tracker change set
        changeTracker_.reset();

        // remove the adapter from the cached objects because the cache is about to be cleared
        eObjects = clientCache_.getCachedEObjects();
        for (EObject eObject: eObjects) {
            //this will be resetting the adapter that would be already reset by changeTracker_.reset()
            //but this was the only way to make relations properly work
            //must be applied also to phantoms as they have the obsolete original proxy resolver
            eObject.eAdapters().remove(changeTracker_);
            // Only proxies get the null resolver, so touching an old proxy after the flush does
            // not go back to this client's resolver. Loaded objects keep their current state.
            if (EObjectUtils.isProxy(eObject)) {
                EObjectUtils.setProxyResolver(eObject, NullProxyResolver.INSTANCE);
            }
        }
        clientCache_.clear();
    }

    /**
     * {@inheritDoc}
     */
    public Collection<EObject> getAllLockedObjects(String packageContextNsURI) throws ServiceException, DataAccessException, InvalidUsageException {
        this.checkInitializedBinding();

    	if (packageContextNsURI == null) {
    		throw new InvalidParameterException("InternalQueryMetadata must not be null");
    	}

        if (logger_.isLoggable(Level.FINE)) logger_.fine("getAllLockedObjects on " + packageContextNsURI);
        
        //might be possible for the returned result list to contain some objects that are already cached on the client.
        Collection<EObject> locked = this.repositoryBinding_.getAllLockedObjects(packageContextNsURI, getClientCacheHelper(), getProxyResolver());
        return locked;
    }

    /**
     * {@inheritDoc}
     */
    public ILockInfo getLockInfo(EObject eobject) throws ServiceException, DataAccessException, InvalidUsageException {
        this.checkInitializedBinding();

        if (eobject == null) {
            throw new InvalidParameterException("eobject must not be null");
        }

        // The object must be tracked by this client and must not be a phantom before the binding
        // is asked for its lock state. Otherwise the helper throws and the server is not
        // contacted.
        ClientCacheHelper cacheHelper = getClientCacheHelper();
        cacheHelper.validateObjectIsTracked(eobject, null, null);

        if (logger_.isLoggable(Level.FINE)) {
            ClientUtils.logEObjectCall("getLockInfo", eobject, false, logger_);
        }
        // check if the object is a phantom
        cacheHelper.checkPhantom(eobject);

        ILockInfo lockInfo = this.repositoryBinding_.getLockInfo(eobject);
        return lockInfo;
    }

    /**
     * {@inheritDoc}
     */
    public void lock(Collection< ? extends EObject> eobjects, LockOptions lockOptions) throws ServiceException, DataAccessException, InvalidUsageException {
        this.checkInitializedBinding();
        if (eobjects == null) {
    		throw new InvalidParameterException("eobjects must not be null");
        }

        ClientCacheHelper cacheHelper = getClientCacheHelper();
        // All objects are checked as tracked and then as non-phantom before any request is built,
        // so one bad element fails the whole call without contacting the server.
        cacheHelper.validateObjectsAreTracked(eobjects, null, null);

        if (logger_.isLoggable(Level.FINE)) {
            ClientUtils.logEObjectsCall("lockObjects", eobjects, false, logger_);
        }
        // check if the objects are phantoms
        cacheHelper.checkPhantoms(eobjects);

        try {
	        // lockOptions is used here without a null check, so callers must pass it. The request
	        // holds the objects and the staleness-check filter set. A factory failure is wrapped
	        // in ServiceException, and no lock request is sent in that case.
	        InternalLockRequest request = InternalLockRequestFactory.createInternalLockRequest(eobjects, lockOptions.getStalenessCheckFilterSet());        
	        this.repositoryBinding_.lockObjects(request);
        }
        catch (InternalLockRequestFactoryException e) {
        	throw new ServiceException (e);
        }
        
    }

    /**
     * {@inheritDoc}
     */
    public ISynchronizeResult synchronizeCache(SynchronizeOptions options) throws ServiceException, InvalidUsageException, DataAccessException {
        // Wraps the public options so that public and internal callers share the protected
        // overload, which checks the binding, pending changes and option combinations.
        return this.synchronizeCache(new InternalSynchronizeClientOptions(options));
    }
    
    /**
     * Asks the server whether the given objects, or with checkContainedObjects their containment
     * trees, are out of date. Empty input returns false without a server call, and so does a
     * request that ends up with no entries.
     */
    public boolean isStale(Collection< ? extends EObject> eObjects, IsStaleOptions options) throws ServiceException, DataAccessException, InvalidUsageException {
        this.checkInitializedBinding();		    	
		if (eObjects == null) {
			throw new InvalidParameterException("eObjects must not be null");
		}
		if (eObjects.size() == 0) {
			return false;
		}

        ClientCacheHelper cacheHelper = getClientCacheHelper();
        // Tracking is checked on the caller's objects only, before any containment walk.
        cacheHelper.validateObjectsAreTracked(eObjects, null, null);
        
        if (options == null) {
        	options = IsStaleOptions.DEFAULT;
        }
        
        //if objects should be inflated and check the whole tree of their contained objects the call 
        //will result in inflating all objects, you can consider not doing the check or inflating objects in separate phases for better scalability.
        Collection<? extends EObject> objectsToCheck = eObjects;
        // When the option is set, objectsToCheck is replaced by the collection from the
        // containment walk, so from here on the request is built from that collection only.
        if (options.checkContainedObjects()) {
        	Collection<EObject> containedObjects = ClientUtils.getAllContainedObjects(eObjects, options.inflateProxies());
        	objectsToCheck = containedObjects;
        }
        
        // The factory is given the client cache to build the request entries. The entry list is
        // checked again afterwards because the built request may hold no entries.
        InternalIsStaleRequestFactory factory = new InternalIsStaleRequestFactory(clientCache_);
        InternalIsStaleRequest request = null;
        try {
        	request = factory.createInternalIsStaleRequest(objectsToCheck, InternalIsStaleOptions.getOptions(options));
        }
        catch (InternalIsStaleRequestFactoryException e) {
        	throw new ServiceException(e);
        }
        
        // With no entries, nothing can be reported stale, so false is returned without a server
        // call.
        if (request.getRequestEntries().isEmpty()) {
        	return false;
        }
        
        return this.repositoryBinding_.isStale(request);
    }

    /**
     * {@inheritDoc}
     */
    public void unlock(Collection< ? extends EObject> eobjects) throws ServiceException, DataAccessException, InvalidUsageException { 
    	this.checkInitializedBinding();
    	if (eobjects == null) {
    		throw new InvalidParameterException("eobjects must not be null");		
    	}

        ClientCacheHelper cacheHelper = getClientCacheHelper();
        // Each object is checked as tracked and then as non-phantom. Only after both checks pass
        // is the collection handed to the binding's unlock.
        cacheHelper.validateObjectsAreTracked(eobjects, null, null);

        if (logger_.isLoggable(Level.FINE)) {
            ClientUtils.logEObjectsCall("unlockObjects", eobjects, false, logger_);
        }
        // check if the objects are phantoms
        cacheHelper.checkPhantoms(eobjects);        

        this.repositoryBinding_.unlock(eobjects);
    }

    /**
     *        Releases any exiting session by calling <code>ISandboxBinding.release()</code> on the
     *        binding instance given to <code>initialize(ISandboxBinding)</code>.
     *        The client-side cache is flushed first, discarding any pending changes.
     *        <code>initialize(ISandboxBinding)</code> can be called again to
     *        use again the client but if that happens any state that has been kept session scoped
     *        will be unknown.
     * @throws ServiceException 
     */
    public void release() throws ServiceException {
    	if (logger_.isLoggable(Level.FINE)) logger_.fine("release " + this.repositoryBinding_);        

        // A null binding (never initialized) and the placeholder (already released) both take the
        // else branch, so a second release, or one before initialize, only logs.
        if (this.repositoryBinding_ != null && this.repositoryBinding_ != UninitializedSandboxBinding.getInstance()) {

            // flush the client-side cache before releasing the binding
            try {
                // flushCache runs checkInitializedBinding, so it must run while the real binding
                // is still set. If it fails, the rewrapped ServiceException propagates and the
                // binding is neither released nor replaced.
                flushCache();
            }
            catch (ServiceException exc) {
                throw new ServiceException("Error flushing server-side EObject cache", exc);
            }
            catch (InvalidUsageException exc) {
                throw new ServiceException("Error flushing server-side EObject cache", exc);
            }

            this.repositoryBinding_.release();
            // The placeholder makes checkInitializedBinding reject later guarded calls and makes
            // another release only log; initialize can attach a new binding afterwards.
            this.repositoryBinding_ = UninitializedSandboxBinding.getInstance();

        } else {
            logger_.fine("release previously called");
        }        
    }

    /**
     * Returns a factory wrapper whose created objects are observed by a
     * RepositoryChangeTrackingObserver for this client. One wrapper is kept per package nsURI in
     * factoryMap_ and reused on later calls.
     */
    public EFactory getChangeTrackingFactory(EFactory factory) throws InvalidParameterException, ServiceException {
        this.checkInitializedBinding();

        // EMF is dynamic so lots of things can go wrong
        if (factory == null) {
    		throw new InvalidParameterException("factory must not be null");			
        }

        // lookupFactory throws when the factory has no EPackage, so the getEPackage().getNsURI()
        // call below only runs when a package exists.
        EFactory ret = lookupFactory(factory);

        if (ret == null) {
            // wrap the factory so that the objects it creates are change tracked
            RepositoryChangeTrackingObserver observer = new RepositoryChangeTrackingObserver(this);

            ret = ClientUtils.createObservableEFactory(factory, observer);
            
            // The map is keyed by nsURI, so a second, different factory object for the same
            // package gets the first wrapper back. flushCache does not clear this map.
            String uri = factory.getEPackage().getNsURI();
            factoryMap_.put(uri, ret);

        }

        return ret;
    }

    /**
     * Sends the tracker's change and delete sets to the repository, then re-caches or flushes,
     * stops tracking the deleted objects, applies the remove results and resets the tracker.
     */
    public void save(SaveOptions options) throws ServiceException, DataAccessException, InvalidUsageException {
        this.checkInitializedBinding();
        if (options == null) {
    		throw new InvalidParameterException("options must not be null");        	
        }

        if  (logger_.isLoggable(Level.FINE)) logger_.fine("Parameterless save() called...");
        
        // Tracking is switched off while saving so that writes made here, such as system
        // attributes and new rids, are not recorded as user changes. The finally block turns it
        // back on only if it was on before.
        boolean prevEnabled = changeTracker_.isEnabled();
        ClientCacheHelper cacheHelper = getClientCacheHelper();
        try {
            if (prevEnabled) changeTracker_.disable();

            Collection<EObject> changeSet = changeTracker_.getChangeSet();

            XMetaEObjectValidator validator = new XMetaEObjectValidator();
            // Validation runs before any server call. If it throws, the reset below is skipped and
            // both sets stay as they were.
            validator.confirmValid(changeSet);


            Collection<EObject> deleteSet = changeTracker_.getDeleteSet();

            // With FLS on, saveWithFeatureLevelSave does its own emptiness check, cache update and
            // remove handling. Otherwise, non-empty sets take either the whole-object
            // saveAndDelete path or the feature-level update path.
            if (RepositoryClientConfiguration.getInstance().isFlsEnabled()) {
                saveWithFeatureLevelSave(options, changeSet, deleteSet);
            } else if ((changeSet != null && changeSet.size() > 0) || (deleteSet != null && deleteSet.size() > 0)) {
                InternalRemoveResults removeResults = null;
                // The whole-object path is taken when all objects are new or FLU is off. For
                // example, FLU on with allObjectsAreNew true still sends every changed object
                // whole.
                if (options.isAllObjectsAreNew() || !RepositoryClientConfiguration.getInstance().isFluEnabled()) {
                    if (!RepositoryClientConfiguration.getInstance().isFluEnabled()) {
                        logger_.fine("Feature Level Update is disabled.");
                    }
                    InternalSaveOptions saveOptions = InternalSaveOptions.getOptions(options);
                    InternalRemoveOptions removeOptions = InternalRemoveOptions.getOptions(DeleteOptions.DEFAULT);
                    // The update-by-rid argument is null because this path sends no feature-level
                    // entries. Only the remove results of the combined result are kept.
                    removeResults = this.repositoryBinding_.saveAndDelete(changeSet, saveOptions, deleteSet, removeOptions, null).getRemoveResults();
                } else {
                    removeResults = saveWithFeatureLevelUpdate(deleteSet, options);
                }

                // Either the whole cache is dropped, or the change set objects are cached again
                // through the helper with true as the second argument.
                if (options.isFlushCacheAfterSave()) {
                    flushCache();
                } else {
                    cacheHelper.cacheEObjects(changeSet, true, null);
                }

                // stop tracking the deleted objects
                ClientUtils.removeAdapterFromObjects(deleteSet);

                // Runs after the adapters of deleted objects have been removed, and hands the
                // server's remove results to the helper to update the cache.
                cacheHelper.handleRemoveResults(removeResults);

            }
            // Runs for every path, including when both sets were empty, so the tracker is empty
            // after a save that returns normally.
            changeTracker_.reset();
        }
        finally {
            if (prevEnabled) changeTracker_.enable();
        }
    }

    /**
     * Marks objects for deletion. Null elements are dropped silently; the rest must be tracked and
     * non-phantom. Their delete closure is then computed, references to it are disconnected, and
     * the closure is added to the delete set.
     */
    public void markForDelete(Collection< ? extends EObject> eObjects) throws ServiceException, InvalidUsageException {
        this.checkInitializedBinding();
        if (eObjects == null) {
            throw new InvalidParameterException("eObjects must not be null");
        }
        // Filtering into a new list also keeps the caller's collection unchanged.
        Collection<EObject> notNullObjects = new ArrayList<EObject>(eObjects.size());
        for(EObject eobj : eObjects ) {
            if( eobj != null ) {
                notNullObjects.add(eobj);
            }
        }
        eObjects = notNullObjects;

        ClientCacheHelper cacheHelper = getClientCacheHelper();
        cacheHelper.validateObjectsAreTracked(eObjects, null, null);

        cacheHelper.checkPhantoms(eObjects);

        // The closure can be larger than the input. With delete rules off it is the containment
        // closure; with rules on it is whatever DeleteRuleUtil derives through the rule provider.
        Collection<EObject> objectsToDelete = computeDeleteClosure(eObjects);

        // References to the closure are disconnected before it is marked, through a helper that
        // receives this client.
        cacheHelper.disconnectReferencesToObjects(objectsToDelete, this);

        // force the objects to be tracked even if they are disassociated from the resource, so that
        // the correct delete request is sent to the server
        changeTracker_.markForDelete(objectsToDelete);
    }

    /**
     * Deletes on the server by rid without using the delete set. Afterwards it either evicts the
     * deleted rids and resynchronizes the modified ones, or flushes the whole cache, which loses
     * pending changes.
     */
    public ISynchronizeResult deleteByRid(Collection<String> rids, String packageContextURI, DeleteByRidOptions options) throws ServiceException,
            DataAccessException, InvalidUsageException {

        if (rids == null) {
            throw new InvalidParameterException("rids must not be null");
        }
        // One null rid rejects the whole call before any server request.
        if (rids.contains(null)) {
            throw new InvalidParameterException("rid value must not be null");
        }
        if (packageContextURI == null) {
            throw new InvalidParameterException("packageContextURI must not be null");
        }

        InternalRemoveResults removeResult = null;
        ISynchronizeResult synchronizeResult = null;
        // Removal happens on the server before any cache work, with default remove options.
        removeResult = this.repositoryBinding_.removeByRid(rids, new InternalRemoveOptions());

        // options is used here without a null check. With synchronizeCache, deleted rids are
        // discarded first and the modified rids go to the sync as presynchronize information.
        if (options.isSynchronizeCache()) {
            ClientCacheHelper cacheHelper = getClientCacheHelper();
            cacheHelper.discardObjectsByRid(removeResult.getDeletedRids());
            InternalSynchronizeClientOptions internalSyncOptions = new InternalSynchronizeClientOptions(options.getSynchronizeOptions(), removeResult
                    .getModifiedRids());
            synchronizeResult = synchronizeCache(internalSyncOptions);
        } else {
            flushCache();
        }
        // synchronizeResult stays null when the cache was flushed instead of synchronized.
        return new DefaultDeleteResult(removeResult, synchronizeResult);
    }

    /**
     * Checks the inputs, rejects paging options combined with FOR UPDATE, copies and normalizes
     * the parameter map, and forwards everything to the binding's executeQuery.
     */
    public List query(String query, String packageContextNsURI, QueryOptions options,
            QueryCompileOptions compileOptions, Map parameters, boolean expectReportQuery) throws ServiceException,
            DataAccessException, InvalidUsageException {
        this.checkInitializedBinding();

        if (query == null) {
            throw new InvalidParameterException("query must not be null");
        }
        if (packageContextNsURI == null) {
            throw new InvalidParameterException("packageContextNsURI must not be null");
        }
        if (compileOptions == null) {
            throw new InvalidParameterException("QueryCompileOptions must not be null");
        }
        if (options == null) {
            throw new InvalidParameterException("QueryOptions must not be null");
        }

        ClientUtils.checkQueryString(query);

        InternalQueryOptions internalQueryOptions = InternalQueryOptions.getOptions(options);
        InternalQueryCompileOptions internalCompileOptions = InternalQueryCompileOptions
                .getOptions(compileOptions, expectReportQuery);

        // Any ForUpdate other than NONE requires maxResults to stay -1 and firstResult to stay 1.
        // For example, maxResults 50 with ForUpdate.ALL throws InvalidParameterException.
        if (!compileOptions.getForUpdate().equals(ForUpdate.NONE) && options.getMaxResults() != -1) {
            String msg = "Cannot use MaxResults and ForUpdateOption.ALL together";
            throw new InvalidParameterException(msg);
        }
        if (!compileOptions.getForUpdate().equals(ForUpdate.NONE) && options.getFirstResult() != 1) {
            String msg = "Cannot use FirstResult and ForUpdateOption.ALL together";
            throw new InvalidParameterException(msg);
        }

        // Sanitize the parameter map, to detect invalid inputs on the client where possible
        Map<String, Object> checkedParams = null;
        // A null map is passed on as null. Otherwise a new HashMap is built, so the caller's map
        // is not modified.
        if (parameters != null) {
            checkedParams = new HashMap<String, Object>();
            for (Iterator it = parameters.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                Object key = entry.getKey();
                // Each key must be a String, so a bad parameter name fails on the client before
                // the query is sent.
                if (!(key instanceof String)) {
                    throw new InvalidParameterException("Invalid query parameter name: " + key);
                }
                Object value = entry.getValue();
                // Unwrap enumerations to their integer values
                if (value instanceof Enumerator) {
                    int intVal = ((Enumerator) value).getValue();
                    value = Integer.valueOf(intVal);
                }
                checkedParams.put((String) key, value);
            }
        }

        List result = this.repositoryBinding_.executeQuery(query, packageContextNsURI, internalQueryOptions,
                internalCompileOptions, checkedParams);

        return result;
    }

    public EPackage getRegisteredEPackage(String nsUri) throws ServiceException, InvalidUsageException, DataAccessException {
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("getRegisteredEPackage " + nsUri);
        }
        return this.repositoryBinding_.getRegisteredEPackage(nsUri);
    }

    /**
     * Maps each rid to its EClass. The binding returns a package nsURI and class name for each
     * rid, the package is fetched and cached through ClientUtils, and the class is looked up by
     * name. Rids the binding cannot resolve map to null.
     */
    public Map<String, EClass> getClassInfoByRid(Collection<String> rids) throws ServiceException, InvalidUsageException, DataAccessException {
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("getClassInfoByRid " + rids);
        }
        Map<String, ClassInfo> resolved = this.repositoryBinding_.getClassInfoByRid(rids);
        Map<String, EClass> result = new HashMap<String, EClass>(resolved.size());
        for (Map.Entry<String,ClassInfo> entry : resolved.entrySet()) {
            String rid = entry.getKey();
            ClassInfo info = entry.getValue();
            if (info == null) {
                result.put(rid, null);
                logger_.fine("Unable to resolve the rid " + rid + " to a known type");
            } else {
                String nsUri = info.getPackageNsUri();
                EPackage epkg = ClientUtils.cacheEPackage(nsUri, this);
                String className = info.getClassName();
                EClassifier classif = epkg.getEClassifier(className);
                // A name that is missing or names a non-class classifier, such as a data type,
                // aborts the whole call with ServiceException; entries added before it are
                // discarded.
                if (classif == null || !(classif instanceof EClass)) {
                    ServiceException se = new ServiceException("Unexpected classifier " + className + " in package " + nsUri);
                    throw se;
                } else {
                    result.put(rid, (EClass)classif);
                }
            }
        }
        return result;
    }

    public void deflate(Collection< ? extends EObject> eObjects, DeflateOptions options) throws InvalidUsageException, ServiceException {
        this.checkInitializedBinding();
        // Deflating requires empty change and delete sets, so no pending edit sits in an object
        // being deflated.
        if (getChangeSet().size() > 0) {
            throw new ChangeSetNotEmptyException();
        }
        if (getDeleteSet().size() > 0) {
            throw new DeleteSetNotEmptyException();
        }

        ClientCacheHelper cacheHelper = getClientCacheHelper();
        // Each object must be tracked by this client. The first untracked one aborts the call
        // before any object is deflated.
        for (EObject eobj: eObjects) {
            cacheHelper.validateObjectIsTracked(eobj, null, null);
        }

        // The internal options carry this client's proxy resolver into EObjectDeflator.
        InternalDeflateOptions internalOptions = InternalDeflateOptions.getOptions(options, getProxyResolver());
        boolean prevEnabled = changeTracker_.isEnabled();
        changeTracker_.disable(); // No object changes during deflate
        try {
            EObjectDeflator.deflate(eObjects, internalOptions);
        }
        finally {
            if (prevEnabled) changeTracker_.enable();
        }
    }

    /**
     * Builds a composite list from the cache, holding either a cached EObject or an unresolved rid
     * for each requested rid. The server is called only for the unresolved rids, unless session
     * locks are requested, in which case all rids are sent.
     */
    public List<EObject> loadEObjectsByRid(List<String> rids, String nsURI, LoadObjectsByRidOptions options) throws ServiceException, InvalidUsageException, DataAccessException {
        this.checkInitializedBinding();

        if (rids == null) {
            throw new InvalidParameterException("rids must not be null");
        }
        if (options == null) {
            throw new InvalidParameterException("options must not be null");
        }

        // Cache-only mode never calls the server, so it cannot acquire session locks; asking for
        // both is rejected.
        if (options.isReadFromCacheOnly() && options.isAcquireSessionLocks()) {
            throw new InvalidParameterException("acquireSessionLocks and readFromCacheOnly options cannot be specified together");
        }

        // Store all the items that were already in the cache before the load request.
        ClientCacheHelper cacheHelper = getClientCacheHelper();
        // In cache-only mode the helper is asked to include cached proxies, and the result is
        // returned without any server call.
        boolean getCachedProxies = options.isReadFromCacheOnly();
        List<Object> compositeList = cacheHelper.getCachedEObjectsByRid(rids, nsURI, getCachedProxies);

        if (options.isReadFromCacheOnly()) {
            return ClientUtils.extractEObjectsFromCompositeList(compositeList);
        }

        List<String> ridsToLoad = null;

        // We know that options is not null and is not readFromCacheOnly,
        // so it is either new or should be cloned to allow adding more cached object locks
        InternalLoadObjectsByRidOptions internalOptions = InternalLoadObjectsByRidOptions.getOptions(options);

        // With session locks every rid goes to the server, cached or not. Each cached object's rid
        // and lock id are added to the internal options sent with the request.
        if (internalOptions.isAcquireSessionLocks()) {
            // Request session locks on *all* of the specified rids
            ridsToLoad = rids;

            List<EObject> cachedEObjects = ClientUtils.extractEObjectsFromCompositeList(compositeList);
            if (cachedEObjects.size() > 0) {
                for (EObject cachedEObject : cachedEObjects) {
                    String rid = ClientUtils.getRidForObject(cachedEObject);
                    Integer lockId = XMetaUtils.getLockId(cachedEObject);
                    internalOptions.addCachedObjectLockId(rid, lockId);
                }
            }
        } else {

            // compile list of rids that need to be loaded from the server
            ridsToLoad = ClientUtils.extractRidsFromCompositeList(compositeList);

            // the list of rids is empty so there is nothing to be loaded from the server
            // we just return the list of cached objects
            if (ridsToLoad.size() == 0) {
                // Example: for rids [a, b, c] all cached, ridsToLoad is empty and the three cached
                // objects are returned without a server call. If only a is cached, b and c are
                // loaded.
                return ClientUtils.extractEObjectsFromCompositeList(compositeList);
            }
        }

        // The elapsed time is measured on every call but logged only at FINE.
        long start = System.currentTimeMillis();
        List<EObject> loaded = repositoryBinding_.loadObjectsByRid(ridsToLoad, nsURI, internalOptions,
                getClientCacheHelper(), getProxyResolver());
        if (logger_.isLoggable(Level.FINE)) {

            long finished = System.currentTimeMillis();
            logger_.fine("loadEObjectsByRid: " + (finished - start) + " ms");
        }

        // The loaded objects are merged into the composite list, so the caller gets cached and
        // loaded objects in one list.
        return ClientUtils.applyEObjectListToCachedEObjectList(loaded, compositeList);
    }

    /**
     * Loads a proxy's state through the binding while tracking is off, then caches the objects the
     * binding created. cacheEObject returning false means the object is neither a proxy nor has a
     * rid, which is reported as ServiceException.
     */
    public void resolveProxy(EObject eObject) throws ServiceException, InvalidUsageException, DataAccessException {
        ClientCacheHelper cacheHelper = getClientCacheHelper();

        boolean prevEnabled = changeTracker_.isEnabled();
        changeTracker_.disable(); // No object changes during resolve
        try {
            if (!cacheHelper.cacheEObject(eObject, false, null)) {
                throw new ServiceException("The EObject " + eObject + " is not a proxy and has a null RID, and hence cannot be resolved.");
            }

            List<EObject> createdEObjects;

            // The binding gets the raw cache and the tracker, not the helper. The objects it
            // returns are then cached without reference traversal.
            createdEObjects = repositoryBinding_.resolveProxy(eObject, clientCache_, getProxyResolver(), changeTracker_);
            // Cache the created objects in a client-specific way
            cacheHelper.cacheEObjects(createdEObjects, ReferenceTraversalStrategies.NONE, null);
        }
        finally {
            if (prevEnabled) changeTracker_.enable(); 
        }
    }

    /**
     * Same flow as the single-argument resolveProxy, except that the strategy and its options are
     * forwarded to the binding.
     */
    public void resolveProxy(EObject eObject, ProxyStrategy strategy, ProxyStrategyOptions options) throws ServiceException, InvalidUsageException, DataAccessException {

        ClientCacheHelper cacheHelper = getClientCacheHelper();

        boolean prevEnabled = changeTracker_.isEnabled();
        changeTracker_.disable(); // No object changes during resolve
        try {
            if (!cacheHelper.cacheEObject(eObject, false, null)) {
                throw new ServiceException("The EObject " + eObject + " is not a proxy and has a null RID, and hence cannot be resolved.");
            }

            List<EObject> createdEObjects;

            createdEObjects = repositoryBinding_.resolveProxy(eObject, strategy, options, clientCache_, getProxyResolver(), changeTracker_);
            // Cache the created objects in a client-specific way
            cacheHelper.cacheEObjects(createdEObjects, ReferenceTraversalStrategies.NONE, null);
        }
        finally {
            if (prevEnabled) changeTracker_.enable();
        }
    }

    public ModelArtifact getModelArtifact(String nsUri, String artifactName) throws ServiceException, InvalidUsageException, DataAccessException {
        return repositoryBinding_.getModelArtifact(nsUri, artifactName);
    }

    /*
     * Computes the delete closure (nested/contained objects) for the list of specified collection of EObjects. 
     *          
     */
    private Collection<EObject> computeDeleteClosure(Collection<? extends EObject> objects) throws ServiceException {
        // With delete rules enabled, DeleteRuleUtil computes the closure using a finder for
        // inverse cascades built over the rule provider and this client. Provider failures are
        // logged at SEVERE and rethrown as ServiceException.
        if (RepositoryClientConfiguration.isDeleteRulesEnabled()) {
            try {
                IInverseCascadeObjectFinder finder = new ClientInverseCascadeObjectFinder(deleteRuleProvider_, this);
                return DeleteRuleUtil.getDeleteClosure(deleteRuleProvider_, finder, new ArrayList<EObject>(objects));
            } catch (DeleteRuleProviderException e) {
                logger_.log(Level.SEVERE, "Error when computing the delete closure", e);
                throw new ServiceException(e);
            }
        } else {
            return computeDeleteClosureWithoutDeleteRules(objects);
        }
    }
    
    /*
     * Used when delete rules are disabled. It computes the delete closure as the containment closure
     * of the objects, as if every delete rule were ON DELETE CASCADE.
     */
    private Collection<EObject> computeDeleteClosureWithoutDeleteRules(Collection<? extends EObject> objects) {
        // A HashSet keeps each object once. For example, when one given object contains another,
        // the inner object's subtree is collected twice but stored once.
        Collection<EObject> closure = new HashSet<EObject>();
        for(EObject eobj: objects) {
            closure.addAll(EObjectUtils.getAllContainedObjects(eobj));
        }
        return closure;
    }
    
    /**
     * Builds one request entry per cached object that should be refreshed, and fills immutable
     * with cached objects that must not be overwritten by the response. When objectsToSync is
     * empty every cached object is a candidate; otherwise only listed objects and forced rids are.
     * Candidates already in immutable are skipped.
     */
    private InternalSynchronizeRequest getCacheSynchronizeRequest(InternalSynchronizeClientOptions options, Collection<EObject> immutable) throws ServiceException {
        Collection< ? extends EObject> objectsToSync = options.getEObjectsToSynchronize();

        // objects to ignore might or might not include phantoms
        immutable.addAll(options.getEObjectsToIgnore());

        Collection<String> knownRemovedRids = options.getPresynchronizeRemovedRIDs();

        // the set of objects that need locks as specified by the caller
        Collection< ? extends EObject> objectsToLock = options.getEObjectsToLock();

        Collection<InternalSynchronizeRequestEntry> entries = new ArrayList<InternalSynchronizeRequestEntry>();

        // With discardChanges, every pending changed or deleted object with a rid and lock id gets
        // a forced synchronize entry, so the server's state replaces the local edits, and the
        // tracker is reset before the cache loop.
        if (options.isDiscardChanges()) { // check if caller wants to discard any outstanding
            // changes before synchronizing
            getSynchronizeCacheRequestEntriesFromSet(changeTracker_.getChangeSet(), entries, options);
            getSynchronizeCacheRequestEntriesFromSet(changeTracker_.getDeleteSet(), entries, options);

            changeTracker_.reset(); // clear out the change tracker as the changes will be discarded
            // once this method returns
        }

        // With ignoreChangeSet, pending objects are added to immutable, so the loop below skips
        // them and they keep their local edits. synchronizeCache rejects setting both options
        // together.
        if (options.isIgnoreChangeSet()) { // check if caller wants to explicitly ignore outstanding
            // changes for synchronization
            immutable.addAll(changeTracker_.getChangeSet());
            immutable.addAll(changeTracker_.getDeleteSet());
        }

        Collection<EObject> eObjects = clientCache_.getCachedEObjects();

        // Create the request entries for items that are not immutable
        for (EObject eObject : eObjects) {
            String rid = ClientUtils.getRidForObject(eObject);

            // Example: with objectsToSync empty, a cached object not in immutable gets an entry.
            // With objectsToSync = {x}, any other cached object whose rid is not forced goes to
            // the else branch instead.
            if ((objectsToSync.isEmpty() || objectsToSync.contains(eObject)) || options.getRidsToForce().contains(rid)) {
                // Either no candidate synch objects were specified, or it is specified as a sync
                // object, or it is specified as a 'force sync' object, so the request entry can be
                // added if the object is not in the immutable collection.
                if (!immutable.contains(eObject)) {
                	InternalSynchronizeRequestEntry sr ;
                    boolean lock = objectsToLock.contains(eObject);
                    if (EObjectUtils.isProxy(eObject)) {
                        // For a proxy object we only have the rid, so we only pass the rid and the lock flag
                        sr = new InternalSynchronizeRequestEntry(rid, lock);
                    } else {
                        // Forced rids use a FORCE request type instead of the cached lock id, and
                        // the lock flag picks the AND_LOCK variant.
                        if (options.getRidsToForce().contains(rid)) {
                        	InternalSynchronizeRequestEntry.RequestType type = null;
                        	if (lock) {
                        		type = InternalSynchronizeRequestEntry.RequestType.FORCE_SYNCHRONIZE_AND_LOCK;
                        	}
                        	else {
                        		type = InternalSynchronizeRequestEntry.RequestType.FORCE_SYNCHRONIZE;
                        	}
                            sr = new InternalSynchronizeRequestEntry(rid, -1, type);
                        } else { // the object is in the cache - send all of the data that we have
                                 // for the object
                               
                            Integer lockId = EObjectUtils.getLockId(eObject);
                            
                        	InternalSynchronizeRequestEntry.RequestType type = null;
                        	if (lock) {
                        		type = InternalSynchronizeRequestEntry.RequestType.SYNCHRONIZE_IF_NEEDED_AND_LOCK;
                        	}
                        	else {
                        		type = InternalSynchronizeRequestEntry.RequestType.SYNCHRONIZE_IF_NEEDED;                        		             		
                        	}

                        	// lockId.intValue() needs a lock id on every cached non-proxy object
                        	// that reaches this branch. The IF_NEEDED types pass the cached lock
                        	// id with the rid.
                        	sr = new InternalSynchronizeRequestEntry(rid, lockId.intValue(), type);
                        	
                            // With ignoreLockedObjects, locking information copied from the object
                            // is added to the entry.
                            if (options.isIgnoreLockedObjects()) {
                            	ClientUtils.setLockingInfo(sr, eObject);
                            }
                        }
                    }
                    // Update the request entries collection
                    entries.add(sr);
                }
            } else if (!immutable.contains(eObject)) {
                // Didn't meet criteria, add to immutable set since it will NOT be part of the
                // synchronize, as its in the cache, but is not being synchronized with

                // Proxy objects and objects with known removed rids are not added to the
                // immutable collection
                boolean ignoreAsImmutable = false;
                // Proxies and objects whose rids are already known to be removed are kept out of
                // immutable, so response objects with those rids are not discarded.
                if (EObjectUtils.isProxy(eObject)) {
                    ignoreAsImmutable = true;
                }

                if (!ignoreAsImmutable) {
                    if (null != knownRemovedRids && knownRemovedRids.contains(rid)) {
                        ignoreAsImmutable = true;
                    }
                }
                if (!ignoreAsImmutable) {
                    immutable.add(eObject);
                }
            }
        }
        
        // The request carries the internal options as well as the entries, so the binding receives
        // both together.
        InternalSynchronizeRequest request = new InternalSynchronizeRequest(entries);
        request.setInternalOptions(options.getInternalOptions());
        return request;
    }

    /**
     * Adds a FORCE_SYNCHRONIZE or FORCE_SYNCHRONIZE_AND_LOCK entry for each object in a pending
     * set that has a non-empty rid and a lock id. Objects missing either are removed from the
     * tracker and lose their adapter. Example: a new object with no rid cannot be refreshed from
     * the server, so it is only dropped.
     */
    private void getSynchronizeCacheRequestEntriesFromSet(Set<EObject> set, Collection<InternalSynchronizeRequestEntry> entries, InternalSynchronizeClientOptions options) throws ServiceException {
        // Removal waits until the loop ends so that the set is not changed while it is being
        // iterated.
        Collection<EObject> toRemove =  new LinkedList<EObject>();
        
        // Collection of objects to lock as specified by the caller
        Collection< ? extends EObject> objectsToLock = options.getEObjectsToLock();

        Iterator<EObject> it = set.iterator();
        while (it.hasNext()) {
            EObject eObject = it.next();
            Integer lockId = EObjectUtils.getLockId(eObject);
            String rid = ClientUtils.getRidForObject(eObject);
                       
            if ((rid == null || rid.length() == 0) || (lockId == null)) {
                toRemove.add(eObject);
            } else {
                boolean lock = objectsToLock.contains(eObject);
            	InternalSynchronizeRequestEntry.RequestType type = null;
            	if (lock) {
            		type = InternalSynchronizeRequestEntry.RequestType.FORCE_SYNCHRONIZE_AND_LOCK;
            	}
            	else {
            		type = InternalSynchronizeRequestEntry.RequestType.FORCE_SYNCHRONIZE;                        		             		
            	}
            	
            	InternalSynchronizeRequestEntry sr = new InternalSynchronizeRequestEntry(rid, lockId.intValue(), type);
                
                entries.add(sr);
            }
        }
        // remove objects that have either a null RID or a null lock id from the dirty set
        try {
            // A failure to remove is only logged at WARNING, and the adapters are removed anyway.
            changeTracker_.removeAll(toRemove);
        } catch (InvalidUsageException e) {
            logger_.log(Level.WARNING, "Could not remove objects from change set",e);
        }
        ClientUtils.removeAdapterFromObjects(toRemove);
        
    }

    /**
     * Returns the wrapper stored under the factory package's nsURI, or null when none exists yet.
     * The instanceof test also yields null for a missing key.
     */
    private EFactory lookupFactory(EFactory factory) throws InvalidParameterException {
        EPackage pkg = factory.getEPackage();
        if (pkg == null) {
            // The package has to be created and initialized before its factory is passed in
            throw new InvalidParameterException("EPackage has not been initialized");
        }
        String uri = pkg.getNsURI();
        Object o = factoryMap_.get(uri);

        EFactory ret = null;
        if (o instanceof EFactory) {
            ret = (EFactory) o;
        }
        return ret;
    }

    /**
     * @throws ServiceException
     */
    protected ISynchronizeResult synchronizeCache(InternalSynchronizeClientOptions options) throws ServiceException, DataAccessException,
            InvalidUsageException {
        // Checks that pending changes are absent, discarded or ignored, builds the request, makes
        // sure every object to lock is also being synchronized, and passes the request, the
        // immutable set and the presynchronize results to the binding.
        this.checkInitializedBinding();

        if (logger_.isLoggable(Level.FINE)) logger_.fine("synchronizeCache()");    	        

        if (options == null) {
            throw new InvalidParameterException("options must not be null");
        }
        
        // outstanding changes are not allowed unless they are discarded or ignored
        if (!options.isDiscardChanges() && !options.isIgnoreChangeSet()) {
        	Set<EObject> changeSet = changeTracker_.getChangeSet();
        	ClientUtils.throwIfSetNotEmpty(changeSet, "change set");

        	Set<EObject> deleteSet = changeTracker_.getDeleteSet();
        	ClientUtils.throwIfSetNotEmpty(deleteSet, "delete set");        	

        }
        
        // These two options are mutually exclusive
        if (options.isDiscardChanges() && options.isIgnoreChangeSet()) {
            String msg = "Cannot set both 'discardChanges' and 'ignoreChangeSet' at the same time";
            logger_.severe(msg);
            throw new InvalidParameterException(msg);
        }

        // The collection of objects that are not to be refreshed. We need to know this so that if
        // objects with the same rid are sent in the response, we can discard them.
        Collection<EObject> immutable = new HashSet<EObject>();
        InternalSynchronizeRequest syncRequest = getCacheSynchronizeRequest(options, immutable);
        
        // This check runs after the request is built, because only then are the synchronized rids
        // known. An object to lock that ended up in immutable has no entry, so the call is
        // rejected.
        if (options.getEObjectsToLock().size() > 0) {
        	 Collection< ? extends EObject> objectsToLock = options.getEObjectsToLock();
        	 
             // check that all of the objects to lock are also part of this synch request.. 
        	 Set<String> ridsToSync = ClientUtils.getRidsToSync(syncRequest);
        	 Collection<String> ridsToLock = ClientUtils.getRidsForObjects(objectsToLock);
        	
             if (!ridsToSync.containsAll(ridsToLock)) {
                 String msg = "Cannot lock objects that are not being synchronized";
                 logger_.severe(msg);
                 throw new InvalidParameterException(msg);             	 
             }         
        }

        return this.repositoryBinding_.synchronizeCache(syncRequest, getClientCacheHelper(), immutable, options.getPresynchronizeResultEntries(), getProxyResolver());
    }
    
    /**
     * A helper method applying the internalUBRResult returned by saveAndDelete to the saved objects.
     */
    private void processUpdateByRidResult(InternalUpdateByRidResult internalUBRResult, Collection <EObject> insertedObjects, Collection <EObject> updatedObjs ) throws InvalidUsageException, ServiceException{
    	// Writes server results back onto saved objects. Inserted objects get creator user and
    	// timestamp. Every inserted or updated object gets modifier user, timestamp and its new
    	// optimistic lock id, plus its locking root rid for classes locked by root.
    	EStructuralFeature feature = null;
    	// The combined list is built before the loops so that inserted objects also receive the
    	// modified-by values and lock ids.
    	Collection<EObject> allObjects = new ArrayList<EObject>();
    	allObjects.addAll(insertedObjects);
    	allObjects.addAll(updatedObjs);
    	for (EObject updatedObj : insertedObjects) {
    		EClass eClass = updatedObj.eClass();
    		feature = eClass.getEStructuralFeature(BaseAttributes.CREATED_BY_USER);
    		updatedObj.eSet(feature, internalUBRResult.getUserId());
    		
    		feature = eClass.getEStructuralFeature(BaseAttributes.CREATED_TIMESTAMP);
    		updatedObj.eSet(feature, internalUBRResult.getTimestamp());
    	}
    	Map<String, Integer> ridToLockIdMap = internalUBRResult.getUpdatedLockIds();
    	Map<String, String> updatedLockingRoots = internalUBRResult.getUpdatedLockingRoots();
        for (EObject updatedObj : allObjects) {
        	EClass eClass = updatedObj.eClass();
            feature = eClass.getEStructuralFeature(BaseAttributes.MODIFIED_BY_USER);
            updatedObj.eSet(feature, internalUBRResult.getUserId());
            
            feature = eClass.getEStructuralFeature(BaseAttributes.MODIFIED_TIMESTAMP);
            updatedObj.eSet(feature, internalUBRResult.getTimestamp());

            String rid = XMetaUtils.getRid(updatedObj);
            Integer lockId = ridToLockIdMap.get(rid);
            // Every saved object must have a lock id in the result. A missing one throws
            // ServiceException, and objects handled earlier in the loop keep the values already
            // written.
            if (lockId == null) {
            	throw new ServiceException("An error has occurred as there is no"
            			+ "updated lock id for the update candidate with rid " + rid);
            }
            feature = eClass.getEStructuralFeature(BaseAttributes.OPTIMISTIC_LOCK_ID);
            updatedObj.eSet(feature, lockId);

            // Only classes locked by root take the locking root attribute, and it is written only
            // when the server reported a root for this rid.
            if (AnnotationUtils.isLockedByRoot(eClass)) {
            	String lockingRootRid = updatedLockingRoots.get(rid);
            	if (lockingRootRid != null) {
                    feature = eClass.getEStructuralFeature("_xmeta_lockingRoot");
                    updatedObj.eSet(feature, lockingRootRid);                	
            	}
            }
        }    	
    }

    /**
     * Sends every changed object as an update-by-rid entry (an insert for new rids, an update
     * otherwise) together with the delete set in one saveAndDelete call with an empty change set.
     * It then writes system attributes back and updates the cache. Nothing happens when both sets
     * are empty or null.
     */
    private void saveWithFeatureLevelSave(SaveOptions options, Collection<EObject> changeSet, Collection<EObject> deleteSet)
            throws InvalidUsageException, ServiceException, DataAccessException {
        if ((changeSet != null && changeSet.size() > 0) || (deleteSet != null && deleteSet.size() > 0)) {
            try {
	            InternalRemoveResults removeResults = null;
                logger_.fine("FLS is enabled.");
	            InternalUpdateByRidRequest internalUpdateByRidRequest = new InternalUpdateByRidRequest();
	            // Rids assigned in the first pass below are added to this collection; when the
	            // options give none, an empty list is used.
	            Collection<String> newRids = options.getNewRids();
	            if (newRids == null) {
	                newRids = new ArrayList<String>();
	            }
	        
	            Collection<IChangedObject> changedObjects = changeTracker_.getDetailedChangeInformation();
	            Collection<EObject> insertedObjects = new ArrayList<EObject>();
	            Collection<EObject> updatedObjects = new ArrayList<EObject>();
	            // A first pass assigns rids to every object lacking a valid one before any request
	            // entry is built.
	            for (IChangedObject changedObject: changedObjects) {
	                // assign a new rid to objects without a valid rid
	                EObject eObject = changedObject.getObject();
	                String rid = XMetaUtils.getRid(eObject);
	                if (rid == null || !ClientUtils.isValidRid(rid, eObject)) {
	                    RIDUtils.assignNewRidToEObject(eObject);
	                    rid = XMetaUtils.getRid(eObject);
	                    newRids.add(rid);
	                }
	            }
	        
	            for (IChangedObject changedObject: changedObjects) {
	                EObject eObject = changedObject.getObject();
	                InternalUpdateByRidRequestEntry requestEntryForEObject = null;
	                String rid = XMetaUtils.getRid(eObject);
	                // Example: an object created in this session gets a rid in the first pass, so
	                // it is in newRids and becomes an insert entry. A loaded object with a valid
	                // rid becomes an update entry.
	                if (newRids.contains(rid)) {
	                    requestEntryForEObject = InternalUpdateByRidRequestEntry.createInsertRequestEntry(changedObject);
	                    insertedObjects.add(changedObject.getObject());
	            	} else { 
	                    requestEntryForEObject = InternalUpdateByRidRequestEntry.createUpdateRequestEntry(changedObject);
	                    updatedObjects.add(changedObject.getObject());
	            	}
	                internalUpdateByRidRequest.addRequestEntry(requestEntryForEObject);
	            }
	
	            InternalSaveOptions saveOptions = InternalSaveOptions.getOptions(options);
	            // newRids is passed to the save options only when it is non-empty.
	            if (newRids.size() > 0) {
	                saveOptions.setNewRids(newRids);
	            }
	        
	            InternalRemoveOptions removeOptions = InternalRemoveOptions.getOptions(DeleteOptions.DEFAULT);
	            // the changes are sent as update-by-rid request entries instead of a change set
	            Collection<EObject> emptyChangeSet = Collections.emptyList();
	            InternalSaveAndDeleteResult result = this.repositoryBinding_.saveAndDelete(emptyChangeSet, saveOptions, deleteSet, removeOptions, internalUpdateByRidRequest);
	        
	            if ((internalUpdateByRidRequest != null) ) {
	            	// Server-assigned system attributes and lock ids are written before the
	            	// objects are cached again, so the cached objects carry the new lock ids.
	            	processUpdateByRidResult(result.getUpdateByRidResult(), insertedObjects, updatedObjects);
	            }
	            removeResults = result.getRemoveResults();
	        
	            ClientCacheHelper cacheHelper = getClientCacheHelper();
	            if (options.isFlushCacheAfterSave()) {
	                flushCache();
	            } else {
	                cacheHelper.cacheEObjects(changeSet, true, null);
	            }
	        
	            ClientUtils.removeAdapterFromObjects(deleteSet);
	        
	            cacheHelper.handleRemoveResults(removeResults);
	        
            } catch (IdAttributeNotFoundException e) {
                throw new InvalidParameterException(e.getMessage(), e);
            }
        }	
    }

    /**
     * Splits the change set. New objects, objects with an invalid rid and objects changed as a
     * whole are saved whole; existing objects with only feature changes become update-by-rid
     * entries. Both go out with the delete set in one saveAndDelete call, and the remove results
     * are returned to save.
     */
    private InternalRemoveResults saveWithFeatureLevelUpdate(Collection<EObject> deleteSet, SaveOptions options)
            throws InvalidUsageException, ServiceException, DataAccessException {
        try {
            InternalRemoveResults removeResults;
            logger_.fine("Save with Feature Level Update is enabled.");
            List<EObject> objectLevelSaveCandidates = new ArrayList<EObject>();
            List<EObject> featureLevelUpdateCandidates = new ArrayList<EObject>();
            InternalUpdateByRidRequest internalUpdateByRidRequest = null;
            Collection<String> newRids = options.getNewRids();
            if (newRids == null) {
                newRids = new ArrayList<String>();
            }
            
            Collection<IChangedObject> changedObjects = changeTracker_.getDetailedChangeInformation();
            for (IChangedObject changedObject: changedObjects) {
                EObject eObject = changedObject.getObject();
                String rid = XMetaUtils.getRid(eObject);
                // A null rid, or a rid listed in newRids, marks a new object that is saved whole.
                if (rid == null || newRids.contains(rid)) { // new
                    objectLevelSaveCandidates.add(eObject);
                } else {
                    //Check if an object that has a rid set from a previous save or using 
                    // setAttribute API has a valid rid 
                    if (!ClientUtils.isValidRid(rid, eObject)) {
                        RIDUtils.assignRidToEObject(null, eObject);
                        objectLevelSaveCandidates.add(eObject);
                    } else {
	                    // existing
	                    Collection<AbstractChange> changes = changedObject.getChanges();
                        // A single ObjectChanged change means the whole object is dirty and is
                        // saved whole; any other set of changes is sent feature by feature.
                        if (isWholeObjectChanged(changes)) {
                            objectLevelSaveCandidates.add(eObject);
                        } else {
                            featureLevelUpdateCandidates.add(eObject);
                            // The request is created only when needed, so it stays null if no
                            // object takes the feature-level path, and saveAndDelete then receives
                            // null for it.
                            if (internalUpdateByRidRequest == null) {
                                internalUpdateByRidRequest = new InternalUpdateByRidRequest();
                            }
    
                            // any referenced object without a valid rid needs one before the
                            // update request entry can refer to it
                            ClientUtils.assignRidsToReferencedObjects(changes, newRids);                            
                            InternalUpdateByRidRequestEntry requestEntry = InternalUpdateByRidRequestEntry.createUpdateRequestEntry(changedObject);
                            internalUpdateByRidRequest.addRequestEntry(requestEntry);
                        }
                    }
                }
            }
    
            InternalSaveOptions internalOptions = InternalSaveOptions.getOptions(options);
            if (newRids.size() > 0) {
                internalOptions.setNewRids(newRids);
            }
            InternalRemoveOptions removeOptions = InternalRemoveOptions.getOptions(DeleteOptions.DEFAULT);
            InternalSaveAndDeleteResult result = this.repositoryBinding_.saveAndDelete(objectLevelSaveCandidates, internalOptions, deleteSet, removeOptions, internalUpdateByRidRequest);
    
            // System attributes are written back only when the options ask for them. inserted is
            // empty because new objects went through the whole-object save.
            if ((internalUpdateByRidRequest != null) && internalOptions.isReturnSystemAttributes()) {
                InternalUpdateByRidResult updateByRidResult = result.getUpdateByRidResult();
                if (updateByRidResult == null) {
                    throw new ServiceException("Unexpected null InternalUpdateByRidResult returned by saveAndDelete()");
                }
                Collection<EObject> inserted = Collections.emptyList();
                Collection<EObject> updated = featureLevelUpdateCandidates;
                processUpdateByRidResult(updateByRidResult, inserted, updated);
            }
    
            removeResults = result.getRemoveResults();
            return removeResults;
        }
        catch (IdAttributeNotFoundException e) {
            throw new InvalidParameterException(e.getMessage(), e);
        }
    }

    /**
     * Returns true if the only change for the object is a whole object change.
     */
    private boolean isWholeObjectChanged(Collection<AbstractChange> changesForObject) {
        // Example: a collection holding just one ObjectChanged gives true. An empty collection, or
        // any collection with a second change, gives false.
        if (changesForObject.size() != 1) {
            return false;
        }

        AbstractChange theChange = changesForObject.iterator().next();
        return theChange instanceof ObjectChanged;
    }
    
    /**
     * This method returns the lightweight cache access
     */
    protected ClientCacheHelper getClientCacheHelper() {
        // A new helper is built on each call over the same cache, tracker and rule provider, so
        // helpers from different calls work on shared state.
        ClientCacheHelper cacheHelper = new ClientCacheHelper(this.clientCache_, this.changeTracker_, this.deleteRuleProvider_);
    	return cacheHelper;
    }

    /**
     * Sets the same attribute values on all given rids directly on the server, then flushes or
     * synchronizes the cache according to the options.
     */
    public void updateByRid(Collection<String> rids, EAttributeValueMap eAttributeValueMap, UpdateByRidOptions options) throws ServiceException, InvalidUsageException, DataAccessException {
        if (rids == null) {
            throw new InvalidParameterException("rids argument must be non-null");
        }
        if (rids.isEmpty()) {
            throw new InvalidParameterException("rids argument must contain at least one rid");
        }
        if (eAttributeValueMap == null) {
            throw new InvalidParameterException("eAttributeValueMap argument must be non-null");
        }
        if (options == null) {
            options = UpdateByRidOptions.DEFAULT;
        }
        
        // The pending rids are read once, before the loop, and each candidate rid is checked
        // against them.
        Set<String> changeSetRids = changeTracker_.getChangeSetRids();
        Set<String> deleteSetRids = changeTracker_.getDeleteSetRids();
        for (String updateCandidateRid: rids) {
            if (updateCandidateRid == null) {
                throw new InvalidParameterException("rid cannot be null");
            }
            // an object with unsaved changes cannot be updated by rid
            if (changeSetRids.contains(updateCandidateRid)) {
        	throw new UpdateNotAllowedException(updateCandidateRid + " has unsaved changes");
            }
            // an object marked for deletion cannot be updated by rid
            EObject inCache = null;
            if (deleteSetRids.contains(updateCandidateRid)) {            	
            	inCache = this.clientCache_.get(updateCandidateRid);
            	throw new ObjectInDeleteSetException(inCache, null, null);            	
            }
        }
        
        InternalUpdateByRidRequestEntry requestEntry = InternalUpdateByRidRequestEntry.createUpdateRequestEntry(rids, eAttributeValueMap);
        InternalUpdateByRidRequest request = InternalUpdateByRidRequest.createRequest(requestEntry);
        InternalSaveOptions internalSaveOptions = new InternalSaveOptions();
        // Locking root updates are turned off for this request; the other two updateByRid variants
        // do the same.
        internalSaveOptions.setUpdateLockingRoot(false);
        this.repositoryBinding_.updateByRid(request, internalSaveOptions);
        
        // Any cache option other than FLUSH or SYNCHRONIZE leaves the cache as it is, so cached
        // copies of the updated objects keep their old values.
        switch (options.getCacheOption()) {
        case FLUSH:
            flushCache();
            break;
        case SYNCHRONIZE:
            synchronizeCache(SynchronizeOptions.DEFAULT);
        }                
    }

    /**
     * Points one reference of a single object at a target rid without loading the target.
     * newTargetRid may be null, and the validator is told whether it is.
     */
    public void updateByRid(EObject objectToUpdate, EReference eReference, String newTargetRid, UpdateByRidOptions options) throws InvalidUsageException, ServiceException, DataAccessException {
        if (objectToUpdate == null) {
            throw new InvalidParameterException("objectToUpdate argument must be non-null");
        }        
        if (eReference == null) {
            throw new InvalidParameterException("eReference argument must be non-null");
        }
        if (options == null) {
            options = UpdateByRidOptions.DEFAULT;
        }
        
        String updateObjectRid = XMetaUtils.getRid(objectToUpdate);
        UpdateValidator.validateSourceTargetRids(updateObjectRid, Collections.singletonList(newTargetRid), newTargetRid == null,
        		changeTracker_, clientCache_);
        
        Collection<String> modificationCandidates = null;
        try {
	        InternalUpdateByRidRequestEntry requestEntry = InternalUpdateByRidRequestEntry.createUpdateRequestEntry(objectToUpdate, eReference, newTargetRid);
	        // A null entry means there is nothing to send, so the method returns before contacting
	        // the server and before any cache action.
	        if (requestEntry == null) {
	            return;
	        }
	        InternalUpdateByRidRequest request = InternalUpdateByRidRequest.createRequest(requestEntry);
	        InternalSaveOptions internalSaveOptions = new InternalSaveOptions();
	        internalSaveOptions.setUpdateLockingRoot(false);
            modificationCandidates = repositoryBinding_.updateByRid(request, internalSaveOptions).getModificationCandidates();
        } catch (IdAttributeNotFoundException e) {
            throw new InvalidParameterException(e.getMessage(), e);
        }        
        
        switch (options.getCacheOption()) {
        case FLUSH:
            flushCache();
            break;
        case SYNCHRONIZE:
            // only the objects modified by the update need to be synchronized
            InternalSynchronizeClientOptions internalSyncOptions = new InternalSynchronizeClientOptions(
            		SynchronizeOptions.DEFAULT, modificationCandidates);
            synchronizeCache(internalSyncOptions);
            break;
        }                
    }            
    
    public void updateByRid(EReferenceUpdateRequest updateRequest, UpdateByRidOptions options) throws InvalidUsageException, ServiceException, DataAccessException {
        // updateRequest is used without a null check, and its update action applies to every
        // entry.
        UpdateAction updateAction = updateRequest.getUpdateAction();
        if (options == null) {
            options = UpdateByRidOptions.DEFAULT;
        }
        InternalUpdateByRidRequest request = new InternalUpdateByRidRequest();
        List<EReferenceUpdateRequestEntry> entries = updateRequest.getRequestEntries();
        
        //first, validate the rids then build the internal request appropriately
        for (EReferenceUpdateRequestEntry refUpdateRequestEntry: entries) {
            Map<String,List<String>> ridsMap = refUpdateRequestEntry.getSourceTargetRids();
            EReference updateRef = refUpdateRequestEntry.getEReference();
            EClass sourceEClass = refUpdateRequestEntry.getEClass();             
            // Every entry is checked against pending changes and the cache before the next one is
            // built, so an invalid entry fails the call before anything is sent to the server.
            UpdateValidator.validateUpdateRequestEntry(ridsMap, sourceEClass, updateRef, changeTracker_, clientCache_);
    		Map <String, List<String>> sourceTargetMap = ridsMap;
    		Map <String, List<String>> targetSourceMap = ClientUtils.getTargetSourceMap(ridsMap);
        	// Example: one source pointing at five targets gives 1 source key and 5 target keys,
        	// so the source map is used. Five sources sharing one target use the inverted map with
        	// the flag set to true. Equal sizes also use the inverted map.
        	if (sourceTargetMap.size() < targetSourceMap.size()) {
        		// build the request from the smaller source-to-targets map
        		UpdateValidator.buildRequest(sourceTargetMap, updateRef, sourceEClass, updateAction, request, false);
        	}
        	else {
        		// build the request from the smaller target-to-sources map
        		UpdateValidator.buildRequest(targetSourceMap, updateRef, sourceEClass, updateAction, request, true);        		
        	}       
        }
        
        InternalSaveOptions internalSaveOptions = new InternalSaveOptions();
        internalSaveOptions.setUpdateLockingRoot(false);
        repositoryBinding_.updateByRid(request, internalSaveOptions);
        switch (options.getCacheOption()) {
        case FLUSH:
            flushCache();
            break;
        case SYNCHRONIZE:
            synchronizeCache(SynchronizeOptions.DEFAULT);
        }                
    }

    /**
     * Exceptions other than these two are dropped. flushCache can itself throw ServiceException or
     * InvalidUsageException, which propagate to the tracker.
     */
    @Override
    public void changeTrackerExceptionThrown(XMetaChangeTracker changeTracker, Throwable exception) throws ServiceException, InvalidUsageException {
        // the exception is not propagated; the cache is flushed for delete set and immutability violations
        if (exception instanceof ObjectInDeleteSetException || exception instanceof ObjectIsImmutableException) {
            flushCache();
        }
    }

    /**
     * Guarded methods call this first, so they fail with ClientNotInitializedException before
     * touching the cache or tracker.
     */
    private void checkInitializedBinding() throws ClientNotInitializedException {
    	if (this.repositoryBinding_ == null || this.repositoryBinding_ == UninitializedSandboxBinding.getInstance()) {
    		throw new ClientNotInitializedException();
    	}
    }
}
