/*
 * Loads key/value settings from a properties file and serves them, with JVM system properties able
 * to override single keys. Construction calls initialize, which reads the named file from disk
 * when it exists and otherwise from the context class loader's resources, failing with
 * ConfigurationException if neither is found. createPropertiesFrom fills properties_ from that
 * source. getEntryAsString checks the prefixed system property first, then properties_. The three
 * probe getters turn an absent key into a default for DiagnosticConfiguration.
 */
package com.ibm.xmeta.diagnostic.config;

import com.ibm.xmeta.diagnostic.exception.DiagnosticException;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Logger;

public class DiagnosticBaseConfiguration   
    extends  AbstractMutableConfiguration 
    implements Serializable
{   
	private static final long serialVersionUID = 1L;

	/** Prefix used to look for properties set at the system level */
    public static final String SYSTEM_PROPERTY_PREFIX = "com.melreza.xmeta.";

    /**
     * Set once by initialize during construction; setEntryFromString writes into this same table.
     */
    private Properties properties_;
    /**
     * Tried as a path relative to the working directory first, then as a class path resource.
     */
    private static final String DEFAULT_GLOBAL_CONFIG_FILE = "diagnostic_utility.properties";
    
    private static Logger logger_ = Logger.getLogger(DiagnosticBaseConfiguration.class.getName());
    public DiagnosticBaseConfiguration(String fileName) throws ConfigurationException   
    {
    	initialize(fileName);
    }

    public DiagnosticBaseConfiguration() throws ConfigurationException   
    {
    	initialize(DEFAULT_GLOBAL_CONFIG_FILE);
    }

    /**
     * A missing key yields an empty list. The values are copied into a new ArrayList, so the
     * caller may change the result without changing the collection the configuration returned.
     */
    public Collection<String> getProbeGroupsToRun() throws DiagnosticException
    {
    	Collection<String> groups = null;
    	String key = "DiagnosticUtility.runProbeGroups";
    	try
    	{
    		groups = getEntryAsStringCollection(key);
    	}
    	catch(EntryNotFoundException exc)
    	{
    		groups = new ArrayList<String>();
    	}
    	catch(ConfigurationException exc)
    	{
    		String msg = "Configuration exception while accessing user probe groups: " + exc.getMessage();
    		logger_.severe(msg);
    		throw new DiagnosticException(msg,exc);
    	}
    		
    	ArrayList<String> result = new ArrayList<String>();
    	Iterator<String> it = groups.iterator();
    	while(it.hasNext())
    	{
    		result.add(it.next());
    	}
    	return result;
    }
 
    public int getProbeLevelToRun() throws DiagnosticException
    { 
    	// Zero doubles as 'not set': an absent key leaves it at 0, and DiagnosticConfiguration
    	// skips level selection when it gets 0.
    	int probeLevelValue = 0;
		String probeLevelKey = "DiagnosticUtility.runProbeLevel";
		
		try
		{
			probeLevelValue = this.getEntryAsInteger(probeLevelKey);
		}
		catch(EntryNotFoundException exc)
		{
			// It is okay if this value is not specified
		}
		catch(EntryValueFormatException exc)
		{
			String msg = "Invalid value given for probe level to run: " + exc.getMessage();
			logger_.severe(msg);
			throw new DiagnosticException(msg,exc);
		}
		catch(ConfigurationException exc)
		{
			String msg = "Configuration exception while accessing run probe level: " + exc.getMessage();
			logger_.severe(msg);
			throw new DiagnosticException(msg,exc);
		}
		return probeLevelValue;
    }

    
    public Collection<String> getProbesToRun() throws DiagnosticException
    {
    	
    	// Stays the immutable empty list when the key is absent, so callers must not add to the
    	// result in that case.
    	Collection<String> probes = Collections.emptyList();
    	try
    	{
    		probes = getEntryAsStringCollection("DiagnosticUtility.runDiagnosticProbes");
    	}
    	catch(EntryNotFoundException exc)
    	{
    		// It is okay if this value is not specified
    	}
    	catch(ConfigurationException exc)
    	{
    		String msg = "Configuration exception while accessing user defined probes to run: " + exc.getMessage();
    		logger_.severe(msg);
    		throw new DiagnosticException(msg,exc);
    	}
    	return probes;
    }

    
    public String getEntryAsString(String key) throws ConfigurationException, EntryNotFoundException   
    {

    	// The system property wins over the file. For example,
    	// -Dcom.melreza.xmeta.DiagnosticUtility.runProbeLevel=3 replaces the file's
    	// runProbeLevel.
    	String systemPropertyValue = System.getProperty(SYSTEM_PROPERTY_PREFIX + key);
    	if(systemPropertyValue != null) return systemPropertyValue;
    	
    	String propertyValue = properties_.getProperty(key);
    	if(propertyValue != null) return propertyValue;
    	
    	// A key found in neither the system properties nor the file is reported by exception,
    	// never by returning null.
    	throw new EntryNotFoundException("The property " + key + " was not found");
    }

    public void setEntryFromString(String key, String value)
    {
    	// A value stored here can still be hidden on read, because getEntryAsString returns a
    	// system property with the prefixed key first.
    	properties_.setProperty(key, value);
    }
    
    private void initialize(String filename) throws ConfigurationException   
    {
    	File f = new File(filename);
    	// An existing path on disk takes precedence over a class path resource of the same name.
    	if(f.exists())
    	{
    		try
    		{
    			properties_  = createPropertiesFrom(f.toURL());
    		}
    		catch(MalformedURLException e)
    		{
    			// This should not occur
    			String message = filename + " is not a valid filename";
    			throw new ConfigurationException(message,e);
    		}
    	}
    	else
    	{
    		// Falls back to the thread's context class loader, so the file can also be packaged on
    		// the class path.
    		ClassLoader c = Thread.currentThread().getContextClassLoader();
    		URL u = c.getResource(filename);
    		if (u == null)
    		{
    			throw new ConfigurationException("The initialization file " + filename + " could not be located");
    		}
    		
    		properties_ = createPropertiesFrom(u);
    	}
    }
    
    /**
     * Loads the URL's content in properties format and closes the stream in the finally block,
     * even when load fails. Any IOException from opening, reading or closing becomes a
     * ConfigurationException naming the URL.
     */
    private Properties createPropertiesFrom(URL u) throws ConfigurationException    {
    	
    	try
    	{
    		Properties p = new Properties();
    		InputStream in = u.openStream();
    		try
    		{
    			p.load(in);
    		}
    		finally
    		{
    			in.close();
    		}
    		logger_.info("Loaded properties from " + u);
    		return p;
    	}    	
    	catch (IOException e)
    	{
    		String msg = "An error occured while loading " + u + ": " + e.toString();
    		throw new ConfigurationException(msg,e);
    	}
    }
}
