/*
 * Adapts a general IEObjectLookup to the deserializer's lookup interface, finding an existing
 * object by namespace URI and id key. A hit whose class differs from the serialized one is logged
 * as severe and rejected with an InvalidTypeException.
 */
package com.ibm.xmeta.util.serialization.impl.deser;

import com.ibm.xmeta.emf.IEObjectLookup;
import com.ibm.xmeta.util.serialization.exception.InvalidTypeException;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;

import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

public class EObjectByRidLookupWrapper implements IDeserializeEObjectLookup {

	private static final Logger logger_ = Logger.getLogger(EObjectByRidLookupWrapper.class.getName());
	
    private IEObjectLookup objLookup_;
    
    public EObjectByRidLookupWrapper(IEObjectLookup lookup) {
    	objLookup_ = lookup;
    }

	@Override
	public EObject getEObject(byte serializationType, int objNumber, EPackage model, EClass eclass, String proxyUri, String rid) throws SerializationException {
		String lookupUri;
		// Proxies (OBJ_TYPE_XMETA_PROXY) are looked up by proxy URI and everything else by RID. A null key
		// returns null without a lookup.
		if(serializationType == SerializerUtil.OBJ_TYPE_XMETA_PROXY) {
			lookupUri = proxyUri;
		}
		else {
			lookupUri = rid;
		}
		
		EObject eobj = null;
		if(lookupUri != null) {
			// The lookup is keyed by the package's namespace URI together with the chosen id.
			eobj = objLookup_.lookup(model.getNsURI(), lookupUri);
			
			// The classes must be equal, so an instance of a subclass of the expected class is
			// rejected too.
			if(eobj != null && !eobj.eClass().equals(eclass)) {
				String msg = "Encountered objects of different type " + eclass + " and " + eobj.eClass() + " with same ID " + lookupUri;
				logger_.severe(msg);
				throw new InvalidTypeException(eclass.getName(), eobj.eClass().getName());
			}
		}
		
		return eobj;
	}
	
}
