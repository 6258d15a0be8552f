package com.melreza.xmeta.emf.registry;

/**
 * Class: PackageRegistrationType
 *
 */

public class PackageRegistrationType
{
	
  /**
   * The registration type to register EPackage instances
   *
   * This registration type must be associated with the EPackage.  This will allow the
   * registry to locate EPackage instances that are used by the registry and the repository during initialization and creation tasks.
   */
   
  public static final PackageRegistrationType PERSISTENT =  new PackageRegistrationType("PERSISTENT");
  
  /**
   * The default registration type for EPackage instances
   */
   
  public static final PackageRegistrationType DEFAULT =  new PackageRegistrationType("DEFAULT");
  
  /**
   * The registration type to register EPackage instances
   *
   * This registration type is used to represent a EPackage instance that is not currently
   * registered with the registry or repository.
   */

  public static final PackageRegistrationType UNREGISTERED = new PackageRegistrationType("UNREGISTERED");

  // instance data
  private final String registrationType_;


  
  // ctors
  private PackageRegistrationType(String type)
  {
    // The constructor is private, so only the three constants exist. Callers such as
    // supportedRegistrationType rely on == for comparison.
    registrationType_ = type;
  }


  // public interface
  /**
   *  provide the string value
   * @return String value
   */
  public String toString()
  {
    // Example output: com.melreza.xmeta.emf.registry.PackageRegistrationType::PERSISTENT.
    String rval = this.getClass().getName() + "::" + registrationType_;
    return(rval);
  }


}
