package com.ibm.xmeta.util;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A map of fixed capacity that evicts its least recently used entry when a put would exceed the
 * capacity. Entries not put for a given number of seconds can be reaped.
 */
public class LruMap<K, V> extends LinkedHashMap<K, V> {

	private static final long serialVersionUID = 1L;

	private final int capacity_;

	// last put of each key, in milliseconds
	private final Map<K, Long> lastUsed_ = new HashMap<K, Long>();

	public LruMap(int capacity) {
		super(16, 0.75f, true);
		capacity_ = capacity;
	}

	public int getCapacity() {
		return capacity_;
	}

	@Override
	public V put(K key, V value) {
		lastUsed_.put(key, System.currentTimeMillis());
		return super.put(key, value);
	}

	@Override
	public V remove(Object key) {
		lastUsed_.remove(key);
		return super.remove(key);
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		if (size() > capacity_) {
			lastUsed_.remove(eldest.getKey());
			return true;
		}
		return false;
	}

	/**
	 * Removes the entries not put for more than unusedTimeout seconds; a negative timeout
	 * removes nothing.
	 * 
	 * @return the removed entries
	 */
	public Collection<Map.Entry<K, V>> reap(int unusedTimeout) {
		List<Map.Entry<K, V>> reaped = new ArrayList<Map.Entry<K, V>>();
		if (unusedTimeout < 0) {
			return reaped;
		}
		long oldest = System.currentTimeMillis() - unusedTimeout * 1000L;
		// Access order follows gets as well as puts, but lastUsed_ holds puts only, so an entry put
		// long ago may come after a fresh one: every entry is checked.
		for (Iterator<Map.Entry<K, V>> it = entrySet().iterator(); it.hasNext();) {
			Map.Entry<K, V> e = it.next();
			Long used = lastUsed_.get(e.getKey());
			if (used != null && used.longValue() >= oldest) {
				continue;
			}
			reaped.add(new AbstractMap.SimpleImmutableEntry<K, V>(e));
			lastUsed_.remove(e.getKey());
			it.remove();
		}
		return reaped;
	}
}
