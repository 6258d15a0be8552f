package com.ibm.xmeta.datamgmt.ca;

import java.util.Collection;

/**
 * A subclass of {@link AbstractValueValidationDetails} that supports
 * an enumeration of valid values.
 */
public class ValidEnumerationDetail extends AbstractValueValidationDetails {

	/**
	 * The name is passed unchanged to the superclass; this class adds only the enumeration values.
	 */
	public ValidEnumerationDetail(String validDetailName) {
		super(validDetailName);
	}
	
	/**
	 * Null until setEnumValues is called. Setting it replaces the whole collection by reference
	 * rather than merging with the old one.
	 */
	private Collection<EnumValueDetails> enumValues_ = null;
	
	/**
	 * @return the collection of enumeration values established for this 
	 * custom attribute if set.
	 */
	public Collection<EnumValueDetails> getEnumValues() {
		return enumValues_;
	}
	
	/**
	 * Sets the enumeration of valid values.  All of the valid values are replaced with this new set.
	 * @param enumValues - the enumeration of valid values.
	 */
	public void setEnumValues(Collection<EnumValueDetails> enumValues) {
		this.enumValues_ = enumValues;
	}
	


}
