/*
 * Renders one ORDER BY entry: an expression followed by an optional DESC. While its SQL is
 * generated, the expression is marked as an ORDER BY item.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.List;

public class SqlOrderByItem extends SqlObject
{
   protected boolean descending_ = false;
   protected SqlExpression expr_;
   
   public SqlOrderByItem(boolean descending, SqlExpression expr)
   {
      descending_ = descending;
      expr_ = expr;
   }

   @Override
   public void generateSql(SqlGenerationContext context)
   {
      // the expression is flagged as an ORDER BY item only while its SQL is generated
      expr_.setOrderBy(true);
      expr_.generateSql(context);
      // The flag is cleared again so that the same expression, when it is used elsewhere (for
      // example in a projection), generates in its normal form.
      expr_.setOrderBy(false);

      // An ascending item gets no keyword, so SQL falls back to its default ascending order.
      if ( descending_ )
         context.appendSql(" DESC");
   }

   public List<SqlPathExpression> getSqlPathExpressions() {
     List<SqlPathExpression> exprExpressions = expr_.getSqlPathExpressions();
     return exprExpressions;
   }
}
