package com.melreza.xmeta.crud;

import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Provides a consolidated view of the repository type configuration.
  */
public class RepositoryTypeConfiguration
{
	private final static String STAGING_REPOSITORY_ENABLED_PROPERTY = "StagingRepository.enabled";

	private static Logger logger_ = Logger.getLogger(RepositoryTypeConfiguration.class.getName());

	private final IConfiguration config_;

	public RepositoryTypeConfiguration(IConfiguration config)
	{
		config_ = config;
	}

	/**
	 * Returns whether the staging repository is enabled (Y/N entry); it is disabled when the
	 * entry is not present.
	 */
	public boolean isStagingRepositoryEnabled()
		throws ConfigurationException,
					 EntryValueFormatException
	{
		try
		{
			return config_.getEntryAsBoolean(STAGING_REPOSITORY_ENABLED_PROPERTY);
		}
		catch(EntryNotFoundException enfe)
		{
			logger_.log(Level.FINE, STAGING_REPOSITORY_ENABLED_PROPERTY
																+ " config entry not found - the staging repository is disabled");
			return false;
		}
	}
}
