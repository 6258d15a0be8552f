package com.ibm.xmeta.client.impl;

import com.ibm.iis.xmeta.client.option.SynchronizeOptions;
import com.ibm.xmeta.crud.InternalSynchronizeOptions;
import com.ibm.xmeta.crud.InternalSynchronizeResultEntry;
import com.ibm.xmeta.emf.estore.ProxyNotResolvableRuntimeException;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * An internal options class to handle Java client specific options
 */
public class InternalSynchronizeClientOptions {
	
	private static final Logger logger_ = Logger.getLogger(InternalSynchronizeClientOptions.class.getName());
	
	private SynchronizeOptions options_;
	private Collection<InternalSynchronizeResultEntry> presyncEntries_;
	/**
	 * Defaults to an immutable empty set so getRidsToForce never returns null when the
	 * single-argument constructor is used; adding to this default throws
	 * UnsupportedOperationException.
	 */
	private Set<String> ridsToForce_ = Collections.<String>emptySet();

	/**
	 * Create an options object
	 * @param options
	 */
	public InternalSynchronizeClientOptions(SynchronizeOptions options) {
		options_ = options;
		presyncEntries_ = new ArrayList<InternalSynchronizeResultEntry>();
	}

	/**
	 * Create an options object
	 * @param options
	 * @param ridsToForce Set of RIDs to be forced saved
	 */
	public InternalSynchronizeClientOptions(SynchronizeOptions options, Collection<String> ridsToForce) {
		this(options);
		// Copies the caller's collection, so later changes to it are not seen here; a null
		// collection throws NullPointerException.
		ridsToForce_ = new HashSet<String>(ridsToForce);
	}
	
	/**
	 * Get list of EObjects to synchronize
	 * @return Collection of EObjects 
	 */
	public Collection<? extends EObject> getEObjectsToSynchronize(){
		Collection<? extends EObject> objs =   options_.getEObjectsToSynchronize();
		boolean traverseContained = isSynchronizeContainedObjects();
		boolean inflateProxies = isResolveProxiesForContainedObjects();
		// Passing presyncEntries_ records unresolvable proxies as not existing instead of failing,
		// and includeProxies keeps uninflated proxies in the result.
		return getObjects(objs, traverseContained, inflateProxies, presyncEntries_, true );
	}

	/**
	 * Get list of EObjects to ignore during synchronize
	 * @return Collection of EObjects 
	 */
	public Collection<? extends EObject> getEObjectsToIgnore(){
		Collection<? extends EObject> objs = options_.getEObjectsToIgnore();
		boolean traverseContained = isIgnoreContainedObjects();
		boolean inflateProxies = isResolveProxiesForContainedObjects();
		// With no unresolved-entry collection, a proxy that cannot be resolved raises its
		// exception to the caller; uninflated proxies are left out of the ignore set.
		return getObjects(objs, traverseContained, inflateProxies, null, false);
	}
	
	/**
	 * Returns true synchronize should look for new child objects which have been made contained by the
	 * current set of EObjects in the change set.
	 * Note: new objects are only scanned for in the 0th level children of the initial set, and then recursed
	 * into from there. . 
	 * @return boolean sync contained objects or not 
	 */
	public boolean isSynchronizeContainedObjects(){
		return options_.isSynchronizeContainedObjects();
	}
	
	/**
	 * Returns true when we simply want to leave any new contained objects out of the synchronize set
	 */
	public boolean isIgnoreContainedObjects(){
		return options_.isIgnoreContainedObjects();
	}
	
	/**
	 * Returns true when we should traverse into the contained hierarchy for the given objects, and resolve
	 * all proxies in order to inflate them.
	 * 
	 * This option is useful for importing EObjects from external sources such as XMI and ensuring that
	 * the contained hierarchy is properly synchronized.
	 * 
	 * Note: This option may have unintented side effects in some situations. For example, if a work object has changes
	 * in the workflow category, all children of that object will have proxies inflated an marked as changed.
	 * 
	 * @return boolean sync contained objects or not 
	 */
	public boolean isResolveProxiesForContainedObjects() {
		return options_.isResolveProxiesForContainedObjects();
	}
	
	/**
	 * Returns true if all changes in the current change set should be discarded.
	 * @return boolean;
	 */
	public boolean isDiscardChanges(){
		return options_.isDiscardChanges();
	}
	
	/**
	 * If true, the current change set will be ignored for this synchronize operation.
	 * Useful if you want to synchronize or lock an object without committing changes.  
	 * @return boolean
	 */
	public boolean isIgnoreChangeSet() {
		return options_.isIgnoreChangeSet();
	}
	
	/**
	 * Returns true if the current lock status of EObjects to synchronize should be ignored. If false,
	 * attempting to synchronize a locked object will result in an error.
	 * @return boolean;
	 */
	public boolean isIgnoreLockedObjects(){
		return options_.isIgnoreLockedObjects();
	}
	
	/**
	 * Returns the list of EObjects to lock
	 * @return Collection<EObject>
	 */
	public Collection <? extends EObject> getEObjectsToLock(){
		return options_.getEObjectsToLock();
	}
	
