package com.ibm.iis.xmeta.client;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.option.QueryMetadataOptions;
import com.ibm.iis.xmeta.client.option.ValueQueryOptions;
import com.ibm.iis.xmeta.client.result.QueryMetadata;
import com.ibm.iis.xmeta.client.result.RepositoryMetadata;
import com.ibm.iis.xmeta.client.util.Settings;
import com.ibm.iis.xmeta.util.ModelArtifact;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The interface to the read-only workspace repository client - the value version. The "value" version
 * of the client is distinguished from the regular EObject-based version of the client as all of the 
 * other objects in this API are either not defined by the client and thus are "values" or are of 
 * type/serializable. Therefore the 
 * class is usable within non-java environments such as
 * wrapped by Web Services.  Note that an active User Context is required to access these methods. In
 * many cases, User Context can be automatically set up for you if you access these methods from within
 * an application server, where you are already logged in to the application server.
 *
 * Clients of this interface can use the services of the repository without having
 * to log in, since this interface only provides the capability to get read-only data
 * (including data from workspaces) but does not allow for any locking or writing of the
 * data.
 *
 * Typically security checks are performed at the workspace level.
 */
public interface IValueReadOnlySandboxClient {
    /**
     * Get the NS URIs for the registered models in the repository.
     *
     * @return the NS URIs of the registered models.
     * @throws ServiceException if there is an internal error in the metadata repository
     * @throws InvalidUsageException if input parameters are not set properly
     * @throws DataAccessException if there is an XMeta infrastructure error (i.e. caused by a bad request structure)
     */
    public Collection<String> getRegisteredModelNsURIs()
        throws ServiceException, InvalidUsageException, DataAccessException;

    /**
     * Get the names of the models registered in the repository.
     * @return the names of the models registered in the repository.
     * @throws ServiceException if there is an internal error in the metadata repository
     * @throws InvalidUsageException if input parameters are not set properly
     * @throws DataAccessException if there is an XMeta infrastructure error (i.e. caused by a bad request structure)
     */
    public Collection<String> getRegisteredModelNames()
        throws ServiceException, InvalidUsageException, DataAccessException;

    /**
     * Determine if this model is registered in the repository.
     * @param modelName The name of the model.
     * @return boolean indicating whether the model is registered.
     * @throws ServiceException if there is an internal error in the metadata repository
     * @throws InvalidUsageException if input parameters are not set properly
     * @throws DataAccessException if there is an XMeta infrastructure error (i.e. caused by a bad request structure)
     */
    public boolean isModelRegistered(String modelName)
        throws ServiceException, InvalidUsageException, DataAccessException;

    /**
     * Get the URIs for the specified model.
     *
     * @param modelName The name of the model.
     * @return the URIs for the specified model.
     * @throws ServiceException if there is an internal error in the metadata repository
     * @throws InvalidUsageException if input parameters are not set properly
     * @throws DataAccessException if there is an XMeta infrastructure error (i.e. caused by a bad request structure)
     */
    public String[] getModelNsUriByName(String modelName)
        throws ServiceException, InvalidUsageException, DataAccessException;

    /**
     * Get the name of the model identified by a URI.
     *
     * @param modelNsURI The NS URI of the model.
     * @return the name of the model.
     * @throws ServiceException if there is an internal error in the repository
     * @throws InvalidUsageException if input parameters are not set properly
     * @throws DataAccessException if there is an XMeta infrastructure error (i.e. caused by a bad request structure)
     */
    public String getModelNameByNsUri(String modelNsURI)
        throws ServiceException, InvalidUsageException, DataAccessException;

    /**
     * Get the model artifact for a given model and an artifact (i.e. a query or a script).
     * Note that there is an implicit contract that these are being
     * requested for artifacts defined within the model.
     * 
     * @param modelName The name of the model.
     * @param artifactName The name of the artifact.
     * @return the artifact being requested - it returns null if it could not be found.
     * @throws ServiceException if there is an internal error in the metadata repository
     * @throws InvalidUsageException if input parameters are not set properly
     * @throws DataAccessException if there is an XMeta infrastructure error (i.e. caused by a bad request structure)
     */
    public ModelArtifact getModelArtifact( final String modelName, final String artifactName)
        throws ServiceException, InvalidUsageException, DataAccessException;

