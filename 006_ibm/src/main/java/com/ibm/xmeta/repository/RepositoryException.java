/*
 * Checked exception for repository failures, which carries a cause with or without its own
 * message.
 */
package com.ibm.xmeta.repository;

/**
 * Thrown when the repository fails.
 */
public class RepositoryException extends Exception {

    private static final long serialVersionUID = 1L;

    public RepositoryException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Without a message of its own, the message becomes the cause's toString, or null when the
     * cause is null.
     */
    public RepositoryException(Throwable cause) {
        super(cause);
    }
}
