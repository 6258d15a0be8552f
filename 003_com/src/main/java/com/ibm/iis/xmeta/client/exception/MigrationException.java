/*
 * Subtype of ServiceException that adds no behaviour; each constructor passes message and cause
 * straight up, so message formatting is inherited.
 */
package com.ibm.iis.xmeta.client.exception;

/**
 * Thrown when a repository migration fails.
 */
public class MigrationException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public MigrationException() {
        super();
    }

    public MigrationException(String message) {
        super(message);
    }

    public MigrationException(String message, Throwable cause) {
        super(message, cause);
    }

    public MigrationException(Throwable cause) {
        super(cause);
    }
}
