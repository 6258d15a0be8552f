package com.ibm.xmeta.persistence.concrete;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.persistence.ObjectTransformerException;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.PersistentEObject;
import com.ibm.xmeta.persistence.transformer.AbstractPersistentEObjectToEObjectTransformer;
import com.ibm.xmeta.persistence.transformer.ObjectTransformationContext;
import com.ibm.xmeta.pm.delete.PersistenceWrapper;
import com.ibm.xmeta.pm.load.WeakReferenceHandler;
import com.ibm.xmeta.pm.load.impl.SharedStringsPool;
import com.ibm.xmeta.pm.orm.impl.JavaNameGenerator;

import java.sql.Connection;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * ConcretePersistentEObjectToEObjectTransformer is a concrete
 * implementation of the AbstractPersistentEObjectToEObjectTransformer. It
 * uses reflection to retrive the value for an <b>EAttribute</b> from a
 * {@link com.ibm.xmeta.persistence.PersistentEObject}.
 */
public class ConcretePersistentEObjectToEObjectTransformer extends AbstractPersistentEObjectToEObjectTransformer {
    
// instance variables--------------------------------------------------------
    
    /**
     * The logger.
     */
    private static final Logger logger_ =
            Logger.getLogger(ConcretePersistentEObjectToEObjectTransformer.class.getName());

    
// extended methods----------------------------------------------------------
    
    /**
     * Retrieves the value of an attribute from a <b>PersistentEObject</b>.
     * If there is no value, null is returned.
     * @param eAttribute The <b>EAttribute</b> of the value to return.
     * 
     * @param fromPObject The <b>PersistentEObject</b> to retrieve the
     * attribute value from.
     * @return Object The value of the attribute.
     * 
     * @exception ObjectTransformerException Is thrown when calling the
     * reflection method fails.
     * @see com.ibm.xmeta.persistence.transformer.AbstractPersistentEObjectToEObjectTransformer#getAttributeValue(EAttribute,
     * PersistentEObject)
     */
    protected Object getAttributeValue(EAttribute eAttribute,
        PersistentEObject fromPObject)
        throws ObjectTransformerException {
        
        // The value is read by reflection from the field whose name JavaNameGenerator derives from
        // the EAttribute. The result is handed back unconverted, and it is null when the field
        // holds no value.
        final String javaAttrName = JavaNameGenerator.getJavaName(eAttribute);
        return ReflectionUtils.getJavaAttribute (fromPObject, javaAttrName);        
    }
    
    
    /**
     * Returns a <b>Collection</b> of the rid values for objects that are
     * referenced by an M:N <b>EReference</b>, that is, an <b> EReference
     * </b> that is unbounded on both sides. If we encounter a M:N reference
     * that is not stored in an intermediate table, we throw an exception,
     * because M:N references should always be stored in intermediate
     * tables.
     * @param eReference The M:N <b>EReference</b> to return the
     * referenced objects for.
     * 
     * @param fromPObject The <b>PersistentEObject</b> to return the
     * referenced objects for.
     * 
     * @return Collection A <b>Collection</b> of rid values for objects
     * that are referenced by the M:N <b>EReference</b>.
     * 
     * @exception ObjectTransformerException Is thrown when M:N reference is
     * not stored in intermediate table.
     * @see com.ibm.xmeta.persistence.transformer.AbstractPersistentEObjectToEObjectTransformer#getRidsForMtoNReference(EReference,
     * PersistentEObject)
     */
    protected Collection getRidsForMtoNReference(EReference eReference,
        PersistentEObject fromPObject)
        throws ObjectTransformerException {
        
        // M:N references are only read from an intermediate table. Any other storage is treated as
        // a modelling error, so it is logged as severe and thrown rather than returning an empty
        // collection.
        if (EObjectUtils.isIntermediateTable(eReference)) {
            
            return getRidsFromIntermediateTable(fromPObject, eReference);
        
        } else {
            
            final String msg = 
                "Concrete pobject to eobject transformer encountered M:N reference "
                + XMetaUtils.getQualifiedName(eReference)
                + " that is NOT stored in intermediate table!";
            logger_.severe(msg);
            throw new ObjectTransformerException(msg);                        
        }
    }
    

