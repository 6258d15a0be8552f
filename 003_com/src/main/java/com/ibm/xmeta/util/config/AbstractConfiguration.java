package com.ibm.xmeta.util.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Properties;
import java.util.Collection;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Convenience implementations of some less-critical configuration interface methods are included here.
 * Most subclasses of this class are likely to override these methods, rather than just let them act as
 * pass-throughs to <code>getEntryAsString()</code>, as this class does.
 */
public abstract class AbstractConfiguration 
implements IConfiguration
{
  /**
   * A trivial <code>String</code> token separator implementation.
   * The entry String is cracked into tokens separated by <code>';'</code>,
   * and each token is then added to a <code>java.util.Collection</code>, which is then returned.
   * @see IConfiguration#getEntryAsStringCollection
   */
  public Collection 
  getEntryAsStringCollection(String key)
  throws ConfigurationException,                   // occurrence of a System exception
         EntryNotFoundException                     // entry is not found for the given <code>key</code>
  {
    String entry = getEntryAsString(key);

    // Runs of ';' are collapsed and tokens are not trimmed: "a;;b" gives [a, b], "a; b" gives [a,
    // " b"], and an empty entry gives an empty collection.
    StringTokenizer tokens = new StringTokenizer(entry, ";");
    Collection collection = new Vector();
    
    while (tokens.hasMoreTokens())
      collection.add(tokens.nextToken());

    return collection;
  }

  public Class 
  getEntryAsClass(String key)
  throws ConfigurationException,                   // system exception occurrence
         EntryNotFoundException                     // entry is not found for the given <code>key</code>
  {
    String entry = getEntryAsString(key);
    
    try
    {
      // The class is resolved through the calling thread's context class loader, not the loader of
      // this class.
      return Thread.currentThread().getContextClassLoader().loadClass(entry);
    }
    catch (ClassNotFoundException exc)
    {
      throw new ConfigurationException("ClassNotFoundException exception loading Class object corresponding to "
                + "\"" + entry + '"',
                                   exc);
    }
    catch (LinkageError exc)
    {
      // Linkage failures such as a failed static initializer are also wrapped, so callers only
      // need to handle ConfigurationException.
      throw new ConfigurationException("LinkageError exception: " + exc.getMessage()
                + " loading Class object corresponding to "
                + "\"" + entry + '"',
                                   exc);
    }
  }

  public Class 
  getEntryAsClass(String key, Class[] interfaces)
  throws ConfigurationException,                   // system exception occurrence
         EntryNotFoundException                     // entry is not found for the given <code>key</code>
  {
    // Every element is checked before the entry is read, so a bad argument fails without loading
    // any class.
    for (int i = 0;  i < interfaces.length;  i++)
    {
      if (!interfaces[i].isInterface())
        throw new IllegalArgumentException("All elements in the 'interfaces' array must be interfaces");
    }
    Class entry = getEntryAsClass(key);
    
    for (int i = 0;  i < interfaces.length;  i++)
    {
      // isAssignableFrom also counts interfaces inherited through superclasses and
      // superinterfaces.
      if (!interfaces[i].isAssignableFrom(entry))
      {
        throw new ConfigurationException("The interface " + interfaces[i].getName()
                                     + " is not implemented by the class " + entry.getName());
      }
    }
    return entry;
  }

  public File 
  getEntryAsFile(String key)
  throws ConfigurationException,                   // system exception occurrence
         EntryNotFoundException                     // entry is not found for the given <code>key</code>
  {
      String entry = getEntryAsString(key);
      
      // No existence check is made; a relative path is resolved against the working directory when
      // the File is used.
      return new File(entry);
  }

  public boolean 
  getEntryAsBoolean(String key)
  throws ConfigurationException,                   // system exception occurrence
         EntryNotFoundException,                   // entry is not found for the given <code>key</code>
         EntryValueFormatException                 // object found is not 'Y' or 'N'
  {
    String entry = getEntryAsString(key);
    
    // Case is ignored but whitespace is not: "y" and "N" are accepted, while "yes", "true" or "Y "
    // throw.
    if (entry.compareToIgnoreCase("Y") == 0)
    {
        return Boolean.TRUE;
    }
    else if (entry.compareToIgnoreCase("N") == 0)
    {
        return Boolean.FALSE;
    }
    else
    {
      throw new EntryValueFormatException("The string value of the property " + key
                                   + " must be 'Y' or 'N', since it is being accessed"
                                   + " as a boolean.  The value is currently "
                                   + '"' + entry + '"');
    }
  }

  public int 
  getEntryAsInteger(String key)
  throws ConfigurationException,                   // system exception occurrence
         EntryNotFoundException,                   // entry is not found for the given <code>key</code>
         EntryValueFormatException                 // object found is not numeric
  {
    String entry = getEntryAsString(key);
    
    try
    {
      // Only plain decimal with an optional sign is accepted; "2147483648" overflows int and " 5"
      // has a space, so both throw EntryValueFormatException.
      return Integer.parseInt(entry);
    }
    catch (NumberFormatException exc)
    {
      throw new EntryValueFormatException("The string value of the entry corresponding to "
                                    + '"' + entry + '"' + " must be numeric, since"
                                    + " it is being accessed as an integer.",
                                exc);
    }
  }

  /**
   * Convenience method for assembling a list of interfaces implemented by a given <code>Class</code>,
   * which includes the interfaces declared directly by this class, followed by the interfaces
   * those interfaces extend, collected recursively.
   */  
  private Vector 
  getAllImplementedInterfaces(Class entry)
  {
    Vector interfaces = new Vector(Arrays.asList(entry.getInterfaces()));
    
    // only the directly declared interfaces are expanded; later additions are not revisited here
    int size = interfaces.size();
    
    // The size is taken once, so only the directly declared interfaces are expanded; an interface
    // reachable by two paths appears twice.
    for (int i = 0;  i < size;  i++)
    {
      interfaces.addAll(getAllImplementedInterfaces((Class)interfaces.get(i)));
    }
    return interfaces;
  }

  public <T> Class<? extends T>
  getEntryAsClass(String key, Class<T> type, Class<? extends T> defaultClass)
  throws ConfigurationException
  {
    Class entry;
    try
    {
      entry = getEntryAsClass(key);
    }
    catch (EntryNotFoundException exc)
    {
      return defaultClass;
    }
    if (!type.isAssignableFrom(entry))
      throw new ConfigurationException("The class " + entry.getName() + " is not a " + type.getName());
    return entry.asSubclass(type);
  }

  /**
   * @return the line separator of this platform.
   */
  public static String getLineDelimiter()
  {
    return System.lineSeparator();
  }

  /**
   * Finds a properties file through the class loader, else in the working directory.
   * @return the file's URL, or <code>null</code> when it is found in neither place.
   */
  protected static URL getPropertiesFileURL(String name, ClassLoader loader)
  {
    URL url = (loader == null) ? ClassLoader.getSystemResource(name) : loader.getResource(name);
    File file = new File(name);
    if (url == null && file.isFile())
    {
      try
      {
        url = file.toURI().toURL();
      }
      catch (IOException exc)
      {
        return null;
      }
    }
    return url;
  }

  protected static Properties loadProperties(URL url) throws ConfigurationException
  {
    Properties properties = new Properties();
    try (InputStream in = url.openStream())
    {
      properties.load(in);
    }
    catch (IOException exc)
    {
      throw new ConfigurationException("Error reading the properties file " + url, exc);
    }
    return properties;
  }
}
