package com.ibm.xmeta.emf.estore;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>Indicates the navigation state of an algorithm utilizing an IProxyStrategy
 * as it traverses this reference.</p>
 * 
 * @see IProxyStrategy
 *
 */
public class ProxyStrategyContext {

	/**
	 * Stack of references from the root, with the innermost last; CONTAINER_REFERENCE entries mark
	 * steps up to a container.
	 */
	private LinkedList<ProxyStrategyContextReference> contextList_;
	
	public ProxyStrategyContext() {
		contextList_ = new LinkedList<ProxyStrategyContextReference>();
	}
	
	/**
	 * Indicates that a new reference was added to the context
	 * @param ref
	 */
	public void pushReference(ProxyStrategyContextReference ref) {
		contextList_.add(ref);
	}
	
	/**
	 * Indicates that a reference was removed from the context
	 */
	public ProxyStrategyContextReference popReference() {
		ProxyStrategyContextReference ref;
		// Any non-null element passes instanceof. A container marker on top must be removed with
		// popContainerReference, so pushes and pops have to pair by kind.
		if (contextList_.size() > 0 && (contextList_.getLast() instanceof ProxyStrategyContextReference)) {
			ref = contextList_.getLast();
			if (ref == ProxyStrategyContextReference.CONTAINER_REFERENCE) {
				throw new IllegalStateException();
			}
			else {
				contextList_.removeLast();
			}
		}
		else {
			throw new IllegalStateException();
		}
		return ref;
	}
	
	public void pushContainerReference() {
		contextList_.add(ProxyStrategyContextReference.CONTAINER_REFERENCE);
	}
	
	public ProxyStrategyContextReference popContainerReference() {
		ProxyStrategyContextReference ref;
		if (contextList_.size() > 0 && (contextList_.getLast() == ProxyStrategyContextReference.CONTAINER_REFERENCE)) {
			ref = contextList_.getLast();
			contextList_.removeLast();
		}
		else {
			throw new IllegalStateException();
		}
		return ref;
	}
	
	public ProxyStrategyContextReference peekReference() {
		if (contextList_.size() > 0) {
			if (contextList_.getLast() instanceof ProxyStrategyContextReference) {
				return contextList_.getLast();
			}
			else {
				throw new IllegalStateException();
			}
		}
		else {
			// An empty stack means the traversal is at the root.
			return null;
		}
	}
	
	/**
	 * <p>Indicates if we are at the root context (the root object)</p>
	 */
	public boolean isRoot() {
		return contextList_.size() == 0;
	}
	
	public List<ProxyStrategyContextReference> getRefList() {
		return Collections.unmodifiableList(contextList_);
	}
	
}
