package com.melreza.xmeta.locking;

import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Provides a consolidated view of the <EM>AbandonedHandlesAndLocks</EM>
  * configuration.
  */
public class AbandonedHandlesAndLocksCleanupConfiguration
{
	private final static String SESSION_GRACE_PERIOD_PROPERTY	= "AbandonedSessions.gracePeriod";

	/**
	 * Default in seconds; it is overwritten by every successful read and kept afterwards.
	 */
	private static int gracePeriod_ = 60; // in seconds

	private static IConfiguration config_ = null;

	private static Logger logger_ = Logger.getLogger(AbandonedHandlesAndLocksCleanupConfiguration.class.getName());

	private AbandonedHandlesAndLocksCleanupConfiguration() {}

	/**
	 * Returns the session grace period in seconds, read from the configuration
	 * when the entry is present.
	 */
	public static int getSessionGracePeriodValue()
		throws ConfigurationException,
					 EntryValueFormatException
	{
		// The global configuration is created lazily when none was set; the entry is read again on
		// every call.
		initialize();
		try
		{
			if (config_ != null)
				gracePeriod_ = config_.getEntryAsInteger(SESSION_GRACE_PERIOD_PROPERTY);
		}
		catch(EntryNotFoundException enfe)
		{
			// The previous value is returned, which is 60 unless an earlier call read the entry.
			logger_.log(Level.FINE, SESSION_GRACE_PERIOD_PROPERTY
																+ " config entry not found - a default value of 60 seconds is used as grace period");
		}
		return gracePeriod_;
	}

	/**
	 * Set the <EM>IConfiguration</EM> instance that <EM>AbandonedHandlesAndLocksCleanupConfiguration</EM>
	 * will be querying for parameters.
	 */
	public static void setConfiguration(IConfiguration config)
	{
		// Passing null makes the next read create the global configuration.
		config_ = config;
	}

	private static void initialize()
		throws ConfigurationException
	{
		if (config_ == null)
			config_ = ConfigurationFactory.createGlobalConfiguration();
	}
}
