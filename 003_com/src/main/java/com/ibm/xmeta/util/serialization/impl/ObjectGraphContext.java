/*
 * Keeps per-graph bookkeeping for EObjects while they are read: an identity set of objects marked
 * as inflating and an identity map of saved estore states. Both collections are created on first
 * write, so lookups made before then return false or null. saveProxyEStoreState switches an object
 * to INFLATING and records the value setState returns, but only when no state is yet saved for
 * that object. restoreSavedEStoreStates writes the recorded states back, and dispose drops both
 * collections.
 */
package com.ibm.xmeta.util.serialization.impl;

import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.ibm.xmeta.emf.util.EObjectUtils;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

public abstract class ObjectGraphContext {
	private Map<EObject, XMetaEStoreState> savedStates_ = null;
	
	private Set inflatingObjs_ = null;
	
	protected ObjectGraphContext() {
		
	}
	
	public void saveEObjectAsInflating(EObject eobj) {
		if(inflatingObjs_ == null) {
			inflatingObjs_ = new IdentityHashedArraySet();
		}
		inflatingObjs_.add(eobj);
	}
	
	public boolean isEObjectInflating(EObject eobj) {
		return inflatingObjs_ == null ? false : inflatingObjs_.contains(eobj);
	}
	
	
	
	public void saveEStoreState(EObject eobj, XMetaEStoreState state) {
		if(savedStates_ == null) {
			savedStates_ = new IdentityHashMap<EObject, XMetaEStoreState>();
		}
		savedStates_.put(eobj, state);
	}
	
	public XMetaEStoreState getSavedEStoreState(EObject eobj) {
		if(savedStates_ == null) {
			return null;
		}
		
		XMetaEStoreState state = savedStates_.get(eobj);
		return state;
	}
	
	public void restoreSavedEStoreStates() {
		if(savedStates_ == null) {
			return;
		}
		
		Iterator<Map.Entry<EObject, XMetaEStoreState>> it = savedStates_.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<EObject, XMetaEStoreState> entry = it.next();
			
			// Every saved key must be an XMetaEStoreEObjectImpl, or this cast throws
			// ClassCastException.
			XMetaEStoreEObjectImpl estoreObj = (XMetaEStoreEObjectImpl) entry.getKey();
			XMetaEStoreState state = entry.getValue();
			estoreObj.setState(state);
		}
	}
	
	public void saveProxyEStoreStateIfNecessary(EObject eobj) {
		if(EObjectUtils.isProxy(eobj)) {
			saveProxyEStoreState(eobj);
		}
	}
	
	public void saveProxyEStoreState(EObject eobj) {
		XMetaEStoreState savedState = getSavedEStoreState(eobj);
		
		// A state that is already saved is kept, so a repeated call does not replace it with the
		// one returned after switching to INFLATING.
		if(savedState == null) {
			savedState = ((XMetaEStoreEObjectImpl) eobj).setState(XMetaEStoreState.INFLATING);
			saveEStoreState(eobj, savedState);
		}
	}
	
	public void dispose() {
		savedStates_ = null;
		inflatingObjs_ = null;
	}
	
}
