package com.ibm.xmeta.service.impl.actions;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.IEPackageFetcher;
import com.ibm.xmeta.crud.InternalRemoveOptions;
import com.ibm.xmeta.crud.InternalRemoveResults;
import com.ibm.xmeta.crud.InternalSaveAndDeleteRequest;
import com.ibm.xmeta.crud.InternalSaveAndDeleteResult;
import com.ibm.xmeta.crud.InternalSaveOptions;
import com.ibm.xmeta.crud.InternalUpdateAndRemoveResult;
import com.ibm.xmeta.crud.InternalUpdateByRidRequest;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.repository.RepositoryException;
import com.ibm.xmeta.service.impl.AbstractAction;
import com.ibm.xmeta.service.impl.DispatcherUtil;
import com.ibm.xmeta.service.impl.MethodDispatcherContext;
import com.ibm.xmeta.util.serialization.EObjectDeserializer;
import com.ibm.xmeta.util.serialization.EObjectSerialization;
import com.ibm.xmeta.util.serialization.EObjectSerializer;
import com.ibm.xmeta.util.serialization.IDeserializationEObjectHelper;
import com.ibm.xmeta.util.serialization.IFeatureConversionStrategy;
import com.ibm.xmeta.util.serialization.OrderedObjectList;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.deser.DefaultEObjectFactory;
import com.ibm.xmeta.util.serialization.impl.deser.OrderedEObjectFactory;
import com.ibm.xmeta.util.serialization.impl.ser.ConversionStrategySelectedAttributes;
import com.ibm.xmeta.util.serialization.impl.ser.SerializationContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * Action that given a save and delete request containing the serialization of
 * objects to save and the serialization of objects to delete, will
 * deserialize the objects, and save and delete them in the specified order,
 * using the repository.
 */
public class SaveAndDeleteSerializedEObjectsAction extends AbstractAction
{
   private static final Logger logger_ = Logger.getLogger(SaveAndDeleteSerializedEObjectsAction.class.getName());

