/*
 * Reports a containment association whose two ends both have multiplicity many, reusing the
 * reference and package data of ReferenceException. Only the template choice is overridden. The
 * slots tested come from the array returned by the inherited getMessageArgs.
 */
package com.ibm.xmeta.exception.xmetaecore;

/**
 * Occurs if both ends of a containment association are many, which is not supported.
 * See message formatter part to view the list of additional arguments expected for message formatting.
 * @see #getMessageArgs()
 * @see #getMessageFormat()
 */
public class ContainmentManyToManyException extends ReferenceException
{

  private static final long serialVersionUID = -2086869137051410440L;

  public ContainmentManyToManyException() {
    super();
  }
  
  /**
   * Passes only the reference name upward; the other slots stay as the superclass leaves them.
   */
  public ContainmentManyToManyException(String referenceName) {
    super(referenceName);
  }
  
  public ContainmentManyToManyException(String referenceName, String PackageName) {
	super(referenceName, PackageName);
  }
  
  public ContainmentManyToManyException(String referenceName, String PackageName, String nsURI) {
	    super(referenceName, PackageName, nsURI);
  }
  
  public ContainmentManyToManyException(Throwable cause) {
    super(cause);
  }
  
  protected String getMessageFormat() {
	  String message = null;
	  // The templates treat slot 0 as the association end, slot 1 as the package and slot 2 as the
	  // URI. The checks go from all three set down to none, and the first match wins, so a URI
	  // without a package is never shown.
	  if(getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null)
	    message = "The containment association end \"{0}\" in package \"{1}\" with URI \"{2}\" has a multiplicity many while other end also has multiplicity many is not supported.";
	  else if(getMessageArgs()[0] != null && getMessageArgs()[1] != null)
	    message = "The containment association end \"{0}\" in package \"{1}\" has a multiplicity many while other end also has multiplicity many is not supported.";
	  else if(getMessageArgs()[0] != null)
	    message = "The containment association end \"{0}\" has a multiplicity many while other end also has multiplicity many is not supported.";
	  else
	    message = "A containment association end has a multiplicity many while other end also has multiplicity many is not supported.";
	  return message;
  }
}
