/*
 * Holds a session ID and user ID fixed at construction, since there are no setters, and returns
 * them unchanged from the ISessionInfo getters.
 */
package com.melreza.xmeta.session.impl;

import com.melreza.xmeta.session.ISessionInfo;

public class BasicSessionInfo implements ISessionInfo {
	private String sessionID_ = null;
	private String userID_ = null;
	
	/**
	 * Either argument may be null; it is stored and later returned as null.
	 */
	public BasicSessionInfo(String sessionId, String userID) {
		sessionID_ = sessionId;
		userID_ = userID;
	}
	
	/* (non-Javadoc)
	 * @see com.melreza.xmeta.session.ISessionInfo#getSessionId()
	 */
	public String getSessionId() {
		return sessionID_;
	}

	/* (non-Javadoc)
	 * @see com.melreza.xmeta.session.ISessionInfo#getUserId()
	 */
	public String getUserId() {
		return userID_;
	}

}
