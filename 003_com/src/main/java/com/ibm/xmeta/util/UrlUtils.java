package com.ibm.xmeta.util;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utilities for URL operations
 * 
 */

public final class UrlUtils {

    private static final String FILE_URL_PROTOCOL = "file";
    private static final Logger logger_ = Logger.getLogger(UrlUtils.class.getName());
    static final String FILE_URL_HOST = "";

    // disallow instantiation
    private UrlUtils() {
    }

    /**
     * Create a URL for file URL protocol
     * 
     * @param file The File to build a URL for
     * @return The new URL
     * @throws MalformedURLException If there was a problem with the URL protocol
     */
    public static URL createURL(File file) throws MalformedURLException {
        URL url;
        try {
            // The canonical path resolves "." and ".." and symbolic links. If that fails, the
            // absolute path is used instead.
            url = new URL(FILE_URL_PROTOCOL, FILE_URL_HOST, getPath(file));
        } catch (MalformedURLException m) {
            // getPath is called again here, repeating the file system lookup only for the message.
            logger_.log(Level.SEVERE, "Could not create a URL for " + getPath(file) + "!", m);
            throw m;
        }
        return url;
    }

    /**
     * Check that the given URL is in the list of URLs.
     * 
     * @param urlList URLs
     * @param lookupUrl the URL matched
     * @return true if lookupUrl is listed, false otherwise
     */
    public static boolean urlListContains (List<URL> urlList, URL lookupUrl) {

        // urlList must not be null; an empty list gives false.
        for (URL url : urlList) {
            if (URLsEqual(url, lookupUrl)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares two URLs. If the first one is a file URL, both are compared
     * as files; otherwise {@link URL#sameFile(URL)} is used.
     * 
     * @param url1 first URL
     * @param url2 second URL
     * @return true if both URLs denote the same resource
     */
    public static boolean URLsEqual(URL url1, URL url2) {

        // For a non-file url1 this uses URL.sameFile, which ignores the fragment. url1 must not be
        // null.
        if (!url1.getProtocol().equals(FILE_URL_PROTOCOL)) {
            return url1.sameFile(url2);
        }
        // url1 is file url
        if (!url1.getProtocol().equals(url2.getProtocol())) {
            // different protocols
            return false;
        }
        // Both are file url protocols
        File f1 = new File(url1.getFile());
        // The file parts are compared as given, without canonicalizing. For example, "/a/../b" and
        // "/b" count as different.
        File f2 = new File(url2.getFile());

        return f1.equals(f2);
    }

    public static String getPath(File f) { 
        try { 
            return f.getCanonicalPath(); 
           } 
        catch (IOException e) { 
            return f.getAbsolutePath(); 
           } 
    } 
}
