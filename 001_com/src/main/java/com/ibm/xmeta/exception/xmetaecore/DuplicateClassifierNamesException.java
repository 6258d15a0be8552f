/*
 * Reports two classifiers sharing a name in one package, adding that name to the package name and
 * URI held through PackageException. getMessageArgs places the classifier name, package and URI at
 * slots 0 to 2. getMessageFormat takes the first of four templates, ordered from fullest to
 * emptiest, whose required slots are non-null.
 */
package com.ibm.xmeta.exception.xmetaecore;

/**
 * Occurs when there are classifiers with the same name in a package.
 * See message formatter part to view the list of additional arguments expected for message formatting.
 * @see #getMessageArgs()
 * @see #getMessageFormat()
 */
public class DuplicateClassifierNamesException extends PackageException
{
  private static final long serialVersionUID = 6440858785560316214L;

  private final String classifierName_;
  
  public DuplicateClassifierNamesException() {
    super();
    classifierName_ = null;
  }

  
  /**
   * Passes no package name or URI upward, only recording the classifier name.
   */
  public DuplicateClassifierNamesException(String classifierName) {
    super();
    classifierName_ = classifierName;
  }
  
  public DuplicateClassifierNamesException(String classifierName, String PackageName) {
	  super(PackageName);
    classifierName_ = classifierName;
  }
  
  public DuplicateClassifierNamesException(String classifierName, String PackageName, String nsURI) {
	  super(PackageName, nsURI);
    classifierName_ = classifierName;
  }
  
  public DuplicateClassifierNamesException(Throwable cause) {
    super(cause);
    classifierName_ = null;
  }
  
  protected String getMessageFormat() {
	  String message = null;
	  // A URI is shown only when both names are known. Example: name "N", package null and URI "U"
	  // give the third template, without the URI.
	  if(getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null)
	    message = "Duplicate classifier name \"{0}\" found in package \"{1}\" with URI \"{2}\"";  
	  else if(getMessageArgs()[0] != null && getMessageArgs()[1] != null)
	    message = "Duplicate classifier name \"{0}\" found in package \"{1}\"";
	  else if(getMessageArgs()[0] != null)
	    message = "Duplicate classifier name \"{0}\" found in a package";
	  else
	    message = "Duplicate classifier name found in processing the package";
	 return message; 
  }
  
  protected Object[] getMessageArgs()
  {
    // This slot order matches the {0}, {1} and {2} positions in the templates above.
    Object[] args = { classifierName_, getPackageName(), getPackageNsURI()};
    return args;
  }
}
