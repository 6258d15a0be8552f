package com.ibm.xmeta.persistence.util;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.ConstraintViolationException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.DeleteViolatesLowerBoundException;
import com.ibm.iis.xmeta.client.exception.data.DeleteViolatesRestrictRuleException;
import com.ibm.iis.xmeta.client.exception.data.OptimisticLockException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.crud.InternalQueryByRidOptions;
import com.ibm.xmeta.crud.delete.DeleteRule;
import com.ibm.xmeta.crud.delete.DeleteRuleProviderException;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.persistence.DeletionContext;
import com.ibm.xmeta.persistence.ObjectTransformerException;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.PersistentEObject;
import com.ibm.xmeta.persistence.concrete.ConcreteObjectTransformer;
import com.ibm.xmeta.persistence.concrete.IntermediateClassDescription;
import com.ibm.xmeta.persistence.concrete.IntermediateTableQuery;
import com.ibm.xmeta.persistence.concrete.ReflectionUtils;
import com.ibm.xmeta.persistence.orm.PersistentEObjectPersistenceException;
import com.ibm.xmeta.pm.orm.impl.JavaNameGenerator;
import com.ibm.xmeta.pm.orm.impl.OrmModelRegistry;
import com.ibm.xmeta.pm.util.UnidirectionalRefsUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Static helpers that break the links between an object being deleted and its neighbours. Most
 * methods act on whatever object the DeletionContext currently names as the one to delete, so
 * changing it changes what every later call acts on.
 */
public final class DeletionUtils {

	private static final Logger logger_ = Logger.getLogger(DeletionUtils.class.getName());

	// Uninstantiable
	private DeletionUtils() {
	}

	/**
	 * Handle disconnecting an EReference that holds an [intermediate ] object
	 * to be deleted. The PObject going away, knows nothing about the
	 * intermediate object. This intermediate object may be part of a
	 * bidirectional relationship, containment reference, etc.
	 * 
	 * For example, a many-to-many relationship between Employee and Manager.
	 * Manager has the multiplicity many reference to Employee. In order to
	 * break the many-to-many relationship the multiplicity many refs on Manager
	 * and the emf:IntermediateTableReferenceController on ManagerImpl must be
	 * deleted.
	 * 
	 * @param eReference
	 * @throws PersistenceException 
	 * @throws InvalidUsageException 
	 */
	private static void deleteIntermediateTableObjects(DeletionContext context, EReference eReference) throws PersistenceException, InvalidUsageException {
		
		try{

			EObject deletionCandidate = context.getEObjectToDelete();
			
			// Only a reference that controls the intermediate table queues a row deletion. Other
			// intermediate-table references only have their order field cleared.
			IntermediateClassDescription icd = ConcreteObjectTransformer.getIntermediateClassDescription(eReference);
	        if (ConcreteObjectTransformer.isIntermediateTableReferenceController(eReference, icd)){
	        	// pclass that is the target of an emf:IntermediateTableReferenceController
		        try {
		        	Class<?> itClass = PersistentClassUtils.getClass(icd.getFqIntermediateClassName());
		        	if (itClass == null) {
		        		throw new PersistenceException("The pclass "+icd.getFqIntermediateClassName()+" cound not be found");
		        	}
					// Requires a public no-arg constructor. Only the source rid field is set on
					// the template, so the queued deletion is keyed on the deletion candidate's
					// rid.
					Object intermediateTableObjectTemplate = itClass.newInstance();
		        	
		    		// Set the source side rid FKey attribute to the deletionCandidate's rid.
		    		String myRidFieldName = JavaNameGenerator.getIntermediateClassRidFieldName(eReference);	    		
		    		String myRid = EObjectUtils.getEObjectId(deletionCandidate);
		    		ReflectionUtils.setJavaAttribute(intermediateTableObjectTemplate, myRidFieldName, myRid);
		    		
		    		// This results in generating a delete statement for the pclass.
		    		context.addObjectToDelete(intermediateTableObjectTemplate);
		        } catch (IllegalAccessException e) {
					throw new PersistenceException("The pclass "+ icd.getFqIntermediateClassName()+ " could not be instantiated!",e);
				} catch (InstantiationException e) {
					throw new PersistenceException("The pclass "+ icd.getFqIntermediateClassName()+ " could not be instantiated!",e);
				}
	        }

	        // Null out the order field of an ordered multiplicity-many EReference
	        if (eReference.isOrdered() && eReference.getUpperBound()!=1){
	        	String myOrderedFieldName = JavaNameGenerator.getOrderFieldName(eReference);
	        	setFieldToNull(context.getPObjectToDelete(), myOrderedFieldName);
	        }

		} catch (ObjectTransformerException e) {
			throw new PersistenceException(e);
		} catch (IdAttributeNotFoundException e) {
			throw new PersistenceException(e);
		}
		
	}


