/*
 * Lists the artifact names of a model identified by its namespace URI, asking the model registry
 * directly with no SandboxServiceSupport step. The sandbox argument is unused and the parameter
 * map is left intact.
 */
package com.ibm.xmeta.service.impl.actions;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.service.impl.AbstractAction;
import com.ibm.xmeta.service.impl.DispatcherUtil;
import com.ibm.xmeta.service.impl.MethodDispatcherContext;

import java.util.Collection;
import java.util.Map;

/**
 * Gets a list of all artifacts for a model. Until the model is cached, this will return UNKNOWN
 * artifact names. Always lock free.
 */
public class GetModelArtifactNamesAction extends AbstractAction {

   /**
    * Constructor.
    */
   public GetModelArtifactNamesAction() {
      super(false);

   }

   @Override
   public Object doAction(
            MethodDispatcherContext context,
            Map<String, Object> parameters,
            ISandbox repository,
            IModelRegistry modelRegistry)
            throws DataAccessException, InvalidUsageException, ServiceException {

      String nsUri = DispatcherUtil.extractParameter("getModelArtifactNames_3", parameters, "nsUri", String.class);
      
      // Per the class note, names for a model that has not been cached yet come back as UNKNOWN,
      // so this collection is not final until the model is loaded.
      Collection<String> artifacts = modelRegistry.getModelArtifactNames(nsUri);
      return artifacts;

   }
}
