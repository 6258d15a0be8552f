package com.ibm.xmeta.util;

public final class AppServerDetection {

	/**
	 * Each index matches the constant of the same value below. Empty entries are never found by
	 * Class.forName, so WebLogic can only be chosen through the system property.
	 */
	private static final String[] DETECTION_CLASSES = { "", // Unknown - don't test
			"com.ibm.websphere.runtime.ServerName", // WebSphere
			"org.jboss.Version", // JBoss
			"" }; // WebLogic - no detection class

	/**
	 * The index is the returned constant. Property values are matched against these names exactly,
	 * so case matters.
	 */
	private static final String[] APPSERVER_NAME = { "unknown", "websphere", "jboss", "weblogic" };

	public static final int UNKNOWN = 0;
	public static final int WEBSPHERE = 1;
	public static final int JBOSS = 2;
	public static final int WEBLOGIC = 3;

	private static int currAppServer = -1;

	// Prevent construction
	private AppServerDetection() {
	}
	/**
	 * Utility method to detect the application server (if any) is being used. By
	 * default, the detection is done automatically the first time it is called.
	 * <p>
	 * This is based on the presence of specific classes being in one of the
	 * classloaders. This might slow performance under some circumstances, so the
	 * following system property (case sensitive) can be passed in: <br>
	 * <code>-Dcom.ibm.AppServer=[unknown|websphere|weblogic|jboss]</code>
	 * <p>
	 * 
	 * @return the application server constant, {@link #UNKNOWN} if none was found
	 */
	public static int getAppServer() {
		// -1 means not yet determined. The result is cached until resetAppServer is called.
		if (currAppServer < 0) {
			// Checks if a -D property was passed in for the appServer
			currAppServer = UNKNOWN;
			String asName = System.getProperty("com.ibm.AppServer");

			// A non-empty value that matches no name leaves UNKNOWN and skips class detection
			// entirely.
			if (asName != null && asName.length() > 0) { // Property was passed in - use it!
				for (int idx = 0; idx < APPSERVER_NAME.length; idx++) {
					if (APPSERVER_NAME[idx].equals(asName)) {
						currAppServer = idx;
						break;
					}
				}
			} else
				determineAppServer();	// Need to do detection
		}
		return currAppServer;
	}
	
	/**
	 * {@link AppServerDetection#getAppServer} returns the AppServer constant, this returns
	 * the corresponding String of the constant
	 */
	public static String getAppServerName() {
		return APPSERVER_NAME[getAppServer()];
	}
	
	/**
	 * Reset the value of currAppServer to -1.
	 */
	public static void resetAppServer() {
		currAppServer = -1;
	}

	/**
	 * Determines which AppServer is currently being used, depending on which
	 * application server classes are present.
	 */
	private static void determineAppServer() { // Skip the 0'th position
		// The first class that loads wins, so the array order decides the result if several are
		// present.
		for (int idx = 1; idx < DETECTION_CLASSES.length; idx++) {
			try {
				Class<?> clazz = Class.forName(DETECTION_CLASSES[idx]);
				if (clazz != null) {
					currAppServer = idx;
					break;
				}
			} catch (Exception e) {
				// Class not present - try the next one
			}
		}
	}

}
