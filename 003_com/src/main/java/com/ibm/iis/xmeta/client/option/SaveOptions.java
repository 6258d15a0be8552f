package com.ibm.iis.xmeta.client.option;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Defines the parameters for saving objects to the repository using the ModelService.
 * <p>
 * The default behavior is to acquire no session locks on saved objects.
 */
public class SaveOptions extends BaseOptions
{  
	private static final long serialVersionUID = 3558224521605441622L;
	/**
	 * None of the constants enables reportAllSessionLocks or sets new RIDs, and all keep verbose
	 * exception logging on.
	 */
	public static final SaveOptions ACQUIRE_LOCKS = new SaveOptions(true, false, false);
	public static final SaveOptions DO_NOT_ACQUIRE_LOCKS = new SaveOptions(false, false, false);
	public static final SaveOptions ACQUIRE_LOCKS_AND_ALL_OBJECTS_ARE_NEW = new SaveOptions(true, true, false);
	public static final SaveOptions FLUSH_CACHE_AFTER_SAVE = new SaveOptions(false, false, true);
	
	/**
	 * DEFAULT is the DO_NOT_ACQUIRE_LOCKS instance itself.
	 */
	public static final SaveOptions DEFAULT = DO_NOT_ACQUIRE_LOCKS;
	
	private boolean acquireSessionLocks_;
	private boolean allObjectsAreNew_;
	/**
	 * Null until setNewRids is called. Any collection that is not a List is the caller's own, so
	 * the caller's later changes show through.
	 */
	private Collection<String> newRids_;
	private boolean reportAllSessionLocks_;
	private boolean flushCacheAfterSave_;
	/**
	 * Verbose exception logging starts on, also for the constants.
	 */
	private boolean verboseExceptionLogging_ = true;
	
	public SaveOptions()
	{
		super(false);
	}
	
	private SaveOptions(final boolean acquireLocks, final boolean allObjectsAreNew, final boolean flushCaches)
	{
		super(true);
		acquireSessionLocks_ = acquireLocks;
		allObjectsAreNew_ = allObjectsAreNew;
		flushCacheAfterSave_ = flushCaches;
	}

	/**
	 * Gets the value of the acquireSessionLocks property.
	 * 
	 */
	public boolean isAcquireSessionLocks()
	{
		return acquireSessionLocks_;
	}
	/**
	 * Sets the value of the acquireSessionLocks property.
	 * 
	 * @param acquireSessionLocks
	 * 
	 */
	public void setAcquireSessionLocks(boolean acquireSessionLocks)
	{
		checkImmutable();
		acquireSessionLocks_ = acquireSessionLocks;
	}
	
	/**
	 * Set to true, allObjectsAreNew communicates to the save operation that
	 * all objects being saved are new.
	 * 
	 * @return the value of the allObjectsAreNew flag
	 */
	public boolean isAllObjectsAreNew()
	{
		return allObjectsAreNew_;
	}

	/**
	 * Set to true, allObjectsAreNew communicates to the save operation that
	 * all objects being saved are new. It may not be set to true while a
	 * non-empty collection of new Rids is set.
	 * 
	 * @param allObjectsAreNew
	 */
	public void setAllObjectsAreNew(boolean allObjectsAreNew) throws InvalidParameterException
	{
		checkImmutable();
		// allObjectsAreNew and a non-empty newRids are mutually exclusive. Setting false always
		// passes, and a null or empty newRids does not block true.
		if(allObjectsAreNew && newRids_ != null && newRids_.size() > 0)
			throw new InvalidParameterException("The allObjectsAreNew flag may not be set to true when a list of new RID's is provided.");
		allObjectsAreNew_ = allObjectsAreNew;
	}
	
	/**
	 * Get the Rids of new objects.
	 *
	 * @return The collection of Rids
	 */
    public Collection<String> getNewRids()
    {
    	return newRids_;
    }
    
    /**
     * Sets the Rids to use for new objects in a save operation.
     * <p>
     * <b>Implementation note:</b> If the provided collection is an instance of List,
     * a copy of it will be made using a {@link HashSet}. This means that an
     * original List containing duplicate elements will lose them in the copy.
     * Other collections are stored as provided.
     * 
     * @param newRids The Rids to use for new objects.
     * @throws InvalidParameterException If allObjectsAreNew is true and the newRids
     * parameter is non-empty.
     */
    public void setNewRids(Collection<String> newRids)
    	throws InvalidParameterException
    {
    	checkImmutable();
    	// Matches the check in setAllObjectsAreNew, so the rule holds whichever setter runs
    	// second. Null or an empty collection passes even while the flag is true.
    	if(allObjectsAreNew_ && newRids != null && newRids.size() > 0)
			throw new InvalidParameterException("A list of new RIDs may not be provided when the allObjectsAreNew flag is true.");
		// isInstance(null) is false, so null is stored as is. A List such as [a, b, a] becomes a
		// two-element set and loses its order.
		if(List.class.isInstance(newRids))
			newRids_ = new HashSet<String>(newRids);
		else
			newRids_ = newRids;
    }
	
	/**
	 * Gets whether the save operation should report all session locks which
	 * were not obtained on the server.
	 * 
	 * @return the value of the reportAllSessionLocks property
	 */
    public boolean isReportAllSessionLocks()
    {
    	return reportAllSessionLocks_;
    }
    
    /**
     * Sets whether the save operation should report all session locks which
     * were not obtained on the server.
     * 
     * @param reportAllSessionLocks
     */
    public void setReportAllSessionLocks(boolean reportAllSessionLocks)
    {
    	checkImmutable();
    	reportAllSessionLocks_ = reportAllSessionLocks;
    }
    
    /**
     * If set to true, the in memory cache will be flushed after save is executed.
     * 
     * @return true if cache will be flushed after save operation
     */
    public boolean isFlushCacheAfterSave()
    {
    	return flushCacheAfterSave_;
    }
    
    /**
     * If set to true, the in memory cache will be flushed after save is executed.
     * 
     * @param flushCache the value to set
     * @see #isFlushCacheAfterSave()
     */
    public void setFlushCacheAfterSave(boolean flushCache)
    {
    	checkImmutable();
    	flushCacheAfterSave_ = flushCache;
    }
    
	/**
     * If set to false, the save operation will not necessarily log expensive data such as request and model info. The default
     * is true.
     * 
     * @return true if the save operation will log additional verbose data
     */
    public boolean isVerboseExceptionLogging()
    {
    	return verboseExceptionLogging_;
    }
    
    /**
     * Sets whether the save operation will log additional verbose data.
     * 
     * @param verbose the value to set
     * @see #isVerboseExceptionLogging()
     */
    public void setVerboseExceptionLogging(boolean verbose)
    {
    	checkImmutable();
    	verboseExceptionLogging_ = verbose;
    }

    
	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder(getClass().getSimpleName());
		sb.append("(lock=").append(acquireSessionLocks_);
		sb.append(", allNew=").append(allObjectsAreNew_);
		sb.append(", reportLocks=").append(reportAllSessionLocks_);
		sb.append(", flush=").append(flushCacheAfterSave_);
		sb.append(", verbose=").append(verboseExceptionLogging_);
		// rids are printed only when the collection is non-empty.
		if(newRids_ != null && !newRids_.isEmpty())
		{
			sb.append(", rids=").append(newRids_);
		}
		sb.append(')');
		return sb.toString();
	}
}
