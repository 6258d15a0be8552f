/*
 * Declares a required old and new namespace URI pair, read through getOldValue and getNewValue, on
 * top of the schema options.
 */
package com.ibm.xmeta.admin.option;

import com.ibm.xmeta.admin.Arg;

public interface OldNewNsUriOptions extends TableSchemaOptions
{
    @Arg(name = "oldNsUri", desc = "OLD_NSURI", required = true)
    String getOldValue();

    @Arg(name = "newNsUri", desc = "NEW_NSURI", required = true)
    String getNewValue();
}
