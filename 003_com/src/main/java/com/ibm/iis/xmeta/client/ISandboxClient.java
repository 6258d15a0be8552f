package com.ibm.iis.xmeta.client;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.option.DeleteByRidOptions;
import com.ibm.iis.xmeta.client.option.EAttributeValueMap;
import com.ibm.iis.xmeta.client.option.EReferenceUpdateRequest;
import com.ibm.iis.xmeta.client.option.LockOptions;
import com.ibm.iis.xmeta.client.option.MarkForSaveOptions;
import com.ibm.iis.xmeta.client.option.SaveOptions;
import com.ibm.iis.xmeta.client.option.UpdateByRidOptions;
import com.ibm.iis.xmeta.client.result.ILockInfo;
import com.ibm.iis.xmeta.client.result.ISynchronizeResult;
import com.ibm.iis.xmeta.client.result.IValidationReport;

import java.util.Collection;

import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * The interface to the workspace repository
 * <b>Important</b>: Clients of this interface cannot use the services
 * of the repository <b>without</b> having to login<p>
 * Access is conducted through this interface. Allows getting (with caching)
 * managing changes, committing changes and writing (and locking) capability.
 */
public interface ISandboxClient extends IValueSandboxClient, IReadOnlySandboxClient {
    
    /** 
     * Returns a factory that where objects created with it will already be
     * under change tracking. (The object if marked for save will automatically
     * be added to the sandbox.) 
     * @param <T> the type of the passed in and returned factory
     * @param factory the factory for which to get a change tracking version
     * @return the change tracking version of the factory passed in
     * @throws InvalidParameterException if some parameters are not passed in
     * @throws ServiceException if there is an problem within the repository
     */
    public <T extends EFactory> T getChangeTrackingFactory(final T factory)
    throws InvalidParameterException, ServiceException;
    
    /**
     * Saves changes to objects that were flagged for saving by markForSave or had one of their 
     * settings changed to make them dirty. Flags the saved objects as clean.
     * 
     * @param saveOptions - The save options.
     * @throws InvalidUsageException if the input parameters are not set.
     * @throws ServiceException if there is an internal error in the repository system
     * @throws DataAccessException if there is a problem accessing the repository
     */
    public void save(final SaveOptions saveOptions) 
    throws ServiceException, InvalidUsageException, DataAccessException;
    
    /**
     * If marking for save other EObjects in the same containment hierarchy there are three possible scenarios:<br>
     * <ol>
     * <li><b>Default (try add cascade)</b> options.getTryAddCascade() = <code>true</code> and options.getAddCascade() = <code>false</code>:
     * In this scenario the object(s) will be marked for save. After the object(s) being saved are in the objects listed in the 
     * change set result (and when they are saved) if any of these objects "own" other objects (i.e. via an EAttribute of type XRID)
     * via a "SAVE" containment reference, then these objects will also be marked for save and saved with the original objects.
     * <li><b>Mark for save only (cascade explicit)</b> options.getTryAddCascade() = <code>false</code> and options.getAddCascade() = <code>false</code>:
     * In this scenario, only the object specified will be marked for save. Other owned objects added to the change set before 
     * or after will be unaffected. They may either be saved or reverted depending on the semantics of the 
     * owning objects registered in the model. A list of the newly added object(s) is returned.
     * (Caution: If the save set is not properly closed, meaning not all items marked for save are also in containment of 
     * another object that is saved, or their owning container is not marked for save, then
     * a warning will be returned in the save result.)
     * <li><b>Force add the cascade (simply add all objects)</b> options.getTryAddCascade() = <code>false</code> (ignored) and options.getAddCascade() = <code>true</code>:
     * In this scenario the object(s) will be marked for save and all objects added to the change set when saving 
     * the object(s) that are not already in the change set are added.
     * </ol>
     * @param objects objects to mark for save.
     * @param options the save options
     * @throws InvalidUsageException, if the input parameters are not set.
     * @throws ServiceException, if the objects "already" marked for save are marked for save by another sandbox
     */
    public void markForSave(final Collection<? extends EObject> objects, MarkForSaveOptions options) 
    throws ServiceException, InvalidUsageException;

    /**
     * Marks the object for deletion
     * @param objects the object to mark for deletion.
     * @throws InvalidUsageException, if the input parameters are not set.
     * @throws ServiceException, if the one or more objects to be deleted is locked by another sandbox.
     */
    public void markForDelete(final Collection<? extends EObject> objects) 
    throws ServiceException, InvalidUsageException;
    
    /**
     * Delete object(s) by RID(s).  Allows 'dangling' references (references to the object(s) being deleted
     * from other objects outside the deleted hierarchy) if parameter is set to true.
     * Otherwise, operation will fail in case any outside reference exists.
     * The getChangeSet operation will not return the deleted EObjects.
     * After deleting must call save, or revert.
     * @param rids RIDs of the objects to delete
     * @param className class name of the objects to delete
     * @param deleteOptions delete options containing parameters for the deleteRid operation
     * @return synchronize result with the resulting list of currently modified/deleted objects and RIDs.
     * @throws InvalidUsageException, if the input parameters are not set.
     * @throws ServiceException, if the object(s) to be deleted is locked by another sandbox,
     *                                      or impossible to delete due to containment rules.
     * @throws DataAccessException, if (cached/augmented) object(s) were not found in metadata.
     */
    public ISynchronizeResult deleteByRid(final Collection<String> rids,
                                          final String className,
                                          final DeleteByRidOptions deleteOptions) 
    throws ServiceException, InvalidUsageException, DataAccessException;
    
