/*
 * A checked exception with the four usual constructors; AbstractConfiguration wraps class-loading,
 * linkage and properties-reading failures in it, keeping the original as cause.
 */
package com.ibm.xmeta.util.config;

/**
 * Thrown when the configuration cannot be read.
 */
public class ConfigurationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConfigurationException() {
        super();
    }

    public ConfigurationException(String message) {
        super(message);
    }

    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConfigurationException(Throwable cause) {
        super(cause);
    }
}
