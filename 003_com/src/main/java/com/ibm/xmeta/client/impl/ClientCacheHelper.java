package com.ibm.xmeta.client.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.ObjectNotTrackedException;
import com.ibm.iis.xmeta.client.exception.usage.ObjectTrackedException;
import com.ibm.iis.xmeta.client.result.ISynchronizeResult;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.client2.RepositoryClientConfiguration;
import com.ibm.xmeta.crud.InternalRemoveResults;
import com.ibm.xmeta.crud.InternalSynchronizeResult;
import com.ibm.xmeta.crud.InternalSynchronizeResultEntry;
import com.ibm.xmeta.crud.delete.DeleteRule;
import com.ibm.xmeta.crud.delete.DeleteRuleProviderException;
import com.ibm.xmeta.crud.delete.IDeleteRuleProvider;
import com.ibm.xmeta.emf.IEObjectLookup;
import com.ibm.xmeta.emf.ReferenceTraversalStrategies;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.util.IClientCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Helper class used by DefaultSandboxClient to deal with the client side cache.
 * This was factored out as they are generic methods unrelated to other client code.
 *
 */
public class ClientCacheHelper implements IEObjectLookup
{
	private static  final Logger logger_ = Logger.getLogger(ClientCacheHelper.class.getName());

	private XMetaChangeTracker changeTracker_;
	private IClientCache clientCache_;
	private IDeleteRuleProvider deleteRuleProvider_;

	public ClientCacheHelper(IClientCache cache, XMetaChangeTracker changeTracker, IDeleteRuleProvider deleteRuleProvider) {
		clientCache_ = cache;
		changeTracker_ = changeTracker;
		deleteRuleProvider_ = deleteRuleProvider;
	}

	/**
	 * Places the eobject into the cache and attempts to traverse its direct references for also placing them in the cache.
	 * Directly referenced objects are identified using the ClientUtils.getDirectReferencedObjects method.
	 *
	 * @param eObject eObject to cache
	 * @param traverseContainmentOnly if true only containment references will be traversed, otherwise ALL references will be traversed and cached.
	 * @param cyclePreventionSet should be null or an empty Set for the initial call. Used to prevent infinite loops.
	 */
	public boolean cacheEObject(EObject eObject, boolean traverseContainmentOnly, Set<EObject> cyclePreventionSet) throws ServiceException, InvalidUsageException {
		ReferenceTraversalStrategies traversalStrategy;
		if (traverseContainmentOnly)
			traversalStrategy = ReferenceTraversalStrategies.CONTAINMENT_ONLY;
		else
			traversalStrategy = ReferenceTraversalStrategies.ALL;
		return cacheEObject(eObject, traversalStrategy, cyclePreventionSet);
	}

