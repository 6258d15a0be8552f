/*
 * A checked exception for a missing entry; the three-argument getEntryAsClass in
 * AbstractConfiguration catches it and returns the default class instead.
 */
package com.ibm.xmeta.util.config;

/**
 * Thrown when a configuration entry is not found.
 */
public class EntryNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public EntryNotFoundException() {
        super();
    }

    public EntryNotFoundException(String message) {
        super(message);
    }

    public EntryNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public EntryNotFoundException(Throwable cause) {
        super(cause);
    }
}
