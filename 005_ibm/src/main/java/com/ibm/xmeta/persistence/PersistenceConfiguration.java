/*
 * Wraps an IConfiguration and turns fixed keys into typed settings or instantiated implementation
 * classes for the persistence layer. Implementation getters go through getImplObject or loadClass
 * and createImplObject, each with a fallback class or fallback path. The boolean and integer
 * getters catch lookup and format failures, log them and return a built-in default (false, true or
 * 1000) instead of throwing; getMaxRidsPerQuery is the exception, since it rethrows a malformed
 * value. Apart from the constant keys, the getters share only the wrapped configuration held by
 * the base class.
 */
package com.ibm.xmeta.persistence;

import com.ibm.xmeta.cache.ICache;
import com.ibm.xmeta.cache.SimpleCache;
import com.ibm.xmeta.client2.RepositoryClientConfiguration;
import com.ibm.xmeta.crud.delete.IDeleteRuleProvider;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.proxy.ControlledDepthProxyStrategy;
import com.ibm.xmeta.persistence.basic.BasicPersistenceManager;
import com.ibm.xmeta.persistence.orm.ojb.AbstractOjbPersistenceBrokerFactory;
import com.ibm.xmeta.persistence.orm.ojb.BasicOjbPersistenceBrokerFactory;
import com.ibm.xmeta.persistence.orm.ojb.J2EEPersistenceBrokerFactory;
import com.ibm.xmeta.pm.orm.impl.OrmModelRegistry;
import com.ibm.xmeta.util.BaseConfiguration;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Typesafe configuration for the persistence packages.
 *
 */
public class PersistenceConfiguration extends BaseConfiguration {

	private static final Logger logger_ =
		Logger.getLogger(PersistenceConfiguration.class.getName());
	
	/**
	 * Configuration keys read by the getters below; each is looked up on the wrapped
	 * IConfiguration exactly as written.
	 */
	private static final String CACHE_IMPL = "BasicPersistence.perSessionCacheImpl";
	private static final String DEFAULT_PROXY_STRATEGY_IMPL =
			"BasicPersistence.defaultProxyStrategyImpl";
	private static final String CHECK_EXISTENCE_ON_PROXY_CREATION =
		"BasicPersistence.checkExistenceOnProxyCreation";
	private static final String RESOLVE_REFERENCES_ON_CACHE_HIT =
			"BasicPersistence.resolveReferencesOnCacheHit";
	private static final String DELETE_RULE_PROVIDER_IMPL =
			"BasicPersistence.deleteRuleProviderImpl";
	private static final String CHECK_ELIST_BEFORE_ADDING_REFERENCE =
			"BasicPersistence.checkEListBeforeAddingReference";
	private static final String PERSISTENCE_MANAGER_IMPL =
			"PersistenceManager.persistenceManagerImpl";
	private static final String OJB_PERSISTENCE_BROKER_FACTORY_IMPL =
		"OjbPersistentEObjectPersistence.ojbPersistenceBrokerFactoryImpl";
	private static final String MAX_RIDS_PER_QUERY =
			"OjbPersistentEObjectPersistence.maxRidsPerQuery";
	private static final String OJB_BATCH_SIZE = "OjbObjectPersistence.ojbBatchSize";

	
	public PersistenceConfiguration(IConfiguration config) {
		super(config);
	}

	public ICache getCache() throws ConfigurationException {
		// Instantiates the class named under CACHE_IMPL as an ICache, passing SimpleCache as the
		// default class.
		ICache cache = getImplObject(CACHE_IMPL, ICache.class,
			SimpleCache.class);

		return cache;
	}

