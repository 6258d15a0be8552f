package com.ibm.iis.xmeta.client.exception.data;

/**
 * Thrown if a data length constraint is violated by an attempt to set an attribute value 
 * with length exceeding the maximum allowed value
 */
public class DataLengthConstraintViolationException extends ConstraintViolationException
{

    private static final long serialVersionUID = -5777192593870661796L;

    private final String rid_;

    private final String attributeName_;
    
    private final int valueLength_;
    
    private final int maximumLength_;

	private final Object value_;

	private final String displaysAttrName_;

	private final Object displaysAttrValue_;

	/**
	 * All values are stored as given, without checks.
	 */
	public DataLengthConstraintViolationException(String rid, String attributeName, int valueLength,
			int maximumLength, Object value, String displaysAttrName, Object displaysAttrValue)
	{
		rid_ = rid;
		attributeName_ = attributeName;
		valueLength_ = valueLength;
		maximumLength_ = maximumLength;
		value_ = value;
		displaysAttrName_ = displaysAttrName;
		displaysAttrValue_ = displaysAttrValue;
	}

	/**
	 * Returns the attribute name, although the getter is named differently from the field.
	 */
	public String getFeatureName()
	{
		return attributeName_;
	}

	public int getMaximumLength()
	{
		return maximumLength_;
	}

	public String getRid()
	{
		return rid_;
	}

	public int getValueLength()
	{
		return valueLength_;
	}

	/**
	 * Gets the value of the attribute that violated a datalength constraint. 
	 * 
	 * Use the display attribute name and value to determine on which object the violation occurred. 
	 * 
	 * @see #getDisplaysAttrName()
	 * @see #getDisplaysAttrValue()
	 */
	public Object getAttributeValue()
	{
		return value_;
	}

	/**
	 * Gets the name of the displays attribute for attribute that violated a datalength constraint. 
	 */
	public Object getDisplaysAttrName()
	{
		return displaysAttrName_;
	}

	/**
	 * Gets the value of the displays attribute for attribute that violated a datalength constraint.
	 *   
	 *  Use to determine on which object the violation occurred.
	 */
	public Object getDisplaysAttrValue()
	{
		return displaysAttrValue_;
	}

	@Override
	protected String getMessageFormat() 
	{
		String message = "A data length constraint was violated on attribute \"{1}\". The maximum allowed length is {3}, but the length of the value is {2}. The value is \"{4}\". The RID of the object is \"{0}\". The displays attribute \"{5}\" has the value \"{6}\"";
		return message;
	}

	@Override
	protected Object[] getMessageArgs()
	{
		// Positions are fixed by the format: 0 is the RID, 1 the attribute, 2 the actual length
		// and 3 the maximum. 4 is the value, and 5 and 6 are the displays attribute name and
		// value. With attribute "name", maximum 255 and length 300, the text reads "...maximum
		// allowed length is 255, but the length of the value is 300".
		Object[] args = new Object[] {rid_, attributeName_, valueLength_, maximumLength_, value_, displaysAttrName_, displaysAttrValue_};
		return args;
	}
}
