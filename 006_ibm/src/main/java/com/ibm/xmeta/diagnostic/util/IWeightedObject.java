package com.ibm.xmeta.diagnostic.util;

/**
 * This interface is used to define an object that has a weight attribute.  This is traditionally
 * suited for objects that need to be sorted or organized by priority.
 */
public interface IWeightedObject
{
  /**
   * Returns the weight of this object.
   * @return the weight of this object
   */
  public int getWeight();
}
