/*
 * A single shared marker for a change to an object as a whole, with no feature or value, equal
 * only to its own instance.
 */
package com.ibm.xmeta.client.tracker.change;

/**
 * Object is changed.
 *
 */
public final class ObjectChanged extends AbstractChange {
    private static ObjectChanged instance_ = new ObjectChanged();

    private ObjectChanged() {
        
    }

    public static ObjectChanged getInstance() {
        return instance_;
    }

    @Override
    public boolean equals(Object o) {
        return o == instance_;
    }

    @Override
    public int hashCode() {
        return 480138493;
    }
}
