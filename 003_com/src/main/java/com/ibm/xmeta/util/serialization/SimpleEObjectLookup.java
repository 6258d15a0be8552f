/*
 * Keeps objects in a hash map keyed by namespace URI plus ID URI; add, lookup and remove each
 * build the same composite key, so an object is found only with the exact pair it was added under.
 */
package com.ibm.xmeta.util.serialization;

import com.ibm.xmeta.emf.IEObjectLookup;
import com.ibm.xmeta.util.serialization.exception.InvalidValueException;

import java.util.HashMap;

import org.eclipse.emf.ecore.EObject;

/**
 * Simple map from namespace URI and ID URI to objects.
 */
class SimpleEObjectLookup implements IEObjectLookup {
  private HashMap<LookupKey,EObject> map_ = new HashMap<LookupKey,EObject>();

  public SimpleEObjectLookup() { }

  @Override
  public EObject lookup(String nsUri, String idUri) {
    LookupKey lkey = new LookupKey(nsUri, idUri);
    return map_.get(lkey);
  }

  public void add(String nsUri, String idUri, EObject eObject) throws InvalidValueException {
    // A null ID URI is rejected here, and adding a pair already present replaces the earlier
    // object.
    if (idUri == null) {
      throw new InvalidValueException("Null URI for " + eObject);
    }
    LookupKey lkey = new LookupKey(nsUri, idUri);
    map_.put(lkey, eObject);
  }

  public void remove(String nsUri, String idUri) {
    LookupKey lkey = new LookupKey(nsUri, idUri);
    map_.remove(lkey);
  }
}