    /**
     * Retrieves the rid of an object that is referenced by a
     * multiplicity-one <b>EReference</b>, that is, a <b>EReference</b>
     * where the right (upper) bound is one. If the returned rid is null,
     * then there is no object referenced. If there was more than one object
     * referenced, an exception is thrown.
     * @param eReference The multiplicity-one <b>EReference</b> to find the
     * referenced object by.
     * 
     * @param fromPObject The <b>PersistentEObject</b> of the <b>EReference
     * </b>.
     * 
     * @param context the context to use for operation
     * @return String The rid that is referenced by the multiplicity-one
     * <b>EReference</b>.
     * 
     * @exception ObjectTransformerException Is thrown when multiplicity-one
     * <b>EReference</b> does not work OR intermediate table retrieval fails
     * OR more than one object is referenced by the multiplicity-one <b>EReference
     * </b>.
     * @see com.ibm.xmeta.persistence.transformer.AbstractPersistentEObjectToEObjectTransformer#getRidForMultiplicityOneReference(EReference,
     * PersistentEObject, ObjectTransformationContext)
     */
    protected String getRidForMultiplicityOneReference(EReference eReference,
        PersistentEObject fromPObject, 
        ObjectTransformationContext context)
        throws ObjectTransformerException
    {
        try {
			// A new persistence wrapper is created on every call from the context's persistence.
			// It is used together with the context's connection only when weak intermediate
			// references have to be checked.
			PersistenceWrapper wrapper = context.getPersistence().createPersistenceWrapper();
			Connection connection = context.getConnection();
			return getRidForMultiplicityOneRef(eReference, fromPObject, wrapper, connection);
		} catch (PersistenceException e) {
			// handleException always throws, so this return is never reached. Java still requires
			// a return statement here.
			handleException(eReference, fromPObject, e);
			return null;
		}
    }

	/**
	 * Wraps the cause in an ObjectTransformerException that names the containing class by
	 * namespace URI and name, the object's repository ID and the reference name. It never returns
	 * normally.
	 */
	private void handleException(EReference eReference, PersistentEObject fromPObject, Throwable e)
			throws ObjectTransformerException {
		
		EClass clazz = eReference.getEContainingClass();
		String className = clazz.getName();
		String packageNsUri = clazz.getEPackage().getNsURI();
		throw new ObjectTransformerException("Could not determine the rid referenced by " + 
		                                     packageNsUri + "::" + className + " " 
		                                     + fromPObject.getRepositoryID()
		                                     + " through the EReference "
		                                     + eReference.getName(), e);
	}

	/**
	 * Public static entry point that takes an explicit wrapper and connection so it can be used
	 * without a transformation context. The result is null when nothing is referenced, or when the
	 * stored field value is not a String.
	 */
	public static String getRidForMultiplicityOneRef(EReference eReference, PersistentEObject fromPObject,
			PersistenceWrapper wrapper, Connection connection) throws ObjectTransformerException {
		String ret = null;
        
        if (EObjectUtils.isIntermediateTable(eReference)) {
            
        	ret = getRidForMultiplicityOneIntermediateTableReference(eReference, fromPObject, wrapper, connection);
            
        } else {
            
            // Without an intermediate table, the referenced rid is stored directly in a field on
            // the object. A null or any non-String value in that field yields null.
            final String javaRefName =  JavaNameGenerator.getJavaName(eReference);
            final Object rid = 
                ReflectionUtils.getJavaAttribute(fromPObject, javaRefName);
            
            if (rid instanceof String) {
                
                ret = (String) rid;
                
            } else {

                ret = null;
            }
        }
		return ret;
	}

    private static String getRidForMultiplicityOneIntermediateTableReference(
    	EReference eReference, PersistentEObject fromPObject, 
			PersistenceWrapper wrapper,
			Connection conn)
		throws ObjectTransformerException
    {
        //the eReference is stored in an intermediate table, we get the referenced rids
        //from the intermediate table
        
        Collection<String> rids = getRidsFromIntermediateTable(fromPObject,eReference);
        // An empty intermediate table means no reference. This returns before any weak reference
        // handler is created.
        if (rids.isEmpty())
        {
            //there are no references at all
            return null;
        }
        
        // Dangling weak rids are removed before the count is checked. Otherwise a stale row could
        // push the count over one and cause a spurious exception.
        Collection<String> filteredReferenceValues = removeDanglingWeakIntermediateTableReferences(eReference, fromPObject, wrapper, conn,
				rids);

        
        return getRidForMultiplicityOneReference(eReference, filteredReferenceValues);
    }

