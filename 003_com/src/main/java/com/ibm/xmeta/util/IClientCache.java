package com.ibm.xmeta.util;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.util.IEObjectVisitor;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

/**
 * Interface used for cache in object store.
 */
public interface IClientCache
{
  /**
   * Returns live collection of cached objects.
   * 
   * @return Returns live collection of cached objects
   */
  public Collection<EObject> getCachedEObjects();

  /**
   * Returns live collection of cached rids.
   * 
   * @return Returns live collection of cached rids
   */
  public Collection<String> getCachedRids();

  /**
   * Clears the objects in cache.
   */
  public void clear();

  /**
   * Returns the cached EObject for given rid.
   * 
   * @param rid
   * @return Returns the EObject
   */
  public EObject get(String rid);

  /**
   * Cache underlying object.
   * 
   * @param eobj
   * @throws ServiceException
   */
  public void put(EObject eobj) throws ServiceException;

  /**
   * Cache object.
   * 
   * @param rid
   * @param eobj
   * @return Returns previous object, if one already existed for given rid.
   * @throws ServiceException
   */
  public EObject put(String rid, EObject eobj) throws ServiceException;

  /**
   * Validate underlying EObject in object store.
   * 
   * @param eobj
   * @throws ServiceException
   */
  public void checkPhantom(EObject eobj) throws ServiceException;

  /**
   * Validate rid EObject in object store.
   * 
   * @param rid
   * @param eobj
   * @throws ServiceException
   */
  public void checkPhantom(String rid, EObject eobj) throws ServiceException;

  /**
   * Removes the cached object.
   * 
   * @param rid
   * @return Returns the EObject
   */
  public EObject remove(String rid);

  /**
   * Removes all cached objects with given rids.
   * 
   * @param rids
   * @return Returns all the removed EObjects
   */
  public Collection<EObject> removeObjectsByRid(Collection<String> rids);

  /**
   * Allows visitor to be applied to all cached EObjects in store.
   * 
   * The visitor is allowed to make change to underlying EObjects as long as they
   * do not modify the cache.
   * 
   * @param visitor
   * @throws ServiceException
   */
  public void visitCachedEObjects(IEObjectVisitor visitor) throws ServiceException;
}
