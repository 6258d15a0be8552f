/*
 * Combines the artifact-name list with a directory option, adding none of its own.
 */
package com.ibm.xmeta.admin.option;

public interface ModelArtifactOutputOptions extends ModelArtifactOptions, DirectoryOptions
{
}
