package com.melreza.xmeta.session;

/**
 * Session Information interface.
 *
 */
public interface ISessionInfo {
	/**
	 * ID uniquely identifying this session.  This session must be unique for all sessions and must not change
	 * for the lifetime of the session.
	 */
	public String getSessionId();
	
	/**
	 * ID uniquely identifying the user running this session.  This is not nessecarily unique since many sessions 
	 * can be running under the user.
	 */
	public String getUserId();
}
