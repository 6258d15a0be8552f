/*
 * Checked exception that extends Exception directly, outside the XMetaException hierarchy; its
 * constructors only forward message and cause to the superclass.
 */
package com.ibm.xmeta.crud.delete;

/**
 * Thrown when a delete rule provider cannot give a rule.
 */
public class DeleteRuleProviderException extends Exception {

    private static final long serialVersionUID = 1L;

    public DeleteRuleProviderException() {
        super();
    }

    public DeleteRuleProviderException(String message) {
        super(message);
    }

    public DeleteRuleProviderException(String message, Throwable cause) {
        super(message, cause);
    }

    public DeleteRuleProviderException(Throwable cause) {
        super(cause);
    }
}
