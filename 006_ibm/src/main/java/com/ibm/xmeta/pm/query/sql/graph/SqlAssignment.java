/*
 * Represents one column = value pair, rendering the target column, an equals sign and the value
 * expression in that order.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.ArrayList;
import java.util.List;

public class SqlAssignment extends SqlObject
{
  private SqlPathExpression column_;
  private SqlExpression value_;
  
  public SqlAssignment(SqlPathExpression pathExpr, SqlExpression valueExpr)
  {
    column_ = pathExpr;
    value_ = valueExpr;
  }

  @Override
  public void generateSql(SqlGenerationContext context)
  {
    column_.generateSql(context);
    context.appendSql(" = ");
    value_.generateSql(context);
  }

  public SqlPathExpression getColumn()
  { 
    return column_;
  }
  
  public SqlExpression getValue()
  {
    return value_;
  }

  @Override
  public List<SqlPathExpression> getSqlPathExpressions()
  {
    // The target column comes first, then every path inside the value; for col = col + 1 the same
    // column appears twice.
    List<SqlPathExpression> retList = new ArrayList<SqlPathExpression>();
    retList.add(column_);
    retList.addAll(value_.getSqlPathExpressions());
    return retList;
  }
  
  @Override
  public String toString()
  {
    // Uses the bare column name and the value's toString, with no spaces around =, so this text
    // differs from generateSql.
    return column_.getColumnName() + "=" + value_;
  }
}
