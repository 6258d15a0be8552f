/*
 * Serves string entries from one named properties file found through the class loader, and lets a
 * JVM system property named "com.ibm.xmeta." plus the key override each entry. Unlike the default
 * configuration, a file that cannot be located fails construction with ConfigurationException
 * instead of giving an empty set.
 */
package com.ibm.xmeta.util.config.impl;

import com.ibm.xmeta.util.config.AbstractConfiguration;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.EntryNotFoundException;

import java.net.URL;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SingleFileConfiguration extends AbstractConfiguration
{
   private Properties properties_;
   
   private static final Logger logger_ = Logger.getLogger (SingleFileConfiguration.class.getName ());
   
   //constructor
   public SingleFileConfiguration (String filename) throws ConfigurationException
   {
      URL u = getPropertiesFileURL(filename, this.getClass().getClassLoader());
      
      if (u == null)
         throw new ConfigurationException("Error locating file " + filename);
      
      properties_ = loadProperties (u);
   }

   /**
    * Lookup order is system property, then file. A key absent from both raises
    * EntryNotFoundException, so callers never receive null.
    */
   public String getEntryAsString (String key) throws ConfigurationException, EntryNotFoundException
   {     
      String value, msg;
      
      value = System.getProperty ("com.ibm.xmeta." + key);
      if (value != null)
      {
          msg = " (system property, value=" + value + ")";
          if (logger_.isLoggable (Level.FINER))
             logger_.finer ("Accessing property " + key + msg);
          return value;
      }
      
      value = properties_.getProperty (key);
      if (value == null)
      {
         throw new EntryNotFoundException ("The entry corresponding to the key " + key + " could not be found");
      }    
      
      msg = " (value=" + value + ")";

      if (logger_.isLoggable (Level.FINER))
         logger_.finer ("Accessing property " + key + msg);
      
      return value;
   }

}
