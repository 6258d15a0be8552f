/*
 * Combines two query graphs with UNION, which drops duplicate rows, writing query1 first. Path
 * expressions are gathered into a new list, query1's before query2's.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A query union.
 * 
 *
 */
public class SqlUnion extends SqlQueryGraph {
    private SqlQueryGraph query1;
    private SqlQueryGraph query2;

    public SqlUnion(SqlQueryGraph query1, SqlQueryGraph query2) {
        this.query1 = query1;
        this.query2 = query2;
    }

    public void generateSql(SqlGenerationContext context) {
        query1.generateSql(context);
        // The spaces on both sides keep the keyword apart from the end of query1 and the start of
        // query2.
        context.appendSql(" UNION ");
        query2.generateSql(context);
    }

    public List<SqlPathExpression> getSqlPathExpressions() {
       List<SqlPathExpression> list1 = new ArrayList<SqlPathExpression>();
       list1.addAll(query1.getSqlPathExpressions());
       list1.addAll(query2.getSqlPathExpressions());
       return list1;
    }

}
