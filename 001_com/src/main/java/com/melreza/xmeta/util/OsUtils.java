package com.melreza.xmeta.util;

/**
 * This class is used to do common OS dependant operations
 */
public class OsUtils {
    /** This is used to get the suffix for xmqlxml script files. */
    public static final String SHELL_SCRIPT_SUFFIX = ".sh";
    public static final String BATCH_FILE_SUFFIX = ".bat";

    /** Get the name of the operating system. */
    public static String getOSName() {
        return System.getProperty("os.name");
    }


    /** This returns a suffix of the appropriate type for the operating system. */
    public static String getScriptSuffix() {
        String scriptSuffix;
        if (!osIsWindows()) {
            scriptSuffix = SHELL_SCRIPT_SUFFIX;
        } else {
            scriptSuffix = BATCH_FILE_SUFFIX;
        }
        return scriptSuffix;
    }


    /** Check for Windows; an unknown OS name is treated as Windows. */
    public static boolean osIsWindows()
    {
        // A missing os.name counts as Windows, so the .bat suffix is used. The match is
        // case-insensitive and finds "WINDOWS" anywhere in the name.
        return (getOSName() == null || getOSName().toUpperCase().indexOf("WINDOWS") != -1);
    }


}
