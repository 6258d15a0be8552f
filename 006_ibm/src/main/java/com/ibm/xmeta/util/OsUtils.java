package com.ibm.xmeta.util;

public final class OsUtils {
	
	public static final String BATCH_FILE_SUFFIX = ".bat";
	public static final String SHELL_SCRIPT_SUFFIX = ".sh";
	
	private OsUtils() {
		// Prevent any usage of this constructor.
	}
	
	/**
	 * Returns the name of the o/s that the program is running on.
	 * The name can be something like Linux, AIX,  zOS, Windows 7, Windows Vista etc.
	 * If you're planning to use the OS name to check if you're running on a certain platform,
	 * then use the methods of this class when you can.
	 * 
	 * @return The OS name, possibly null.
	 */
	public static String getOSName() {
		return System.getProperty("os.name");
	}
	
	/**
	 * Windows, or an OS with no name, gets ".bat". Everything else gets ".sh".
	 */
	public static String getScriptSuffix() {
		if(!osIsWindows())
			return SHELL_SCRIPT_SUFFIX;
		else
			return BATCH_FILE_SUFFIX;
	}
	
	/**
	 * Tells if the current platform is Windows. An unknown OS name counts as Windows.
	 */
	public static boolean osIsWindows() {
		// Substring test on the upper-cased name, so "Windows 7" and "Windows Vista" both match.
		return getOSName() == null || getOSName().toUpperCase().indexOf("WINDOWS") != -1;
	}
	
}
