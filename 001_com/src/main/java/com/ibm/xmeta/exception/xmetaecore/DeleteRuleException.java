/*
 * Reports a delete rule applied to a model element that does not accept it, optionally naming that
 * element beside the package name and URI held through PackageException. Only the three-string
 * constructor records the element; the others leave it null. getMessageFormat picks among six
 * templates by which of package (slot 0), URI (slot 1) and element (slot 2) are non-null.
 */
package com.ibm.xmeta.exception.xmetaecore;

/**
 * Occurs if delete rule stereotypes are applied on any model element other than References.
 * See message formatter part to view the list of additional arguments expected for message formatting.
 * @see #getMessageArgs()
 * @see #getMessageFormat()
 */
public class DeleteRuleException extends PackageException
{


  private static final long serialVersionUID = -5845343702746640354L;
  private final String modelElement_;
  
  public DeleteRuleException(){
		super();
        modelElement_ = null;
	}
  
  public DeleteRuleException(String PackageName)
  {
	  super(PackageName);
	  modelElement_ = null;
  }
  
  public DeleteRuleException(String PackageName, String nsURI)
  {
	  super(PackageName, nsURI);
	  modelElement_ = null;
  }
  
  public DeleteRuleException(Throwable cause)
  {
	  super(cause);
	  modelElement_ = null;
  }

  public DeleteRuleException(String PackageName, String nsURI, String modelElement)
  {
	  super(PackageName, nsURI);
	  modelElement_ = modelElement;
  }
  
  protected String getMessageFormat() {
	  String message = null;
	  // A URI is shown only together with a package name. Example: package null, URI "U" and
	  // element "E" fail the first four tests and give the element-only text, dropping the URI.
	  if(getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null)
	    message = "The model element \"{2}\" specified in package \"{0}\" with URI \"{1}\" for delete rules is not supported.";
	  else if(getMessageArgs()[0] != null && getMessageArgs()[1] != null)
	    message = "The model element specified in package \"{0}\" with URI \"{1}\" for delete rules is not supported.";
	  else if(getMessageArgs()[0] != null && getMessageArgs()[2] != null)
	    message = "The model element \"{2}\" specified in package \"{0}\" for delete rules is not supported.";
	  else if(getMessageArgs()[0] != null)
	    message = "The model element specified in package \"{0}\" for delete rules is not supported.";
	  else if(getMessageArgs()[2] != null)
	    message = "The model element \"{2}\" specified for delete rules is not supported.";
	  else
	    message = "The model element specified for delete rules is not supported.";
	  return message;
  }
  
  protected Object[] getMessageArgs() {
		// The slot order fixes the {0}, {1} and {2} positions used by every template above.
		Object[] args = {getPackageName(), getPackageNsURI(), getModelElement()};
		return args;
  }
  
  /**
   * Null unless the three-string constructor was used.
   */
  public String getModelElement() { return modelElement_; }
}
