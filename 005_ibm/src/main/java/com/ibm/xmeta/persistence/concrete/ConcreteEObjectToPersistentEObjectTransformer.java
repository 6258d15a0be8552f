package com.ibm.xmeta.persistence.concrete;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.persistence.ObjectTransformerException;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.PersistentEObject;
import com.ibm.xmeta.persistence.orm.PersistentEObjectPersistenceException;
import com.ibm.xmeta.persistence.transformer.AbstractEObjectToPersistentEObjectTransformer;
import com.ibm.xmeta.persistence.transformer.ObjectTransformationContext;
import com.ibm.xmeta.persistence.util.PersistentClassUtils;
import com.ibm.xmeta.pm.orm.impl.JavaNameGenerator;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Maps EObjects onto generated persistent classes by writing their Java fields reflectively. Field
 * names come from JavaNameGenerator, so they must match the generated classes.
 */
public class ConcreteEObjectToPersistentEObjectTransformer extends
		AbstractEObjectToPersistentEObjectTransformer {

	private static final Logger logger_ = 
		Logger.getLogger(ConcreteEObjectToPersistentEObjectTransformer.class.getName());
	
	/**
	 * A null value is skipped, so this never clears an attribute; the field keeps its current
	 * value.
	 */
	protected void setAttributeValue(PersistentEObject toPObject, EAttribute eAttribute, Object value) throws ObjectTransformerException {
		if (value != null) {
			String javaAttrName = JavaNameGenerator.getJavaName(eAttribute);
			ReflectionUtils.setJavaAttribute(toPObject, javaAttrName, value);
		}
	}
	
	protected void setRidForMultiplicityOneReference(PersistentEObject toPObject, EReference eReference, String rid, ObjectTransformationContext xformContext) 
		throws ObjectTransformerException, InvalidUsageException {
		// An intermediate-table reference is stored as an intermediate object, not as a rid field
		// on this object.
		if (EObjectUtils.isIntermediateTable(eReference)) {
			addRidForIntermediateTable(toPObject, eReference, rid, xformContext);
		} else {
			// if the reference is null, the rid will come in as null
			// also the reference may be changing, but the rid is the same
			// we can't quite make these optimizations under this org scheme
			// though - we will assume that the caller checks for null or 
			// for re-assignment of the same value
			String javaRefName = JavaNameGenerator.getJavaName(eReference);
			ReflectionUtils.setJavaAttribute(toPObject, javaRefName, rid);
		}
	}
	
	/**
	 * Brings the intermediate objects of a reference on an already stored object in line with
	 * referencedObjects. A stored intermediate object whose opposite rid is no longer referenced
	 * is deleted. One that is still referenced is taken out of the pending map. Only the
	 * controlling end does this; the other end returns without changes.
	 */
	protected void handleIntermediateTableReference(EReference eReference,
			PersistentEObject storedPObject, PersistentEObject pObject,
			List referencedObjects,
			ObjectTransformationContext transformationContext)
			throws ObjectTransformerException, InvalidUsageException {
		IntermediateClassDescription icd = 
			ConcreteObjectTransformer.getIntermediateClassDescription(eReference);
		// the modified object was already loaded; check for removed intermediate objects
	    try {
			List storedIntermediateObjects = (List) 
				ReflectionUtils.getJavaAttribute(storedPObject, icd.getJavaListName());
	        // don't delete the intermediate for non-owning class of association
	        if (! ConcreteObjectTransformer.isIntermediateTableReferenceController(
	        		eReference, icd)) {
	        	return;
	        }
	        // Duplicate referenced objects collapse to a single rid here.
	        HashSet relatedRids = new HashSet();
	        for (Iterator it = referencedObjects.iterator(); it.hasNext(); ){
	        	EObject relatedEObject = (EObject) it.next();
	        	String relatedRid = getEObjectId(relatedEObject);
	        	relatedRids.add(relatedRid);
	        }
			Collection existingRids = new LinkedList();
			String oppositeRidFieldName = 
				JavaNameGenerator.getIntermediateClassRidFieldName(eReference, eReference.getEOpposite());				
	        // compare related rids against rids from existing intermediate objs
			for (Iterator it = storedIntermediateObjects.iterator(); it.hasNext(); ) {
				Object storedIntermediateObject = it.next();
				Object storedRid = ReflectionUtils.getJavaAttribute(storedIntermediateObject, oppositeRidFieldName);
				// Stored rids are read reflectively as Object, so a match needs them to equal the
				// String rids collected above.
				if (relatedRids.contains(storedRid)) {
					existingRids.add(storedRid);
				} else {
		             if (logger_.isLoggable(Level.FINE)) {            	 
		            	 logger_.fine("The relationship between " + pObject.getRepositoryID() + 
		            			 " and " + storedRid + " has been removed - " +
		            			 " deleting the intermediate class instance");
		             }
				     // A persistence failure here stops the loop and surfaces as
				     // ObjectTransformerException.
				     transformationContext.getPersistentEObjectPersistence().delete(
								storedIntermediateObject);
				}
			}
			// relationships that are already stored are dropped from the intermediate object map
			for (Iterator it = existingRids.iterator(); it.hasNext(); ) {
				String rid = (String) it.next();
				pObject.removeIntermediateObject(rid, eReference.getName());
			}				        				
	    }catch (PersistentEObjectPersistenceException e) {
	    	throw new ObjectTransformerException(e);
	    }
	}
	
	/**
	 * An M:N reference has no rid-field form, so one not stored in an intermediate table is logged
	 * and rejected.
	 */
	protected void addRidForMtoNReference(PersistentEObject toPObject, EReference eReference, String rid, int index,
			ObjectTransformationContext xformContext) throws ObjectTransformerException, InvalidUsageException {
		if (EObjectUtils.isIntermediateTable(eReference)) {
			addRidForIntermediateTable(toPObject, eReference, rid, xformContext);
		} else {
			// M:N references are expected to be stored through an intermediate table,
			// so any other M:N reference is an error
			String msg = "Concrete eobject to pobject transformer encountered " +
			  "M:N reference " + XMetaUtils.getQualifiedName(eReference) +
			  " that is NOT stored in intermediate table!";
			logger_.severe(msg);
			throw new ObjectTransformerException(msg);
		}
	}
	
	protected void addRidForOneToNReference(PersistentEObject toPObject, EReference eReference, 
			String rid, PersistentEObject refdPObject,
			int index, ObjectTransformationContext xformContext) throws ObjectTransformerException, InvalidUsageException {
		if (EObjectUtils.isIntermediateTable(eReference)) {
			addRidForIntermediateTable(toPObject, eReference, rid, xformContext);
		} else {
			String javaRefName = JavaNameGenerator.getJavaName(eReference);
			// Without an intermediate table the rid is appended to a list field, in call order.
			ReflectionUtils.addValueToJavaAttributeList(toPObject, javaRefName, rid);
		}
	}
	
	/**
	 * Builds or reuses the intermediate object for this pair and fills both of its rid fields. The
	 * object comes from the transformation context, so repeated calls for the same pair and
	 * reference write the same values into one instance.
	 */
	private void addRidForIntermediateTable(PersistentEObject toPObject, EReference eReference, String rid, ObjectTransformationContext xformContext) 
			throws ObjectTransformerException, InvalidUsageException {
		// retrieve or create the intermediate object for MtoN or participant object for intermediate table
		// 1. get the intermediate object for the two end objects in the intermediate table
		IntermediateClassDescription icd = ConcreteObjectTransformer.getIntermediateClassDescription(eReference, toPObject._xmeta_repos_object_id, 
																									rid, xformContext);
	    // 2. set the side that points to this object 
		EReference opposite = eReference.getEOpposite();
		String oppositeRidFieldName = 
		  JavaNameGenerator.getIntermediateClassRidFieldName(eReference, opposite);
		
		ReflectionUtils.setJavaAttribute(icd.getIntermediateObject(), oppositeRidFieldName, rid);
	    // 3. set the side that points back to this object -- since this method is called multiple times for 
		//    the same intermediate object, it seems like we can't optimize this to a one time only thing.
		String myRidFieldName = JavaNameGenerator.getIntermediateClassRidFieldName(eReference);
		String myRid = toPObject.getRepositoryID();
		ReflectionUtils.setJavaAttribute(icd.getIntermediateObject(), myRidFieldName, myRid);
		// 4. if we have an ordered many-valued reference, also record the rid in the order list
		if (eReference.isOrdered() && eReference.isMany()) {
		  String myOrderedFieldName = JavaNameGenerator.getOrderFieldName(eReference);
		  ReflectionUtils.addValueToJavaAttributeList(toPObject, 
								  				      myOrderedFieldName, 
								  				      rid);
		}

		ReflectionUtils.addValueToJavaAttributeList(toPObject, 
				icd.getJavaListName(), 
				icd.getIntermediateObject());	
	    // 5. if this is the end that owns the intermediate class, tell the object.
		if (ConcreteObjectTransformer.isIntermediateTableReferenceController(
				eReference, icd)) {
			// Only the controlling end registers the object, keyed by the other rid and the
			// reference name. handleIntermediateTableReference removes entries with the same key.
			toPObject.addIntermediateObject(rid, eReference.getName(),
					icd.getIntermediateObject());
		}
	}

	/**
	 * Instantiates the generated persistent class of the EObject through its no-argument
	 * constructor. Lookup and instantiation failures are all rethrown as
	 * ObjectTransformerException.
	 */
	protected PersistentEObject createPersistentObject(EObject eObject) throws ObjectTransformerException {
		Class clazz;
		try {
			clazz = PersistentClassUtils.getPersistentClass(eObject);
		} catch (PersistenceException e) {
			throw new ObjectTransformerException(e);
		}
		try {
			Object o = clazz.newInstance();
			// The generated class must implement PersistentEObject; any other instance is
			// discarded and reported as an error.
			if ((o instanceof PersistentEObject)) {
				return (PersistentEObject)o;
			} else {
				String msg = "Persistent class " + clazz + " is not derived from PersistentEObject";
				logger_.severe(msg);
				throw new ObjectTransformerException(msg);
			}
		} catch (InstantiationException e) {
			String msg = "InstantiationException for persistent class " +
				clazz;
			logger_.log(Level.SEVERE, msg, e);
			throw new ObjectTransformerException(msg, e);
		} catch (IllegalAccessException e) {
			String msg = "IllegalAccessException for persistent class " +
				clazz;
			logger_.log(Level.SEVERE, msg, e);
			throw new ObjectTransformerException(msg, e);
		}
	}

}
