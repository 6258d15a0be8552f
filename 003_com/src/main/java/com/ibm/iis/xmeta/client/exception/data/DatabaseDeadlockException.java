/*
 * Wraps a detected database deadlock cause in a DataAccessException whose message is fixed text
 * with no arguments.
 */
package com.ibm.iis.xmeta.client.exception.data;

/**
 * Thrown when a database deadlock is detected.
 */
public class DatabaseDeadlockException extends DataAccessException {

    /** serialVersionUID. */
    private static final long serialVersionUID = 6205608765445123701L;

    public DatabaseDeadlockException(Throwable cause) {
        super(cause);
    }

    @Override
    protected String getMessageFormat() {
        return "A database deadlock has occurred";
    }

    @Override
    protected Object[] getMessageArgs() {
        // The format has no placeholders, so no arguments are supplied.
        return null;
    }

}
