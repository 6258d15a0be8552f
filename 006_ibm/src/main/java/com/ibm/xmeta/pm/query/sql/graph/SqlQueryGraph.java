package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.Collection;
import java.util.Iterator;

/**
 * Base class for SQL query graph objects. Query graphs can be generated into
 * SQL.
 */
public abstract class SqlQueryGraph extends SqlObject
{
   /**
    * Outputs the SQL of the items of a list in the form value1, value2, ....
    * @param sqlItems
    * @param context
    */
   protected static void outputCommaList(Collection<? extends SqlObject> sqlItems, SqlGenerationContext context)
   {
      for (Iterator<? extends SqlObject> it =  sqlItems.iterator(); it.hasNext();)
      {
         SqlObject sqlExpr = it.next();
         sqlExpr.generateSql(context);
         // The separator goes only between items. For example, a, b, c gives "a, b, c", and an
         // empty collection writes nothing.
         if ( it.hasNext())
            context.appendSql(", ");
      }
   }
  
}
