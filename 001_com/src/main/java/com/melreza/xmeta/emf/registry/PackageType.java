package com.melreza.xmeta.emf.registry;

/**
 * Class: PackageType
 *
 */

public class PackageType
{
  /**
   * The class to register EPackage instances
   *
   * This package type is the default state of instance created by the registry. This
   * will allow the subPackage link to contain instances of this EPackage type.  This
   * is the default type of EPackage that will be registered with the registry.  This
   * is used to indicate this is a normal EPackage.
   */
   
  public static final PackageType ROOT =  new PackageType("ROOT");
  
  /**
   * The class to register EPackage instances
   *
   * This package type is used to indicate that this EPackage is imported by another 
   * EPackage already registered with the registry. We strongly advise you to check with
   * the model builders before using this package type.
   */

  public static final PackageType IMPORT = new PackageType("IMPORT");


  // instance data
  private final String type_;


  
  // ctors
  private PackageType(String type)
  {
    // The constructor is private, so ROOT and IMPORT are the only instances. Equality is identity.
    type_ = type;
  }


  // public interface
  /**
   *  provide the string value
   * @return String value
   */
  public String toString()
  {
    // Example output: com.melreza.xmeta.emf.registry.PackageType::ROOT.
    String rval = this.getClass().getName() + "::" + type_;
    return(rval);
  }


}
