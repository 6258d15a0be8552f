package com.melreza.xmeta.emf.util;

/**
 * <p>An enumeration that identifies the two kinds of annotation update
 * operations: <code>SET</code> and <code>UNSET</code>.</p>
 * 
 */
public enum UpdateAction
{
  /**
   * Declaration order fixes ordinal(): SET is 0 and UNSET is 1.
   */
  SET,
  UNSET
}
