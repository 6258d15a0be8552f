/*
 * Runs a read query against the sandbox for a dispatched request and returns the list the
 * repository produces, unchanged. The query text, its package namespace URI, the query options and
 * the compile options are pulled from the parameter map. They are handed to the repository
 * together with any query parameters. The parameter map is left intact after reading.
 */
package com.ibm.xmeta.service.impl.actions;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.crud.InternalQueryCompileOptions;
import com.ibm.xmeta.crud.InternalQueryOptions;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.repository.RepositoryException;
import com.ibm.xmeta.service.impl.AbstractAction;
import com.ibm.xmeta.service.impl.DispatcherUtil;
import com.ibm.xmeta.service.impl.MethodDispatcherContext;

import java.util.List;
import java.util.Map;

/**
 * Executes a read query in the sandbox with the given options and optional query parameters.
 */
public class ExecuteQueryAction extends AbstractAction {

   /**
    * Constructor.
    */
   public ExecuteQueryAction() {
      // Passes true to AbstractAction, whereas the actions documented as lock free pass false.
      super(true);
   }

   @Override
   public Object doAction(
            MethodDispatcherContext context,
            Map<String, Object> parameters,
            ISandbox repository,
            IModelRegistry modelRegistry)
            throws ServiceException, DataAccessException, RepositoryException, 
            InvalidUsageException {

      String query = DispatcherUtil.extractParameter("executeQuery_3", parameters, "xmql", String.class);
      String packageContextNsURI = DispatcherUtil.extractParameter("executeQuery_3", parameters, "nsUri", String.class);
      InternalQueryOptions queryOptions = DispatcherUtil.extractParameter("executeQuery_3", parameters, "options", InternalQueryOptions.class);
      InternalQueryCompileOptions compileOptions = DispatcherUtil.extractParameter("executeQuery_3", parameters, "compileOptions", InternalQueryCompileOptions.class);
      
      // The trailing true marks queryParameters as optional, in the same way the cleanup action
      // reads its grace period and then checks it for null. queryParams can therefore be absent,
      // and it is forwarded to executeQuery either way.
      Map<String, Object> queryParams = DispatcherUtil.extractParameter("executeQuery_3", parameters, "queryParameters", Map.class, true);

      List result = repository.executeQuery(query, packageContextNsURI,
               queryOptions, compileOptions, queryParams);
      return result;

   }
}
