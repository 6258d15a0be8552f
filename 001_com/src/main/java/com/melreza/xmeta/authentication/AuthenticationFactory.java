package com.melreza.xmeta.authentication;

import com.ibm.iis.xmeta.client.exception.runtime.AuthenticationException;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.IConfiguration;

/**
 * Factory for creating authentication configuration and implementation objects.
 */
public class AuthenticationFactory
{
    /**
     * Creates and returns an IAuthentication implementation object using the global configuration.
     * The global configuration is specified as described under ConfigurationFactory.createGlobalConfiguration.
     *
     * @return The IAuthentication implementation object.
     *
     * @throws AuthenticationException If there is an error processing the global configuration.
     *
     */
    public static IAuthentication createAuthentication()
        throws AuthenticationException
    {
        try
        {
            return createAuthentication(ConfigurationFactory.createGlobalConfiguration());
        }
        catch(ConfigurationException e)
        {
            throw new AuthenticationException("Couldn't get authentication implementation class", e);
        }
    }


    /**
     * Creates and returns an IAuthentication implementation object using the given IConfiguration object.
     *
     * @param configuration The IConfiguration object.
     *
     * @return The IAuthentication implementation object.
     *
     * @throws AuthenticationException If the implementation class cannot be instantiated.
     *
     */
    public static IAuthentication createAuthentication(IConfiguration configuration)
        throws AuthenticationException
    {
        AuthenticationConfiguration config = null;
        Class implClass = null;
        boolean isSandboxAdminClientSpyEnabled = false;

        config = new AuthenticationConfiguration(configuration);
        implClass = config.getAuthenticationClass();

        IAuthentication impl = null;
        try
        {
            impl = (IAuthentication) implClass.newInstance();
            return impl;
        }
        catch(InstantiationException e)
        {
            throw new AuthenticationException("Couldn't instantiate authentication implementation", e);
        }
        catch(IllegalAccessException e)
        {
            throw new AuthenticationException("Couldn't instantiate authentication implementation", e);
        }
    }

}
