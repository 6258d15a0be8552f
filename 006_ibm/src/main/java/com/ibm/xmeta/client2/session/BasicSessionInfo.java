/*
 * Holds a session id, user id and client type that never change after construction. equals
 * compares all three fields with XMetaUtils.isEquals, and hashCode uses only the session id, so
 * objects that are equal share a hash.
 */
package com.ibm.xmeta.client2.session;

import com.ibm.iis.xmeta.client.extension.ISessionInfo;
import com.ibm.iis.xmeta.util.XMetaUtils;

/**
 * Basic implementation of ISessionInfo.
 */
public class BasicSessionInfo implements ISessionInfo {

	private final String sessionID_;
	private final String userID_;
	private final String clientType_;
	
	public BasicSessionInfo(String sessionId, String userID) {
		// The client type is left null.
		this(sessionId, userID, null);
	}
	
	public BasicSessionInfo(String sessionId, String userID, String clientType){
		sessionID_ = sessionId;
		userID_ = userID;
		clientType_ = clientType;
	}

	/* (non-Javadoc)
	 * @see com.ibm.iis.xmeta.client.extension.ISessionInfo#getSessionId()
	 */
	@Override
	public String getSessionId() {
		return sessionID_;
	}

	/* (non-Javadoc)
	 * @see com.ibm.iis.xmeta.client.extension.ISessionInfo#getUserId()
	 */
	@Override
	public String getUserId() {
		return userID_;
	}
	
	/**
	 * Get the client type.
	 */
	@Override
	public String getClientType(){
		return clientType_;
	}
	
	@Override
	public int hashCode() {
		// A null session id hashes to 0.
		return (sessionID_ != null) ? sessionID_.hashCode() : 0;
	}
	
	@Override
	public String toString() {
		// For example, session 1 with user xmeta and no client type prints
		// "1;user=xmeta;client=null".
		return sessionID_ + ";user=" + userID_ + ";client=" + clientType_;
	}
	
	@Override
	public boolean equals(Object o) {
		// A null argument or any other type gives false.
		if (o instanceof BasicSessionInfo) {
			BasicSessionInfo bsi = (BasicSessionInfo)o;
			return XMetaUtils.isEquals(sessionID_, bsi.sessionID_) &&
				   XMetaUtils.isEquals(userID_, bsi.userID_) &&
				   XMetaUtils.isEquals(clientType_, bsi.clientType_);
		} else {
			return false;
		}
	}

}
