/*
 * Describes one synchronize request for a single RID: a lock id, a request type and an optional
 * set of locking-root RIDs. The force, existence-only and lock checks are not stored on the entry;
 * each one asks the request type, which fixes all three flags for each constant.
 */
package com.ibm.xmeta.crud;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class InternalSynchronizeRequestEntry implements Serializable{
	
	private static final long serialVersionUID = 7558815993164646335L;
	
	/**
	 * Each constant fixes three flags in the order force, check-existence-only, lock. For example,
	 * FORCE_SYNCHRONIZE_AND_LOCK has force and lock true and existence-only false. toString
	 * returns the display name.
	 */
	public enum RequestType {
		SYNCHRONIZE_IF_NEEDED("Synchronize if needed", false, false, false),						//$NON-NLS-1$
		FORCE_SYNCHRONIZE("Force synchronize", true, false, false),									//$NON-NLS-1$			
		SYNCHRONIZE_IF_NEEDED_AND_LOCK("Synchronize if needed and lock", false, false, true),   	//$NON-NLS-1$
		FORCE_SYNCHRONIZE_AND_LOCK("Force synchronize and lock", true, false, true),			 	//$NON-NLS-1$
		CHECK_EXISTENCE_ONLY("Check existence only", false, true, false), 							//$NON-NLS-1$
		CHECK_EXISTENCE_AND_LOCK("Check existence and lock", false, true, true);					//$NON-NLS-1$
		
		private final String name_;
	    private boolean force_;
	    private boolean checkExistenceOnly_;
	    private boolean lock_;

	    RequestType(String name, boolean force, boolean checkExistenceOnly, boolean lock) {
	        this.name_ = name;
	        this.force_ = force;
	        this.checkExistenceOnly_ = checkExistenceOnly;
	        this.lock_ = lock;
	    }
	    
	    public String toString() {
	    	return name_;
	    }
	    
	    public boolean isForce() {
	    	return force_;
	    }
	    
	    public boolean isCheckExistenceOnly() {
	    	return checkExistenceOnly_;
	    }
	    
	    public boolean isLock() {
	    	return lock_;
	    }
	}
	
	private String rid_;
	private int lockId_;
	private RequestType requestType_;
	private Collection<String> lockingRoots_;
	
	/**
	 * Builds an existence check with lock id -1. If lock is true, the type becomes
	 * CHECK_EXISTENCE_AND_LOCK, so isLock returns true.
	 */
	public InternalSynchronizeRequestEntry(String rid, boolean lock) {
		this(rid, -1, RequestType.CHECK_EXISTENCE_ONLY);
		if (lock)
			requestType_ = RequestType.CHECK_EXISTENCE_AND_LOCK;
	}
	
	public InternalSynchronizeRequestEntry(String rid, int lockId, RequestType requestType) {
		rid_ = rid;
		lockId_ = lockId;
		requestType_ = requestType;
	}
	
	/**
	 * Creates the collection on the first add, with room for two entries; duplicate RIDs are kept.
	 */
	public void addLockingRoot(String lockingRootRid) {
		if (lockingRoots_ == null)
			lockingRoots_ =  new ArrayList<String>(2);
		lockingRoots_.add(lockingRootRid);
	}
	
	/**
	 * Returns null rather than an empty collection when no root has been added. Otherwise it
	 * returns a read-only view that still shows roots added later.
	 */
	public Collection<String> getLockingRoots() {
		if (lockingRoots_ == null)
			return null;
		
		return Collections.unmodifiableCollection(lockingRoots_);
	}
	
	public int getLockId() {
		return lockId_;
	}
	
	public String getRid() {
		return rid_;
	}
	
	/**
	 * Asks the request type for the flag, so a null type given to the three-argument constructor
	 * makes this call throw NullPointerException.
	 */
	public boolean isForce() {
		return requestType_.isForce();
	}
	
	public boolean isCheckExistenceOnly() {
		return requestType_.isCheckExistenceOnly();
	}
	
	public boolean isLock() {
		return requestType_.isLock();
	}
	
}
