package com.ibm.iis.xmeta.importexport;

import java.io.Serializable;
import java.util.Objects;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * One reference by which an object lost its context: the rid of the context object, the
 * reference from the object to its context and the reference from the context to the object.
 * The references are kept by name, class name and package nsURI so the instance stays
 * serializable; a null reference leaves its names null.
 */
public class UnsetReference implements Serializable {

  private static final long serialVersionUID = -7161282411468913652L;
  private String contextRid_ = null;
  private String refToContextName_ = null;
  private String refToContextClass_ = null;
  private String refToContextPkg_ = null;
  private String refFromContextName_ = null;
  private String refFromContextClass_ = null;
  private String refFromContextPkg_ = null;

  public UnsetReference(String contextRid, EReference refToContext, EReference refFromContext) {
    contextRid_ = contextRid;
    if (refToContext != null) {
      EClass owner = refToContext.getEContainingClass();
      refToContextName_ = refToContext.getName();
      refToContextClass_ = owner.getName();
      refToContextPkg_ = owner.getEPackage().getNsURI();
    }
    if (refFromContext != null) {
      EClass owner = refFromContext.getEContainingClass();
      refFromContextName_ = refFromContext.getName();
      refFromContextClass_ = owner.getName();
      refFromContextPkg_ = owner.getEPackage().getNsURI();
    }
  }

  public String getRefToContextName() {
    return refToContextName_;
  }

  public String getRefToContextClass() {
    return refToContextClass_;
  }

  public String getRefToContextPkg() {
    return refToContextPkg_;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof UnsetReference)) {
      return false;
    }
    UnsetReference other = (UnsetReference) obj;
    return Objects.equals(contextRid_, other.contextRid_)
        && Objects.equals(refToContextName_, other.refToContextName_)
        && Objects.equals(refToContextClass_, other.refToContextClass_)
        && Objects.equals(refToContextPkg_, other.refToContextPkg_)
        && Objects.equals(refFromContextName_, other.refFromContextName_)
        && Objects.equals(refFromContextClass_, other.refFromContextClass_)
        && Objects.equals(refFromContextPkg_, other.refFromContextPkg_);
  }

  @Override
  public int hashCode() {
    return Objects.hash(contextRid_, refToContextName_, refToContextClass_, refToContextPkg_,
        refFromContextName_, refFromContextClass_, refFromContextPkg_);
  }

  /**
   * Prints the context rid, then the reference held by the context and the reference held by the
   * object, each as Class.name.
   */
  @Override
  public String toString() {
    return "Context rid: " + contextRid_ + ", reference from context: " + refFromContextClass_ + "."
        + refFromContextName_ + ", reference to context: " + refToContextClass_ + "."
        + refToContextName_;
  }
}
