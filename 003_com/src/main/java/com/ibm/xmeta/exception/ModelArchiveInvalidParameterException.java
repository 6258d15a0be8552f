/*
 * Reports an invalid parameter passed to a model archive; the constructor's value becomes the
 * single message argument, filling {0} after the fixed text.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;

public class ModelArchiveInvalidParameterException extends ModelArchiveException {
    private static final long serialVersionUID = 7957894161136850655L;
    private String param_;

    public ModelArchiveInvalidParameterException(String param) {
        param_ = param;
    }

    @Override
    protected Object[] getMessageArgs() {
        return new Object[] {param_};
    }

    @Override
    protected String getMessageFormat() {
        return "Invalid parameter passed to model archive: {0}";
    }
}
