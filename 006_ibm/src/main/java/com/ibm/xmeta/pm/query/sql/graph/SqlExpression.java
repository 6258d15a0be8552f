package com.ibm.xmeta.pm.query.sql.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents an expression in SQL.
 */
public abstract class SqlExpression extends SqlObject
{
  /**
   * Both flags are false until set.
   */
  private boolean isStringType_ = false;
  private boolean isOrderBy_    = false;
  
  public SqlExpression()
  {
  }

  public boolean isStringType()
  {
    return isStringType_;
  }
  
  public void setIsStringType(boolean isStringType)
  {
    isStringType_ = isStringType;
  }

  /**
   * Recurses through getArguments, so no argument in that list may be null.
   */
  public void setOrderBy(boolean orderBy)
  {
    isOrderBy_ = orderBy;
    List<SqlExpression> expressionList = getArguments();
    for (SqlExpression exp : expressionList) {
      exp.setOrderBy(orderBy);
    }
  }

  public boolean isOrderBy()
  {
     return isOrderBy_ ;
  }

  
  /**
   * Returns an empty list rather than null in the case where the SQL expression
   * does not have any arguments.
   * 
   * @return the arguments of this expression
   */
  public List<SqlExpression> getArguments()
  {
     // A fresh empty list on each call, so callers may modify it.
     List<SqlExpression> retList = new ArrayList<SqlExpression>();
     return retList;
  }
}
