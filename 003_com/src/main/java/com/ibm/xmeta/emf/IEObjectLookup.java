package com.ibm.xmeta.emf;

import org.eclipse.emf.ecore.EObject;

/**
 * Per the contract, an unknown type or id gives null rather than an exception.
 */
public interface IEObjectLookup {

   /**
    * Take the id of an object and find the object.
    * @param type the type of the object
    * @param id the id of the object 
    * @return the object found using the id, or null if the object does not exist
    */
   public EObject lookup(String type, String id);
}
