package com.melreza.xmeta.util.spy;

import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.Collection;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SpyConfiguration determines what method invocation traffic is wrapped with spy proxy.
 * This is done using the following configuration entry:
 * <p>
 * SpyUtility.packageNames is a list of package names. 
 * If any returned method's interface's package name contains one of the package names, 
 * wrap the method with with a spy proxy.  This involves recursive wrapping of returned 
 * objects with a spy proxy.  Not using '*' character since that make the containing check 
 * much easier.
 * 
 */
public class SpyConfiguration
{
	/**
	 * Log messages
	 */
    private static final Logger logger_ = Logger.getLogger( SpyConfiguration.class.getName() );
    
	/**
	 * Default package names that representing the packages that suppose to be spied on.
	 */
	private static final Collection DEFAULT_PACKAGE_NAMES = new LinkedList();
	/**
	 * Statics initialize in textual order. This block and logger_ must stay above
	 * globalSpyConfig_, whose constructor reads both.
	 */
	static
	{
		// The match is substring containment, so each entry also covers every subpackage beneath
		// it.
		DEFAULT_PACKAGE_NAMES.add( "com.melreza.xmeta" );
		DEFAULT_PACKAGE_NAMES.add( "com.ibm.xmeta" );
	}

    /**
     * Package names that are going to be spied on.
     * Fully qualified package names
     */
    private Collection packageNames_ = DEFAULT_PACKAGE_NAMES;
    
    /**
     * The configuration entry used to retrieve the package names to be spied on.
     */
    private static final String SPY_PACKAGE_NAMES = "SpyUtility.packageNames";

    /**
     * The configuration where entries are loaded from.
     */
    private final IConfiguration config_;

    /**
     * Default global spy configuration instance
     */
    private static final SpyConfiguration globalSpyConfig_ = new SpyConfiguration();

    /**
     * Create a new instance of SpyConfiguration that loads 
     * configuration from the global configuration.
     */
    private SpyConfiguration()
    {
        // Get the global configuration instance.
        this( getGlobalConfiguration() );
    }

    /**
     * Create a new instance of SpyConfiguration that loads 
     * configuration from the given configuration.
     * 
     * @param config The configuration where entries are loaded from.
     */
    public SpyConfiguration( IConfiguration config )
    {
        // config is null when the global configuration could not be created. The defaults are kept
        // in that case.
        config_ = config;

        initializePackageNames();
    }

    /**
     * Initialize the package names to use when validating package names.
     */
    private void initializePackageNames()
    {
        // initialize package names
        try
        {
            if( config_ != null )
            {
                // A configured list replaces the defaults entirely and is not merged with them. If
                // this call throws, packageNames_ keeps the defaults.
                packageNames_ = config_.getEntryAsStringCollection( SPY_PACKAGE_NAMES );
            }
        }
        catch( ConfigurationException ce )
        {
            // The error is logged and spying goes on with the default package names.
            logger_.log( Level.SEVERE, "Error getting spy package names", ce );
        }
        catch( EntryNotFoundException enfe )
        {
            // Not a big deal, the default package names are kept
        }
        catch( EntryValueFormatException evfe )
        {
            logger_.log( Level.SEVERE, "Error getting spy package names", evfe );
        }
    }
    
    /**
     * Utility method to get the global configuration instance
     * 
     * @return the global configuration. 
     */
    private static IConfiguration getGlobalConfiguration()
    {
        try
        {
            return ConfigurationFactory.createGlobalConfiguration();
        }
        catch( ConfigurationException ce )
        {
            // Logged only at FINE. Returning null makes the global spy configuration fall back to
            // the defaults.
            logger_.log( Level.FINE, "Error getting global configuration", ce );
        }
        
        // If we get here, return null vs. throwing an exception
        return null;
    }
    
    /**
     * Get the global configuration instance
     * 
     * @return the global configuration instance.
     */
    public static SpyConfiguration getGlobalSpyConfiguration()
    {
        // There is a single shared instance, built during class initialization. Later changes to
        // the configuration are never re-read by it.
        return globalSpyConfig_;
    }

    /**
     * Get the package names that, if they contain one of the package names, 
     * will cause a returned method's return object to be spied on.
     * 
     * @return the collection of package names.
     */
    public Collection getPackageNames()
    {
        // Returns the stored collection itself. While defaults are in use, this is the static list
        // that every instance without configured names also shares.
        return packageNames_;
    }
}
