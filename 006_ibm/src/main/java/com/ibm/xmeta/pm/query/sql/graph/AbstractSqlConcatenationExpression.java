package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSqlConcatenationExpression  extends SqlExpression {
    private List<SqlExpression> arguments_ = new ArrayList<SqlExpression>();
	
    /**
     * The given list is kept, not copied, so later changes by the caller also change what is
     * generated.
     */
    public AbstractSqlConcatenationExpression(List<SqlExpression> args) {
        arguments_ = args;
    }
	
    /**
     * Returns the database specific concatenation operator token.
     */
    protected abstract String getConcatenationOperator();
	
    @Override
	public void generateSql(SqlGenerationContext context) {
		// In an order by, literals and casts of literals are left out
		boolean first = true;
		// first stays true until an argument is actually written, so the operator goes only
		// between written arguments even when skipped literals come first.
		for (int i = 0; i < arguments_.size(); i++) {
			var exp = arguments_.get(i);
			if (isOrderBy() && 
				exp instanceof SqlLiteralExpression) {
				continue;
			} else if (isOrderBy() && 
			           exp instanceof SqlCastFunction) {
			    var cast = (SqlCastFunction) exp;
			    var obj = cast.getArguments().get(0);
				if (obj instanceof SqlLiteralExpression) {
				    continue;				
				} 
			}
			if (!first) {
				context.appendSql(getConcatenationOperator());
			}
			first = false;
			exp.generateSql(context);
		}
	}
	
    @Override
	public List<SqlPathExpression> getSqlPathExpressions() {
        var expressions = new ArrayList<SqlPathExpression>();
        for (int i = 0; i < arguments_.size(); i++) {
            // Every argument must be a SqlPathExpression here; any other argument makes the cast
            // throw ClassCastException.
            expressions.add((SqlPathExpression) arguments_.get(i));
        }
        return expressions;
    }

    @Override
	public List<SqlExpression> getArguments() {
    	return arguments_;
    }
}
