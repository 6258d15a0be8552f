/*
 * Returns several artifacts of one model as a map keyed by string, built by SandboxServiceSupport
 * from both the model registry and the sandbox. The nsUri and artifact values are read from the
 * request map in the same way as for the single-artifact action. This action differs in passing
 * the sandbox too and in returning a map instead of one ModelArtifact.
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
 * Gets a set of model artifacts for a model, and downloads the model if it is not already in
 * cache.(so updates progress listeners). Always lock free.
 */
public class GetModelArtifactsAction extends AbstractAction {

   /**
    * Constructor.
    */
   public GetModelArtifactsAction() {
      super(false);

   }

   @Override
   @SuppressWarnings("unchecked")
   public Object doAction(
            MethodDispatcherContext context,
            Map<String, Object> parameters,
            ISandbox repository,
            IModelRegistry modelRegistry)
            throws ServiceException, DataAccessException, RepositoryException,
            InvalidUsageException {

      String nsUri = DispatcherUtil.extractParameter("getModelArtifact_3", parameters, "nsUri", String.class);
      String artifact = DispatcherUtil.extractParameter("getModelArtifact_3", parameters, "artifact", String.class);
      
      // The sandbox is passed alongside the registry here; per the class note, an uncached model
      // is downloaded during this call, and the resulting map is returned unchanged.
      Map<String, ModelArtifact> result = SandboxServiceSupport.getModelArtifacts(modelRegistry,
               repository, nsUri, artifact);
      return result;

   }
}
