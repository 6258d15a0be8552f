/*
 * Tests a single expression against NULL. It writes the operand and then the predicate chosen by
 * an int operator code.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.List;

public class SqlNullComparison extends SqlCondition {
   /**
    * NONE, or any code other than IS_NULL and IS_NOT_NULL, makes generateSql write the operand
    * with no predicate.
    */
   public static final int NONE        = 0;
   public static final int IS_NULL     = 1;
   public static final int IS_NOT_NULL = 2;

   protected SqlExpression operand_;
   protected int           operator_;

   public SqlNullComparison(SqlExpression operand, int operator) {
      operand_ = operand;
      operator_ = operator;
   }

   @Override
   public void generateSql(SqlGenerationContext context) {
      operand_.generateSql(context);
      // For example, a column T.C with IS_NOT_NULL gives "T.C IS NOT NULL".
      if (operator_ == IS_NULL)
         context.appendSql(" IS NULL");
      else if (operator_ == IS_NOT_NULL)
         context.appendSql(" IS NOT NULL");
   }

   public List<SqlPathExpression> getSqlPathExpressions() {
     List<SqlPathExpression> operandExpressions = operand_.getSqlPathExpressions();
     return operandExpressions;
   }
}
