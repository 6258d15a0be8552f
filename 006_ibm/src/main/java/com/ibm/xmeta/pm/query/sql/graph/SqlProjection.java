/*
 * One SELECT-list entry: an expression with an optional " AS alias". It also offers a helper that
 * looks for an expression already present in a projection list.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SqlProjection extends SqlObject
{
   private SqlExpression expr_;
   private String alias_;
   
   public SqlProjection(SqlExpression expr, String alias)
   {
      expr_ = expr;
      alias_ = alias;
   }

   @Override
   public void generateSql(SqlGenerationContext context)
   {
      expr_.generateSql(context);
      // For example, an expression T.C with alias X writes "T.C AS X", and with a null alias it
      // writes just "T.C".
      if ( alias_ != null )
      {
         context.appendSql(" AS ");
         context.appendSql(alias_);
      }
   }
   
   public String getAlias()
   {
      return alias_;
   }

   /**
    * @return the expr
    */
   public SqlExpression getExpr()
   {
      return expr_;
   }
   
   /**
    * This is a linear scan that uses the expression's equals; for SqlPathExpression, that means
    * matching the alias and column rather than the same instance.
    */
   public static boolean containsExpression(Collection<SqlProjection> sqlProjectionList, SqlExpression sqlExpr)
   {
      for (Iterator<SqlProjection> it = sqlProjectionList.iterator(); it.hasNext();)
      {
         SqlProjection proj = it.next();
         if (proj.getExpr().equals(sqlExpr))
            return true;
      }
      return false;
   }

   /**
    * The paths are copied into a new list, so callers may change it without affecting the list the
    * expression returned.
    */
   public List<SqlPathExpression> getSqlPathExpressions() {
     List<SqlPathExpression> expressions = new ArrayList<SqlPathExpression>();
     expressions.addAll(expr_.getSqlPathExpressions());
     
     return expressions;
   }
}
