/*
 * Renders a single-row VALUES list from a collection of expressions and collects the path
 * expressions each of them references.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * An SQL values clause.
 * 
 *
 */
public class SqlValuesClause extends SqlQueryGraph {
    private Collection<SqlExpression> values_;
  
    public SqlValuesClause(Collection<SqlExpression> values) {
        values_= values;
    }

    public void generateSql(SqlGenerationContext context) {
        context.appendSql("VALUES ");
        Iterator<SqlExpression> it = values_.iterator();
        context.appendSql("(");
        while (it.hasNext()) {
            SqlExpression expr = it.next();
            expr.generateSql(context);
            // Separators go only between items, so expressions a and b give VALUES (a, b), and an
            // empty collection gives VALUES ().
            if (it.hasNext()) {
                context.appendSql(", ");
            }
        }
        context.appendSql(")");
        
    }

    public List<SqlPathExpression> getSqlPathExpressions() {
        List<SqlPathExpression> result = new ArrayList<SqlPathExpression>();
        // A new list is built on each call, in the same order in which generateSql writes the
        // expressions.
        for (SqlExpression expr: values_) {
            result.addAll(expr.getSqlPathExpressions());
        }
        return result;
    }
}
