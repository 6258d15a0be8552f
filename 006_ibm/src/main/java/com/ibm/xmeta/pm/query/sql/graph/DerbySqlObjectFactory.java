/*
 * Builds the Derby forms of SQL function calls, aggregates, CASE and concatenation expressions,
 * FOR UPDATE clauses and paginated selects for the generic SqlObjectFactory callers; INSTANCE is
 * the single instance, since the constructor is private. Several methods rearrange their
 * arguments: index and locate swap the first two arguments, and substr is wrapped in rtrim.
 * createLocateExpression also writes the swap back into the caller's list, so callers that reuse
 * that list after the call see the new order.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.orm.mapping.IORMapping;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.XMetaConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Derby specific statement creation logic.
 */
public final class DerbySqlObjectFactory extends SqlObjectFactory {
    /**
     * Singleton instance.
     */
    final static DerbySqlObjectFactory INSTANCE = new DerbySqlObjectFactory();

    /**
     * Constructor.
     */
    private DerbySqlObjectFactory() {}

    /** @see com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactory#createLengthFunction(java.util.List) */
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
     * @see com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactory#createPaginatedQuery(com.ibm.xmeta.pm.query.sql.graph.SqlSelect, int, int, com.ibm.xmeta.pm.orm.mapping.IORMapping)
     */
    public SqlPaginatedSelect createPaginatedQuery(SqlSelect query, int rowStart, int rowEnd, IORMapping orMapping)
    		throws QueryException {
        // rowStart and rowEnd are stored on the wrapper unchanged; the wrapped query itself is not
        // modified here.
        SqlPaginatedSelect sqlPaginatedSelect = new SqlPaginatedSelect(query);
		sqlPaginatedSelect.setRowStart(rowStart);
		sqlPaginatedSelect.setRowEnd(rowEnd);
		return sqlPaginatedSelect;
    }

    /**
     * Creates a Derby concatenation expression.
     * @see com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactory#createConcatenationExpression(java.util.List)
     */
    public AbstractSqlConcatenationExpression createConcatenationExpression(List<SqlExpression> arguments)
    		throws QueryException {
       // Unlike the Db2 factory, no string literal is cast here; the arguments go straight to the
       // Derby || form.
       return new DerbyConcatenationExpression(arguments);
    }
    
    /**
     * Derby supports multi-row VALUES clauses.
     * @return boolean
     */
    public boolean supportsMultiRowValuesClause() {
      return true;
    }

	/** @see com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactory#createSubstrExpression */
	public SqlFunctionCallExpression createSubstrExpression(final List<SqlExpression> arguments) throws QueryException {
		var functionName = "substr";		
		final var exp = new SqlFunctionCallExpression(functionName, arguments);
		final List<SqlExpression> functionExpList = new ArrayList<SqlExpression>();
		// For arguments [col, 1, 5] this returns the tree rtrim(substr(col, 1, 5)), so trailing
		// blanks of the substring are removed.
		functionExpList.add(exp);
        // The substr result is wrapped in rtrim
        return createRtrimExpression(functionExpList);
	}

	/** @see com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactory#createRtrimExpression */
	public SqlFunctionCallExpression createRtrimExpression(final List<SqlExpression> arguments) throws QueryException {
		final var functionName = "rtrim";
		return new SqlFunctionCallExpression(functionName, arguments);
	}

	/** @see com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactory#createLtrimExpression */
	public SqlFunctionCallExpression createLtrimExpression(final List<SqlExpression> arguments) throws QueryException {
		final var functionName = "ltrim";
		return new SqlFunctionCallExpression(functionName, arguments);
	}

	/** @see com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactory#createReplaceExpression */
	public SqlFunctionCallExpression createReplaceExpression(final List<SqlExpression> arguments) throws QueryException {
		final var functionName = "replace";
		return new SqlFunctionCallExpression(functionName, arguments);
	}

	public SqlFunctionCallExpression createCoalesceExpression(List<SqlExpression> arguments) throws QueryException {
		final var functionName = "coalesce";
		return new SqlFunctionCallExpression(functionName, arguments);
	}

	/** @see com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactory#createIndexExpression */
	public SqlFunctionCallExpression createIndexExpression(final List<SqlExpression> arguments) throws QueryException {
		// index( exp1, exp2) = locate (exp2, exp1).

		if (arguments.size() != 2) {
			// For example, three arguments fail here with "Unexpected number of arguments 3 to
			// index function".
			throw new QueryException("Unexpected number of arguments " + arguments.size() + " to index function");
		}

		final var functionName = "locate";
		// A new list is built, so the caller's arguments keep their order, unlike in
		// createLocateExpression.
		final List<SqlExpression> swapped = new ArrayList<SqlExpression>(2);
		swapped.add(arguments.get(1));
		swapped.add(arguments.get(0));
		return new SqlFunctionCallExpression(functionName, swapped);
	}

	@Override
	public String getStringDataType() {
		return "varchar";
	}

	@Override
	public String getTimestampFunction(String colName) {
	    // For colName "T.C" this returns the text TIMESTAMP(toTimeStampStr(T.C)); colName is
	    // inserted as given.
	    final var expr = new StringBuilder("TIMESTAMP(toTimeStampStr(");
	    expr.append(colName).append("))");
		return expr.toString();
	}
	
	@Override
	public SqlCaseExpression createSqlCaseExpression(SqlExpression node, List conditions, List values, SqlExpression elseExpression) {
	    // Returns the Derby subclass, so each condition that is not a SqlCondition becomes a WHEN
	    // node = condition test.
	    return new DerbySqlCaseExpression(node, conditions, values, elseExpression);
	}
		
	/**
	 * @see com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactory#createLocateExpression(java.util.List)
	 */
	@Override
	public SqlFunctionCallExpression createLocateExpression(final List<SqlExpression> arguments) throws QueryException {
		final String functionName = "locate";
		// For arguments [str, 'ab', 3] the call is locate('ab', str, 3), and the caller's list
		// becomes ['ab', str, 3].
		SqlExpression first = arguments.get(0);
		SqlExpression second = arguments.get(1);
		var params = new ArrayList<SqlExpression>();
		
		// locate takes the first two arguments in reverse order
		params.add(second);
		params.add(first);

		// the caller's list is swapped as well
		arguments.set(0, second);
		arguments.set(1, first);
		
		// Only a third argument is carried over; any entries after index 2 are not passed to
		// locate.
		if (arguments.size() >= 3) {
			params.add(arguments.get(2));
		}
		
		return new SqlFunctionCallExpression(functionName, params);
	}

}
