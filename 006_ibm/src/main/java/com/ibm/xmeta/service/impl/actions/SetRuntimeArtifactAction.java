/*
 * Reads a namespace URI, an artifact name and a ModelArtifact from the parameter map. It hands all
 * three to the model registry's setRuntimeModelArtifact and returns null, without using the
 * sandbox.
 */
package com.ibm.xmeta.service.impl.actions;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.service.impl.AbstractAction;
import com.ibm.xmeta.service.impl.DispatcherUtil;
import com.ibm.xmeta.service.impl.MethodDispatcherContext;

import java.util.Map;

public class SetRuntimeArtifactAction extends AbstractAction
{
   public SetRuntimeArtifactAction() {
      super(false);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object doAction(
      MethodDispatcherContext context, Map<String, Object> parameters, ISandbox repository,
      IModelRegistry modelRegistry) throws InvalidUsageException, DataAccessException
   {
      String nsUri = DispatcherUtil.extractParameter("setRuntimeModelArtifact_3", parameters, "nsUri", String.class);
      String artifactName = DispatcherUtil.extractParameter("setRuntimeModelArtifact_3", parameters, "artifact", String.class);
      // The ModelArtifact is read under the key "options", not "artifact", because "artifact"
      // holds the name string. This lookup also passes an extra true flag that the two string
      // lookups leave out.
      ModelArtifact artifact =
         DispatcherUtil.extractParameter(
            "setRuntimeModelArtifact_3", parameters, "options", ModelArtifact.class, true);

      // Unlike the two setting actions, this one does not clear the parameter map, so the
      // extracted entries remain in it after the call.
      modelRegistry.setRuntimeModelArtifact(nsUri, artifactName, artifact);
      return null;
   }
}