	/**
	 * Caches one layer of references per round, breadth first. The shared seen set, also passed to
	 * getDirectReferencedObjects, is what lets each round end with fewer objects until none are
	 * left.
	 */
	private boolean cacheEObject(EObject eObject, ReferenceTraversalStrategies traversalStrategy, Set<EObject> cyclePreventionSet) throws ServiceException, InvalidUsageException {

		if (logger_.isLoggable(Level.FINE))
			ClientUtils.logEObjectCall("Caching ["+traversalStrategy+']', eObject, true, logger_);

		// A null set is replaced by a fresh one that the caller never sees. An object already in
		// the set returns at once, so callers that share a set cache and track each object only
		// once.
		if (cyclePreventionSet == null)
			cyclePreventionSet = new HashSet<EObject>();
		else if (cyclePreventionSet.contains(eObject))
			return true;
		cyclePreventionSet.add(eObject);
		clientCache_.put(eObject);
		// This runs after the put, so an ObjectTrackedException from another client context leaves
		// the object already in the cache.
		trackChanges(eObject);

		// If someone managed to have the cache cluttered w/ proxies, don't traverse it's references.
		if (EObjectUtils.isProxy(eObject))
			return true;

		// This runs before the references are gathered, so a reference cut here to an object
		// pending deletion is not followed into the cache.
		nullOutReferencesToDeleteSet(eObject);

		// Other strategies, get the direct referenced objects and update cyclePreventionSet
		// when we try to put each in the cache

		if (traversalStrategy == ReferenceTraversalStrategies.NONE)
			return true;

		// Used to keep track of the objects directly referenced by the objects in the open set
		Collection<EObject> directReferenced = new HashSet<EObject>();

		// Get references from the initial object
		ClientUtils.getDirectReferencedObjects(eObject, traversalStrategy, cyclePreventionSet, directReferenced);

		// While there are objects left to traverse. (we havent traversed to a place where no eobjects direct reference other objects we havent seen)
		// For each one we get the references (that are related for the traversal strategy) and then add them to the next set if we have not seen them since it will in the next round
		// as we will only have gotten the refs from the objects in the first set.
		while (directReferenced.size() > 0) {

			// used to keep track of the results for the next round
			Collection<EObject> nextReferenced = new HashSet<EObject>();

			Iterator<EObject> it = directReferenced.iterator();
			while (it.hasNext())
			{
				EObject referenced = it.next();
				if (logger_.isLoggable(Level.FINE))
					ClientUtils.logEObjectCall("Caching ["+traversalStrategy+']', referenced, true, logger_);

				cyclePreventionSet.add(referenced);
				clientCache_.put(referenced);
				trackChanges(referenced);

				// Proxies are cached and tracked like the root, but their references are neither
				// fixed up nor traversed.
				if (EObjectUtils.isProxy(referenced))
					continue;

				nullOutReferencesToDeleteSet(referenced);

				ClientUtils.getDirectReferencedObjects(referenced, traversalStrategy, cyclePreventionSet, nextReferenced);
			}
			directReferenced = nextReferenced;
		}
		return true;
	}

	/**
	 * Will call cacheEObject for each eObject, passing the traverseContainmentOnly and cyclePreventionSet appropriately.
	 */
	public void cacheEObjects(Collection<EObject> eObjects, boolean traverseContainmentOnly, Set<EObject> cyclePreventionSet) throws ServiceException, InvalidUsageException {
		ReferenceTraversalStrategies traversalStrategy;
		if (traverseContainmentOnly)
			traversalStrategy = ReferenceTraversalStrategies.CONTAINMENT_ONLY;
		else
			traversalStrategy = ReferenceTraversalStrategies.ALL;

		cacheEObjects(eObjects, traversalStrategy, cyclePreventionSet);
	}

	/**
	 * Will call cacheEObject for each eObject, passing the traversalStrategy and cyclePreventionSet appropriately.
	 * If cyclePreventionSet is null, a new Set will be created and used for all calls.
	 */
	public void cacheEObjects(Collection<EObject> eObjects, ReferenceTraversalStrategies traversalStrategy, Set<EObject> cyclePreventionSet) throws ServiceException, InvalidUsageException {
		// One set serves every root, so an object reachable from several roots is traversed once.
		// For example, two roots that share a child cache that child a single time.
		if (cyclePreventionSet == null)
			cyclePreventionSet = new HashSet<EObject>();
		for (EObject nextObject : eObjects)
			cacheEObject(nextObject, traversalStrategy, cyclePreventionSet);
	}

	/**
	 * Checks the cached entry for the given EObject
	 * to see if it should be a phantom. If it should, the cache entry
	 * state is adjusted such that it will be reflected as such.
	 * @param eobject Newly added EObject
	 */
	public void checkPhantom(EObject eobject) throws ServiceException{
		clientCache_.checkPhantom(eobject);
	}

	public void checkPhantoms(Collection<? extends EObject > eObjects) throws ServiceException{
		Iterator<? extends EObject> iterator = eObjects.iterator();
		while (iterator.hasNext()){
			EObject eobject = (EObject) iterator.next();
			checkPhantom(eobject);
		}
	}

