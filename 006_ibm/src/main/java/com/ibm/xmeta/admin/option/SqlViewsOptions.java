/*
 * Declares options for SQL views on top of the schema options: create and drop flags, a required
 * model namespace URI, a target schema, an artifact name, an output script path and a flag for
 * generating the script as an artifact.
 */
package com.ibm.xmeta.admin.option;

import com.ibm.xmeta.admin.Arg;

import java.util.Properties;

public interface SqlViewsOptions extends TableSchemaOptions
{
    @Arg(name = "createViews", desc = "CREATE_VIEWS")
    boolean isCreateViews();
    
    @Arg(name = "dropViews", desc = "DROP_VIEWS")
    boolean isDropViews();
    
    @Arg(name = "nsuri", desc = "MODEL_NS_URI", required = true)
    String getModelNsURI();

    @Arg(name = "targetSchema", desc = "VIEW_TARGET_SCHEMA")
    String getTargetSchema();

    @Arg(name = "artifact", desc = "ARTIFACT_NAME")
    String getArtifact();

    @Arg(name = "outputFilePath", desc = "VIEW_SQL_SCRIPT_FILE")
    String getOutputFile();

    @Arg(name = "generateArtifact", desc = "GENERATE_SCRIPT_FILE_AS_ARTIFACT")
    boolean isGenerateArtifact();

    /**
     * Unlike the other path options, this one is typed as Properties rather than a String.
     */
    @Arg(name = "artifactFilePath", desc = "VIEW_DEFINITION_FILE")
    Properties getArtifactFilePath();
}
