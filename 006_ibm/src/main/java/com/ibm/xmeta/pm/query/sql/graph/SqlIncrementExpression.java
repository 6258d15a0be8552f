/*
 * Renders a column plus one, as col + 1, and reports that column as its only path.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.ArrayList;
import java.util.List;

public class SqlIncrementExpression extends SqlExpression
{
  private SqlPathExpression column_;
  
  public SqlIncrementExpression(SqlPathExpression pathExpression)
  {
    column_ = pathExpression;
  }

  @Override
  public void generateSql(SqlGenerationContext context)
  {
    column_.generateSql(context);
    context.appendSql(" + 1");
  }

  @Override
  public List<SqlPathExpression> getSqlPathExpressions()
  {
    List<SqlPathExpression> paths = new ArrayList<SqlPathExpression>(1);
    paths.add(column_);
    return paths;
  }

  @Override
  public String toString()
  {
    // The display text has no spaces around +, unlike the SQL form.
    return column_.getColumnName() + "+1" ;
  }
}
