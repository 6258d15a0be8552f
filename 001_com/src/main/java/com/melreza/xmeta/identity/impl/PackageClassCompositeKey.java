package com.melreza.xmeta.identity.impl;

import java.util.logging.Logger;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;

/**
 * A composite key based on EPackage and class name associated with an EClass.
 * This is used to partition identity information based on EClass.
 */
public class PackageClassCompositeKey
{
  private static final Logger logger_ = Logger.getLogger(PackageClassCompositeKey.class.getName());

  private String pkgNsUri_;
  private String className_;
  private int hashCode_;


  /**
   * Construct a composite key based on the given EClass.
   * @param eclass used to determine EPackage namespace and class name
   */
  public PackageClassCompositeKey(EClass eclass) {
    if(eclass.eIsProxy()){
      InternalEObject ie = (InternalEObject) eclass;
      URI uri = ie.eProxyURI();
      String fragment = uri.fragment();
      if(fragment==null || !fragment.startsWith("//") || fragment.length()<3){
        logger_.severe("Unexpected EClass proxy URI "+uri);
      }
      pkgNsUri_ = uri.trimFragment().toString();
      className_ = fragment.substring(2);
    }else{
      pkgNsUri_ = eclass.getEPackage().getNsURI();
      className_ = eclass.getName();
    }
    // Zero means the hash is not yet computed. A key whose real hash is zero is simply recomputed
    // on each call.
    hashCode_ = 0;
  }


  /**
   * Construct a composite key based on the given EPackage name space URI and class name.
   * @param pkgNsUri EPackage name space URI
   * @param className className
   */
  public PackageClassCompositeKey(String pkgNsUri, String className){
    pkgNsUri_ = pkgNsUri;
    className_ = className;
    hashCode_ = 0;
  }

  /** Get the name space URI of this composite key. */
  public String getPackageNsUri(){ return pkgNsUri_; }

  /** Get the class name of this composite key. */
  public String getClassName(){ return className_; }


  /** Hashcode is made up of the package name space URI and class name. */
  public int hashCode(){
    if(hashCode_==0){
      hashCode_ = (pkgNsUri_.hashCode()*89) + className_.hashCode();
    }
    return hashCode_;
  }


  /** Two keys are equal if the package name space URI and class name are both equal. */
  public boolean equals(Object o){
    if(o instanceof PackageClassCompositeKey){
      PackageClassCompositeKey other = (PackageClassCompositeKey) o;
      // A key built from a proxy equals one built from the resolved class when the namespace and
      // name match. Both fields must be non-null here and in hashCode.
      return pkgNsUri_.equals(other.pkgNsUri_) && className_.equals(other.className_);
    }
    return false;
  }

}
