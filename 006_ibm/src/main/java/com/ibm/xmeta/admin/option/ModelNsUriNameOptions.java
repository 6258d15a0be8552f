/*
 * Adds a model name and a model namespace URI option, neither marked required, to the schema
 * options.
 */
package com.ibm.xmeta.admin.option;

import com.ibm.xmeta.admin.Arg;

public interface ModelNsUriNameOptions extends TableSchemaOptions
{
    @Arg(name = "model", desc = "MODEL_NAME")
    String getModelName();

    @Arg(name = "nsuri", desc = "MODEL_NS_URI")
    String getModelNsURI();
}
