/*
 * Reports an ecore model given to an archive that lacks a required attribute; the attribute name
 * from the constructor is the single argument, filling {0} in the fixed format.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;

public class ModelArchiveInvalidModelException extends ModelArchiveException {
    private static final long serialVersionUID = 6833909602855550533L;
    private final String name_;

    public ModelArchiveInvalidModelException(String name) {
        name_ = name;
    }

    @Override
    protected Object[] getMessageArgs() {
        return new Object[] {name_};
    }

    @Override
    protected String getMessageFormat() {
        return "Invalid model ecore file passed to archive.  Required attribute \"{0}\" was not found.";
    }
}
