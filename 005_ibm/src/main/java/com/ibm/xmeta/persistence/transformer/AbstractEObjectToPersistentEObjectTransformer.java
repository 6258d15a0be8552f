/*
 * Converts EMF objects into persistent objects for storage by copying changeable, non-transient
 * attributes through value converters and turning references into repository IDs (RIDs) of the
 * referenced objects. An ObjectTransformationContext holds the shared state. It caches created
 * persistent objects by RID, lists the new RIDs and the RIDs being stored, collects referenced
 * objects whose existence must be checked, and holds preloaded stored copies. prepareToTransform
 * must run over the whole set of objects before transform. Transforming an existing object with an
 * intermediate-table reference looks up its preloaded copy and throws ObjectNotFoundException when
 * there is none. Subclasses supply object creation and the way attribute values and RIDs are
 * written.
 */
package com.ibm.xmeta.persistence.transformer;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.InvalidAttributeValueException;
import com.ibm.iis.xmeta.client.exception.data.ObjectNotFoundException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.estore.XMetaEStoreImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.persistence.ObjectTransformerException;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.PersistentEObject;
import com.ibm.xmeta.persistence.PreLoadStatus;
import com.ibm.xmeta.persistence.orm.IPersistentEObjectPersistence;
import com.ibm.xmeta.persistence.orm.PersistentEObjectPersistenceException;
import com.ibm.xmeta.persistence.util.PersistentClassUtils;
import com.ibm.xmeta.pm.conversion.ValueConverter;
import com.ibm.xmeta.pm.conversion.ValuesUtil;
import com.ibm.xmeta.pm.load.impl.SharedStringsPool;
import com.ibm.xmeta.pm.util.PersistenceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Subclasses implement the five abstract hooks, while this class decides which features are
 * copied, in what order, with which index, and when a referenced object is queued for an existence
 * check.
 */
public abstract class AbstractEObjectToPersistentEObjectTransformer {

    /**
     * Every FINE message is guarded by isLoggable, so its string concatenation is only built when
     * that level is enabled.
     */
    private static final Logger logger_ = Logger.getLogger(AbstractEObjectToPersistentEObjectTransformer.class.getName());
    
    public AbstractEObjectToPersistentEObjectTransformer() {
        
    }
        
    /**
     * Factory hook used only by the private two-argument overload. That overload then fills in the
     * RID, the new flag, the container RID, the class name and the package namespace URI, so an
     * implementation only has to instantiate the right type.
     */
    protected abstract PersistentEObject createPersistentObject(EObject eObject) throws ObjectTransformerException;
    
    /**
     * Receives the value already passed through convertToPersistentDataType, so for a many-valued
     * enum attribute it gets a list of integers rather than enumerator literals.
     */
    protected abstract void setAttributeValue(PersistentEObject persistentObject, EAttribute attribute, Object value) 
                    throws ObjectTransformerException, DataAccessException;
    
    /**
     * Called only when the referenced object has a non-empty RID, and after the existence check
     * has been queued if one is required.
     */
    protected abstract void setRidForMultiplicityOneReference(PersistentEObject toPObject, EReference eReference, 
                    String rid, ObjectTransformationContext transformationContext) throws ObjectTransformerException, InvalidUsageException;
    
    /**
     * The index is the one-based position in the source list. Elements skipped because their RID
     * is empty still use up their position, so the indexes passed here can have gaps.
     */
    protected abstract void addRidForMtoNReference(PersistentEObject toPObject, EReference eReference, String rid,
                    int index, ObjectTransformationContext transformationContext) throws ObjectTransformerException, InvalidUsageException;
    
    /**
     * Also receives the persistent object for the referenced side, taken from the context cache or
     * created and cached on demand. Index numbering follows the same one-based rule as for M-to-N
     * references.
     */
    protected abstract void addRidForOneToNReference(PersistentEObject toPObject, EReference eReference, String rid,
                    PersistentEObject refdPObject, int index, ObjectTransformationContext transformationContext) throws ObjectTransformerException, InvalidUsageException;
    
    
    /**
     * Transforms an EObject to a PersistentEObject
     * @param eObject the EObject that will be transformed
     * @return the corresponding PersistentEObject
     * @throws ObjectTransformerException
     */
    public PersistentEObject transform(EObject eObject, ObjectTransformationContext transformationContext) 
                    throws DataAccessException, ObjectTransformerException, InvalidUsageException {
        // The persistent object is created or reused first, so its RID and new flag exist before
        // attributes are copied and before references are handled; the intermediate-table step for
        // references depends on that new flag.
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Transforming object from " + eObject);
        }
        // create a persistent object
        PersistentEObject pObject = createPersistentObject(eObject, transformationContext);
        
