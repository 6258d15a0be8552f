/*
 * Kinds of modeled feature, each with a label and a code; each derived kind's code is its base
 * kind's code plus 10, as with 101 and 111. Lookups by label or by code throw
 * InvalidParameterException when nothing matches.
 */
package com.ibm.xmeta.pm.orm.impl.constants;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;

public enum ModeledFeatureType {
	ATTRIBUTE ("attribute", 101),
	REFERENCE ("reference", 102),
	DERIVED_ATTRIBUTE ("derivedAttribute", 111),
	DERIVED_REFERENCE ("derivedReference", 112);
	
	private final String label_;
	private final int code_;
	
	ModeledFeatureType(String label, int code) {
		label_ = label;
		code_ = code;
	}
	
	public String getLabel() {
		return label_;
	}
	
	public int getCode() {
		return code_;
	}
	
	@Override
	public String toString() {
		return getLabel();
	}
	
	/**
	 * Matching is exact and case-sensitive, so "Attribute" throws; a null label also throws, since
	 * equals on each non-null label returns false.
	 */
	public static ModeledFeatureType getByLabel(String label) throws InvalidParameterException {
		for (ModeledFeatureType t : ModeledFeatureType.values()) {
			if (t.label_.equals(label)) {
				return t;
			}
		}
		
		throw new InvalidParameterException("Unexpected model feature " + label);
	}
	
	public static ModeledFeatureType getByCode(int code) throws InvalidParameterException {
		for (ModeledFeatureType t : ModeledFeatureType.values()) {
			if (t.code_ == code) {
				return t;
			}
		}
		
		throw new InvalidParameterException("Unexpected model feature code " + code);
	}

}
