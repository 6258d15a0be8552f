package com.ibm.iis.xmeta.client.exception.data;

import com.ibm.iis.xmeta.client.exception.XMetaException;

/**
 * Base of the checked exceptions raised when stored data cannot be read or written as asked.
 */
public class DataAccessException extends XMetaException {

    private static final long serialVersionUID = 1L;

    public DataAccessException() {
        super();
    }

    public DataAccessException(String message) {
        super(message);
    }

    public DataAccessException(String message, Throwable cause) {
        super(message, cause);
    }

    public DataAccessException(Throwable cause) {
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
