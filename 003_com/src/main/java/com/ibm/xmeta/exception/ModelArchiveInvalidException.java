/*
 * Lists the artifacts missing from an archive, building a format with one quoted placeholder per
 * name and returning the names, in the collection's iteration order, as its arguments.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;

import java.util.Collection;
import java.util.Iterator;

public class ModelArchiveInvalidException extends ModelArchiveException {
    private static final long serialVersionUID = -20197594219316976L;
    private final Collection<String> artifactNames_;
    private final String messageText_;

    public ModelArchiveInvalidException(Collection<String> artifactNames) {
        artifactNames_ = artifactNames;

        // The first placeholder is written up front and the first name consumed without a check,
        // so the collection must hold at least one name; three names give ''{0}'', ''{1}'',
        // ''{2}''.
        StringBuilder missingParams = new StringBuilder("''{0}''");
        Iterator<String> iter = artifactNames_.iterator();
        iter.next();
        int idx = 1;
        while (iter.hasNext()) {
            missingParams.append(", ''{" + idx + "}''");
            idx++;
            iter.next();
        }
        
        messageText_ = "Archive is not valid for the request operation. Missing artifacts are: "+missingParams+".";
    }

    @Override
    public Object[] getMessageArgs() {
        return artifactNames_.toArray();
    }

    @Override
    protected String getMessageFormat() {
        return messageText_;
    }
}
