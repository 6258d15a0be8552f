/*
 * Returns the namespace URIs of the packages registered in the repository, delegating the lookup
 * to SandboxServiceSupport with the sandbox. No request parameters are read, so the parameter map
 * and the model registry argument are unused. The list comes back as the response unchanged.
 */
package com.ibm.xmeta.service.impl.actions;

import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.repository.RepositoryException;
import com.ibm.xmeta.service.SandboxServiceSupport;
import com.ibm.xmeta.service.impl.AbstractAction;
import com.ibm.xmeta.service.impl.MethodDispatcherContext;

import java.util.List;
import java.util.Map;

/**
 * Get EPackage name space URIs from the repository registry. Always lock free.
 */
public class GetEPackageNsURIsAction extends AbstractAction {

   /**
    * Constructor.
    */
   public GetEPackageNsURIsAction() {
      // False is passed to AbstractAction, in line with the lock-free note on the class.
      super(false);

   }

   @Override
   public Object doAction(
            MethodDispatcherContext context,
            Map<String, Object> parameters,
            ISandbox repository,
            IModelRegistry modelRegistry)
            throws RepositoryException {

      List<String> nsUris = SandboxServiceSupport
               .getRegisteredEPackageNsURIs(repository);
      return nsUris;

   }
}
