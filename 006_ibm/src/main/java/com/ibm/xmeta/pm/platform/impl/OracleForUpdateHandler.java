/*
 * Appends a FOR UPDATE suffix to queries and adds no table hint.
 */
package com.ibm.xmeta.pm.platform.impl;

public class OracleForUpdateHandler extends AbstractForUpdateHandler
{
   public OracleForUpdateHandler()
      {
      super(" FOR UPDATE", null);
      }
}
