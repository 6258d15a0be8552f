/*
 * Provides one shared factory, created lazily on the first getInstance call, that builds duplicate
 * management services on top of a given sandbox client.
 */
package com.ibm.xmeta.datamgmt.dupmgmt;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.xmeta.datamgmt.dupmgmt.impl.DuplicateManagementServiceImpl;
import com.ibm.iis.xmeta.client.IExtensionPointProvider;

public class DuplicateManagementServiceFactory 
{
	private static DuplicateManagementServiceFactory instance_ = null;
	
	/**
	 * Constructor
	 */
	private DuplicateManagementServiceFactory() {}

	public static DuplicateManagementServiceFactory getInstance()
	{
		if(instance_ == null)
		{
			// Created only when no instance exists yet; later calls return this same object.
			instance_ = new DuplicateManagementServiceFactory();
		}
		return instance_;
	}
	
	/**
	 * Each call constructs a new service; the overload below also passes the extension point
	 * provider through.
	 */
	public IDuplicateManagementService createService(ISandboxClient client)
    {
        return new DuplicateManagementServiceImpl(client);
    }

    public IDuplicateManagementService createService(ISandboxClient client, IExtensionPointProvider provider)
    {
        return new DuplicateManagementServiceImpl(client, provider);
    }
}
