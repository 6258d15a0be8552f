/*
 * Adds a class option holding a list of class names to the model options.
 */
package com.ibm.xmeta.admin.option;

import com.ibm.xmeta.admin.Arg;

import java.util.List;

public interface ModelClassesOptions extends ModelNsUriNameOptions
{
    @Arg(name = "class", desc = "CLASS_NAME(S)")
    List<String> getClassNames();
}
