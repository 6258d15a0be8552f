package com.ibm.xmeta.client.impl;

import com.ibm.iis.xmeta.client.exception.PhantomObjectException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.util.IEObjectVisitor;
import com.ibm.xmeta.cache.ICache;
import com.ibm.xmeta.util.IClientCache;

import java.util.Collection;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * A cache used for association between RIDs and EObjects.
 * User code should not be allowed to change this cache.
 */
public class ClientCache implements IClientCache
{
  private static final Logger logger_ = Logger.getLogger(ClientCache.class.getName());
      
  /**
   * Assigned once. Every operation goes through this underlying cache.
   */
  private final ICache eObjectCache_;
  
  public ClientCache(ICache eObjectCache)
  {
    super();
    this.eObjectCache_ = eObjectCache;
  }
  
  /**
   * Returns the EObjects inside the cache, as provided by the underlying cache.
   */
  @Override
  public Collection<EObject> getCachedEObjects()
  {
    // Returns the underlying cache's collection directly, without copying. getCachedRids() makes a
    // copy instead.
    return this.eObjectCache_.values();
  }

  /**
   * This method is to allow visiting all the objects in the cache without
   * creating a new collection of the objects
   * NOTE: Modifying the cache inside of the visitor method will likely cause
   *  ConcurrentModificationExceptions
   * @param visitor - cannot be <code> null </code>
   */
  @Override
  public void visitCachedEObjects(IEObjectVisitor visitor) throws ServiceException
  {
    Collection<EObject> eObjects = getCachedEObjects();
    for (EObject eObject : eObjects) {
      visitor.visitEObject(eObject);
    }
  }
  
  /**
   * Returns a copy of cached RIDs
   * Modifications to the collection will not be reflected in the cache.
   * @return a shallow Copy of the RIDs in the cache.  Will never return <code> null </code>
   */
  @Override
  public Collection<String> getCachedRids()
  {
    Collection<String> keys = this.eObjectCache_.getKeys();
    // The copy keeps caller changes out of the cache.
    return new HashSet<String>(keys);
  }
  
  /**
   * Clears the cache.
   */
  @Override
  public void clear()
  {
    this.eObjectCache_.clear();
  }

  /**
   * Get an EObject from the cache given an RID.
   */
  @Override
  public EObject get(String rid)
  {
    EObject eobj = this.eObjectCache_.get(rid);
    return eobj;
  }

  
  @Override
  public void put(EObject eObject) throws ServiceException
  {
    String rid = ClientUtils.getRidForObject(eObject);
    // An object without a RID is skipped. It is logged only at FINER, with no error.
    if(rid != null){
      // The check runs before put, so a different object already cached under this RID raises an
      // exception instead of being replaced.
      this.checkPhantom(rid, eObject);
      this.eObjectCache_.put(rid, eObject);
    }else{
      // The guard avoids building the message string when FINER is off.
      if(logger_.isLoggable(Level.FINER)) {
        logger_.finer("Object not put into cache because of null RID: " + eObject);
      }      
    }
  }
  
  /**
   * Puts the object under the given RID, keeping any different object already cached there.
   */
  @Override
  public EObject put(String eObjectRid, EObject eObject) throws ServiceException
  {
    // The new object is stored first. If a different object was already there, it is written back,
    // so the first cached object wins. A non-null return that differs from eObject means eObject
    // was not kept.
    EObject prevObj = this.eObjectCache_.put(eObjectRid, eObject);
    if (prevObj != null && prevObj != eObject) {
      this.eObjectCache_.put(eObjectRid, prevObj);
    }
    return prevObj;
  }
  
  @Override
  public void checkPhantom(EObject eobject) throws ServiceException
  {
    String rid = ClientUtils.getRidForObject(eobject);
    checkPhantom(rid, eobject);
  }
  
  @Override
  public void checkPhantom(String eObjectRid, EObject eObject)  throws ServiceException
  {
		// With no RID there is nothing to compare against, so this returns without error.
		if(eObjectRid == null) return;
		EObject cachedEObject = this.get(eObjectRid);
		// Compares by identity. A distinct instance under the same RID counts as a phantom even if
		// it is equal.
		if(cachedEObject != null && cachedEObject != eObject) {
			// The stack is logged only at FINE. The severe line below is always logged.
			if(logger_.isLoggable(Level.FINE)){
				ClientUtils.logEObjectCall("Phantom detected", eObject/*target*/, true/*includeStack*/, logger_);
			}
			//note: NOT logging the stack here
			logger_.severe("markForSave called with a phantom object: " + eObject);
			throw new PhantomObjectException(cachedEObject, eObject);
		}
  }
  
  @Override
  public EObject remove(String rid) {
	return this.eObjectCache_.remove(rid);
  }
  
  @Override
  public Collection<EObject> removeObjectsByRid(Collection<String> ridsToRemove)
  {
    Collection<EObject> removedObjects = new HashSet<EObject>();
    // ridsToRemove must not be null. RIDs that are not cached are skipped, so the result can be
    // smaller than the input.
    for (String ridToRemove : ridsToRemove) {
      EObject removed = this.remove(ridToRemove);
      if (removed != null) {
        removedObjects.add(removed);
      }
    }
    return removedObjects;
  }
}
