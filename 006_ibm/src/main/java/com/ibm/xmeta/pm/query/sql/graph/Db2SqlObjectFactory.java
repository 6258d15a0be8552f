package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.XMetaConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLObjectFactory specialisation for DB2
 */
public final class Db2SqlObjectFactory extends SqlObjectFactory {
    
  /**
   * Singleton instance.
   */
  final static Db2SqlObjectFactory INSTANCE = new Db2SqlObjectFactory();
  
  /** Constructor */
  private Db2SqlObjectFactory() { }
  
  /**
   * @see com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactory#createLengthFunction(java.util.List)
   */
  public SqlFunctionCallExpression createLengthFunction(List<SqlExpression> arguments) {
    var functionName = "length";
    return new SqlFunctionCallExpression(functionName, arguments);
  }
    
  /**
   * Creates an average function for integers that casts its argument to float,
   * so that the average is not truncated to an integer.
   */
  public SqlAggregateFunction createAverageFunctionForInts(boolean distinct, SqlExpression argument) {
    SqlCastFunction cast = new SqlCastFunction(argument, "float");
    return new SqlAggregateFunction(XMetaConstants.Aggregator.AVG, distinct, cast);
  }
  
  /**
   * Creates a WITH RS for update clause.
   */
  public SqlForUpdate createForUpdate() {
  	return new WithRsSqlForUpdate();
  }
  
  /**
   * DB2 supports multi-row VALUES clauses.
   * @return boolean
   */
  public boolean supportsMultiRowValuesClause() {
    return true;
  }

  /**
   * Creates a Db2 concatenation expression. A string literal as second argument
   * is cast to a varchar of its own length.
   */
	@Override
  public AbstractSqlConcatenationExpression createConcatenationExpression(final List<SqlExpression> arguments)
    throws QueryException {

	  // The list needs at least two arguments, or get(1) throws. The caller's list is changed in
	  // place.
	  var second = arguments.get(1);
	  if (second instanceof SqlLiteralExpression) {
	    var value = ((SqlLiteralExpression) second).getValue();
	    if ( value instanceof String) {
	      // For the literal "abc" the cast type is getStringDataType() plus "(3)", i.e.
	      // "varchar(3)".
	      var length = (((String) value)).length();
	      var lengthStr = "(" + length + ")";
	      var castFunction = new SqlCastFunction(second, getStringDataType() + lengthStr);
	      // Replacing at index 1 keeps the argument order. Only the second argument is examined,
	      // so later literals stay uncast.
	      arguments.remove(1);
	      arguments.add(1, castFunction);
	    }
	  }
    return new Db2ConcatenationExpression(arguments);
  }
  
  /**
   * Creates a substr function call wrapped in rtrim.
   */
  @Override
  public SqlFunctionCallExpression createSubstrExpression(final List<SqlExpression> arguments) throws QueryException {
		var functionName = "substr";		
		var exp = new SqlFunctionCallExpression(functionName, arguments);
		List<SqlExpression> functionExpList = new ArrayList<SqlExpression>();
		functionExpList.add(exp);
		// The substr call becomes the only argument of rtrim, giving rtrim(substr(...)).
		return createRtrimExpression(functionExpList);
  }

  /** @see com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactory#createRtrimExpression */
  @Override
  public SqlFunctionCallExpression createRtrimExpression(final List<SqlExpression> arguments) throws QueryException {
		final var functionName = "rtrim";
		return new SqlFunctionCallExpression(functionName, arguments);
  }
  
  /** @see com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactory#createLtrimExpression */
  @Override
  public SqlFunctionCallExpression createLtrimExpression(final List<SqlExpression> arguments) throws QueryException {
		final var functionName = "ltrim";
		return new SqlFunctionCallExpression(functionName, arguments);
  }
  
  /** @see com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactory#createReplaceExpression */
  @Override
  public SqlFunctionCallExpression createReplaceExpression(final List<SqlExpression> arguments) throws QueryException {
		final var functionName = "replace";
 	    return new SqlFunctionCallExpression(functionName, arguments);
  }
  
  /** @see com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactory#createCoalesceExpression */
  @Override
  public SqlFunctionCallExpression createCoalesceExpression(final List<SqlExpression> arguments) throws QueryException {
		final var functionName = "coalesce";
		final var exp = new SqlFunctionCallExpression(functionName, arguments);
	    return exp;    
  }
  /**
   * @see com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactory#createIndexExpression(java.util.List)
   */
  @Override
  public SqlFunctionCallExpression createIndexExpression(final List<SqlExpression> arguments) throws QueryException {
		final String functionName = "locate";
		// Needs at least two arguments; any beyond the second are not passed to locate.
		SqlExpression first = arguments.get(0);
		SqlExpression second = arguments.get(1);
		List<SqlExpression> params = new ArrayList<SqlExpression>();
		
		if (second instanceof SqlLiteralExpression) {
			final var value = ((SqlLiteralExpression) second).getValue();
			// The caller's list receives this rebuilt literal, not the original one.
			second = new SqlLiteralExpression(value, SqlLiteralExpression.LITERAL_ONLY_TYPE);
		}
		   
		// locate takes the two arguments in reverse order; the caller's list is swapped as well
		params.add(second);
		params.add(first);
		// Afterwards the caller's list holds (second, first), so a second call on the same list
		// swaps them back.
		arguments.set(0, second);
		arguments.set(1, first);
	    return new SqlFunctionCallExpression(functionName, params);
  }  
  
  @Override
  public String getStringDataType() {
	  // Also used as the cast type in createConcatenationExpression.
	  return "varchar";
  }
  
  
  @Override
	public String getTimestampFunction(String colName) {
		// Converts milliseconds since 1970-01-01 into a timestamp
	    final var expr = new StringBuilder("TIMESTAMP(TIMESTAMP('1970-01-01','00.00.00')+ (");
	    // colName is appended unquoted, so it must already be a valid SQL expression; "T.C" gives
	    // "...+ (T.C/1000) seconds)".
	    expr.append(colName).append("/1000) seconds)");
		return expr.toString();
	}  
  /**
   * @see com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactory#createLocateExpression(java.util.List)
   */
  @Override
  public SqlFunctionCallExpression createLocateExpression(final List<SqlExpression> arguments) throws QueryException {
		final String functionName = "locate";
		SqlExpression first = arguments.get(0);
		SqlExpression second = arguments.get(1);
		List<SqlExpression> params = new ArrayList<SqlExpression>();
		
		if (second instanceof SqlLiteralExpression) {
			final Object value = ((SqlLiteralExpression) second).getValue();
			second = new SqlLiteralExpression(value, SqlLiteralExpression.LITERAL_ONLY_TYPE);
		}
		
		// locate takes the first two arguments in reverse order
		params.add(second);
		params.add(first);

		// the caller's list is swapped as well
		arguments.set(0, second);
		arguments.set(1, first);
		
		// A third argument keeps its position after the swap; further arguments are dropped.
		if (arguments.size() >= 3) {
			params.add(arguments.get(2));
		}
		
	    return new SqlFunctionCallExpression(functionName, params);
  }
}
