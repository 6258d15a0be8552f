/*
 * Usage error for model deployer conversion; it exposes all four constructor shapes publicly and
 * returns null for both the message format and the arguments.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

public class ModelDeployerConversionInvalidUsageException extends InvalidUsageException {
    private static final long serialVersionUID = 8733837714145159260L;

    /**
     * Each constructor passes its arguments straight to the matching parent constructor and stores
     * no state of its own.
     */
    public ModelDeployerConversionInvalidUsageException() {
        super();
    }

    public ModelDeployerConversionInvalidUsageException(String msg) {
        super(msg);
    }

    public ModelDeployerConversionInvalidUsageException(String msg, Throwable t) {
        super(msg, t);
    }

    public ModelDeployerConversionInvalidUsageException(Throwable t) {
        super(t);
    }
    
    protected Object[] getMessageArgs() {
        return null;
    }

    protected String getMessageFormat() {
        return null;
    }
}
