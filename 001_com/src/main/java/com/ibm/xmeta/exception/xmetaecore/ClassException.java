/*
 * Describes an error raised while processing one class of a package. It adds a class name to the
 * package name and URI reached through inherited getters. getMessageFormat chooses among four
 * templates by which slots of getMessageArgs are non-null. Subclasses reach the class name through
 * getClassName and may replace both the array and the templates.
 */
package com.ibm.xmeta.exception.xmetaecore;

/**
 * Occurs when processing any class in the model.
 * See message formatter part to view the list of additional arguments expected for message formatting.
 * @see #getMessageArgs()
 * @see #getMessageFormat()
 */
public class ClassException extends PackageException
{
  private static final long serialVersionUID = 6235340136088723645L;

  private final String className_;
  
  public ClassException() {
    super();
    className_ = null;
  }
  
  /**
   * Passes no package name upward, so only the class-name template or the generic one is expected
   * to match.
   */
  public ClassException(String className) {
    super();
    className_ = className;
  }
  
  public ClassException(String className, String PackageName) {
	  super(PackageName);
    className_ = className;
  }
  
  public ClassException(String className, String PackageName, String nsURI) {
	  super(PackageName, nsURI);
    className_ = className;
  }
  
  public ClassException(Throwable cause)
  {
    super(cause);
    className_ = null;
  }
  
  public ClassException(String className, String PackageName, Throwable cause)
  {
	  super(PackageName, cause);
    className_ = className;
  }
  
  protected Object[] getMessageArgs()
  {
    // Slots: 0 class, 1 package, 2 URI.
    Object[] args = { className_, getPackageName(), getPackageNsURI()};
    return args;
  }
  
  protected String getMessageFormat()
  {
	  String message = null;
	  // The tests are nested rather than independent, so a package name without a class name still
	  // yields the generic text. Example: class null and package "P" fall through to the last
	  // branch.
	  if(getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null)
	    message = "An error occurred while processing the class \"{0}\" in package \"{1}\" with URI \"{2}\"";
	  else if(getMessageArgs()[0] != null && getMessageArgs()[1] != null)
	    message = "An error occurred while processing the class \"{0}\" in package \"{1}\"";
	  else if(getMessageArgs()[0] != null)
	    message = "An error occurred while processing the class \"{0}\"";
	  else
	    message = "An error occurred while processing a class";
    return message;   
  }
  
  public String getClassName() { return className_; }
}
