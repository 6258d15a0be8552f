/*
 * Pairs a structural feature with the new value kept by the parent value change, so that two
 * changes count as equal, and hash alike, only when both feature and value match.
 */
package com.ibm.xmeta.client.tracker.change;

import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.client.tracker.value.AbstractFeatureValue;
import com.ibm.xmeta.util.HashCodeUtils;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Change that contains value and feature.
 */
public abstract class AbstractFeatureValueChange extends AbstractValueChange {
	private EStructuralFeature feature_;

	/**
	 * Constructor.
	 *
	 * @param feature Feature.
	 * @param value New value.
	 */
	public AbstractFeatureValueChange(EStructuralFeature feature, AbstractFeatureValue value) {
		super(value);
		feature_ = feature;
	}

	/**
	 * Returns feature.
	 *
     * @return feature.
     */
	public EStructuralFeature getFeature() {
		return feature_;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AbstractFeatureValueChange)) {
			return false;
		}
		AbstractFeatureValueChange otherFt = (AbstractFeatureValueChange)other;
		if (!XMetaUtils.isEquals(getFeature(), otherFt.getFeature())) {
			return false;
		}
		// The parent check only tests for a value change and compares values, so the feature check
		// above is what keeps changes to different features apart.
		if (!super.equals(other)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// The feature is folded into the value-based hash of the parent, so changes that are equal
		// here also get the same hash.
		return HashCodeUtils.updateHashcode(super.hashCode(), getFeature());
	}
}
