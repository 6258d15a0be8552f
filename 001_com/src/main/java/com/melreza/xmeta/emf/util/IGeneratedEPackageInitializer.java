package com.melreza.xmeta.emf.util;

/**
 * The interface defining a mechanism for initializing the generated EPackage
 * model used to do the initial configuration of the model for the XMeta server.
 */

public interface IGeneratedEPackageInitializer {
  /**
   * Initializes all the generated ecore model in the system.
   * 
   * @throws GeneratedEPackageInitializationException
   */
  public void initializeGeneratedEPackages()
      throws GeneratedEPackageInitializationException;
}
