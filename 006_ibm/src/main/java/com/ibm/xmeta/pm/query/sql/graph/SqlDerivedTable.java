/*
 * Wraps a nested query as a FROM item, rendering it in parentheses followed by its alias and, when
 * given, a parenthesised list of column names. The alias doubles as the first table alias, and the
 * path expressions are those of the nested query.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.orm.impl.db.DbTableName;
import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SqlDerivedTable extends TableReference
{
  private SqlQueryGraph query_;
  private String alias_;
  private Collection<String>  columnNames_;

  public SqlDerivedTable(SqlQueryGraph query,
                         String alias,
                         Collection<String> columnNames)
  {
    query_ = query;
    alias_ = alias;
    columnNames_ = columnNames;
  }

  @Override
  public void substituteTableName(DbTableName newTableName, String alias)
  {
    // Nothing to do
  }


  @Override
  public void generateSql(SqlGenerationContext context)
  {
    context.appendSql("(");
    query_.generateSql(context);
    context.appendSql(") ");
    context.appendSql(alias_);

    // A null collection writes no list, and an empty one writes (); names a and b with alias X
    // give (...) X(a, b).
    if (columnNames_ != null)
    {
      context.appendSql("(");
      outputStringCommaList(columnNames_, context);
      context.appendSql(")");
    }
  }

  private void outputStringCommaList(Collection<String> names, 
                                     SqlGenerationContext context)
  {
    Iterator<String> it = names.iterator();
    while (it.hasNext())
    {
      String name = it.next();
      context.appendSql(name);
      if (it.hasNext())
        context.appendSql(", ");
    }
  }
  @Override
  public String getFirstTableAlias()
  {
    return alias_;
  }

  @Override
  public List<SqlPathExpression> getSqlPathExpressions()
  {
    // Copies the nested query's list, so callers can change the result without altering the
    // query's own list.
    List<SqlPathExpression> retList = new ArrayList<SqlPathExpression>(query_.getSqlPathExpressions());
    return retList;
  }

}
