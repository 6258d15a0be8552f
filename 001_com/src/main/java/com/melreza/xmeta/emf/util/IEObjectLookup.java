package com.melreza.xmeta.emf.util;

import org.eclipse.emf.ecore.EObject;

/**
 * A lookup is keyed by two strings, a package namespace URI and an object name. Failures are
 * reported as EObjectLookupException.
 */
public interface IEObjectLookup {
  /**
   * Lookup the object with the specified objectName in the EPackage identified by packageNsURI.
   * The object found is an EObject.
   * 
   * @param packageNsURI
   * @param objectName
   * @return EObject
   * @throws EObjectLookupException
   */
  public EObject lookup(String packageNsURI, String objectName)
      throws EObjectLookupException;

}
