package com.ibm.xmeta.client.impl;

import com.ibm.iis.xmeta.client.result.IDeleteResult;
import com.ibm.iis.xmeta.client.result.ISynchronizeResult;
import com.ibm.iis.xmeta.client.result.ISynchronizeResultEntry;
import com.ibm.xmeta.crud.InternalRemoveResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * The default implementation of the IDeleteResult interface.
 * <p>
 * The following example shows how to get list of RIDs of removed objects.
 * <pre>
 * IDeleteResult result = repositoryClient.remove(objectsToRemove);
 * Collection<String> removedObjectRIDs = result.getDeletedRids();
 * </pre>
 * <p>
 * The example below shows how to get list of RIDs of objects modified by the remove operation.
 * <pre>
 * IDeleteResult result = repositoryClient.remove(objectsToRemove);
 * Collection<String> modifiedObjectRIDs = result.getModifiedRids();
 * </pre>
 */
public class DefaultDeleteResult implements ISynchronizeResult, IDeleteResult {
	/**
	 * Result of a remove call. It also exposes the entries of the synchronize step that ran with
	 * it, when there was one.
	 */
	private Collection<String> deletedRids_;
	private ISynchronizeResult syncResult_;
	private Collection<String> modifiedRids_;

	/**
	 * Constructor.
	 * 
	 * @param results results returned from remove marshal.
	 * @param syncResult results returned from synchronize marshal.
	 */
	public DefaultDeleteResult(InternalRemoveResults results, ISynchronizeResult syncResult) {
		syncResult_ = syncResult;
		// Both RID lists are copied here, so later changes to results do not show through. results
		// must not be null.
		deletedRids_ = new ArrayList<String>(results.getDeletedRids());
		modifiedRids_ = new ArrayList<String>(results.getModifiedRids());
	}
	
	/**
	 * List of RIDs of deleted objects.
	 */
	@Override
	public Collection<String> getDeletedRids()
	{
		// A read-only view: callers cannot change the stored RIDs.
		return Collections.unmodifiableCollection(deletedRids_);
	}
	
	/**
	 * List of RIDs of objects modified during remove operation.
	 */
	@Override
	public Collection<String> getModifiedRids() {
		return Collections.unmodifiableCollection(modifiedRids_);
	}
	
	/**
	 * List of synchronize result entries, or <code>null</code> if there is no synchronize result.
	 */
	@Override
	public Collection<ISynchronizeResultEntry> getResultEntries() {
		// Null, not an empty collection, when no synchronize step produced a result.
		if (syncResult_ == null)
		{
			return null;
		}
		
		return syncResult_.getResultEntries();
	}
}
