/*
 * Checked exception raised when a delete rules artifact fails its metadata, XMI or annotation
 * checks, or when fetching an artifact or model fails; its four constructors mirror Exception's.
 */
package com.ibm.xmeta.crud.delete;

public class DeleteRulesArtifactException extends Exception {
    /**
     * Version for serialization.
     */
    private static final long serialVersionUID = -3552031909239990703L;

    public DeleteRulesArtifactException() {
    }

    /**
     * @param message
     */
    public DeleteRulesArtifactException(String message) {
        super(message);
    }

    /**
     * @param message
     * @param cause
     */
    public DeleteRulesArtifactException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @param cause
     */
    public DeleteRulesArtifactException(Throwable cause) {
        super(cause);
    }
}
