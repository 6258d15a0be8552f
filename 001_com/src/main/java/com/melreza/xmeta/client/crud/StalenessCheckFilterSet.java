/*
 * Decides which EObjects need a staleness check, using an optional map from EClass to a set of
 * EReferences. addStalenessCheckFilter validates the class and its references before storing them,
 * and requiresStalenessCheck reads the map. The two shared constants are immutable, so either
 * mutator called on them throws UnsupportedOperationException.
 */
package com.melreza.xmeta.client.crud;

import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.emf.util.XMetaClassAnnotationUtils;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

// NOT THREAD SAFE
public class StalenessCheckFilterSet {
	
	/**
	 * CHECK_ALL has no filters, so every non-proxy object needs a check; CHECK_NONE has checking
	 * off, so no object does.
	 */
	public static final StalenessCheckFilterSet CHECK_ALL = new StalenessCheckFilterSet(true, true);
	public static final StalenessCheckFilterSet CHECK_NONE = new StalenessCheckFilterSet(true, false);
	
	private Map filters_;
	private boolean immutable_;
	private boolean checkingEnabled_ = true;

	/**
	 * A new instance is mutable, has checking on and has no filters, so it behaves like CHECK_ALL
	 * until a filter is added.
	 */
	public StalenessCheckFilterSet(){}

	
	private StalenessCheckFilterSet(boolean immutable, boolean checkingEnabled) {
		this.immutable_= immutable;
		this.checkingEnabled_ = checkingEnabled;
	}
	
	public boolean isCheckingEnabled() {
		return checkingEnabled_;
	}


	public void setCheckingEnabled(boolean checkingEnabled) {
		if ( immutable_ ) {
			throw new UnsupportedOperationException("Constant instance cannot be modified");
		}

		this.checkingEnabled_ = checkingEnabled;
	}


	public void addStalenessCheckFilter(EClass eClass) throws InvalidParameterException {
		addStalenessCheckFilter(eClass, Collections.EMPTY_SET);
	}
	
	public void addStalenessCheckFilter(EClass eClass, Set eRefs) throws InvalidParameterException {
		if ( immutable_ ) {
			throw new UnsupportedOperationException("Constant instance cannot be modified");
		}
		
		if ( eClass == null ) {
			throw new InvalidParameterException("EClass argument must be non-null");
		}
		
		if ( ! XMetaClassAnnotationUtils.isLockedByRoot(eClass) ){
			throw new InvalidParameterException("EClass argument must be marked as lockedByRoot");
		}
		
		if ( filters_ == null ) { 
			filters_ = new HashMap();
		}
		
		Set storedERefs = validateEReferenceFilters(eClass, eRefs);
		
		// Adding the same EClass again replaces its earlier reference set.
		filters_.put(eClass, storedERefs);
	}
	
	
	private Set validateEReferenceFilters(EClass eClass, Set eRefs) throws InvalidParameterException {
		
		if ( eRefs == null || eRefs.size() == 0) {
			return Collections.EMPTY_SET;
		}
		
		for (Iterator it = eRefs.iterator(); it.hasNext();) {
			Object object = it.next();
			EReference eRef = null;
			if ( object instanceof EReference ) {
				eRef = (EReference)object;
			} else {
				throw new InvalidParameterException(object + " is not an EReference");
			}
			
			// References are matched by name against the class's features, so a same-named
			// reference taken from another class is accepted.
			if ( eClass.getEStructuralFeature(eRef.getName()) == null ) {
				throw new InvalidParameterException("EReference " + eRef.getName() +  
						" is not a feature of EClass " + eClass.getEPackage().getName() + "." + eClass.getName());
			}
			
		}
		
		// All EReferences are okay, so create a new set for storage
		Set storedERefs = new HashSet(eRefs);
		// The returned set is a copy, so later changes to the caller's set do not alter the
		// filter.
		return storedERefs;
	}


	public boolean requiresStalenessCheck(EObject eObject){
		
		
		if ( ! checkingEnabled_ ) {
			return false;
		}
		
		if ( ECoreUtils.isProxy(eObject) ) {
			return false;
		}

		// If there is literally no filter set, then we want to check the object
		if ( filters_ == null || filters_.isEmpty() ) {
			return true;
		}
		
		// The lookup uses the object's exact EClass, so an object of a subclass of a filtered
		// class is not matched and needs no check.
		Set eRefs = (Set) filters_.get(eObject.eClass());

		// If eRefs is null, then the object's class has NOT been added to the filter set
		if (eRefs == null  ) {
			return false;
		}
		
		// If eRefs is NOT null but has no elements, then all EReferences are filtered
		if ( eRefs.isEmpty() ) {
			return true;
		}
		
		// For example, with a filter on class C for references r1 and r2, a C object needs a check
		// only if r1 or r2 is set on it.
		for (Iterator it = eRefs.iterator(); it.hasNext();) {
			EReference eRef = (EReference) it.next();
			if ( eObject.eIsSet(eRef) ) {
				return true;
			}
			
		}
		return false;
	}

	
}
