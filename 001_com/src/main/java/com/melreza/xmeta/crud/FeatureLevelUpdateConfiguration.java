/*
 * Reads two boolean switches, feature level save and feature level update, from the global
 * configuration once, and serves them through static accessors. The first call to either accessor
 * builds the single instance. Its constructor reads both entries through readProperty, falls back
 * to the field defaults on failure, turns update on whenever save is on, and logs the results.
 * reset drops the instance so that the next accessor call reads the configuration again.
 */
package com.melreza.xmeta.crud;

import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.logging.Logger;

public class FeatureLevelUpdateConfiguration {

    private static final String FEATURE_LEVEL_UPDATE = "Feature Level Update";
    private static final String FEATURE_LEVEL_SAVE = "Feature Level Save";

    private static final String FLU_ENABLED_PROPERTY = "FeatureLevelUpdate.enabled";
    private static final String FLS_ENABLED_PROPERTY = "FeatureLevelSave.enabled";

    /**
     * Null until the first accessor call, and again after reset.
     */
    private static FeatureLevelUpdateConfiguration instance_ = null;

    /**
     * These initial values are the fallbacks passed to readProperty, and they stay in place if the
     * configuration cannot be created.
     */
    private boolean fluEnabled_ = true; //default to enabled
    private boolean flsEnabled_ = false; // default to false

    private static final Logger logger_ = Logger.getLogger(FeatureLevelUpdateConfiguration.class.getName());

    private FeatureLevelUpdateConfiguration() {
        IConfiguration config = null;
        try {
            // If this throws, neither read runs, so update stays on and save stays off.
            config = ConfigurationFactory.createGlobalConfiguration();
            flsEnabled_ = readProperty(config, FLS_ENABLED_PROPERTY, flsEnabled_, FEATURE_LEVEL_SAVE);
            fluEnabled_ = readProperty(config, FLU_ENABLED_PROPERTY, fluEnabled_, FEATURE_LEVEL_UPDATE);
        } catch (ConfigurationException e) {
            logger_.severe("Error getting configuration.  Using default values for feature level configuration.");
        }

        // Save depends on update. For example, save=true with update=false in the configuration
        // ends with both true and a warning.
        if (flsEnabled_ && fluEnabled_ == false) {
            logger_.warning("Feature Level Save is enabled but Feature Level Update is disabled.  Enabling Feature Level Update");
            fluEnabled_ = true;
        }
        logPropertyValue(flsEnabled_, FEATURE_LEVEL_SAVE);
        logPropertyValue(fluEnabled_, FEATURE_LEVEL_UPDATE);
    }

    private void logPropertyValue(boolean value, String description) {
        String valueToShow = value ? "enabled" : "disabled";
        logger_.info(description + " is " + valueToShow);
    }

    private boolean readProperty(IConfiguration config, final String property, boolean defaultValue, final String description) {
        String defaultValueToShow = defaultValue ? "enabled" : "disabled";
        try {
            // A missing entry, a badly formatted value or another configuration error each yields
            // defaultValue. Only the log level differs: fine for a missing entry, warning
            // otherwise.
            return config.getEntryAsBoolean(property);
        } catch (EntryNotFoundException e) {
            logger_.fine("The property " + property + " was not found in configuration.  Setting " + description + " to default value of " + defaultValueToShow);
            return defaultValue;
        } catch (EntryValueFormatException e) {
            logger_.warning(property + " config entry is invalid.  Setting " + description + " to default value of " + defaultValueToShow);
            return defaultValue;
        } catch (ConfigurationException e) {
            logger_.warning("ConfigurationException while getting value of property " + property + " .  Setting " + description + " to default value of " + defaultValueToShow);
            return defaultValue;
        }
    }

    /**
     * Class-level synchronization means concurrent first calls build only one instance, and both
     * accessors share that instance.
     */
    public static synchronized boolean fluEnabled() {
        if (instance_ == null) {
            instance_ = new FeatureLevelUpdateConfiguration();
        }
        return instance_.fluEnabled_;
    }

    public static synchronized boolean flsEnabled() {
        if (instance_ == null) {
            instance_ = new FeatureLevelUpdateConfiguration();
        }
        return instance_.flsEnabled_;
    }

    /*
     * Discards the cached configuration so that it is read again on next access
     */
    public static synchronized void reset() {
        // The next accessor call rebuilds the instance and logs both values again.
        instance_ = null;
    }

}
