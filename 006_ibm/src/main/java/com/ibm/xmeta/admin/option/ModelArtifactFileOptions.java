/*
 * Declares the options for one model artifact file on top of the schema and JDBC options:
 * namespace URI, artifact name and file name, all marked required, plus a file type, content type
 * and description that are not.
 */
package com.ibm.xmeta.admin.option;

import com.ibm.xmeta.admin.Arg;

public interface ModelArtifactFileOptions extends TableSchemaOptions
{
    @Arg(name = "nsuri", desc = "MODEL_NS_URI", required = true)
    String getModelNsURI();

    @Arg(name = "artifact", desc = "ARTIFACT_NAME", required = true)
    String getArtifactName();
    
    @Arg(name = "fileName", desc = "ARTIFACT_FILE", required = true)
    String getArtifactFileName();

    @Arg(name = "fileType", desc = "ARTIFACT_FILE_TYPE")
    String getArtifactFileType();
    
    @Arg(name = "contentType", desc = "ARTIFACT_CONTENT_TYPE")
    String getArtifactContentType();
    
    @Arg(name = "description", desc = "ARTIFACT_DESCRIPTION")
    String getArtifactDescription();
}
