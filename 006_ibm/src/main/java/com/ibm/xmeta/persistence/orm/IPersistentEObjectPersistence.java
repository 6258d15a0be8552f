package com.ibm.xmeta.persistence.orm;

import com.ibm.iis.xmeta.client.exception.data.OptimisticLockException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidStateException;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.PersistentEObject;
import com.ibm.xmeta.persistence.concrete.IntermediateClassDescription;
import com.ibm.xmeta.pm.orm.mapping.IORMapping;
import com.ibm.xmeta.pm.query.sql.SqlQuery;

import java.sql.Connection;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Specifies the functionality of persistence facility for
 * instances of PersistentEObject. Although it is intended for the PersistentEObject
 * it may also deal with other subclasses of EObject. However, it generally will
 * not deal with instances of EObjects whose underlying meta.data is a physically
 * persisted model (e.g. RuntimeEObjects and XMIEObjects). Exceptions to this
 * may exist for meta.data classes whose persisted objects are cached in some way
 * such that dependent underlying persistence frameworks are not loaded.
 */
public interface IPersistentEObjectPersistence {

  /**
   * Performs initialization of persistence strategy object.
   */
  void initialize() throws PersistentEObjectPersistenceException;

  /**
   * Performs full cleanup of instance and must be called by users
   * of instances.
   */
  void release() throws PersistentEObjectPersistenceException;

  /**
   * Gets an object by its system-assigned object identifier
   * @param theRid the unique system-assigned object identifier
   * @param theEClass the eClass to retrieve by with this rid. This can be the eClass
   *                  of the instance or any supertype of it.
   * @param forUpdate indicates that corresponding persistent data should be locked
   * for update
   * @return a PersistentEObject instance or null if the instance with
   * the given id was not found
   */
  PersistentEObject getByRid(Object theRid, Class<?> theEClass, boolean forUpdate) throws PersistentEObjectPersistenceException;

  /**
   * Gets a list of objects by their system-assigned object identifiers
   * @param rids the unique system-assigned object identifiers
   * @param theEClass the eClass to retrieve by with this rid. This can be the eClass
   *                  of the instance or any supertype of it.
   * @param forUpdate indicates that corresponding persistent data should be locked
   * for update
   * @return a List of PersistentEObject instances or null if the instance with
   * the given id was not found
   */
   List getObjectsByRid(List<String> rids, Class<?> theEClass, boolean forUpdate) throws PersistentEObjectPersistenceException;


   /**
   * Gets a list of objects by their system-assigned object identifiers
   * @param rids the unique system-assigned object identifiers
   * @param theEClass the eClass to retrieve by with this rid. This can be the eClass
   *                  of the instance or any supertype of it.
   * @param forUpdate indicates whether and how the corresponding persistent data should be locked
   *    for read, update, or delete
   * @return a List of PersistentEObject instances or null if the instance with
   * the given id was not found
   */
  List getObjectsByRid(List<String> rids, Class<?> theEClass, ForUpdate forUpdate) throws PersistentEObjectPersistenceException;

  /**
   * Adds the elements of a given collection to the persistence layer.
   * There must be no other instances with the same id.
   * @param objects a Collection object that contains all PersistentEObject
   * instances that should be added to the persistence layer
   */
  public void add(Collection objects) throws PersistentEObjectPersistenceException;

  /**
   * Updates the persistent form corresponding to each element in the given collection.
   * Note that this method is NOT to be used to make two objects in persistence equivalent.
   * That is done through the Java equals method.
   * Comparisons to persistence is done through the SQLization of the objects to be compared.
   * This method does not support the case of IDMatchDescriptors having
   * the same values for the following:
   *    matchType, matchCategory, name, impactLevel, impactLevelComment
   * with the exception of the singular case in which the id is match
   * (i.e. if the ids of two IDMatchDescriptors and their values for the preceding list
   * matches, then the IDMatchDescriptors can be updated).
   * @param objects a Collection object that contains all PersistentEObject
   * instances that should be updated in the persistence layer
   */
  public void update(Collection objects) throws PersistentEObjectPersistenceException;

  /**
   * Deletes the given PersistentEObject instances from the persistence layer
   * @param objects a Collection object that contains all PersistentEObject
   * instances that should be deleted from the persistence layer
   */
  public void delete(Collection objects) throws PersistentEObjectPersistenceException, OptimisticLockException;

  /**
   * Creates a query from its string representation in the form required by the XMI
   * for query meta.data.
   * @param pack The EPackage of the meta.model for the objects to retrieve
   * @param queryStr The string representation of the query
   */
  public SqlQuery createQuery(EPackage pack, String queryStr) throws PersistentEObjectPersistenceException;

  /**
   * Begins a transaction with this persistence layer
   */
  public void beginTransaction() throws PersistentEObjectPersistenceException, InvalidStateException;

  /**
   * Commits the currently open transaction with this persistence layer
   */
  public void commitTransaction() throws PersistentEObjectPersistenceException, InvalidStateException;