	/**
	 * Goes through each non-containment reference of eObject, and if the referenced objects are in the delete Set, those references are nulled (and removed in the case of references to many)
	 * This should prevent Errors like,
	 * <code>
			java.lang.ArrayIndexOutOfBoundsException: 1
			at org.eclipse.emf.common.util.ArrayDelegatingEList$Unsettable.doClear(ArrayDelegatingEList.java:736)
			at org.eclipse.emf.common.util.ArrayDelegatingEList.moveObject(ArrayDelegatingEList.java:273)
			at org.eclipse.emf.common.util.ArrayDelegatingEList.doMove(ArrayDelegatingEList.java:712)
			at org.eclipse.emf.ecore.impl.EStoreEObjectImpl$ESettingDelegateEList.doMove(EStoreEObjectImpl.java:1148)
			at org.eclipse.emf.common.util.DelegatingEcoreEList.move(DelegatingEcoreEList.java:523)

		</code>

		Which could happen when sandbox.delete(List) is called with objects that are referenced by objects in the cache that are not in the delete set.
	 * @param eObject
	 */
	@SuppressWarnings("unchecked")
	private void nullOutReferencesToDeleteSet(EObject eObject) throws ServiceException
	{
		Set<EObject> deleteSet = changeTracker_.getDeleteSet();
		// With nothing pending deletion there is nothing to cut, so the reference walk is skipped.
		if (deleteSet.isEmpty())
			return;

		Iterator<EReference> references = eObject.eClass().getEAllReferences().iterator();
		while (references.hasNext()) {
			EReference reference = references.next();

			// these unidirectional reference fix up is for ones that don't have opposites
			if (reference.getEOpposite() != null)
				continue;

			//	              or are part of a generated container.
			if (reference.isContainment())
				continue;

			// don't null out references that will cause a constraint violation onsave
			try {
				if (RepositoryClientConfiguration.isDeleteRulesEnabled()) {
					if (deleteRuleProvider_.getDeleteRule(reference) == DeleteRule.RESTRICT)
						continue;
				}
			} catch (DeleteRuleProviderException e) {
				throw new ServiceException(e);
			}

			Object refVal = eObject.eGet(reference);
			if (refVal instanceof EObject)
			{
				if (deleteSet.contains(refVal))
					eObject.eSet(reference, null);
			}
			else if (refVal instanceof Collection)
			{
				// Matches are collected first and removed afterwards rather than removed through
				// the iterator.
				Collection<EObject> toRemove = new HashSet<EObject>();
				Collection<EObject> c = (Collection<EObject>)refVal;
				Iterator<EObject> refdObjsIt = c.iterator();
				while (refdObjsIt.hasNext())
				{
					EObject refdObj = refdObjsIt.next();
					if (deleteSet.contains(refdObj))
						toRemove.add(refdObj);
				}
				c.removeAll(toRemove);
			}
		}
	}
	/**
	 * Track changes to the given object.
	 * @param eobject The object to track changes on.
	 * @throws InvalidUsageException This occurs when change tracking
	 * is already enabled on the given object. In this case
	 * the object should not be added to the sandbox.
	 */
	public void trackChanges(EObject eobject) throws InvalidUsageException{
		boolean add = true;
		if (eobject == null)
			return;
		// Every adapter is checked before adding, so a tracker from another client context is
		// reported even when this tracker is also attached. Seeing this tracker again does not add
		// it twice.
		List<Adapter> adapters = eobject.eAdapters();
		for (Adapter a : adapters){
			if (a == changeTracker_) {
				add = false;
			} else if (a instanceof XMetaChangeTracker)
					throw new ObjectTrackedException(eobject, "Object is already tracked in different client context");
		}
		if (add)
			adapters.add(changeTracker_);
	}

	public void validateObjectIsTracked(EObject objectToCheck, EObject source, String referenceName) throws ObjectNotTrackedException {
		if (!isObjectTracked(objectToCheck))
			throw new ObjectNotTrackedException(objectToCheck, source, referenceName);
	}

	public boolean isObjectTracked(EObject objectToCheck) {
		if (objectToCheck == null)
		{
			logger_.fine("Null object encountered in isObjectTracked");
			return false;
		}
		List<Adapter> adapters = objectToCheck.eAdapters();
		// Only this helper's tracker counts; an object tracked by another context is reported as
		// not tracked.
		return adapters.contains(changeTracker_);
	}

