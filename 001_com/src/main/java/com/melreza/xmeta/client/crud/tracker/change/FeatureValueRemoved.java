/*
 * Records that a value was removed from a multi-valued feature. It merges only with an add or
 * remove carrying an equal value. A repeated remove collapses into this change, while a remove met
 * by an add of the same value becomes a NonChange.
 */
package com.melreza.xmeta.client.crud.tracker.change;

import com.melreza.xmeta.client.crud.tracker.value.AbstractFeatureValue;
import com.melreza.xmeta.exception.usage.InvalidParameterException;
import com.melreza.xmeta.exception.usage.InvalidUsageException;
import com.melreza.xmeta.util.HashCodeUtils;

import org.eclipse.emf.ecore.EStructuralFeature;

public class FeatureValueRemoved extends AbstractFeatureValueChange {
	public FeatureValueRemoved(EStructuralFeature feature, AbstractFeatureValue valueRemoved) {
		super(feature, valueRemoved);
	}

	@Override
	public AbstractChange mergeWith(AbstractChange other) throws InvalidUsageException {
		if (!canMergeWith(other)) {
			throw new InvalidParameterException("This change is not mergable with any other changes");
		}

		// A remove merged with an add of the same value cancels out into a NonChange, just as an
		// add merged with a remove does.
		if (other instanceof FeatureValueAdded) {
			return new NonChange();
		} 
		
		// Removing the same value twice is kept as a single remove.
		if (other instanceof FeatureValueRemoved) {
			return this;
		}

		throw new InvalidParameterException("Merge not found!");
	}

	@Override
	public boolean canMergeWith(AbstractChange other) {
		boolean otherIsAdd = other instanceof FeatureValueAdded;
		boolean otherIsRemove = other instanceof FeatureValueRemoved;
		if (!otherIsAdd && !otherIsRemove) {
			return false;
		} else {
			AbstractFeatureValueChange otherFt = (AbstractFeatureValueChange) other;
			AbstractFeatureValue otherValue = otherFt.getValue();
			// Only the values are compared here, not the features.
			return valuesEqual(otherValue, getValue());
		}
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FeatureValueRemoved)) {
			return false;
		}

		if (!super.equals(other)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// A class-specific constant is mixed in so that a remove and an add of the same feature
		// and value hash differently.
		return HashCodeUtils.updateHashcode(super.hashCode(), 1345324);
	}
}
