/*
 * Supplies " + " as the concatenation operator that AbstractSqlConcatenationExpression uses for
 * the SqlServer dialect.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import java.util.List;

public class SqlServerConcatenationExpression extends AbstractSqlConcatenationExpression {

    private static final String CONCAT_OPERATOR = " + ";
    
    public SqlServerConcatenationExpression(List<SqlExpression> arguments) {
        super(arguments);
    }

    @Override
    protected String getConcatenationOperator() {
        return CONCAT_OPERATOR;
    }

    
    
}
