/*
 * Locking clause that appends " WITH RS", which SqlSelect.appendForUpdate writes at the end of the
 * statement.
 */
package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

public class WithRsSqlForUpdate extends SqlForUpdate {

    public void generateSql(SqlGenerationContext context) {
        context.appendSql(" WITH RS");
    }

}
