/*
 * Adds the required expr option, an XMQL string, to the JDBC options.
 */
package com.ibm.xmeta.admin.option;

import com.ibm.xmeta.admin.Arg;

public interface XmqlOptions extends JdbcOptions
{
    @Arg(name = "expr", desc = "XMQL", required = true)
    String getXmql();
}
