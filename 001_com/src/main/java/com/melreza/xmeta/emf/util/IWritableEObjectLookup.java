package com.melreza.xmeta.emf.util;

import org.eclipse.emf.ecore.EObject;

/**
 * put takes the same namespace URI and name pair that lookup uses, so what is put can be found by
 * lookup under that pair.
 */
public interface IWritableEObjectLookup extends IEObjectLookup {
  /**
   * Put the passed EObject into the proxy map with the specified packageNsURI and objectName. The
   * passed EObject is assumed to be a proxy.
   * 
   * @param packageNsURI
   * @param objectName
   * @param eObject
   * @throws EObjectLookupException
   */
  public void put(String packageNsURI, String objectName, EObject eObject)
      throws EObjectLookupException;
}
