/*
 * Renders the FOR UPDATE clause with a leading space, so it can follow the previous clause
 * directly; it refers to no columns.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.ArrayList;
import java.util.List;

public class SqlForUpdate extends SqlObject
{
  @Override
  public void generateSql(SqlGenerationContext context)
  {
    context.appendSql(" FOR UPDATE");
  }

  @Override
  public List<SqlPathExpression> getSqlPathExpressions() {
    return new ArrayList<SqlPathExpression>();
  }
}