	@SuppressWarnings("unchecked")
	public void validateObjectsAreTracked(Collection list, EObject sourceObject, String referenceName) throws ServiceException, InvalidParameterException {
		// Checking stops at the first element that is not an EObject or not tracked.
		Iterator it = list.iterator();
		while (it.hasNext()) {
			Object object = it.next();
			if (!(object instanceof EObject))
				throw new InvalidParameterException("Object is not an eObject: " + object);

			validateObjectIsTracked((EObject) object, sourceObject, referenceName);
		}
	}

	public void checkObjectNotTracked(EObject eobject) throws InvalidUsageException{
		// A null object passes this check.
		if (eobject != null && isObjectTracked(eobject))
			throw new ObjectTrackedException(eobject, "Object contains change tracker");
	}

	public void discardObjectsByRid(Collection<String> rids) {
		Iterator<String> it = rids.iterator();
		while (it.hasNext()) {
			String rid = it.next();
			discardObject(rid);
		}
	}

	private void discardObject(String rid)
	{
		// A rid that is not cached is a no-op. Unlike removeObjectsFromCacheByRid, the change
		// tracker's own records are left as they are here.
		EObject eObject = clientCache_.remove(rid);
		if (eObject != null)
			ClientUtils.removeAdapterFromObject(eObject);
	}

	@SuppressWarnings("unchecked")
	private void disconnectContainers(Collection<EObject> targets) throws ObjectNotTrackedException, ServiceException {
		Iterator<EObject> it = targets.iterator();
		while (it.hasNext())
		{
			EObject target = it.next();

			EObject container = target.eContainer();
			// Top-level objects and objects held by a proxy container have no containment link to
			// detach.
			if (container == null || EObjectUtils.isProxy(container))
				continue;

			// An untracked container throws before any link of this target is changed.
			validateObjectIsTracked(container, target, "eContainer"); //$NON-NLS-1$
			EStructuralFeature ref = target.eContainingFeature();
			try {
				// The containing feature of a contained object is always a reference. Its rule is
				// consulted here whether or not delete rules are enabled, and a RESTRICT
				// containment is left in place.
				if ( deleteRuleProvider_.getDeleteRule((EReference) ref) != DeleteRule.RESTRICT){
					if (ref.isMany())
						((EList<EObject>)container.eGet(ref)).remove(target);
					else
						container.eSet(ref, null);
				}
			} catch (DeleteRuleProviderException e) {
				throw new ServiceException(e);
			}
		}
	}

	/**
	 * The order is: each candidate's own references are cleared first, then the one-way references
	 * held by other client objects, and the containers last.
	 */
	public void disconnectReferencesToObjects(Collection<EObject> deletionCandidates, DefaultSandboxClient client) throws InvalidParameterException, ServiceException {
		Iterator<EObject> it = deletionCandidates.iterator();
		while (it.hasNext()) {
			EObject deletionCandidate = it.next();
			disconnectReferencesToObject(deletionCandidate);
		}
		disconnectUnidirectionalReferencesToObjects(deletionCandidates, client);
	}

	private void disconnectUnidirectionalReferencesToObjects(Collection<EObject> deletionCandidates, DefaultSandboxClient client) throws ObjectNotTrackedException, ServiceException {

		// The iterator works on a copy, so references can be changed while walking it.
		ClientCacheIterator iterator = new ClientCacheIterator(client);
		while (iterator.hasNext()) {
			EObject clientObject = iterator.next();

			if (deletionCandidates.contains(clientObject))
				continue;
			if (EObjectUtils.isProxy(clientObject))
				continue;

			disconnectUnidirectionalReferencesToObjects(clientObject, deletionCandidates);
		}
		disconnectContainers(deletionCandidates);
	}

