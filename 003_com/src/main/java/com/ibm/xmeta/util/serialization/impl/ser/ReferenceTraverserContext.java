package com.ibm.xmeta.util.serialization.impl.ser;

import com.ibm.xmeta.util.serialization.impl.IdentityHashedArraySet;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

/**
 * The traversal context keeping the current state of processed EObjects.
 *
 */
public class ReferenceTraverserContext {

	private Collection<? extends EObject> origColl_;
	/**
	 * Built lazily on the first isInOriginalSet call. Later changes to the original collection are
	 * not seen after that.
	 */
	private Set<EObject> origSet_ = null;
	
	private Set<EObject> forFull_;
	private Set<EObject> forProxies_;

	/**
	 * Default constructor.
	 * @param origColl the original collection of EObject instances the traversal has been started on.
	 */
	public ReferenceTraverserContext(Collection<? extends EObject> origColl) {
		super();
		
		origColl_ = origColl;
		forFull_ = null;
		forProxies_ = null;
	}

	/**
	 * Checks if the EObject is in the original EObjects collection.
	 * @param eobj the EObject to check.
	 * @return true if the EObject is in the original collection.
	 */
	public boolean isInOriginalSet(EObject eobj) {
		if (origSet_ == null) {
			// A Set is used as is, so its own equality rules apply rather than identity.
			if (origColl_ instanceof Set<?>) {
				origSet_ = (Set<EObject>)origColl_;
			}
			else {
				// ensure it's a set with identity hash entry
				origSet_ = (Set<EObject>) new IdentityHashedArraySet<EObject>(origColl_.size());
				origSet_.addAll(origColl_);
			}
		}
		
		return origSet_.contains(eobj);
	}
	
	/**
	 * Returns false if the object was already added, and callers use this to stop repeat
	 * traversal.
	 */
	public boolean addTraversedFull(EObject eobj) {
		if (forFull_ == null) {
			forFull_ = new IdentityHashedArraySet<EObject>();
		}
		return forFull_.add(eobj);
	}
	
	public boolean isTraversedFull(EObject eobj) {
		return (forFull_ == null ? false : forFull_.contains(eobj));
	}
	
	/**
	 * Returns false for an object already registered. Membership is by identity.
	 */
	public boolean addForProxy(EObject eobj) {
		if (forProxies_ == null) {
			forProxies_ = new IdentityHashedArraySet<EObject>();
		}
		return forProxies_.add(eobj);
	}
	
	public boolean isTraversedProxy(EObject eobj) {
		return (forProxies_ == null ? false : forProxies_.contains(eobj));
	}
	
	/**
	 * Returns null, not an empty iterator, when no proxy was registered.
	 */
	public Iterator<EObject> getForProxiesIterator() {
		return (forProxies_ == null ? null : forProxies_.iterator());
	}

}
