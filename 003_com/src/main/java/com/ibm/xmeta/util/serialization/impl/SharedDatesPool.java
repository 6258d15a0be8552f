/*
 * Pools ImmutableDate values through a HashedArraySet; each lookup adds the date and returns what
 * addUnique hands back.
 */
package com.ibm.xmeta.util.serialization.impl;

import com.ibm.xmeta.util.ImmutableDate;

public class SharedDatesPool {

    private HashedArraySet set_;

    public SharedDatesPool() { set_ = new HashedArraySet();  }
    public SharedDatesPool(int initialCapacity) {  set_ = new HashedArraySet(initialCapacity); }

    public ImmutableDate get(ImmutableDate d) {
        ImmutableDate fromSet = (ImmutableDate) set_.addUnique(d);
        return fromSet;
    }
    /**
     * Wraps the milliseconds in a new ImmutableDate before the pool lookup, so each call allocates
     * one date even when an equal one is pooled.
     */
    public final ImmutableDate get(long timeMs) {
        return get(new ImmutableDate(timeMs));
    }



}