	/**
	 * Non-weak references are never filtered. A weak reference with exactly one rid is also
	 * returned unchecked, so a single dangling weak target is still reported. Only two or more
	 * weak rids are checked against the database.
	 */
	private static Collection<String> removeDanglingWeakIntermediateTableReferences(
			EReference eReference, PersistentEObject fromPObject, 
			PersistenceWrapper wrapper,
			Connection conn,			
			Collection<String> rids)
			throws ObjectTransformerException {
		
		Collection<String> filteredReferenceValues = null;
        
        if(!EObjectUtils.isWeakReference(eReference)){
            
            filteredReferenceValues = rids;
            
        }else{
            //remove all dangling weak references
            
            //as a performance optimization, if there is just one referenced object
            //we simply return the referenced object without checking it.
            //if not just one reference, we check to see which weak references exist
            if(rids.size() == 1){
                
                filteredReferenceValues = rids;
                
            }else{
                
            	try {
            		// The handler is built for this connection and reference on each call.
            		// Creating it can fail with PersistenceException, which is wrapped below.
            		WeakReferenceHandler<EObject> handler = wrapper.createWeakReferenceHandler(conn, eReference, SharedStringsPool.NOOP_POOL);
					// The repository ID passed here should match the stored state of the object,
					// as the handler compares it against the rids read from the database.
					filteredReferenceValues = filterOutDanglingWeakIntermediateReferenceValues(eReference,
					fromPObject.getRepositoryID(), handler, rids);
				} catch (PersistenceException e) {
					throw new ObjectTransformerException("Could not remove dangling weak references", e);
				}
            }
        }
		return filteredReferenceValues;
	}

    
    /**
     * Filters out dangling weak references. That is, if the referenced object
     * from the intermediate table does not exist we remove it from the
     * collection. If no weak reference handler is given, the rids are
     * returned unchanged.
     * @param eReference The multiplicity-one <b>EReference</b> to find the
     * the weak target for.
     * 
     * @param objectRid The rid of the <b>PersistentEObject</b> that has the multiplicity-one
     * weak reference. This should reflect the state in the database of the <b>PersistentEObject</b>, so not 
     * any changes that have not yet been made to persistent storage
     * 
     * @param weakReferenceHandler a weakReferenceHandler to use to determine whether all of the referenced objects exist.
     * 
     * @param referencedRidsFromDatabase the collection of <b>PersistentEObject</b> rids referenced by the multiplicity-one 
     * weak reference. This list should be the state in the database of the <b>EReference</b>, not any changes that may have
     * beem made since the persistent state was loaded
     * @return Collection The collection of <b>PersistentEObject</b> rids referenced by the multiplicity-one 
     * weak reference, with the dangling weak references removed
     * 
     * @exception ObjectTransformerException Is thrown when there is 
     * a problem determining whether a weak reference is dangling
     * 
     * 
     */
    private static Collection<String> filterOutDanglingWeakIntermediateReferenceValues(
			EReference eReference, String objectRid, 
			WeakReferenceHandler<EObject> weakReferenceHandler, 
			Collection<String> referencedRidsFromDatabase)
		throws ObjectTransformerException {
    	try
    	{
	    	// A null handler means nothing can be filtered, so the input collection itself is
	    	// returned.
	    	if(weakReferenceHandler == null){
	    		//no handler is available, so nothing can be filtered out
	    		
	    		return referencedRidsFromDatabase;
	    	}
	    	
			// The four exception types below are all wrapped with the same message, so callers
			// only ever see ObjectTransformerException.
			return weakReferenceHandler.checkTargets(eReference, objectRid, referencedRidsFromDatabase);
			
	    }catch (ServiceException e) {
			throw new ObjectTransformerException("Could not filter out dangling weak references from result", e);
		} catch (InvalidUsageException e) {
			throw new ObjectTransformerException("Could not filter out dangling weak references from result", e);
		} catch (DataAccessException e) {
			throw new ObjectTransformerException("Could not filter out dangling weak references from result", e);
		} catch (PersistenceException e) {
			throw new ObjectTransformerException("Could not filter out dangling weak references from result", e);
		}
	}
    
