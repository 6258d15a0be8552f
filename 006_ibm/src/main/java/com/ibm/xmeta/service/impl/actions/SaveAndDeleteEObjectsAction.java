package com.ibm.xmeta.service.impl.actions;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.crud.InternalSaveAndDeleteEObjectsRequest;
import com.ibm.xmeta.crud.InternalSaveAndDeleteEObjectsResult;
import com.ibm.xmeta.crud.InternalUpdateAndRemoveResult;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.repository.RepositoryException;
import com.ibm.xmeta.service.impl.DispatcherUtil;
import com.ibm.xmeta.service.impl.MethodDispatcherContext;

import java.util.Map;

/**
 * Action that given a save and delete request containing the EObjects to save
 * and the EObjects to delete, will save and delete the objects in the
 * specified order using the repository.
 */
public class SaveAndDeleteEObjectsAction extends SaveAndDeleteSerializedEObjectsAction
{
   /**
    * {@inheritDoc}
    */
   @Override
   public Object doAction(
      MethodDispatcherContext context, Map<String, Object> parameters, ISandbox repository,
      IModelRegistry modelRegistry)
      throws InvalidUsageException, DataAccessException, RepositoryException
   {
      // The request already holds EObjects, so only the inherited doSave is reused. The parent's
      // deserialization and result serialization do not run.
      InternalSaveAndDeleteEObjectsRequest request =
         DispatcherUtil.extractParameter("saveAndDeleteEObjects_251", parameters, "saveAndDeleteEObjectsRequest", InternalSaveAndDeleteEObjectsRequest.class);

      // Cleared after extraction so the map does not keep the request while the save runs.
      parameters.clear();
      InternalUpdateAndRemoveResult result = doSave(repository,
         request.getSaveOptions(), request.getSaveCandidates(), request.getUpdateByRidRequest(),
         request.getRemoveOptions(), request.getDeletionCandidates());
      // Only the remove results are returned; update results are dropped. doSave guarantees
      // getRemoveResults is non-null.
      return new InternalSaveAndDeleteEObjectsResult(result.getRemoveResults());
   }
}
