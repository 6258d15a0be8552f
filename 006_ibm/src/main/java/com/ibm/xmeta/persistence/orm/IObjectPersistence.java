package com.ibm.xmeta.persistence.orm;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.OptimisticLockException;
import com.ibm.iis.xmeta.client.exception.data.UniqueConstraintViolationException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidStateException;

import java.util.Collection;
import java.util.Map;

/**
 * A facility for storage and retrieval of persistent objects.
 */
public interface IObjectPersistence {

  /**
   * Releases broker used by persistence facility.
   * Returns broker to the broker pool.
   */
  void release() throws ObjectStorageException;

  /**
   * Flushes the cache used by persistence facility.
   */
  public void flushCache() throws ObjectStorageException;

  /**
   * Adds the elements of a given collection to the persistence layer.
   * There must be no other instances with the same id.
   * @param objects a Collection object that contains all elements that
   * should be added to the persistence layer
   */
  public void add(Collection objects) throws ObjectStorageException, UniqueConstraintViolationException, DataAccessException, InternalDataAccessException;

  /**
   * Updates the persistent form corresponding to each element in the given collection.
   * Note that this method is NOT to be used to make two objects in persistence equivalent.
   * That is done through the Java equals method.
   * Comparisons to persistence is done through the SQLization of the objects to be compared.
   * This method does not support the case of IDMatchDescriptors having
   * the same values for the following:
   *    matchType, matchCategory, name, impactLevel, impactLevelComment
   * with the exception of the singular case in which the id is match
   * (i.e. if the IDs of two IDMatchDescriptors and their values for the preceding list
   * matches, then the IDMatchDescriptors can be updated).
   * @param objects a Collection object that contains all elements that
   * should be updated in the persistence layer
   */
  public void update(Collection objects) throws ObjectStorageException, UniqueConstraintViolationException, OptimisticLockException, DataAccessException, InternalDataAccessException;

  /**
   * Deletes the given instance from the persistence layer.
   * @param object the object that should be deleted from the persistence layer
   */
  public void delete(Object object) throws ObjectStorageException;

  /**
   * Deletes all instances with the same class as meta data object.
   * @param clazz a Class object (concrete OMD class) that relates
   * that type of objects that should be deleted in the persistence layer
   */
  public void deleteAll(Class clazz) throws ObjectStorageException;

  /**
   * Delete objects from persistence that are exemplifying for another object.
   * If an object is exemplifying for another object, all set attributes (all values
   * different from default values) are used as match criteria in order to delete
   * the matching elements from persistence.
   * @param example an object that approximates objects in the persistence layer
   * that should be deleted
   */
  public void deleteByExample(Object example) throws ObjectStorageException;

  /**
   * Gets typesafe collection of all instances of a given class with same attribute settings as example.
   * @param example Instance of type to be retrieved, any non-default values will be used as a filter
   * @return Collection with all instances that are satisfying the given examples criterion.
   */
  public Collection getObjects(Object example) throws ObjectStorageException;

  /**
   * Get typesafe collection of all instances of a given clazz with attributes set to the corresponding values.
   * Each attribute is identified by its name and in case of a user-defined extension disambiguated by its package uri.
   * @param clazz type of instances to be retrieved
   * @param attributes contains the comparison condition
   */
  public Collection getObjectsByAttribute(Class clazz, Map attributes) throws ObjectStorageException;

  /**
   * Returns a number specifying the number of instances of clazz with attributes set
   * to the corresponding values.
   * Each attribute is identified by its name and in case of a user-defined extension disambiguated by its package uri.
   */
  public int countObjectsByAttribute(Class clazz, Map attrMap) throws ObjectStorageException;

  /**
   * Begins a transaction with this persistence layer
   */
  public void beginTransaction() throws ObjectStorageException, InvalidStateException;

  /**
   * Commits the currently open transaction with this persistence layer
   */
  public void commitTransaction() throws ObjectStorageException, InvalidStateException;

  /**
   * Aborts the currently open transaction with this persistence layer
   */
  public void abortTransaction() throws ObjectStorageException, InvalidStateException;

  /**
   * Checks whether or not there currently open transaction with this
   * persistence layer.
   */
  public boolean isInTransaction() throws ObjectStorageException, InvalidStateException;
}