	/**
	 * Zero rids gives null and one rid gives that rid. More than one is an error, because a
	 * multiplicity-one reference may hold at most a single target. For example, two rids that both
	 * survive weak filtering end here with a severe log and an exception.
	 */
	private static String getRidForMultiplicityOneReference(
    		EReference eReference,
    		Collection<String> foundRids)
    		throws ObjectTransformerException{
        
		String ret;
		
        if (foundRids.size() == 0) {
            
            ret = null;
            
        } else if (foundRids.size() == 1){
            
            //STORE THE RID THAT WAS FOUND!
            ret = foundRids.iterator().next();
            
        } else {
            
            //more than one object was found with multiplicity one
            //this shouldn't happen.
            final String msg = 
                "Concrete pobject to eobject transformer encountered "
                + "multiplicity-one reference that is stored in intermediate table "
                + " that has more than one referenced object!"
                + " Reference " + eReference.getName()
                + " in class " + eReference.getEContainingClass().getName();
            logger_.severe(msg);
            throw new ObjectTransformerException(msg);                        
        }
        
        return ret;
    }

    

    /**
     * Returns the rid values for the referenced objects of a 1:N
     * <b>EReference</b>, that is, an <b>EReference</b> on the left side
     * that is unbounded.
     * @param eReference The 1:N <b>EReference</b> to return the rids for.
     * 
     * @param fromPObject The <b>PersistentEObject</b> of the <b>EReference
     * </b>.
     * 
     * @return Collection A <b>Collection</b> of rid values for objects
     * referenced by the 1:N <b>EReference</b>
     * 
     * @exception ObjectTransformerException Is thrown when querying for rid
     * values fails.
     * @see com.ibm.xmeta.persistence.transformer.AbstractPersistentEObjectToEObjectTransformer#getRidsForOneToNReference(EReference,
     * PersistentEObject)
     */
    protected Collection getRidsForOneToNReference(
        EReference eReference,
        PersistentEObject fromPObject)
        throws ObjectTransformerException {
        
        // 1:N references may be stored either in an intermediate table or as a list field on the
        // object. The EReference decides which path is used.
        if (EObjectUtils.isIntermediateTable(eReference)) {            
            return getRidsFromIntermediateTable(fromPObject, eReference);            
        } else {
            return getRidsFromOneToNNonIntermediateTable(eReference, fromPObject);            
        }        
    }
    
    
    /**
     * Returns a <b>Collection</b> of the rid values for objects that are
     * referenced by a 1:N-non intermediate table <b>EReference</b>, that is, 
     * an <b>EReference</b> that is unbounded on one side and is stored as a list of
     * rid's in the database.
     * @param eReference The 1:N <b>EReference</b> to return the
     * referenced objects for.
     * 
     * @param fromPObject The <b>PersistentEObject</b> to return the
     * referenced objects for.
     * 
     * @return Collection A <b>Collection</b> of rid values for objects
     * that are referenced by the 1:N non-intermediate table <b>EReference</b>
     * @throws ObjectTransformerException when the rids cannot be retrieved
     */
    public static Collection<String> getRidsFromOneToNNonIntermediateTable(
    	EReference eReference,
    	PersistentEObject fromPObject)
    throws ObjectTransformerException
    {

        final String javaRefName = JavaNameGenerator.getJavaName(eReference);
        Collection ret;
        final Object val = ReflectionUtils.getJavaAttribute(fromPObject, javaRefName);
        // A null or non-Collection field value gives a new empty LinkedList, so callers never
        // receive null.
        if (val instanceof Collection) {
            
            ret = (Collection) val;
            
        } else {
            
            ret = new LinkedList();
        }
        return ret;
    }

    
    /**
     * Returns the rids of the <b>PersistentEObject</b>s that are referenced by the <b>EReference</b>. 
     * @param fromPObject The <b>PersistentEObject</b> to return the
     * referenced objects for.
     * 
     * @param eReference The 1:N or M:N <b>EReference</b> that is stored in an intermediate table
     * @return Collection A <b>Collection</b> of rid values for objects
     * that are referenced by the reference
     * @throws ObjectTransformerException when the intermediate class description cannot be retrieved
     */
    public static Collection<String> getRidsFromIntermediateTable(
        final PersistentEObject fromPObject,
        final EReference eReference)
    throws ObjectTransformerException 
    {

        // Failure to find the intermediate class description is wrapped together with the
        // reference in the message.
        IntermediateClassDescription icd;
        try
        {
            icd =
                ConcreteObjectTransformer.getIntermediateClassDescription(eReference);
            
        }
        catch (InvalidUsageException e)
        {
            throw new ObjectTransformerException("Error getting descriptors for intermediate table "
                                                 + "reference " + eReference, e);
        }
        
        final EReference opposite = eReference.getEOpposite();

        // This field on each intermediate object holds the rid of the object at the other end of
        // the reference.
        final String oppositeRidFieldName =
            JavaNameGenerator.getIntermediateClassRidFieldName(eReference, opposite);
        Collection<String> rids = new LinkedList<String>();
        final Object o =
            ReflectionUtils.getJavaAttribute(fromPObject, icd.getJavaListName());
        if (o instanceof Collection) {
            final Collection intermediateObjects =
                (Collection) o;
            // Collecting into a HashSet drops duplicate rids and loses any row order, which is why
            // ordered references are re-sorted below.
            final Collection<String> refdRids = new HashSet<String>();
            for (Iterator it = intermediateObjects.iterator(); it.hasNext();) {                
                // Each intermediate field value is cast to String. A null field adds a null entry
                // to the set.
                final Object intermediateObject = it.next();
                //we get the value of the PersistentEObject rid reference field from the intermediate table object
                final String oppositeRid = (String) ReflectionUtils.getJavaAttribute(
                    intermediateObject, oppositeRidFieldName);
                refdRids.add(oppositeRid);
            }
            //now we have a set of the referenced objects in rids, but we can't use that directly,
            //because the set is not necessarily in the order that the objects were added to the database.
            //to fix that, we must go and get the actual order value from the class. 
            if (eReference.isOrdered() && eReference.isMany() && refdRids.size() > 0) {
            	//the name of the field that represents the order value
                final String orderName =
                    JavaNameGenerator.getOrderFieldName(eReference.getName());
                //the order field is a collection of rids, but it is ordered according to how the objects must be added
                final Collection orderVal =
                    (Collection) ReflectionUtils.getJavaAttribute(fromPObject, orderName);
                // A null order field leaves every found rid in refdRids, and all of them are
                // appended unordered below.
                if(orderVal == null){
                	
                }else{
                    //Add the rids in the order of the collection, but make sure that the 
                    //the ref exists in the intermediate table, since the order collection
                    //may contain rids that are not referenced in the intermediate table.
                    for(Object orderRid : orderVal){            	
                        // Only rids that also appear in the intermediate table are kept. Removing
                        // each one as it is placed means a rid repeated in the order field is
                        // added only once, and whatever remains afterwards has no position in the
                        // order. For example, found {A,B,C} with order [C,X,A] gives [C,A], skips
                        // X, and leaves B.
                        if(refdRids.contains(orderRid)){
                            rids.add((String)orderRid);
                            refdRids.remove(orderRid);
                        }else{
                            if(logger_.isLoggable(Level.FINE)){
                                logger_.fine("NOT restoring ref to " + orderRid + " because "
                                    + "it is not in the intermediate table");
                            }
                        }
                    }                   
                }
                if(refdRids.size() > 0){
                	//These are other objects that are referenced, but do not have a spot in the ordering;
                	//they are appended at the end.
                	 logger_.info("There are referenced objects that do not have a specific order. The following "
                	 		 + "RID's will be added to the end: " + refdRids);
                	 // Leftover rids go to the end in HashSet iteration order, which is not
                	 // defined. Continuing the example, the final result is [C,A,B].
                	 rids.addAll(refdRids);
                }
            } else {
                //we are not ordering, we can just take the order as is
                rids.addAll(refdRids);
            }
        } else {
            // A non-Collection value is logged as severe but not thrown, and null is logged only
            // at FINE. In both cases the empty list is returned.
            if (o != null) {
                logger_.severe("Collection of intermediate objects is not a collection for "
                    + "reference " + eReference.getName()
                    + ". Instead, the value is " + o);
            } else {
                if (logger_.isLoggable(Level.FINE)) {
                    logger_.fine("Collection of intermediate objects is empty for "
                        + "reference " + eReference.getName());
                }
            }
        }

        
        return rids;
    }
}
