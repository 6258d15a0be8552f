/*
 * Renders a cast of one argument to a named SQL type, for example cast (col as nvarchar2).
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.ArrayList;
import java.util.List;

public class SqlCastFunction extends SqlExpression
{
  protected SqlExpression argument;
  protected String datatype;

    
  public SqlCastFunction( SqlExpression argument, String datatype)
  {
    this.argument = argument;
    this.datatype = datatype;
  }
  
  @Override
  public void generateSql(SqlGenerationContext context)
  {
    context.appendSql("cast (");
    argument.generateSql(context);
    // datatype is written verbatim, so it must already be valid type syntax for the target
    // database.
    context.appendSql(" as "+datatype+")");
    
  }

  @Override
  public List<SqlPathExpression> getSqlPathExpressions()
  {
    // Passes on the argument's own list without making a copy, unlike getArguments, which builds a
    // new one.
    List<SqlPathExpression> paths = argument.getSqlPathExpressions();
    return paths;
  }
  
  @Override
  public List<SqlExpression> getArguments() {
       List<SqlExpression> retList = new ArrayList<SqlExpression>();
       retList.add(argument);
       return retList;
  }
}
