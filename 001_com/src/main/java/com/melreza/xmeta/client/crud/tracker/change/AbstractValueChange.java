package com.melreza.xmeta.client.crud.tracker.change;

import com.melreza.xmeta.client.crud.tracker.value.AbstractFeatureValue;
import com.melreza.xmeta.util.HashCodeUtils;

/**
 * Change where the difference between the new value and the old is a value.
 */
public abstract class AbstractValueChange extends AbstractChange {
	protected AbstractFeatureValue value_;
	
	public AbstractValueChange(AbstractFeatureValue value) {
		value_ = value;
	}
	
	/**
	 * This represents the new value of this change.
	 */
	public AbstractFeatureValue getValue() {
		return value_;
	}
	
	@Override
	public boolean equals(Object other) {
		// Only the value is compared here. Subclasses add their own type checks and fields.
		if (!(other instanceof AbstractValueChange)) {
			return false;
		}
		
		AbstractValueChange otherChange = (AbstractValueChange) other;
		
		if (!valuesEqual(getValue(), otherChange.getValue())) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public int hashCode() {
		// Folds the value into the base hash, matching equals.
		return HashCodeUtils.updateHashcode(super.hashCode(), getValue());
	}
}
