package com.melreza.xmeta.authentication.impl.noop;

import com.melreza.xmeta.authentication.IAuthentication;
import com.ibm.iis.xmeta.client.exception.runtime.AuthenticationException;

/**
 * No-op authentication implementation.
 */
public class NoopAuthentication implements IAuthentication
{
    /**
     * Constructor for NoopAuthentication
     */
    public NoopAuthentication()
    {
    }
    

    /**
     * Log in to the server.  No-op.
     *
     * @param userName The user name to login with.
     * @param password The password to login with.
     *
     * @throws AuthenticationException.
     */
    public void login(String userName, char[] password)
        throws AuthenticationException
    {
    }
    

    /**
     * Log out of the server.  No-op.
     *
     * @throws AuthenticationException.
     */
    public void logout()
        throws AuthenticationException
    {
    }
    
}
