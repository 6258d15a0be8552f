/*
 * Looks up the name of a registered model package from its namespace URI and returns that name as
 * the response. The single nsUri parameter is read from the request map and passed, together with
 * the sandbox, to SandboxServiceSupport, which does the lookup. The map is left as it was.
 */
package com.ibm.xmeta.service.impl.actions;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.repository.RepositoryException;
import com.ibm.xmeta.service.SandboxServiceSupport;
import com.ibm.xmeta.service.impl.AbstractAction;
import com.ibm.xmeta.service.impl.DispatcherUtil;
import com.ibm.xmeta.service.impl.MethodDispatcherContext;

import java.util.Map;

/**
 * Get the EPackage name with the namespace uri. Always lock free.
 */
public class GetEPackageNameAction extends AbstractAction {

   /**
    * Constructor.
    */
   public GetEPackageNameAction() {
      // False is passed to AbstractAction, matching the class documentation that this action is
      // lock free.
      super(false);

   }

   @Override
   public Object doAction(
            MethodDispatcherContext context,
            Map<String, Object> parameters,
            ISandbox repository,
            IModelRegistry modelRegistry)
            throws RepositoryException, InvalidUsageException, ServiceException {

      String nsUri = DispatcherUtil.extractParameter("getModelNameByNsUri_4", parameters, "nsUri", String.class);

      String name = SandboxServiceSupport.getModelNameByNsUri(repository, nsUri);

      return name;

   }
}
