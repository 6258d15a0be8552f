/*
 * Renders an aggregate call from an aggregator, a distinct flag and one operand, upper-casing the
 * aggregator's name, giving forms such as AVG(DISTINCT col) or COUNT(*).
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;
import com.ibm.xmeta.query.XMetaConstants;

import java.util.ArrayList;
import java.util.List;

public class SqlAggregateFunction extends SqlExpression
{
  protected XMetaConstants.Aggregator  aggregator_;
  protected boolean   distinct_;
  protected SqlExpression operand_;

  
  public SqlAggregateFunction(XMetaConstants.Aggregator aggregator,
                              boolean distinct,
                              SqlExpression operand)
  {
    aggregator_ = aggregator;
    distinct_ = distinct;
    operand_ = operand;
  }


  @Override
  public void generateSql(SqlGenerationContext context)
  {
    String aggregatorName = aggregator_.getName().toUpperCase();
    context.appendSql(aggregatorName);
    context.appendSql("(");
    if (distinct_)
    	context.appendSql("DISTINCT ");
    // A null operand prints * in its place, which is how COUNT(*) is produced.
    if (operand_ == null)
      context.appendSql("*");
    else
      operand_.generateSql(context);
    context.appendSql(")");
  }


  @Override
  public List<SqlPathExpression> getSqlPathExpressions()
  {
    // A fresh list each call, empty when there is no operand.
    List<SqlPathExpression> paths = new ArrayList<SqlPathExpression>();
    if (operand_ != null)
      paths.addAll(operand_.getSqlPathExpressions());
    
    return paths;
  }

  @Override
  public List<SqlExpression> getArguments() {
	 List<SqlExpression> retList = new ArrayList<SqlExpression>();
	 // Always exactly one element, the operand as stored.
	 retList.add(operand_);
	 return retList;
  }
}
