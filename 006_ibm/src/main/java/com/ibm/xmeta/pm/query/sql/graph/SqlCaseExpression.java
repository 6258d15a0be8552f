/*
 * Renders a CASE expression. With a node it is a simple CASE comparing that node against each
 * WHEN; without one it is a searched CASE testing each condition. The i-th condition pairs with
 * the i-th value, and an optional ELSE closes it.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.ArrayList;
import java.util.List;

public class SqlCaseExpression extends SqlExpression
{

  protected SqlExpression node_ = null;
  protected List conditions_ = new ArrayList();
  protected List values_ = new ArrayList();
  protected List comparator_ = new ArrayList();
  protected SqlExpression elseValue_ = null;

  public SqlCaseExpression(SqlExpression node, List conditions, List values, SqlExpression elseExpression)
  {
    node_ = node;
    conditions_ = conditions;
    values_ = values;
    elseValue_ = elseExpression;
  }

  @Override
  public void generateSql(SqlGenerationContext context)
  {
    context.appendSql(" CASE ");
    if ( node_ != null)
      node_.generateSql(context);

    // values_ must hold at least as many entries as conditions_, since each index is read from
    // both; because the lists are raw, every entry must be an SqlObject.
    for (int i = 0; i < conditions_.size(); i++)
    {
      SqlObject condition = (SqlObject) conditions_.get(i);
      SqlObject value = (SqlObject) values_.get(i);
      
      context.appendSql(" WHEN ");
      condition.generateSql(context);
      context.appendSql(" THEN ");
      value.generateSql(context);
    }
    // With no ELSE, SQL yields NULL when no WHEN matches.
    if (elseValue_ != null)
    {
    context.appendSql(" ELSE ");
    elseValue_.generateSql(context);
    }
    context.appendSql(" END ");
  }

  @Override
  public List<SqlPathExpression> getSqlPathExpressions()
  {
    // Path expressions inside the CASE are not collected
    return new ArrayList<SqlPathExpression>();
  }

}
