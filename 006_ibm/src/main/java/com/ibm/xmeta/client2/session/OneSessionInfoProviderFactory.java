package com.ibm.xmeta.client2.session;

import com.ibm.iis.xmeta.client.exception.SessionException;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProvider;
import com.ibm.iis.xmeta.client.extension.ISessionInfoProviderFactory;

import javax.ejb.SessionContext;

/**
 * Implementation of ISessionInfoProviderFactory that always supply the same instance of
 * OneSessionInfoProvider.
 */
public class OneSessionInfoProviderFactory implements ISessionInfoProviderFactory {

	/**
	 * One provider shared by every factory instance and every call, so switching the session
	 * affects all callers.
	 */
	private static final OneSessionInfoProvider theProvider_;
	
	static {
		theProvider_ = new OneSessionInfoProvider();
	}
	
	@Override
	public ISessionInfoProvider createSessionInfoProvider() throws SessionException {
		return theProvider_;
	}

	@Override
	public ISessionInfoProvider createSessionInfoProvider(SessionContext sessionContext) throws SessionException {
		// The session context is ignored; the same shared provider is returned.
		return theProvider_;
	}

	/**
	 * Switches the session and user reported by the shared provider.
	 * 
	 * @param sessionId
	 * @param userId
	 */
	public static synchronized void setCurrentSession(String sessionId, String userId) {
		// Locks on the factory class only; the provider's getters do not take this lock.
		theProvider_.setCurrentSession(sessionId, userId);
	}
}
