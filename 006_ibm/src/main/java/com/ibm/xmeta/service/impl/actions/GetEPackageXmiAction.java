/*
 * Serializes a registered package and the packages it depends on to XMI, returning the support
 * method's list of byte arrays as the response. The namespace URI comes from the request map.
 * Conversion failures are turned into a ServiceException, so callers see a service-level error
 * instead of the EMF utility one.
 */
package com.ibm.xmeta.service.impl.actions;

import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.repository.RepositoryException;
import com.ibm.xmeta.service.SandboxServiceSupport;
import com.ibm.xmeta.service.impl.AbstractAction;
import com.ibm.xmeta.service.impl.DispatcherUtil;
import com.ibm.xmeta.service.impl.MethodDispatcherContext;

import java.util.List;
import java.util.Map;

/**
 * Get the EPackage as an Xmi with the namespace uri and all of its dependencies. Always lock free.
 */
public class GetEPackageXmiAction extends AbstractAction {

   /**
    * Constructor.
    */
   public GetEPackageXmiAction() {
      super(false);

   }

   @Override
   public Object doAction(
            MethodDispatcherContext context,
            Map<String, Object> parameters,
            ISandbox repository,
            IModelRegistry modelRegistry)
            throws InvalidUsageException, RepositoryException, ServiceException {

      String nsUri = DispatcherUtil.extractParameter("getRegisteredEPackageAsXmi_3", parameters, "nsUri", String.class);

      try {
         List<byte[]> xmis = SandboxServiceSupport
                  .getRegisteredEPackageAndDependenciesAsXmi(repository, nsUri);
         return xmis;
      } catch (EmfUtilityException ex) {
         // The EMF conversion error is replaced by a ServiceException whose message names the
         // nsUri that failed; the original exception is not passed on with it.
         throw new ServiceException("Error converting XMI for " + nsUri);
      }

   }
}
