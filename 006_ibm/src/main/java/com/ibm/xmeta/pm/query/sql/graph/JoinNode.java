package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.orm.impl.db.DbTableName;

/**
 * Base class for join items such as JoinExpr
 */
abstract public class JoinNode extends SqlObject {
    /**
     * @param newTableName new table name
     * @param alias table alias
     */
    public abstract void substituteTableName(DbTableName newTableName, String alias);

    /**
     * @return alias of first table on the left side of the JoinNode
     */
    public abstract String getFirstTableAlias();
}
