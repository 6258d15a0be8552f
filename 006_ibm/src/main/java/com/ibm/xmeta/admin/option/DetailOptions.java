/*
 * Adds a detail flag, named detail, to the tables schema options.
 */
package com.ibm.xmeta.admin.option;

import com.ibm.xmeta.admin.Arg;

public interface DetailOptions extends TableSchemaOptions
{
    @Arg(name = "detail")
    boolean isDetail();
}
