package com.ibm.xmeta.util.collection;

/**
 * Thrown when a collection filter fails.
 */
public class FilterException extends Exception {

    private static final long serialVersionUID = 1L;

    public FilterException(String message, Throwable cause) {
        super(message, cause);
    }
}
