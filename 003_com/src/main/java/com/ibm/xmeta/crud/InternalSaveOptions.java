package com.ibm.xmeta.crud;

import com.ibm.iis.xmeta.client.option.SaveOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Internal options for save requests, built from the client facing {@link SaveOptions}.
 */
public class InternalSaveOptions implements Serializable {
	
	/**
	 * DEFAULT and ACQUIRE_LOCKS below are single shared instances with setters. Calling a setter
	 * on either changes it for every holder of that constant.
	 */
	private static final long serialVersionUID = -4041615054522926963L;
	
	
	/** 
	 * Quickly obtain {@link InternalSaveOptions} with default values. 
	 */
	public static final InternalSaveOptions DEFAULT  = new InternalSaveOptions(); 
			
	/**
	 * Quickly obtain {@link InternalSaveOptions} with {@link #setAcquireLocks(boolean) acquireLocks} set to true.
	 */
	public static final InternalSaveOptions ACQUIRE_LOCKS = new InternalSaveOptions(true);
			
	private boolean acquireLocks_;
	private boolean allObjectsAreNew_;
	private boolean allowSystemPackageAccess_;
	private boolean updateLockingRoot_ = true;
	/**
	 * Starts empty, so getNewRids() never returns null unless set otherwise.
	 */
	private Collection<String> newRids_ = new ArrayList<String>();

	private boolean reportAllSessionLocks_;
	
	private boolean returnSystemAttributes_ = true;
	
	/** Control the verbosity of logged exceptions.  Only applies to saves.*/
	private boolean verboseExceptionLogging_ = true;

	/**
	 * Creates an InternalSaveOptions object with default options.
	 */
	public InternalSaveOptions() {}

	/**
	 * Creates an InternalSaveOptions object with the given option
	 * for acquiring locks on the given objects.
	 * 
	 * @param acquireLocks true if locks need to be acquired for the given objects, false otherwise.
	 */
	public InternalSaveOptions(boolean acquireLocks) {
		acquireLocks_ = acquireLocks;
	}

	/**
	 * Returns whether session locks are acquired for
	 * all items in the Collection that is saved.
	 * 
	 * @return true if a session lock is acquired on all items in the
	 * Collection being saved.  The default is false.
	 */
	public boolean isAcquireLocks() {
		return acquireLocks_;
	}

	/**
	 * Set to true to acquire a session lock for all
	 * items in the Collection that is saved.
	 * 
	 * @param acquireLocks true if session locks on all items in the collection being saved is acquired, false otherwise.
	 */
	public void setAcquireLocks(boolean acquireLocks) {
		acquireLocks_ = acquireLocks;
	}

	/**
	 * @return true if all items to be saved are new.
	 * The default is false.
	 */
	public boolean isAllObjectsAreNew() {
		return allObjectsAreNew_;
	}

	/**
	 * Set to true if you are certain that
	 * all items to be saved are new.
	 * 
	 * @param allObjectsAreNew true if all items to be saved are new, false otherwise.
	 */
	public void setAllObjectsAreNew(boolean allObjectsAreNew) {
		allObjectsAreNew_ = allObjectsAreNew;
	}
	
	/**
	 * @return true if you might save to the system package
	 * @exclude
	 */
	public boolean isAllowSystemPackageAccess() {
		return allowSystemPackageAccess_;
	}

	/**
	 * Set to true if you might save to the system package.
	 * 
	 * @param allowSystemPackageAccess true if you might save to the system package.
	 * @exclude
	 */
	public void setAllowSystemPackageAccess(boolean allowSystemPackageAccess) {
		this.allowSystemPackageAccess_ = allowSystemPackageAccess;
	}

	/**
	 * Controls whether a save changing the locking root of an attribute
	 * modifies the old root and the new root (true), or just the new root
	 * (false).  The default is true.
	 * 
	 * @return true if the old and new root of a moved attribute are updated.
	 * @exclude
	 */
	public boolean isUpdateLockingRoot() {
		return updateLockingRoot_;
	}

