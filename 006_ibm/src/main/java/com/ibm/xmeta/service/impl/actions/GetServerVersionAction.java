/*
 * Builds a three-element string array describing the server: the repository database type, a
 * combined version string, and the database default schema. The version joins the dispatcher's
 * server version with the model registry version. A failure to read the registry version is logged
 * instead of thrown.
 */
package com.ibm.xmeta.service.impl.actions;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.service.impl.AbstractAction;
import com.ibm.xmeta.service.impl.DispatcherInitializer;
import com.ibm.xmeta.service.impl.MethodDispatcherContext;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Get the server version. Always lock free.
 */
public class GetServerVersionAction extends AbstractAction {

   private static final Logger logger_ = Logger.getLogger(GetServerVersionAction.class.getName());
   
   /**
    * Constructor.
    */
   public GetServerVersionAction() {
      super(false);

   }

   @Override
   public Object doAction(
            MethodDispatcherContext context,
            Map<String, Object> parameters,
            ISandbox repository,
            IModelRegistry modelRegistry) {

      String dbType = repository.getDatabaseType().toString();

      String ver = DispatcherInitializer.SERVER_VERSION.toString() + "/";
      // If getVersion throws, ver keeps its trailing slash: a server version printing as A gives
      // A/ instead of A/B, and the exception is logged only at FINE.
      try {
         ver += modelRegistry.getVersion();
      } catch (ServiceException e) {
         logger_.log(Level.FINE, "Error obtaining repository registry version", e);
      } 
      
      String defaultSchema = repository.getDatabaseDefaultSchema();

      String[] info = { dbType, ver, defaultSchema };
      return info;

   }
}
