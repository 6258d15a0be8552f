/*
 * Produces SQL graph nodes in Oracle syntax. Its factory methods name Oracle functions such as
 * instr, substr and length, pick nvarchar2 as the string type, and build Oracle expressions for
 * concatenation and timestamps. The longest path is pagination, which wraps a select in two nested
 * derived tables and filters on ROWNUM. No method reads or writes instance fields, so the single
 * instance can be shared.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.orm.mapping.IORMapping;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.XMetaConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Oracle specific subclasses of SQL objects
 */
public final class OracleSqlObjectFactory extends SqlObjectFactory {

  /**
   * The only instance: the constructor is private, so code in this package reaches the Oracle
   * variants through this field.
   */
  static final OracleSqlObjectFactory INSTANCE = new OracleSqlObjectFactory();

  private OracleSqlObjectFactory() {
  }

  public AbstractSqlConcatenationExpression createConcatenationExpression(
      List<SqlExpression> arguments) throws QueryException {
    return new OracleConcatenationExpression(arguments);
  }

  public SqlFunctionCallExpression createLengthFunction(List<SqlExpression> arguments) {
    String functionName = "length";
    return new SqlFunctionCallExpression(functionName, arguments);
  }

  /**
   * Builds three nested selects. The original query, with every column given a name, becomes
   * derived table X. A middle select numbers its rows with ROWNUM as rn and keeps ROWNUM <= end.
   * The outer select keeps rn >= start and returns only the named columns. For start 11 and end
   * 20, rows 11 to 20 come back; an end of 0 or less drops the upper bound, and a start of 1 or
   * less drops the lower bound.
   */
  public SqlPaginatedSelect createPaginatedQuery(SqlSelect query, int start, int end,
      IORMapping mapping) throws QueryException {

    // Modify the projection on the original query to give all columns names
    List<SqlProjection> newProjection = new ArrayList<SqlProjection>();
    List<SqlProjection> innerProjection = new ArrayList<SqlProjection>();
    List<SqlProjection> outerProjection = new ArrayList<SqlProjection>();

    // add names to projection if they aren't there
    Iterator<SqlProjection> it = query.getProjection().iterator();
    // Counts only generated names: for a projection of (a AS x, b, c) the columns become x, c1 and
    // c2.
    int i = 1;
    while (it.hasNext()) {
      SqlProjection col = it.next();

      String alias = col.getAlias();
      if (alias == null) {
        alias = "c" + i;
        i++;
        col = new SqlProjection(col.getExpr(), alias);
      }
      newProjection.add(col);

      // The outer levels refer to each column by its name alone, which is why every column needs
      // an alias in the innermost query.
      SqlProjection aliasColumn = new SqlProjection(new SqlPathExpression(null, alias), null);
      innerProjection.add(aliasColumn);
      outerProjection.add(aliasColumn);
    }

    // Create the inner query and wrap it in a derived table
    SqlSelect queryWithColumnNames =
        createSqlSelect(query.isDistinct(), newProjection, query.getFrom(), query.getWhere(),
            query.getGroupBy(), query.getHaving(), query.getOrderBy(), query.isForUpdate());

    query.getProjectionSize();

    // The innermost select keeps the original ordering, distinct and FOR UPDATE settings, and the
    // ROWNUM values in the middle select follow that ordering; X gets no column list, so the outer
    // selects use the aliases set above.
    String aliasX = "X";
    SqlDerivedTable derivedQuery = new SqlDerivedTable(queryWithColumnNames, aliasX, null);

    // Wrap the derived table in in another query which selects on ROWNUM
    SqlPathExpression rowNumExpr = new SqlPathExpression(null, "ROWNUM");
    String rowNumberAlias = "rn";
    // rn is added after the loop, so only the middle projection carries it and the outer select
    // can filter on it without returning it.
    innerProjection.add(new SqlProjection(rowNumExpr, rowNumberAlias));

    List<JoinNode> innerFromClause = new ArrayList<JoinNode>();
    innerFromClause.add(derivedQuery);

    SqlCondition innerWhere = null;
    // The upper bound sits in the select that assigns ROWNUM, while the lower bound waits for the
    // outer select on the stored rn, because Oracle numbers rows as they pass the filter and a
    // test such as ROWNUM >= 11 at the same level would never accept a first row.
    if (end > 0) {
      SqlExpression hi = createSqlLiteralExpression(end, SqlLiteralExpression.LITERAL_ONLY_TYPE);
      innerWhere = new SqlSimpleComparison(SqlSimpleComparison.NOT_GREATER, rowNumExpr, hi);
    }
    SqlSelect innerQuery =
        createSqlSelect(false, innerProjection, innerFromClause, innerWhere, null, null, null,
            false);

    // Wrap the ROWNUM query in a derived table and select the columns
    // assigned earlier on the rows in the range of interest.
    String aliasY = "Y";
    SqlDerivedTable innerDerivedQuery = new SqlDerivedTable(innerQuery, aliasY, null);

    List<JoinNode> fromClause = new ArrayList<JoinNode>();
    fromClause.add(innerDerivedQuery);

    SqlCondition where = null;
    if (start > 1) {
      SqlExpression low = createSqlLiteralExpression(start, SqlLiteralExpression.LITERAL_ONLY_TYPE);
      SqlExpression rncExpr = new SqlPathExpression(null, rowNumberAlias);
      where = new SqlSimpleComparison(SqlSimpleComparison.NOT_LESS, rncExpr, low);
    }
    SqlSelect resultQuery =
        createSqlSelect(false, outerProjection, fromClause, where, null, null, null, false);

    SqlPaginatedSelect sqlPaginatedSelect = new SqlPaginatedSelect(resultQuery);
    return sqlPaginatedSelect;
  }

