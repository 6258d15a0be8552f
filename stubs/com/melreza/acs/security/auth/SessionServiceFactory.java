// Stand-in for the platform's sign-in (session) service factory, which is not available outside
// the platform: only the members this project calls. It hands out a SessionService that answers
// the signed-in user and roles from system properties (see SessionService).
package com.melreza.acs.security.auth;

public class SessionServiceFactory {

	public SessionServiceFactory() {
	}

	/** @return the session service of this process */
	public SessionService getImplementation() {
		return new SessionService();
	}
}