	/**
	 * Filled as a side effect of getEObjectsToSynchronize, and only when contained objects are
	 * traversed; before that call it is empty.
	 */
	public Collection<InternalSynchronizeResultEntry> getPresynchronizeResultEntries() {
		return presyncEntries_;
	}
	
	/**
	 * Get any objects which were to be synchronized, but have since been removed from the repository
	 * @return Collection<String> of RID's we removed. These entries should be considered to have been removed properly.
	 */
	public Collection<String> getPresynchronizeRemovedRIDs() {
		Collection<String> deletedRids = new HashSet<String>();
		Iterator<InternalSynchronizeResultEntry> it = presyncEntries_.iterator();
		
		while (it.hasNext()){
			InternalSynchronizeResultEntry entry = it.next();
			if (!entry.isObjectExists()){
				deletedRids.add(entry.getRid());
			}
		}
		// Returns null rather than an empty set when every entry still exists, so callers must
		// check for null.
		return (deletedRids.size()==0)?null:deletedRids;
	}

	/**
	 * Get the set of RIDs to be forced saved (to handle detected conflicts)
	 * @return Set of RIDs, <b>must never be null</b>
	 */
	public Set<String> getRidsToForce() {
		return ridsToForce_;
	}

	public InternalSynchronizeOptions getInternalOptions(){
		return InternalSynchronizeOptions.getOptions(options_);
	}
	
	/**
	 * Given a collection of EObjects, returns a collection that makes sure
	 * all containment objects are resolved, inflated, and traversed
	 * @return
	 */
	private static Collection<? extends EObject> getObjects(Collection<? extends EObject> objects, boolean traverseContainment, boolean inflateProxies, Collection<InternalSynchronizeResultEntry> unresolvedObjects, boolean includeProxies){
		
		// The caller's collection is returned as is, not copied, and no proxy is resolved or
		// recorded.
		if (!traverseContainment) {
			return objects;
		}
		
		Collection<EObject> proxyObjects = new HashSet<EObject>();
		
		Collection<EObject> result = new HashSet<EObject>();
			
		Iterator<? extends EObject> it = objects.iterator();
		while (it.hasNext()){
			EObject eobj = it.next();
			// The visited set is per root, so an object reachable from two roots is walked twice;
			// the HashSet result still holds it once.
			Collection<EObject> contained = new HashSet<EObject>();
			getAllContainedObjects(eobj, contained, inflateProxies, proxyObjects, unresolvedObjects );
			result.addAll(contained);
		}
		
		// proxyObjects only gets entries when inflateProxies is false, so this adds nothing when
		// proxies are inflated.
		if ( includeProxies ) {
			result.addAll(proxyObjects);
		}
			
		return result;
		
	}

	/**
	 * Pulls all contained children out of an EObject and adds them to the collection
	 * @param eObject
	 * @param collection
	 */
	private static void getAllContainedObjects(EObject eObject, Collection collection, boolean inflateProxies, Collection proxyObjects, Collection<InternalSynchronizeResultEntry> unresolvedObjects){
		// Stops revisiting an object already walked from the same root, which also ends cycles.
		if (collection.contains(eObject)){
			return;
		} else {
			
			if ( EObjectUtils.isProxy(eObject)) {
				
				// Without inflation the proxy is kept as is and its children are not walked, since
				// walking them would need the proxy resolved.
				if ( !inflateProxies && proxyObjects != null ) {
					proxyObjects.add(eObject);
					return;
				} else if ( unresolvedObjects == null ) {
					// If we are not collecting unresolved objects, just touch the lock id and let
					// any resolution failure propagate
					EObjectUtils.getLockId(eObject);
				}
				else {
					// If we have proxies which are not resolvable, then they may have been removed from the repository
					// catch this and stop traversal from this point
					try {
						// Reading the lock id is what raises ProxyNotResolvableRuntimeException
						// here; the object and everything under it are then left out.
						EObjectUtils.getLockId(eObject);
					} catch (ProxyNotResolvableRuntimeException e) {
						String rid = null;
						try {
							rid = EObjectUtils.getEObjectId(eObject);
						} catch (IdAttributeNotFoundException e1) {
							// If the id cannot be read, rid stays null and the entry is still
							// recorded with a null rid.
							logger_.log(Level.SEVERE, "",e1);
						}
						logger_.log(Level.FINE, "Treating object as deleted: "+rid,e);
						InternalSynchronizeResultEntry entry = InternalSynchronizeResultEntry.objectDoesntExist(rid);
						entry.setException(e);
						unresolvedObjects.add(entry);
						return;
					}
				}
			}
			// Added before recursing so a child that leads back here stops at the contains check.
			collection.add(eObject);				
			
			// Iterates over a snapshot so changes to eContents made while recursing cannot break
			// this iterator.
			Iterator<EObject> it = new ArrayList<EObject>(eObject.eContents()).iterator();
			while (it.hasNext()){
				EObject o = it.next();
				getAllContainedObjects(o, collection, inflateProxies, proxyObjects, unresolvedObjects);
			}
		}
	}
	
}
