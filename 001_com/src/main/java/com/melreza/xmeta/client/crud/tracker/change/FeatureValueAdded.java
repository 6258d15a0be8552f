/*
 * Records that a value was added to a multi-valued feature. It merges only with an add or remove
 * carrying an equal value. A repeated add collapses into this change, while an add met by a remove
 * of the same value becomes a NonChange.
 */
package com.melreza.xmeta.client.crud.tracker.change;

import com.melreza.xmeta.client.crud.tracker.value.AbstractFeatureValue;
import com.melreza.xmeta.client.crud.tracker.value.ReferenceValue;
import com.melreza.xmeta.exception.usage.InvalidParameterException;
import com.melreza.xmeta.exception.usage.InvalidUsageException;
import com.melreza.xmeta.util.HashCodeUtils;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class FeatureValueAdded extends AbstractFeatureValueChange {
	public FeatureValueAdded(EStructuralFeature feature, AbstractFeatureValue valueAdded) {
		super(feature, valueAdded);
	}

	@Override
	public AbstractChange mergeWith(AbstractChange other) throws InvalidUsageException {
		if (!canMergeWith(other)) {
			throw new InvalidParameterException("This change is not mergable with any other changes");
		}

		// An add merged with another add of the same value stays a single add.
		if (other instanceof FeatureValueAdded) {
			return this;
		}

		// An add merged with a remove of the same value cancels out, and the resulting NonChange
		// reports itself as ignorable.
		if (other instanceof FeatureValueRemoved) {
			return new NonChange();
		}

		throw new InvalidParameterException("Merge not found!");
	}

	@Override
	public boolean canMergeWith(AbstractChange other) {
		boolean otherIsAdd = other instanceof FeatureValueAdded;
		boolean otherIsRemove = other instanceof FeatureValueRemoved;
		if (!otherIsAdd && !otherIsRemove) {
			return false;
		}

		AbstractFeatureValueChange otherFt = (AbstractFeatureValueChange) other;
		AbstractFeatureValue otherValue = otherFt.getValue();
		// Only the values are compared here, not the features.
		return valuesEqual(otherValue, getValue());
	}
	
	@Override
	public EObject getNewReferenceValue() {
		if (!(super.getValue() instanceof ReferenceValue)) {
			return null;
		} else {
			return ((ReferenceValue)super.getValue()).getReferencedEObject();
		}
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FeatureValueAdded)) {
			return false;
		}

		if (!super.equals(other)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// A class-specific constant is mixed in so that an add and a remove of the same feature
		// and value hash differently.
		return HashCodeUtils.updateHashcode(super.hashCode(), 123123);
	}
}
