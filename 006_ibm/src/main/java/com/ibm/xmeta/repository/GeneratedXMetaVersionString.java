/*
 * Holds the repository version label and build timestamp as constants.
 */
package com.ibm.xmeta.repository;

class GeneratedXMetaVersionString
{
    public static final String XMETA_VERSION="10.0.M12b";
    public static final String DATE_TIME="20130829-053826";
}
