package com.ibm.xmeta.exception.xmetaecore;

/**
 * Occurs if any attribute specified for index annotation on a class is not an attribute of same class.
 * See message formatter part to view the list of additional arguments expected for message formatting.
 * @see #getMessageArgs()
 * @see #getMessageFormat()
 */
public class ClassIndexException extends ClassException
{

  private static final long serialVersionUID = -6163289926528740937L;

  private final String elementName_;

  public ClassIndexException() {
    super();
    elementName_ = null;
  }

  
  public ClassIndexException(String elementName) {
    super();
    elementName_ = elementName;
  }
  
  /**
   * The class name goes through ClassException(String), so no package is recorded. Only the
   * three-argument constructor sets one.
   */
  public ClassIndexException(String elementName, String className) {
    super(className);
    elementName_ = elementName;
  }

  public ClassIndexException (String elementName, String className, String PackageName)
  {
    super (className, PackageName);
    elementName_ = elementName;
  }
  
  /**
   * 0 element, 1 class, 2 package. There is no URI slot, so no text here mentions a URI.
   */
  protected Object[] getMessageArgs() {
    Object[] args = { elementName_, getClassName(), getPackageName() };
    return args;
  }

  protected String getMessageFormat() {
	  String message = null;
	  // A package without a class is dropped: element "e", class null, package "P" gives the
	  // element-only text.
	  if(getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null)
	    message = "The index annotation \"{0}\" on class \"{1}\" in package \"{2}\" is an invalid attribute or reference.";
	  else if(getMessageArgs()[0] != null && getMessageArgs()[1] != null)
	    message = "The index annotation \"{0}\" on class \"{1}\" is an invalid attribute or reference.";
	  else if(getMessageArgs()[0] != null)
	    message = "A index annotation \"{0}\" on a class is an invalid attribute or reference.";
	  else
	    message = "A index annotation on a class is an invalid attribute or reference.";
	  return message;
  }
}
