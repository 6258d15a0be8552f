package com.ibm.xmeta.pm.query.sql.graph;

import java.util.List;

public class Db2ConcatenationExpression extends AbstractSqlConcatenationExpression {
    /**
     * Db2 concatenation token.
     */
    private static final String CONCAT_OPERATOR = " || ";

    /**
     * Creates a Db2ConcatenationExpression with the given arguments
     * @param arguments list of expressions to concatenate
     */
    public Db2ConcatenationExpression(List<SqlExpression> arguments) {
        super(arguments);
    }

    /**
     * @see com.ibm.xmeta.pm.query.sql.graph.AbstractSqlConcatenationExpression#getConcatenationOperator()
     */
    protected String getConcatenationOperator() {
        // The operator carries a space on each side, so two columns come out as "A0.X || B0.Y".
        return CONCAT_OPERATOR;
    }    
}
