/*
 * Converts between EMF EObjects and PersistentEObjects in both directions and resolves the
 * intermediate (join) classes that store references kept in intermediate tables. Each instance
 * owns one EObject-to-persistent transformer, one persistent-to-EObject transformer, and a
 * rid-to-PersistentEObject map; every public transform call hands that map to the transformation
 * context, so it persists across calls until initialize() clears it. Intermediate class
 * descriptions come from two sources: a static, lock-guarded cache keyed by reference, or a
 * per-context map keyed by the rid pair. After a batch of EObjects is transformed, the referenced
 * objects collected in the context are checked against the database in one call.
 */
package com.ibm.xmeta.persistence.concrete;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.persistence.ObjectTransformerException;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.PersistentEObject;
import com.ibm.xmeta.persistence.basic.BasicPersistenceTransformCache;
import com.ibm.xmeta.persistence.transformer.AbstractEObjectToPersistentEObjectTransformer;
import com.ibm.xmeta.persistence.transformer.AbstractPersistentEObjectToEObjectTransformer;
import com.ibm.xmeta.persistence.transformer.ObjectTransformationContext;
import com.ibm.xmeta.persistence.util.PersistentClassUtils;
import com.ibm.xmeta.pm.orm.impl.JavaNameGenerator;
import com.ibm.xmeta.pm.orm.impl.OrmModelRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class ConcreteObjectTransformer {
    
    private static final Logger logger_ = 
        Logger.getLogger(ConcreteObjectTransformer.class.getName());

    /**
     * Shared by all instances and threads, so every access happens while synchronized on the map
     * itself. Entries are never removed. The intermediate object stored in each entry is a bare
     * instance that is not tied to any pair of rids.
     */
    private static Map<EReference, IntermediateClassDescription> cachedIntermediateClassDescriptions =
    	new HashMap<EReference, IntermediateClassDescription>();
    
    /**
     * Handed to every context passed to the transform methods, so objects resolved by one call can
     * be reused by later calls until initialize().
     */
    private Map<String, PersistentEObject> ridToPObject_ = new HashMap<String, PersistentEObject>();
    
	private AbstractPersistentEObjectToEObjectTransformer pObjectToEObjectXform_ =
        new ConcretePersistentEObjectToEObjectTransformer();
    private AbstractEObjectToPersistentEObjectTransformer eObjectToPObjectXform_ =
        new ConcreteEObjectToPersistentEObjectTransformer();

    
    public ConcreteObjectTransformer() {
    }

    /**
     * Picks the starting end: the reference itself if it is the intermediate-table end, otherwise
     * its opposite; if neither qualifies it throws. The list name depends on both the starting end
     * and eReference, so the two ends of one association get separate cache entries that share the
     * same intermediate class name.
     */
    public static IntermediateClassDescription getIntermediateClassDescription(
    		EReference eReference) 
        throws ObjectTransformerException, InvalidUsageException {
    	synchronized (cachedIntermediateClassDescriptions) {
    		if (cachedIntermediateClassDescriptions.containsKey(eReference)) {
    			return cachedIntermediateClassDescriptions.get(eReference);
    		}
    		EReference startingEnd = null;
    		if (EObjectUtils.checkIntermediateTable(eReference)) {
    			startingEnd = eReference;
    		} else if (eReference.getEOpposite() != null && 
    				EObjectUtils.checkIntermediateTable(eReference.getEOpposite())) {
    			startingEnd = eReference.getEOpposite();
    		}
    		if (startingEnd == null) {
    			String msg = "Could not find starting end for intermediate table for reference " + 
    			  eReference.getName();
    			logger_.severe(msg);
    			throw new ObjectTransformerException(msg);
    		}
        
    		// we call this method in several places so we want to make sure the model is downloaded 
    		// before continuing if it's not already. 
    		ensureModelInitialized(startingEnd);
    		
    		IntermediateClassDescription ret = new IntermediateClassDescription();
    		String javaListName = JavaNameGenerator.getIntermediateJavaListName(startingEnd, eReference);
    		String fqIntermediateClassName = 
    			JavaNameGenerator.getInstance().getFullITDName(startingEnd);
    		// Failure to instantiate shows up as a null result, which is checked on the next line.
    		Object intObject = PersistentClassUtils.tryToInstantiate(fqIntermediateClassName);
    		if (intObject == null) {
    			logger_.severe("Could not instantiate intermediate object - " + fqIntermediateClassName);
    			throw new ObjectTransformerException(
    					"Could not instantiate intermediate object for M:N relationship - " + fqIntermediateClassName);
    		}
    		ret.setJavaListName(javaListName);
    		ret.setFqIntermediateClassName(fqIntermediateClassName);      
    		ret.setIntermediateObject(intObject);
    		if (logger_.isLoggable(Level.FINE)) {
    			logger_.fine("Found intermediate class description for reference: " +
    					XMetaUtils.getQualifiedName(eReference) + ". ICD: " + ret);
    		}
    		// The entry is stored only after instantiation succeeds, so a failed lookup is retried
    		// on the next call. The whole body runs under the lock, so concurrent callers never
    		// build two descriptions for one reference.
    		cachedIntermediateClassDescriptions.put(eReference, ret);
    		return ret;   		
    	}
    }

	/**
	 * Initializes the ORM model of the reference's containing type, plus the model of the
	 * opposite's type when that lies in a different namespace. A ServiceException is wrapped so
	 * callers only deal with ObjectTransformerException.
	 */
	private static void ensureModelInitialized(EReference ref)
			throws ObjectTransformerException {
		try {
			String nsUri = EObjectUtils.getContainingTypeModel(ref).getNsURI();
			OrmModelRegistry.getInstance().ensureModelInitialized(nsUri);
			// the opposite reference may belong to a different model, which must be initialized too
			if (ref.getEOpposite() != null){
				String otherNsUri = EObjectUtils.getContainingTypeModel(ref.getEOpposite()).getNsURI();
				// When both ends share one nsURI, the model is initialized only once.
				if (! otherNsUri.equals(nsUri)) {
					OrmModelRegistry.getInstance().ensureModelInitialized(otherNsUri);
				}
			}
		} catch (ServiceException e){
			throw new ObjectTransformerException("Error looking up model information for " + ref, e);
		}
	}


    /**
     * The rids are ordered by the starting end, so both sides of one link resolve to the same
     * intermediate object. Example: reference r from A (rid a1) owns the table and points to B
     * (rid b1). From A, source=a1 and target=b1. From B, r is reached as the opposite, which again
     * gives source=a1 and target=b1. Both calls therefore use key "a1b1" with r as the inner key.
     * Results are not stored in the static cache.
     */
    public static IntermediateClassDescription getIntermediateClassDescription(
            EReference eReference, String myRid, String otherRid, ObjectTransformationContext xformContext) 
        throws ObjectTransformerException, InvalidUsageException {
        // determine order based on "owning" reference on this side
        EReference startingEnd = null;
        String sourceRid = null;
        String targetRid = null;
        if (EObjectUtils.checkIntermediateTable(eReference)) {
            startingEnd = eReference;
            sourceRid = myRid;
            targetRid = otherRid;
        } else if (eReference.getEOpposite() != null && 
                EObjectUtils.checkIntermediateTable(eReference.getEOpposite())) {
            startingEnd = eReference.getEOpposite();
            sourceRid = otherRid;
            targetRid = myRid;
        } else {
            String msg = "Could not find starting end for intermediate table for reference " + 
              eReference.getName();
            logger_.severe(msg);
            throw new ObjectTransformerException(msg);
        }
        
    	// make sure the models of both ends are initialized
        ensureModelInitialized(startingEnd);
        
        IntermediateClassDescription ret = new IntermediateClassDescription();
        String javaListName = JavaNameGenerator.getIntermediateJavaListName(startingEnd, eReference);
        String fqIntermediateClassName = 
            JavaNameGenerator.getInstance().getFullITDName(startingEnd);
        
        // The inner key is startingEnd rather than eReference; this is what lets calls from either
        // end find the same object.
        Object intObject = lookupIntermediateObject(startingEnd, sourceRid, targetRid, xformContext);
        if (intObject == null) {
            // A newly created object is registered in the context before the null check, so later
            // calls in the same context reuse it.
            intObject = PersistentClassUtils.tryToInstantiate(fqIntermediateClassName);
            putIntermediateObject(startingEnd, sourceRid, targetRid, xformContext, intObject);
        }
        if (intObject == null) {
            logger_.severe("Could not instantiate intermediate object - " + fqIntermediateClassName);
            throw new ObjectTransformerException(
                    "Could not instantiate intermediate object for M:N relationship - " + fqIntermediateClassName);
        }
        ret.setJavaListName(javaListName);
        ret.setFqIntermediateClassName(fqIntermediateClassName);      
        ret.setIntermediateObject(intObject);
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Found intermediate class description for reference: " +
            		eReference.getName() + " on class " +
            		EObjectUtils.getContainingType(eReference).getName() +
            		". ICD: " + ret);
        }
        return ret;
    }

    /**
     * The context map is two levels deep: the concatenated rids map to a Map from reference to
     * intermediate object. If the outer key is missing or holds something other than a Map, a new
     * inner map replaces it.
     */
    private static void putIntermediateObject(EReference eReference,
            String sourceRid, String targetRid, ObjectTransformationContext xformContext,
            Object intObject) {
        Map<String, Object> intObjectMap = xformContext.getIntermediateObjectMap();
        String key = sourceRid + targetRid;
        Object value = intObjectMap.get(key);
        Map refToObjMap;
        if (value instanceof Map){
            refToObjMap = (Map)value;
        } else {
            refToObjMap = new HashMap();
            intObjectMap.put(key, refToObjMap);
        }
        refToObjMap.put(eReference, intObject);
    }

    /**
     * Returns null when there is no inner map for the rid pair or no entry for the reference; the
     * caller then creates a new object.
     */
    private static Object lookupIntermediateObject(EReference eReference,
            String sourceRid, String targetRid, ObjectTransformationContext xformContext) {
        Map<String, Object> intObjectMap = xformContext.getIntermediateObjectMap();
        String key = sourceRid + targetRid;
        Object refToObjMap = intObjectMap.get(key);
        Object ret = null;
        if (refToObjMap instanceof Map){
            ret = ((Map)refToObjMap).get(eReference);
        }
        return ret;
    }

	/**
	 * An end controls the intermediate table when the class name generated for (eReference,
	 * opposite) matches the description's class name. A reference without an opposite always
	 * controls it. In ConcreteEObjectToPersistentEObjectTransformer, only the controlling end
	 * deletes removed intermediate objects and registers new ones on the persistent object.
	 */
	public static boolean isIntermediateTableReferenceController(
			EReference eReference, IntermediateClassDescription icd)
    throws InvalidUsageException {
		EReference opp = eReference.getEOpposite();
		if (opp == null) {
			return true;
		}
        String intermediateClassName = 
        	JavaNameGenerator.getInstance().getFullITDName(eReference, opp);
		return icd.getFqIntermediateClassName().equals(intermediateClassName);
	}
	
	/**
	 * Returns false for references not stored in an intermediate table. Otherwise it uses the
	 * statically cached description and wraps ObjectTransformerException as PersistenceException.
	 */
	public static boolean isIntermediateTableReferenceController(
			EReference eReference)
    throws PersistenceException, InvalidUsageException {
		if (! EObjectUtils.isIntermediateTable(eReference)) {
			return false;
		}
		IntermediateClassDescription icd = null;
	    try {
			icd = getIntermediateClassDescription(eReference);
		} catch (ObjectTransformerException e) {
			throw new PersistenceException(e);
		}
	    return isIntermediateTableReferenceController(eReference, icd);
	}
	
	/**
	 * prepareToTransform sees the whole batch before any single transform runs. Results keep the
	 * iteration order of the input, one per EObject. Existence checks run once, after all
	 * transforms, so they cover the referenced objects collected from every EObject.
	 */
	public Collection<PersistentEObject> eObjectsToPersistentEObjects(
			Collection<? extends EObject> eObjectsToStore, ObjectTransformationContext transformationContext) 
        throws ObjectTransformerException, DataAccessException, InvalidUsageException {
		transformationContext.setRidToPObject(ridToPObject_);
        eObjectToPObjectXform_.prepareToTransform(
                eObjectsToStore, transformationContext);

        Collection<PersistentEObject> pObjectsToStore = 
            new ArrayList<PersistentEObject>(eObjectsToStore.size());
        for (Iterator<? extends EObject> eObjectIter = eObjectsToStore.iterator(); 
                eObjectIter.hasNext(); ) {
            EObject e = eObjectIter.next();
            PersistentEObject pObject = eObjectToPObjectXform_.transform(e, transformationContext);
            pObjectsToStore.add(pObject);
        }
        execExistenceChecks(transformationContext);
        return pObjectsToStore;
	}

	public EObject persistentEObjectToEObject(PersistentEObject pObject, ObjectTransformationContext transformationContext) 
		throws DataAccessException, ObjectTransformerException, InvalidUsageException {
      try{
          // The push is paired with a pop in finally, so the context's object stack stays balanced
          // even when the transform throws.
          transformationContext.pushObject(pObject);
		  transformationContext.setRidToPObject(ridToPObject_);
		  return pObjectToEObjectXform_.transform(pObject, transformationContext);
      } finally {
          transformationContext.popObject();
      }
	}

    /**
     * Same as the variant above, except that it fills the supplied estore object instead of
     * returning a new EObject.
     */
    public void persistentEObjectToEObject(PersistentEObject pObject, XMetaEStoreEObjectImpl estoreEObject, ObjectTransformationContext transformationContext) 
        throws DataAccessException, ObjectTransformerException, InvalidUsageException {
        try{
            transformationContext.pushObject(pObject);
            transformationContext.setRidToPObject(ridToPObject_);
            pObjectToEObjectXform_.transform(pObject, estoreEObject, transformationContext);
        } finally {
            transformationContext.popObject();
        }
    }
    
	/**
	 * Drops every cached rid-to-object mapping; without this, later transformations would keep
	 * reusing PersistentEObjects resolved by earlier ones.
	 */
	public void initialize() {
	    ridToPObject_.clear();
	}
	
	/**
	 * Only the union of rids is returned; the per-reference map filled by the transformer is
	 * discarded.
	 */
	public Collection<String> getReferencedRids(ObjectTransformationContext context, PersistentEObject fromPObject, List<EReference> references) 
		throws ObjectTransformerException {
		Set<String> allRids = new HashSet<String>();
		Map<EReference, Object> referenceToRid = new HashMap<EReference, Object>();
		pObjectToEObjectXform_.getReferencedRids(
				context, fromPObject, references, allRids, referenceToRid);
		return allRids;
	}
	
	
	private void execExistenceChecks(ObjectTransformationContext transformationContext) 
        throws DataAccessException, ObjectTransformerException {
	    
		// The collected objects are popped from the context, so each batch is checked only once;
		// an empty batch skips the cache call entirely.
		Collection<EObject> forExistenceCheck = transformationContext.popReferencedObjectsForExistenceCheck();
		if (forExistenceCheck.size() == 0) {
		    return;
		}
	    BasicPersistenceTransformCache cache = transformationContext.getXformCache();
		try {
			cache.ensureReferencedInDatabase(forExistenceCheck);
    	} catch (PersistenceException e) {
    		// The message reports how many objects were being checked, and the underlying
    		// exception is logged with it.
    		String msg = "Error checking " + forExistenceCheck.size() + " RIDs in repository";
    		logger_.log(Level.SEVERE, msg, e);
    		throw new ObjectTransformerException(msg);
    	}
	}
}
