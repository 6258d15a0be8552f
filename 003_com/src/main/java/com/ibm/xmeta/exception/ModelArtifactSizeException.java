/*
 * Reports content larger than the allowed maximum, holding both sizes in bytes as ints.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;

public class ModelArtifactSizeException extends ModelArchiveException {
    private static final long serialVersionUID = -3021962478079440718L;
    private final int maxSize_;
    private final int actualSize_;

    public ModelArtifactSizeException(int maxSize, int actualSize) {
        maxSize_ = maxSize;
        actualSize_ = actualSize;
    }

    @Override
    protected Object[] getMessageArgs() {
        return new Object[] {maxSize_, actualSize_};
    }

    @Override
    protected String getMessageFormat() {
        // Placeholders run opposite to the text: the arguments are (max, actual), so with maxSize
        // 1024 and actualSize 2048, {1} takes 2048 and {0} takes 1024.
        return "Size of content ({1} bytes) exceeds maximum allowed ({0} bytes).";
    }
}
