/*
 * Pulls a list of RIDs and a set of load options out of the dispatcher's parameter map. It asks
 * the sandbox for the serialized EObjects behind those RIDs, logs how long that load took, and
 * returns the serialization to the caller unchanged.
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
import com.ibm.xmeta.util.serialization.EObjectSerialization;

import java.util.List;
import java.util.Map;

/**
 * Action that given a list of RIDS will load the corresponding EObjects using the repository and return their serialization.
 */
public class LoadSerializedEObjectsByRidAction extends AbstractAction
{
   public LoadSerializedEObjectsByRidAction() {
      super(true);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object doAction(
      MethodDispatcherContext context, Map<String, Object> parameters, ISandbox repository,
      IModelRegistry modelRegistry)
      throws InvalidUsageException, DataAccessException, RepositoryException
   {
      List<String> rids = DispatcherUtil.extractParameter("loadSerializedEObjectsByRid_251", parameters, "loadRids", List.class);
      InternalLoadObjectsByRidOptions options =
         DispatcherUtil.extractParameter(
            "loadSerializedEObjectsByRid_251",
            parameters,
            "loadOptions",
            InternalLoadObjectsByRidOptions.class);

      // The map is emptied only after both values have been read, so nothing later in this method
      // can read the raw parameters again.
      parameters.clear();
      // Only the repository call is timed; parameter extraction and logging fall outside the
      // window. For example, a start of 1000 ms and an end of 1250 ms log 250 ms under the same
      // operation name used for extraction.
      long startTime = System.currentTimeMillis();
      EObjectSerialization ser = repository.loadSerializedEObjectsByRid(rids, options);
      long loadTime = System.currentTimeMillis();

      performanceLogger_.logOperationTime("loadSerializedEObjectsByRid_251", loadTime-startTime);

      return ser;
   }
}
