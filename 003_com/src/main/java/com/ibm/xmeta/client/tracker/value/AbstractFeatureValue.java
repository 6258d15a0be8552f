/*
 * Base for a feature's value: equality and hashing work on whatever getValue returns, so
 * subclasses only supply the value.
 */
package com.ibm.xmeta.client.tracker.value;

public abstract class AbstractFeatureValue {


    public AbstractFeatureValue() {
        super();
    }

    public abstract Object getValue();

    /**
     * Identical values, including both null, are equal; otherwise a non-null value decides through
     * its own equals, and null against non-null is unequal.
     */
    public boolean equals(Object other) {
        if (!(other instanceof AbstractFeatureValue)) {
            return false;
        }
        AbstractFeatureValue otherAv = (AbstractFeatureValue)other;
        if (getValue() == otherAv.getValue()) {
            return true;
        }
        if (getValue() != null) {
            if (getValue().equals(otherAv.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null value hashes to 17; a value hashing to 5 gives 37*17 + 5 = 634.
     */
    public int hashCode() {
        int result = 17;
        if (getValue() != null) {
            result = 37*result + getValue().hashCode();
        }
        return result;
    }

}
