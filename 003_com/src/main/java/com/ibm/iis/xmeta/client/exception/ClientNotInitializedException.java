/*
 * Exception for a client that is not yet initialized; it always reports one fixed message.
 */
package com.ibm.iis.xmeta.client.exception;

/**
 * Client is not initialized exception.
 */
public class ClientNotInitializedException extends ServiceException {

    private static final long serialVersionUID = 784636186905256684L;

    @Override
    protected Object[] getMessageArgs() {
        // No arguments are needed because the format below has no placeholders.
        return null;
    }

    @Override
    protected String getMessageFormat() {
        // Because this is non-null, the inherited getMessage returns this text rather than the
        // superclass message.
        return "Client not currently initialized";
    }
}
