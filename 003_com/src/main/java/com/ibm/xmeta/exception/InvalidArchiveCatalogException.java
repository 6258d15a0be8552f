/*
 * Has a fixed message about the archive.xml catalog of a model archive and no arguments, so
 * instances take no constructor parameters and carry no cause.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;

public class InvalidArchiveCatalogException extends ModelArchiveException {
    private static final long serialVersionUID = 6665512034011675848L;

    @Override
    protected String getMessageFormat() {
        return "archive.xml file in Model Archive was not found or is invalid.";
    }

    @Override
    protected Object[] getMessageArgs() {
        return null;
    }
}