	/**
	 * Multiplicity many attributes are persisted to child tables.	 
	 * When an object is deleted from a table the association must be broken by null'ing out the multiplicity many field.  
	 */
	private static void nullOutMultiplicityManyAttributes(EObject deletionCandidate, PersistentEObject pObjectToDelete) throws PersistenceException{
		
		// Includes inherited attributes, so inherited multi-valued attributes are cleared as well.
		Iterator<EAttribute> attrIt = deletionCandidate.eClass().getEAllAttributes().iterator();
		while(attrIt.hasNext()){
			EAttribute eAttribute = attrIt.next();
			if (eAttribute.isMany()){
				String fieldName = JavaNameGenerator.getJavaName(eAttribute);
				setFieldToNull(pObjectToDelete,fieldName);
			}
		}
	}

    /**
     * Turns reflection failures into PersistenceException so callers handle a single exception
     * type.
     */
    private static void setFieldToNull(Object object, String fieldName) throws PersistenceException {
        try {
            ReflectionUtils.setJavaAttribute(object, fieldName, null);
        } catch (ObjectTransformerException e) {
            throw new PersistenceException(e);
        }
    }

	/**
	 * Set the Field on the pclass to null for the EReference 
	 */
	public static void setSingleRefFieldToNull(Object fromPObject, EReference eReference) throws PersistenceException{
		String javaRefName = JavaNameGenerator.getJavaName(eReference);
		setFieldToNull(fromPObject, javaRefName);
	}
	
	/**
	 * Delete the intermediate table objects for the specified FROM eReference
	 * 
	 * @param context
	 * @param eReference
	 * @throws PersistenceException
	 * @throws ConstraintViolationException
	 * @throws InvalidUsageException 
	 */
	public static void deleteIntermediateTableObjectsOld(DeletionContext context, EReference eReference) throws PersistenceException, ConstraintViolationException, InvalidUsageException {
		List storedIntermediateObjects = null;
		try {
			IntermediateClassDescription icd = ConcreteObjectTransformer.getIntermediateClassDescription(eReference);
			// The list comes from the pclass field named by the class description. After a
			// successful delete it is emptied in memory so it no longer holds deleted rows.
			storedIntermediateObjects = (List) ReflectionUtils.getJavaAttribute(context.getPObjectToDelete(), icd.getJavaListName());
			context.getPersistentEObjectPersistence().delete(storedIntermediateObjects);
		} catch (ObjectTransformerException e) {
			throw new PersistenceException(e);
		} catch (OptimisticLockException e) {
			throw new PersistenceException(e);
		} catch (PersistentEObjectPersistenceException e) {
			throw new PersistenceException(e);
		}
		storedIntermediateObjects.clear();
	}
	
	
	/**
	 * Disconnect all of the refs from other eobjects to this one
	 * 
	 * @param context
	 */
	public static void disconnectAllReferences(DeletionContext context) throws DataAccessException, PersistenceException, InvalidUsageException {
		
		// Order matters: the unidirectional container link is removed and unidirectional queries
		// are gathered first, because the loop below skips any reference without an opposite.
		EObject deletionCandidate = context.getEObjectToDelete();
				
		// Handle disconnecting the containment reference if this object is contained
		// via a unidirectional containment reference.
		disconnectUnidirectionalContainmentReference(context);

		// Add intermediate table queries for unidirectional non-containment references
		findUnidirectionalNonContainmentReferences(context);

		// Another list that can be reused.
		ArrayList<EObject> referencingObjects = new ArrayList<EObject>(); 

		// Set all of the multipicity many attributes to null before cleaning up any references.
		nullOutMultiplicityManyAttributes(deletionCandidate, context.getPObjectToDelete());	
		
		// Do the heavy lifting
		Iterator<EReference> refIt = deletionCandidate.eClass().getEAllReferences().iterator();
		// Visits inherited references too. Each one is either navigate-only, null-valued, one-way
		// (skipped), or has an opposite that is cleared on the referencing side.
		while (refIt.hasNext()) {
			EReference eReference = refIt.next();
			
			boolean isIntermediateTable = EObjectUtils.isIntermediateTable(eReference);
			if (isIntermediateTable) {
				deleteIntermediateTableObjects(context, eReference);
			} else if (eReference.isMany()) {
				String fieldName = JavaNameGenerator.getJavaName(eReference);
				setFieldToNull(context.getPObjectToDelete(), fieldName);
			}

			// If a the reference has the emf:navigateOnly annotation, then we can't go through
			// that reference to get the referencing object.
			if (EObjectUtils.isNavigateOnly(eReference)){
				// Query the intermediate table for the opposite reference instead.
				addIntermediateTableQuery(context, eReference.getEOpposite());
				// Navigate-only references are not read through eGet. Their referencing objects
				// are found later by running the queued intermediate-table query.
				continue;	
			}

			// Disconnected the referenced eobjects by setting the appropriate reference in the referenced objects to null.
			Object referenceValue = deletionCandidate.eGet(eReference);
			if (referenceValue == null) {
				continue;
			}
			if (eReference.getEOpposite() == null) {
				// Unidirectional relationship handled previously
				continue;
			}
			
			if (referenceValue instanceof EObject){
				EObject referencingObject = (EObject) referenceValue;
				disconnectReference(context, referencingObject, eReference.getEOpposite());	
			} else if (referenceValue instanceof List){
				// Iterating a copy matters here: removing the candidate from each referencing
				// object's opposite list also updates this EMF list, which would break iteration
				// over it directly.
				referencingObjects.clear();
				referencingObjects.ensureCapacity(((List)referenceValue).size());
				referencingObjects.addAll((List)referenceValue);
				disconnectReference(context, referencingObjects, eReference.getEOpposite());	
			}
		}
	}