	public IProxyStrategy getDefaultProxyStrategy() {
		Object implObject = null;

		try {
			// No default class is given here; if getImplObject throws ConfigurationException, the
			// catch builds a ControlledDepthProxyStrategy from the same configuration instead.
			implObject =
				(IProxyStrategy)getImplObject(
					DEFAULT_PROXY_STRATEGY_IMPL,
					IProxyStrategy.class,
					null);
		} catch (ConfigurationException e) {
			
			//	Something went wrong, try the default proxy strategy
			implObject = new ControlledDepthProxyStrategy(getConfiguration());
			
			if(logger_.isLoggable(Level.FINE)) {
				logger_.fine("Can't get proxy strategy property="+
					DEFAULT_PROXY_STRATEGY_IMPL+". Default strategy "+
					implObject.getClass().getName()+" will be used.");
			}
		}
		
		// Logs whichever strategy was chosen, configured or fallback, so the class actually in use
		// can be seen at FINE level.
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Using default proxy strategy "+
				implObject.getClass().getName());
		}
		
		return (IProxyStrategy)implObject;
	}
	
	public boolean getCheckForExistenceOnProxyCreation() {
		// Defaults to false; any of the three read failures leaves this value in place, so a
		// missing or unreadable key means no existence check.
		boolean ret = false;
		try {
			ret
				= getConfiguration().
					getEntryAsBoolean(CHECK_EXISTENCE_ON_PROXY_CREATION);
		} catch (ConfigurationException e) {
			// Configuration and format errors are logged at SEVERE, while a missing entry is an
			// expected case and only logs at FINE.
			logger_.log(Level.SEVERE, "ConfigurationException trying to read key " +
				CHECK_EXISTENCE_ON_PROXY_CREATION, e);
		} catch (EntryNotFoundException e) {
			//	However if the property that we wanted isn't there, not much to worry about
			logger_.log(Level.FINE, "EntryNotFoundException trying to read key " +
					CHECK_EXISTENCE_ON_PROXY_CREATION, e);
		} catch (EntryValueFormatException e) {
			logger_.log(Level.SEVERE, "EntryValueFormatException trying to read key " +
					CHECK_EXISTENCE_ON_PROXY_CREATION, e);
		}

		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("CONFIG: Check for existence on proxy creation: " + ret);
		}
		
		return ret;
	}
	
	public boolean getResolveReferencesOnCacheHit() {
		// Unlike the other boolean getters, the default here is true, so a missing or malformed
		// key keeps references resolved on cache hits.
		boolean ret = true;
		try {
			ret = getConfiguration().getEntryAsBoolean(RESOLVE_REFERENCES_ON_CACHE_HIT);
		} catch (ConfigurationException e) {
			logger_.log(Level.SEVERE, "ConfigurationException trying to read key " +
					RESOLVE_REFERENCES_ON_CACHE_HIT, e);
		} catch (EntryNotFoundException e) {
			//	Log only if DEBUG enabled
			if (logger_.isLoggable(Level.FINER)) {
				logger_.log(Level.FINER, "EntryNotFoundException trying to read key " +
						RESOLVE_REFERENCES_ON_CACHE_HIT, e);
			}
		} catch (EntryValueFormatException e) {
			logger_.log(Level.SEVERE, "EntryValueFormatException trying to read key " +
					RESOLVE_REFERENCES_ON_CACHE_HIT, e);
		}

		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("CONFIG: Resolve references on cache hit: " + ret);
		}
		
		return ret;
	}
	
	/**
	 * Get the system-wide delete rule provider implementation.  If specified by the user,
	 * 	it will be used
	 * 
	 * @return delete rule provider implementation specified by user (config key BasicPersistence.deleteRuleProviderImpl)
	 * 		null if no implementation is provided.
	 * 
	 */
	public IDeleteRuleProvider getDeleteRuleProvider() {
		// Stays null when the key cannot be read, so callers must treat null as no provider
		// configured; the exception is swallowed, not propagated.
		IDeleteRuleProvider impl = null;
		
		try {
			impl = getImplObject(DELETE_RULE_PROVIDER_IMPL, IDeleteRuleProvider.class, null);
		} catch (ConfigurationException e) {
			//	We'll take the default implementation
			if(logger_.isLoggable(Level.FINE)) {
				logger_.fine("Unable to read value for config key" +
					DELETE_RULE_PROVIDER_IMPL + " - using default " +
					"implementation");
			}
		}
		  
		return impl;
	}

	/**
	 * Returns the system-wide setting which determines whether the user can use
	 * 	delete rules.
	 */
	public boolean isDeleteRulesEnabled() {
		// Delegates to a static client-side setting, so the wrapped IConfiguration has no effect
		// on the result.
		return RepositoryClientConfiguration.isDeleteRulesEnabled();
	}
	
	public boolean getCheckEListBeforeAddingReference() {
		// Defaults to false, with the same failure handling as
		// getCheckForExistenceOnProxyCreation: SEVERE for configuration or format errors, FINE for
		// a missing key.
		boolean ret = false;
		try {
			ret = getConfiguration().getEntryAsBoolean(CHECK_ELIST_BEFORE_ADDING_REFERENCE);
		} catch (ConfigurationException e) {
			logger_.log(Level.SEVERE, "ConfigurationException trying to read key " +
					CHECK_ELIST_BEFORE_ADDING_REFERENCE, e);
		} catch (EntryNotFoundException e) {
			//	Log only if DEBUG enabled
			logger_.log(Level.FINE, "EntryNotFoundException trying to read key " +
					CHECK_ELIST_BEFORE_ADDING_REFERENCE, e);
		} catch (EntryValueFormatException e) {
			logger_.log(Level.SEVERE, "EntryValueFormatException trying to read key " +
					CHECK_ELIST_BEFORE_ADDING_REFERENCE, e);
		}

		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("CONFIG: Check EList before adding new reference: " + ret);
		}
		
		return ret;
	}
	
	public IPersistenceManager getIPersistenceManager() throws ConfigurationException {
		// BasicPersistenceManager is the default class; a ConfigurationException from
		// getImplObject propagates to the caller, such as PersistenceManagerFactory.
		IPersistenceManager pm = getImplObject(PERSISTENCE_MANAGER_IMPL,
			IPersistenceManager.class, BasicPersistenceManager.class);
		return pm;
	}
	
    /**
     * Obtain the class that holds the {@link org.apache.ojb.broker.persistence.PersistenceBroker} to be used
     * 
     * @return Object reference to the underlying persistence broker
     * @throws ConfigurationException 
     */
    public AbstractOjbPersistenceBrokerFactory getOjbPersistenceBrokerFactory() throws ConfigurationException  {
    	Class<?> clazz = null;
    	try {
    		// Only EntryNotFoundException is handled; a missing key selects
    		// J2EEPersistenceBrokerFactory when the ORM registry reports a managed environment and
    		// BasicOjbPersistenceBrokerFactory otherwise, while other loadClass failures
    		// propagate.
    		clazz = loadClass(getConfiguration(), OJB_PERSISTENCE_BROKER_FACTORY_IMPL);
    	} catch (EntryNotFoundException e) {
    		if (OrmModelRegistry.getInstance().isManagedEnvironment()) {
        		clazz = J2EEPersistenceBrokerFactory.class;
    		} else {
    			clazz = BasicOjbPersistenceBrokerFactory.class;
    		}
    	}
        // Covers loadClass returning null without throwing, turning it into a
        // ConfigurationException naming the key.
        if (clazz == null) {
        	throw new ConfigurationException("Property "+OJB_PERSISTENCE_BROKER_FACTORY_IMPL+" not found");
        }
        
		if(logger_.isLoggable(Level.FINE)) {
            logger_.fine("getOjbPersistenceBrokerFactory: "+clazz);
		}
		
		// Checked before instantiation so a configured class of the wrong type fails with a
		// ConfigurationException naming both types, rather than a ClassCastException on the cast
		// below.
		if (!AbstractOjbPersistenceBrokerFactory.class.isAssignableFrom(clazz)) {
			throw new ConfigurationException("The interface "+AbstractOjbPersistenceBrokerFactory.class.getName()+
					" is not implemented by the class "+
					clazz.getName());
		}
		
		// The factory is constructed with the same wrapped configuration, so it can read its own
		// settings from it.
		return (AbstractOjbPersistenceBrokerFactory) createImplObject(clazz, getConfiguration());
    }
    
    public int getMaxRidsPerQuery() throws ConfigurationException {
        
        try {
            // A missing key falls back to 1000, but a non-integer value is rethrown as
            // ConfigurationException, as is any ConfigurationException from the read itself;
            // getOjbBatchSize instead defaults in every case.
            return getConfiguration().getEntryAsInteger(MAX_RIDS_PER_QUERY);
        } catch (EntryNotFoundException e) {
        	logger_.log(Level.FINE, "OjbPersistentEObjectPersistence.maxRidsPerQuery property not found; default to 1000");
            return 1000;
        } catch (EntryValueFormatException e) {
            logger_.log(Level.FINE, "", e);
            throw new ConfigurationException(e);
        }
    }

	/**
	 * Returns the configuration setting for the batch size to use in the query.
	 * 
	 * @return ojbBatchSize is the batch size to use. An invalid or missing setting
	 * 	will return a default of 1000.
	 */
	public int getOjbBatchSize() {
		// The default of 1000 survives every handled failure: a missing key, a malformed value and
		// a ConfigurationException are all caught and logged at FINE, and none is propagated.
		int ojbBatchSize = 1000;
		
		try {
			ojbBatchSize = getConfiguration().getEntryAsInteger(OJB_BATCH_SIZE);
		} catch (EntryNotFoundException e) {
			logger_.log(Level.FINE, "OjbObjectPersistence.ojbBatchSize property not found; default to " + ojbBatchSize);
		} catch (EntryValueFormatException e) {
			logger_.log(Level.FINE, "Invalid value for property OjbObjectPersistence.ojbBatchSize; default to " + ojbBatchSize, e);
		} catch (ConfigurationException e) {
			logger_.log(Level.FINE, "Error retrieving optional OjbObjectPersistence.ojbBatchSize property; default to " + ojbBatchSize, e);
		}
		
		return ojbBatchSize;
	}
}
