package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.List;

/**
 * Both operands must be non-null. Only an OR operand gets parentheses, because a nested AND keeps
 * its meaning without them.
 */
public class SqlAndCondition extends SqlCondition
{
  protected SqlCondition operand1_;
  protected SqlCondition operand2_;

  public SqlAndCondition(SqlCondition operand1, SqlCondition operand2)
  {
    operand1_ = operand1;
    operand2_ = operand2;
  }
  
  @Override
  public void generateSql(SqlGenerationContext context)
  {
    // Boolean operator AND have higher precedence than OR, so if one of the
    // conditions has an OR operator, we need to put parentheses on it to make
    // sure that it is evaluated first.
    boolean needsParens1 = (operand1_ instanceof SqlOrCondition);
    boolean needsParens2 = (operand2_ instanceof SqlOrCondition);

    if (needsParens1)
      context.appendSql("( ");
    operand1_.generateSql(context);
    if (needsParens1)
      context.appendSql(" )");
    
    context.appendSql(" AND ");

    if (needsParens2)
      context.appendSql("( ");
    operand2_.generateSql(context);
    if (needsParens2)
      context.appendSql(" )");
  }


  @Override
  public List<SqlPathExpression> getSqlPathExpressions()
  {
    // The operand-1 list is extended in place, so each operand must return a list its caller may
    // modify.
    List<SqlPathExpression> operand1Paths = operand1_.getSqlPathExpressions();
    List<SqlPathExpression> operand2Paths = operand2_.getSqlPathExpressions();

    operand1Paths.addAll(operand2Paths);
    return operand1Paths;
  }
}