	// Nulls out or removes from EList references from source to targets.
	@SuppressWarnings("unchecked")
	private void disconnectUnidirectionalReferencesToObjects(EObject source, Collection<EObject> deletionCandidates) throws ServiceException
	{
		Collection<EReference> references = source.eClass().getEAllReferences();
		Collection toRemove = new HashSet();
		Iterator<EReference> it = references.iterator();
		while (it.hasNext()) {
			EReference ref = it.next();
			// References with an opposite were already cleared from the candidate's side, and EMF
			// updates the other end of a bidirectional reference.
			if (ref.getEOpposite() != null)
				continue;

			try {
				if (RepositoryClientConfiguration.isDeleteRulesEnabled()) {
					// When rules are enabled, RESTRICT references are kept, and so are references
					// whose inverse rule is CASCADE.
					if (deleteRuleProvider_.getDeleteRule(ref) == DeleteRule.RESTRICT)
						continue;
					if (deleteRuleProvider_.getDeleteOnInverseRule(ref) == DeleteRule.CASCADE)
						continue;
				}
			} catch (DeleteRuleProviderException e) {
				throw new ServiceException(e);
			}

			Object refVal = source.eGet(ref);
			if (refVal instanceof EObject)
			{
				if (deletionCandidates.contains(refVal))
					source.eSet(ref, null);
			}
			else if (refVal instanceof Collection)
			{
				Collection refVals = (Collection)refVal;
				// One scratch set is reused for every many-valued reference, so it is emptied
				// before each one.
				toRemove.clear(); // removes are not safe while iterating, so lets collect whom to remove and do them after the loop
				Iterator it2 = refVals.iterator();
				while (it2.hasNext()) {
					Object thisTarget = it2.next();
					if (deletionCandidates.contains(thisTarget))
						toRemove.add(thisTarget);
				}
				refVals.removeAll(toRemove);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void disconnectReferencesToObject(EObject deletionCandidate) throws InvalidParameterException, ServiceException
	{
		Collection<EReference> references = deletionCandidate.eClass().getEAllReferences();
		Iterator<EReference> it = references.iterator();
		while (it.hasNext()) {
			EReference ref = it.next();
			try {
				// The RESTRICT check is on the opposite end, because that end belongs to the
				// object that keeps pointing here.
				if (RepositoryClientConfiguration.isDeleteRulesEnabled()) {
					if (ref.getEOpposite() != null)
						if (deleteRuleProvider_.getDeleteRule(ref.getEOpposite()) == DeleteRule.RESTRICT)
							continue;
				}
			} catch (DeleteRuleProviderException e) {
				throw new ServiceException(e);
			}

			if (ref.isMany()) {
				EList<EObject> list = (EList<EObject>)deletionCandidate.eGet(ref);
				// Every target must be tracked. One untracked target throws before this list is
				// cleared.
				validateObjectsAreTracked(list, deletionCandidate, ref.getName());
				list.clear();
			}
			else
			{
				Object val = deletionCandidate.eGet(ref);
				// A null or non-EObject value is left untouched.
				if (val instanceof EObject)
				{
					validateObjectIsTracked((EObject)val, deletionCandidate, ref.getName());
					deletionCandidate.eSet(ref, null);
				}
			}
		}
	}


	/**
	 * This method will answer null if the EObject for the given rid does not exist in the cache.
	 * It will also answer null if the EObject does exist in the cache but is a proxy and
	 * includeProxies is false.
	 *
	 * @param rid
	 * @param packageContextNsURI not used
	 * @param includeProxies
	 * @return the cached EObject, or null
	 * @throws ServiceException
	 */
	protected EObject getCachedEObjectByRid(String rid, String packageContextNsURI, boolean includeProxies) throws ServiceException
	{
		  // packageContextNsURI plays no part in the lookup.
		  EObject eObject = clientCache_.get(rid);
		  if(eObject == null)
		  {
		     return null;
		  }
		  if(EObjectUtils.isProxy(eObject))
		  {
		     if(includeProxies)
		     {
		        return eObject;
		     }
		     else
		     {
			    return null;
		     }
		  }
		  else
		  {
		     return eObject;
		  }
	}

	/**
	 * This method does the same thing as getCachedEObjectByRid but for a list.
	 * Rids with no cached object are returned as the rid itself.
	 * @param rids
	 * @param packageContextNsURI
	 * @param includeProxies
	 * @return one entry per rid, in the same order
	 * @throws ServiceException
	 */
	public List<Object> getCachedEObjectsByRid(List<String> rids,String packageContextNsURI, boolean includeProxies) throws ServiceException
	{
		// One entry is added for every rid, keeping the order of the given list.
		List<Object> returnVal = new ArrayList<Object>(rids.size());

		// Each position holds one of three kinds of value: the cached EObject; the rid String when
		// nothing usable is cached; or null when the cached object is pending deletion. For
		// example, with a cached, b absent and c deleted, [a, b, c] gives [objA, "b", null].
		for (int x = 0; x < rids.size(); x++)
		{
			String rid = rids.get(x);
			EObject cachedEObject = getCachedEObjectByRid(rid, packageContextNsURI, includeProxies);
			if (cachedEObject == null)
				returnVal.add(rid);
			else if (changeTracker_.getDeleteSet().contains(cachedEObject))
				// If the object in the cache is in the delete set, it was deleted, return null.
				returnVal.add(null);
			else
				returnVal.add(cachedEObject);
		}
		return returnVal;
	}

  
    public void handleRemoveResults(InternalRemoveResults results) throws InvalidUsageException {
       // A null result is ignored.
       if (results != null){
          Collection<String> deletedRids = results.getDeletedRids();
          removeObjectsFromCacheByRid(deletedRids);
       }
    }

    public ISynchronizeResult handleSyncResult(InternalSynchronizeResult syncResult, Collection<InternalSynchronizeResultEntry> presyncResults) throws ServiceException
    {
        DefaultSynchronizeResult result = new DefaultSynchronizeResult();
        Collection<InternalSynchronizeResultEntry> entries = syncResult.getEntries();
        if (presyncResults != null && presyncResults.size() > 0) {
        	// Pre-sync entries are appended to a copy after the sync entries, so the collection in
        	// syncResult is not modified.
        	Collection<InternalSynchronizeResultEntry> c = new ArrayList<InternalSynchronizeResultEntry>(entries);
        	c.addAll(presyncResults);
        	entries = c;
        }

        Iterator<InternalSynchronizeResultEntry> it = entries.iterator();
        while (it.hasNext()) {
            InternalSynchronizeResultEntry entry = it.next();
            result.addResult(entry);
            if (entry.isObjectExists() == false) {
                // This object no longer exists in the repository, remove it from the cache.
                discardObject(entry.getRid());
            }
        }
        return result;
    }

    private void removeObjectsFromCacheByRid(Collection<String> deletedRids) throws InvalidUsageException
    {
       Collection<EObject> removed = clientCache_.removeObjectsByRid(deletedRids);
       for (EObject eObject : removed)
       {
    	   // Removed objects are dropped from the tracker and detached, so later edits to them are
    	   // not recorded.
    	   changeTracker_.remove(eObject);
    	   ClientUtils.removeAdapterFromObject(eObject);
       }
    }

	/**
	 * Disables the ChangeTracker so changes are not recorded within the Sandbox.
	 * This is used for processing the results of an update call where
	 * the result contain "fresh" updated data of which, those changes
	 * should not be seen as new changes to be propagated on a save call.
	 *
	 * The method enableChangeTracker should be called once the processing of
	 * the result is complete to re-enable the change tracking.
	 *
	 */
	public void disableChangeTracker(Collection<EObject> immutableToAdd) throws InvalidUsageException {
		// Pair this call with enableChangeTracker. Until then, edits are not recorded as changes.
		changeTracker_.disable();

		// A null collection leaves the immutable set as it is.
		if (immutableToAdd != null)
			changeTracker_.addToImmutableSet(immutableToAdd);
	}

	/**
	 * Re-enables the ChangeTracker so that is can track changes.
	 * This is symmetric with a call to "disableChangeTracker".
	 */
	public void enableChangeTracker(boolean clearImmutable) {
		// With false, objects added as immutable stay immutable after tracking resumes.
		if (clearImmutable)
			changeTracker_.clearImmutableSet();

		changeTracker_.enable();
	}

	@Override
	public EObject lookup(String nsUri, String idUri) {
		// nsUri is ignored; idUri is used directly as the cache key.
		return clientCache_.get(idUri);
	}

	public IClientCache getClientCache() {
		return clientCache_;
	}

	public XMetaChangeTracker getChangeTracker() {
		return changeTracker_;
	}
}