	/**
	 * If this object is contained via a unidirectional containment reference, disconnect it from its container.
	 * 
	 * @param context
	 * @throws ConstraintViolationException 
	 * @throws PersistenceException 
	 */
	public static void disconnectUnidirectionalContainmentReference(DeletionContext context) throws ConstraintViolationException, PersistenceException {

		// Only a one-way containment is disconnected here. A containment with an opposite is
		// reached through the reference loop in disconnectAllReferences.
		if (context.getEObjectToDelete().eContainer() != null) {
			EReference containingRef = context.getEObjectToDelete().eContainmentFeature();

			// If there is no eopposite the ref is unidirectional, so disconnect it.
			if (containingRef.getEOpposite() == null) {
				disconnectReference(context, context.getEObjectToDelete().eContainer(), containingRef);
			}
		}
	}

	/**
	 * Find the unidirectional non-containment references that refer to this object and
	 * add an intermediate table query for each non-weak one to the context.
	 * 
	 * @param context
	 * @throws DataAccessException 
	 * @throws PersistenceException 
	 */
    public static void findUnidirectionalNonContainmentReferences(DeletionContext context) throws DataAccessException,
        PersistenceException {
        EObject deletionCandidate = context.getEObjectToDelete();
        EClass deletionCandidateClass = deletionCandidate.eClass();
        Collection<EReference> eRefs;
        try {
            UnidirectionalRefsUtil util = OrmModelRegistry.getInstance().getUnidirectionalRefsUtil();
            eRefs = util.getUnidirectionalNonContainmentEReferences(deletionCandidateClass);
        } catch (ServiceException e) {
            throw new PersistenceException("Error accessing repository registry", e);
        }
        // No query is built for weak references.
        for (EReference eRef : eRefs) {
            // Skip weak eRef
            if (EObjectUtils.isWeakReference(eRef)) {
                continue;
            }
            addIntermediateTableQuery(context, eRef);

        }
    }

