/*
 * Serves one fixed session identity: the two IDs are defaulted or set by the constructor, and each
 * lookup wraps them in a new BasicSessionInfo, so the current session and the full list always
 * describe the same single session.
 */
package com.melreza.xmeta.session.impl.onesession;

import com.melreza.xmeta.session.ISessionInfo;
import com.melreza.xmeta.session.ISessionInfoProvider;
import com.melreza.xmeta.session.SessionException;
import com.melreza.xmeta.session.impl.BasicSessionInfo;

import java.util.ArrayList;
import java.util.Collection;

/**
 * SessionInfoProvider which returns SessionIds and User Ids defaulted to "1" and "xmeta".
 */
public class OneSessionInfoProvider implements ISessionInfoProvider {

	private String sessionId_ = "1";
	private String userId_ = "xmeta";
	
	public OneSessionInfoProvider() {
	}
	
	/**
	 * The given values replace both defaults as passed, including null.
	 */
	public OneSessionInfoProvider(String sessionId, String userId) {
		sessionId_ = sessionId;
		userId_ = userId;
	}
	
	/* (non-Javadoc)
	 * @see com.melreza.xmeta.session.ISessionInfoProvider#getCurrentSessionInfo()
	 */
	public ISessionInfo getCurrentSessionInfo() throws SessionException {
		return new BasicSessionInfo(sessionId_, userId_);
	}

	/* (non-Javadoc)
	 * @see com.melreza.xmeta.session.ISessionInfoProvider#getAllSessionInfos()
	 */
	public Collection getAllSessionInfos() throws SessionException {
		// A new one-element list is built per call, so a caller changing it does not affect later
		// calls.
		Collection allSessionInfos = new ArrayList(1);
		allSessionInfos.add(new BasicSessionInfo(sessionId_, userId_));
		return allSessionInfos;
	}

}
