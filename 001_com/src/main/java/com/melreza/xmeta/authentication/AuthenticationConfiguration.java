package com.melreza.xmeta.authentication;

import com.melreza.xmeta.authentication.impl.noop.NoopAuthentication;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Configuration handler that wraps an IConfiguration.
 */
public class AuthenticationConfiguration
{
    // Logger
    private static Logger logger_ = Logger.getLogger(AuthenticationConfiguration.class.getName());

    /** Wrapped configuration */
    private IConfiguration configuration_ = null;

    /** Configuration constants */
    private static final String AUTHENTICATION_IMPL = "Authentication.authenticationImpl";


    /**
     * Constructor that stores the given configuration
     *
     * @param configuration Configuration to wrap with this facade.
     */
    public AuthenticationConfiguration(IConfiguration configuration)
    {
        configuration_ = configuration;
    }


    /**
     * Retrieves the authentication implementation class using the configuration's
     * entry for AUTHENTICATION_IMPL. Uses NoopAuthentication
     * if the class cannot be loaded from this property.
     *
     * @return A Class object of the authentication implementation specified in the
     * configuration under AUTHENTICATION_IMPL.
     *
     * @see IAuthentication
     */
    public Class getAuthenticationClass()
    {
        Class requiredInterfaces[] = { IAuthentication.class };
        Class authClass;
        try
        {
            authClass = configuration_.getEntryAsClass(AUTHENTICATION_IMPL, requiredInterfaces);
        }
        catch(Exception e)
        {
            logger_.log(Level.WARNING, "Couldn't load authentication impl class for key " + AUTHENTICATION_IMPL, e);

            // Couldn't get authentication class - default to no authentication
            authClass = NoopAuthentication.class;
            logger_.info("Using default authentication class" + authClass);
        }
        return authClass;
    }

}
