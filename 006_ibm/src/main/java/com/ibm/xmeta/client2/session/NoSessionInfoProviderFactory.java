package com.ibm.xmeta.client2.session;

import com.ibm.iis.xmeta.client.exception.SessionException;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProvider;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProviderFactory;

import javax.ejb.SessionContext;

/**
 * Implementation of ISessionInfoProviderFactory that always supply a simple ISessionInfoProvider
 * with no knowledge of sessions or users.
 */
public class NoSessionInfoProviderFactory implements ISessionInfoProviderFactory {
	
	@Override
	public ISessionInfoProvider createSessionInfoProvider() throws SessionException {
		// A new provider on each call; it holds no state, so instances are interchangeable.
		return new NoSessionInfoProvider();
	}

	@Override
	public ISessionInfoProvider createSessionInfoProvider(SessionContext sessionContext) throws SessionException {
		// The session context is ignored.
		return new NoSessionInfoProvider();
	}

}
