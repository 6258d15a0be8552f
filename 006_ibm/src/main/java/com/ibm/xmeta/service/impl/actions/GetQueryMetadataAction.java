/*
 * Obtains the metadata for a value query against a package namespace, using
 * QueryMetadataOptions.DEFAULT instead of any caller-supplied options. The query text and nsUri
 * are read from the request map and passed to the sandbox. Query and data-access failures are
 * rewrapped as ServiceException, while the other declared exceptions pass through.
 */
package com.ibm.xmeta.service.impl.actions;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.option.QueryMetadataOptions;
import com.ibm.iis.xmeta.client.result.QueryMetadata;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.repository.RepositoryException;
import com.ibm.xmeta.service.impl.AbstractAction;
import com.ibm.xmeta.service.impl.DispatcherUtil;
import com.ibm.xmeta.service.impl.MethodDispatcherContext;

import java.util.Map;

/**
 * Gets the metadata of a value query with the default metadata options.
 */
public class GetQueryMetadataAction extends AbstractAction {

   /**
    * Constructor.
    */
   public GetQueryMetadataAction() {
      super(false);

   }

   @Override
   public Object doAction(
            MethodDispatcherContext context,
            Map<String, Object> parameters,
            ISandbox repository,
            IModelRegistry modelRegistry)
            throws InvalidUsageException, ServiceException, RepositoryException {

      String query = DispatcherUtil.extractParameter("getValueQueryMetadata_3", parameters, "xmql", String.class);
      String nsUri = DispatcherUtil.extractParameter("getValueQueryMetadata_3", parameters, "nsUri", String.class);

      // QueryException and DataAccessException are each wrapped in a ServiceException that keeps
      // the original message and cause. Callers therefore handle one exception type for these
      // failures, while InvalidUsageException and RepositoryException propagate unchanged.
      try {
         QueryMetadata qm = repository.getValueQueryMetadata(query, nsUri, QueryMetadataOptions.DEFAULT);
         return qm;
      } catch (QueryException e) {
         throw new ServiceException(e.getMessage(), e);
      } catch (DataAccessException e) {
         throw new ServiceException(e.getMessage(), e);
      }

   }
}
