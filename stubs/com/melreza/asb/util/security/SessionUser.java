// Stand-in for the platform's session user, which is not available outside the platform:
// only the members this project calls. Made by the SessionService stand-in.
package com.melreza.asb.util.security;

public class SessionUser {

	private final String userId_;
	private final String uniqueUserId_;
	private final String[] roles_;

	public SessionUser(String userId, String uniqueUserId, String[] roles) {
		userId_ = userId;
		uniqueUserId_ = uniqueUserId;
		roles_ = roles;
	}

	public String getUserId() {
		return userId_;
	}

	public String getUniqueUserId() {
		return uniqueUserId_;
	}

	/** @return the roles of the user, never null */
	public String[] getRoles() {
		return roles_.clone();
	}
}
