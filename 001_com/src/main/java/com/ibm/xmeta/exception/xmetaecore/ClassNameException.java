/*
 * Reports a class whose name equals its package name plus a suffix. It carries that suffix on top
 * of the class, package and URI held through ClassException. It overrides both the argument array
 * and the template choice, so the slot layout here replaces the one ClassException uses. Templates
 * range from four known values down to none.
 */
package com.ibm.xmeta.exception.xmetaecore;

/**
 * Occurs if class name is same as the package name with the suffix validation check is enable.
 * See message formatter part to view the list of additional arguments expected for message formatting.
 * @see #getMessageArgs()
 * @see #getMessageFormat()
 */
public class ClassNameException extends ClassException
{

  /**
   * Suffix shown as slot 0; when it is null every test fails and the generic text without a suffix
   * is used.
   */
  private final String invalidSuffixName_;

  public ClassNameException() {
    super();
    invalidSuffixName_ = null;
  }

  
  public ClassNameException(String invalidSuffixName) {
    super();
    invalidSuffixName_ = invalidSuffixName;
  }
  
  public ClassNameException(String invalidSuffixName, String className) {
    super(className);
    invalidSuffixName_ = invalidSuffixName;
  }


  public ClassNameException(String invalidSuffixName, String className, String PackageName)
  {
    super(className,PackageName);
    invalidSuffixName_ = invalidSuffixName;
  }

  public ClassNameException(String invalidSuffixName, String className, String PackageName, String nsURI)
  {
	    super(className,PackageName, nsURI);
	    invalidSuffixName_ = invalidSuffixName;
	  }

  public ClassNameException(Throwable cause) {
    super(cause);
    invalidSuffixName_ = null;
  }
  
  protected String getMessageFormat() {
	  String message = null;
	  // Each test requires a leading run of slots to be set, so a null slot stops the match there.
	  // Example: suffix "Impl", class "C", package null and URI "U" take the third template, and
	  // the URI is dropped.
	  if(getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null && getMessageArgs()[3] != null)
	    message = "The class name \"{1}\" in package \"{2}\" with URI \"{3}\" is invalid. Class name is same as the package name \"{2}\" with the suffix \"{0}\".";
	  else if(getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null)
	    message = "The class name \"{1}\" in package \"{2}\" is invalid. Class name is same as the package name \"{2}\" with the suffix \"{0}\".";
	  else if(getMessageArgs()[0] != null && getMessageArgs()[1] != null)
	    message = "The class name \"{1}\" is invalid. Class name is same as the package name with the suffix \"{0}\".";
	  else if(getMessageArgs()[0] != null)
	    message = "The class name is invalid. Class name is same as the package name with the suffix \"{0}\".";
	  else
	    message = "The class name is invalid. Class name is same as the package name with the suffix.";
	  return message;
  }
  
  protected Object[] getMessageArgs() {
		// Slots: 0 suffix, 1 class, 2 package, 3 URI; the package name appears twice in the two
		// fullest templates.
		Object[] args = {invalidSuffixName_, getClassName(), getPackageName(), getPackageNsURI() };
		return args;
  }
}
