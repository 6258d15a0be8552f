package com.ibm.iis.xmeta.client;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.result.ILockInfo;
import com.ibm.iis.xmeta.client.util.Settings;

import java.util.Collection;

/**
 * The interface to the workspace repository - the value version. The "value" version
 * of the client is distinguished from the regular EObject-based version of the client as all
 * of the parameters and return results are values and thus are "safe" to pass across
 * network boundaries.
 * <b>Important</b>: Clients of this interface cannot use the services
 * of the repository <b>without</b> having to first be logged in.
 * Access is conducted through this interface. Allows getting (with caching)
 * managing changes, committing changes and writing (and locking) capability.
 */
public interface IValueSandboxClient extends IValueReadOnlySandboxClient {

    /**
     * Get a collection of Lock Information objects for which we have the owner id.
     * @param ownerLockId the user transaction id, or workspace owner id for locks to return
     * @return the collection of locks with this owner id
     * @throws ServiceException if there is an internal error in the metadata repository
     * @throws InvalidUsageException if input parameters are not set properly
     * @throws DataAccessException if there is an XMeta infrastructure error (i.e. caused by a bad request structure)
     */
    public Collection<ILockInfo> getAllLockInfo(String ownerLockId) 
    throws ServiceException, InvalidUsageException, DataAccessException;

    /**
     * Unlock these objects by their RIDs.
     * @param rids RIDs of the objects to unlock
     * @throws ServiceException, if there is a processing error within the repository
     * @throws InvalidUsageException, if inputs are invalid
     * @throws DataAccessException, if there is a infrastructure problem
     */
    public void unlockByRid(Collection<String> rids) 
    throws ServiceException, InvalidUsageException, DataAccessException;
        
    /**
     * Push configuration settings from the client into a repository as a single request.
     * @param settings a service settings object with the configuration elements
     * @throws ServiceException if there is a repository processing error
     */
    public void setSettings(Settings settings)
    throws ServiceException;
    
    /**
     * Set a single global Setting element within a metadata repository.
     * @param name the setting name of the configuration element
     * @param value the value of the setting to be set
     * @throws ServiceException if there is a repository processing error
     */   
    public void setSetting(String name, String value)
    throws ServiceException;
    
}
