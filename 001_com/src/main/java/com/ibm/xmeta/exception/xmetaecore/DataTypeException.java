/*
 * Reports an attribute whose data type is a custom one. It adds the type name to the attribute,
 * class and package names that AttributeException supplies through its getters. getMessageArgs
 * lays out attribute, type, class and package as slots 0 to 3. getMessageFormat picks the richest
 * template whose required slots are all non-null.
 */
package com.ibm.xmeta.exception.xmetaecore;

/**
 * Occurs if "Custom data type" is specified as data type of an attribute.
 * See message formatter part to view the list of additional arguments expected for message formatting.
 * @see #getMessageArgs()
 * @see #getMessageFormat()
 **/
public class DataTypeException extends AttributeException
{
  private static final long serialVersionUID = 4711315648315890570L;
  private final String dataType_;
  
  public DataTypeException() {
    super();
    dataType_ = null;
  }

  /**
   * Leaves the type null, so only the attribute-only template or the generic one can match.
   */
  public DataTypeException(String attributeName) {
    super(attributeName);
    dataType_ = null;
  }

  public DataTypeException(String attributeName, String dataType) {
    super(attributeName);
    dataType_ = dataType;
  }

  /**
   * Passes the class name upward, where getClassName later reads it back for slot 2.
   */
  public DataTypeException(String attributeName, String dataType, String className)
  {
    super(attributeName, className);
    dataType_ = dataType;
  }

  public DataTypeException(String attributeName, String dataType, String className, String PackageName)
  {
    super(attributeName, className, PackageName);
    dataType_ = dataType;
  }

  public DataTypeException(Throwable cause) {
    super(cause);
    dataType_ = null;
  }
  
  protected String getMessageFormat() {
	  String message = null;
	  // The fifth test covers a known type with an unknown attribute. Example: attribute null and
	  // type "T" skip the first four tests and report "T" alone, leaving out any class or package.
	  if(getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null && getMessageArgs()[3] != null)
	    message = "Custom data type \"{1}\" found in the attribute \"{0}\" in the class \"{2}\" in package \"{3}\".";
	  else if(getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null)
	    message = "Custom data type \"{1}\" found in the attribute \"{0}\" in the class \"{2}\".";
	  else if(getMessageArgs()[0] != null && getMessageArgs()[1] != null)
	    message = "Custom data type  \"{1}\" found in the attribute \"{0}\".";
	  else if(getMessageArgs()[0] != null)
	    message = "Custom data type found in the attribute \"{0}\".";
	  else if(getMessageArgs()[1] != null)
	    message = "Custom data type \"{1}\" found in an attribute.";
	  else
	    message = "Custom data type found in a attribute.";
	  return message;
  }
  
  protected Object[] getMessageArgs() {
		// Slots: 0 attribute, 1 data type, 2 class, 3 package; no URI is included.
		Object[] args = {getAttributeName(), dataType_, getClassName(), getPackageName() };
		return args;
  }
  public String getDataType() { return dataType_; }
}
