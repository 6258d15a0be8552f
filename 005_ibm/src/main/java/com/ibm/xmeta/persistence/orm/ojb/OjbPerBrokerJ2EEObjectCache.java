/*
 * Extends OJB's per-broker object cache so that beforeClose does nothing and afterCommit clears
 * all cached objects after each commit.
 */
package com.ibm.xmeta.persistence.orm.ojb;

import java.util.Properties;

import org.apache.ojb.broker.PBStateEvent;
import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.cache.ObjectCachePerBrokerImpl;

public class OjbPerBrokerJ2EEObjectCache
	extends ObjectCachePerBrokerImpl
{

	public OjbPerBrokerJ2EEObjectCache( PersistenceBroker broker, Properties props )
	{
		super( broker, props );
	}

	public void beforeClose( PBStateEvent event )
	{
	}

	public void afterCommit( PBStateEvent event )
	{
		clear();
	}

}
