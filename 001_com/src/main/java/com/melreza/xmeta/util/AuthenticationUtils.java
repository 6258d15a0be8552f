package com.melreza.xmeta.util;

import com.melreza.xmeta.authentication.AuthenticationFactory;
import com.melreza.xmeta.authentication.IAuthentication;
import com.melreza.xmeta.authentication.command.UserInfo;
import com.melreza.xmeta.authentication.impl.noop.NoopAuthentication;
import com.ibm.iis.xmeta.client.exception.runtime.AuthenticationException;

import java.util.logging.Logger;

/**
 * This utility class acts as a facade to the XMETA authentication functionality, i.e., the classes in the {@link
 * com.melreza.xmeta.authentication} package.
 */
public class AuthenticationUtils {
    private static Logger logger_ = Logger.getLogger(AuthenticationUtils.class.getName());


    /** Stop anyone but statics from instantiating this class. */
    private AuthenticationUtils() {
    }

    /** This indicates whether the application is running in an authentication-enabled environment. */
    public static boolean authenticationIsEnabled()
            throws AuthenticationException {
        // Authentication counts as disabled when the factory hands out the no-op implementation.
        IAuthentication auth = AuthenticationFactory.createAuthentication();
        // This holds only while the no-op implementation's toString begins with its class name, as
        // Object's default "ClassName@hash" form does.
        return !auth.toString().startsWith(NoopAuthentication.class.getName());
    }


    /**
     * If the given {@link UserInfo} instance has a user name and password, log the user in. Nothing is done if
     * userInfo, its user name or its password is null.
     */
    public static void doLogin(UserInfo userInfo)
            throws AuthenticationException {
        // Each missing piece returns quietly with only a fine-level log entry, so callers cannot
        // tell a skipped login from a successful one.
        if (userInfo == null) {
            logger_.fine("Not logging in because userInfo is null");
            return;
        }
        if (userInfo.getUserName() == null) {
            logger_.fine("Not logging in because user name is null");
            return;
        }
        if (userInfo.getPassword() == null) {
            logger_.fine("Not logging in because password is null");
            return;
        }
        // A fresh authentication object is obtained from the factory on every call; failures from
        // login propagate as AuthenticationException.
        IAuthentication auth = AuthenticationFactory.createAuthentication();
        auth.login(userInfo.getUserName(), userInfo.getPassword());
    }

    /**
     * If the given {@link UserInfo} instance has a user name and password, log the user out. Nothing is done if
     * userInfo, its user name or its password is null.
     */
    public static void doLogout(UserInfo userInfo)
            throws AuthenticationException {
        // The same name and password guard as doLogin applies here, even though logout itself
        // takes no credentials.
        if (userInfo == null) {
            logger_.fine("Not logging in because userInfo is null");
            return;
        }
        if (userInfo.getUserName() == null) {
            logger_.fine("Not logging in because user name is null");
            return;
        }
        if (userInfo.getPassword() == null) {
            logger_.fine("Not logging in because password is null");
            return;
        }
        IAuthentication auth = AuthenticationFactory.createAuthentication();
        auth.logout();
    }
}
