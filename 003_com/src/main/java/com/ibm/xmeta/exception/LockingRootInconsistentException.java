/*
 * A plain checked exception, outside the XMeta exception hierarchy, whose four constructors pass
 * message and cause straight to Exception; it defines no message format of its own.
 */
package com.ibm.xmeta.exception;

public class LockingRootInconsistentException extends Exception {
    private static final long serialVersionUID = 4291401265436145030L;

    public LockingRootInconsistentException() {
        super();
    }

    public LockingRootInconsistentException(String message) {
        super(message);
    }

    public LockingRootInconsistentException(String message, Throwable cause) {
        super(message, cause);
    }

    public LockingRootInconsistentException(Throwable cause) {
        super(cause);
    }
}
