/*
 * Adds the tables schema option, named schema, to the JDBC connection options.
 */
package com.ibm.xmeta.admin.option;

import com.ibm.xmeta.admin.Arg;

public interface TableSchemaOptions extends JdbcOptions
{
    @Arg(name = "schema", desc = "TABLES_SCHEMA")
    String getSchemaTables();
}
