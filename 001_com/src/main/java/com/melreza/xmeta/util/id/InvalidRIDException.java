package com.melreza.xmeta.util.id;

/**
 * Runtime exception to be thrown when an invalid RID (Repository Identifier) is encountered.
 *
 */
public class InvalidRIDException extends RIDException {
    private static final long serialVersionUID = 5029943361307563898L;

    private String description_;

    /**
     * Create the exception with a default message.
     */
    public InvalidRIDException() {
        // The base message stays unset here. getMessageFormat supplies this fixed text instead.
        description_ = "The RID is not valid";
    }

    /**
     * Create the exception for the given message.
     * @param message The message to associate with this exception.
     */
    public InvalidRIDException(String message) {
        super(message);
        description_ = message;
    }

    /**
     * Provide the description of the message.
     * @return The description of the message.
     */
    @Override
    protected String getMessageFormat() {
        // The constructor's message is used as the format itself.
        return description_;
    }

    /**
     * Provide a list of arguments to be substituted into the parameters of
     * the message if necessary.
     * @return An array of arguments.
     */
    @Override
    protected Object[] getMessageArgs() {
        // The description carries no placeholders, so there is nothing to substitute.
        return null;
    }

}