    /**
     * Gets the collection of objects marked for save. 
     * Note the objects returned are different from what is in the workspace.
     * In particular objects previously cached will be updated with auto-created
     * rids and the save will establish any bi-directional links.
     * @return the collection of objects to save (can contain EMF proxies)
     * @throws ServiceException, if there is a processing error within the repository
     */
    public Collection<EObject> getChangeSet() throws ServiceException;
    
    /**
     * Gets the collection of objects flagged for deleting
     * @return the collection of object to delete
     * @throws ServiceException, if there is a processing error within the repository
     */
    public Collection<EObject> getDeleteSet() throws ServiceException;
    
    /**
     * Get a set of the validation problems of EObjects that are marked for save or
     * marked for delete
     * @return a list of all validation problems or an empty one if none exist
     */
    public IValidationReport validateChanges();
    
    /**
     * Lock the set of objects with for a given lock type and duration.
     * Once the lock is held only the lock owner id can unlock it
     * @param objects the objects to lock
     * @param options the lock options to use
     * @throws ServiceException, if there is a processing error within the repository
     * @throws InvalidUsageException, if inputs are invalid
     * @throws DataAccessException, if there is a infrastructure problem
     */
    public void lock(final Collection<? extends EObject> objects, final LockOptions options) 
    throws ServiceException, InvalidUsageException, DataAccessException;
    
    /**
     * Unlock these objects
     * @param objects the collection of objects to unlock
     * @throws ServiceException, if there is a processing error within the repository
     * @throws InvalidUsageException, if inputs are invalid
     * @throws DataAccessException, if there is a infrastructure problem
     */
    public void unlock(final Collection<? extends EObject> objects) 
    throws ServiceException, InvalidUsageException, DataAccessException;
    
    /**
     * Get information about who if anyone owns the lock
     * @param object the object to check
     * @return the lock info or null if not locked
     * @throws ServiceException, if there is a processing error within the repository
     * @throws InvalidUsageException, if inputs are invalid
     * @throws DataAccessException, if there is a infrastructure problem
     */
    public ILockInfo getLockInfo(EObject object) 
    throws ServiceException, InvalidUsageException, DataAccessException;
    
    /**
     * Update eattributes (specified by name, the keys of <code>attributeValues</code>)
     * on objects (specified by RIDs, param <code>rids</code> (all rids must correspond
     * to objects of the same className)) with values specified by
     * <code>attributeValues</code>.
     * @param rids the RIDs of objects to update (they must belong to the same EClass,
     *                            which must be passed in).
     * @param attributeValues map of names of EAttributes -> values of properties specified
     *                            as the keys of <code>attributeValues</code>.
     * @param updateOptions the update options, which contain objectsToUpdate EClass
     *                            and EAttributeValueMap, which, if specified, override parameters to
     *                            the overloaded version of updateRid. 
     * @throws InvalidUsageException if any parameters are not set, notably if the same 
     *                               sub-element is tried to be replaced twice.
     * @throws ServiceException if there is an internal error in the repository system
     * @throws DataAccessException if there is an XMeta infrastructure error
     */
    public void updateByRid(final Collection<String> rids, 
                            final EAttributeValueMap attributeValues,
                            final UpdateByRidOptions updateOptions) 
    throws ServiceException, InvalidUsageException, DataAccessException;
    
    /**
     * Update a reference eAttributes (specified by name, <code>reference</code>)
     * on object (specified by RIDs, param <code>rids</code> (all rids must correspond
     * to objects of the same className)) with a reference to a single eobject (specified by <code>rid</code>),
     * whose class is described by <code>refClassName</code> (effectively replacing, if the reference is
     * just single-typed, and adding if it is multi-typed. 
     * @param object the object on which to update the reference have a RID assigned.
     * @param reference the eReference which should be replaced or added to.
     * @param rid the RID of the object to replace an existing reference or/and 
     *            add to the to-many reference reference.
     * @param updateOptions any options relevant to the update call. 
     * @throws InvalidUsageException if any parameters are not set, notably if the same 
     *                               sub-element is tried to be replaced twice.
     * @throws ServiceException if there is an internal error in the repository system
     * @throws DataAccessException if there is an XMeta infrastructure error
     */
    public void updateByRid(final EObject object, 
                         final EReference reference, 
                         final String rid,
                         final UpdateByRidOptions updateOptions)
    throws InvalidUsageException, ServiceException, DataAccessException;

    /**
     * Update a collection of single object/to-many references. The adds or removes to and from reference collections will
     * be performed in order, which is relevant in particular when performing both removes and adds to the same to-many
     * collection.
     * @param referenceUpdateRequest <code>EReferenceUpdateRequest</code> describing the updates to perform.
     * @param updateOptions any options relevant to the update call.
     * @throws InvalidUsageException if an <code>eobject</code> whose reference is attempted to be changed is an
     * <code>EProxy</code> or its <code>EClass</code> is not the same as at least one of the commands, if a reference is
     * being updated both in an object in this object's hierarchy containment and in this object itself, if the same
     * sub-element is tried to be replaced twice, or if too many EReferenceUpdateRequest objects are passed, overflowing
     * the DB's maximum number of bind parameters.
     * @throws ServiceException if there is an internal error in the repository system
     * @throws DataAccessException if there is an XMeta infrastructure error
     */
    public void updateByRid(EReferenceUpdateRequest referenceUpdateRequest, UpdateByRidOptions updateOptions)
                    throws InvalidUsageException, ServiceException, DataAccessException;
    
}
