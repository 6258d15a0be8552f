/*
 * Reads an optional grace period from the request parameters, asks the sandbox to clean up
 * abandoned locks with it, and logs how long the cleanup took. The parameter map is emptied once
 * the value is read. The action returns null because its work is all side effect.
 */
package com.ibm.xmeta.service.impl.actions;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.repository.RepositoryException;
import com.ibm.xmeta.service.impl.AbstractAction;
import com.ibm.xmeta.service.impl.DispatcherUtil;
import com.ibm.xmeta.service.impl.MethodDispatcherContext;

import java.util.Map;

/**
 * Cleanup abandoned locks created by sandboxes in the service.
 */
public class CleanupAbandonedLocksAction extends AbstractAction {

   /**
    * Constructor.
    */
   public CleanupAbandonedLocksAction() {
      // The flag given to AbstractAction is true here, while the actions documented as lock free
      // pass false.
      super(true);

   }

   @Override
   public Object doAction(
            MethodDispatcherContext context,
            Map<String, Object> parameters,
            ISandbox repository,
            IModelRegistry modelRegistry)
            throws InvalidUsageException, DataAccessException, RepositoryException {

      Integer gracePeriod = DispatcherUtil.extractParameter("cleanupAbandonedLocks", parameters, "gracePeriod", Integer.class, true);
      // The map is cleared only after the grace period is extracted, because extractParameter
      // reads from it.
      parameters.clear();
      // Timing starts after the parameters are handled, so the logged figure covers only the
      // repository call; a start of 1000 ms and an end of 1250 ms logs 250.
      long startTime = System.currentTimeMillis();

      // -1 is passed when no grace period was given
      if (gracePeriod == null){
         repository.cleanupAbandonedLocks(-1);
      } else {
         // A supplied value is unboxed and passed as is, so a grace period of 30 reaches the
         // repository as 30.
         repository.cleanupAbandonedLocks(gracePeriod);
      }
      long loadTime = System.currentTimeMillis();
      performanceLogger_.logOperationTime("cleanupAbandonedLocks", loadTime - startTime);
      return null;
   }
}
