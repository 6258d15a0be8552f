package com.ibm.xmeta.util.version;

import com.melreza.xmeta.exception.VersionInfoNotAvailableException;
import com.melreza.xmeta.exception.usage.InvalidVersionStringFormatException;

/**
 * 
 *         XMeta version.
 */
public class XMetaVersion {
    /** XMeta version number */
    protected static XMetaVersionNumber xmetaVersionNumber_ = null;

    /** Not programmable, non -static accessor */
    protected XMetaVersion() {
        // nothing to do
    }

    /**
     * Method responsible for parsing and returning the XMeta version number obtained
     * at release time.
     * 
     * @return the version number. It is the developer responsibility to insure the version string
     *         in the build file matches the recommanded format.
     * @throws VersionInfoNotAvailableException
     *             thrown when the version
     *             string, available into the generated XMeta version string file,
     *             cannot be parsed correctly. This condition should not occur in the binary shipped product.
     * @see XMetaVersionNumber
     * @see com.melreza.xmeta.exception.usage.InvalidVersionStringFormatException
     */
    public static XMetaVersionNumber getXMetaVersionNumber() throws VersionInfoNotAvailableException {
        // The parsed number is cached after the first success. The source string is a constant, so
        // a bad value fails the same way each time: the cache stays null and every call throws
        // again.
        if(xmetaVersionNumber_ == null) {
            try {
                xmetaVersionNumber_ = new XMetaVersionNumber(
                        GeneratedXMetaVersionString.XMETA_VERSION);
            } catch (InvalidVersionStringFormatException e) {
                // The checked usage exception is rethrown as VersionInfoNotAvailableException,
                // keeping the offending string and the original cause.
                throw new VersionInfoNotAvailableException(e.getInvalidVersionString(), e);
            }
        }

        return xmetaVersionNumber_;
    }
}
