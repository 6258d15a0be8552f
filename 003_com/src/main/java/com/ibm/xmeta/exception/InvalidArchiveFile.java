/*
 * Fixed-text model-archive error stating the archive must be a jar; it has no arguments and only
 * the implicit no-argument constructor, so no cause is attached.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;

public class InvalidArchiveFile extends ModelArchiveException {
    private static final long serialVersionUID = -6071139854708941340L;

    @Override
    protected String getMessageFormat() {
        return "Model archive must be a jar file.";
    }

    @Override
    protected Object[] getMessageArgs() {
        return null;
    }
}
