/*
 * Checked exception that extends Exception directly rather than XMetaException; its constructors
 * only forward message and cause upward.
 */
package com.ibm.xmeta.locking;

/**
 * Thrown when the lock manager fails.
 */
public class LockManagerException extends Exception {

    private static final long serialVersionUID = 1L;

    public LockManagerException() {
        super();
    }

    public LockManagerException(String message) {
        super(message);
    }

    public LockManagerException(String message, Throwable cause) {
        super(message, cause);
    }

    public LockManagerException(Throwable cause) {
        super(cause);
    }
}
