/*
 * Reports a reference carrying an invalid delete rule type, adding the type to the reference and
 * package names from ReferenceException. getMessageArgs lays out reference name, type and package
 * as slots 0 to 2, with no URI. getMessageFormat takes the first of five templates whose needed
 * slots are non-null.
 */
package com.ibm.xmeta.exception.xmetaecore;

/**
 * Occurs when reference contains invalid deleteRuleName.
 * See message formatter part to view the list of additional arguments expected for message formatting.
 * @see #getMessageArgs()
 * @see #getMessageFormat()
 */
public class DeleteRuleNameException extends ReferenceException
{

  private static final long serialVersionUID = 8956382025755908096L;
  
  /**
   * Set only by the two- and three-string constructors; the others leave it null.
   */
  private final String referenceType_;

  public DeleteRuleNameException() {
    super();
    referenceType_ = null;
  }
  
  public DeleteRuleNameException(String referenceName) {
    super(referenceName);
    referenceType_ = null;
  }

  public DeleteRuleNameException(String referenceName, String referenceType)
  {
    super(referenceName);
    referenceType_ = referenceType;
  }

  public DeleteRuleNameException(String referenceName, String referenceType, String PackageName)
  {
    super(referenceName, PackageName);
    referenceType_ = referenceType;
  }


  public DeleteRuleNameException(Throwable cause) {
    super(cause);
    referenceType_ = null;
  }
  
  protected Object[] getMessageArgs() {
    Object[] args = {getReferenceName(), referenceType_, getPackageName()};
    return args;
  }

  protected String getMessageFormat()
  {
    String message = null;

    // The third test lets a type and package stand without a reference name. Example: reference
    // null, type "T" and package "P" yield the third template. By contrast, reference "R" with
    // package "P" but no type falls to the fourth template and omits the package.
    if(getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null)
      message = "The reference \"{0}\" with Type \"{1}\" in package \"{2}\" has invalid delete rule type specified.";
    else if(getMessageArgs()[0] != null && getMessageArgs()[1] != null)
      message = "The reference \"{0}\" with Type \"{1}\" has invalid delete rule type specified.";
    else if (getMessageArgs()[1] != null && getMessageArgs()[2] != null)
      message = "The reference with Type \"{1}\" in package \"{2}\" has invalid delete rule type specified.";
    else if (getMessageArgs()[0] != null)
      message = "The reference \"{0}\" has invalid delete rule type specified.";
    else
      message = "A reference has invalid delete rule type specified.";
      
    return message;
  }
}
