/*
 * Carries only a caller-supplied message; it returns null for both format and arguments, leaving
 * just the message given to the constructor.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.XMetaException;

public class IdAttributeNotFoundException extends XMetaException {

    private static final long serialVersionUID = 4713170437467304873L;

    public IdAttributeNotFoundException(String message) {
        super(message);
    }

    @Override
    protected String getMessageFormat() {
        return null;
    }

    @Override
    protected Object[] getMessageArgs() {
        return null;
    }

}
