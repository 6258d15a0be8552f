package com.ibm.xmeta.util.serialization.impl;

/**
 * Maps keys to ints. A bucket holds either one Entry or an Object[4] chain: three Entry slots plus
 * a link slot. instanceof Entry tells the two apart. There is no removal, so chain slots fill left
 * to right with no gaps.
 */
public class MapToInt<KeyClass> {
	private static final int CHAIN_ARR_LEN = 3;
	
	public static final int DEFAULT_INITIAL_CAPACITY = 16;
	public static final int MAXIMUM_CAPACITY = 1 << 30;
	public static final float DEFAULT_LOAD_FACTOR = 0.76f;
	
	private Object[] entries_;
	private int currEntriesIndexMask_;
	
	private int size_;
	private int threshold_;
	
	private final float loadFactor_;
	

	public static class Entry<KeyClass> {
		private KeyClass obj_;
		private int value_;
		
		public Entry(KeyClass obj, int val) {
			obj_ = obj;
			value_ = val;
		}
		
		public KeyClass getObject() {
			return obj_;
		}
		
		public int getValue() {
			return value_;
		}
		
		/**
		 * Changes the value stored in the map in place and returns the result.
		 */
		public int updateValue(int delta) {
			value_+=delta;
			return value_;
		}
	}
	
	public MapToInt(int initialCapacity, float loadFactor) {
		if (initialCapacity < 0) {
			throw new IllegalArgumentException("Illegal initial capacity: " + initialCapacity);
		}

		if (initialCapacity  > MAXIMUM_CAPACITY) {
			initialCapacity = MAXIMUM_CAPACITY;
		}

		if (loadFactor <= 0 || Float.isNaN(loadFactor)) {
			throw new IllegalArgumentException("Illegal load factor: " + loadFactor);
		}
		
		// Power of two, at least 2, so the mask indexing works. 16 gives threshold 12.
		int capacity = 2;
		 while (capacity < initialCapacity) {
			 capacity <<= 1;
		 }
		 
		 loadFactor_ = loadFactor;
		 threshold_ = (int) (capacity  * loadFactor);
		
		 entries_ = new Object[capacity];
		 
		 currEntriesIndexMask_ = capacity - 1;
	}
	
	public MapToInt(int initialCapacity) {
		this(initialCapacity, DEFAULT_LOAD_FACTOR);
	}
	
	public MapToInt() {
		this(DEFAULT_INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR);
	}
	
	public final int size() {
		return size_;
	}
	
	public final int getMappedInt(final KeyClass key) {
		MapToInt.Entry<KeyClass> entry = getEntryForKey(key);
		// -1 means absent, so a key mapped to -1 cannot be told apart from a missing key.
		return entry != null ? entry.getValue() : -1;
	}	
	
	
	public final boolean containsKey(final KeyClass key) {
		final MapToInt.Entry<KeyClass> entry = getEntryForKey(key);
		return entry != null;
	}

	
	/**
	 * A new key gets the new size as its value, so keys are numbered 1, 2, 3 in insertion order.
	 * An existing key returns its current value.
	 */
	public final int addKey(final KeyClass key) {
		return addKey(key, 0);
	}
	
	public final void visitAllEntries(final IEntryVisitor<KeyClass> visitor) {
		if(size_ == 0) {
			//Nothing
			return;
		}
		
		final int numEntries = size_;
		
		int numProcessed = 0;
		
		Object[] table = entries_;
		for(int j=0; j < table.length; j++) {
			Object e = table[j];
			if(e != null) {
				
				if(! (e instanceof MapToInt.Entry)) {
					Object[] chained = (Object[]) e;
					do {
						for(int i=0; i < CHAIN_ARR_LEN; i++) {
							e = chained[i];  //Entry;
							// The first empty slot ends the chain, because slots never have gaps.
							if(e == null) {
								break;
							}
				
							visitor.processEntry((MapToInt.Entry<KeyClass>) e);
							numProcessed++;
						}
				
						e = chained[CHAIN_ARR_LEN];  //Array
						if(e == null) {
							break;
						}
						else {  //Has more array to examine
							chained = (Object[]) e;
						}
					} while(true);
					
				}
				else { //e instanceof Entry
					visitor.processEntry((MapToInt.Entry<KeyClass>) e);
					numProcessed++;
				}
				
				// Stops once size_ entries have been visited, skipping the remaining buckets.
				if(numProcessed >= numEntries) {
					break;
				}
			}
		}
	}
	
	
	protected int hash(final KeyClass o) {
		return o.hashCode();
	}
	
