/*
 * Releases every repository lock held by one session. doAction reads the "sessionId" string from
 * the parameter map, empties the map, rejects a null ID with ServiceException, then unlocks all
 * objects for that session through the sandbox. It logs the elapsed milliseconds and returns null.
 */
package com.ibm.xmeta.service.impl.actions;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.repository.RepositoryException;
import com.ibm.xmeta.service.impl.AbstractAction;
import com.ibm.xmeta.service.impl.DispatcherUtil;
import com.ibm.xmeta.service.impl.MethodDispatcherContext;

import java.util.Map;

public class UnlockAllObjectsAction extends AbstractAction {
    public UnlockAllObjectsAction() {
        super(true);
    }

    @Override
    public Object doAction(MethodDispatcherContext context, Map<String,Object> parameters, ISandbox repository,
            IModelRegistry modelRegistry) throws InvalidUsageException,
            ServiceException, DataAccessException, RepositoryException {
        String sessionId = DispatcherUtil.extractParameter("unlockAllObjects", parameters,
                "sessionId", String.class, true);
        parameters.clear();
        if (sessionId == null) {
            throw new ServiceException("Null session ID parameter to unlock");
        }

        // The timing covers only the unlock call, so the logged value excludes parameter handling.
        long startTime = System.currentTimeMillis();
        repository.unlockAllObjects(sessionId);
        long loadTime = System.currentTimeMillis();
        // For example, a start of 1000 ms and an end of 1042 ms logs 42 under "unlockAllObjects".
        performanceLogger_.logOperationTime("unlockAllObjects",loadTime-startTime);
        return null;
    }
}
