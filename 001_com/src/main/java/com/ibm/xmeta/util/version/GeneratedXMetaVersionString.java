package com.ibm.xmeta.util.version;

/**
 * GENERATED class: contains the version string.
 * <p>
 * This file is generated,
 */
class GeneratedXMetaVersionString {
    /** XMeta version string */
    public static final String XMETA_VERSION = "2.5.M5_31";
}
