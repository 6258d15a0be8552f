package com.melreza.xmeta.cache.impl;

import com.melreza.xmeta.cache.ICache;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This cache uses hard references to hold the cached
 * references.
 */
public class SimpleCache implements ICache {
	/**
	 * Every method locks map_, so one instance can be shared across threads. Values are held
	 * strongly until they are removed or cleared.
	 */
	private Map map_ = new HashMap();
	
	/**
	 * @see com.melreza.xmeta.cache.ICache#put(java.lang.Object, java.lang.Object)
	 */
	public Object put(Object key, Object value) {
		synchronized (map_) {
			return map_.put(key, value);
		}
	}

	/**
	 * @see com.melreza.xmeta.cache.ICache#get(java.lang.Object)
	 */
	public Object get(Object key) {
		synchronized (map_) {
			return map_.get(key);
		}
	}	
	
	public boolean containsKey(Object key) {
		synchronized (map_) {
			boolean containsKey = map_.containsKey(key);
			return containsKey;
		}
	}

	/**
	 * @see com.melreza.xmeta.cache.ICache#remove(java.lang.Object)
	 */
	public Object remove(Object key) {
		synchronized (map_) {
			return map_.remove(key);
		}
	}	
	
	/**
	 * @see com.melreza.xmeta.cache.ICache#clear()
	 */
	public void clear() {
		synchronized (map_) {
			map_.clear();
		}
	}	
	
	/**
	 * Convenience method; returns a Collection of all the values in the
	 * map, but does not respect the keys.
	 */
	public Collection values() {
		synchronized (map_) {
			// The copy is taken under the lock so callers iterate without holding it. Being a set,
			// a value mapped under two keys appears once.
			return new HashSet(map_.values());
		}
	}

	/**
	 * @see com.melreza.xmeta.cache.ICache#getKeys()
	 */
	public Set getKeys() {
		synchronized (map_) {
			Set keys = new HashSet(map_.keySet());
			// This is a snapshot: later puts and removes are not reflected, and it cannot be
			// modified.
			return Collections.unmodifiableSet(keys);
		}
	}
}
