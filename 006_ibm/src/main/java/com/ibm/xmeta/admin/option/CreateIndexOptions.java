/*
 * Adds an includeSubclasses flag to the model-class and file-name options.
 */
package com.ibm.xmeta.admin.option;

import com.ibm.xmeta.admin.Arg;

public interface CreateIndexOptions extends ModelClassesOptions, FileOptions
{
    @Arg(name = "includeSubclasses")
    boolean isIncludeSubclasses();
}