    /**
     * One query per reference is kept in the context's map and created on first use. Later calls
     * only add another target rid, so deleting many objects runs one query per reference, not one
     * per object.
     */
    private static void addIntermediateTableQuery(DeletionContext context, EReference eRef) throws PersistenceException {
        EObject deletionCandidate = context.getEObjectToDelete();
        // The unidirectional non-containment intermediate table(s) query inquires about this object..
        IntermediateTableQuery itdQuery = context.getIntermediateTableQueryMap().get(eRef);
        try {
            if (itdQuery == null) {
                itdQuery = IntermediateTableQuery.create(eRef, context.getPersistentEObjectPersistence());
                context.getIntermediateTableQueryMap().put(eRef, itdQuery);
            }
            itdQuery.addTargetRid(EObjectUtils.getEObjectId(deletionCandidate));
        } catch (IdAttributeNotFoundException e) {
            throw new PersistenceException(e);
        }
    }
			
	/**
	 * 
	 * Disconnect the intermediate table refs for unidirectional non-containment references that refer to this object
	 * 
	 * Assumes that findUnidirectionalNonContainmentReferences has been invoked.
	 * 
	 * @param context
	 * @throws InvalidUsageException 
	 * @throws DataAccessException 
	 * @throws PersistenceException 
	 */
	public static void disconnectIntermediateTableRefs(DeletionContext context, Connection conn) throws InvalidUsageException, DataAccessException, PersistenceException {
		// Acts only on queries already in the context's map; an empty map does nothing.
		Iterator itdQueryEntryIt = context.getIntermediateTableQueryMap().entrySet().iterator();
		while (itdQueryEntryIt.hasNext()) {
			Map.Entry itdQueryEntry = (Map.Entry) itdQueryEntryIt.next();

			EReference eRef = (EReference) itdQueryEntry.getKey();
			IntermediateTableQuery itdQuery = (IntermediateTableQuery) itdQueryEntry.getValue();
			
			// Execute the query against the intermediate table ...
			// This could be slow - important that we use a proper index.
			Collection itdObjects;
			try {
				itdObjects = itdQuery.execute(context.getPersistentEObjectPersistence(), ForUpdate.NONE);
			} catch (PersistentEObjectPersistenceException e) {
				throw new PersistenceException(e);
			}
			if (itdObjects.size() == 0) {
				continue;
			}
			
			// Disconnect the source objects - the ones that had a relationship with the deleted objects via the intermediate object.
			Iterator itdIter = itdObjects.iterator();
			while (itdIter.hasNext()) {
				Object itdObject = itdIter.next();
				String referencingRid;
				try {
					referencingRid = itdQuery.getSourceRidValue(itdObject);
				} catch (PersistentEObjectPersistenceException e) {
					throw new PersistenceException(e);
				}
				
				// Objects that are themselves being deleted are skipped before fetching.
				// disconnectReference would return for them anyway.
				if (context.getRidToDeletedEObjectMap().containsKey(referencingRid)) {
					// If the referencing object is also in the deletion list, we don't need to disconnect it...
					continue;
				}
				
				// retrieve the referencing eobject  
				InternalQueryByRidOptions options = new InternalQueryByRidOptions();
				// Fetched for update because disconnectReference may modify the object and queue
				// it for update.
				options.setForUpdate(ForUpdate.ALL);
				options.setProxyStrategy(ProxyStrategy.ROOT_ONLY);
				List<EObject> eobjs = context.getPersistence().getByRid(Collections.singletonList(referencingRid), options, conn);
				EObject eobj = eobjs.get(0);
				// A null entry means no object came back for that rid, so there is nothing to
				// disconnect.
				if (eobj == null)
					continue;
				
				Object deletionCandidateRid;
				try {
					deletionCandidateRid = itdQuery.getTargetRidValue(itdObject);
				} catch (PersistentEObjectPersistenceException e) {
					throw new PersistenceException(e);
				}
				
				// Replace the object to delete in the context with the specific one we are going to delete now. 
				EObject deletionCandidate = context.getRidToDeletedEObjectMap().get(deletionCandidateRid);
				context.setEObjectToDelete(deletionCandidate);
				
				// Now disconnect...
				disconnectReference(context, eobj, eRef);
			}
		}		
	}
	
    /**
     * Disconnect the referenced objects from one eObject ie, null-out references in those objects contained in the list The referencingObjects list must contain
     * only objects that actually reference objectToDelete via eReference
     * 
     * @param context
     * @param referencingObjects
     * @param eReference -
     *            on one eobject to delete
     * @throws ConstraintViolationException
     * @throws PersistenceException
     */
    public static void disconnectReference(DeletionContext context, List<EObject> referencingObjects, EReference eReference)
        throws ConstraintViolationException, PersistenceException {
        Iterator<EObject> rIt = referencingObjects.iterator();
        while (rIt.hasNext()) {
            EObject referencingObject = rIt.next();
            disconnectReference(context, referencingObject, eReference);
        }
    }