	protected boolean isEq(final KeyClass o1, final KeyClass o2) {
		return o1.equals(o2);
	}
	
	
	protected final Entry<KeyClass> getEntryForKey(final KeyClass key) {
		final int idx = getIndexForKey(key);
		Object e = entries_[idx];
		
		if(e == null) {
			return null;
		}
		
		if(e instanceof Entry) {
			Entry<KeyClass> existing = (Entry<KeyClass>) e;
			if(isEq(existing.getObject(), key)) {
				return existing;
			}
			else {
				return null;
			}
		}
		else {
			Object[] chained = (Object[]) e;
			do {
				for(int i = 0; i < CHAIN_ARR_LEN; i++) {
					e = chained[i];  //Entry;
					// A gap-free chain means an empty slot proves the key is absent.
					if(e == null) {
						return null;
					}
					
					final Entry<KeyClass> candidate = (MapToInt.Entry) e;
					if(isEq(candidate.getObject(), key)) {
						return candidate;
					}
				}
				
				e = chained[CHAIN_ARR_LEN];  //Array
				if(e == null) {
					return null;
				}
				else {  //Has more array to examine
					chained = (Object[]) e;
				}
			}
			while(true);  //Have to break/return inside
		}
	}
	
	
	private final int getIndexForKey(final KeyClass key) {
		return hash(key) & currEntriesIndexMask_;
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
	private final void resize(int newCapacity) {
		Object[] oldEntries = this.entries_;
		int oldCapacity = oldEntries.length;
		if (oldCapacity >= MAXIMUM_CAPACITY) {
			threshold_ = Integer.MAX_VALUE;
			return;
		}

		Object[] newEntries = new Object[newCapacity];
		TransferVisitor visitor = new TransferVisitor(newEntries);
		
		// This must run before entries_ is replaced, because visitAllEntries walks entries_. The
		// same Entry objects are moved, so values are kept. size_ still counts only existing
		// entries at this point.
		visitAllEntries(visitor);
		
		this.entries_ = newEntries;
		this.currEntriesIndexMask_ = newEntries.length - 1;
		this.threshold_ = (int) (newCapacity * loadFactor_);
	}
	
	
	private final class TransferVisitor implements MapToInt.IEntryVisitor<KeyClass>{
		
		private Object[] newEntries_;
		private int indexMask_;
		
		public TransferVisitor(Object[] newEntries) {
			newEntries_ = newEntries;
			final int newCapacity = newEntries.length;
			indexMask_ = newCapacity - 1;
		}

		@Override
		public void processEntry(final MapToInt.Entry<KeyClass> entry) {
			final int idx = hash(entry.getObject()) & indexMask_;
			addNewEntryAtIndex(entry, idx, newEntries_);
			return;
		}
	}
	
	
	private final int prepareIncrementSize() {
		final int newSize = size_ + 1;
		if(newSize >= threshold_)  {
			if(newSize >= MAXIMUM_CAPACITY) {
				throw new IllegalStateException("Capacity exhausted attempting to insert element " + newSize);
			}
			else {
				// Doubling keeps the capacity a power of two.
				final int newArrSize = entries_.length * 2;
				resize(newArrSize);
			}
		}
		return newSize;
	}
	

	
	/**
	 * Adds the key if it is not yet present. A new entry is mapped to
	 * mappedValue, or to the new size when mappedValue is 0.
	 * @return the value of an existing entry for the key, otherwise the new size
	 */
	protected final int addKey(final KeyClass key, final int mappedValue) {
		// The table is captured before prepareIncrementSize. If that call resized, entries !=
		// entries_ and idx is stale, so the index is recomputed against the new table.
		Object[] entries = entries_;
		
		int idx = getIndexForKey(key);
		Object e = entries[idx];
		
		if(e == null) {
			final int newSize = prepareIncrementSize();
			// mappedValue 0 means use the new size. For example, the third key added with 0 gets
			// 3, so 0 itself can never be stored through this path.
			final Entry<KeyClass> newEntry = new Entry<KeyClass>(key, mappedValue == 0 ? newSize : mappedValue); 
			
			if(entries != entries_) {
				idx = getIndexForKey(key);
				addNewEntryAtIndex(newEntry, idx, entries_);
			}
			else {
				entries[idx] = newEntry;
			}
			
			size_++;
			return newSize;
		}
		
		if(e instanceof MapToInt.Entry) {
			Entry<KeyClass> existing = (Entry<KeyClass>) e;
			if(isEq(existing.getObject(), key)) {
				return existing.getValue();
			}
			else {
				final int newSize = prepareIncrementSize();
				final Entry<KeyClass> newEntry = new Entry<KeyClass>(key, mappedValue == 0 ? newSize : mappedValue); 
				
				if(entries != entries_) {
					idx = getIndexForKey(key);
					addNewEntryAtIndex(newEntry, idx, entries_);
				}
				else {
					final Object[] chained = new Object[4];
					chained[0] = existing;
					chained[1] = newEntry;
					entries[idx] = chained;
				}
				
				size_++;
				return newSize;
			}
		}
		else {
			final Object[] chained = (Object[]) e;
			final Entry<KeyClass> found = getEntryForKey(key);
			if(found != null) {
				return found.getValue();
			}
			final int newSize = prepareIncrementSize();
			
			if(entries != entries_) {
				final Entry<KeyClass> newEntry = new Entry<KeyClass>(key, mappedValue == 0 ? newSize : mappedValue); 
				idx = getIndexForKey(key);
				addNewEntryAtIndex(newEntry, idx, entries_);
				size_++;
				return newSize;
			}
			
			Object[] chainedIt = chained;
		do {
			for(int i = 0; i < CHAIN_ARR_LEN; i++) {
				e = chainedIt[i];  //Entry;
				
				if(e == null) {
					// The first free slot is both the end of the search and the place to insert.
					chainedIt[i] = new MapToInt.Entry(key, mappedValue == 0 ? newSize : mappedValue);
					
					size_++;
					return newSize;
				}
					
				
				final Entry<KeyClass> candidate = (MapToInt.Entry) e;
				if(isEq(candidate.getObject(), key)) {
					return candidate.getValue();
				}
			}
			
			// Slot CHAIN_ARR_LEN holds the next chain array, or null at the end of the chain.
			e = chainedIt[CHAIN_ARR_LEN];  //Array
			if(e == null) {  //End of the chain, append a new chain array
				e = new MapToInt.Entry(key, mappedValue == 0 ? newSize : mappedValue);
					
				final Object[] newChain = new Object[4];
				chainedIt[CHAIN_ARR_LEN] = newChain;
				newChain[0] = e;
				
				size_++;
				return newSize;
			}
			else {  //Has more array to examine
				chainedIt = (Object[]) e;
			}
		}
		while(true);  //Have to break/return inside
		}
	}
	

	
	// Given a new entry hash number (index) and an array, 
	// adds the newEntry to that array.  If there are any hash collisions,
	// adds a chain array: of length 4 and such that 
	// the first element is the original entry, second is the
	// new entry.  The fourth element always points to the 
	// next chain array, or to null if there is no chain.
	// THIS IS USED BOTH FOR THE CREATION OF NEW ENTRY and
	// REHASHING IN THE RESIZING
	private final static void addNewEntryAtIndex(final Entry<?> newEntry, final int idx, final Object[] entries) {
		final Object e = entries[idx];
		
		if(e == null) {
			entries[idx] = newEntry;
		}
		else if(e instanceof Entry){  //e is the first Entry in the chain
				final Object[] chained = new Object[4];
				chained[0] = e;
				chained[1] = newEntry;
				entries[idx] = chained;
		}
		else {
			Object[] chained = (Object[]) e;

			while(true) {
				// Slot 0 is always filled, so the search for a free slot starts at 1.
				int i=1;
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
						//Get next chain array from the end of the current one
						chained = (Object[]) chained[CHAIN_ARR_LEN];  
					}
				}
			}
		}
	}
	
		
	public static interface IEntryVisitor<KeyClass> {
		public void processEntry(final MapToInt.Entry<KeyClass> entry);
	}
}
