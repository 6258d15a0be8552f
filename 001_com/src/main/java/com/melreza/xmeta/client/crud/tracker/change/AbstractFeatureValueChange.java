/*
 * Base class for changes tied to one structural feature of an object. Two changes are equal only
 * if both their feature and their value match, and the hash code mixes the feature into the
 * value-based hash from the superclass.
 */
package com.melreza.xmeta.client.crud.tracker.change;

import com.melreza.xmeta.client.crud.tracker.value.AbstractFeatureValue;
import com.melreza.xmeta.util.HashCodeUtils;

import org.eclipse.emf.ecore.EStructuralFeature;

public abstract class AbstractFeatureValueChange extends AbstractValueChange {
	protected EStructuralFeature feature_;

	public AbstractFeatureValueChange(EStructuralFeature feature, AbstractFeatureValue value) {
		super(value);
		
		feature_ = feature;
	}

	public EStructuralFeature getFeature() {
		return feature_;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AbstractFeatureValueChange)) {
			return false;
		}
		
		AbstractFeatureValueChange otherFt = (AbstractFeatureValueChange) other;
		
		// The feature is compared first, and the value comparison is left to the superclass.
		if (!valuesEqual(getFeature(), otherFt.getFeature())) {
			return false;
		}
		
		if (!super.equals(other)) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public int hashCode() {
		return HashCodeUtils.updateHashcode(super.hashCode(), getFeature());
	}
}
