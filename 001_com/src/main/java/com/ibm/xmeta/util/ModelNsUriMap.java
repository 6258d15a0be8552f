package com.ibm.xmeta.util;

import com.melreza.xmeta.util.config.ConfigurationException;
import com.melreza.xmeta.util.config.ConfigurationFactory;
import com.melreza.xmeta.util.config.EntryNotFoundException;
import com.melreza.xmeta.util.config.EntryValueFormatException;
import com.melreza.xmeta.util.config.IConfiguration;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Singleton map from source NS URIs to target NS URIs, read from the global configuration.
 */
public class ModelNsUriMap
{

    private static Logger logger_ = Logger.getLogger(ModelNsUriMap.class.getName());

    /**
     * Cache the NS URI map
     */
    private Map<String, String> nsUrisMap_ = null;

    /**
     * Provide a singleton instance of this
     */
    private static ModelNsUriMap instance_ = null;

    /**
     * A private constructor to load the NS URI map;
     *
     * @throws ConfigurationException
     */
    private ModelNsUriMap() throws ConfigurationException
    {
		initializeNsUriMap();
    }

    /**
     * Initialize the NS URI Map from the suite configuration properties
     *
     * @throws ConfigurationException
     */
    private synchronized void initializeNsUriMap() throws ConfigurationException
	{
    	// The map is only built while it is still null, so a second call does not reload it.
    	if (nsUrisMap_ == null) {
	      	nsUrisMap_ = new HashMap<String, String>();
	      	IConfiguration config = null;
	      	int no = 0;
	      	try {
		        config = ConfigurationFactory.createGlobalConfiguration();
		        try {
		            // If the count is missing, no stays 0, nothing is loaded, and every lookup
		            // returns null.
		            no = config.getEntryAsInteger("SuiteModels.nsUri.mappings");
		        } catch (EntryNotFoundException ex) {logger_.log(Level.INFO, ex.getMessage());}
		        // Entries are numbered from 1 up to the count, so a count of 2 reads mapping.1 and
		        // mapping.2. A missing numbered entry fails the whole load. Keys and values are
		        // trimmed, and if a source repeats, the higher number wins.
		        for (int i = 1; i <= no; i++) {
		          String key = config.getEntryAsString("SuiteModels.nsUri.mapping." + i + ".source").trim();
		          String value = config.getEntryAsString("SuiteModels.nsUri.mapping." + i + ".target").trim();
		          nsUrisMap_.put(key, value);
		        }
	      	} catch (ConfigurationException e) {
	          logger_.log(Level.SEVERE, e.getMessage(), e);
	          throw new ConfigurationException(e.getMessage());
	      	} catch (EntryNotFoundException e) {
	          logger_.log(Level.SEVERE, e.getMessage(), e);
	          throw new ConfigurationException(e.getMessage());
	      	} catch (EntryValueFormatException e) {
	          logger_.log(Level.SEVERE, e.getMessage(), e);
	          throw new ConfigurationException(e.getMessage());
	      	}
		}
	}

	/**
	 * Retrieve an instance of this (singleton) utility
	 */
	public static synchronized ModelNsUriMap getInstance() throws ConfigurationException
	{
	    if (instance_ == null)
	    {
	        // If loading throws, instance_ stays null and the next call tries to load again.
	        instance_ = new ModelNsUriMap();
	    }

	    return instance_;
	}

	/**
	 * Given a source NS URI, return the target NS URI to which it has been remapped. If there is no
	 * such mapping, this will return null.
	 */
	public String getMappedNsUri(String nsUri)
	{
	    // Returns null when nsUri has no mapping.
	    return (String) nsUrisMap_.get(nsUri);
	}
}
