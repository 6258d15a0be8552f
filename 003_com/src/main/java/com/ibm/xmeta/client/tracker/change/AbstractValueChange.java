/*
 * Holds the new value of a change and bases equality and hashing on that value alone, on top of
 * the change type it extends.
 */
package com.ibm.xmeta.client.tracker.change;

import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.client.tracker.value.AbstractFeatureValue;
import com.ibm.xmeta.util.HashCodeUtils;

/**
 * Contains a new value.
 */
public abstract class AbstractValueChange extends AbstractChange {
	/**
	 * May be null: the multiplicity-many change passes null here and keeps its values in its own
	 * sets instead.
	 */
	protected AbstractFeatureValue value_;

	/**
	 * Constructor.
	 * @param value Value.
	 */
	public AbstractValueChange(AbstractFeatureValue value) {
		value_ = value;
	}

	/**
	 * Returns value.
     * @return Value.
	 */
	public AbstractFeatureValue getValue() {
		return value_;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AbstractValueChange)) {
			return false;
		}
		AbstractValueChange otherChange = (AbstractValueChange)other;
		if (!XMetaUtils.isEquals(getValue(), otherChange.getValue())) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Folds the value into the parent hash so that equal values give equal hashes.
		return HashCodeUtils.updateHashcode(super.hashCode(), getValue());
	}
}
