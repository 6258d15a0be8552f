package com.ibm.iis.xmeta.client.exception;

import java.text.MessageFormat;

/**
 * Common base exception class for all XMeta specific exceptions.
 * Extends <code>RemotableException</code> to allow for  the client
 * to get the exception stack (or a part of it) charged up
 * across ORB boundaries.
 */
public abstract class XMetaException extends RemotableException {
    /** SVUID */
    private static final long serialVersionUID = 8038687308859850015L;

    /**
     * Gets the message format for this exception.
     * 
     * @return The message format for if message format is used. If <code>null</code>, the exception message is returned.
     */
    protected abstract String getMessageFormat();

    /**
     * Gets the messages arguments for this exception.
     * 
     * @return messages arguments to be passed to <code>MessageFormat</code> for static message formatting or
     *         <code>null</code> if no arguments are to be used.
     */
    protected abstract Object[] getMessageArgs();
    
    /**
     * Construct an instance of this exception with no message set.
     */
    public XMetaException() {
        super();
    }

    /**
     * Construct an instance of this exception with the specified message.
     * @param message to use for this exception.
     */
    public XMetaException(String message) {
        super(message);
    }

    /**
     * Construct an instance of this exception with the specified message and cause.
     * @param message exception message to use
     * @param cause the cause exception
     */
    public XMetaException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Construct an instance of this exception with the specified cause.
     * @param cause the cause exception
     */
    public XMetaException(Throwable cause) {
        super(cause);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMessage() {
        String message;

        String messageFormat = getMessageFormat();

        if (null == messageFormat) {
            message = super.getMessage();
        }
        else {
            Object[] args = getMessageArgs();
            message = MessageFormat.format(messageFormat, args);
        }

        return message;
    }
}
