/*
 * Adds a views schema option, named vschema, to the tables schema options.
 */
package com.ibm.xmeta.admin.option;

import com.ibm.xmeta.admin.Arg;

public interface ViewSchemaOptions extends TableSchemaOptions
{
    @Arg(name = "vschema", desc = "VIEWS_SCHEMA")
    String getSchemaViews();
}
