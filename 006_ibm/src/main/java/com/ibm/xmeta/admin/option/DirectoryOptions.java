/*
 * Adds a single directory option, named dir, to the base options.
 */
package com.ibm.xmeta.admin.option;

import com.ibm.xmeta.admin.Arg;

public interface DirectoryOptions extends Options
{
    @Arg(name = "dir", desc = "DIRECTORY")
    String getDirectory();
}
