package com.melreza.xmeta.util;

public final class AppServerDetection {

    public static final int UNKNOWN = 0;
    public static final int WEBSPHERE = 1;
    public static final int JBOSS = 2;
    public static final int WEBLOGIC = 3;

    // ASSUMPTION: the elements of DETECTION_CLASSES and APPSERVER_NAME
    // will move in parallel

    private static final String DETECTION_CLASSES[] = {
            "",
            "com.ibm.websphere.runtime.ServerName",
            "org.jboss.Version",
            ""
    };

    /**
     * Table of recognized application server names. A corresponding property may be
     * specified via the system property "com.melreza.AppServer" <br>
     * NOTE: the elements of the property array which correspond to the public constants
     * (eg; WEBSPHERE) MUST be kept in the same order as those constants.
     */
    private static final String APPSERVER_NAME[] = {
            "unknown",
            "websphere",
            "jboss",
            "weblogic"
    };

    /**
     * -1 means not yet determined. Any value from 0 up is cached and reused until resetAppServer
     * is called.
     */
    private static int currAppServer = -1;

    private AppServerDetection()
    {
    }

    /**
     * Get the canonical (see above) id of the application server
     */
    public static int getAppServer()
    {
        if (currAppServer < 0)
        {
            currAppServer = UNKNOWN;

            // A non-empty property wins outright. It is matched case-sensitively, and a value not
            // in APPSERVER_NAME leaves UNKNOWN without falling back to class probing.
            String asName = System.getProperty("com.melreza.AppServer");
            if (asName != null && asName.length() > 0)
            {
                // property assigned, so check it out
                for (int idx = 0; idx < APPSERVER_NAME.length; ++idx)
                    if (APPSERVER_NAME[idx].equals(asName))
                    {
                        currAppServer = idx;
                        break;
                    }
            }
            else
                determineAppServer();
        }
        return currAppServer;
    }

    public static String getAppServerName()
    {
        return APPSERVER_NAME[getAppServer()];
    }

    public static void resetAppServer()
    {
        currAppServer = -1;
    }

    /**
     * Starts at 1 so UNKNOWN is never probed. Empty entries, such as the one for WEBLOGIC, make
     * Class.forName throw and are skipped, so weblogic is reached only through the property.
     */
    private static void determineAppServer()
    {
        // check against list of special classes, and set canonical id accordingly
        for (int idx = 1; idx < DETECTION_CLASSES.length; ++idx)
        {
            try
            {
                Class clazz = Class.forName(DETECTION_CLASSES[idx]);
                if (clazz != null)
                {
                    // The first class that loads decides, so table order sets the precedence.
                    currAppServer = idx;
                    break;
                }
            }
            catch (Exception exc)
            {
            } // this is normal
        }
    }
}
