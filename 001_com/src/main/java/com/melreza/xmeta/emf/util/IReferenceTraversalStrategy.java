package com.melreza.xmeta.emf.util;

import org.eclipse.emf.ecore.EReference;

/**
 * Defines a mechanism to determine whether to traverse a particular EReference.
 */
public interface IReferenceTraversalStrategy {
  /**
   * Determine if the passed in EReference should be traversed.
   * 
   * @param eReference EReference
   * @return true if the EReference passed in should be traversed
   */
  public boolean traverseReference(EReference eReference);
}
