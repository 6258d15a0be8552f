/*
 * Holds the clauses of a SELECT statement, writes them to the generation context in SQL clause
 * order, and gathers the path expressions the clauses reference. generateSql first lets subclasses
 * place the locking clause on the context. It then emits SELECT, an optional DISTINCT and the
 * projection, followed by FROM, WHERE, GROUP BY, HAVING and ORDER BY for each clause that is
 * non-null, and ends with appendForUpdate. The two protected hooks let a dialect move the locking
 * clause: the base class appends it at the end, while a subclass can hand it to the context
 * instead. substituteTableName passes a new table name down to every FROM node.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.orm.impl.db.DbTableName;
import com.ibm.xmeta.pm.query.QueryConfiguration;
import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;
import com.ibm.xmeta.query.QueryException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A SQL select.
 * 
 *
 */
public class SqlSelect extends SqlQueryGraph {
    protected boolean isDistinct_ = false;
    protected Collection<SqlProjection> projection_;
    protected Collection<JoinNode> from_;
    protected SqlCondition where_;
    protected Collection<SqlPathExpression> groupBy_;
    protected SqlCondition having_;
    protected Collection<SqlOrderByItem> orderBy_;
    protected SqlForUpdate forUpdate_;

    public SqlSelect(boolean distinct, Collection<SqlProjection> projection, Collection<JoinNode> from, SqlCondition where,
            Collection<SqlPathExpression> groupBy, SqlCondition having, Collection<SqlOrderByItem> orderBy, SqlForUpdate forUpdate) throws QueryException {
        this.isDistinct_ = distinct;
        this.projection_ = projection;
        this.from_ = from;
        this.where_ = where;
        this.groupBy_ = groupBy;
        this.having_ = having;
        this.orderBy_ = orderBy;
        // The locking clause is kept only when the query configuration enables it. Otherwise
        // forUpdate_ stays null even when a caller passed one, so isForUpdate returns false and
        // neither hook emits anything.
        if (QueryConfiguration.getInstance().isForUpdateEnabled()) {
            this.forUpdate_ = forUpdate;
        }
    }

    public boolean isForUpdate() {
        return forUpdate_ != null;
    }

    public Collection<JoinNode> getFrom() {
        return from_;
    }

    public Collection<SqlPathExpression> getGroupBy() {
        return groupBy_;
    }

    public SqlCondition getHaving() {
        return having_;
    }

    public boolean isDistinct() {
        return isDistinct_;
    }

    public Collection<SqlOrderByItem> getOrderBy() {
        return orderBy_;
    }

    public Collection<SqlProjection> getProjection() {
        return projection_;
    }

    public SqlCondition getWhere() {
        return where_;
    }

    public void generateSql(SqlGenerationContext context) {
        // Runs before any clause is written, so table references rendered inside FROM can already
        // read whatever this hook stored on the context.
        setForUpdateOnContext(context);

        context.appendSql("SELECT ");
        if (isDistinct_) {
            context.appendSql("DISTINCT ");
        }
        // projection_ is used here, in getProjectionSize and in getSqlPathExpressions without a
        // null check, so it must be set; every other clause is skipped when null.
        outputCommaList(projection_, context);

        if (from_ != null) {
            context.appendSql(" FROM ");
            outputCommaList(from_, context);
        }

        if (where_ != null) {
            context.appendSql(" WHERE ");
            where_.generateSql(context);
        }

        if (groupBy_ != null) {
            context.appendSql(" GROUP BY ");
            outputCommaList(groupBy_, context);
        }

        if (having_ != null) {
            context.appendSql(" HAVING ");
            having_.generateSql(context);
        }

        if (orderBy_ != null) {
            context.appendSql(" ORDER BY ");
            outputCommaList(orderBy_, context);
        }
        
        // Called last, so in the base class the locking clause's text follows everything else,
        // including ORDER BY.
        appendForUpdate(context);
    }

    protected void appendForUpdate(SqlGenerationContext context) {
        if (forUpdate_ != null) {
            forUpdate_.generateSql(context);
        }
    }

    /**
     * The base hook stores nothing on the context; SqlServerSqlSelect overrides it to register the
     * locking clause there.
     */
    protected void setForUpdateOnContext(SqlGenerationContext context) {
    	// Do nothing.
	}

	public int getProjectionSize() {
		return projection_.size();
	}

	/**
	 * Each FROM node decides for itself whether the substitution applies; a TableName swaps its
	 * table only when its alias equals the given alias.
	 */
	public void substituteTableName(DbTableName newTableName, String alias) {
		if (from_ != null) {
			for (Iterator<JoinNode> it = from_.iterator(); it.hasNext();) {
				JoinNode jn = it.next();
				jn.substituteTableName(newTableName, alias);
			}
		}
	}

    /**
     * A fresh list is returned, filled in clause order: projection, FROM, WHERE, GROUP BY, HAVING,
     * ORDER BY and then the locking clause.
     */
    public List<SqlPathExpression> getSqlPathExpressions() {
        List<SqlPathExpression> retList = new ArrayList<SqlPathExpression>();
        Iterator<SqlProjection> projectionIte = projection_.iterator();
        while(projectionIte.hasNext()) {
            SqlObject sqlObj = (SqlObject) projectionIte.next();
            retList.addAll(sqlObj.getSqlPathExpressions());
        }
        
        if(from_ != null) {
            Iterator<JoinNode> fromIte = from_.iterator();
            while(fromIte.hasNext()) {
                SqlObject sqlObj = (SqlObject) fromIte.next();
                retList.addAll(sqlObj.getSqlPathExpressions());
            }
        }
        
        if(where_ != null) {
            retList.addAll(where_.getSqlPathExpressions());
        }
        
        if(groupBy_ != null) {
            Iterator<SqlPathExpression> groupByIte = groupBy_.iterator();
            while(groupByIte.hasNext()) {
                SqlObject sqlObj = (SqlObject) groupByIte.next();
                retList.addAll(sqlObj.getSqlPathExpressions());
            }
        }
        
        if(having_ != null) {
            retList.addAll(having_.getSqlPathExpressions());
        }
        
        if(orderBy_ != null) {
            Iterator<SqlOrderByItem> orderByIte = orderBy_.iterator();
            while(orderByIte.hasNext()) {
                SqlObject sqlObj = (SqlObject) orderByIte.next();
                retList.addAll(sqlObj.getSqlPathExpressions());
            }
        }
        
        if(forUpdate_ != null) {
            retList.addAll(forUpdate_.getSqlPathExpressions());
        }
        return retList;
    }
}
