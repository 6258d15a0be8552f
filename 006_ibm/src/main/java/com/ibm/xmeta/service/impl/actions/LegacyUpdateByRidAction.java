/*
 * Applies an update request addressed by rid to objects in the sandbox, taking both the request
 * and its save options from the parameter map. The map is cleared once both are read. Whatever
 * updateByRid returns is passed back as the response.
 */
package com.ibm.xmeta.service.impl.actions;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.crud.InternalSaveOptions;
import com.ibm.xmeta.crud.InternalUpdateByRidRequest;
import com.ibm.xmeta.crud.InternalUpdateByRidResult;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.repository.RepositoryException;
import com.ibm.xmeta.service.impl.AbstractAction;
import com.ibm.xmeta.service.impl.DispatcherUtil;
import com.ibm.xmeta.service.impl.MethodDispatcherContext;

import java.util.Map;

/**
 * Updates a group of EObjects in the sandbox.
 */
public class LegacyUpdateByRidAction extends AbstractAction {

   /**
    * Constructor.
    */
   public LegacyUpdateByRidAction() {
      super(false);

   }

   @Override
   public Object doAction(
            MethodDispatcherContext context,
            Map<String, Object> parameters,
            ISandbox repository,
            IModelRegistry modelRegistry)
            throws InvalidUsageException, DataAccessException, RepositoryException {

      InternalUpdateByRidRequest request = DispatcherUtil.extractParameter("updateByRid", parameters, "updateByRidRequest", InternalUpdateByRidRequest.class);
      InternalSaveOptions options = DispatcherUtil.extractParameter("updateByRid", parameters, "updateByRidOptions", InternalSaveOptions.class);

      // Both extractions read from this map, so it is cleared only after them and before the
      // repository is called.
      parameters.clear();
      return repository.updateByRid(request, options);

   }
}
