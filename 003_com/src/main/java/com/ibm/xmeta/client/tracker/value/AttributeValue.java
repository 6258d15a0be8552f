/*
 * Wraps any plain object as a feature value, with equality taken from the wrapped object.
 */
package com.ibm.xmeta.client.tracker.value;

public class AttributeValue extends AbstractFeatureValue {

    private Object value_;

    public AttributeValue(Object value) {
        this.value_ = value;
    }

    public Object getValue() {
        return this.value_;
    }

    /**
     * A null value prints as the text null instead of failing.
     */
    public String toString() {
        return (this.value_ == null) ? "null" : this.value_.toString();
    }
}
