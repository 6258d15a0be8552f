/*
 * Moves the locking clause from the end of the statement onto the generation context, where each
 * TableName in FROM reads it and writes it after its alias. appendForUpdate is emptied so the
 * clause is not also written at the end.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;
import com.ibm.xmeta.query.QueryException;

import java.util.Collection;

public class SqlServerSqlSelect extends SqlSelect {

    public SqlServerSqlSelect(boolean distinct, Collection<SqlProjection> projection, Collection<JoinNode> from, SqlCondition where,
            Collection<SqlPathExpression> groupBy, SqlCondition having, Collection<SqlOrderByItem> orderBy, SqlForUpdate forUpdate) throws QueryException {
        super(distinct, projection, from, where, groupBy, having, orderBy, forUpdate);
    }
    
    protected void setForUpdateOnContext(SqlGenerationContext context) {
        if (forUpdate_ != null) {
            context.setSqlServerForUpdate(forUpdate_);
        }
    }
    
    protected void appendForUpdate(SqlGenerationContext context) {
        // Do nothing.
    }

}
