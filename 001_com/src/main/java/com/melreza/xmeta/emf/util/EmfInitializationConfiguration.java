/*
 * Keeps the list of jar-name suffixes that mark jars which may contain generated Ecore
 * definitions, held by a singleton that is created lazily. Built-in defaults are loaded first and
 * are replaced wholesale by the global configuration entry when it can be read. If the entry is
 * missing, the configuration fails or the value is badly formatted, a log message is written and
 * the defaults stay. reset() drops the singleton so that the next lookup reads the configuration
 * again.
 */
package com.melreza.xmeta.emf.util;

import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Logger;

public class EmfInitializationConfiguration {
  /**
   * These suffixes represent jar file endings that can be associated with a jar file that might
   * contain an ecore definition of some meta data -- e.g. a "generated ecore" jar file.
   */
  private Collection<String> genEcoreJarSuffixes_ = null;
  private static EmfInitializationConfiguration instance_ = null;

  private static Logger logger_ = Logger.getLogger(EmfInitializationConfiguration.class
      .getName());

  public static final String CONFIG_PROPERTY = "EmfInitialization.genECoreJarSuffixes";

  private EmfInitializationConfiguration() {
    // The defaults are filled before the lookup so that every catch path below still leaves a
    // usable list.
    genEcoreJarSuffixes_ = new ArrayList<String>();
    genEcoreJarSuffixes_.add("_gen_ecore.jar");
    genEcoreJarSuffixes_.add("_api-SNAPSHOT.jar");
    genEcoreJarSuffixes_.add("_gen_ecore-SNAPSHOT.jar");
    genEcoreJarSuffixes_.add("_api.jar");
    try {
      @SuppressWarnings("deprecation")
      IConfiguration config = ConfigurationFactory.createGlobalConfiguration();
      // A found entry replaces the defaults entirely; nothing is merged with them.
      genEcoreJarSuffixes_ = config.getEntryAsStringCollection(CONFIG_PROPERTY);
    } catch (EntryNotFoundException exception) {
      logger_
          .fine("EmfInitialization.genECoreJarSuffixes not found, using default generated ecore jar suffixes");
    } catch (ConfigurationException e) {
      logger_
          .warning("The configuration could not be initialized. Using default generated ecore jar suffixes");
    } catch (EntryValueFormatException e) {
      logger_
          .warning("The configuration property "
              + CONFIG_PROPERTY
              + " is not correctly formatted.  Using default generated ecore jar suffixes");
    }
  }

  public Collection<String> getGenEcoreJarSuffixesInternal() {
    return genEcoreJarSuffixes_;
  }

  public static Collection<String> getGenECoreJarSuffixes() {
    // Created on the first call and reused until reset() clears it; callers get the instance's own
    // collection, not a copy.
    if (instance_ == null) {
      instance_ = new EmfInitializationConfiguration();
    }
    return instance_.getGenEcoreJarSuffixesInternal();
  }

  public static void reset() {
    instance_ = null;
  }
}
