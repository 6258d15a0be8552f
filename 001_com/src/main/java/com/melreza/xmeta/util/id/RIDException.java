package com.melreza.xmeta.util.id;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

/**
 * Abstract base class for exceptions generated from RID
 * utilities.
 *
 */
public abstract class RIDException extends InvalidUsageException {
    /**
     * Create the exception without a message.
     */
    public RIDException() {}

    /**
     * @param message The message to associate with this exception.
     */
    public RIDException(String message) {
        // Subclasses override getMessageFormat and getMessageArgs to supply the text they report.
        super(message);
    }
}
