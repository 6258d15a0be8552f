/*
 * Records that an object's container changed, holding the old container reference and, as the
 * value, the new one. Two such changes chain into one: this change must start where the other
 * ended. The result keeps the other's old value and this change's new value.
 */
package com.melreza.xmeta.client.crud.tracker.change;

import com.melreza.xmeta.client.crud.tracker.value.ReferenceValue;
import com.melreza.xmeta.exception.usage.InvalidParameterException;
import com.melreza.xmeta.exception.usage.InvalidUsageException;
import com.melreza.xmeta.util.HashCodeUtils;

import org.eclipse.emf.ecore.EObject;

public class EContainerChanged extends AbstractValueChange {
	private ReferenceValue oldValue_;

	public EContainerChanged(ReferenceValue oldValue, ReferenceValue newValue) {
		super(newValue);
		oldValue_ = oldValue;
	}

	@Override
	public AbstractChange mergeWith(AbstractChange other)
			throws InvalidUsageException {
		// If the other change went A to B and this one goes B to C, the merged change goes A to C.
		if (!canMergeWith(other)) {
			throw new InvalidParameterException(
					"other cannot be merged with this object");
		}
		EContainerChanged otherFeatureChanged = (EContainerChanged) other;

		return new EContainerChanged(otherFeatureChanged.getOldValue(),
				(ReferenceValue) getValue());
	}

	@Override
	public boolean canMergeWith(AbstractChange other) {
		// Assumes the other change is an EContainerChanged with a new value, and that this change
		// has a non-null old value.
		EContainerChanged otherFeature = (EContainerChanged) other;

		return getOldValue().equals(otherFeature.getValue());
	}

	public ReferenceValue getOldValue() {
		return oldValue_;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EContainerChanged)) {
			return false;
		}

		EContainerChanged otherFt = (EContainerChanged) other;

		if (!valuesEqual(getOldValue(), otherFt.getOldValue())) {
			return false;
		}

		return super.equals(other);
	}
	
	@Override
	public EObject getNewReferenceValue() {
		return ((ReferenceValue)super.getValue()).getReferencedEObject();
	}

	@Override
	public int hashCode() {
		return HashCodeUtils.updateHashcode(super.hashCode(), getOldValue());
	}

	@Override
	public boolean canIgnore() {
		return getValue().equals(getOldValue());
	}
}
