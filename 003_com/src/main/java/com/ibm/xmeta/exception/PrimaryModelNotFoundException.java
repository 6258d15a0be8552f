/*
 * Fixed-text model-archive error saying an archive's primary model must be specified; it defines
 * no message arguments and takes no constructor parameters.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;

public class PrimaryModelNotFoundException extends ModelArchiveException {
    private static final long serialVersionUID = -4306157620546450907L;

    @Override
    protected Object[] getMessageArgs() {
        return null;
    }

    @Override
    protected String getMessageFormat() {
        return "Primary model of archive must be specified.";
    }
}
