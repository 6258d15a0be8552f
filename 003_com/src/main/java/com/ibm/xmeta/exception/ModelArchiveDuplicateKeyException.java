/*
 * Reports a duplicate artifact in a model archive, holding its name and file path; getMessageArgs
 * returns them in that order, so the name fills {0} and the path fills {1}.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;

public class ModelArchiveDuplicateKeyException extends ModelArchiveException {
    private static final long serialVersionUID = 1161294643615629180L;
    private final String name;
    private final String fileRef;

    public ModelArchiveDuplicateKeyException(String name, String fileRef) {
        this.name = name;
        this.fileRef = fileRef;
    }

    @Override
    protected String getMessageFormat() {
        return "Duplicate artifact with name \"{0}\" and path \"{1}\" found in the archive.";
    }

    @Override
    protected Object[] getMessageArgs() {
        return new Object[] {name, fileRef};
    }
}
