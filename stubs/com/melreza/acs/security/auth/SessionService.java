// Stand-in for the platform's sign-in (session) service, which is not available outside the
// platform: only the members this project calls. The session's user is read from system
// properties: xmeta.session.user (user id, default: the user.name of the JVM),
// xmeta.session.uniqueUserId (default: the user id) and xmeta.session.roles (comma-separated
// roles, default: none).
package com.melreza.acs.security.auth;

import com.melreza.asb.util.security.SessionObject;
import com.melreza.asb.util.security.SessionUser;

public class SessionService {

	public static final String USER_PROPERTY = "xmeta.session.user";
	public static final String UNIQUE_USER_ID_PROPERTY = "xmeta.session.uniqueUserId";
	public static final String ROLES_PROPERTY = "xmeta.session.roles";

	/** @return the session of the user configured in the system properties */
	public SessionObject getSession() {
		String userId = System.getProperty(USER_PROPERTY, System.getProperty("user.name"));
		String uniqueUserId = System.getProperty(UNIQUE_USER_ID_PROPERTY, userId);
		String roles = System.getProperty(ROLES_PROPERTY, "").trim();
		String[] roleArray = roles.length() == 0 ? new String[0] : roles.split("\\s*,\\s*");
		return new SessionObject(new SessionUser(userId, uniqueUserId, roleArray));
	}
}
