/*
 * Change of a single-valued feature, holding the old value beside the new one from the superclass.
 * Successive changes of the same value chain into one that spans from the earliest old value to
 * the latest new value. The change becomes ignorable once old and new are equal, and equality and
 * hash code also take in the old value.
 */
package com.melreza.xmeta.client.crud.tracker.change;

import com.melreza.xmeta.client.crud.tracker.value.AbstractFeatureValue;
import com.melreza.xmeta.client.crud.tracker.value.ReferenceValue;
import com.melreza.xmeta.exception.usage.InvalidParameterException;
import com.melreza.xmeta.exception.usage.InvalidUsageException;
import com.melreza.xmeta.util.HashCodeUtils;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Change of a single-valued feature from an old value to a new one.
 */
public class MultiplicityOneFeatureValueChanged extends AbstractFeatureValueChange {
	/**
	 * Value before the change; getOldValue().equals is called during merging, so it must not be
	 * null there.
	 */
	protected AbstractFeatureValue oldValue_;

	public MultiplicityOneFeatureValueChanged(EStructuralFeature feature, AbstractFeatureValue oldValue, AbstractFeatureValue newValue) {
		super(feature, newValue);
		oldValue_ = oldValue;
	}

	public AbstractFeatureValue getOldValue() {
		return oldValue_;
	}
	
	@Override
	public AbstractChange mergeWith(AbstractChange other) throws InvalidUsageException {
		// If the other change set "a" to "b" and this one sets "b" to "c", the merged change sets
		// "a" to "c" on this change's feature.
		if (!canMergeWith(other)) {
			throw new InvalidParameterException("other cannot be merged with this object");
		}
		
		MultiplicityOneFeatureValueChanged otherFeatureChanged = (MultiplicityOneFeatureValueChanged) other;
		
		return new MultiplicityOneFeatureValueChanged(getFeature(), otherFeatureChanged.getOldValue(), getValue());
	}

	@Override
	public boolean canMergeWith(AbstractChange other) {
		if (!(other instanceof MultiplicityOneFeatureValueChanged)) {
			return false;
		}
		
		MultiplicityOneFeatureValueChanged otherFeature = (MultiplicityOneFeatureValueChanged) other;
		
		// This change must start from the value the other change ended with; the features are not
		// compared here.
		return getOldValue().equals(otherFeature.getValue());
	}

	@Override
	public boolean canIgnore() {
		// Ignorable when the value is back where it started, for example after "a" to "b" merged
		// with "b" to "a", which gives "a" to "a".
		return getValue().equals(getOldValue());
	}
	
	@Override
	public EObject getNewReferenceValue() {
		if (!(getValue() instanceof ReferenceValue)) {
			return null;
		} else {
			ReferenceValue value = (ReferenceValue) getValue();
			return value.getReferencedEObject();
		}
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof MultiplicityOneFeatureValueChanged)) {
			return false;
		}
		
		if (!super.equals(other)) {
			return false;
		}
		
		MultiplicityOneFeatureValueChanged otherChange = (MultiplicityOneFeatureValueChanged) other;
		
		// Feature, new value and old value must all match.
		return valuesEqual(getOldValue(), otherChange.getOldValue());
	}
	
	@Override
	public int hashCode() {
		return HashCodeUtils.updateHashcode(super.hashCode(), getOldValue());
	}
}
