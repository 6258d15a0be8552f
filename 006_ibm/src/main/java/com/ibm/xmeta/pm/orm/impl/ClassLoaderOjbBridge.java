/*
 * Creates persistence-layer objects through the inherited factoryCreate and newInstance helpers: a
 * persistence manager, a sandbox, a model registry and delete actions. Each helper is given a
 * class name as a string and the interface its result must implement. The OrmClassLoader passed to
 * the constructor goes to the superclass.
 */
package com.ibm.xmeta.pm.orm.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.persistence.IPersistenceManager;
import com.ibm.xmeta.pm.delete.IDeleteAction;
import com.ibm.xmeta.pm.orm.ClassLoaderBridge;
import com.ibm.xmeta.pm.orm.OrmClassLoader;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;

public class ClassLoaderOjbBridge extends ClassLoaderBridge
{
   public static final String CLASSNAME_PERSISTENCE_MANAGER_FACTORY  = "com.ibm.xmeta.persistence.PersistenceManagerFactory";
   public static final String CLASSNAME_SANDBOX_FACTORY              = "com.ibm.xmeta.repository.RepositoryFactory";
   
   public ClassLoaderOjbBridge(OrmClassLoader ocl)
   {
      super(ocl);
   }
   
   public IPersistenceManager createPersistenceManager()
   throws ServiceException
   {
      IPersistenceManager pm = factoryCreate(CLASSNAME_PERSISTENCE_MANAGER_FACTORY, "createPersistenceManager", IPersistenceManager.class);
      return pm;
   }
   
   public IDeleteAction createDeleteAction(String implClass)
   throws ServiceException
   {
      // implClass is a simple name that is prefixed with the delete package, so "X" resolves to
      // com.ibm.xmeta.pm.delete.X.
      IDeleteAction da = newInstance("com.ibm.xmeta.pm.delete." + implClass, IDeleteAction.class);
      return da;
   }
   
   public ISandbox createSandbox()
   throws ServiceException
   {
      ISandbox sandbox = factoryCreate(CLASSNAME_SANDBOX_FACTORY, "createSandbox", ISandbox.class);
      return sandbox;
   }
   
   public IModelRegistry createModelRegistry()
   throws ServiceException
   {
      // Uses the same factory class as createSandbox and differs only in the factory method name.
      IModelRegistry registry = factoryCreate(CLASSNAME_SANDBOX_FACTORY, "createModelRegistry", IModelRegistry.class);
      return registry;
   }
}
