package com.melreza.xmeta.util.id;

/**
 * Exception to be thrown when a RID cannot be resolved, either because
 * it is malformed or the object metadata cannot be found for the RID.
 *
 */
public class UnresolvableRIDException extends RIDException {
    private static final long serialVersionUID = -2533372122062591373L;

    /**
     * Create the exception with a default message.
     */
    public UnresolvableRIDException() {}

    /**
     * Create the exception for the given message.
     * @param message The message to associate with this exception.
     */
    public UnresolvableRIDException(String message) {
        // The message reaches only the base class. getMessageFormat returns fixed text.
        super(message);
    }

    /**
     * Provide the description of the message.
     * @return The description of the message.
     */
    @Override
    protected String getMessageFormat() {
        // The same text is used whether the RID was malformed or its class could not be found.
        return "The RID could not be resolved";
    }

    /**
     * Provide a list of arguments to be substituted into the parameters of
     * the message if necessary.
     * @return An array of arguments.
     */
    @Override
    protected Object[] getMessageArgs() {
        // The fixed format has no placeholders.
        return null;
    }
}
