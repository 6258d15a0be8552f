/*
 * Reports that no session exists. Current session info has a null id and user, the list of all
 * sessions is empty, and isSessionActive returns false for every id.
 */
package com.ibm.xmeta.client2.session;

import com.ibm.iis.xmeta.client.exception.SessionException;
import com.ibm.iis.xmeta.client.extension.ISessionInfo;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProvider;

import java.util.Collection;
import java.util.Collections;

/**
 * This is an implementation of ISessionInfoProvider that always indicates no active session.
 */
public class NoSessionInfoProvider implements ISessionInfoProvider {

	@Override
	public ISessionInfo getCurrentSessionInfo() throws SessionException {
		// A new object on each call, but these objects compare equal to one another under
		// BasicSessionInfo.equals.
		return new BasicSessionInfo(null, null);
	}

	@Override
	public Collection<ISessionInfo> getAllSessionInfos() throws SessionException {
		return Collections.emptyList();
	}

	@Override
	public boolean isSessionActive(String sessionId) throws SessionException {
		return false;
	}

}
