/*
 * Negates another condition. It wraps the operand in parentheses only when the operand is itself a
 * NOT, AND or OR.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.List;

public class SqlNotCondition extends SqlCondition
{ 
   protected SqlCondition operand_;

   public SqlNotCondition(SqlCondition operand)
   {
      operand_ = operand;   
   }

   @Override
   public void generateSql(SqlGenerationContext context)
   {
      // if Not has operand of And, Or or another Not then need to add parens around operand
      boolean needsParens =    operand_ instanceof SqlNotCondition
                            || operand_ instanceof SqlAndCondition
                            || operand_ instanceof SqlOrCondition;
      
      // The spaces on both sides let this sit after other text; for example, an OR operand gives "
      // NOT ( a OR b )".
      context.appendSql(" NOT ");
      if (needsParens)
         context.appendSql("( ");
      operand_.generateSql(context);
      if (needsParens)
         context.appendSql(" )");
   }
   
   /**
    * The operand's list is returned as it is, not copied, so a caller that changes it changes the
    * list the operand produced.
    */
   public List<SqlPathExpression> getSqlPathExpressions() {
     List<SqlPathExpression> operandExpressions = operand_.getSqlPathExpressions();
     return operandExpressions;
   }
}
