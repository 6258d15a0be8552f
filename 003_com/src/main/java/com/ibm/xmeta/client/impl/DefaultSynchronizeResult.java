package com.ibm.xmeta.client.impl;

import com.ibm.iis.xmeta.client.result.ISynchronizeResult;
import com.ibm.iis.xmeta.client.result.ISynchronizeResultEntry;
import com.ibm.xmeta.crud.InternalSynchronizeResultEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * The default implementation of the ISynchronizeResult interface.
 * <p>
 * The following example shows how to get list of RIDs of objects synchronized:
 * <pre>
 * ISynchronizeResult result = repositoryClient.synchronizeCache();
 * Collection<ISynchronizeResultEntry> resultEntries = result.getResultEntries();
 * for(ISynchronizeResultEntry resultEntry : resultEntries)
 * {
 * 	String rid = resultEntry.getRid();
 * }
 * </pre>
 * <p>
 * There is an example that shows how to get list of RIDs of changed objects:
 * <pre>
 * ISynchronizeResult result = repositoryClient.synchronizeCache();
 * Collection<ISynchronizeResultEntry> resultEntries = result.getResultEntries();
 * for(ISynchronizeResultEntry resultEntry : resultEntries)
 * {
 * 	if (resultEntry.isObjectExists()==true && resultEntry.isObjectUpToDate()==false)
 * 	{
 * 		String rid = resultEntry.getRid();	
 * 	}
 * }
 * </pre>
 */
public class DefaultSynchronizeResult implements ISynchronizeResult {
	/**
	 * Entries are kept in the order addResult is called. That order is the order of
	 * getResultEntries and getModifiedRids.
	 */
	private Collection<ISynchronizeResultEntry> synchronizeResultEntries_ = new ArrayList<ISynchronizeResultEntry>();
	
	/**
	 * RIDs of entries whose object exists but is not up to date.
	 */
	public Collection<String> getModifiedRids() {
		
		// A new list is built on each call from the current entries, so later addResult calls show
		// in later calls.
		Collection<String> modifiedRids = new ArrayList<String>();
 		
		Iterator<ISynchronizeResultEntry> it = synchronizeResultEntries_.iterator();
		while (it.hasNext())
		{
			ISynchronizeResultEntry entry = it.next();
			if (entry.isObjectExists() && !entry.isObjectUpToDate())
				modifiedRids.add(entry.getRid());
		}
	
		return modifiedRids;
	}
		
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<ISynchronizeResultEntry> getResultEntries() {
		// A live read-only view, so entries added afterwards become visible through a collection
		// returned earlier.
		return Collections.unmodifiableCollection(synchronizeResultEntries_);
	}

	/**
	 * Adds a result entry built from the given internal entry.
	 * @param entry
	 */
	public void addResult(InternalSynchronizeResultEntry entry) {	
		// The internal entry is copied into a public entry, so later changes to it are not
		// reflected.
		synchronizeResultEntries_.add(new DefaultSynchronizeResultEntry(entry));
	}

}
