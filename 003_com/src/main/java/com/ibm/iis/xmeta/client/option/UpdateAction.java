package com.ibm.iis.xmeta.client.option;

/**
 * Defines action to perform on a property of EObject during update by RID operation.
 */
public enum UpdateAction {
  /**
   * Set new value to the property.
   */
  SET,
  /**
   * Unset value for the property.
   */
  UNSET;
}
