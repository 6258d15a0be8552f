package com.ibm.xmeta.emf.estore;

import com.ibm.iis.xmeta.util.ForUpdate;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;

/**
 * An implementation of EMF "store" that keeps the feature values of EMF objects
 * in the store rather than in the object itself. 
 * - Enables lazy loading of Ecore objects (if used in conjunction with {@link IProxyResolver}).
 */
public class XMetaEStoreImpl implements InternalEObject.EStore {
	private static final Logger logger_ = 
		Logger.getLogger(XMetaEStoreImpl.class.getName()); //$NON-NLS-1$
	
	/**
	 * Shared zero-length array, so before initStore every id is past the end: reads give null or a
	 * fresh empty list, and writes grow the array.
	 */
	private static final Object[] UNINITIALIZED_FEATURES =
		new Object[0];

	/**
	 * Holds the caller's object as is; nothing here reads it.
	 */
	private Object sourceObject_;					// parent Source Object
	private Object[] featureValues_ 		   
		= UNINITIALIZED_FEATURES;					// "data" source for delivering feature values 
	private String ownerURI_ = null;           		// resolved (absolute) base URI (id for resolver)
	
	// control state of object for lazy loading 
	private XMetaEStoreState state_ = XMetaEStoreState.INFLATED;
	private IProxyResolver proxyResolver_ = null;	
	private IProxyStrategy  proxyStrategy_ = null;
	private ForUpdate inflateForUpdate_ = 
		ForUpdate.NONE;

	// info external to inflation needed for the model
	private EObject container_ = null;
    private EStructuralFeature containingFeature_ = null;


	//---------------- XMetaEStoreImpl 
	
	public XMetaEStoreImpl() { } 
	
	/**
	 * Create a XMetaEStoreImpl with the specified owner URI (also used as the rid)
	 */
	public XMetaEStoreImpl(String ownerURI) {
		ownerURI_ = ownerURI;
	}


	
	// ==================================================================================
	// Implementation of EStore API 
	// ==================================================================================
	
	
	/**
	 * Get the specified value for a feature of an object (EAttribute and EReference).
	 * List-based references are delivered as EList(s).
	 * Conditions: 
	 * 1. If feature is null, null is returned. 
	 * 2. If index is NO_INDEX, the raw value is returned. 
	 */
    public Object get(InternalEObject object, EStructuralFeature feature, int index) {
    	// Inflation runs before the null-feature check, so even a call with a null feature can
    	// trigger a load.
    	inflateIfNeeded(object);
    	if (feature == null)
    		return null;
    	if (index == NO_INDEX)
    		return getRawValue(feature);
    	// On an unset feature this first stores an empty list, so an index read then fails as out
    	// of range.
    	return getList(feature).get(index);
	}

    /**
     * Internally set the specified value for a feature of this object (no EMF notification!).
     * Conditions: 
     * 1. If feature is null, null is returned. 
     * 2. If index is NO_INDEX, the raw value is set. 
     * 3. If index>=0, then the feature assumed to be a list backed by EList. 
     */
    public Object set(InternalEObject object, EStructuralFeature feature, int index, Object value) {
    	inflateIfNeeded(object);
    	if (feature == null) 
    		return null;
    	if (index == NO_INDEX) {
    		int featureId = feature.getFeatureID();
    		// Grows the array when the id is past its end; returns the previous value, or null
    		// after growing.
    		return setValueInFeaturesList(featureId, value);
    	}
    	List list = getList(feature);
    	return list.set(index, value);
	}
	
