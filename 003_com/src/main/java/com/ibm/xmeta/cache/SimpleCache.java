/*
 * Keeps EObjects in a HashMap keyed by string, with every access locked on the map itself. put
 * refuses to replace an entry with a different object: it logs the clash and throws
 * InvalidCacheException. values and getKeys return copies made under the lock, so callers iterate
 * without holding it.
 */
package com.ibm.xmeta.cache;

import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.util.CommonConfiguration;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

public class SimpleCache implements ICache {

	private static final Logger logger_ = Logger.getLogger(SimpleCache.class.getName());
	
	private static final boolean throwOnPhantom_ = true;
	private Map<String, EObject> map_ = new HashMap<String, EObject>();
	
	@Override
	public EObject put(String key, EObject value) {
		EObject inMap;
		synchronized (map_) {
			// get takes the same monitor again, which Java allows; checking and storing under one
			// lock stops another thread inserting in between.
			inMap = get (key);
		
			// Re-putting the same instance passes: put("a", x) twice stores x again and returns x.
			if (inMap != null && inMap != value) {
				if (CommonConfiguration.getInstance().isPhantomDebuggingEnabled()) {
					// Both objects are cast to XMetaEStoreEObjectImpl to log where each was
					// created.
					final Exception eFromMap = ((XMetaEStoreEObjectImpl) inMap).getCreatedStack();
					final Exception eFromValue = ((XMetaEStoreEObjectImpl) value).getCreatedStack();
					logger_.log(Level.SEVERE, "From map: ", eFromMap);
					logger_.log(Level.SEVERE, "Object: ", eFromValue);
				}

				final String msg = "Duplicate in cache for '" + key + "', " + 
						"existing=" + inMap + ", phantom=" + value; 
				logger_.log (Level.SEVERE, msg);
				
				if (throwOnPhantom_) {
					// A second object for the same key is fatal
					throw new InvalidCacheException (key, inMap, value);
				}
				
				return inMap;
			}
			// Returns the previous value, or null for a new key.
			inMap = map_.put(key, value);
		}
		return inMap;
	}

	@Override
	public EObject get(String key) {
		final EObject object;
		synchronized (map_) {
			object = map_.get(key);
		}
		return object;
	}

	@Override
	public boolean containsKey(String key) {
		final boolean containsKey;
		synchronized (map_) {
			containsKey = map_.containsKey(key);
		}
		return containsKey;
	}

	@Override
	public EObject remove(String key) {
		final EObject object;
		synchronized (map_) {
			object = map_.remove(key);
		}
		return object;
	}

	@Override
	public void clear() {
		synchronized (map_) {
			map_.clear();
		}
	}

	@Override
	public Collection<EObject> values() {
		final HashSet<EObject> set;
		synchronized (map_) {
			// A HashSet holds an object stored under several keys only once.
			set = new HashSet<EObject>(map_.values());
		}
		return set;
	}

	@Override
	public Collection<String> getKeys() {
		final Set<String> set;
		synchronized (map_) {
			final Set<String> keys = new HashSet<>(map_.keySet());
			set = Collections.unmodifiableSet(keys);
		}
		return set;
	}

}
