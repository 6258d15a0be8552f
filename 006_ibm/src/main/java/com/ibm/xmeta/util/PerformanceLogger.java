package com.ibm.xmeta.util;

import com.ibm.iis.xmeta.client.extension.ISessionInfo;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PerformanceLogger
{
	/**
	 * Sub-package loggers are children of this name, so a level set here applies to them unless
	 * they override it.
	 */
	private static final String LOGGING_BASE_PACKAGE = "xmeta.performance";

	protected Logger logger_ = null;

	public PerformanceLogger() {
		logger_ =  Logger.getLogger(LOGGING_BASE_PACKAGE);
	}

	public PerformanceLogger( String subPackage ) {
		logger_ = Logger.getLogger(LOGGING_BASE_PACKAGE+"."+subPackage );
	}

	public void log( String msg ) {
		logger_.log(Level.INFO, msg );
	}

	/**
	 * Checks INFO because that is the level log() writes at.
	 */
	public boolean isLoggable() {
		return logger_.isLoggable(Level.INFO);
	}

	/**
	 * Written at FINE, so nothing appears when only INFO is enabled.
	 */
	public void logOperationTime( String operation, long time ) {
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine(operation+" "+"time: "+time);
		}
	}

    /**
     * This method can be used by different components to log the proxy population strategy used.
     * @param proxyStrategy - The proxyStrategy used
     * @param xmql - The XMQL statement (can define a query or a browse, etc.)
     * @param session - Which xmeta session was used
     */
    public void logProxyStrategy( String proxyStrategy, String xmql,
            ISessionInfo session ) {
        // Skips building the message when INFO is off. Past this point session is used without a
        // null check.
        if ( !isLoggable() )
            return;

        StringBuilder sb = new StringBuilder( "Inefficient proxy strategy used to retrieve objects." );
        String propVal = session.getSessionId();
        if ( propVal != null ) {
            sb.append( " Session: '" ).append( propVal ).append( "'" );
        }
        propVal = session.getUserId();
        if ( propVal != null ) {
            sb.append( "," ).append( "User: '" ).append( propVal ).append( "'" );
        }
        // proxyStrategy is always appended, so a null prints as 'null'.
        sb.append( ", " ).append("Proxy Strategy: '").append(proxyStrategy).append("'");
        if ( xmql != null ) {
            sb.append( ", " ).append( "XMQL Query: '" ).append( xmql ).append( "'" );
        }
        log( sb.toString() );
    }

}
