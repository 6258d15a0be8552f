/*
 * Supplies the Oracle operator, padded with spaces, to the shared concatenation expression, so its
 * arguments are joined with " || ".
 */
package com.ibm.xmeta.pm.query.sql.graph;

import java.util.List;

public class OracleConcatenationExpression extends AbstractSqlConcatenationExpression
{
  private static final String CONCAT_OPERATOR = " || ";
  
  public OracleConcatenationExpression(List<SqlExpression> arguments)
  {
    super(arguments);
  }
  
  @Override
  protected String getConcatenationOperator()
  {
    return CONCAT_OPERATOR;
  }
}
