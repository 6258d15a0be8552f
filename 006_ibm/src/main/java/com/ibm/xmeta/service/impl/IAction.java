/*
 * Contract for one dispatchable operation. doAction runs it against the sandbox and model registry
 * using the request's parameter map. isFlushCacheInit asks the dispatcher to flush the cache
 * first. getVersionInfo gives client-version limits, or null when the action has none.
 */
package com.ibm.xmeta.service.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.repository.RepositoryException;

import java.util.Map;

public interface IAction {
  public Object doAction(MethodDispatcherContext ctx, Map<String, Object> paramMap, ISandbox repository,
      IModelRegistry modelRegistry) throws ServiceException, DataAccessException, RepositoryException,
      InvalidUsageException;

  public boolean isFlushCacheInit();

  public MethodActionVersionInfo getVersionInfo();
}
