/*
 * Adds a value option to the JDBC and file-name options.
 */
package com.ibm.xmeta.admin.option;

import com.ibm.xmeta.admin.Arg;

public interface ValueFileOptions extends JdbcOptions, FileOptions
{
    @Arg(name = "value", desc = "VALUE")
    String getValue();
}
