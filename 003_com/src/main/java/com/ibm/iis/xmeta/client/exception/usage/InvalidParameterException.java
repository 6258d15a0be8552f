package com.ibm.iis.xmeta.client.exception.usage;

/**
 * Thrown when a parameter passed to the API is not valid.
 */
public class InvalidParameterException extends InvalidUsageException {

    private static final long serialVersionUID = 1L;

    public InvalidParameterException() {
        super();
    }

    public InvalidParameterException(String message) {
        super(message);
    }

    public InvalidParameterException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidParameterException(Throwable cause) {
        super(cause);
    }
}
