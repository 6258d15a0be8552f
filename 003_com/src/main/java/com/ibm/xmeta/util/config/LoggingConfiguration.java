package com.ibm.xmeta.util.config;

import com.ibm.xmeta.util.config.impl.file.FlatFileConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * This class provides convenience methods for use in initializing
 * the java logging configuration with configuration properties from an
 * {@link com.ibm.xmeta.util.config.IConfiguration} implementation.
 * Using these utilities is not necessary or even appropriate in all logging
 * contexts, but we make this support available here for clients that want
 * to easily apply configuration information to their logging configuration
 * from their standard configuration sources.
 */
public class LoggingConfiguration 
{
  /**
   * This resource is used when java.util.logging.config.file is unset or names a missing or
   * unreadable file.
   */
  private static final String DEFAULT_LOG_CONFIG_FILE_NAME = "xmeta.logging.properties";
  /**
   * This is the standard java.util.logging system property naming the file LogManager reads at
   * startup.
   */
  private static final String DEFAULT_LOGGING_CONFIG_KEY = "java.util.logging.config.file";
  private static final Logger logger_ 
  = Logger.getLogger(LoggingConfiguration.class.getName());
       
  /**
   * Loads the logging configuration information from the passed in
   * logging configuration file resource specification.
   * @param configFile logging configuration resource file specification as a relative-to-classpath
   * resource identifier or a URL.
   */
  public static void
  initialize(String configFile)
  {  
    List<URL> urls = FlatFileConfiguration.findPossibleURLs(configFile);
    
    // Every candidate is logged, but at CONFIG level, which default logging settings do not show.
    for (URL url : urls)
    {
      logger_.config(configFile+" found at path: " + url.toString());
    }
    if (urls.size() > 0)
    {
      // Use the first one!
      URL url = urls.get(0);
      // Only the first URL is used, so the order returned by findPossibleURLs decides which file
      // wins.
      try (InputStream in = url.openStream())
      {
        // readConfiguration replaces the current LogManager settings, including levels and
        // handlers set earlier.
        LogManager.getLogManager().readConfiguration(in);
      }
      catch (IOException e)
      {
        // Failure is only logged at CONFIG level; callers get no exception.
        logger_.config("Could not initialize log configuration " + configFile);
      }
    }
    else
    {
      logger_.config("Log configuration " + configFile + " not found in the classpath or working directory");
    }
  }
  
  /**
   * This should only be used if you do not control the logging initialization of the application.  Otherwise
   * use LoggingConfiguration.initialize(filespec);
   * Will load logging configuration from the default logging configuration resource.
   * This resource is "xmeta.logging.properties", and can be found in the classpath
   * or working directory.
   */
  public static void
  initialize()
  {
    String defaultConfigFileName = System.getProperty(DEFAULT_LOGGING_CONFIG_KEY);
    // reloaded becomes true whenever the fallback is attempted, even if the default resource is
    // then not found or fails to load.
    boolean reloaded = false;
    
    if (null == defaultConfigFileName)
    {
      logger_.config(DEFAULT_LOGGING_CONFIG_KEY + " is not set! Setting the logging configuration from "
                   + DEFAULT_LOG_CONFIG_FILE_NAME);
      // Try short file name
      initialize(DEFAULT_LOG_CONFIG_FILE_NAME);
      reloaded = true;
    }
    else // see if it exists
    {
      File defaultConfigFile = new File(defaultConfigFileName);
      // An existing, readable file is left alone on the assumption that LogManager already loaded
      // it at startup.
      if (!defaultConfigFile.exists()
        || !defaultConfigFile.canRead())
      {
        logger_.config(defaultConfigFileName + " does not exists or not readable! "
                     + "Setting the logging configuration from "
                     + DEFAULT_LOG_CONFIG_FILE_NAME);
        // try short filename
        initialize(DEFAULT_LOG_CONFIG_FILE_NAME); 
        reloaded = true;
      }
    }
    if (!reloaded)
    {
      logger_.config("Logging is already configured from " + defaultConfigFileName
                   + ". Xmeta is not overriding this configuration.");
    }
  }
}
