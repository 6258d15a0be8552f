/*
 * Fetches one named artifact of a model identified by namespace URI and returns it as a
 * ModelArtifact. Both the nsUri and the artifact name are read from the request map. The lookup
 * goes through SandboxServiceSupport against the model registry; the sandbox argument is not used.
 */
package com.ibm.xmeta.service.impl.actions;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.repository.RepositoryException;
import com.ibm.xmeta.service.SandboxServiceSupport;
import com.ibm.xmeta.service.impl.AbstractAction;
import com.ibm.xmeta.service.impl.DispatcherUtil;
import com.ibm.xmeta.service.impl.MethodDispatcherContext;

import java.util.Map;

/**
 * Gets a single model artifact for a model, and downloads the model if it is not already in
 * cache.(so updates progress listeners) Always lock free.
 */
public class GetModelArtifactAction extends AbstractAction {

   /**
    * Constructor.
    */
   public GetModelArtifactAction() {
      super(false);

   }

   @Override
   public Object doAction(
            MethodDispatcherContext context,
            Map<String, Object> parameters,
            ISandbox repository,
            IModelRegistry modelRegistry)
            throws ServiceException, DataAccessException, RepositoryException,
            InvalidUsageException {

      String nsUri = DispatcherUtil.extractParameter("getModelArtifact_3", parameters, "nsUri", String.class);
      String artifact = DispatcherUtil.extractParameter("getModelArtifact_3", parameters, "artifact", String.class);

      // Only the model registry is passed here; per the class note, a model not yet cached is
      // downloaded during this call, and that is when progress listeners are updated.
      ModelArtifact ma = SandboxServiceSupport.getModelArtifact(modelRegistry, nsUri, artifact);
      return ma;

   }
}
