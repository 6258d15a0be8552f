package com.melreza.xmeta.mapping.runtime;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.emf.estore.IProxyStrategy;

import java.util.List;
import java.util.Vector;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

/**
 * Describes a data persistent data storage or access mechanism and a set of methods supported for
 * extracting data out of that storage via its methods and/or API controls.  Provides a set of
 * operations that are considered to be the commands that are often used to preserve and extract data
 * in and out of storage.
 */
public interface IEObjectStorageView
{
	/**
	 * Query the data store for an object identified by the rid parameter.  If no object
	 * can be retrieved in the data store with a given rid, then <code>null</code> is returned.
	 * The operation of this method must return fully inflated EObjects; even those eObject
	 * references pointed to by the EObject being returned.  The state of mark-never-return is
	 * ignored in this operation.
	 *
	 * @param rid The key value of the object being retrieved
	 * @param strategy
	 * @return a fully populated EObject object or <code>null</code> if no object is found in the
	 *         storage or access mechanism
	 * @throws DataAccessException
	 */
	public EObject loadByRid(Object rid, IProxyStrategy strategy) throws DataAccessException, ServiceException;

	/**
	 * Query the data store for a collection of objects identified by a list of rids parameter.  If no object
	 * can be retrieved in the data store with a given rid, then <code>null</code> is added to the collection.
	 * The operation of this method must return fully inflated EObjects; even those eObject
	 * references pointed to by each EObject being returned.  The state of mark-never-return is
	 * ignored in this operation.
	 * <br>
	 * This method may be implemented in a more optimal fashion depending on the implementation of
	 * the data access layer being operated against.
	 *
	 * @param rids A list of ids that correspond to {@link #loadByRid(Object, IProxyStrategy) loadByRid(Object rid, IProxyStrategy strategy)}
	 * @param strategy
	 * @return a collection of fully populated EObject objects
	 * @throws DataAccessException
	 */
	public Vector loadByRid(List rids, IProxyStrategy strategy) throws DataAccessException, ServiceException;

	/**
	 * Load and inflate, as much as possible, an object.
	 * @param rid
	 * @return A proxy object that has had all of its immediate substates and values resolved.
	 * @throws DataAccessException
	 */
	public EObject loadProxyByRid(Object rid) throws DataAccessException, ServiceException;

	/**
	 * Load a collection of objects where each object has had all of its immediate substates
	 * and values resolved, and pointed-to objects as well.
	 * @param rids ids of objects to load
	 * @return a collection of \"proxy-ized\" EObject objects
	 * @throws DataAccessException
	 */
	public Vector loadProxyByRid(List rids) throws DataAccessException, ServiceException;

	/**
	 * Executes a query against a particular persistence location.  Result classes start at the package that is
	 * passed into this method and live in the same package with that package passed to create result classes.
	 * This method must be used to query for objects only.
	 * @param queryString The query to execute
	 * @param resultPackage The package that the query should return in the EObject life-cycle
	 * @param strategy
	 * @return a list of EObjects
	 * @throws DataAccessException
	 */
	List query(String queryString, EPackage resultPackage, IProxyStrategy strategy) throws DataAccessException, ServiceException;

	/**
	 * Executes a query against a particular persistence location.  Result classes start at the package that is
	 * passed into this method and live in the same package with that package passed to create result classes.
	 * This method must be used to query for objects only.
	 * @param query The query to execute
	 * @param resultPackage The package that the query should return in the EObject life-cycle
	 * @return a list
	 * @throws DataAccessException
	 */
	public List query(String query, EPackage resultPackage) throws DataAccessException, InvalidUsageException, ServiceException;
}
