package com.ibm.iis.xmeta.client.exception;

/**
 * Base class for exceptions arising from EMF utilities.
 */
public class EmfUtilityException extends XMetaException {

   /** SVUID */ 
    private static final long serialVersionUID = 4545726359342645590L;

    /**
     * Constructor
     */
    public EmfUtilityException() {
        super();
    }

    /**
     * Constructor
     * @param message details about the exception state
     */
    public EmfUtilityException(String message) {
        super(message);
    }

    /**
     * Constructor
     * @param message details about the exception state
     * @param cause cause of this exception
     */
    public EmfUtilityException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor
     * @param cause cause of this exception
     */
    public EmfUtilityException(Throwable cause) {
        super(cause);
    }

    @Override
    protected String getMessageFormat() {
        return null;
    }

    @Override
    protected Object[] getMessageArgs() {
        return null;
    }
}
