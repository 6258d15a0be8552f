/*
 * Emits the " WITH (REPEATABLEREAD) " hint; TableName writes it after each table alias rather than
 * at the end of the statement.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

public class SqlServerSqlForUpdate extends SqlForUpdate {

    @Override
    public void generateSql(SqlGenerationContext context) {
        context.appendSql(" WITH (REPEATABLEREAD) ");
    }

}