  /**
   * Builds a plain AVG over the operand, with no cast added for integer operands.
   */
  public SqlAggregateFunction createAverageFunctionForInts(boolean distinct, SqlExpression argument) {
    return new SqlAggregateFunction(XMetaConstants.Aggregator.AVG, distinct, argument);
  }

  public SqlForUpdate createForUpdate() {
    return new SqlForUpdate();
  }

  // Like patterns containing backslashes are passed as SQL literals
  // rather than as bind parameters.
  @Override
  public boolean likePatternRequiresSqlLiteral(Object parameterValue) {
    // Only strings containing a backslash give true, so a pattern like a\b does and ab does not;
    // null and non-string values give false.
    boolean result = false;
    if (parameterValue instanceof String && ((String) parameterValue).indexOf("\\") != -1) {
      result = true;
    }
    return result;
  }

  public boolean supportsMultiRowValuesClause() {
    return false;
  }

  @Override
  public SqlFunctionCallExpression createSubstrExpression(List<SqlExpression> arguments)
      throws QueryException {
    String functionName;
    functionName = "substr";
    return new SqlFunctionCallExpression(functionName, arguments);
  }

  @Override
  public SqlFunctionCallExpression createLocateExpression(List<SqlExpression> arguments)
      throws QueryException {
    String functionName;
    // Oracle's instr serves both this locate request and createIndexExpression, with the arguments
    // passed in the order given.
    functionName = "instr";
    return new SqlFunctionCallExpression(functionName, arguments);
  }

  @Override
  public SqlFunctionCallExpression createRtrimExpression(List<SqlExpression> arguments)
      throws QueryException {
    String functionName;
    functionName = "rtrim";
    return new SqlFunctionCallExpression(functionName, arguments);
  }

  @Override
  public SqlFunctionCallExpression createLtrimExpression(List<SqlExpression> arguments)
      throws QueryException {
    String functionName;
    functionName = "ltrim";
    return new SqlFunctionCallExpression(functionName, arguments);
  }
  
  @Override
  public SqlFunctionCallExpression createReplaceExpression(List<SqlExpression> arguments)
      throws QueryException {
    String functionName;
    functionName = "replace";
    return new SqlFunctionCallExpression(functionName, arguments);
  }
  
  @Override
  public SqlFunctionCallExpression createCoalesceExpression(List<SqlExpression> arguments)
      throws QueryException {
    String functionName;
    functionName = "coalesce";
    return new SqlFunctionCallExpression(functionName, arguments);
  }
  
  @Override
  public SqlFunctionCallExpression createIndexExpression(List<SqlExpression> arguments)
      throws QueryException {
    String functionName;
    functionName = "instr";
    return new SqlFunctionCallExpression(functionName, arguments);
  }

  /**
   * @return The string data type to be used for string datatype in SQL generated by ORM layer.
   */
  @Override
  public String getStringDataType() {
    return "nvarchar2";
  }

  /**
   * Converts a column holding milliseconds since 01-JAN-1970 into a timestamp.
   * @param colName Column name
   * @return Timestamp function
   */
  @Override
  public String getTimestampFunction(String colName) {
    // Dividing by 1000*60*60*24, the 86,400,000 milliseconds in a day, gives a fractional day
    // count that Oracle date arithmetic adds to the epoch date; the sum goes to text and back to a
    // timestamp with one mask, which has no field for fractions of a second. For example
    // 43,200,000 gives 0.5, noon on 01-JAN-1970.
    return "to_timestamp(to_char(to_date('01-JAN-1970','DD-MM-YYYY HH24:MI SS') + ( " + colName
        + " / (1000*60 * 60 * 24) ) ,'DD-MM-YYYY HH24:MI SS'),'DD-MM-YYYY HH24:MI SS')";
  }

}
