/*
 * Adds no lock suffix; appendTableHint writes a WITH (REPEATABLEREAD) table hint instead.
 */
package com.ibm.xmeta.pm.platform.impl;

public class SqlServerForUpdateHandler extends AbstractForUpdateHandler
{
   /**
    * Constructor.
    */
   public SqlServerForUpdateHandler()
      {
      super(null, " WITH (REPEATABLEREAD)");
      }
}
