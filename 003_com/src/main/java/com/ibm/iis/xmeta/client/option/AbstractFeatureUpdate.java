/*
 * Stores a new value, the lists of added and removed values, and a clear flag exactly as a
 * subclass constructor passes them, then returns them through the getters.
 */
package com.ibm.iis.xmeta.client.option;

import java.util.List;

/**
 * Holds the values of a feature update. The values are kept as passed, not copied.
 */
public abstract class AbstractFeatureUpdate implements IFeatureUpdate {

	private static final long serialVersionUID = -5019322405906148170L;

	protected Object newValue_;
	protected List<Object> valuesAdded_;
	protected List<Object> valuesRemoved_;
	protected boolean clearRequired_;

	protected AbstractFeatureUpdate(Object newValue, List<Object> valuesAdded, List<Object> valuesRemoved, boolean clearRequired) {
		newValue_ = newValue;
		// Null is accepted here; AttributeUpdate passes null for both lists and false for the
		// clear flag.
		valuesAdded_ = valuesAdded;
		valuesRemoved_ = valuesRemoved;
		clearRequired_ = clearRequired;
	}

	public Object getNewValue() {
		return newValue_;
	}

	public List<Object> getValuesAdded() {
		return valuesAdded_;
	}

	public List<Object> getValuesRemoved() {
		return valuesRemoved_;
	}

	public boolean isClearRequired() {
		return clearRequired_;
	}

	/**
	 * The base always answers false, so only an overriding subclass can report true.
	 */
	public boolean isIntermediateTableFeature() {
		return false;
	}
}
