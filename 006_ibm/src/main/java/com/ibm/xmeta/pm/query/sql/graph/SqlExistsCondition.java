/*
 * Renders EXISTS around a subquery and reports the subquery's path expressions as its own.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.List;

/**
 * Represents an EXISTS comparison in SQL.
 */
public class SqlExistsCondition extends SqlCondition
{
  protected SqlQueryGraph query_;

  public SqlExistsCondition(SqlQueryGraph query)
  {
    query_ = query;
  }
  
  @Override
  public void generateSql(SqlGenerationContext context)
  {
    context.appendSql("EXISTS (");
    query_.generateSql(context);
    context.appendSql(")");
  }

  @Override
  public List<SqlPathExpression> getSqlPathExpressions()
  {
    // The subquery's list is returned as is, without a copy.
    return query_.getSqlPathExpressions();
  }
}
