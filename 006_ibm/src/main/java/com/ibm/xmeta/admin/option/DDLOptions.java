/*
 * Adds DDL settings to the view and table schema options: tablespace names for regular, medium and
 * large tables, for indexes and for LOBs, plus a flag to ignore database unique constraints.
 */
package com.ibm.xmeta.admin.option;

import com.ibm.xmeta.admin.Arg;

public interface DDLOptions extends ViewSchemaOptions
{
    @Arg(name = "tspace", desc = "REGULAR_TABLESPACE")
    String getTablespaceTablesRegular();
    
    @Arg(name = "tspaceM", desc = "MEDIUM_TABLESPACE")
    String getTablespaceTablesMedium();
    
    @Arg(name = "tspaceL", desc = "LARGE_TABLESPACE")
    String getTablespaceTablesLarge();
    
    @Arg(name = "itspace", desc = "INDEX_TABLESPACE")
    String getTablespaceIndexes();

    @Arg(name = "ltspace", desc = "LOB_TABLESPACE")
    String getTablespaceLOBs();
    
    @Arg(name="ignoreDbUnique")
    boolean isIgnoreDbUniqueConstraints();
}
