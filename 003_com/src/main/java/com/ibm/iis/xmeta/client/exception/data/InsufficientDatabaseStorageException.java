package com.ibm.iis.xmeta.client.exception.data;

/**
 * Thrown when the database has insufficient resources
 * to complete an operation.
 */
public class InsufficientDatabaseStorageException extends DataAccessException {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1166759989262131953L;

    /**
     * The cause is the only data kept. The message is fixed text, so getMessageArgs returns null.
     */
    public InsufficientDatabaseStorageException(Throwable cause) {
        super(cause);
    }

    @Override
    protected Object[] getMessageArgs() {
        return null;
    }

    @Override
    protected String getMessageFormat() {
        return "There is insufficient space in the database to complete the operation.";
    }

}
