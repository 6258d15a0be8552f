/*
 * Writes a searched CASE expression for Derby from the node, condition list, value list and else
 * expression that the constructor passes up to SqlCaseExpression.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.List;

public class DerbySqlCaseExpression extends SqlCaseExpression {

    public DerbySqlCaseExpression(SqlExpression node, List conditions, List values, SqlExpression elseExpression) {
        super(node, conditions, values, elseExpression);
    }

    /**
     * Generates a searched CASE expression. Conditions that are not SqlConditions
     * are compared for equality with the node.
     */
    public void generateSql(SqlGenerationContext context)
    {
        context.appendSql(" CASE ");

        // values_ must hold at least as many entries as conditions_, because each index is used to
        // read both lists.
        for (int i = 0; i < conditions_.size(); i++) {
            SqlObject condition = (SqlObject) conditions_.get(i);
            SqlObject value = (SqlObject) values_.get(i);

            context.appendSql(" WHEN ");
            // With node X, conditions ['a', c] where c is a SqlCondition, values [1, 2] and else
            // 0, the result is " CASE  WHEN X = 'a' THEN 1  WHEN c THEN 2  ELSE 0  END ".
            if (condition instanceof SqlCondition){
                condition.generateSql(context);                
            }
            else {
                node_.generateSql(context);
                context.appendSql(" = ");
                condition.generateSql(context);
            }
            context.appendSql(" THEN ");
            value.generateSql(context);
        }
        // A null else expression leaves out the ELSE part.
        if (elseValue_ != null) {
            context.appendSql(" ELSE ");
            elseValue_.generateSql(context);

        }
        context.appendSql(" END ");
    }
}
