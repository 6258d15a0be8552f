package com.ibm.xmeta.pm.platform.impl;

import com.ibm.xmeta.pm.platform.IForUpdateHandler;

/**
 *
 * Abstract handler for FOR UPDATE clauses.
 * 
 * 
 */

abstract class AbstractForUpdateHandler
         implements IForUpdateHandler
{
   /**
    * Appended after the whole query; null means this platform has no trailing lock clause.
    */
   private String forUpdateClause_;
   /**
    * Appended right after a table reference; null means no table hint is added.
    */
   private String tableHintClause_;

   /**
    * Constructor.
    */
   protected AbstractForUpdateHandler(String forUpdateClause, String tableHintClause)
      {
      forUpdateClause_ = forUpdateClause;
      tableHintClause_ = tableHintClause;
      }
   
   /** (non-Javadoc)
    * @see com.ibm.xmeta.pm.platform.IForUpdateHandler#applyForUpdate(java.lang.String)
    */
   public final String applyForUpdate(String query)
      {
      // Add FOR UPDATE lock clause, if this platform has one.
      if (forUpdateClause_ != null)
         query += forUpdateClause_;
      
      // When no lock clause is set, the query comes back unchanged.
      return query;
      }

   /** (non-Javadoc)
    * @see com.ibm.xmeta.pm.platform.IForUpdateHandler#applyForUpdate(java.lang.StringBuilder)
    */
   public final void applyForUpdate(StringBuilder query)
      {
      // Add FOR UPDATE lock clause, if this platform has one.
      if (forUpdateClause_ != null)
         query.append(forUpdateClause_);
      }
   
   /** (non-Javadoc)
    * @see com.ibm.xmeta.pm.platform.IForUpdateHandler#appendTableHint(java.lang.StringBuilder)
    */
   public final void appendTableHint(StringBuilder sb)
      {
      // With no hint set this does nothing, so callers may call it for every table.
      if (tableHintClause_ != null)
         sb.append(tableHintClause_);
      }
}
