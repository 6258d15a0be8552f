package com.ibm.iis.xmeta.client.option;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Decides per object whether a staleness check is needed. A disabled set or a proxy object gives
 * no check, and no filters means every object is checked. Otherwise only objects whose class has a
 * filter are checked, and an empty reference set means all references.
 */
public class StalenessCheckFilterSet
{
	/**
	 * Shared constants refuse changes. CHECK_ALL behaves like a new empty set, and CHECK_NONE
	 * refuses every object.
	 */
	public static final StalenessCheckFilterSet CHECK_ALL = new StalenessCheckFilterSet(true, true);
	public static final StalenessCheckFilterSet CHECK_NONE = new StalenessCheckFilterSet(true, false);
	
	/**
	 * Created on the first added filter; null or empty means no filtering. Lookup uses the
	 * object's own eClass, so a filter on a supertype does not cover subclass instances.
	 */
	private Map<EClass, Set<EReference>> filters_;
	private boolean immutable_;
	private boolean checkingEnabled_= true;
	
	public StalenessCheckFilterSet()
	{
	}
	
	private StalenessCheckFilterSet(final boolean immutable, final boolean checkingEnabled)
	{
		immutable_= immutable;
		checkingEnabled_= checkingEnabled;
	}
	
	public boolean isCheckingEnabled()
	{
		return checkingEnabled_;
	}
	
	/**
	 * The filters are left untouched, so they apply again when checking is re-enabled.
	 */
	public void setCheckingEnabled(boolean checkingEnabled)
	{
		if(immutable_)
			throw new UnsupportedOperationException("Constant instance cannot be modified");
		checkingEnabled_ = checkingEnabled;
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
	public void addStalenessCheckFilter(EClass eClass) throws InvalidParameterException {
		addStalenessCheckFilter(eClass, Collections.<EReference>emptySet());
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
	public void addStalenessCheckFilter(EClass eClass, Set<?> eRefs) throws InvalidParameterException {
		if(immutable_)
			throw new UnsupportedOperationException("Constant instance cannot be modified");
		
		if (eClass == null){
			throw new InvalidParameterException("EClass argument must be non-null");
		}
		if (!AnnotationUtils.isLockedByRoot(eClass)){
			throw new InvalidParameterException("EClass argument must be marked as lockedByRoot");
		}		
		if (filters_ == null) {
			filters_ = new HashMap<EClass, Set<EReference>>();
		}
		// Validation runs before put, so an invalid reference keeps any earlier filter for the
		// class. A second call for the same EClass replaces its references instead of merging
		// them.
		Set<EReference> storedERefs = validateEReferenceFilters(eClass, eRefs);
		filters_.put(eClass, storedERefs);
	
	}

	private Set<EReference> validateEReferenceFilters(EClass eClass, Set<?> eRefs)
			throws InvalidParameterException {
		if(eRefs != null && eRefs.size() != 0)
		{
			Set<EReference> storedERefs = new HashSet<EReference>(eRefs.size());
			final Iterator<?> iFilter = eRefs.iterator();
			while(iFilter.hasNext())
			{
				final Object object = iFilter.next();
				EReference eRef = null;
				if(!(object instanceof EReference))
				{
					throw new InvalidParameterException(object + " is not an EReference");
				}
				else
				{
					eRef = (EReference) object;
					// The match is by name only, against any structural feature of the class.
					if (eClass.getEStructuralFeature(eRef.getName())==null){
						throw new InvalidParameterException("EReference " + eRef.getName() + " is not a feature of EClass " + XMetaUtils.getQualifiedName(eClass));					}
				}
				storedERefs.add(eRef);
			}
		
			return storedERefs;
		} 
		else
		{
			// An empty set is the marker for "check all references" in requiresStalenessCheck.
			return Collections.emptySet();
		}
	}
	 
	public boolean requiresStalenessCheck(EObject eObject)
	{
		// The disabled flag and proxies are checked before any filter, so neither is ever checked.
		if(!checkingEnabled_)
			return false;
		if (EObjectUtils.isProxy(eObject))
			return false;
		// An empty map behaves like no filters: every non-proxy object needs a check.
		if(filters_ != null && !filters_.isEmpty())
		{
			final Set<EReference> eRefs = filters_.get(eObject.eClass());
			if(eRefs == null)
				return false;
			else if(eRefs.isEmpty())
				return true;
			else
			{
				final Iterator<EReference> iFilter = eRefs.iterator();
				while(iFilter.hasNext())
				{
					final EReference eRef = iFilter.next();
					// One set reference among those listed is enough to require a check.
					if(eObject.eIsSet(eRef))
						return true;
				}
				return false;
			}
		}
		else
		{
			return true;
		}
	}

}
