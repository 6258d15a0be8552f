/*
 * Joins two conditions with OR. It adds no parentheses of its own, so callers that need grouping
 * wrap it, for example in SqlParenthesizedCondition.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.List;

public class SqlOrCondition extends SqlCondition
{ 
   protected SqlCondition operand1_;
   protected SqlCondition operand2_;

   public SqlOrCondition(SqlCondition operand1,
                         SqlCondition operand2)
   {
      operand1_ = operand1;   
      operand2_ = operand2;
   }

   /**
    * The output is the left operand, " OR ", then the right operand, for example "a = 1 OR b = 2".
    */
   @Override
   public void generateSql(SqlGenerationContext context)
   {
      operand1_.generateSql(context);
      context.appendSql(" OR ");
      operand2_.generateSql(context);
   }

   public List<SqlPathExpression> getSqlPathExpressions() {
     List<SqlPathExpression> operand1Expressions = operand1_.getSqlPathExpressions();
     List<SqlPathExpression> operand2Expressions = operand2_.getSqlPathExpressions();
     // The second operand's paths are appended to the first operand's list. This needs that list
     // to be mutable, as the fresh ArrayLists from SqlPathExpression and SqlLiteralExpression are.
     operand1Expressions.addAll(operand2Expressions);
     return operand1Expressions;
   }
}
