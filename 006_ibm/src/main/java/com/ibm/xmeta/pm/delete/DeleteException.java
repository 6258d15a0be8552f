/*
 * Checked exception for failed deletions; it has no no-argument constructor, and its three
 * constructors pass a message, a cause or both to Exception.
 */
package com.ibm.xmeta.pm.delete;

/**
 * Thrown when objects cannot be deleted.
 */
public class DeleteException extends Exception {

    private static final long serialVersionUID = 1L;

    public DeleteException(String message) {
        super(message);
    }

    public DeleteException(String message, Throwable cause) {
        super(message, cause);
    }

    public DeleteException(Throwable cause) {
        super(cause);
    }
}
