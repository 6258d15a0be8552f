package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.List;

/**
 * Represents a SQL query object.
 */
public abstract class SqlObject {

  /**
   * Generates the SQL query.
   * @param context  the SQL generation context. not null.
   */
  public abstract void generateSql(SqlGenerationContext context);

  /**
   * Column references inside this object. Some types return a new list, others return their
   * operand's list.
   */
  public abstract List<SqlPathExpression> getSqlPathExpressions();

}
