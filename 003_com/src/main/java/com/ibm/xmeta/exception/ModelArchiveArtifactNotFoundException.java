/*
 * Reports a missing model-archive artifact by name: the name given to the constructor is the only
 * argument and fills the {0} placeholder in the fixed message format.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;

public class ModelArchiveArtifactNotFoundException extends ModelArchiveException {
    private static final long serialVersionUID = -6603562624857017679L;
    private final String artifactName;

    public ModelArchiveArtifactNotFoundException(String artifactName) {
        this.artifactName = artifactName;
    }

    @Override
    protected Object[] getMessageArgs() {
        return new Object[] {artifactName};
    }

    @Override
    protected String getMessageFormat() {
        return "Artifact named \"{0}\" was not found.";
    }
}
