package com.melreza.xmeta.exception.data;

import com.ibm.iis.xmeta.client.exception.data.ConstraintViolationException;

public class DataLengthConstraintViolationException extends
		ConstraintViolationException {

	private static final long serialVersionUID = -5777192593870661796L;
	private final String rid_;
	private final String attributeName_;
	private final int maximumLength_;
	private final int valueLength_;
	private final Object value_;
	private final String displaysAttrName_;
	private final Object displaysAttrValue_;

	/**
	 * valueLength comes before maximumLength. Both are int, so a swapped call compiles and prints
	 * the two lengths the wrong way round.
	 */
	public DataLengthConstraintViolationException(String rid, String attributeName,
			int valueLength, int maximumLength, Object value, String displaysAttrName, Object displaysAttrValue) {
		rid_ = rid;
		attributeName_ = attributeName;
		valueLength_ = valueLength;
		maximumLength_ = maximumLength;
		value_ = value;
		displaysAttrName_ = displaysAttrName;
		displaysAttrValue_ = displaysAttrValue;
	}
	
	public DataLengthConstraintViolationException(String rid, String attributeName,
			int valueLength, int maximumLength, Object value, String displaysAttrName, Object displaysAttrValue, Throwable cause) {
		super(cause);
		rid_ = rid;
		attributeName_ = attributeName;
		valueLength_ = valueLength;
		maximumLength_ = maximumLength;
		value_ = value;
		displaysAttrName_ = displaysAttrName;
		displaysAttrValue_ = displaysAttrValue;
	}
	
	/**
	 * @return the name of the attribute whose length is invalid.
	 */
	public String getFeatureName() {
		return attributeName_;
	}

	/**
	 * @return the maximum allowed length
	 */
	public int getMaximumLength() {
		return maximumLength_;
	}

	/**
	 * @return the RID of the object for which the constraint was violated.
	 */
	public String getRid() {
		return rid_;
	}

	/**
	 * @return the actual length of the attribute that violated the constraint.
	 */
	public int getValueLength() {
		return valueLength_;
	}
	
	/**
	 * @return the value of the attribute that violated the constraint.
	 */
	public Object getAttributeValue() {
		return value_;
	}
	
	/**
	 * @return the name of the End User Identifier Attribute
	 */
	public Object getDisplaysAttrName() {
		// Declared as Object, though only a String is ever stored.
		return displaysAttrName_;
	}
	
	/**
	 * @return the value of the End User Identifier Attribute
	 */
	public Object getDisplaysAttrValue() {
		return displaysAttrValue_;
	}

	@Override
	protected String getMessageFormat() {
		// Placeholder numbers index the getMessageArgs array, not the order in the text. For
		// example, {3} is the maximum and {2} is the actual length.
		String message = "A data length constraint was violated on attribute \"{1}\". " 
				+ "The maximum allowed length is {3}, but the length of the value is {2}. "
				+"The value is \"{4}\". "
				+ "The RID of the object is \"{0}\". "
				+"The displays attribute \"{5}\" has the value \"{6}\"";
		return message;
	}

	@Override
	protected Object[] getMessageArgs() {
		// This order must stay aligned with the format. The two lengths are boxed to Integer here.
		Object[] args = { rid_, attributeName_, valueLength_, maximumLength_ , value_, displaysAttrName_, displaysAttrValue_ };
		return args;
	}
}
