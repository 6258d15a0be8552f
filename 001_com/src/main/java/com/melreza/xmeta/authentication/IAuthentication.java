package com.melreza.xmeta.authentication;

import com.ibm.iis.xmeta.client.exception.runtime.AuthenticationException;

/**
 * Authentication interface.
 */
public interface IAuthentication
{
    /**
     * Log in to the server.
     *
     * @param userName The user name to login with.
     * @param password The password to login with.
     *
     * @throws AuthenticationException.
     */
    public void login(String userName, char[] password)
        throws AuthenticationException;
    

    /**
     * Log out of the server.
     *
     * @throws AuthenticationException.
     */
    public void logout()
        throws AuthenticationException;
    
}
