/*
 * Holds deserialized EObjects and their type bytes in parallel arrays, read by 1-based index.
 */
package com.ibm.xmeta.util.serialization.impl.deser;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class EObjectPool {

    /**
     * Shared pool with no objects; its list is empty.
     */
    public static final EObjectPool EMPTY_POOL = new EObjectPool(new EObject[0], new byte[0]);
    
    private EObject[] objects_;
    private byte[] objType_;
	
	public EObjectPool(EObject[] eobjects, byte[] objType) {
		objects_ = eobjects;
		objType_ = objType;
	}
	
	public EObject getEObject(int idx) {
		// -1 stands for no object; index 1 reads element 0.
		if(idx == -1) {
			return null;
		}
		return objects_[idx - 1];
	}
	
	public byte getType(int idx) {
	    return objType_[idx - 1];
	}
	
	public List<EObject> getObjectsList() {
	    List<EObject> result = new ArrayList<EObject>();
	    if(objects_ != null) {
    	    for (int i = 0; i < objects_.length; i++) {
                result.add(objects_[i]);
            }
	    }
	    return result;
	}
}
