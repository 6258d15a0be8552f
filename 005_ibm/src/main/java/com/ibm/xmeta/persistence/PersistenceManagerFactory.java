/*
 * Static entry points that build an IPersistenceManager from the global or a supplied
 * configuration by wrapping it in PersistenceConfiguration; any ConfigurationException is rethrown
 * as PersistenceManagerFactoryException.
 */
package com.ibm.xmeta.persistence;

import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.IConfiguration;

public final class PersistenceManagerFactory {
	
	/**
	 * Private constructor; the class is used only through its static methods.
	 */
	private PersistenceManagerFactory() {
	}
	
	public static IPersistenceManager createPersistenceManager() throws
		PersistenceManagerFactoryException {
		IPersistenceManager pm;
		
		try {
			IConfiguration config = ConfigurationFactory.getGlobalConfiguration();
			pm = createPersistenceManager(config);
		} catch (ConfigurationException e) {
			throw new PersistenceManagerFactoryException(
				"Configurationexecption trying to access global configuration", e);
		}

		return pm;
	}
	
	public static IPersistenceManager createPersistenceManager(IConfiguration config)
		throws PersistenceManagerFactoryException {
		IPersistenceManager pm;

		try {
			PersistenceConfiguration pmConfig = new PersistenceConfiguration(config);
			pm = pmConfig.getIPersistenceManager();
		} catch (ConfigurationException e) {
			throw new PersistenceManagerFactoryException(e);
		}
		
		return pm;
	}

}
