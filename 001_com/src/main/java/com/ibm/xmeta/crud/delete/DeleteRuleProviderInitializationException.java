package com.ibm.xmeta.crud.delete;

/**
 * Thrown when a delete rule provider cannot be initialized.
 */
public class DeleteRuleProviderInitializationException extends DeleteRuleProviderException {

    private static final long serialVersionUID = 1L;
}