    /**
	 * A feature is set if the same value both in Store and Object AND 
     *   (not multi-valued ref OR (multi-valued ref AND size > 0) 
	 */		
	public boolean isSet(InternalEObject object, EStructuralFeature feature) {
    	inflateIfNeeded(object);
		if (feature == null)
			return false;
		if (feature instanceof EReference) {
			EReference ref = (EReference)feature;
			// A container feature counts as set only when the object currently has a container.
			if (ref.isContainer() && (object.eGet(feature) == container_))
				return container_ == null ? false : true;
			int featureId = feature.getFeatureID();
			if (featureId < featureValues_.length) {
				// A many-valued reference counts as set only when its list is non-empty.
				if (ref.isMany())
					return featureValues_[featureId] != null &&
						((List)featureValues_[featureId]).size() != 0;
				return featureValues_[featureId] != null;
			}
			return false;
		}
		// For attributes any non-null slot counts as set, even an empty list.
		int featureId = feature.getFeatureID();
		if (featureId < featureValues_.length)
			return featureValues_[featureId] == null ? false : true; 
		return false;
	}

	
	/**
	 * Unset the value for the passed feature.
	 */
	public void unset(InternalEObject object, EStructuralFeature feature) {
    	inflateIfNeeded(object);
    	if (feature == null)
    		return;
		int featureId = feature.getFeatureID();
		// Ids past the end are already unset; the array never shrinks.
		if (featureId < featureValues_.length)
			featureValues_[featureId] = null;
	}

	
	/**
	 * Test a list-backed (EList) feature for empty.
	 * Conditions: 
	 * 1. If feature is null.
	 * 2. If list is empty. 
	 */
	public boolean isEmpty(InternalEObject object, EStructuralFeature feature) {
    	inflateIfNeeded(object);
    	if (feature == null)
    		return false;
    	// Querying an unset feature stores an empty list in its slot as a side effect.
    	return getList(feature).isEmpty();
	}


	/**
	 * Get size of list which is backing an EList feature.
	 * Conditions: 
	 * 1. If feature is null.
	 * 2. If list doesn't exist (EMPTY) 
	 */
	public int size(InternalEObject object, EStructuralFeature feature) {
    	inflateIfNeeded(object);
    	if (feature == null)
    		return 0;
		return getList(feature).size();
	}


	/**
	 * Check for containment of a value
	 * Conditions: 
	 * 1. If feature is null.
	 * 2. If list doesn't exist (EMPTY) or contains test value.
	 */
	public boolean contains(InternalEObject object, EStructuralFeature feature, Object value) {
    	inflateIfNeeded(object);
    	if (feature == null)
    		return false;
		return getList(feature).contains(value);
	}

	
	/**
	 * Find first index of a passed value in an object reference
	 * Conditions: 
	 * 1. If feature is null.
	 * 2. If list doesn't exist (EMPTY) or doesn't contains value.
	 */
	public int indexOf(InternalEObject object, EStructuralFeature feature, Object value) {
    	inflateIfNeeded(object);
    	if (feature == null)
    		return -1;
		return getList(feature).indexOf(value);
	}

	
	/**
	 * Find last index of a passed value in an object reference
	 * Conditions: 
	 * 1. If feature is null.
	 * 2. If list doesn't exist (EMPTY) or doesn't contains value.
	 */
	public int lastIndexOf(InternalEObject object, EStructuralFeature feature, Object value) {
    	inflateIfNeeded(object);
    	if (feature == null)
    		return -1;
		return getList(feature).lastIndexOf(value);
	}
	
	
	/**
	 * Add value into an object reference.
	 * Conditions: 
	 * 1. If feature is null.
	 */
	public void add(InternalEObject object, EStructuralFeature feature,
			int index, Object value) {
    	inflateIfNeeded(object);
    	if (feature == null)
    		return;
		getList(feature).add(index, value);
	}
	
	
	/**
	 * Remove a value from an object reference.
	 */
	public Object remove(InternalEObject object, EStructuralFeature feature, int index) {
    	inflateIfNeeded(object);
		// The feature must not be null here: there is no guard, and getList calls getFeatureID on
		// it.
		return getList(feature).remove(index);
	}

	
	/**
	 * Move a value from within an object reference to another index in the same object reference.
	 */
	public Object move(InternalEObject object, EStructuralFeature feature, int targetIndex, int sourceIndex) {
    	inflateIfNeeded(object);
		// Argument order matches EList.move(newPosition, oldPosition).
		return getList(feature).move(targetIndex, sourceIndex);
	}

	
	/**
	 * Unset or Clear the Values for the passed feature.
	 * Conditions: 
	 * 1. If feature is null.
	 */
	public void clear(InternalEObject object, EStructuralFeature feature) {
    	inflateIfNeeded(object);
    	if (feature == null)
    		return;
		// Like unset, this drops the list rather than emptying it; the next list access creates a
		// new one.
		int featureId = feature.getFeatureID();
		
		// only features within the array hold a value
		if (featureId < featureValues_.length)
			featureValues_[featureId] = null;
	}
	
	
	/**
	 * Get the values of a list-backed feature as an array.
	 * Conditions: 
	 * 1. If feature is null.
	 */
	public Object[] toArray(InternalEObject object, EStructuralFeature feature) {
    	inflateIfNeeded(object);
    	if (feature == null)
    		return null;
		return getList(feature).toArray();
	}


