/*
 * Resolves a deserialized object by its position in a preloaded ordered list and reconciles its
 * RID with the serialized one. An object without an id receives the serialized RID if that RID is
 * valid for it; a differing id is replaced only when the existing one fails validation.
 */
package com.ibm.xmeta.util.serialization.impl.deser;

import com.ibm.iis.xmeta.util.RIDUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.util.serialization.OrderedObjectList;
import com.ibm.xmeta.util.serialization.exception.InternalSerializationException;
import com.ibm.xmeta.util.serialization.exception.SerializationException;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

public class EObjectByOrderLookup implements IDeserializeEObjectLookup {

	private static final Logger logger_ = Logger.getLogger(EObjectByOrderLookup.class.getName());

	private OrderedObjectList objects_;
	
	public EObjectByOrderLookup(OrderedObjectList objects) {
		objects_ = objects;
	}


	@Override
	public EObject getEObject(byte serializationType, int objNumber, EPackage model, EClass eclass, String proxyUri, String rid) throws SerializationException {

		// An out-of-range number, such as 5 in a list of 5 objects, returns null instead of
		// throwing.
		if(objNumber < 0 || objNumber >= objects_.getNumberObjects()) {
			return null;
		}
		
		EObject eobj = objects_.getObject(objNumber);
		String existingRid = null;
		try {
			existingRid = EObjectUtils.getEObjectId(eobj);
		}
		catch(IdAttributeNotFoundException ex) {
		    //this is bad state - all objects returned should have id
            logger_.log(Level.WARNING, "No RID attribute found for " + eobj, ex);
		}
		
		// Covers both a null id and a missing id attribute, which was logged above and left
		// existingRid null.
		if(existingRid == null) {
			boolean isValid = RIDUtils.isValidRid(eobj, rid);
			if(!isValid) {
				String msg = "New RID " + rid + " not valid for object " + objNumber + " " + eobj; 
				throw new InternalSerializationException(msg);
			}
     
			RIDUtils.assignRidToEObject(rid, eobj);
		}
		else if(!existingRid.equals(rid)) {
			String msg = "Existing RID " + existingRid + " different from serialized " + rid + " on lookup object " + eobj;
			
			// A valid existing RID that differs is an error; an invalid one is overwritten with
			// the serialized RID and logged at FINE.
			boolean isValid = RIDUtils.isValidRid(eobj, existingRid);
			if(isValid) {
				throw new InternalSerializationException(msg);
			}
			
			msg += "; assigning serialized RID to object";
			logger_.fine(msg);
			RIDUtils.assignRidToEObject(rid, eobj);
		}

		return eobj;
	}
}
