/*
 * Turns loader results into EMF objects. The loader asks it for full instances or proxies, fills
 * attributes through a ValueConverter, and wires containment and reference targets between objects
 * held in the loader's RID-to-object map. finalizeLoad then collects the requested objects in
 * order and switches every store still INFLATING to PROXY. Counts of inflated and proxy objects
 * per class accumulate in objectStats_ and are logged once in finalizeLoad, and getLoadOutput
 * returns null until that call.
 */
package com.ibm.xmeta.pm.load.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.crud.InternalLoadObjectsByRidOptions;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.emf.util.EObjectFactoryException;
import com.ibm.xmeta.emf.util.XMetaEObjectFactory;
import com.ibm.xmeta.persistence.ObjectTransformerException;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.PersistencePerformanceLogger;
import com.ibm.xmeta.pm.conversion.ValueConverter;
import com.ibm.xmeta.pm.load.ILoaderOutputAdapter;
import com.ibm.xmeta.pm.util.EClassStats;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.InternalEObject;

/**
 * EMF EObjectOutputAdapter implements the output adapter for the load process.
 * Given the result set and knowledge of the class information
 * it creates EMF EObjects.
 */
public class EObjectOutputAdapter implements
        ILoaderOutputAdapter<EObject, List<EObject>> {

	/**
	 * Used only by getXmetaEStore to report an object or store of an unexpected class.
	 */
	private static final Logger logger_ = Logger
			.getLogger(EObjectOutputAdapter.class.getName());

	/**
	 * Receives objectStats_ and the load options once per load, in finalizeLoad.
	 */
	private static final PersistencePerformanceLogger performanceLogger_ = new PersistencePerformanceLogger();

	/**
	 * Cached RID attribute, set on every proxy in newProxyInstance.
	 */
	private static final EAttribute RID_ATTRIBUTE = BaseAttributes
			.getRidAttribute();

	/**
	 * Null until finalizeLoad has run.
	 */
	private List<EObject> loadOutput_ = null;
	private InternalLoadObjectsByRidOptions options_;
	/**
	 * Per-EClass counts of full instances from newInstance and proxies from newProxyInstance.
	 */
	private EClassStats objectStats_ = new EClassStats();
	/**
	 * Used only to add detail when applyReferenceTargets reports an inconsistent graph.
	 */
	private IRIDResolver ridResolver_;
	/**
	 * Installed on the store of every proxy this adapter creates.
	 */
	private IProxyResolver proxyResolver_;

	
	
    public EObjectOutputAdapter(InternalLoadObjectsByRidOptions options,
            IRIDResolver ridResolver, IProxyResolver proxyResolver) {
        options_ = options;
        ridResolver_ = ridResolver;
        proxyResolver_ = proxyResolver;
    }

    /**
     * 
     * @see com.ibm.xmeta.pm.load.ILoaderOutputAdapter#newInstance(org.eclipse.emf.ecore.EClass, java.lang.String)
     */
    @Override
    public EObject newInstance(EClass eclass, String rid) throws PersistenceException,
            DataAccessException, ServiceException {
        // Creates a complete object rather than a proxy, so no store state or resolver is set,
        // unlike newProxyInstance; factory failures are wrapped in PersistenceException.
        EObject eobj;
        try {
            eobj = XMetaEObjectFactory.createEObject(rid, eclass.getEPackage(),
                    eclass);
            
            // TODO would be better to have the createEobject accept rid & set automatically
            EAttribute attr = BaseAttributes.getRidAttribute();
            eobj.eSet(attr, rid);
        } catch (EObjectFactoryException e) {
            throw new PersistenceException(e);
        }
        
        objectStats_.addInflated(eclass);

        return eobj;
    }

    
    /**
     * 
     * @see com.ibm.xmeta.pm.load.ILoaderOutputAdapter#newProxyInstance(org.eclipse.emf.ecore.EClass, java.lang.String, com.ibm.iis.xmeta.util.ForUpdate, com.ibm.xmeta.emf.estore.IProxyStrategy)
     */
    @Override
    public EObject newProxyInstance(EClass eclass, String rid, ForUpdate forUpdate,
        IProxyStrategy proxyStrategy) throws PersistenceException, 
        DataAccessException, ServiceException 
        {
        XMetaEStoreEObjectImpl impl;
        XMetaEStoreImpl xmetaEStore = null;

        try 
        {
            impl = XMetaEObjectFactory.createEObjectProxy(rid, 
                eclass.getEPackage(), eclass, forUpdate);
        }
        catch (EObjectFactoryException e) 
        {  
            throw new PersistenceException(e); 
        }

        try 
        {
            /*
             * Mark the store as inflating; it is switched to proxy state in finalizeLoad.
             * A given proxy strategy is set on the store, otherwise none is set here.
             */
            xmetaEStore = getXmetaEStore(impl);
            xmetaEStore.setState(XMetaEStoreState.INFLATING);

            if (proxyStrategy != null)
            {
                xmetaEStore.setProxyStrategy(proxyStrategy);
            }
            
            // Resolver needs to be set for all proxies
            xmetaEStore.setProxyResolver(proxyResolver_);
        }
        catch (ObjectTransformerException e) 
        { 
            throw new PersistenceException("Error creating proxy for " 
                + XMetaUtils.getQualifiedName(eclass) + ":" +  rid, e); 
        }

        // The RID attribute is set only after store setup has succeeded, while the store is
        // INFLATING.
        impl.eSet(RID_ATTRIBUTE, rid);
        
        objectStats_.addProxy(eclass);

        return impl;
    }
    

    /**
     * 
     * @see com.ibm.xmeta.pm.load.ILoaderOutputAdapter#applyAttributeValues(java.lang.Object, java.sql.ResultSet, int, java.lang.Object, com.ibm.xmeta.pm.conversion.ValueConverter)
     */
    @Override
    public void applyAttributeValues(EObject srcObj, ResultSet rset,
            int colIdx, EAttribute attr, ValueConverter converter)
            throws SQLException, ServiceException {
        // A many-valued attribute gets the whole converted list in one eSet, while a single-valued
        // one gets one converted value read at colIdx.
        if (attr.isMany()) {
            List<? extends Object> vals = converter.getMultiValue(rset, colIdx,
                    attr);
            srcObj.eSet(attr, vals);
        } else{
            Object val = converter.getSingleValue(rset, colIdx, attr);
            srcObj.eSet(attr, val);
        }
    }


    /**
     * 
     * @see com.ibm.xmeta.pm.load.ILoaderOutputAdapter#finalizeAttributeValues(java.lang.Object)
     */
    @Override
    public void finalizeAttributeValues(EObject srcObj) {
        // nothing at the moment
    }


    /**
     * 
     * @see com.ibm.xmeta.pm.load.ILoaderOutputAdapter#isResolveEContainerContainmentFeature()
     */
    @Override
    public boolean isResolveEContainerContainmentFeature() {
        return true;
    }


    /**
     * 
     * @see com.ibm.xmeta.pm.load.ILoaderOutputAdapter#applyContainerTarget(java.lang.Object, java.lang.String, java.lang.Object, java.util.Map)
     */
    @Override
    public void applyContainerTarget(EObject srcObj, String eContainerRid,
            EReference containmentRef, Map<String, EObject> loadedObjs)
            throws PersistenceException {

        if (containmentRef.getEOpposite() != null) {
            // both side of the ref will be set in referenceTargets call
            // nothing to do.
            return;
        }
            
        // The container must already be in loadedObjs; if it is missing, the following eGet or
        // eSet fails with a NullPointerException.
        EObject containerObj = loadedObjs.get(eContainerRid);
        if (containmentRef.isMany()){
            // Adding to the live list returned by eGet places the containee at the end of the
            // container's containment list.
            List<EObject> containedObjList = (List<EObject>) containerObj.eGet(containmentRef);
            containedObjList.add(srcObj);
        }
        else{
            containerObj.eSet(containmentRef, srcObj);
        }
    }

    
    /**
     * 
     * @see com.ibm.xmeta.pm.load.ILoaderOutputAdapter#applyReferenceTargets(java.lang.String, java.lang.Object, java.lang.Object, java.util.List, java.util.Map)
     */
    @Override
    public void applyReferenceTargets(String sourceRid, EObject srcObj,
            EReference ref, List<String> targetRids, Map<String, EObject> loadedObjs)
            throws PersistenceException, DataAccessException, InvalidUsageException{

        // A null source is reported with the direction reversed: the first target RID becomes the
        // source and the opposite reference is named, so targetRids must not be empty here.
        if (srcObj == null){
            OrmUtil.throwInconsistentGraphReadException(targetRids.get(0),
                    ref.getEOpposite(), sourceRid, ridResolver_);
        }
        
        // Reorders and extends the existing list so that, position by position, it follows
        // targetRids. Example: list [A, B] with targets [B, C, A]. B moves to 0, giving [B, A]; C
        // is inserted at 1, giving [B, C, A]; A is moved to 2, where it already is.
        if (ref.isMany()) {
            EList referenceList = (EList) srcObj.eGet(ref);
            
            // targets already in the current reference list are moved into the
            // requested order, the others are inserted
            Collection<String> ridsToMove = getRidsSet(referenceList);
            
            int index = 0;
            for (String targetRid : targetRids ){
                EObject target = loadedObjs.get(targetRid);                
                if (target == null){
                    OrmUtil.throwInconsistentGraphReadException(sourceRid, ref, targetRid, ridResolver_);
                }
                
                // ridsToMove is a snapshot taken before the loop, so targets inserted during this
                // call are never treated as moves.
                if(ridsToMove.contains(targetRid)) {
                    // move an already referenced target to the position given by targetRids
                    int targetIndex = index;
                    // move needs an index inside the list, so an index past the end is clamped to
                    // the last position.
                    if (index >= referenceList.size()){
                        targetIndex = referenceList.size() - 1;
                    }
                    referenceList.move(targetIndex, target); 
                } else {
                    // When index equals the size, the indexed add already appends, so only a
                    // larger index takes the plain append branch. On a BasicEList, addUnique
                    // inserts without EMF's duplicate check, while other EList types go through
                    // the checked add.
                    if (index > referenceList.size()){
                        if(referenceList instanceof BasicEList<?>) {
                            ((BasicEList<EObject>)referenceList).addUnique(target);
                        } else {
                            referenceList.add(target);                
                        }
                    }
                    else{
                        if(referenceList instanceof BasicEList<?>) {
                            ((BasicEList<EObject>)referenceList).addUnique(index, target);
                        } else {
                            referenceList.add(index, target);                
                        }
                    } 
                } 
                
                index++;
            }
        }
        else{
            // For a single-valued reference, only the first target RID is used and any further
            // ones are ignored.
            String targetRid = targetRids.get(0);
            EObject target = loadedObjs.get(targetRid);
            if (target == null){
                OrmUtil.throwInconsistentGraphReadException(sourceRid, ref, targetRid, ridResolver_);
            }
            srcObj.eSet(ref, target);
        }
    }

    
    /**
     * Returns a collection used only for membership tests: empty or a singleton for 0 or 1
     * objects, an ArrayList for 2 or 3 where a linear scan is cheap, and a HashSet above 3.
     */
    private static Collection<String> getRidsSet(List<EObject> eobjects) throws InvalidUsageException {
        int size = eobjects.size();
        if (size == 0) return Collections.emptySet();
        if (size == 1) return Collections.singleton(XMetaUtils.getRid(eobjects.get(0)));
        
        Collection<String> result;
        if (size > 3) {
            result = new HashSet<String>(size);
        } else {
            result = new ArrayList<String>(size);
        }

        for (EObject eobject : eobjects) {
            result.add(XMetaUtils.getRid(eobject));
        }
        
        return result;
    }
    
    
    /**
     * 
     * @see com.ibm.xmeta.pm.load.ILoaderOutputAdapter#finalizeLoad(java.lang.Object, java.util.Map)
     */
    @Override
    public void finalizeLoad(List<String> rids, Map<String, EObject> loadedObjs){
        // The result follows the order of rids, not of loadedObjs; a rid with no loaded object
        // yields a null entry.
        List<EObject> result = new ArrayList<EObject>(rids.size());
        for (String rid : rids) {
            EObject loaded = loadedObjs.get(rid);
            result.add(loaded);
        }

        Collection<EObject> eObjects = loadedObjs.values();

        performanceLogger_.logObjectStats(objectStats_, options_);

        // Every loaded object, requested or not, has its store switched from INFLATING to PROXY,
        // and stores in other states are left unchanged. If an object's store cannot be obtained,
        // the exception is printed and the loop continues.
        for (Iterator<EObject> it = eObjects.iterator(); it.hasNext(); ) {
            EObject eObject = it.next();
            try {
                XMetaEStoreImpl xmetaEStore = getXmetaEStore(eObject);
                if (xmetaEStore.getState() == XMetaEStoreState.INFLATING) { 
                    xmetaEStore.setState(XMetaEStoreState.PROXY);
                }
            } catch (ObjectTransformerException e) {
                // TODO need to handle this better...
                e.printStackTrace();
            }
        }
        loadOutput_ = result;
    }


    /**
     * Returns the result of the load.
     * 
     * @see com.ibm.xmeta.pm.load.ILoaderOutputAdapter#getLoadOutput()
     */
    @Override
    public List<EObject> getLoadOutput() {
        return loadOutput_;
    }

    
    /**
     * Shared accessor. On a failed cast, it tells apart an object that is not an
     * XMetaEStoreEObjectImpl from one whose store is of the wrong class, logs the message as
     * severe and throws ObjectTransformerException.
     */
    static XMetaEStoreImpl getXmetaEStore(EObject eObject) 
        throws ObjectTransformerException
    {
        try 
        { 
            XMetaEStoreImpl xmetaStore = ((XMetaEStoreEObjectImpl)eObject).getXMetaEStore(); 
            return xmetaStore;
        }
    
        catch (ClassCastException cce)
        {
            if (!(eObject instanceof XMetaEStoreEObjectImpl))
            {
                String msg = "Created eObject class=" + eObject.getClass().getName() + " is invalid. " +
                        "Expected class=" + XMetaEStoreEObjectImpl.class.getName();
                logger_.severe(msg);
                throw new ObjectTransformerException(msg);
            }

            // Reached only when the object itself has the expected class, so the
            // ClassCastException came from its store.
            InternalEObject.EStore eStore = ((XMetaEStoreEObjectImpl)eObject).eStore();
            String msg = "Created eStore of a class=" + eStore.getClass().getName() + " is invalid. " + 
                    "Expected class=" + XMetaEStoreImpl.class.getName();
            
            logger_.severe(msg);
            throw new ObjectTransformerException(msg);       
        }
    }
}
