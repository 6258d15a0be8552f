// Stand-in for the platform's session object, which is not available outside the platform:
// only the members this project calls. Made by the SessionService stand-in.
package com.melreza.asb.util.security;

public class SessionObject {

	private final SessionUser user_;

	public SessionObject(SessionUser user) {
		user_ = user;
	}

	/** @return the signed-in user of this session */
	public SessionUser getUser() {
		return user_;
	}
}
