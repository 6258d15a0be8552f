/*
 * Carries a plain message as an XMetaException subtype, and returns null from both
 * getMessageFormat and getMessageArgs.
 */
package com.ibm.xmeta.emf.util;

import com.ibm.iis.xmeta.client.exception.XMetaException;

public class EObjectFactoryException extends XMetaException {

    private static final long serialVersionUID = 7021605099793627711L;

    public EObjectFactoryException (String message) {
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
