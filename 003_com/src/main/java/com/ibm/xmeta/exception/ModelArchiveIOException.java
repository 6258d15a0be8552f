/*
 * Wraps an IOException as the cause of a model-archive error; it defines no message format or
 * arguments here.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;

import java.io.IOException;

public class ModelArchiveIOException extends ModelArchiveException {
    private static final long serialVersionUID = -8948468927123055010L;

    public ModelArchiveIOException(IOException e) {
        super(e);
    }
}
