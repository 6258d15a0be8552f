/*
 * Checked wrapper that carries the cause when InternalLockRequestFactory cannot build a lock
 * request.
 */
package com.ibm.xmeta.crud;

public class InternalLockRequestFactoryException extends Exception {

    private static final long serialVersionUID = -4064831895757889316L;

    public InternalLockRequestFactoryException(Throwable cause) {
        super(cause);
    }

}
