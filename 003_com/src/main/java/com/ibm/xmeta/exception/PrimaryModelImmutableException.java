/*
 * Fixed-text model-archive error saying an archive's primary model cannot be changed or removed;
 * it has no arguments and no cause.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;

public class PrimaryModelImmutableException extends ModelArchiveException {
    private static final long serialVersionUID = -2955042989014177647L;

    @Override
    protected Object[] getMessageArgs() {
        return null;
    }

    @Override
    protected String getMessageFormat() {
        return "Primary model of archive cannot be changed or removed.";
    }
}
