package com.ibm.xmeta.pm.query.sql.graph;

import java.util.List;

/**
 * Derby concatenation logic.
 */
public class DerbyConcatenationExpression extends AbstractSqlConcatenationExpression {
    /**
     * The string concatenation token for derby.
     */
    private static final String CONCATENATION_OPERATOR = "||";

    /**
     * Creates a DerbyConcatenationExpression with the given arguments
     * @param arguments list of expressions to concatenate
     */
    public DerbyConcatenationExpression(List<SqlExpression> arguments) {
        super(arguments);
    }

    /**
     * @see com.ibm.xmeta.pm.query.sql.graph.AbstractSqlConcatenationExpression#getConcatenationOperator()
     */
    protected String getConcatenationOperator(){
    	// No spaces surround the operator, so two columns come out as "A0.X||B0.Y".
    	return CONCATENATION_OPERATOR;
    }
}
