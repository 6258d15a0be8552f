/*
 * Checked exception raised for persistence-layer failures; its four constructors hand an optional
 * message and cause directly to Exception and keep no state of their own.
 */
package com.ibm.xmeta.persistence;

/**
 * Thrown when the persistence layer fails.
 */
public class PersistenceException extends Exception {

    private static final long serialVersionUID = 1L;

    public PersistenceException() {
        super();
    }

    public PersistenceException(String message) {
        super(message);
    }

    public PersistenceException(String message, Throwable cause) {
        super(message, cause);
    }

    public PersistenceException(Throwable cause) {
        super(cause);
    }
}
