/*
 * Caches objects by key while letting the garbage collector reclaim them. Each map value is a
 * WeakValue registered with queue_, and processQueue, run at the start of put, remove and clear,
 * drops entries whose referent has been collected. put refuses a second, different live object
 * under a key already in use. When doCacheValidation_ is set, CacheValidator checks the whole
 * cache after each queue drain and each put. get and containsKey also drop cleared entries they
 * meet, so the map can shrink during a read.
 */
package com.melreza.xmeta.cache.impl;

import com.melreza.xmeta.cache.ICache;
import com.melreza.xmeta.cache.PhantomConfiguration;
import com.melreza.xmeta.emf.estore.impl.XMetaEStoreEObjectImpl;
import com.melreza.xmeta.util.config.ConfigurationException;
import com.melreza.xmeta.util.config.ConfigurationFactory;
import com.melreza.xmeta.util.config.EntryNotFoundException;
import com.melreza.xmeta.util.config.EntryValueFormatException;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Cache for storing EObjects.
 * 
 * This cache uses an internal map, keyed by identifier, with weak reference 
 * values. A reference queue is used to remove entries as the referenced
 * objects are collected.
 */
public class TemporaryMagicCache implements ICache {

	private static final Logger logger_ = Logger.getLogger(TemporaryMagicCache.class.getName());

	private final Map map_ = new HashMap();

	private final ReferenceQueue queue_ = new ReferenceQueue();
	/**
	 * When true, every put and every queue drain runs CacheValidator over the whole cache, so the
	 * cost grows with the size of the reachable graph.
	 */
	private boolean doCacheValidation_ = false;
	/**
	 * Decides whether a validation failure is only logged or is rethrown wrapped in a new
	 * InvalidCacheException.
	 */
	private boolean throwOnValidationError_ = false;
	/**
	 * Starts true and is never reassigned in this class, so put always makes the
	 * duplicate-instance check.
	 */
	private boolean throwOnPhantom_ = true;
	private static boolean DEBUG_PHANTOMS = false;
	
	static {
		try {
			// Read once when the class loads; any configuration failure is logged and leaves
			// phantom debugging off.
			PhantomConfiguration phantomConfiguration=new PhantomConfiguration(ConfigurationFactory.createGlobalConfiguration());
			DEBUG_PHANTOMS = phantomConfiguration.isPhantomDebuggingEnabled();
		}catch(ConfigurationException exc) {
			logger_.log(Level.SEVERE,"Configuration exception whilst checking if phantom debugging is enabled ",exc);
		}catch(EntryNotFoundException exc) {
			logger_.info("Entry not found whilst checking if phantom debugging is enabled ," +
					     "default disabled setting for phantom debugging will be used");
		}catch(EntryValueFormatException exc) {
			logger_.log(Level.SEVERE,"Entry value format exception whilst checking if phantom debugging is enabled ",exc);
		}
	}
	/**
	 * Weak reference that maintains a key pointing to the value.
	 */
	private static class WeakValue extends WeakReference {
		/**
		 * Kept so that processQueue can find the map entry after the referent has been cleared and
		 * get() returns null.
		 */
		private final Object key;

		private WeakValue(Object k, Object key, ReferenceQueue q) {
			super(k, q);
			this.key = key;
		}
	}

