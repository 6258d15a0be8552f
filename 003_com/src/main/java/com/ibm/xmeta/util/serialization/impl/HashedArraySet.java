package com.ibm.xmeta.util.serialization.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A bucket holds either one element or a chain array of length 4: three element slots, and slot 3
 * links to the next chain array or null. Elements are never removed, so slot 0 of every chain
 * array is always filled.
 */
public class HashedArraySet implements Set {
	private static final int CHAIN_ARR_LEN = 3;
	
	static final int DEFAULT_INITIAL_CAPACITY = 16;
	static final int MAXIMUM_CAPACITY = 1 << 30;
	static final float DEFAULT_LOAD_FACTOR = 0.76f;
	
	protected Object[] entries_;
	protected int currEntriesIndexMask_;
	
	protected int size_;
	protected int threshold_;
	
	protected final float loadFactor_;
	
	public HashedArraySet(int initialCapacity, float loadFactor) {
		if (initialCapacity < 0) {
			throw new IllegalArgumentException("Illegal initial capacity: " + initialCapacity);
		}

		if (initialCapacity  > MAXIMUM_CAPACITY) {
			initialCapacity = MAXIMUM_CAPACITY;
		}

		if (loadFactor <= 0 || Float.isNaN(loadFactor)) {
			throw new IllegalArgumentException("Illegal load factor: " + loadFactor);
		}
		
		// Capacity is a power of two, at least 2, so hash & (capacity - 1) is a valid index. For
		// example, 16 stays 16 with threshold 12 (16 * 0.76 = 12.16), and 0 becomes 2 with
		// threshold 1.
		int capacity = 2;
		 while (capacity < initialCapacity) {
			 capacity <<= 1;
		 }
		 
		 loadFactor_ = loadFactor;
		 threshold_ = (int) (capacity  * loadFactor);
		
		 entries_ = new Object[capacity];
		 
		 currEntriesIndexMask_ = capacity - 1;
	}
	
	public HashedArraySet(int initialCapacity) {
		this(initialCapacity, DEFAULT_LOAD_FACTOR);
	}
	
	public HashedArraySet() {
		this(DEFAULT_INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR);
	}

	
	@Override
	public boolean addAll(Collection c) {
		Iterator it = c.iterator();
		// Returns true only if every element was newly added. A single duplicate makes the result
		// false.
		boolean ret = true;
		while(it.hasNext()) {
			Object o = it.next();
			ret &= add(o);
		}
		return ret;
	}

	@Override
	public boolean add(Object newObj) {
		if(contains(newObj)) {
			return false;
		}
		
		addNew(newObj);
		return true;
	}
	
	@Override
	public boolean contains(Object obj) {
		if(obj == null) {
			return false;
		}
		
		// Null is never stored, so it is reported absent without hashing.
		int idx =  hash(obj) & currEntriesIndexMask_;
		Object entry = entries_[idx];
		
		if(entry == null) {
			return false;
		}
		
		if(entry instanceof Object[]) {
			Object[] chain = (Object[]) entry;
		do {
			for(int i = 0; i < CHAIN_ARR_LEN; i++) {
				Object e = chain[i];
				if(e != null) {
					if(isEq(obj, e)) {
						return true;
					}
				}
			}

			chain = (Object[]) chain[CHAIN_ARR_LEN];
		} while(chain != null);
		
			return false;
		}
		else {
			return isEq(entry, obj);
		}
	}
	
	
	/**
	 * Returns the element already stored that equals obj, or inserts obj and returns it. A null
	 * argument returns null and inserts nothing.
	 */
	public Object addUnique(Object obj) {
		if(obj == null) {
			return null;
		}
				
		int idx =  hash(obj) & currEntriesIndexMask_;
		Object entry = entries_[idx];
		
		if(entry instanceof Object[]) {
			Object[] chain = (Object[]) entry;
		do {
			for(int i = 0; i < CHAIN_ARR_LEN; i++) {
				Object e = chain[i];
				if(e != null) {
					if(isEq(obj, e)) {
						return e;
					}
				}
			}

			chain = (Object[]) chain[CHAIN_ARR_LEN];
		} while(chain != null);
		}
		else if(entry != null) {
			if(isEq(entry, obj)) {
				return entry;
			}
		}
		
		addNew(obj);
		return obj;
	}

	@Override
	public int size() {
		return size_;
	}

	/**
	 * Iterates over a snapshot list, so later changes to the set are not seen, and removing
	 * through the iterator does not touch the set.
	 */
	@Override
	public Iterator iterator() {
		return toNewList().iterator();
	}
	

	public List toNewList() {
		List ret = new ArrayList(size_);
		final Object[] entries = entries_;
		// Order follows bucket index from high to low, so it changes when the table is resized.
		for(int j=entries.length-1; j>=0; j--) {
			Object entry = entries[j];
			if(entry != null) {
				if (entry instanceof Object[]) {
					Object[] chain = (Object[]) entry;
				do{
					for(int i=0; i<CHAIN_ARR_LEN; i++) {
						Object e = chain[i];
						if(e != null) {
							ret.add(e);
						}
					}
					chain = (Object[]) chain[CHAIN_ARR_LEN];
				}while(chain != null);
				}
				else {
					ret.add(entry);
				}
			}
		}
		
	
	return ret;
}


	

	
	/**
	 * hash and isEq are the only places keys are hashed or compared, so a subclass can change
	 * equality by overriding both together.
	 */
	protected int hash(final Object o) {
		return o.hashCode();
	}
	
