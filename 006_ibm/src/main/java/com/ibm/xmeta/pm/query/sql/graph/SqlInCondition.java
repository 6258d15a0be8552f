package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * operand2_ is either a subquery graph or a List<SqlExpression>; any other type fails with a
 * ClassCastException.
 */
public class SqlInCondition extends SqlCondition
{
  public static final int NONE = 0;
  public static final int IN = 1;
  public static final int NOT_IN = 2;
  protected SqlExpression operand1_;
  protected Object operand2_;
  protected int operator_;

  public SqlInCondition(SqlExpression operand1, Object operand2, int operator)
  {
    operand1_ = operand1;
    operand2_ = operand2;
    operator_ = operator;
  }

  @Override
  public void generateSql(SqlGenerationContext context)
  {
    if (operand2_ instanceof SqlQueryGraph)
    {
      operand1_.generateSql(context);
      if (operator_ == IN)
        context.appendSql(" IN ");
      else if (operator_ == NOT_IN)
        context.appendSql(" NOT IN ");

      context.appendSql("(");
      ((SqlQueryGraph) operand2_).generateSql(context);
      context.appendSql(")");
    }
    else
    {
      List<SqlExpression> args = (List<SqlExpression>) operand2_;
      // The limit is read on every generation, so a configuration change applies to the next SQL
      // built.
      int inLimit = RepositoryConfiguration.getSqlInLimit();

      // Lists over the limit become several IN predicates ORed (NOT IN predicates ANDed) inside
      // parentheses. For example,
      // with a limit of 1000, 2500 values give chunks of 1000, 1000 and 500.
      if (args.size() > inLimit)
      {
        context.appendSql("(");

        Iterator<SqlExpression> iter = args.iterator();
        // We need to have more than one IN predicate ORed together
        // Create this by adding entries to this list until we are at the
        // SQL IN limit.
        List<SqlExpression> inList = new ArrayList<SqlExpression>();
        int count = 0;
        while (iter.hasNext())
        {
          SqlExpression expr = iter.next();
          inList.add(expr);
          // A chunk is flushed when it is full or when the last value has been added, so the final
          // chunk may be shorter.
          if (inList.size() == inLimit || !iter.hasNext())
          {
            // count only marks that the first chunk is written, so OR (AND for NOT IN) goes before
            // every chunk but the first.
            if (count != 0)
              context.appendSql(operator_ == NOT_IN ? " AND " : " OR ");
            else
              count = 1;
            appendSql(inList, context);
            // Reusing the list is fine because the chunk's SQL has already been written.
            inList.clear();
          }
        }
        context.appendSql(")");
      }
      else
      {
        appendSql(args, context);
      }
    }
  }

  /**
   * Writes "operand1 IN (a, b, ...)" for one list of values.
   */
  private void appendSql(List<SqlExpression> args, SqlGenerationContext context)
  {

    operand1_.generateSql(context);
    if (operator_ == IN)
      context.appendSql(" IN ");
    else if (operator_ == NOT_IN)
      context.appendSql(" NOT IN ");

    context.appendSql("(");
    Iterator<SqlExpression> it = args.iterator();
    while (it.hasNext())
    {
      SqlExpression expr = it.next();
      expr.generateSql(context);
      if (it.hasNext())
        context.appendSql(", ");
    }
    context.appendSql(")");

  }

  public SqlExpression getOperand1()
  {
    return operand1_;
  }

  @Override
  public List<SqlPathExpression> getSqlPathExpressions()
  {
    // Paths from operand1 come first, followed by paths from the subquery or each list value.
    List<SqlPathExpression> result = new ArrayList<SqlPathExpression>();
    result.addAll(operand1_.getSqlPathExpressions());

    if (operand2_ instanceof SqlQueryGraph)
    {
      result.addAll(((SqlQueryGraph) operand2_).getSqlPathExpressions());
    }
    else
    {
      List<SqlExpression> operand2List = (List<SqlExpression>) operand2_;
      for (SqlExpression expr : operand2List)
      {
        result.addAll(expr.getSqlPathExpressions());

      }
    }
    return result;
  }
}
