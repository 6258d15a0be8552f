package com.ibm.iis.xmeta.client.exception;

/**
 * Base of the checked exceptions raised when a repository service fails.
 */
public class ServiceException extends XMetaException {

    private static final long serialVersionUID = 1L;

    public ServiceException() {
        super();
    }

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }

    public ServiceException(Throwable cause) {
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
