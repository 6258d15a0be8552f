package com.ibm.xmeta.diagnostic.exception;

/**
 * A database object required for the correct function 
 * of a probe is undefined.
 */
public class UndefinedDatabaseObjectException extends DiagnosticException
{
    private static final long serialVersionUID = 1791869377584995911L;

    /**
     * Takes only a message; no cause can be attached here.
     */
    public UndefinedDatabaseObjectException(String message)
    {
        super(message);
    }

}
