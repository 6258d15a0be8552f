/*
 * Exception reporting a delete rule that cannot be used on a kind of reference. Both constructors
 * call init, which copies the rule, reference and class names out of the EReference into strings.
 * The base class then builds the message from getMessageFormat and getMessageArgs.
 */
package com.ibm.xmeta.crud.delete;

import com.melreza.xmeta.exception.XMetaException;

import org.eclipse.emf.ecore.EReference;

public class InvalidDeleteRuleException
extends XMetaException
{

  /**
   * Serial UID
   */
  private static final long serialVersionUID = 2590136737634963458L;


  /**
   * The placeholders are filled by getMessageArgs in order: rule name, source class, reference
   * name, source package namespace URI, reference type. The target class and URI are not part of
   * the message.
   */
  private static final String messageFormat_ = "The {0} delete rule on "
    + "{1}.{2} in {3} is invalid - this rule cannot be used on {4} references";
  
  private String eReferenceName_;
  private String deleteRuleName_;
  private String sourceEClassName_;
  private String targetEClassName_;

  private String sourcePackageNsUri_;
  private String targetPackageNsUri_;

  private String referenceType_;

  public InvalidDeleteRuleException(DeleteRuleType location, EReference reference, DeleteRule rule, String referenceType, Throwable cause)
  {
    super(cause);
    init(location, reference, rule, referenceType);

  }

  public InvalidDeleteRuleException(DeleteRuleType location, EReference reference, DeleteRule rule, String referenceType)
  {
    init(location, reference, rule, referenceType);
  }
  
  
  /**
   * The reference must be non-null, since every field but referenceType_ is read from it or its
   * classes.
   */
  private void init(DeleteRuleType location, EReference reference, DeleteRule rule, String referenceType) {
      eReferenceName_ = reference.getName();
      String namePrefix = null;
      // Any location other than DELETE, including null, gets the deleteOnInverse: prefix. For
      // example, DELETE with CASCADE gives "delete:" followed by CASCADE's toString().
      if (location == DeleteRuleType.DELETE) {
          namePrefix = "delete:";
      } else {
          namePrefix = "deleteOnInverse:";
      }
      deleteRuleName_ = namePrefix + rule.toString();
      // The source is the class declaring the reference, and the target is the reference's type.
      sourceEClassName_ = reference.getEContainingClass().getName();
      targetEClassName_ = reference.getEReferenceType().getName();
      sourcePackageNsUri_ = reference.getEContainingClass().getEPackage().getNsURI();
      targetPackageNsUri_ = reference.getEReferenceType().getEPackage().getNsURI();
      referenceType_ = referenceType;
  }
  

  @Override
  protected String getMessageFormat()
  {
    return messageFormat_;
  }
  
  @Override
  protected Object[] getMessageArgs()
  {
    // The order of this array must match the numbered placeholders in messageFormat_.
    return new Object[] {
        deleteRuleName_,
        sourceEClassName_,
        eReferenceName_,
        sourcePackageNsUri_,
        referenceType_};
  }
  
  public String getEReferenceName() {
    return eReferenceName_;
  }
    
  public String getSourceEClassName() {
    return sourceEClassName_;
  }
  
  public String getSourcePackageNsUri() {
    return sourcePackageNsUri_;
  }
  
  public String getTargetEClassName() {
    return targetEClassName_;
  }
  
  public String getTargetPackageNsUri() {
    return targetPackageNsUri_;
  }
  
}