	/**
	 * Get the values of a list-backed feature as an array of the passed array's type.
	 * Conditions: 
	 * 1. If feature is null.
	 */
	public Object[] toArray(InternalEObject object, EStructuralFeature feature, Object[] array) {
    	inflateIfNeeded(object);
    	if (feature == null)
    		return null;
		return getList(feature).toArray(array);
	}
	
	
	/**
	 * Get hash code of list which is backing an EList feature (Java Collection specification).
	 * Conditions: 
	 * 1. If feature is null.
	 * 2. If list doesn't exist (EMPTY) 
	 */
	public int hashCode(InternalEObject object, EStructuralFeature feature) {
    	inflateIfNeeded(object);
    	if (feature == null)
    		return 0;
		return getList(feature).hashCode();
	}


    // ==================================================================================
    // References for the implementation of less supported EObjectImpl methods
    // ==================================================================================
  
	public InternalEObject getContainer(InternalEObject object) {
    	inflateIfNeeded(object);
		return (InternalEObject)container_;
	}

	public EStructuralFeature getContainingFeature(InternalEObject object) {
    	inflateIfNeeded(object);
		return containingFeature_;
	}
	
	/**
	 * Create an EObject with this store as its "EStore".
	 */
	public EObject create(EClass eClass) {
		InternalEObject result = new
			XMetaEStoreEObjectImpl(eClass, this);
		return result;
	}
	

    // ==================================================================================
    // Internal APIs for the implementation of XMeta 
    // ==================================================================================
  
	
	public EObject getContainer() { 
		// Unlike getContainer(object), this does not trigger inflation.
		return container_; 
	}
	
	/**
	 * Inflates first so a later load cannot replace the container set here.
	 */
	public void setContainer(InternalEObject object, EObject container) { 
    	inflateIfNeeded(object);
		container_ = container; 
	}
	
	public EStructuralFeature getContainingFeature() { 
		return containingFeature_;
	}
	
	/**
	 * Does not inflate, unlike setContainer.
	 */
	public void setContainingFeature(EStructuralFeature containingFeature) { 	 
    	containingFeature_ = containingFeature;
	}
	
	
	/**
	 * Support lazy loading
	 */
	public boolean isInflated() { return state_ == XMetaEStoreState.INFLATED; }
	
	/**
	 * An object still being inflated counts as a proxy, so isInflated stays false until loading
	 * succeeds.
	 */
	public boolean isProxy() { return 
		state_ == XMetaEStoreState.PROXY ||
		state_ == XMetaEStoreState.INFLATING; }
		
	public boolean isLoading() { return state_ == XMetaEStoreState.INFLATING; }
	
	/**
	 * Returns the previous state so a caller can restore it afterwards.
	 */
	public XMetaEStoreState setState(XMetaEStoreState newState) {
		XMetaEStoreState previousState = state_;
		state_ = newState;
		return previousState;
	}
	
	public XMetaEStoreState getState() { return state_; }
	public String getOwnerURI() { return ownerURI_; }
	public void setOwnerURI(String ownerURI) { ownerURI_ = ownerURI; }
	public IProxyResolver getProxyResolver() { return proxyResolver_; }
	public void setProxyResolver(IProxyResolver proxyResolver) { proxyResolver_ = proxyResolver; }
	
	public Object getSourceObject() { return sourceObject_; }
	public void setSourceObject(Object sourceObject) { sourceObject_ = sourceObject; }
	
	/**
	 * Get this Store's resource id... for now the uri is the rid
	 */
	public String getRid() { return getOwnerURI(); }
	public IProxyStrategy getProxyStrategy() { return proxyStrategy_; }
	public void setProxyStrategy(IProxyStrategy proxyStrategy) { 
		proxyStrategy_ = proxyStrategy; 
	}
	
	
	/** Preemptively set flag for inflating s.t. the lock on the record will be obtained */
	public ForUpdate getInflateForUpdate() { return inflateForUpdate_; }
	public void setInflateForUpdate(ForUpdate inflateForUpdate) {
		inflateForUpdate_ = inflateForUpdate;
	}
	
