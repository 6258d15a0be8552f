/*
 * Appends a WITH RS suffix to queries and adds no table hint.
 */
package com.ibm.xmeta.pm.platform.impl;

public class WithRsForUpdateHandler extends AbstractForUpdateHandler
{
   /**
    * Constructor.
    */
   public WithRsForUpdateHandler()
      {
      super(" WITH RS", null);
      }
}
