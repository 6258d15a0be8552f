/*
 * Creates EMF objects during deserialization and writes attribute, reference and containment
 * values onto them. getEObject builds either a full object or an EStore proxy, depending on the
 * serialization type, and records each one in an identity set of newly created objects. That set,
 * together with each object's inflating flag, decides whether reference lists change through EMF's
 * basic operations, which skip the opposite end, or through the normal ones. Every value setter
 * logs a failure at FINE and rethrows it; after a containment value is set, EStore objects also
 * get their container and containing feature set by hand.
 */
package com.ibm.xmeta.util.serialization.impl.deser;

import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.iis.xmeta.util.RIDUtils;
import com.ibm.xmeta.client2.RepositoryClientConfiguration;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyMap;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.ibm.xmeta.emf.util.EObjectFactoryException;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.emf.util.XMetaEObjectFactory;
import com.ibm.xmeta.util.serialization.IDeserializationEObjectHelper;
import com.ibm.xmeta.util.serialization.exception.ObjectCreationException;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.exception.UnsupportedTypeException;
import com.ibm.xmeta.util.serialization.impl.HashedArraySet;
import com.ibm.xmeta.util.serialization.impl.IdentityHashedArraySet;
import com.ibm.xmeta.util.serialization.impl.ObjectGraphContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.InternalEList;

public class DefaultEObjectFactory implements IDeserializationEObjectHelper {

	private static final Logger logger_ = Logger.getLogger(DefaultEObjectFactory.class.getName());
	
	/**
	 * Set on the EStore of every proxy this factory creates.
	 */
	private IProxyResolver proxyResolver_;

	/**
	 * Identity set of objects made by getEObject; it stays null until the first one, so
	 * getCreatedEObjects returns null rather than an empty collection.
	 */
	private HashedArraySet newObjects_; 
	
	private boolean mergeSysAttributes_;
	
	
	public DefaultEObjectFactory(IProxyResolver proxyResolver, boolean mergeSysAttributes) {
		proxyResolver_ = proxyResolver;
		mergeSysAttributes_ = mergeSysAttributes;
		newObjects_ = null;
	}

	@Override
	public EObject getEObject(byte serializationType, int idx, EPackage model, EClass eclass,
			String proxyUri, String rid, ProxyStrategy proxyStrat, ProxyStrategyOptions proxyOpts, 
			ForUpdate forUpd, DeserializationContext context) throws SerializationException {
 		// The context goes on to proxy creation, which saves an EStore state for the new proxy in
 		// it.
 		EObject eobj = instantiateEObject(serializationType, model, eclass, proxyUri, rid, proxyStrat, proxyOpts, forUpd, getProxyResolver(), context);
		
		// Recording the object lets applyReferenceValues use basic list operations on it later.
		addToNewCreatedEObjects(eobj);
		
		return eobj;
	}


	@Override
	public boolean isApplyAttributeValues(byte serializationType, int idx, EObject eobj, String proxyUri, String rid) {
		// Attribute values are applied to every object, whatever its type, index or ids.
		return true;
	}

	@Override
	public boolean isApplySysAttributeValues() {
		return mergeSysAttributes_;
	}

