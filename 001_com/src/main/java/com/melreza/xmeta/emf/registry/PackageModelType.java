package com.melreza.xmeta.emf.registry;

/**
 * Class: PackageModelType
 *
 */

public class PackageModelType
{
  /**
   * The class to register EPackage instances
   *
   * This package model type is associated with  the EPackage that represents the model language of a tool.
   * This EPackage will have links to the terms and topic packages for a type mapped model.
   */
   
  public static final PackageModelType TOOL =  new PackageModelType("TOOL");
  
  /**
   * The class to register EPackage instances
   *
   * This package model type is associated with a view model of an instance model.  This EPackage will not contain
   * domain specific classes
   */
   
  public static final PackageModelType VIEW =  new PackageModelType("VIEW");
  
  /**
   * The class to register EPackage instances
   *
   * This package model type is associated with a hub of an instance model.  This EPackage will not contain
   * domain specific classes.
   */
   
  public static final PackageModelType HUB =  new PackageModelType("HUB");
  
  /**
   * The class to register EPackage instances
   *
   * This package model type is associated with an EPackage that represents a model that is not mapped to an RID.
   * This package model type can be used to import EPackage instances for a domain neutral meta model like UML.
   */

  public static final PackageModelType UNMAPPED = new PackageModelType("UNMAPPED");

    /**
   * The class to register EPackage instances
   *
   * This package model type is associated with an EPackage that represents a model used by the tooling that will not be used in a mapping.
   * This package model type can be used to import EPackage instances for a tool model such as CWM's XAS (XMIAccelerationStandard).
   */

  public static final PackageModelType INTERNAL = new PackageModelType("INTERNAL");

  /**
   * The class to register EPackage instances
   *
   * This package model type is associated with an EPackage in an unspecified model type.
   */

  public static final PackageModelType UNKNOWN = new PackageModelType("UNKNOWN");

  // instance data
  private final String modelType_;


  
  // ctors
  private PackageModelType(String type)
  {
    // equals is not overridden, so two values are equal only when they are the same constant.
    // Comparing with == is therefore valid.
    modelType_ = type;
  }


  // public interface
  /**
   *  provide the string value
   * @return String value
   */
  public String toString()
  {
    // The result carries the full class name, e.g.
    // com.melreza.xmeta.emf.registry.PackageModelType::TOOL. It is not just the bare type name.
    String rval = this.getClass().getName() + "::" + modelType_;
    return(rval);
  }


}
