/*
 * Adds a single file-name option, named file, to the base options.
 */
package com.ibm.xmeta.admin.option;

import com.ibm.xmeta.admin.Arg;

public interface FileOptions extends Options
{
    @Arg(name = "file", desc = "FILE_NAME")
    String getFileName();
}
