/*
 * Keeps a map from namespace URI to either an EPackage or an EPackage.Descriptor, with every
 * method synchronized on the registry. Writes go through put_, which logs additions and
 * replacements. getEPackage resolves a descriptor on lookup and stores the resolved package in its
 * place, while getEFactory reads either kind of entry without changing it.
 */
package com.ibm.xmeta.emf.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EPackage;

/**
 * Thread-safe implementation of the EPackage.Registry for XMeta.
 * All operations, including bulk operations, lock the instance.
 * keySet(), entrySet() and values() return copies, so they are not
 * kept consistent with later writes.
 */
public class PackageRegistry implements EPackage.Registry {
	private final static Logger logger_ = Logger.getLogger(PackageRegistry.class.getName());
	private Map<String, Object> pkgs_ = new HashMap<String, Object>();
	
	public synchronized void clear() {
		if ( logger_.isLoggable(Level.FINE)) 
			logger_.fine("clearing " + pkgs_.size() + " entries in registry");
		pkgs_ = new HashMap<String, Object>();
	}
	public synchronized boolean containsKey(Object key) {
		return pkgs_.containsKey(key);
	}
	public synchronized boolean containsValue(Object value) {
		return pkgs_.containsValue(value);
	}
	public synchronized Set<Entry<String, Object>> entrySet() {
		return new HashSet<Entry<String, Object>>(pkgs_.entrySet());
	}
	public synchronized Object get(Object key) {
		return pkgs_.get(key);
	}
	public synchronized boolean isEmpty() {
		return pkgs_.isEmpty();
	}
	public synchronized Set<String> keySet() {
		return new HashSet<String>(pkgs_.keySet());
	}
	public synchronized Object put(String key, Object value) {		
		return put_(key, value);
	}
	public synchronized void putAll(Map<? extends String, ? extends Object> map) {
		// The whole loop runs under one lock, so no other registry call sees a partly applied
		// batch.
		for(Map.Entry<? extends String, ? extends Object> entry : map.entrySet()) {
			String key = entry.getKey();
			Object val = entry.getValue();
			put_(key, val);
		}
	}
	private Object put_(String key, Object value) {		
		Object result = pkgs_.put(key, value);
		// A non-null result means a key was replaced. Putting the same object again logs nothing,
		// replacing a descriptor logs at FINER since getEPackage does that when resolving, and any
		// other replacement logs at INFO.
		if (result != null) {
			if (result != value) {				
				if (result instanceof EPackage.Descriptor) {
					logger_.finer("replacing " + key + " value " + result + " with " + value);
				} else {
					logger_.info("replacing " + key + " value " + result + " with " + value);					
				}				
			}
		} else if ( logger_.isLoggable(Level.FINE)) {
			logger_.fine("adding key=" + key + " val=" + value);
		}
		return result;
	}
	@Override
	public synchronized Object remove(Object key) {
		Object result = pkgs_.remove(key);
		if ( logger_.isLoggable(Level.FINE) )
			logger_.fine("removing key=" + key + " val=" + result);
		return result;
	}
	@Override
	public synchronized int size() {
		return pkgs_.size();
	}
	@Override
	public synchronized Collection<Object> values() {
		return new ArrayList<Object>(pkgs_.values());
	}
	@Override
	public synchronized EPackage getEPackage(String nsURI) {
		// get re-enters the lock this method already holds, so the lookup, the descriptor's
		// getEPackage call and the replacement below all run under one lock.
		Object pkg = get(nsURI);
		if ( pkg instanceof EPackage ) {
			return (EPackage)pkg;
		} else if ( pkg instanceof EPackage.Descriptor ) {
			EPackage.Descriptor desc = (EPackage.Descriptor)pkg;
			EPackage result = desc.getEPackage();
			
			// Replace the descriptor with the resolved package under the requested key.
			if (result != null && result.getNsURI() != null) {
				put_(nsURI, result);
			}
			return result;
		} else if ( pkg != null ) {
			// Values of any other type are logged and treated as absent.
			logger_.warning("Found unexpected object for '" + nsURI + "' : " + pkg);
		}
		
		return null;
	}
	@Override
	public synchronized EFactory getEFactory(String nsURI) {
		Object pkg = get(nsURI);
		if ( pkg instanceof EPackage ) {
			EPackage result = (EPackage)pkg;
			return result.getEFactoryInstance();
		} else if ( pkg instanceof EPackage.Descriptor ) {
			EPackage.Descriptor desc = (EPackage.Descriptor)pkg;
			// Unlike getEPackage, the descriptor is asked for its factory directly and is left in
			// the registry.
			return desc.getEFactory();
		} else if ( pkg != null ) {
			logger_.warning("Found unexpected object for '" + nsURI + "' : " + pkg);
		}
		
		return null;
	}

}
