package com.ibm.iis.xmeta.client.exception.usage;

import com.ibm.iis.xmeta.client.exception.XMetaException;

/**
 * Base of the checked exceptions raised when the API is called in a way it does not allow.
 */
public class InvalidUsageException extends XMetaException {

    private static final long serialVersionUID = 1L;

    public InvalidUsageException() {
        super();
    }

    public InvalidUsageException(String message) {
        super(message);
    }

    public InvalidUsageException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidUsageException(Throwable cause) {
        super(cause);
    }

    /**
     * {@inheritDoc} No format by default: the message is used as it is.
     */
    @Override
    protected String getMessageFormat() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object[] getMessageArgs() {
        return null;
    }
}
