package com.melreza.xmeta.util.id;

/**
 * Runtime exception to be thrown on any exception related to generating a new RID.
 *
 */
public class RIDGenerationException extends RIDException {
    private static final long serialVersionUID = -6262326724011088621L;

    /**
     * Create the exception with a default message.
     */
    public RIDGenerationException() {}

    /**
     * @param message The message to associate with this exception.
     */
    public RIDGenerationException(String message) {
        // The message reaches only the base class. getMessageFormat still returns its fixed text.
        super(message);
    }

    /**
     * Provide the description of the message.
     * @return The description of the message.
     */
    @Override
    protected String getMessageFormat() {
        // The same text is returned for both constructors, whatever message was given.
        return "A valid RID could not be generated";
    }

    /**
     * Provide a list of arguments to be substituted into the parameters of
     * the message if necessary.
     * @return An array of arguments.
     */
    @Override
    protected Object[] getMessageArgs() {
        return null;
    }

}
