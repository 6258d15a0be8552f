/*
 * Subtype of ServiceException with no behaviour of its own; each constructor forwards message and
 * cause, and formatting is inherited unchanged.
 */
package com.ibm.iis.xmeta.client.exception;

/**
 * Thrown when the repository session cannot be used.
 */
public class SessionException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public SessionException() {
        super();
    }

    public SessionException(String message) {
        super(message);
    }

    public SessionException(String message, Throwable cause) {
        super(message, cause);
    }

    public SessionException(Throwable cause) {
        super(cause);
    }
}
