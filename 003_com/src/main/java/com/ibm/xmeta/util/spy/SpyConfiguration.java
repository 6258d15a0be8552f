/*
 * Holds the package-name fragments that decide which returned objects the spy handler wraps in
 * further proxies. The static block fills the defaults and then builds the one shared instance.
 * Each instance replaces the defaults with the configured entry when it can be read, and otherwise
 * keeps them.
 */
package com.ibm.xmeta.util.spy;

import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.Collection;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SpyConfiguration
{
  private static final Logger logger_ = Logger.getLogger(SpyConfiguration.class.getName());

  private static final Collection<String> DEFAULT_PACKAGE_NAMES = new LinkedList<String>();

  private static final String SPY_PACKAGE_NAMES = "SpyUtility.packageNames";

  private static final SpyConfiguration globalSpyConfig_;

  private final IConfiguration config_;

  /**
   * Every instance that does not read the entry returns this same shared default collection
   * object.
   */
  private Collection<String> packageNames_ = DEFAULT_PACKAGE_NAMES;

  static
  {
    DEFAULT_PACKAGE_NAMES.add("com.melreza.xmeta");
    DEFAULT_PACKAGE_NAMES.add("com.ibm.xmeta");

    // This runs after the defaults are added because the constructor reads them through the
    // packageNames_ initializer.
    globalSpyConfig_ = new SpyConfiguration();
  }

  private SpyConfiguration()
  {
    this(getGlobalConfiguration());
  }

  public SpyConfiguration(IConfiguration config)
  {
    config_ = config;

    initializePackageNames();
  }

  /**
   * Set up the package names that are
   * to be proxied.
   */
  private void initializePackageNames()
  {
    try
    {
      // config_ is null when the global lookup failed. That case, a missing entry and any caught
      // exception all leave the defaults unchanged.
      if (config_ != null)
      {
        packageNames_ = config_.getEntryAsStringCollection(SPY_PACKAGE_NAMES);
      }
    }
    catch (ConfigurationException e)
    {
      logger_.log(Level.SEVERE, "Error getting spy package names", e);
    }
    catch (EntryNotFoundException e)
    {
      // do nothing - this is ok
    }
    catch (EntryValueFormatException e)
    {
      logger_.log(Level.SEVERE, "Error getting spy package names", e);
    }
  }

  private static IConfiguration getGlobalConfiguration()
  {
    try
    {
      return ConfigurationFactory.getGlobalConfiguration();
    }
    catch (ConfigurationException e)
    {
      // This is logged only at FINE, and returning null makes the shared instance fall back to the
      // defaults.
      logger_.log(Level.FINE, "Error getting global configuration",e);
      return null;
    }
  }

  public static SpyConfiguration getGlobalSpyConfiguration()
  {
    return globalSpyConfig_;
  }

  public Collection<String> getPackageNames()
  {
    return packageNames_;
  }
}