    /**
     * Removes the object to delete from the given reference of the referencing object.
     * 
     * The eReference may be either a single ref or a multiplicity many ref. If the ref fails RestrictDelete rules checks, or LowerBound checks, a
     * ConstraintViolationException is thrown and nothing is modified.
     * 
     * @param context
     * @param referencingObject
     * @param eReference -
     *            on one eobject to delete
     * @throws ConstraintViolationException
     * @throws PersistenceException
     */
    public static void disconnectReference(DeletionContext context, EObject referencingObject, EReference eReference)
        throws ConstraintViolationException, PersistenceException {

        // The object to delete comes from the context, not a parameter, so callers must set it
        // before calling.
        EObject deletionCandidate = context.getEObjectToDelete();

        String referencingObjectRid = null;
        try {
            referencingObjectRid = EObjectUtils.getEObjectId(referencingObject);
        } catch (IdAttributeNotFoundException e) {
            throw new PersistenceException(e);
        }

        if (context.getRidToDeletedEObjectMap().containsKey(referencingObjectRid)) {
            // The referencing object is being deleted as well, so there is nothing to disconnect.
            return;
        }

        // Check the restrict delete rule first, before attempting to modify the referencing object in any way
        checkRestrictDeleteRule(context, deletionCandidate, referencingObject, eReference);

        // Check for whether or not disconnecting referencingObject would violate a lowerBound constraint of eReference
        // If it would, a ConstraintViolationException will be thrown. If not, continue executing.
        checkLowerBoundConstaint(context, deletionCandidate, referencingObject, eReference);

        boolean modifyReferencingObject = true;
        // Navigate-only references to a proxy skip the in-memory change, but both restriction
        // checks have already run and the object is still recorded as modified.
        if (EObjectUtils.isNavigateOnly(eReference) && EObjectUtils.isProxy(referencingObject)) {
            // We need to skip the EMF modification for a navigateOnly reference to a potentially unloaded referenced object
            modifyReferencingObject = false;
        }
        if (modifyReferencingObject) {
            if (eReference.isMany()) {
                ((List) referencingObject.eGet(eReference)).remove(deletionCandidate);
            } else {
                referencingObject.eSet(eReference, null);
            }
        }

        // Every referencing object reaching this point is recorded as modified, including those
        // whose EMF value was left alone and those not queued for update.
        context.getEObjectsModified().add(referencingObject);

        // Navigate-only and weak references don't require the referencing object to be updated.
        boolean needsUpdate = true;
        if (EObjectUtils.isNavigateOnly(eReference)) {
            needsUpdate = false;
        } else if (EObjectUtils.isWeakReference(eReference)) {
            needsUpdate = false;
        }

        if (needsUpdate) {
            context.getEObjectsToUpdate().add(referencingObject);
        }
    }

	private static void checkRestrictDeleteRule(DeletionContext context, EObject deletionCandidate, EObject referencingObject, EReference eReference) throws ConstraintViolationException, PersistenceException{
		// Nothing to check when delete rules are disabled
		if (!context.isDeleteRulesEnabled()){
			return;
		}

		try {  

			// RESTRICT rejects any disconnection through this reference, whatever the counts.
			// Other rules fall through to the lower-bound check.
			if (context.getDeleteRuleProvider().getDeleteRule(eReference) == DeleteRule.RESTRICT){

				throw new DeleteViolatesRestrictRuleException(
						deletionCandidate.eClass().getName(), 
						getRidStringForErrorMessage(deletionCandidate), 
						referencingObject.eClass().getName(), 
						eReference.getName(), 
						getRidStringForErrorMessage(referencingObject));	
			}

		}
		catch (DeleteRuleProviderException e) {

			throw new PersistenceException(e);
		}

	} 

