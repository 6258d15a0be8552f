/*
 * Reports exactly one session, by default id "1" with user "xmeta", which setCurrentSession can
 * change within the package. Every method is synchronized on the instance, so a reader never sees
 * a new id paired with an old user.
 */
package com.ibm.xmeta.client2.session;

import com.ibm.iis.xmeta.client.exception.SessionException;
import com.ibm.iis.xmeta.client.extension.ISessionInfo;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProvider;
import com.ibm.iis.xmeta.util.XMetaUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * This is a simple implementation of ISessionInfoProvider that always indicates a single active 
 * session, by default with user "xmeta".
 */
public class OneSessionInfoProvider implements ISessionInfoProvider {

	private String sessionId_ = "1";
	private String userId_ = "xmeta";
	
	public OneSessionInfoProvider() {
		
	}
	
	public OneSessionInfoProvider(String sessionId, String userId) {
		sessionId_ = sessionId;
		userId_ = userId;
	}
	
	@Override
	public synchronized ISessionInfo getCurrentSessionInfo() throws SessionException {
		return new BasicSessionInfo(sessionId_, userId_);
	}

	@Override
	public synchronized Collection<ISessionInfo> getAllSessionInfos() throws SessionException {
		// A fresh one-element list on each call, so changes a caller makes to it do not affect
		// this provider.
		Collection<ISessionInfo> allSessionInfos = new ArrayList<ISessionInfo>(1);
		allSessionInfos.add(new BasicSessionInfo(sessionId_, userId_));
		
		return allSessionInfos;
	}

	@Override
	public synchronized boolean isSessionActive(String sessionId) throws SessionException {
		// Only the single current id counts as active.
		return XMetaUtils.isEquals(sessionId_, sessionId);
	}

	/**
	 * Updates both fields under one lock, so getCurrentSessionInfo reads a consistent pair.
	 */
	synchronized void setCurrentSession(String sessionId, String userId) {
		sessionId_ = sessionId;
		userId_ = userId;
	}
}
