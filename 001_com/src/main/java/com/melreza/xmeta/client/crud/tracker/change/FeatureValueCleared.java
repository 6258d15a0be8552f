/*
 * Records that a feature was cleared. It carries the feature with a null value and absorbs any
 * other change on merge, so a clear replaces whatever came before it. Two clears are equal when
 * their features match.
 */
package com.melreza.xmeta.client.crud.tracker.change;

import com.melreza.xmeta.exception.usage.InvalidUsageException;
import com.melreza.xmeta.util.HashCodeUtils;

import org.eclipse.emf.ecore.EStructuralFeature;

public class FeatureValueCleared extends AbstractFeatureValueChange {
	public FeatureValueCleared(EStructuralFeature feature) {
		super(feature, null);	
	}

	@Override
	public AbstractChange mergeWith(AbstractChange other) throws InvalidUsageException {
		// the new case should always override the old
		return this;
	}

	@Override
	public boolean canMergeWith(AbstractChange other) {
		return true;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FeatureValueCleared)) {
			return false;
		}

		return super.equals(other);
	}

	@Override
	public int hashCode() {
		return HashCodeUtils.updateHashcode(super.hashCode(), 123547829);
	}
}