	/**
	 * Check to see if the disconnection of referencingObject from eReference would violate its lowerBound constraint.
	 * If so, throw a ConstraintViolationException to prevent the delete from happening right now.
	 * 
	 * to check against the lower bound:
	 * Case 1) eReference is single-valued   && lowerBound>0 => delete fails
	 * Case 2) eReference is multi-valued   
	 *      2A) refValue.size()-1     < lowerBound  => Delete FAILS
	 *      2B) refValue.size()-#dels  >= lowerBound  
	 *      2C) refValue.size()-#dels  <  lowerBound =>Delete FAILS
	 * 
	 * @param deletionCandidate
	 * @param referencingObject
	 * @param eReference
	 * @throws PersistenceException 
	 * @throws ConstraintViolationException 
	 */
	private static void checkLowerBoundConstaint(DeletionContext context, EObject deletionCandidate, EObject referencingObject, EReference eReference) throws PersistenceException, ConstraintViolationException{

		// Case 0) lowerBound=0 => it will never fail!
		if (eReference.getLowerBound()==0){
			return;
		}

		// Case 1) eReference is single-valued   && lowerBound>0 => delete fails
		if (eReference.getUpperBound()==1 /*single valued*/){
			// A single-valued reference with lowerBound above 0 drops to zero values when cleared,
			// so this always throws. An upper bound of -1 (unbounded) is treated as multi-valued.
			throwLowerBoundConstraintViolationOnDeletion(deletionCandidate, referencingObject, eReference);
		}

		// Case 2) eReference is multi-valued
		Object refValue = referencingObject.eGet(eReference); 
		if (!(refValue instanceof List)){
			throw new PersistenceException(
					"Encountered non-List value for multiplicity-many EReference "+
					eReference.getName() +
					" EClass:" + 
					XMetaUtils.getQualifiedName(referencingObject.eClass())+
					" rid:" + 
					getRidStringForErrorMessage(referencingObject));

		}

		// Case 2A
		if ( (((List)refValue).size()-1)  < eReference.getLowerBound() ){
			//Case 2A - fail delete right away
			throwLowerBoundConstraintViolationOnDeletion(deletionCandidate, referencingObject, eReference);
		}

		// Case 2B and 2C 
		//Count the number of referenced objects that are being deleted
		int numDeletionCandidates = 0;
		// Counts every value whose rid is in the deletion map. Example: 4 values, lowerBound 2, 3
		// of them being deleted gives 4-3=1 < 2, so the delete fails even though 4-1=3 passed the
		// 2A check.
		Iterator it = ((List)refValue).iterator(); 
		while(it.hasNext()){
			// Assumes every value is an EObject with an id attribute. A missing id becomes a
			// PersistenceException.
			EObject referencedObject = (EObject)it.next();
			String rid=null;
			try {
				rid = EObjectUtils.getEObjectId(referencedObject);
			} catch (IdAttributeNotFoundException e) {
				throw new PersistenceException(e);
			}
			if ( context.getRidToDeletedEObjectMap().containsKey(rid) ){
				numDeletionCandidates++;
			}
		}

		// 2B  2C - Throw an exception if delete would violate the lower bound.
		if (  (  (((List)refValue).size()-numDeletionCandidates) < eReference.getLowerBound())  ){
			// Throw a constraint violation - Not enough links after delete.
			throwLowerBoundConstraintViolationOnDeletion(deletionCandidate, referencingObject, eReference);
		}
	}

	private static void throwLowerBoundConstraintViolationOnDeletion(EObject deletedObject, EObject referencingObject, EStructuralFeature eReference) throws ConstraintViolationException{
		// Logged at SEVERE before throwing, so every violation is logged even if the caller
		// catches the exception.
		String	msg = "Deletion of "+deletedObject.eClass().getEPackage().getNsURI()+":"+deletedObject.eClass().getName()+":"+getRidStringForErrorMessage(deletedObject)+" would violate lower bound constraint on EReference:"+eReference.getName()+" EClass:"+referencingObject.eClass().getName()+" Referencing rid:"+ getRidStringForErrorMessage(referencingObject) ;
		logger_.severe(msg);
		throw new DeleteViolatesLowerBoundException(getRidStringForErrorMessage(deletedObject), getRidStringForErrorMessage(referencingObject), eReference.getName());
	}

	/**
	 * Never throws: a missing id attribute yields "<unknown>", so error messages can always be
	 * built.
	 */
	private static String getRidStringForErrorMessage(EObject eObject){
		String rid=null;
		try {
			rid= EObjectUtils.getEObjectId(eObject);
		} catch (IdAttributeNotFoundException e) {
			rid="<unknown>";
		}
		return rid;
	}
	
}
