/*
 * Builds SELECT nodes, literals, function calls and locking clauses in the SqlServer dialect's
 * form, reached through the single INSTANCE. Most function builders only choose a dialect function
 * name and pass the arguments through unchanged. The length, average, locate and index builders
 * rewrite their arguments first. LIKE escaping uses a backslash, which matches the ESCAPE clause
 * that SqlSimpleComparison appends.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.XMetaConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SqlServerSqlObjectFactory extends SqlObjectFactory {

    final static SqlServerSqlObjectFactory INSTANCE = new SqlServerSqlObjectFactory();
        
    private SqlServerSqlObjectFactory() {
        
    }
    
    public SqlSelect createSqlSelect(boolean distinct, Collection<SqlProjection> projection, Collection<JoinNode> from, SqlCondition where,
            Collection<SqlPathExpression> groupBy, SqlCondition having, Collection<SqlOrderByItem> orderBy, boolean forUpdate) throws QueryException {
        
        // A locking clause is built only when requested, and SqlSelect may still discard it if the
        // query configuration disables locking.
        SqlForUpdate sqlForUpdate = forUpdate ? createForUpdate() : null;
        return new SqlServerSqlSelect(distinct, projection, from, where, groupBy, having, orderBy, sqlForUpdate);
    }

    
    public SqlFunctionCallExpression createLengthFunction(List<SqlExpression> arguments) {
        SqlExpression arg = arguments.get(0);

        // Only the first argument is used, and it is cast to varchar(4000) before datalength is
        // applied; an empty list throws from get(0).
        SqlCastFunction cast = new SqlCastFunction(arg,"varchar(4000)");

        List<SqlExpression> arguments1 = new ArrayList<SqlExpression>();
        arguments1.add(cast);

        return new SqlFunctionCallExpression("datalength", arguments1);
    }
    
    public SqlLiteralExpression createSqlLiteralExpression(Object value, int jdbcType) {
        return new SqlServerLiteralExpression(value, jdbcType);
    }
    
    public SqlAggregateFunction createAverageFunctionForInts(boolean distinct, SqlExpression argument) {
        // Casting to float before averaging keeps the fractional part that an average over integer
        // values would lose.
        SqlCastFunction cast = new SqlCastFunction(argument,"float");
        return new SqlAggregateFunction(XMetaConstants.Aggregator.AVG, distinct, cast);
    }

    public String escapeForLikePattern(String pattern) {
        
        
        // Only '[' is escaped, each one preceded by a backslash, e.g. "a[b]" becomes "a\[b]". A
        // pattern without '[' is returned as the same object.
        int indexOfBracket = pattern.indexOf('[');
        if(indexOfBracket < 0) {
            return pattern;
        }
    
        StringBuilder result = new StringBuilder();
        for(int i = 0; i< pattern.length(); i++) {
            char c = pattern.charAt(i);
    
            if(c == '[') {
                result.append('\\');
            }
            result.append(c);
        }
        return result.toString();
    }
    
    public SqlForUpdate createForUpdate() {
        return new SqlServerSqlForUpdate();
    }
    
    public AbstractSqlConcatenationExpression createConcatenationExpression(List<SqlExpression> arguments) throws QueryException {
        return new SqlServerConcatenationExpression(arguments);
    }

	/**
	 * Reports that this dialect does not take a VALUES clause listing several rows.
	 */
	public boolean supportsMultiRowValuesClause() {
		return false;
	}
	
    public SqlFunctionCallExpression createSubstrExpression(List<SqlExpression> arguments) throws QueryException {
    	String functionName = "substring";
        return new SqlFunctionCallExpression(functionName, arguments);    	
    }
    
    public SqlFunctionCallExpression createLocateExpression(List<SqlExpression> arguments) throws QueryException {

		String functionName = "charindex";		

		//swap the arguments
		SqlExpression obj1 = arguments.get(0);
		SqlExpression obj2 = arguments.get(1);
		// The first two entries are swapped in the caller's own list, e.g. [x, y] becomes [y, x],
		// so the caller sees the reordered list afterwards; charindex takes the string to look for
		// first.
		arguments.set(0, obj2);
		arguments.set(1, obj1);

		return new SqlFunctionCallExpression(functionName, arguments);
	}
    
    public SqlFunctionCallExpression createRtrimExpression(List<SqlExpression> arguments) throws QueryException {
    	String functionName = "rtrim";
        return new SqlFunctionCallExpression(functionName, arguments);    	
    }

    public SqlFunctionCallExpression createLtrimExpression(List<SqlExpression> arguments) throws QueryException {
    	String functionName = "ltrim";
        return new SqlFunctionCallExpression(functionName, arguments);    	
    }

    public SqlFunctionCallExpression createReplaceExpression(List<SqlExpression> arguments) throws QueryException {
    	String functionName = "replace";
        return new SqlFunctionCallExpression(functionName, arguments);    	
    }

    public SqlFunctionCallExpression createCoalesceExpression(List<SqlExpression> arguments) throws QueryException {
    	String functionName = "coalesce";
        return new SqlFunctionCallExpression(functionName, arguments);    	
    }

    public SqlFunctionCallExpression createIndexExpression(List<SqlExpression> arguments) throws QueryException {
    	String functionName = "charindex";
    	
    	//swap the arguments
    	SqlExpression obj1 = arguments.get(0);
    	SqlExpression obj2 = arguments.get(1);
    	// Makes the same in-place swap as createLocateExpression, so both builders emit charindex
    	// with the caller's first two arguments reversed.
    	arguments.set(0,obj2);
    	arguments.set(1,obj1);
    	
        return new SqlFunctionCallExpression(functionName, arguments);    	
    }
    
    public String getStringDataType(){
    	return "nvarchar";
    }
    
    public String getTimestampFunction(String colName){
    	// colName is read as milliseconds since 1970-01-01. With an integer column, dividing by
    	// 86400000 (milliseconds per day) gives whole days and the remainder gives the leftover
    	// milliseconds. For example, 90000000 gives 1 day plus 3600000 ms, that is 1970-01-02
    	// 01:00:00. Adding days and milliseconds separately keeps each DATEADD amount far smaller
    	// than the full millisecond count.
    	return "DATEADD (millisecond ,(" + colName + ") % 86400000, DATEADD (day ,(" + colName + ") / 86400000, '1970-01-01 00:00:00'))";
    }
}
