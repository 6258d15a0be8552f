/*
 * Builds a DELETE for one table with a required WHERE condition and reports the paths that
 * condition uses.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.List;

/**
 * Represents a DELETE statement in SQL.
 */
public class SqlDelete extends BatchableSqlStatement
{
  private SqlCondition  whereClause_;

  public SqlDelete(TableName tableName, SqlCondition whereClause) throws InvalidUsageException
  {
    tableName_ = tableName;
    whereClause_ = whereClause;
    // Runs last, after the table name and condition are both set.
    this.generateParameterMap();
  }

  @Override
  public void generateSql(SqlGenerationContext context)
  {
    context.appendSql("DELETE FROM ");
    tableName_.generateSql(context);

    // WHERE is always written, so whereClause must not be null; there is no form that deletes
    // every row.
    context.appendSql(" WHERE ");
    whereClause_.generateSql(context);
  }

  @Override
  public List<SqlPathExpression> getSqlPathExpressions()
  {
    // Only the condition's paths are reported; the table name adds none.
    return whereClause_.getSqlPathExpressions();
  }
}