	/**
	 * Controls whether a save changing the locking root of an attribute
	 * modifies the old root and the new root (true), or just the new root
	 * (false).  The default is true.
	 * 
	 * @param updateRootOfLockingAttribute set to false if the system should not
	 * update the old and new root of a moved attribute.
	 * @exclude
	 */
	public void setUpdateLockingRoot(boolean updateRootOfLockingAttribute) {
		this.updateLockingRoot_ = updateRootOfLockingAttribute;
	}

	/**
	 * Returns a list of pre-generated RIDs for the objects that are being persisted.
	 * 
	 * @return the Collection of RIDs. The default is an empty collection.
	 */
	public Collection<String> getNewRids() {
		return newRids_;
	}

	/**
	 * Sets a list of pre-generated RIDs for the objects that are being persisted.
	 * A collection that is not serializable is copied into a list.
	 * 
	 * @param newRids the Collection of pre-generated RIDs.
	 */
	public void setNewRids(Collection<String> newRids) {
		// A Serializable collection is kept by reference, so later changes by the caller show
		// through. Any other collection is copied into an ArrayList so this object still
		// serializes. A null argument reaches the ArrayList constructor and throws
		// NullPointerException, which is why getOptions checks for null first.
		if (newRids instanceof Serializable) {
			newRids_ = newRids;
		} else {
			newRids_ = new ArrayList<String>(newRids);
		}
		
	}

	/**
	 * Indicates whether the save result reports all session locks affected
	 * by the save.  The default is false.
	 * 
	 * @return true if all session locks affected by the save are reported.
	 */
	public boolean isReportAllSessionLocks() {
		return reportAllSessionLocks_;
	}

	/**
	 * Indicates whether the save result reports all session locks affected
	 * by the save.  The default is false.
	 * 
	 * @param reportAll true to request that all session locks are reported,
	 * false to request that a subset may be reported.
	 */
	public void setReportAllSessionLocks(boolean reportAll) {
		this.reportAllSessionLocks_ = reportAll;
	}

	/**
	 * @return the returnSystemAttributes
	 */
	public boolean isReturnSystemAttributes() {
		return returnSystemAttributes_;
	}

	/**
	 * @param systemAttributes set to true if objects returned from save contain
	 * system attributes.  If false, returns with only user attributes.  Conflicts with
	 * flush cache.  By default true.
	 */
	public void setReturnSystemAttributes(boolean systemAttributes) {
		this.returnSystemAttributes_ = systemAttributes;
	}

	/**
	 * @return false to limit information in exceptions.
	 * The default is true: verbose.
	 */
	public boolean isVerboseExceptionLogging() {
		return verboseExceptionLogging_;
	}

	/**
	 * @param verbose set to false to limit information in exceptions.
	 */
	public void setVerboseExceptionLogging(boolean verbose) {
		this.verboseExceptionLogging_ = verbose;
	}

	/**
	 * Only the listed client settings are carried over. System package access and
	 * updateLockingRoot keep their defaults. A null list of new RIDs leaves the empty default in
	 * place.
	 */
	public static InternalSaveOptions getOptions(SaveOptions options) {
		InternalSaveOptions ret = new InternalSaveOptions();
		ret.setAcquireLocks(options.isAcquireSessionLocks());
		ret.setAllObjectsAreNew(options.isAllObjectsAreNew());
		if (options.getNewRids() != null) {
			ret.setNewRids(options.getNewRids());
		}
		ret.setReportAllSessionLocks(options.isReportAllSessionLocks());	
		// Returning system attributes is the inverse of flushing the cache after save, since the
		// two conflict.
		ret.setReturnSystemAttributes(!options.isFlushCacheAfterSave());
		ret.setVerboseExceptionLogging(options.isVerboseExceptionLogging());
		return ret;
	}
}