        // transform the attributes on the object
        xformAttributes(eObject, pObject);
        
        // transform the references to other objects
        xformReferences(eObject, pObject, transformationContext);
        
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Transformed object from " + eObject + " to " + pObject);
        }
        // The returned object is the same instance cached in the context under its RID, so
        // transforming the same EObject twice yields one shared object.
        return pObject;
    }

    
    /**
     * Walks every attribute of the class, inherited ones included, in getEAllAttributes order and
     * writes each kept value through the setAttributeValue hook.
     */
    private void xformAttributes(EObject fromEObject, PersistentEObject toPObject) throws ObjectTransformerException, DataAccessException {
        // get all the attributes and transform each
        for (EAttribute eAttribute : fromEObject.eClass().getEAllAttributes()) {
            
            // Unchangeable and transient attributes are never written, so on the persistent object
            // those fields keep whatever the factory hook left in them.
            if (!eAttribute.isChangeable()) {
                if (logger_.isLoggable(Level.FINE)) {
                    logger_.fine("Skipping unchangeable attribute " + eAttribute.getName());
                }
                continue;
            }
             
            if (eAttribute.isTransient()) {
                if (logger_.isLoggable(Level.FINE)) {
                    logger_.fine("skipping transient attribute: " + eAttribute.getName());
                }
                continue;
            }
            if (logger_.isLoggable(Level.FINE)) {
                logger_.fine("transforming attribute: " + eAttribute.getName());
            }
            Object attributeValue = EObjectUtils.getFeatureValue(fromEObject, eAttribute);
            // Annotation checks see the raw value, before it is converted to the persistent type.
            PersistenceUtils.checkForAnnotations(fromEObject, eAttribute, attributeValue);
            
            Object persistentValue = convertToPersistentDataType(fromEObject, eAttribute, attributeValue);
            
            setAttributeValue(toPObject, eAttribute, persistentValue);
        }
    } 
    
    /**
     * Single-valued attributes go through the converter chosen for the attribute, or are returned
     * as is when there is none. Many-valued enum attributes become a list of the enumerators'
     * integer values, and any other many-valued attribute is returned unchanged. Example: a
     * many-valued enum holding literals with values 0 and 2 becomes the list [0, 2].
     */
    private static Object convertToPersistentDataType(EObject eObject, EAttribute attr, Object value) throws ObjectTransformerException {
        if (!attr.isMany()) {
            // getConverter may return null, in which case the value is kept as is
            ValueConverter converter = ValuesUtil.getConverter(attr, SharedStringsPool.NOOP_POOL, null);
            if (converter != null) {
                try {
                    return converter.convertToPersistentDataType(eObject, attr, value);
                } catch (InvalidAttributeValueException e) {
                    // Conversion failure is wrapped, so callers only have to handle
                    // ObjectTransformerException.
                    throw new ObjectTransformerException(e);
                }
            }
        } else if (attr.getEType() instanceof EEnum) {
            Collection<Enumerator> enumValues = (Collection)value;
            List<Integer> list = new ArrayList<Integer>(enumValues.size());
            for (Enumerator e:enumValues) {
                // A null element has no integer value, so the whole transformation fails rather
                // than storing a partial list.
                if (e == null) {
                    throw new ObjectTransformerException("Unexpected null in list value for " + 
                            XMetaUtils.getQualifiedName(attr));
                }
                list.add(e.getValue());
            }
            value = list;
        }
        return value;
    }
    
    private void xformReferences(EObject fromEObject,
                    PersistentEObject toPObject, ObjectTransformationContext transformationContext) 
                    throws DataAccessException, ObjectTransformerException, InvalidUsageException {
        // Only objects not flagged as new take the intermediate-table step below; these are the
        // objects determineObjectsToPreLoad can queue for preloading.
        boolean existingObject = false;
        if (!toPObject.isNewObject()) {
            existingObject = true;
        }
        List<EReference> references = fromEObject.eClass().getEAllReferences();
        Iterator<EReference> it = references.iterator();
        while (it.hasNext()) {
            EReference eReference = it.next();
            
            if (!eReference.isChangeable()){
                if (logger_.isLoggable(Level.FINE)) {
                    logger_.fine("Skipping unchangeable referenced object " + eReference.getName());
                }
                continue;
            } 
                
            if (eReference.isTransient()){
                if (logger_.isLoggable(Level.FINE)){
                    logger_.fine("skipping transient referenced object: " + eReference.getName());
                }
                continue;
            }
            // navigateOnly references are skipped entirely, including the intermediate-table step
            // further down.
            if (AnnotationUtils.isReferenceNavigateOnly(eReference)) {
                if (logger_.isLoggable(Level.FINE)) {
                    logger_.fine("Reference " + eReference.getName() + " is annotated as navigateOnly and is not being stored");
                }
                continue;
            }
            
            // if a global setting was turned on, override per reference setting
            boolean checkExistence = transformationContext.checkExistenceOfReferencedObjects() || PersistenceUtils.isCheckExistenceOfReferencedObject(eReference);
            // The existence check applies when either the context-wide flag or the reference's own
            // setting asks for it. The value read here may be null, a single EObject or a list.
            Object val = EObjectUtils.getFeatureValue(fromEObject, eReference);
            
            if (val != null) {
                // An upper bound of 1 selects the single-RID path. Any other upper bound,
                // including -1 for unbounded, is treated as many-valued, and the value must then
                // be a List.
                if (eReference.getUpperBound() == 1) {
                    if (!(val instanceof EObject)) {
                        String msg = "Multiplicity-one reference value is not an EObject for object: " + fromEObject + ". Class: " + 
                                        fromEObject.eClass().getName() + " Reference: " + eReference.getName() + " Value is: " + val;
                        logger_.severe(msg);
                        throw new ObjectTransformerException(msg);
                    }
                    handleMultiplicityOneReference(eReference, toPObject, (EObject)val, transformationContext, checkExistence);

                } else {
                    if (!(val instanceof List)) {
                        // this should be a list of objects
                        String msg = "Multiplicity-many reference value is not a List for object: " + fromEObject + ". Class: " + 
                                        fromEObject.eClass().getName() + " Reference: " + eReference.getName() + " Value is: " + val;
                        logger_.severe(msg);
                        throw new ObjectTransformerException(msg);
                    }
                    
                    // The test from the reverse transformer decides between M-to-N handling and
                    // one-to-N handling, so both directions classify a reference the same way.
                    if (AbstractPersistentEObjectToEObjectTransformer.isMtoN(eReference)) {
                        handleMtoNReference(eReference, toPObject, (List)val, transformationContext, checkExistence);
                    } else {
                        handleOneToNReference(eReference, toPObject, (List)val, transformationContext, checkExistence);
                    }
                }
            } else {
                if (logger_.isLoggable(Level.FINE)) {
                    logger_.fine("Reference value is NULL for object: " + fromEObject + ". Class: " + 
                            fromEObject.eClass().getName() + " Reference: " + eReference.getName());
                }
            }
            
            // Runs even when the value is null, passing an empty list, so the hook also sees a
            // reference that has been emptied. The preloaded stored copy is looked up by the
            // object's own RID.
            if (EObjectUtils.isIntermediateTable(eReference) && existingObject) {
                PersistentEObject storedPObject = null;
                //check if preloaded
                String rid = toPObject.getRepositoryID();
                storedPObject = transformationContext.getPreLoadedObject(rid);
                if (storedPObject == null) {
                    // The stored copy must have been preloaded by prepareToTransform; without it
                    // the object is reported as not found.
                    throw new ObjectNotFoundException(toPObject.getRepositoryID(), toPObject.getClassPackageNsUri());
                }
                
                //find the references
                List<EObject> refdObjects = null;
                // Normalizes the value to a list: a single EObject is wrapped, a list is passed on
                // as is, and null becomes an immutable empty list.
                if (val instanceof EObject) {
                    refdObjects = new LinkedList<EObject>();
                    refdObjects.add((EObject)val);
                } else if (val instanceof List) {
                    refdObjects = (List)val;
                } else {
                    refdObjects = Collections.emptyList();
                }
                
                handleIntermediateTableReference(eReference, storedPObject, toPObject, refdObjects, transformationContext);
            }
        }
    }
    
    /**
     * Add the refd object for a multiplicity one reference by setting its RID
     * on the referencing object.
     * 
     * @param eReference the EReference
     * @param toPObject the object being stored that is sourcing the reference
     * @param refdEObject the referenced object to be stored 
     * @param transformationContext the transformation context
     * @param checkExistence true if the existence of the referenced object must be checked, false otherwise
     * @throws DataAccessException
     */
    private void handleMultiplicityOneReference(EReference eReference, PersistentEObject toPObject, EObject refdEObject, 
                    ObjectTransformationContext transformationContext, boolean checkExistence) 
                    throws DataAccessException, ObjectTransformerException, InvalidUsageException {
        
        // A null or empty RID is only logged, so the reference is left unset instead of failing
        // the transformation.
        String rid = getEObjectId(refdEObject);
        if (rid == null || rid.length() == 0) {
            logger_.warning("Object with null RID encountered from object: " + 
                            toPObject.getRepositoryID() + " of class " + toPObject.getClassName() + " through reference " + eReference.getName());
        } else {
            if (checkExistence){
                // An object whose RID is among those being stored is not queued for an existence
                // check, because it is stored along with the current objects.
                if (!transformationContext.getRidsToStore().contains(rid)) {
                    transformationContext.addReferencedObjectForExistenceCheck(refdEObject);
                }
            }
            
            setRidForMultiplicityOneReference(toPObject, eReference, rid, transformationContext);
        }   
    }
    
    
    private void handleMtoNReference(EReference eReference, PersistentEObject toPObject, List<Object> list, 
                    ObjectTransformationContext transformationContext, boolean checkExistence) 
                    throws ObjectTransformerException, DataAccessException, InvalidUsageException {
        
        // The index starts at 0 and is incremented before use, so the first element gets 1.
        // Example: for [a, b without a RID, c], a gets index 1 and c gets index 3.
        int index = 0;
        Iterator<Object> refdIt = list.iterator();
        while (refdIt.hasNext()) {
            ++index;
            Object o = refdIt.next();
            // A non-EObject element aborts the whole transformation, not just this reference.
            if (!(o instanceof EObject)) {
                String msg = "Encounted non-EObject during transformation of multiplicity-many reference " + eReference.getName() + " on class " + 
                                toPObject.getClassName() +  ". Value was: " + o;
                logger_.severe(msg);
                throw new ObjectTransformerException(msg);
            }
            EObject oppositeEObject = (EObject)o;
            String rid = getEObjectId(oppositeEObject);
            if (rid == null || rid.length() == 0) {
                logger_.warning("Encountered object with NULL rid while transforming reference " + 
                                eReference.getName() + " on class " + toPObject.getClassName() + ". Referenced object was: " + oppositeEObject);
                continue;
            }
            
            if (checkExistence){
                if (!transformationContext.getRidsToStore().contains(rid)) {
                    transformationContext.addReferencedObjectForExistenceCheck(oppositeEObject);
                }
            }
            addRidForMtoNReference(toPObject, eReference, rid, index, transformationContext);

            
        }
    }
    
    /**
     * No-op by default; subclasses may override.
     * 
     * @param eReference
     * @param storedPObject
     * @param toPObject
     * @param list
     * @param transformationContext
     * @throws ObjectTransformerException
     * @throws InvalidUsageException
     */
    protected void handleIntermediateTableReference(EReference eReference, PersistentEObject storedPObject,
            PersistentEObject toPObject, List<EObject> list, ObjectTransformationContext transformationContext)
    	throws ObjectTransformerException, InvalidUsageException{
    }
    
    
    private void handleOneToNReference(EReference eReference, PersistentEObject toPObject, List<Object> list, 
                    ObjectTransformationContext transformationContext, boolean checkExistence)
                    throws DataAccessException, ObjectTransformerException, InvalidUsageException {
        
        Iterator<Object> refdIt = list.iterator();
        int index = 0;
        while (refdIt.hasNext()) {
            index += 1;
            Object o = refdIt.next();
            if (!(o instanceof EObject)) {
                String msg = "Encounted non-EObject during transformation of multiplicity-many reference " + eReference.getName() + " on class " + toPObject.getClassName() +
                                    ". Value was: " + o;
                logger_.severe(msg);
                throw new ObjectTransformerException(msg);
            }
            EObject referencedEObject = (EObject)o;
            String rid = getEObjectId(referencedEObject);
            // While the persistent counterpart is looked up or created, the referenced object's
            // store is switched to INFLATING and then reset to the state that setState returned.
            // Objects without an XMeta store skip both steps.
            XMetaEStoreImpl eObjectStore = EObjectUtils.getXMetaEStore(referencedEObject);
            XMetaEStoreState eObjectState = null;
            if (eObjectStore != null) {
                eObjectState = eObjectStore.setState(XMetaEStoreState.INFLATING);
            }
            // The counterpart is resolved before the RID check, so a referenced object is cached
            // in the context even when its RID is empty and the reference itself is skipped.
            PersistentEObject refdPObject = getPObjectForEObject(referencedEObject, transformationContext);
            if (eObjectStore != null) {
                eObjectStore.setState(eObjectState);
            }
            if (rid == null || rid.length() == 0) {
                logger_.warning("Encountered object with NULL rid while transforming reference " + 
                                eReference.getName() + " on class " + toPObject.getClassName() + ". Referenced object was: " + referencedEObject);
            } else {
                if (checkExistence){
                    if (!transformationContext.getRidsToStore().contains(rid)) {
                        transformationContext.addReferencedObjectForExistenceCheck(referencedEObject);
                    }
                }

                addRidForOneToNReference(toPObject, eReference, rid, refdPObject, index, transformationContext);
            }
        }
    }
    
    /**
     * Returns the cached persistent object for the RID. On a miss it delegates to
     * createPersistentObject, which checks the same cache and registers the new object.
     */
    private PersistentEObject getPObjectForEObject(EObject eObject, ObjectTransformationContext transformationContext) throws ObjectTransformerException {
        String rid = getEObjectId(eObject);
        Map<String, PersistentEObject> ridToPObject = transformationContext.getRidToPObject();        
        PersistentEObject o = ridToPObject.get(rid);
        if (o != null) { 
            return o;
        }
        return createPersistentObject(eObject, transformationContext);
    }
    

    /**
     * Wraps the missing-id error together with the class name, so callers handle a single
     * exception type.
     */
    protected static String getEObjectId(EObject eObject) throws ObjectTransformerException {
            try {
                return EObjectUtils.getEObjectId(eObject);
            } catch (IdAttributeNotFoundException e) {
                throw new ObjectTransformerException("IdAttributeNotFoundException for object of class " + eObject.eClass().getName(), e);
            }
    }
    
    protected static String getEObjectNsURI(EObject eObject) {
        return EObjectUtils.getPackageUri(eObject);
    }
    
    
    
    /**
     * Reuses the cached object on a hit. On a miss it builds the object through the factory hook,
     * fills in the common fields and registers it under the RID. Example: when two references
     * point to an object with RID r1, the second lookup returns the instance created for the
     * first.
     */
    private PersistentEObject createPersistentObject(EObject eObject, ObjectTransformationContext transformationContext) throws ObjectTransformerException {
        String rid = getEObjectId(eObject);
       
        Map<String, PersistentEObject> ridToPObject = transformationContext.getRidToPObject();
        PersistentEObject o = ridToPObject.get(rid);
        if (o != null) {
            if (logger_.isLoggable(Level.FINE)) {
                logger_.fine("Found object " + o + " in cache " +  " for eObject " + eObject);
            }
            return o;
        }
        PersistentEObject ret = createPersistentObject(eObject); 
        ret.setRepositoryID(rid);
        Collection<String> newRids = transformationContext.getNewRids();
        // The new flag is set only when the new-RID collection exists and contains this RID.
        // Otherwise the object stays not-new, and xformReferences treats it as existing.
        if (newRids != null && newRids.contains(rid)){
            ret.setNewObject(true);
        }
        EObject container = eObject.eContainer();
        if (container != null) {
            // The container is identified by its own RID, which throws ObjectTransformerException
            // if the container has no id attribute.
            ret.setContainerRepositoryID(getEObjectId(container));
        }
        ret.setClassName(eObject.eClass().getName());
        ret.setClassPackageNsUri(eObject.eClass().getEPackage().getNsURI());
        // The object is registered only after all its fields are set, in the same map that
        // getPObjectForEObject and later transform calls read.
        ridToPObject.put(rid, ret);
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Created object " + ret + " for eObject " + eObject);
        }
        return ret;
    }    
    
    /**
     * Must be called once with all objects to store before any transform call, because it fills in
     * the preloaded copies that the intermediate-table step needs.
     */
    public void prepareToTransform(Collection<? extends EObject> eObjectsToStore, ObjectTransformationContext transformationContext) throws ObjectTransformerException {
        preLoadPObjects(eObjectsToStore, transformationContext);
    }
    
    /**
     * Works in two phases: first it selects the objects to preload, then for each EClass it makes
     * one bulk fetch by RID list through the context's persistence service. Results that are not
     * PersistentEObject are dropped, and both persistence exception types are wrapped.
     */
    private void preLoadPObjects(Collection<? extends EObject> eObjectsToStore, ObjectTransformationContext transformationContext) throws ObjectTransformerException {
        determineObjectsToPreLoad(eObjectsToStore, transformationContext);
        try {
            Collection<EClass> eClassesToPreLoad = transformationContext.getEClassesToPreload();
            Iterator<EClass> it = eClassesToPreLoad.iterator();
            while (it.hasNext()) {
                EClass eClass = it.next();
                Collection<String> rids = transformationContext.getPreLoadRids(eClass);
                Class<?> persistentClass = PersistentClassUtils.getPersistentClass(eClass);
                // The RIDs are copied because getObjectsByRid takes a List while the context
                // returns a Collection.
                List<String> ridsList = new LinkedList<String>(rids);
                IPersistentEObjectPersistence pObjectPers = transformationContext.getPersistentEObjectPersistence();
                List pObjects = pObjectPers.getObjectsByRid(ridsList, persistentClass, true);
                Iterator pObjectIt = pObjects.iterator();
                while (pObjectIt.hasNext()) {
                    Object o = pObjectIt.next();
                    if (o instanceof PersistentEObject) {
                        PersistentEObject pObj = (PersistentEObject)o;
                        transformationContext.putPreLoadedObject(pObj);
                    }
                }
            }
        } catch (PersistentEObjectPersistenceException e) {
            throw new ObjectTransformerException(e);
        } catch (PersistenceException e) {
            throw new ObjectTransformerException(e);
        }
        
    } 
    
    /**
     * Only existing objects, those whose RID is not among the new RIDs and whose class needs
     * preloading, are queued; new objects have no stored copy to load.
     */
    private void determineObjectsToPreLoad(Collection<? extends EObject> eObjectsToStore, 
                    ObjectTransformationContext transformationContext) throws ObjectTransformerException {
        // iterate through the objects to store
        // existing objects whose class needs pre-loading are added for preload
        Collection<String> newRids = transformationContext.getNewRids();
        try {
            Iterator<? extends EObject> eObjectsIt = eObjectsToStore.iterator();
            while (eObjectsIt.hasNext()) {
                EObject eObject = eObjectsIt.next();
                // Calls EObjectUtils directly, so a missing-id error is wrapped below without the
                // class name that getEObjectId would add.
                String rid = EObjectUtils.getEObjectId(eObject);
                if (!newRids.contains(rid)) {
                    if (classNeedsPreload(eObject.eClass(), transformationContext)) {
                        transformationContext.addPreloadEObject(eObject);
                    }
                }
            }
        } catch (IdAttributeNotFoundException e) {
            throw new ObjectTransformerException(e);
        }
    }
    
    /**
     * The answer for each EClass is cached in the context, so each class's references are scanned
     * at most once per context. Example: a class with one intermediate-table reference among
     * several stores NEEDS_PRELOAD, and later calls return true without scanning again.
     */
    private boolean classNeedsPreload(EClass eClass, ObjectTransformationContext transformationContext) {
        PreLoadStatus status = transformationContext.getPreLoadStatus(eClass);
        if (status == null) {
            //the default state is that we do not need pre-load
            status = PreLoadStatus.DOES_NOT_NEED_PRELOAD;
            
            Iterator<EReference> it = eClass.getEAllReferences().iterator();
            while (it.hasNext()) {
                EReference eRef = it.next();
                // Inherited references count, because getEAllReferences includes them, and the
                // scan stops at the first intermediate-table reference.
                if (EObjectUtils.isIntermediateTable(eRef)) {
                    //if a field links to an intermediate table the class needs preload
                    status = PreLoadStatus.NEEDS_PRELOAD;
                    break;
                }
            }
            
            transformationContext.putPreLoadStatus(eClass, status);
        }
        return status.needsPreload();
    }

}
