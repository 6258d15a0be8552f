/*
 * Extends MapToInt with changes to the values of keys already present.
 */
package com.ibm.xmeta.util.serialization.impl;

import java.util.NoSuchElementException;

public class UpdatableMapToInt<KeyClass> extends MapToInt<KeyClass> {

    public UpdatableMapToInt(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }
    public UpdatableMapToInt(int initialCapacity) {
        super(initialCapacity, 0.76f);
    }
    public UpdatableMapToInt() {
    }

    /**
     * Applies delta through the entry's own updateValue and returns that result; a missing key
     * throws NoSuchElementException.
     */
    public int updateValue(KeyClass key, int delta) {

        MapToInt.Entry<KeyClass> entry = getEntryForKey(key);

        if ( entry == null )
            throw new NoSuchElementException("Key not found in map: " + key);

        return entry.updateValue(delta);
    }

    /**
     * Only values of 1 or more are accepted; smaller ones throw IllegalArgumentException before
     * addKey is reached.
     */
    public void setKeyValue(KeyClass key, int mappedValue) {
        if ( mappedValue < 1 )
            throw new IllegalArgumentException("Mapped value " + mappedValue + " not currently supported");

        super.addKey(key, mappedValue); // update entry
    }
}