    @Override
    public void applyAttributeValue(byte serializedType, EObject eobj, EAttribute attr, Object value) {
        if(logger_.isLoggable(Level.FINE)) {
            logger_.fine("applyAttributeValue " + serializedType + ", " + eobj + ", " + attr.getName() + ", " + value); 
        }

        applyAttributeValueToEObject(eobj, attr, value);
    }

	
	@SuppressWarnings("unchecked")
	@Override
	public void applyAttributeValues(byte serializedType, EObject eobj, EAttribute attr, List<Object> values) {
        if(logger_.isLoggable(Level.FINE)) {
            logger_.fine("applyAttributeValues " + serializedType + ", " + eobj + ", " + attr.getName() + ", " + values); 
        }
        
        try {
            // Replaces the whole multi-valued attribute with the given list in one eSet call.
            eobj.eSet(attr, values);
        }
        catch(RuntimeException t) {
            if(logger_.isLoggable(Level.FINE)) {
                logger_.log(Level.FINE, "Error applying " + eobj + " " + attr.getName() + " values: " + values, t);
            }
            throw t;
        }
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public void applyEContainerReferenceValue(byte serializedType, EObject container, EReference containingRef, EObject eobj, boolean eobjIsInflating) throws SerializationException {
        if(logger_.isLoggable(Level.FINE)) {
            logger_.fine("applyEContainerReferenceValue " + serializedType + ", " + container + ", " + containingRef.getName() + ", " + eobj + ", " + eobjIsInflating); 
        }
		
        try {
    		// A many-valued container reference gets the object appended only if absent, so
    		// applying the same containment twice leaves one entry; a single-valued one is simply
    		// overwritten.
    		if(containingRef.isMany()) {
    			List<EObject> contained = (List<EObject>)container.eGet(containingRef);
    			if(!contained.contains(eobj)) {
    				contained.add(eobj);
    			}
    		}
    		else {
    			container.eSet(containingRef, eobj);
    		}
        }
        catch(RuntimeException t) {
            if(logger_.isLoggable(Level.FINE)) {
                logger_.log(Level.FINE, "Error applying container " + container + " to " + eobj + ", ref " + containingRef.getName(), t);
            }
            throw t;
        }
		// Runs only after the EMF update succeeded, since a failure is rethrown above.
		setEStoreContainerIfNecessary(container, containingRef, eobj);
	}

	
	@Override
	public void applyReferenceValue(byte serializedType, EObject eobj, boolean eobjIsInflating, EReference ref, EObject value) throws SerializationException {
		if(logger_.isLoggable(Level.FINE)) {
			logger_.fine("applyReferenceValue " + serializedType + ", " + eobj + ", " + eobjIsInflating + ", " + ref.getName() + ", " + value); 
		}
		
		// Identity comparison: if the reference already holds this exact object, nothing is set
		// and no container is touched.
		if(eobj.eGet(ref) != value) {
		    try {
		        eobj.eSet(ref, value);
		    }
		    catch(RuntimeException t) {
                if(logger_.isLoggable(Level.FINE)) {
                    logger_.log(Level.FINE, "Error applying " + eobj + " " + ref.getName() + " value: " + value, t);
                }
                throw t;
		    }
			
			// Only containment references make the value's EStore container point back at eobj.
			if(ref.isContainment()) {
				setEStoreContainerIfNecessary(eobj, ref, value);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void applyReferenceValues(byte serializedType, EObject eobj, boolean eobjIsInflating, EReference ref, List<EObject> values) throws SerializationException {
        if(logger_.isLoggable(Level.FINE)) {
            logger_.fine("applyReferenceValues " + serializedType + ", " + eobj + ", " + eobjIsInflating + ", " + ref.getName() + ", " + values); 
        }
		
		// The reference must be many-valued, or this cast fails.
		InternalEList<EObject> existingList = (InternalEList<EObject>)eobj.eGet(ref);
		
		// The same objects in the same order, by identity, mean nothing to do, so neither the list
		// nor any container changes.
		if(areEObjectListsEqual(existingList, values)) {
			//skip the case, since list is the same
			return;
		}
		
		try {
		    // When the opposite end is many-valued, the list is emptied and refilled element by
		    // element so each element can pick basic or normal operations; otherwise a single eSet
		    // replaces it.
		    if(ref.getEOpposite() != null && ref.getEOpposite().isMany()) {
		        
		        // Removal walks a copy, because removing from the live list while walking it would
		        // shift indexes and skip elements.
		        List<EObject> objsToRemove = new ArrayList<EObject>(existingList);
		        for(int i = 0; i < objsToRemove.size(); i++) {
		            EObject toRemove = objsToRemove.get(i);
		            
	                // basicRemove changes only this list without updating the opposite end; it is
	                // used when the element is new, eobj is inflating or the element is inflating,
	                // and remove, which keeps both ends in step, is used otherwise.
	                if(isCreatedEObject(toRemove) || eobjIsInflating || EObjectUtils.isInflating(toRemove)) {
	                    existingList.basicRemove(toRemove, null);
	                }
	                else {
	                    existingList.remove(toRemove);
	                }
		        }
		        
		        for(int i = 0; i < values.size(); i++) {
		            EObject toAdd = values.get(i);
		            // Same rule when adding: basicAdd for new or inflating objects, add otherwise.
		            if(isCreatedEObject(toAdd) || eobjIsInflating || EObjectUtils.isInflating(toAdd)) {
		                existingList.basicAdd(toAdd, null);
		            }
		            else {
		                existingList.add(toAdd);
		            }
		        }
		    }
		    else {
                eobj.eSet(ref, values);
		    }
		}
        catch(RuntimeException t) {
            if(logger_.isLoggable(Level.FINE)) {
                logger_.log(Level.FINE, "Error applying " + eobj + " " + ref.getName() + " values: " + values, t);
            }
            throw t;
        }
		
		// Each containment target in the new list gets eobj as its EStore container.
		if(ref.isContainment()) {
			for(Iterator<EObject> it = values.iterator(); it.hasNext();) {
				EObject target = it.next();
				setEStoreContainerIfNecessary(eobj, ref, target);
			}
		}
	}

	@Override
	public boolean isApplyUnsetReferences(byte serializedType, EObject eobj, boolean eobjIsInflating) throws SerializationException {
		//no need since initially new objects are constructed and property should be included 
		//in the property graph
		return false;
	}

	@Override
	public void applyUnsetReferences(byte serializedType, EObject eobj, boolean eobjIsInflating, Collection<String> setRefNames) throws SerializationException {
		//no need
	}

	@Override
	public Collection<EObject> getCreatedEObjects() {
		// Returns a fresh list built from the set, or null if getEObject was never called.
		return newObjects_ == null ? null : newObjects_.toNewList();
	}

	public boolean isCreatedEObject(EObject eobj) {
	    // Identity-based membership; false until the first object is created.
	    return newObjects_ == null ? false : newObjects_.contains(eobj);
	}

	protected void addToNewCreatedEObjects(EObject eobj) {
		if(newObjects_ == null) {
			newObjects_ = new IdentityHashedArraySet();
		}
		
		newObjects_.add(eobj);
	}
	
	protected IProxyResolver getProxyResolver() {
		return proxyResolver_;
	}

	protected void setEStoreContainerIfNecessary(EObject container, EReference containingRef, EObject containee) {
		//only EStore objects get container and containing feature set explicitly
		if(containee instanceof XMetaEStoreEObjectImpl) {
			XMetaEStoreEObjectImpl estoreObj = (XMetaEStoreEObjectImpl)containee;
			estoreObj.setContainer(container);
			estoreObj.setContainingFeature(containingRef);
		}
	}
	
	/**
	 * Public and static so the same rules serve single-attribute writes from elsewhere; any
	 * RuntimeException is logged at FINE and rethrown.
	 */
	public static void applyAttributeValueToEObject(EObject eobj, EAttribute attr, Object value) {

        try {
        
        // When the client configuration option equals 1 and the object is an EStore object, the
        // value goes straight into its dynamic slot by feature ID instead of through eSet.
        if(RepositoryClientConfiguration.getInstance().getOptimSetAttributeValues()==1 && eobj instanceof XMetaEStoreEObjectImpl){
            setValueOnEstoreObj((XMetaEStoreEObjectImpl)eobj,attr,value);
        }else{
            eobj.eSet(attr, value);
        }
        }
        catch(RuntimeException t) {
            if(logger_.isLoggable(Level.FINE)) {
                logger_.log(Level.FINE, "Error applying " + eobj + " " + attr.getName() + " value: " + value, t);
            }
            throw t;
        }		
	}

	
	
	/**
	 * serializationType 1 builds a full object and 2 a proxy; any other value throws
	 * UnsupportedTypeException.
	 */
	private static EObject instantiateEObject(byte serializationType, EPackage model, EClass eclass, String proxyUri, String rid, ProxyStrategy proxyStrat, ProxyStrategyOptions proxyOpts, ForUpdate forUpd, IProxyResolver proxyResolver, DeserializationContext context) throws SerializationException {
		EObject eobj;
		switch(serializationType) {
		case 1:
			eobj = createXMetaFullObject(proxyUri, model, eclass, rid);
			break;
		case 2:
			// A proxy with no URI uses its RID as the URI, and the log line below then shows that
			// RID.
			if(proxyUri == null) {
				proxyUri = rid;	
			}
			eobj = createXMetaProxyObject(proxyUri, model, eclass, forUpd, proxyStrat, proxyOpts, proxyResolver, context);
			break;
		default:
			// The byte is widened to int, so a type of -1 prints as ffffffff.
			throw new UnsupportedTypeException("Unsupported object type " + Integer.toHexString(serializationType), "-1") ;			
		}
		
		if(logger_.isLoggable(Level.FINE)) {
			logger_.fine("instantiated (" + serializationType + "," + (proxyUri != null ? proxyUri : rid) + "): " + eobj);
		}
		
		return eobj; 
	}

	/**
	 * Order-sensitive identity comparison: [a, b] and [b, a] are unequal, as are two lists holding
	 * equal but distinct objects.
	 */
	private static boolean areEObjectListsEqual(List<EObject> l1, List<EObject> l2) {
		if(l1.size() != l2.size()) {
			return false;
		}
		
		Iterator<EObject> it1 = l1.iterator();
		Iterator<EObject> it2 = l2.iterator();
		
		while(it1.hasNext()) {
			EObject eobj1 = it1.next();
			EObject eobj2 = it2.next();
			
			if(eobj1 != eobj2) {
				return false;
			}
		}
		
		return true;
	}
	
	private static EObject createXMetaFullObject(String uri, EPackage epkg, EClass eclass, String rid) throws SerializationException { 
		EObject obj;
		
		try {
			obj = XMetaEObjectFactory.createEObject(uri, epkg, eclass);
		}
		catch(EObjectFactoryException e) {
			throw new ObjectCreationException("Error recreating " + epkg.getNsURI() + ":" + eclass.getName() + " instance ("+ uri + ")", e);
		}

		// A RID is assigned only when one is given and non-empty; otherwise none is assigned here.
		if(rid != null && rid.length() > 0) {
			RIDUtils.assignRidToEObject(rid, obj);
		}
		
		return obj;
	}

	/**
	 * Builds an EStore-backed proxy and configures its store: the resolver always, a proxy
	 * strategy only when proxyStrat is non-null.
	 */
	private static EObject createXMetaProxyObject(String proxyUri, EPackage epkg, EClass eclass, ForUpdate forUpdate, ProxyStrategy proxyStrat, ProxyStrategyOptions proxyOpts, IProxyResolver proxyResolver, ObjectGraphContext context) throws SerializationException {
		XMetaEStoreEObjectImpl obj;
		
		try {
			obj = XMetaEObjectFactory.createEObjectProxy(proxyUri, epkg, eclass, forUpdate);
		}
		catch(EObjectFactoryException e) {
			throw new ObjectCreationException("Error recreating " + epkg.getNsURI() + ":" + eclass.getName() + " proxy ("+ proxyUri + ")", e);
		}
		
		XMetaEStoreImpl estore = obj.getXMetaEStore();
		estore.setProxyResolver(proxyResolver);
		
		if(proxyStrat != null) {
			IProxyStrategy ps = ProxyStrategyMap.getStrategy(proxyStrat, proxyOpts);
			estore.setProxyStrategy(ps);
		}
		
		// The store is put in INFLATING state, while the context is given PROXY as the state saved
		// for this object.
		estore.setState(XMetaEStoreState.INFLATING);
		context.saveEStoreState(obj, XMetaEStoreState.PROXY);
		
		return obj;
	}


    
    private static void setValueOnEstoreObj(XMetaEStoreEObjectImpl eobj, EAttribute attr, Object value){
        int featId = attr.getFeatureID();
        
        // A null for a single-valued attribute with a non-null default is stored as EMF's NIL
        // marker, which records an explicit null so the default is not reported instead.
        if(value == null && attr.getDefaultValue() != null && !attr.isMany()) {
            value = EStructuralFeature.Internal.DynamicValueHolder.NIL;
        }
        
        eobj.initCacheSettings();
        eobj.dynamicSet(featId, value);
    }


    
}
