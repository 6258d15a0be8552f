/*
 * Reports a model artifact whose name is not accepted; the offending name is the single argument
 * and sits inside the quotes at {0} of the fixed format.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;

public class ModelArtifactInvalidNameException extends ModelArchiveException {
    private static final long serialVersionUID = -2137852552578496284L;
    private final String name_;

    public ModelArtifactInvalidNameException(String name) {
        name_ = name;
    }

    @Override
    protected Object[] getMessageArgs() {
        return new Object[] {name_};
    }

    @Override
    protected String getMessageFormat() {
        return "Model artifact has an invalid name \"{0}\".";
    }
}
