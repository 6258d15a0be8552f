/*
 * Exposes the generated version and build-time labels through static getters; the private
 * constructor prevents instances.
 */
package com.ibm.xmeta.repository;

public class XMetaRepoVersion
{
    private XMetaRepoVersion()
    {
    }
    
    public static String getVersionLabel()
    {
        return GeneratedXMetaVersionString.XMETA_VERSION;
    }

    
    public static String getBuildTimeLabel()
    {
        return GeneratedXMetaVersionString.DATE_TIME;
    }
}
