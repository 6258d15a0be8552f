package com.ibm.xmeta.query;

/**
 * Thrown when a query cannot be compiled or run.
 */
public class QueryException extends Exception {

    private static final long serialVersionUID = 1L;

    public QueryException() {
        super();
    }

    public QueryException(String message) {
        super(message);
    }

    public QueryException(String message, Throwable cause) {
        super(message, cause);
    }

    public QueryException(Throwable cause) {
        super(cause);
    }
}
