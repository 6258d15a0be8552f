/*
 * Holds the version label and build timestamp that XMetaVersion returns.
 */
package com.ibm.xmeta.util.version;

class GeneratedXMetaVersionString {
    public static final String XMETA_VERSION = "10.0.M12b";
    public static final String DATE_TIME = "20130829-053402";
}