	private boolean isDeflating() { return state_ == XMetaEStoreState.DEFLATING; }

	
	/**
	 * Used to init the feature size for the store.
	 */
    public void initStore(int featureSize) {
		// Replaces the array, discarding any values already stored.
		featureValues_ = new Object[featureSize];
    }


    /**
     * Internally get the specified raw (non-list) value for an EObject.
     * @param feature feature for which object is desired
     */
    public Object getRawValue(EStructuralFeature feature) {
    	int featureId = feature.getFeatureID();
    	// Ids past the end read as null without growing the array.
    	if (featureId >= featureValues_.length)
    		return null;
    	return featureValues_[featureId];
    }
	

    // ==================================================
    // Private Implementation Methods
    // ==================================================

    /**
     * Internal setting for the feature value 
     * Note: When growing, the array is made 6 entries larger than the feature id.
     * @param value value for the specified feature.
     * @return Old entry for the feature or null.
     */
    private Object setValueInFeaturesList(int featureId, Object value) {
		
		// if feature is greater than featureArray... expand
		if (featureId >= featureValues_.length) {
			// Example: id 10 with length 4 gives a 16-slot array; slots 0-3 are copied and the
			// rest stay null.
			Object[] feats = new Object[featureId + 6]; // avoid continual growing
			System.arraycopy(featureValues_, 0, feats, 0, featureValues_.length);
			feats[featureId] = value;
			featureValues_ = feats;
			return null;
		}
		
		Object prev = featureValues_[featureId];
		featureValues_[featureId] = value;
		return prev;
	}	
	
    /**
     * Each slot must hold an EList or null. A missing list is created and stored, so callers
     * always get a list they can change in place.
     */
    private EList getList(EStructuralFeature feature) {
		
    	EList result = null;
		int featureId = feature.getFeatureID();
		
		// only features within the array hold a list
		if (featureId < featureValues_.length)
			result = (EList) featureValues_[featureId];

		// if list is not set, make new list
		if (result == null) {
			result = new BasicEList();
			setValueInFeaturesList(featureId, result);
		}
		
		return result;
	}
	
	/**
	 * Moves PROXY to INFLATING, then to INFLATED on success or back to PROXY on failure. Returns
	 * at once if already inflated.
	 */
	private void inflateIfNeeded(EObject object) throws ProxyNotResolvableRuntimeException {
	    
		if (isInflated())
	    	return;

	    // Protect against reentrancy when inflating or deflating objects
	    if (isLoading() || isDeflating()) {
	    	if (logger_.isLoggable(Level.FINER)) {
	    		logger_.finer("Not resolving because object resolving now: " +  ownerURI_); //$NON-NLS-1$;
	    	}
	    	return;
	    }
	    
	    if (null == proxyResolver_) {
	    	// The state is left unchanged, so each later access logs this warning again.
	    	logger_.warning("Can't resolve proxy because proxyResolver is NULL: " + ownerURI_);
	    	return;
	    }
	        
	    // Must be set before inflate so reentrant calls take the early return above.
	    setState(XMetaEStoreState.INFLATING);
	    try {
	    	if (logger_.isLoggable(Level.FINE)) {
	    		logger_.fine("Resolving object now: " +  ownerURI_); //$NON-NLS-1$;
	    	}
	    	
	    	proxyResolver_.inflate(object, proxyStrategy_);
	    	
	    	setState(XMetaEStoreState.INFLATED);
	    }
	    catch (ProxyNotResolvableException e) {
	    	String msg = "Can't resolve proxy for URI: " +  ownerURI_; //$NON-NLS-1$
	    	logger_.severe(msg);
	    	// Going back to PROXY lets a later access try to resolve again.
	    	setState(XMetaEStoreState.PROXY);
	        throw new ProxyNotResolvableRuntimeException(msg, e);
	    }
	    catch (RuntimeException e) {
	    	setState(XMetaEStoreState.PROXY);
	    	throw e;
	    }
	    
	    return;
	}
	
}