  /**
   * Aborts the currently open transaction with this persistence layer
   */
  public void abortTransaction() throws PersistentEObjectPersistenceException, InvalidStateException;

  /**
   * Checks whether or not there currently open transaction with this
   * persistence layer.
   */
  public boolean isInTransaction() throws PersistentEObjectPersistenceException;

  /**
   * Deletes objects matching those given in the template instance.
   * @param template Instance of type to be deleted: any non-default values will be used as a filter for deleting.
   */
  public void delete(Object template) throws PersistentEObjectPersistenceException;

  /**
   * Deletes all the objects of this type.
   * @param clazz type of instances to be deleted.
   */
  public void deleteAll(Class<?> clazz) throws PersistentEObjectPersistenceException;

  /**
   * Flushes the cache used by persistence facility.
   */
  public void flushCache() throws PersistentEObjectPersistenceException;

  /**
   * Deletes objects matching those given in the template instance.
   * @param templates Collection containing Instances of type to be deleted: any non-default values will be used as a filter for deleting.
   */
  public void deleteByExample(Collection templates) throws PersistentEObjectPersistenceException;


  /**
   * Gets collection of all instances of a given clazz with attributes set to the corresponding values.
   * Each attribute is identified by its name and in case of a user-defined extension disambiguated by its package uri.
   * A collection instance of type clazz is retrieved.
   * @param eAttrMap keys contain attribute names and values the comparison condition
   * @param forUpdate indicates that corresponding persistent data should be locked
   * for update
   */
  public Collection getObjectsByAttribute(Class<?> clazz, Map eAttrMap, ForUpdate forUpdate) throws PersistentEObjectPersistenceException;


  /**
   * Gets collections containing the attributes defined by their attributeName of all instances of a given clazz with attributes names set to the corresponding values for eAttrMap.
   * Each attribute is identified by its name and in case of a user-defined extension disambiguated by its package uri.
   * @param clazz name of clazz for which instance is retrieved
   * @param attributeNames list of attribute names to be retrieved
   * @param eAttrMap keys contain attribute names and values the comparison condition
   * @param forUpdate indicates whether and how the corresponding persistent data should be locked
   *    for read, update, or delete
   */
  public Collection getAttributesByAttribute(Class<?> clazz, List attributeNames, Map eAttrMap, ForUpdate forUpdate) throws PersistentEObjectPersistenceException;

  /**
   * Gets collections containing the attributes defined by their attributeName of all instances of a given eClass with attributes names set to the corresponding values for eAttrMap.
   * Each attribute is identified by its name and in case of a user-defined extension disambiguated by its package uri.
   * @param eClass eClass for which instances are retrieved
   * @param attributeNames list of attribute names to be retrieved
   * @param eAttrMap keys contain attribute names and values the comparison condition
   * @param forUpdate indicates whether and how the corresponding persistent data should be locked
   *    for read, update, or delete
   */
  public Collection getAttributesByAttribute(EClass eClass, List attributeNames, Map eAttrMap, ForUpdate forUpdate) throws PersistentEObjectPersistenceException;

  /**
   * Deletes all objects in the persistence layer that are of type given by class and whose attributes have the given values.
   * Each attribute is identified by its name and in case of a user-defined extension disambiguated by its package uri.
   * The attribute values contained in eAttrMap are checked for equality to the attributes of the objects in persistence.
   */
  public void deleteObjectsByAttribute(Class<?> clazz, Map eAttrMap) throws PersistentEObjectPersistenceException;

  /**
   * Deletes all objects in the persistence layer that are of type given by clazz and whose attributes like the given values.
   * Each attribute is identified by its name and in case of a user-defined extension disambiguated by its package uri.
   * The keys values contained in eAttrMap are checked for containment in the attributes of the objects in persistence.
   */
  public void deleteObjectsLikeAttribute(Class<?> clazz, Map eAttrMap) throws PersistentEObjectPersistenceException;

  /**
   * Gets object relational mapping facility for this persistence facility
   */
  public IORMapping getORMapping();

  /**
   * Gets broker wrapper that lets one get direct access to the underlying Connection objects
   * @return the broker wrapper
   */
  public IBrokerWrapper getBrokerWrapper();

  /**
   * Returns an IntermediateClassDescription identifying the classes that must be used to instantiate
   * a link object describing the given EReference.
   * @param reference the EReference to be instantiated with an intermediate object
   * @return an IntermediateClassDescription describing the Class of the intermediate object to be used and the EReferences and its mapping within that object and the end objects.
   */
  public IntermediateClassDescription getIntermediateClassDescription(EReference reference) throws PersistentEObjectPersistenceException;

  /**
   * Wrapper interface for objects controlling access to underlying Connection object
   */
  public interface IBrokerWrapper {
    /**
     * Gets an open connection from the pool used by this instance
     */
    Connection getConnection() throws PersistenceException;
    /**
     * Returns connection to pool used by this instance
     */
    void releaseConnection(Connection connection);
  }

}
