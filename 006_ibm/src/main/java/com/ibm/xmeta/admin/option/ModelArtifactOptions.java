/*
 * Adds an artifact option that yields a list of artifact names to the schema options.
 */
package com.ibm.xmeta.admin.option;

import com.ibm.xmeta.admin.Arg;

import java.util.List;

public interface ModelArtifactOptions extends TableSchemaOptions
{
    @Arg(name = "artifact", desc = "ARTIFACT_NAME(S)")
    List<String> getArtifactNames();
}
