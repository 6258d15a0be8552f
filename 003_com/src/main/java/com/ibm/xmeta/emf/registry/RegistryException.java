/*
 * Checked exception that extends Exception directly rather than XMetaException; its constructors
 * only forward message and cause upward.
 */
package com.ibm.xmeta.emf.registry;

/**
 * Thrown when the model registry fails.
 */
public class RegistryException extends Exception {

    private static final long serialVersionUID = 1L;

    public RegistryException() {
        super();
    }

    public RegistryException(String message) {
        super(message);
    }

    public RegistryException(String message, Throwable cause) {
        super(message, cause);
    }

    public RegistryException(Throwable cause) {
        super(cause);
    }
}
