package com.ibm.xmeta.crud.delete;

import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Helper class to hold configuration settings for runtime delete rule enforcement.
 */
public class DeleteRuleConfiguration
{

    /**
     * Configuration entry that tells whether delete rules are enabled
     */
    private static final String DELETE_RULES_ENABLED_PROPERTY = "DeleteRules.enabled";

    /**
     * The instance is created lazily by deleteRulesEnabled and cleared by reset().
     */
    private static DeleteRuleConfiguration instance_ = null;

    /**
     * Delete rules are enabled by default
     */
    private boolean rulesEnabled_ = true;

    private static Logger logger_ = Logger.getLogger( DeleteRuleConfiguration.class.getName() );

    /**
     * Any failure below leaves rulesEnabled_ at its default of true, so rules stay enabled.
     */
    private DeleteRuleConfiguration()
    {
        try
        {
            IConfiguration config = ConfigurationFactory.createGlobalConfiguration();
            // The entry is read once per instance. A later change is seen only after reset().
            rulesEnabled_ = config.getEntryAsBoolean( DELETE_RULES_ENABLED_PROPERTY );
            if ( !rulesEnabled_ )
            {
                logger_.info( "Delete rules are disabled" );
            }
        }
        catch ( ConfigurationException ce )
        {
            logger_.log( Level.SEVERE,
                "Error getting configuration - delete rules are enabled by default", ce );
        }
        catch ( EntryNotFoundException enfe )
        {
            logger_.log( Level.FINE, DELETE_RULES_ENABLED_PROPERTY
                + " config entry not found - delete rules are enabled by default" );
        }
        catch ( EntryValueFormatException evfe )
        {
            logger_.log( Level.WARNING, DELETE_RULES_ENABLED_PROPERTY
                + " config entry is invalid - delete rules are enabled by default", evfe );
        }
    }

    /**
     * Whether delete rules are enabled.
     * @return boolean whether delete rules are enabled
     */
    public static boolean deleteRulesEnabled()
    {
        // Two threads arriving together can each build an instance. Both read the same
        // configuration, and the last assignment is kept.
        DeleteRuleConfiguration current = instance_;
        if ( current == null )
        {
            current = new DeleteRuleConfiguration();
            instance_ = current;
        }
        return current.rulesEnabled_;
    }

    /**
     * Set the instance to null so that when deleteRulesEnabled is called, the
     * instance will be re-created and any new configuration values will be read in.
     */
    public static void reset()
    {
        // The next deleteRulesEnabled call builds a new instance and reads the configuration
        // again.
        instance_ = null;
    }

}
