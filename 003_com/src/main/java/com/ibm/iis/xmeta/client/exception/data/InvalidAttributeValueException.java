package com.ibm.iis.xmeta.client.exception.data;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Thrown when attempting to set a value of an attribute to a value that doesn't
 * meet the criteria required by the attribute type.
 */
public class InvalidAttributeValueException extends DataAccessException {

	private static final long serialVersionUID = -901805433486245610L;

	/**
	 * These four fields are transient and come back null after deserialization; rid_ and message_
	 * are kept.
	 */
	private transient EObject source_;						// the object on which we attempted to set the attribute
	private transient EAttribute attribute_;				// the attribute used in the set
	private transient Class<?> expectedAttributeType_;		// the expected java type of the values of the Attribute
	private transient Object invalidAttributeValue_;		// the value that was set or attempted to set
	private String rid_;									// the RID of the object on which we attempted to set the attribute
	private String message_ = null;
	
	/**
	 * @param source the object on which we attempted to set the attribute
	 * @param eAttribute the attribute used in the set
	 * @param expectedType the expected java type of the values of the Attribute
	 * @param invalidValue the value that was set or attempted to set
	 */
	public InvalidAttributeValueException(EObject source, EAttribute eAttribute, Class<?> expectedType, Object invalidValue) { 
		// Must run first, so that rid_ exists before the message is built below.
		initSource(source);
		attribute_ = eAttribute;
		expectedAttributeType_ = expectedType;
		invalidAttributeValue_ = invalidValue;
		// Built last, once every field is set, and kept in a non-transient field so the text
		// outlives serialization.
		message_ = super.getMessage();
	}

	@Override
	public String getMessage()
	{
		return message_;
	}

    private void initSource(EObject source) 
	{
		source_ = source;
		try {
			// A RID lookup failure doesn't abort the constructor. Instead rid_ records the reason,
			// as "UNKNOWN: " followed by the error text.
			rid_ = XMetaUtils.getRid(source_);
		} catch (InvalidUsageException e) {
			rid_ = "UNKNOWN: " + e.getMessage();
		}
	}

    /**
     * Gets the eObject on which we attempted to set the invalid attribute
     * @return the eObject
     */
    public EObject getSource() {
		return source_;
	}
	
    /**
     * Gets the attribute which we attempted to set an invalid value
     * @return the eAttribute
     */
    public EAttribute getEAttribute() {
		return attribute_;
	}
	
	@Override
	protected String getMessageFormat() {
		return "Invalid value ({0}) for attribute {1} on {2}.{3} object with rid {4} - value type must be {5}";
	}
	
	@Override
	protected Object[] getMessageArgs() 
	{
		EClass eClass = null;
		// With no source object, the EClass comes from the type that declares the attribute.
		if( source_==null )
		{
			eClass = EObjectUtils.getContainingType(attribute_);
		}
		else
		{
			eClass = source_.eClass();
		}
		Object[] args = new Object[] {invalidAttributeValue_, attribute_.getName(), eClass.getEPackage().getName(), eClass.getName(), rid_, expectedAttributeType_ };
		return args;
	}
}
