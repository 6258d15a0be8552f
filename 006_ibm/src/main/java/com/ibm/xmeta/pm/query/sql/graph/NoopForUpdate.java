package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

/**
 * A for update clause that generates no SQL.
 */
public class NoopForUpdate extends SqlForUpdate {

    /**
     * Noop sql generation.
     */
    public void generateSql(SqlGenerationContext context) {
    }
}
