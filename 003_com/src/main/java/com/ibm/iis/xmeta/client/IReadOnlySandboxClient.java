package com.ibm.iis.xmeta.client;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.option.DeflateOptions;
import com.ibm.iis.xmeta.client.option.IsStaleOptions;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.iis.xmeta.client.option.ObjectQueryOptions;
import com.ibm.iis.xmeta.client.option.SynchronizeOptions;
import com.ibm.iis.xmeta.client.result.ISynchronizeResult;
import com.ibm.iis.xmeta.util.IEPackageLookup;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * The interface to the read-only workspace repository
 * <b>Important</b>: Clients of this interface can use the services
 * of the repository <b>without</b> having to login, as this 
 * interface only provides the capability to get read only data
 * (including data from workspaces) but doesn't allow to write or
 * lock it.
 * Typically security checks are performed at the workspace level.
 */
public interface IReadOnlySandboxClient extends IEPackageLookup, 
                                      IValueReadOnlySandboxClient {

    /**
     * Return the class information for the collection of RIDs passed in.
     * 
     * @param rids The RIDs for which class information is sought.
     * @return A mapping of RIDs to EClass objects for the RIDs.
     * @throws ServiceException in case of a workspace repository service error
     * @throws InvalidUsageException if a parameter is not set correctly
     * @throws DataAccessException if the data cannot be found or has a
     *            problem with it.
     */
    public Map<String, EClass> getClassInfoByRid(final Collection<String> rids) 
        throws ServiceException, InvalidUsageException, DataAccessException;

    /**
     * Get the registered class with the given name from a given model.
     * 
     * @param modelName The name of the model.
     * @param className The name of the class.
     * @return The class in Ecore format.
     * @throws ServiceException in case of a workspace repository service error
     * @throws InvalidUsageException if a parameter is not set correctly
     * @throws DataAccessException if the data cannot be found or has a
     *            problem with it.
     */
    public EClass getRegisteredClass(final String modelName,
                                     final String className)
        throws ServiceException, InvalidUsageException, DataAccessException;

    /**
     * Get all registered classes with the given name from a given model.
     * Note that in single-model registry mode, this method will always
     * return either zero or 1 classes since there may only be one
     * model registered at any given time. In Multiple-model registry 
     * mode, however, a given class may be registered in 
     * more than one model and this method will then return all 
     * matching classes across the existing models. If the metadata
     * used with the IMAM registry has been designed in a way for
     * this situation to arise, this method will be needed to disambiguate
     * the class being referenced.
     * 
     * @param modelName The name of the model.
     * @param className The name of the class.
     * @return The class in Ecore format.
     * @throws ServiceException in case of an XMeta service problem
     * @throws InvalidUsageException if a parameter is not set correctly
     * @throws DataAccessException if the data cannot be found or has a problem
     *             with it.
     */
    public EClass[] getRegisteredClasses( String modelName,
                                          String className )
                       throws ServiceException, InvalidUsageException, DataAccessException;

    /**
     * Get the cached objects for this sandbox (workspace).
     *
     * @return The collection of objects cached for this sandbox, will never be
     *         <code>null</code>.
     * @throws ServiceException if there is a problem
     */
    public Collection<EObject> getCachedObjects() throws ServiceException;

    /**
     * Get the cached RIDs for this sandbox.
     *
     * @return The collection of RIDs for objects cached for this sandbox, will never be
     *         <code>null</code>.
     * @throws ServiceException if there is a problem
     */
    public Collection<String> getCachedRids() throws ServiceException;
    
    /**
     * Execute an objects query against the workspace and return the result.
     * See {@link IValueReadOnlySandboxClient#executeValueQuery(String, String, com.ibm.iis.xmeta.client.option.ValueQueryOptions, Map)}
     * for the value based counterpart of this method.
     * 
     * @param modelName This parameter is ignored in the single-model registry mode.
     * @param queryName The name of the query to be executed.
     * @param options optional options 
     *            (see {@link ObjectQueryOptions}).
     *            Note that if it contains a populate array,
     *            not only the objects that match the query will
     *            be added to the cache but also the sub-objects,
     *            as described in the populate array.
     * @param parameters optional query parameters
     * @return A list of the objects that match the query.
     * @throws ServiceException if there is a processing error within the repository
     * @throws InvalidUsageException if inputs are invalid
     * @throws DataAccessException if there is a problem with the queried data 
     */
    public List<EObject> executeObjectQuery(String modelName, 
                                            String queryName,
                                            ObjectQueryOptions options,
                                            Map<String, Object> parameters)
        throws ServiceException, InvalidUsageException, DataAccessException;

    /**
     * Flush the cached objects for this sandbox.
     * If there are objects in the cache Objects marked for delete but not saved
     * will be removed from the undeleted cache entirely (they will therefore not 
     * be in the <code>getCachedObjects()</code> collection or the change or
     * delete sets), whereas all unsaved changes to any other type of objects in 
     * the cache will be reverted and their containment status within the cache will not change.
     * @throws InvalidUsageException, if there are unsaved objects.
     * @throws ServiceException, if there is a processing error within the repository.
     */    
    public void flushCache() throws ServiceException, InvalidUsageException;

    /**
     * Synchronize the cached objects from the cache with the corresponding objects 
     * in the XMeta database.
     * Objects no longer in the database will have unsaved (marked for save) changes
     * if applicable, and their undeleted status will be removed. They will then be
     * marked for delete and the synchronize result will include these objects in
     * the list of objects are considered missing (i.e. they no longer exist in the database).
     * Any unsaved changes to other cached objects will be reverted and
     * modified objects will reflect the state of objects in the XMeta database.
     *
     * @param synchronizeOptions extension point for future options, not used now.
     * @throws InvalidUsageException if required passed in options or parameters are not set.
     * @throws ServiceException if there is a processing error within the repository
     * @throws DataAccessException if there is a problem with the queried data
     * @return ISynchronizeResult - the result of the synchronize operation 
     *                              <code>null</code> indicates the repository is not capable 
     *                              of handling this call.
     */    
    public ISynchronizeResult synchronizeCache(SynchronizeOptions synchronizeOptions) 
    throws ServiceException, InvalidUsageException, DataAccessException;

    /**
     * Identify a set of the passed-in cached objects that 
     * are not up-to-date (i.e. not equal to, or do not exist 
     * in the database anymore). The objects for which the tests
     * were performed can be controlled by an isStale option.
     * Note that the lock info is considered for the
     * tests, so a difference between the repository
     * and local lock info can be considered an out of
     * date condition.
     *
     * @param sandboxObjects cached objects.
     * @param options the options for which objects to test,
     *               and whether to include lock info in 
     *               the test.
     * @return <code>true</code> if any objects are not up to date.
     * @throws ServiceException if there is a processing error within the repository
     * @throws InvalidUsageException if there are unsaved or deleted objects
     * @throws DataAccessException if there is a problem with the queried data
     */    
    public boolean isStale(Collection<? extends EObject> sandboxObjects, 
                           IsStaleOptions options) throws ServiceException, 
                                                          InvalidUsageException, 
                                                          DataAccessException;

    /**
     * Get all of the objects locked by the provided lock owner ID.
     *
     * @param lockOwnerId the owner ID associated with the lock.
     * @return list of locked objects for the given ID.
     * @throws ServiceException if there is a processing error within the repository
     * @throws InvalidUsageException if a parameter is not set correctly
     * @throws DataAccessException if there is a problem with the queried data
     */    
    public Collection<EObject> getAllLockedObjects(String lockOwnerId) 
    throws ServiceException, InvalidUsageException, DataAccessException;

    /**
     * A convenience method to deflate a collection of EObjects to save some memory.
     * @param eobjects the Objects to deflate
     * @param options the deflate options
     * @throws InvalidUsageException if a parameter is not set correctly
     * @throws ServiceException if there is a processing error within the repository
     */
    public void deflate(Collection<? extends EObject> eobjects, DeflateOptions options) 
    throws InvalidUsageException, ServiceException;
    
    /**
     * Load the eobjects for a set of RIDs.
     * 
     * @param rids the list of RIDs to cache. May be null.
     * @param className may be null.
     * @param loadObjectsOptions display name, model artifact (both optional).
     *        See {@link LoadObjectsByRidOptions}. If the className is not passed
     *        they must both be passed, if the model id is not passed. See 
     *        {@link InvalidUsageException} below (InvalidUsageException is thrown when trying to pass an object without
     *        a class name). 
     * @return list of loaded objects. Note that if there are multiple RIDs passed,
     *         the list will contain all the found objects, however if a specific RID was
     *         not found, it won't be loaded. It's up to the client to check the
     *         list to idenfity the missing objects. If a single RID is passed in and it's not found,
     *         a {@link DataAccessException} is returned.
     * @throws ServiceException if there is a processing error within the repository
     * @throws InvalidUsageException if potentially call specified only the class name and no model,
     *         or if more than one object is ambiguously returned by specifing the class name with no model (for clients implementing
     *         single-model registry mode only). 
     * @throws DataAccessException if there is a problem with the queried data (i.e. single RID
     *         was passed in and not found for instance).
     */    
	public List<EObject> loadEObjectsByRid(List<String> rids, String className,
			                               LoadObjectsByRidOptions loadObjectsOptions) 
	    throws ServiceException, InvalidUsageException, DataAccessException;
	
	/**
     * Load the EObject for a single RID.
     * 
     * @param rid the RID to load 
     * @param className may be null.
     * @param loadObjectsOptions display name, model artifact (both optional).
     *        See {@link LoadObjectsByRidOptions}. See InvalidUsageException below.
     * @return single object with a RID, null if would be trying to load multiple objects because of multiple populates 
     * or a populate of type many being passed in, or if class and model weren't passed 
     * that would produce multiple matches.
     * @throws ServiceException if there is a processing error within the repository
     * @throws InvalidUsageException if potentially call specified only the class name and no model,
     *         or if more than one object is ambiguously returned by specifing the class name with no model (for clients implementing
     *         single-model registry mode only). 
     * @throws DataAccessException if there is a problem with the queried data (i.e. single RID
     *         was passed in and not found for instance).
     */    
	public EObject loadEObjectsByRid(String rid, String className, 
			                         LoadObjectsByRidOptions loadObjectsOptions) 
	    throws ServiceException, InvalidUsageException, DataAccessException;

	/**
	 * Gets the default user identity provider. This is used by some REST services
	 * which require the user identity. The identity provider offers API's that can reference
	 * the current user id. When using the JDBC APIs, the user id must be passed explicitly.
	 * @return the default identity provider
	 * @throws ServiceException if there is an internal XMeta service error
	 */
     public IIdentityProvider getDefaultIdentityProvider() throws ServiceException;
}
