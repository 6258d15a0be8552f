/*
 * Loads EObjects for a list of rids with the given load options and returns them as a list, timing
 * the repository call for the performance log. The rids and options are taken from the request
 * map, which is then cleared before the load starts.
 */
package com.ibm.xmeta.service.impl.actions;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.crud.InternalLoadObjectsByRidOptions;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.repository.RepositoryException;
import com.ibm.xmeta.service.impl.AbstractAction;
import com.ibm.xmeta.service.impl.DispatcherUtil;
import com.ibm.xmeta.service.impl.MethodDispatcherContext;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

/**
 * Load EObjects by their rids.
 */
public class LoadEObjectsByRidAction extends AbstractAction {

   /**
    * Constructor.
    */
   public LoadEObjectsByRidAction() {
      // Passes true to AbstractAction, the same flag as the cleanup and query actions, whereas the
      // actions documented lock free pass false.
      super(true);
   }


   @Override
   @SuppressWarnings("unchecked")
   public Object doAction(
            MethodDispatcherContext context,
            Map<String, Object> parameters,
            ISandbox repository,
            IModelRegistry modelRegistry) throws InvalidUsageException, DataAccessException,
            RepositoryException {

      List<String> rids = DispatcherUtil.extractParameter("loadEObjectsByRid_251", parameters, "loadRids", List.class);
      InternalLoadObjectsByRidOptions options = DispatcherUtil.extractParameter("loadEObjectsByRid_251", parameters, "loadOptions", InternalLoadObjectsByRidOptions.class);
      
      // Clearing must come after both parameters are extracted, since each extraction reads from
      // this map.
      parameters.clear();
      // The timer starts after parameter handling, so the logged duration is only the load; a call
      // starting at 5000 ms and ending at 5120 ms logs 120 under loadEObjectsByRid_251.
      long startTime = System.currentTimeMillis();
      List<EObject> eobjs = repository.loadEObjectsByRid(rids, options);
      long loadTime = System.currentTimeMillis();
      performanceLogger_.logOperationTime("loadEObjectsByRid_251", loadTime - startTime); 
      return eobjs;

   }
}
