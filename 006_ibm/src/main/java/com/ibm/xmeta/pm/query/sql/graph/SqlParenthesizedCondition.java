/*
 * Wraps a condition in parentheses so that it keeps its grouping inside a larger boolean
 * expression. Path expressions pass straight through from the inner condition.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.List;

public class SqlParenthesizedCondition extends SqlCondition
{ 
   protected SqlCondition condition_;

   public SqlParenthesizedCondition(SqlCondition condition)
   {
      condition_ = condition;   
   }

   @Override
   public void generateSql(SqlGenerationContext context)
   {
      // No spaces are added, so OR-ed conditions a and b become "(a OR b)".
      context.appendSql("(");
      condition_.generateSql(context);
      context.appendSql(")");
   }

   @Override
   public List<SqlPathExpression> getSqlPathExpressions() {
     List<SqlPathExpression> conditionExpressions = condition_.getSqlPathExpressions();
     return conditionExpressions;
   }
}