	protected boolean isEq(final Object o1, final Object o2) {
		return o1.equals(o2);
	}
	
	
	private void addNew(Object newObj) {
		final int newSize = size_ +1;
		
		if(newSize >= MAXIMUM_CAPACITY) {
			throw new IllegalStateException("Capacity exhausted attempting to insert element " + newSize);
		}
		else {
			// The table grows before the insert once the new size reaches the threshold. With
			// capacity 16 (threshold 12), adding the 12th element doubles the table to 32.
			if(newSize >= threshold_) {
				resize(2 * entries_.length);
			}
			
		}
		
		// The index is computed after any resize, because resizing changes currEntriesIndexMask_.
		int idx = hash(newObj) & currEntriesIndexMask_;
		addNewEntryAtIndex(newObj, idx, entries_);
		size_ = newSize;
	}
	
	/**
	 * Rehashes the contents of this map into a new array with a
	 * larger capacity.  This method is called automatically when the
	 * number of keys in this map reaches its threshold.
	 *
	 * If current capacity is MAXIMUM_CAPACITY, this method does not
	 * resize the map, but sets threshold to Integer.MAX_VALUE.
	 * This has the effect of preventing future calls.
	 *
	 * @param newCapacity the new capacity, MUST be a power of two;
	 *        must be greater than current capacity unless current
	 *        capacity is MAXIMUM_CAPACITY (in which case value
	 *        is irrelevant).
	 */
	private void resize(int newCapacity) {
		Object[] oldEntries = this.entries_;
		int oldCapacity = oldEntries.length;
		if (oldCapacity >= MAXIMUM_CAPACITY) {
			threshold_ = Integer.MAX_VALUE;
			return;
		}

		Object[] newEntries = new Object[newCapacity];
		transfer(newEntries);
		this.entries_ = newEntries;
		this.currEntriesIndexMask_ = newEntries.length - 1;
		this.threshold_ = (int) (newCapacity * loadFactor_);
	}
	

	//Transfers all entries from current table to newTable.
	private void transfer(Object[] newEntries) {
		Object[] src = entries_;
		final int newCapacity = newEntries.length;
		final int newArrIdxMask = newCapacity - 1;
		
		
		for(int j = src.length-1; j>=0; j--) {
			Object entry = src[j];
			if(entry != null) {
				if (entry instanceof Object[]) {
					Object[] chain = (Object[]) entry;
				do {
					for(int i=0; i < CHAIN_ARR_LEN; i++) {
						Object e = chain[i];
						if(e != null) {
							int idx = hash(e) & newArrIdxMask;
							addNewEntryAtIndex(e, idx, newEntries);
						}
					}
					chain = (Object[]) chain[CHAIN_ARR_LEN];
				}
				while(chain != null);
			}
				else {
					int idx = hash(entry) & newArrIdxMask;
					addNewEntryAtIndex(entry, idx, newEntries);
				}
			}
		}
	}

	
	//Given a new entry hash number (index) and an array, 
	// adds the newEntry to that array.  If there are any hash collisions,
	// adds a chain array: of length 4 and such that 
	// the first element is the original entry, second is the
	// new entry.  The fourth element always points to the 
	// next chain array, or to null if there is no chain.
	// THIS IS USED BOTH FOR THE CREATION OF NEW ENTRY and
	// REHASHING IN THE RESIZING
	private static void addNewEntryAtIndex(final Object newEntry, final int idx, final Object[] entries) {
		final Object e = entries[idx];
		
		if(e == null) {
			entries[idx] = newEntry;
		}
		else {
			if (e instanceof Object[]) {
				Object[] chained = (Object[]) e;

			while(true) {
				int i=1;
				// Scanning starts at slot 1 because slot 0 of every chain array is always filled.
				while(i < CHAIN_ARR_LEN && chained[i] != null) {
					i++;
				}
				
				if(i < CHAIN_ARR_LEN) {
					chained[i] = newEntry;
					return ;
				}
				else { //of the chain we have no room
					final Object next = chained[CHAIN_ARR_LEN];  
					if(next == null) {
						//End of the chain, and no room, add a new array
						final Object[] newChain = new Object[4]; 
						newChain[0] = newEntry;
						chained[CHAIN_ARR_LEN] = newChain;
						return;
					}
					else {
						//Get next chain from the end of the current one
						chained = (Object[]) chained[CHAIN_ARR_LEN];  
					}
				}
			}
		}
			else {//e is the first Entry in the chain
				final Object[] chained = new Object[4];
				chained[0] = e;
				chained[1] = newEntry;
				entries[idx] = chained;
			}
		}
	}

	/**
	 * Only add, addAll, addUnique, contains, size, iterator and toNewList are supported; every
	 * other Set operation throws.
	 */
	@Override
	public void clear() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean containsAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isEmpty() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean remove(Object o) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean removeAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean retainAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object[] toArray() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object[] toArray(Object[] a) {
		throw new UnsupportedOperationException();
	}

	

}
