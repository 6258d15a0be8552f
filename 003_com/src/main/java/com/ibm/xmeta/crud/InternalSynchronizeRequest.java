/*
 * Gathers synchronize entries into a list and pairs them with one set of synchronize options, so
 * the whole batch travels as one serializable request. Entries can be passed in at construction or
 * added one at a time.
 */
package com.ibm.xmeta.crud;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class  InternalSynchronizeRequest implements Serializable {
	
	private static final long serialVersionUID = -7756633064621981094L;
	
	private List<InternalSynchronizeRequestEntry> synchronizeRequestEntries_;
	
	private InternalSynchronizeOptions internalOptions_;
	
	public  InternalSynchronizeRequest() {
		synchronizeRequestEntries_ = new ArrayList<InternalSynchronizeRequestEntry>();
		internalOptions_ = new InternalSynchronizeOptions();
	}
	
	/**
	 * Keeps the given options as they are, even if null, whereas the no-argument constructor
	 * creates default options.
	 */
	public  InternalSynchronizeRequest(InternalSynchronizeOptions internalOptions) {
		synchronizeRequestEntries_ = new ArrayList<InternalSynchronizeRequestEntry>();
		internalOptions_ = internalOptions;
	}

	/**
	 * Copies the entries into a new list, so later changes to the argument don't reach this
	 * request. A null collection makes addAll throw NullPointerException.
	 */
	public InternalSynchronizeRequest(Collection<InternalSynchronizeRequestEntry> entries) {
		synchronizeRequestEntries_ = new ArrayList<InternalSynchronizeRequestEntry>();
		internalOptions_ = new InternalSynchronizeOptions();
		synchronizeRequestEntries_.addAll(entries);
	}
	
	public void addInternalSynchronizeRequestEntry(InternalSynchronizeRequestEntry entry) {
		synchronizeRequestEntries_.add(entry);
	}
	
	/**
	 * Returns the live list, so adding to it has the same effect as calling
	 * addInternalSynchronizeRequestEntry.
	 */
	public List<InternalSynchronizeRequestEntry> getSynchronizeRequestEntries() {
		return synchronizeRequestEntries_;
	}
	
	public void setInternalOptions(InternalSynchronizeOptions internalOptions) {
		internalOptions_ = internalOptions;
	}
	
	public InternalSynchronizeOptions getInternalOptions() {
		return internalOptions_;
	}
}