   public SaveAndDeleteSerializedEObjectsAction() {
      super(true);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object doAction(
      MethodDispatcherContext context, Map<String, Object> parameters, ISandbox repository,
      IModelRegistry modelRegistry)
      throws InvalidUsageException, DataAccessException, RepositoryException, ServiceException
   {
      InternalSaveAndDeleteRequest request =
         DispatcherUtil.extractParameter("saveAndDelete_25", parameters, "saveAndDeleteRequest",
            InternalSaveAndDeleteRequest.class);

      parameters.clear();

      EObjectSerialization objectsToSave = request.getSerializedSaveCandidates();
      EObjectSerialization objectsToDelete = request.getSerializedDeleteCandidates();
      InternalSaveOptions saveOptions = request.getSaveOptions();
      InternalRemoveOptions removeOptions = request.getRemoveOptions();
      InternalUpdateByRidRequest updateByRidRequest = request.getUpdateRequest();
      // The factory's getObjectsList is read after the save, so this same instance must be the one
      // used for the save candidates.
      OrderedEObjectFactory helper = new OrderedEObjectFactory(repository.getProxyResolver(), true);
      IEPackageFetcher pkgLookup = repository.getEPackageLookup();
      List<EObject> convertedEObjects = null;
      List<EObject> eobjectsToDelete = null;
      try
      {
         // Either serialization may be null. A null one leaves the matching list null, which
         // doSave accepts.
         if (objectsToSave != null) {
            convertedEObjects = EObjectDeserializer.convert(objectsToSave, pkgLookup, helper);
            // Each serialization is disposed right after its conversion; on SerializationException
            // the one being converted is not disposed.
            objectsToSave.dispose();
            objectsToSave = null;
         }
         if (objectsToDelete != null) {
            // Delete candidates use a separate plain factory, so they never appear in the ordered
            // list returned to the caller.
            IDeserializationEObjectHelper delHelper = new DefaultEObjectFactory(repository.getProxyResolver(), true);
            eobjectsToDelete = EObjectDeserializer.convert(objectsToDelete, pkgLookup, delHelper);
            objectsToDelete.dispose();
            objectsToDelete = null;
         }
      }
      catch (SerializationException e)
      {
         String msg = "Error deserializing objects for " + context.getOperationName() + ", caused by: " + e.getMessage();
         logger_.log(Level.SEVERE, msg, e);
         // The ServiceException carries only the message, not the SerializationException.
         throw new ServiceException(msg);
      }

      InternalUpdateAndRemoveResult result = doSave(repository,
         saveOptions, convertedEObjects, updateByRidRequest, removeOptions, eobjectsToDelete);

      convertedEObjects = null;
      eobjectsToDelete = null;
      removeOptions = null;
      // saveOptions must not be null; it is read only after the save has already been performed.
      if (saveOptions.isReturnSystemAttributes() == false) {
         // Without system attributes, the saved-object serialization and the update results are
         // both left null.
         return new InternalSaveAndDeleteResult(null, result.getRemoveResults(), null);
      }

      // Order follows the deserialization of the save candidates, not the order in which the
      // repository saved them.
      List<EObject> orderedObjects = helper.getObjectsList();
      helper = null;
      //TODO - introduce a marker in OrderedEObjectFactory to tell if it's save time; it should mark as NEW all eobjects (they're not RefEObject subclasses)
      EObjectSerialization savedObjects = serializeResultEObjects(orderedObjects);
      orderedObjects = null;
      InternalSaveAndDeleteResult result2 = new InternalSaveAndDeleteResult(savedObjects, result.getRemoveResults(), result.getUpdateResults());
      savedObjects = null;
      return result2;
   }

   /**
    * Returns null for a null or empty list, so the result then carries no serialization even when
    * system attributes were requested.
    */
   private EObjectSerialization serializeResultEObjects(List<EObject> orderedObjects) throws ServiceException {
      // serialize the ordered objects. The serializer will check what kind of object (RefEObject/others)
      // and serialize only the base attributes
      EObjectSerialization savedObjects = null;
      try {
         if ((orderedObjects != null) && (orderedObjects.size() > 0)) {
            // Only base attributes are serialized, so the caller gets back system attributes
            // rather than full objects.
            IFeatureConversionStrategy convStrat = ConversionStrategySelectedAttributes.BASE_ATTRIBUTES_CONVERT_ONLY;
            SerializationContext<EObject> serContext = new SerializationContext<EObject>(true);
            OrderedObjectList orderedList = new OrderedObjectList(orderedObjects, serContext);
            savedObjects = EObjectSerializer.convert(orderedList, convStrat);
         }
      } catch (SerializationException e) {
         logger_.log(Level.SEVERE, e.getMessage(), e);
         throw new ServiceException(
            "Error creating serialization return value which contains the saved EObjects' XMeta base attributes.", e);
      }
      return savedObjects;
   }

   /**
    * Perform the save/save and delete operation on the repository.
    * 
    * @param repository sandbox
    * @param saveOptions the save operation options
    * @param convertedEObjects list of EObjects to save
    * @param updateByRidRequest the update/delete/duplicate by rid request
    * @param removeOptions the remove options
    * @param eobjectsToDelete the objects to delete
    * 
    * @return InternalUpdateAndRemoveResult result of the performed operation
    * 
    * @throws RepositoryException
    * @throws DataAccessException
    * @throws InvalidUsageException
    */
   protected InternalUpdateAndRemoveResult doSave(ISandbox repository, InternalSaveOptions saveOptions,
      List<EObject> convertedEObjects, InternalUpdateByRidRequest updateByRidRequest, InternalRemoveOptions removeOptions,
      List eobjectsToDelete)
      throws RepositoryException, DataAccessException, InvalidUsageException
   {
      // Proxies in the save list are skipped; only non-proxy objects are passed to the repository.
      Collection<EObject> toSave = new ArrayList<EObject>();
      if (convertedEObjects != null)
      {
         for (EObject eobj : convertedEObjects)
         {
            if (!EObjectUtils.isProxy(eobj))
            {
               toSave.add(eobj);
            }
         }
      }
      // TODO see if byPassChkSuptr (remove arg) needs to be set or not;
      //      if set to true, check what to do to make byRid save work
      //      with saveOptions empty; for null options we use a default
      //      that is different than the options passed on the
      //      service interface...
      // TODO we are making subtree remove with only checkPrereqs=true;
      //      this works for deserialized objects

      InternalUpdateAndRemoveResult result = null;

      // The repository is called only when there is something to save, an update-by-rid request,
      // or a non-empty delete list.
      if ((toSave.size() > 0) || (updateByRidRequest != null) || (eobjectsToDelete != null && eobjectsToDelete.size() > 0)) {
         result =
            repository.save(
               toSave, updateByRidRequest, saveOptions, removeOptions, eobjectsToDelete);
      }
      // Callers always get a result with non-null remove results, even when the repository was not
      // called or returned null.
      if (result == null) {
         result = new InternalUpdateAndRemoveResult();
      }
      if (result.getRemoveResults() == null) {
         result.setRemoveResults(new InternalRemoveResults());
      }
      return result;
   }
}
