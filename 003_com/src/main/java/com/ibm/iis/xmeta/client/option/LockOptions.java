package com.ibm.iis.xmeta.client.option;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;

import java.util.Set;

import org.eclipse.emf.ecore.EClass;

/**
 * Defines the parameters for locking objects in Model Service. 
 */
public class LockOptions extends BaseOptions
{  
	private static final long serialVersionUID = -8605886430393134428L;
	
	/**
	 * Both constants pass true to BaseOptions and share the filter-set constants, which refuse
	 * changes themselves.
	 */
	public static LockOptions STALENESS_CHECK_ALL = new LockOptions(true, StalenessCheckFilterSet.CHECK_ALL);
	public static LockOptions STALENESS_CHECK_NONE = new LockOptions(true, StalenessCheckFilterSet.CHECK_NONE);
	/**
	 * DEFAULT is the same instance as STALENESS_CHECK_ALL.
	 */
	public static LockOptions DEFAULT = STALENESS_CHECK_ALL;
	
	private StalenessCheckFilterSet stalenessCheckFilters_ = StalenessCheckFilterSet.CHECK_ALL;
	
	/**
	 * Each instance gets its own empty filter set, so added filters never reach a shared constant.
	 * With no filters, every non-proxy object is checked, as with CHECK_ALL.
	 */
	public LockOptions()
	{
		super(false);
		stalenessCheckFilters_ = new StalenessCheckFilterSet();
	}
	
	private LockOptions(final boolean immutable, final StalenessCheckFilterSet filters)
	{
		super(immutable);
		stalenessCheckFilters_ = filters;
	}
	

	/**
	 * Adds a filter for checking the staleness of objects of a given eclass.
	 * All ERefs of that type are checked.
	 * 
	 * @param eClass The EClass to include in the staleness check. 
	 * It must have the LockedByRoot annotation set.
	 * 
	 * @throws InvalidParameterException if eclass is null or the class has no LockedByRoot annotation
	 */
	public void addStalenessCheckFilter(EClass eClass)
	throws InvalidParameterException
	{
		// After checking is disabled the field holds CHECK_NONE, whose add methods throw
		// UnsupportedOperationException.
		checkImmutable();
		
		stalenessCheckFilters_.addStalenessCheckFilter(eClass);
	}

	/**
	 * Adds an ERefs filter for checking the staleness of objects of a given eclass.
	 * 
	 * @param eClass The EClass to include in the staleness check. 
	 * It must have the LockedByRoot annotation set.
	 * 
	 * @param eRefs The ERefs which should be checked for staleness. If the
	 * parameter is non-empty, every element must be an EReference that is a feature
	 * of the EClass. If null or an empty set is provided, all ERefs are checked.
	 * 
	 * @throws InvalidParameterException if eclass is null, the class has no LockedByRoot annotation,
	 * or an element of eRefs is not an EReference of the eClass.
	 */
	public void addStalenessCheckFilter(EClass eClass, Set<?> eRefs)
	throws InvalidParameterException
	{
		checkImmutable();
		
		stalenessCheckFilters_.addStalenessCheckFilter(eClass, eRefs);
		
	}

	/**
	 * @return the stalenessCheckFilterSet_
	 */
	public StalenessCheckFilterSet getStalenessCheckFilterSet() {
		return stalenessCheckFilters_;
	}
	
	/**
	 * @return false if staleness checking has been disabled, otherwise true.
	 */
	public boolean isCheckStalenessOfContainedObjects()
    {
        // Identity comparison: only the shared CHECK_NONE constant counts as disabled. A set whose
        // own checkingEnabled flag is false still reports true here.
        return stalenessCheckFilters_ != StalenessCheckFilterSet.CHECK_NONE;
    }

	/**
	 * @param checkStalenessOfContainedObjects If false, staleness checking is disabled.
	 * If true and checking was disabled, the filter set is cleared.
	 */
	public void setCheckStalenessOfContainedObjects(boolean checkStalenessOfContainedObjects)
    {
		checkImmutable();
		
		// Enabling replaces the set only when it is CHECK_NONE; any other set keeps its filters.
		// Disabling drops all filters added so far, and enabling again does not restore them.
		if(checkStalenessOfContainedObjects){
			if(stalenessCheckFilters_ == StalenessCheckFilterSet.CHECK_NONE){
				stalenessCheckFilters_ = new StalenessCheckFilterSet();
			}
		} else {
			stalenessCheckFilters_ = StalenessCheckFilterSet.CHECK_NONE;
		}
    }

}
