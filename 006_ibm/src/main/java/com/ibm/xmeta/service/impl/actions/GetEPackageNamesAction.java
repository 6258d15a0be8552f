/*
 * Returns the names of the packages in the repository registry by delegating to
 * SandboxServiceSupport with the sandbox. It reads no request parameters, so the parameter map and
 * the model registry argument go unused.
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
 * Get the EPackage names from the repository registry. Always lock free.
 */
public class GetEPackageNamesAction extends AbstractAction {

   /**
    * Constructor.
    */
   public GetEPackageNamesAction() {
      // False here, as with the other actions documented lock free.
      super(false);

   }

   @Override
   public Object doAction(
            MethodDispatcherContext context,
            Map<String, Object> parameters,
            ISandbox repository,
            IModelRegistry modelRegistry)
            throws RepositoryException {

      List<String> names = SandboxServiceSupport.getRegisteredEPackageNames(repository);
      return names;

   }
}
