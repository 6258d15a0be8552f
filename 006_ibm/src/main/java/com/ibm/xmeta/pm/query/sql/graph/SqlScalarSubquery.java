/*
 * Wraps another query graph in parentheses so it can stand as a scalar expression, and reports the
 * wrapped query's path expressions as its own.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.List;

public class SqlScalarSubquery extends SqlExpression {
    protected SqlQueryGraph query_;
    
    public SqlScalarSubquery(SqlQueryGraph query) {
        query_ = query;
    }
    
    public void generateSql(SqlGenerationContext context) {
        context.appendSql("(");
        query_.generateSql(context);
        context.appendSql(")");
    }

    @Override
    public List<SqlPathExpression> getSqlPathExpressions() {
        return query_.getSqlPathExpressions();
    }

}
