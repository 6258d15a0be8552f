/*
 * Renders a binary comparison as operand1, the operator text, then operand2, with the operator
 * chosen by one of the integer constants, and merges the path expressions of both operands.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.List;

/**
 * A comparison between two scalar SQL values.
 * 
 *
 */
public class SqlSimpleComparison extends SqlCondition {
    public static final int NONE = 0;
    public static final int EQUAL = 1;
    public static final int NOT_EQUAL = 2;
    public static final int GREATER = 3;
    public static final int NOT_GREATER = 4;
    public static final int LESS = 5;
    public static final int NOT_LESS = 6;
    public static final int LIKE = 7;
    public static final int NOT_LIKE = 8;

    protected int operator_;
    protected SqlExpression operand1_;
    protected SqlExpression operand2_;

    public SqlSimpleComparison(int operator, SqlExpression operand1, SqlExpression operand2) {
        operator_ = operator;
        operand1_ = operand1;
        operand2_ = operand2;
    }

    public void generateSql(SqlGenerationContext context) {
        operand1_.generateSql(context);
        context.appendSql(getOperatorString());
        operand2_.generateSql(context);
        
        // Both LIKE forms name backslash as the escape character, matching the backslash that
        // SqlServerSqlObjectFactory.escapeForLikePattern puts before each '['.
        if (operator_ == LIKE || operator_ == NOT_LIKE) {
            context.appendSql(" ESCAPE '\\'");
        }
    }

    protected String getOperatorString() {
        switch (operator_) {
        case EQUAL:
            return " = ";
        case NOT_EQUAL:
            return " != ";
        case GREATER:
            return " > ";
        case NOT_GREATER:
            return " <= ";
        case LESS:
            return " < ";
        case NOT_LESS:
            return " >= ";
        case LIKE:
            return " LIKE ";
        case NOT_LIKE:
            return " NOT LIKE ";
        // NONE or any unknown code gives an empty string, so the two operands are written next to
        // each other with nothing between them.
        default:
            return "";
        }
    }

    public List<SqlPathExpression> getSqlPathExpressions() {
        // The list returned by operand1 is extended in place with operand2's entries and returned,
        // not copied into a new list.
        List<SqlPathExpression> list1 = operand1_.getSqlPathExpressions();
        List<SqlPathExpression> list2 = operand2_.getSqlPathExpressions();
        list1.addAll(list2);
        return list1;
    }
}
