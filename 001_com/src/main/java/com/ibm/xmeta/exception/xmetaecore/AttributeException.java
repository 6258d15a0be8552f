/*
 * Builds an error message around the name of the attribute being processed, adding the inherited
 * class and package names when they are non-null. getMessageArgs places attribute, class and
 * package at {0}, {1} and {2}, and getMessageFormat tests those same slots to pick the format.
 */
package com.ibm.xmeta.exception.xmetaecore;

/**
 * Base for attribute errors. The attribute name is kept here; the class name is kept in
 * ClassException and the package name in PackageException.
 */
public class AttributeException extends ClassException
{
  private static final long serialVersionUID = 1L;

  private final String attributeName_;

  public AttributeException() {
    super();
    attributeName_ = null;
  }

  public AttributeException(String attributeName) {
    super();
    attributeName_ = attributeName;
  }

  public AttributeException(String attributeName, String className) {
    super(className);
    attributeName_ = attributeName;
  }

  /**
   * The class and package names go to ClassException; only the attribute name is stored here.
   */
  public AttributeException(String attributeName, String className, String PackageName) {
    super(className, PackageName);
    attributeName_ = attributeName;
  }

  public AttributeException(Throwable cause) {
    super(cause);
    attributeName_ = null;
  }

  protected Object[] getMessageArgs()
  {
    // 0 attribute, 1 class, 2 package.
    Object[] args = { attributeName_, getClassName(), getPackageName() };
    return args;
  }

  protected String getMessageFormat()
  {
    String message = null;
    // The tests run from most to least detail, and each needs all earlier slots. For example,
    // attribute "a" with class "C" and no package gives the two-name form, while a class name
    // without an attribute name falls through to the generic text.
    if(getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null)
      message = "An error occurred while processing the attribute \"{0}\" in the class \"{1}\" in package \"{2}\"";
    else if(getMessageArgs()[0] != null && getMessageArgs()[1] != null)
      message = "An error occurred while processing the attribute \"{0}\" in the class \"{1}\"";
    else if(getMessageArgs()[0] != null)
      message = "An error occurred while processing the attribute \"{0}\"";
    else
      message = "An error occurred while processing an attribute";
    return message;
  }

  public String getAttributeName() { return attributeName_; }
}
