/*
 * Builds IModelArchive objects, each a DefaultModelArchive, from a model artifact, a file or raw
 * bytes. The byte variant first writes the bytes to a temporary file and then loads the archive
 * from that file.
 */
package com.ibm.xmeta.sdk.common;

import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;
import com.ibm.iis.xmeta.util.IModelArchive;
import com.ibm.iis.xmeta.util.ModelArtifact;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Factory for model archives.
 *
 */
public final class ModelArchiveFactory {

    /** Utility class to stop instantiation. */
    private ModelArchiveFactory() {}

    public static IModelArchive createModelArchive(ModelArtifact model) throws ModelArchiveException {
        return new DefaultModelArchive(model);
    }

    public static IModelArchive createModelArchive(File file) throws ModelArchiveException {
        return new DefaultModelArchive(file);
    }

    public static IModelArchive createModelArchive(byte[] data, String fileName) throws ModelArchiveException {
        Long curTime = System.currentTimeMillis();
        FileOutputStream fs = null;
        // write to temp file
        try {
            // The current time in milliseconds becomes the temp-file prefix and fileName the
            // suffix; the file is marked for removal when the JVM exits.
            File file = File.createTempFile(curTime.toString(), fileName);
            file.deleteOnExit();
            fs  = new FileOutputStream(file);
            fs.write(data);
            return new DefaultModelArchive(file);
        } catch(IOException e) {
            throw new ModelArchiveException("Failed to load ModelArchive", e);
        } finally {
            // fs is still null if createTempFile or the stream constructor threw, so only an
            // opened stream is closed. A failure on close is ignored.
            if(fs!=null) {
                try {
                    fs.close();
                } catch(IOException e) {}
            }
        }
    }

}
