package com.melreza.xmeta.util;

import com.ibm.iis.xmeta.client.extension.ISessionInfo;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This is a general utility class for logging.  It is the caller's responsibility to check if 
 * it is loggable and to write out a defined logging message.  
 *
 */
public class PerformanceLogger {

        
    /**
     * Base Logger Category.  
     */
    private static final String LOGGING_BASE_PACKAGE = "xmeta.performance";
    
    /**
     * xmeta's logger object
     */
    protected Logger logger_ = null;
    
    /**
     * Default Constructor.
     * The logger category will be xmeta.performance
     *
     */
    public PerformanceLogger() {
        logger_ = Logger.getLogger(LOGGING_BASE_PACKAGE);
    }
    
    /**
     * Constructor for custom categories.
     * The logger category will be xmeta.performance.xxx, where
     * name is appended to the base logging package.
     * 
     * @param name 
     */
    public PerformanceLogger(String name) {
        // Named as a child of xmeta.performance, so under java.util.logging it inherits that
        // logger's level and handlers unless configured separately.
        logger_ = Logger.getLogger(LOGGING_BASE_PACKAGE + "." + name);
    }
    
    /**
     * Display log message.
     * 
     * @param msg
     */
	public void log(String msg) {
		// Always logs at INFO, the same level isLoggable checks.
		logger_.log(Level.INFO, msg);
    }
    
	/**
	 * This is used to determine if logging should be done.
	 * 
	 * @return boolean - true if logging, false otherwise.
	 */
	public boolean isLoggable() {
		return logger_.isLoggable(Level.INFO);
	}
	
	/**
	 * Log the proxy strategy used.  An logging message is displayed stating 
	 * inefficient proxy strategy used to retrieve objects.  The logging statement
	 * includes the session id, user id, proxy strategy and XMQL query where present.
	 * 
	 * @param proxyStrategy info about the final proxy strategy used to return the xmqlxml results.
	 * @param xmql the xmql statement used to query the objects.
	 * @param sessionInfo the session info used to issue this XMQL
	 */
	public void logProxyStrategy(String proxyStrategy, String xmql, ISessionInfo sessionInfo) {
		// Returns before any string building when INFO is off, so disabled logging costs almost
		// nothing. sessionInfo must be non-null.
		if (!isLoggable())
			return;
		StringBuilder sb = new StringBuilder();
		sb.append("Inefficient proxy strategy used to retrieve objects.");
		String sessionId = sessionInfo.getSessionId();
		if (sessionId != null) {
			sb.append(" Session: '").append(sessionId).append("'");
		}
		String userId = sessionInfo.getUserId();
		if (userId != null) {
			sb.append(",User: '").append(userId).append("'");
		}
		// proxyStrategy is always included, and a null value appears as the text null. Null
		// session id, user id or query parts are left out.
		sb.append(", Proxy Strategy: '").append(proxyStrategy).append("'");
		if (xmql != null) {
			sb.append(", XMQL Query: '").append(xmql).append("'");
		}
		log(sb.toString());
	}
}
