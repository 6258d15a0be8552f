/*
 * Resolves string configuration entries from JVM system properties first and from a properties
 * file second. The constructor finds the file by name through the class loader and loads it once
 * into properties_, which every later lookup reads. The static block logs matching system
 * properties once, when the class is first loaded. Lookups never change the loaded properties.
 */
package com.ibm.xmeta.util.config.impl;

import com.ibm.xmeta.util.config.AbstractConfiguration;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.EntryNotFoundException;

import java.net.URL;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultConfiguration extends AbstractConfiguration
{
   private static final Logger logger_ = Logger.getLogger (DefaultConfiguration.class.getName ());

   public static final String CONFIG_FILE_NAME = "xmeta.properties";
   
   /**
    * Set once by the constructor and never null afterwards; it is empty when no file was found.
    */
   private Properties properties_;

   static
   {
      logXmetaSystemProperties ();
   }

   public DefaultConfiguration () throws ConfigurationException
   {
      URL u = getPropertiesFileURL (CONFIG_FILE_NAME, this.getClass ().getClassLoader ());
     
      if (u == null) // no configuration file found: fall back to an empty configuration
      {
          properties_ = new Properties();
      }
      else
         properties_ = loadProperties (u);
   }

   /**
    * For key "db.port", a system property named "com.ibm.xmeta.db.port" wins over the file's
    * "db.port". If neither exists, EntryNotFoundException is thrown instead of returning null. The
    * log text is built only when FINER is enabled.
    */
   public String getEntryAsString (String key) throws ConfigurationException, EntryNotFoundException
   {
      String value = System.getProperty ("com.ibm.xmeta." + key);
      if (value != null)
      {
          if (logger_.isLoggable (Level.FINER))
             logger_.finer ("Accessing property " + key + " (system, value=" + value + ")");
          return value;
      }
      
      Properties props = properties_;
      value = props.getProperty (key);
      if (value != null)
      {
          if (logger_.isLoggable (Level.FINER))
             logger_.finer ("Accessing property " + key + " (value=" + value + ")");
          return value;          
      }
      else
         throw new EntryNotFoundException ("Property key " + key + " not found");
   }
   
   /**
    * Collects every system property whose name contains "xmeta", in any letter case, into one
    * FINER message with one property per line, or appends " none". It returns early so nothing is
    * scanned when FINER is off.
    */
   private static void logXmetaSystemProperties ()
   {
      if (!logger_.isLoggable (Level.FINER))
         return;
      
      Properties systemProps = System.getProperties ();
      
      String lineDelim = getLineDelimiter ();
      StringBuilder message = new StringBuilder ("xMeta system properties found:");
      boolean found = false;
      for (Map.Entry<Object, Object> entry : systemProps.entrySet ())
      {
         String propName = (String)(entry.getKey ());
         if (propName.toLowerCase (). contains("xmeta"))
         {
            String value = (String)(entry.getValue ());
            message.append (lineDelim).append (propName).append (" = ").append (value);
            found = true;
         }
      }
      if (!found)
         message.append (" none");

      logger_.finer (message.toString ());
   }
   
}
