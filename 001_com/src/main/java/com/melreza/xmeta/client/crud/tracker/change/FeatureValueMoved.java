/*
 * Records that values within a feature changed position. It carries the feature with no value and
 * merges only with another move, the merge returning this same change. Two moves are equal when
 * their features match.
 */
package com.melreza.xmeta.client.crud.tracker.change;

import com.melreza.xmeta.util.HashCodeUtils;

import org.eclipse.emf.ecore.EStructuralFeature;

public class FeatureValueMoved extends AbstractFeatureValueChange {

	public FeatureValueMoved(EStructuralFeature feature) {
		super(feature, null);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FeatureValueMoved)) {
			return false;
		}

		if (!super.equals(other)) {
			return false;
		}

		return true;
	}

	@Override
	public boolean canMergeWith(AbstractChange change) {
		return change instanceof FeatureValueMoved;
	}

	/**
	 * These events should all be the same if we've validated that the canMergeWith was true.
	 */
	@Override
	public AbstractChange mergeWith(AbstractChange other) {
		return this;
	}

	@Override
	public int hashCode() {
		return HashCodeUtils.updateHashcode(super.hashCode(), 23487923);
	}
}
