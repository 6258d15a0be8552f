/*
 * Checked exception that extends Exception directly, outside the XMetaException hierarchy; its
 * four constructors only forward message and cause to the superclass.
 */
package com.ibm.xmeta.locking;

/**
 * Thrown when the lock propagation rules cannot be applied.
 */
public class LockPropagationRulesException extends Exception {

    private static final long serialVersionUID = 1L;

    public LockPropagationRulesException() {
        super();
    }

    public LockPropagationRulesException(String message) {
        super(message);
    }

    public LockPropagationRulesException(String message, Throwable cause) {
        super(message, cause);
    }

    public LockPropagationRulesException(Throwable cause) {
        super(cause);
    }
}
