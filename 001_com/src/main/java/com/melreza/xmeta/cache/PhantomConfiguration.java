package com.melreza.xmeta.cache;

import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;

/**
 * Configuration for phantom object (client proxy objects).
 */
public class PhantomConfiguration
{

    private static final String PHANTOM_DEBUGGING_ENABLED = "Phantom.debugging.enabled";

    private IConfiguration configuration_ = null;

    /**
     * Constructor
     *
     * @param configuration The configuration to use.
     */
    public PhantomConfiguration( IConfiguration configuration )
    {
        configuration_ = configuration;
    }

    /**
     * Returns true when debugging is enabled for Phantom actions. False if otherwise.
     *
     * @return True when debugging is enabled for Phantom actions. False if otherwise.
     *
     * @throws ConfigurationException if there is an error processing the configuration.
     * @throws EntryNotFoundException if the entry specified has not been defined.
     * @throws EntryValueFormatException if problems incur getting the value as a boolean.
     */
    public boolean isPhantomDebuggingEnabled()
        throws ConfigurationException, EntryNotFoundException, EntryValueFormatException
    {
        return configuration_.getEntryAsBoolean(PHANTOM_DEBUGGING_ENABLED);
    }

}
