package com.ibm.xmeta.client;

import com.ibm.iis.xmeta.client.option.BaseOptions;

/**
 * Options specific to delete operations.
 * <p>specifies whether to return additional informations about deleted objects.</p>
 */
public class DeleteOptions extends BaseOptions
{
	private static final long serialVersionUID = 3664282945635937104L;
	
	/**
	 * Shared constants built through the private constructor, so both are immutable. Code that
	 * needs other flag values has to create its own instance.
	 */
	public final static DeleteOptions NO_RETURN_INFO = 
								new DeleteOptions(false/*returnAllDeletedRids_*/, false/*returnAllModifiedRids_*/);
	public final static DeleteOptions RETURN_RIDS_ONLY = 
								new DeleteOptions(true/*returnAllDeletedRids_*/, true/*returnAllModifiedRids_*/);

	/**
	 * Same instance as RETURN_RIDS_ONLY, not a copy.
	 */
	public final static DeleteOptions DEFAULT = RETURN_RIDS_ONLY;

	/**
	 * Returns all deleted RIDs even if they are serialized
	 */
	private boolean returnAllDeletedRids_ = true;
	/**
	 * Returns all modified RIDs even if they are serialized
	 */
	private boolean returnAllModifiedRids_ = true;

	/**
	 * Initialize a mutable delete options
	 */
	public DeleteOptions() 
	{
		// Both flags keep their field default of true, so a new mutable instance starts with the
		// same values as RETURN_RIDS_ONLY.
		super(false/*immutable*/);
	}
	/**
	 * Initialize a pre-built immutable delete options
	 * @param removedRids flag indicating if removed RIDs should be returned.
	 * Implicit with all RIDs returned option.
	 * @param modifiedRids flag indicating if modified RIDs should be returned
	 */
	private DeleteOptions(boolean removedRids, boolean modifiedRids) 
	{
		super(true/*immutable*/);
		// Field initializers run after super() and before these assignments, so the passed flags
		// override the true defaults.
		this.returnAllDeletedRids_ = removedRids;
		this.returnAllModifiedRids_ = modifiedRids;
	}
	/**
	 * Returns flag indicating if removed RIDs will be returned
	 */
	public boolean isReturnAllDeletedRids() 
	{
		return returnAllDeletedRids_;
	}
	/**
	 * Set to true to have removed RIDs returned even if they are not present in the RID list.
	 * This can happen if the Objects are serialized and hierarchical resources are not specified.
	 * @param returnAllDeletedRids
	 */
	public void setReturnAllDeletedRids(boolean returnAllDeletedRids) 
	{
		// Called before the write, so an immutable instance is checked before its state changes.
		checkImmutable();
		this.returnAllDeletedRids_ = returnAllDeletedRids;
	}
	/**
	 * Returns flag indicating if modified RIDs will be returned
	 */
	public boolean isReturnAllModifiedRids() 
	{
		return returnAllModifiedRids_;
	}
	/**
	 * Set to true to have modified RIDs returned even if the modification is
	 * located in a serialized sub-tree.
	 * @param returnAllModifiedRids
	 */
	public void setReturnAllModifiedRids(boolean returnAllModifiedRids) 
	{
		checkImmutable();
		this.returnAllModifiedRids_ = returnAllModifiedRids;
	}
}
