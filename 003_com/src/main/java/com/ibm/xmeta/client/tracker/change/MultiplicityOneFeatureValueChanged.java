/*
 * Records a new value for a single-valued feature together with the value it replaced. Merging
 * keeps the feature, takes the old value from the earlier change and the new value from this one,
 * so a chain of edits collapses to first-old and last-new. The merged change can be ignored when
 * those two values are equal, and only a reference value counts as a new reference for the caller.
 */
package com.ibm.xmeta.client.tracker.change;

import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.client.tracker.value.AbstractFeatureValue;
import com.ibm.xmeta.client.tracker.value.ReferenceValue;
import com.ibm.xmeta.util.HashCodeUtils;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Change for multiplicity-one feature.
 *
 */
public class MultiplicityOneFeatureValueChanged extends AbstractFeatureValueChange {
	private AbstractFeatureValue oldValue_;

	/**
	 * Constructor.
	 *
     * @param feature Feature.
     * @param oldValue Old value.
     * @param newValue New value.
	 */
	public MultiplicityOneFeatureValueChanged(EStructuralFeature feature, AbstractFeatureValue oldValue, AbstractFeatureValue newValue) {
		super(feature, newValue);
		oldValue_ = oldValue;
	}

    /**
     * Returns the old value.
     *
     * @return Old value.
     */
    public AbstractFeatureValue getOldValue() {
    	return oldValue_;
    }

	@Override
	public AbstractChange attemptMergeWithPreviousChange(AbstractChange other) {
		if (!(other instanceof MultiplicityOneFeatureValueChanged)) {
			return null;
		}
		MultiplicityOneFeatureValueChanged otherFeatureChanged = (MultiplicityOneFeatureValueChanged)other;
		// For example, edits x to y and then y to z merge into one change from x to z on the same
		// feature.
		return new MultiplicityOneFeatureValueChanged(getFeature(), otherFeatureChanged.getOldValue(), getValue());
	}

	@Override
	public boolean canIgnore() {
		// After merging x to y with y to x, old and new are both x, so the feature ends unchanged.
		return getValue().equals(getOldValue());
	}

	@Override
	public Collection<EObject> getNewReferenceValues() {
		// Values that are not references give no referenced object, so an empty list is returned.
		if (!(getValue() instanceof ReferenceValue)) {
			return Collections.emptyList();
		}
		ReferenceValue value = (ReferenceValue)getValue();
		return Collections.singleton(value.getReferencedEObject());
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof MultiplicityOneFeatureValueChanged)) {
			return false;
		}
		// The parent comparison covers the feature and the new value, and the old value is
		// compared after it.
		if (!super.equals(other)) {
			return false;
		}
		MultiplicityOneFeatureValueChanged otherChange = (MultiplicityOneFeatureValueChanged)other;
		return XMetaUtils.isEquals(getOldValue(), otherChange.getOldValue());
	}

	@Override
	public int hashCode() {
		return HashCodeUtils.updateHashcode(super.hashCode(), getOldValue());
	}

	@Override
	public String toString() {
		EStructuralFeature feat = getFeature();
		StringBuilder sb = new StringBuilder("FeatureChanged1[feat=");
		sb.append(feat == null ? "null" : feat.getName());
		sb.append(", old=").append(getOldValue());
		sb.append(", new=").append(getValue()).append(']');
		return sb.toString();
	}
}