    /**
     * Get the names of the model artifacts for a given model.
     * Note that there is an implicit contract that these are being
     * requested for artifacts defined within the model.
     * 
     * @param modelName The name of the model.
     * @return the names of the artifacts being requested - maybe null or empty if no artifacts
     *         have been found.
     * @throws ServiceException if there is an internal error in the metadata repository
     * @throws InvalidUsageException if input parameters are not set properly
     * @throws DataAccessException if there is an XMeta infrastructure error (i.e. caused by a bad request structure)
     */
    public Collection<String> getModelArtifactNames( final String modelName)
        throws ServiceException, InvalidUsageException, DataAccessException;

    /**
     * Get the model artifact for a given model and a type of artifact (i.e. a query or a script).
     * Note that there is an implicit contract that these are being
     * requested for artifacts defined within the model.
     * 
     * @param modelName The name of the model.
     * @param artifactType The artifact type - if this null, all the artifacts (regardless of the
     *                     artifact type) are returned.
     * @return the artifacts for the model being requested - can return nulls if there
     *         are input errors.
     * @throws ServiceException if there is an internal error in the metadata repository
     * @throws InvalidUsageException if input parameters are not set properly
     * @throws DataAccessException if there is an XMeta infrastructure error (i.e. caused by a bad request structure)
     */
    public Map<String,ModelArtifact> getModelArtifacts( final String modelName, final String artifactType)
        throws ServiceException, InvalidUsageException, DataAccessException;

    /**
     * Execute a query and return a list containing the resulting data.  
     *
     * @param modelName The name of the model.
     * @param queryName The name of the query to execute.
     * @param options   optional see {@link ValueQueryOptions}.
     * @param parameters optional query parameters
     * @return the data resulting from the query that was executed - note that
     *         all projected properties need to have their names as specified in
     *         the SQL queries (i.e. REMARK as opposed to REMARK1, if naming
     *         clashes occur, some properties will be ignored and a warning
     *         will be issued.
     * @throws ServiceException if there is a processing error within the repository
     * @throws InvalidUsageException if a parameter is not set properly
     * @throws DataAccessException if the data cannot be found or has a problem with it. 
     */
    public List<Object[] /* each is actually a "row" in its own right*/> executeValueQuery( final String modelName, 
                                                                         final String queryName,
                                                                         final ValueQueryOptions options,
                                                                         final Map<String, Object> parameters) 
    throws ServiceException, InvalidUsageException, DataAccessException;
    
    /**
     * Close this sandbox client. This releases any resources kept open.
     * Note that after this method is called, any objects which use the client will be unusable, 
     * even if they are used in the future, unless they are reconstructed.
     * @throws ServiceException if there is an internal error in the repository
     */
    public void release() throws ServiceException;
    
    /**
     * Get the Metadata (result columns, types, etc...) for the value query passed in.
     * @param modelName the name of the model being used
     * @param queryName the name of the query for which to get the metadata
     * @param metadataOptions additional optional parameters for getting the query metadata.
     *        See {@link QueryMetadataOptions}.
     * @return the metadata for the query passed in
     * @throws ServiceException if there is a repository processing error
     * @throws InvalidUsageException if inputs are invalid or model is not registered
     * @throws DataAccessException if the data cannot be found or has an inconsistency
     */
    public QueryMetadata getValueQueryMetadata(String modelName, 
                                               String queryName, 
                                               QueryMetadataOptions metadataOptions) 
    throws ServiceException, InvalidUsageException, DataAccessException;
    
    /**
     * Get the information of the metadata repository.  Will include the database name, 
     * schema name, and the release number.
     * @return an object with database information
     * @throws ServiceException if there is a repository processing error
     */
    public RepositoryMetadata getRepositoryMetadata() throws ServiceException;
    
    /**
     * Get a setting value with a specific name and global scope in the metadata repository.
     * @param name the name of the configuration setting
     * @return the value of the setting
     * @throws ServiceException if there is a repository processing error
     */
    public String getSetting(String name) throws ServiceException;
    
    /**
     * Get the ServiceSettings elements with a specific name and global scope in the metadata repository.
     * @param name the name of the configuration elements
     * @return a service settings object with the configuration elements
     * @throws ServiceException if there is a repository processing error
     */
    public Settings getSettings(String name) throws ServiceException;
    
}