	public TemporaryMagicCache() {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Constructing cache");
		}
	}

	/**
	 * Package-private view of the live map, read by CacheValidator; its values are WeakValue
	 * wrappers, not the cached objects.
	 */
	Map getMap() {
		return map_;
	}

	public Object get(Object key) {
		if (key == null) {
			return null;
		}

		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Getting object from cache: " + key);
		}

		Object result = null;
		WeakReference weakRef = (WeakReference) map_.get(key);
		if (weakRef != null) {
			result = weakRef.get();
			if (result == null) {
				// by now, GC has probably collected our object
				map_.remove(key);
			}
		}
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Getting object from cache: " + key + " ==> " + result);
		}
		return result;
	}

	public Object put(Object key, Object value) {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Putting object in cache: " + key + " ==> " + value);
		}
		if (value == null) {
			logger_.severe("Can't put null in cache!");
			return null;
		}

		processQueue();
		
		// A different live instance under the same key is refused, while re-putting the very same
		// object passes and only replaces its WeakValue. The get call also drops an entry whose
		// referent is gone, so a collected predecessor does not block the put.
		if ( throwOnPhantom_ ) {
			Object inMap = get(key);
			if (inMap != null && inMap != value) {
				if ( DEBUG_PHANTOMS ) {
					// With phantom debugging on, both objects are cast to XMetaEStoreEObjectImpl
					// so that the stacks recorded at their creation can be logged side by side.
					Exception eFromMap = ((XMetaEStoreEObjectImpl)inMap).getCreatedStack();
					Exception eFromValue = ((XMetaEStoreEObjectImpl)value).getCreatedStack();
	
					logger_.log(Level.SEVERE, "From map: ", eFromMap);
					logger_.log(Level.SEVERE, "Object: ", eFromValue);
				}
				String msg = "Can't put value " + value + " in map for key " + key + " because object " + inMap + " is already in the map for that key";
				InvalidCacheException e = new InvalidCacheException(key, inMap, value, msg);
				logger_.log(Level.SEVERE, msg, e);
				throw e;
			}
		}
		
		// Like remove, this returns the previous referent, not the WeakValue.
		WeakReference prev = (WeakReference) map_.put(key, new WeakValue(value, key, queue_));
		Object ret = prev != null ? prev.get() : null;
		// Validation runs after the new entry is stored, so the new object is among those checked.
		validateCache();
		return ret;
	}

	private void validateCache() throws InvalidCacheException {
		if (isDoCacheValidation()) {
			try {
				CacheValidator.validateCache(this);
			} catch (InvalidCacheException e) {
				logger_.severe("Invalid cache!" + e.getMessage());
				if (isThrowOnValidationError()) {
					throw new InvalidCacheException(e);
				}
			}
		}
	}	

	public Object remove(Object key) {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Removing object from cache: " + key);
		}
		
		processQueue();

		Object result = null;
		// Returns the referent, not the WeakValue, or null if the key was absent or its object is
		// already collected.
		WeakReference weakRef = (WeakReference) map_.remove(key);
		if (weakRef != null) {
			result = weakRef.get();
		}
		return result;
	}

	public void clear() {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Clearing cache");
		}
		processQueue();
		map_.clear();
	}
	
	/**
	 * Convenience method; returns a Collection of all the values in the
	 * map, but does not respect the keys - if a key is bound to a
	 * now unavailable weak reference, then it is not included.
	 */
	public Collection values() {
		HashSet cachedObjects = new HashSet();
		for (Iterator weakReferences 
			= this.map_.values().iterator(); weakReferences.hasNext(); ) {
			WeakReference weakReference = (WeakReference) weakReferences.next();
			if (weakReference.get() != null) {
				cachedObjects.add(weakReference.get());
			}
		}
		return cachedObjects;
	}
    
	private void processQueue() {
		WeakValue gcValue;
		while ((gcValue = (WeakValue) queue_.poll()) != null) {
			// The entry is removed only if the key still maps to this exact WeakValue. If the key
			// was re-put after the old object died, the newer entry holds a live object and must
			// stay.
			Object mappedValue = map_.get(gcValue.key);
			
			// if the same object is still mapped to the key, remove it
			if (mappedValue == gcValue) {
				map_.remove(gcValue.key);
				if (logger_.isLoggable(Level.FINE)) {
					logger_.fine("Removed cache entry " + gcValue.key + " for gc'ed object " + gcValue);
				}
			}
			else if (mappedValue != null) {
				if (logger_.isLoggable(Level.FINE)) {
					logger_.fine("Cached object " + mappedValue + " for key " + gcValue.key + " is different then gc'ed object " + gcValue + " - cache entry not removed");
				}
			}
		}
		// Validation runs here as well, so put validates twice: once after draining the queue and
		// again after storing.
		validateCache();
	}

	public boolean isDoCacheValidation() {
		return doCacheValidation_;
	}

	public void setDoCacheValidation(boolean doCacheValidation) {
		doCacheValidation_ = doCacheValidation;
	}

	public boolean isThrowOnValidationError() {
		return throwOnValidationError_;
	}

	public void setThrowOnValidationError(boolean throwOnValidationError) {
		this.throwOnValidationError_ = throwOnValidationError;
	}	
	
	/**
	 * Uses the same lookup as get but reports only whether a live object is present; a key whose
	 * object was collected gives false and is removed.
	 */
	public boolean containsKey(Object key) {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Checking for key in cache: " + key);
		}

		Object result = null;
		WeakReference weakRef = (WeakReference) map_.get(key);
		if (weakRef != null) {
			result = weakRef.get();
			if (result == null) {
				// by now, GC has probably collected our object
				map_.remove(key);
			}
		}
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Key is in map? " + key + " ==> " + (result != null));
		}
		return result != null;		
	}

	/**
	 * @see com.melreza.xmeta.cache.ICache#getKeys()
	 */
	public Set getKeys() {
		// The snapshot is taken without draining the queue, so it can include keys whose objects
		// are already collected.
		Set keys = new HashSet(map_.keySet());
		return Collections.unmodifiableSet(keys);
	}

}
