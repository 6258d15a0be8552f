/*
 * Collects the entries that a synchronize returns. Entries are added one by one or copied in at
 * construction, and they are read back only through a read-only view.
 */
package com.ibm.xmeta.crud;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class  InternalSynchronizeResult implements Serializable{
	
	private static final long serialVersionUID = 8769954485562656650L;
	
	private Collection<InternalSynchronizeResultEntry> synchronizeResultEntries_;
	
	public InternalSynchronizeResult() {
		synchronizeResultEntries_ = new ArrayList<InternalSynchronizeResultEntry>();
	}
	
	/**
	 * Copies the given entries, so later changes to the argument collection don't affect this
	 * result.
	 */
	public InternalSynchronizeResult(Collection<InternalSynchronizeResultEntry> entries) {
		synchronizeResultEntries_ = new ArrayList<InternalSynchronizeResultEntry>();
		synchronizeResultEntries_.addAll(entries);
	}
	
	public void add(InternalSynchronizeResultEntry entry) {
		synchronizeResultEntries_.add(entry);
	}
	
	/**
	 * The view is backed by the live list, so entries added later through add still appear in it.
	 */
	public Collection<InternalSynchronizeResultEntry> getEntries() {
		return Collections.unmodifiableCollection(synchronizeResultEntries_);
	}
	
}
