/*
 * Renders a named function applied to a list of argument expressions and collects the path
 * expressions of every argument, in argument order.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a function call in SQL.
 */
public class SqlFunctionCallExpression extends SqlExpression
{
  protected String functionName_;
  protected List<SqlExpression> arguments_;

  public SqlFunctionCallExpression(String functionName,
                                List<SqlExpression> arguments)
  {
    functionName_ = functionName;
    arguments_ = arguments;
  }

  @Override
  public void generateSql(SqlGenerationContext context)
  {
    // The name is written verbatim with no space before the parenthesis, and the arguments go
    // through the shared comma-list helper, giving forms such as instr(...).
    context.appendSql(functionName_ + "(");
    SqlQueryGraph.outputCommaList(arguments_, context);
    context.appendSql(")");
  }


  @Override
  public List<SqlPathExpression> getSqlPathExpressions()
  {
    List<SqlPathExpression> paths = new ArrayList<SqlPathExpression>();
    for (int i = 0; i < arguments_.size(); i++)
    {
      SqlExpression sqlExpression = arguments_.get(i);
      paths.addAll(sqlExpression.getSqlPathExpressions());
    }
    
    return paths;
  }

  @Override
  public List<SqlExpression> getArguments() {
	  // Returns the stored list itself, so setOrderBy reaches each argument, and changes to the
	  // returned list change this call.
	  return arguments_;
  }
}
