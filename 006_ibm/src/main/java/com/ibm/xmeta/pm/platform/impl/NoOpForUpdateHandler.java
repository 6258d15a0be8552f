/*
 * Passes null for both clauses, so queries stay unchanged.
 */
package com.ibm.xmeta.pm.platform.impl;

public class NoOpForUpdateHandler extends AbstractForUpdateHandler
{
   public NoOpForUpdateHandler()
      {
      super(null, null);
      }
}
