/*
 * Returns the value of one server setting, reading the key from the request map and asking the
 * sandbox for it.
 */
package com.ibm.xmeta.service.impl.actions;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.repository.RepositoryException;
import com.ibm.xmeta.service.impl.AbstractAction;
import com.ibm.xmeta.service.impl.DispatcherUtil;
import com.ibm.xmeta.service.impl.MethodDispatcherContext;

import java.util.Map;

/**
 * Get a server setting by name.
 *
 */
public class GetSettingAction extends AbstractAction {

   /**
    * Constructor.
    */
   public GetSettingAction() {
      super(false);
   }
   
   @Override
   public Object doAction(MethodDispatcherContext context, Map<String, Object> parameters, ISandbox repository,
            IModelRegistry modelRegistry) throws RepositoryException, InvalidUsageException {
      String key = DispatcherUtil.extractParameter("getSetting_4", parameters, "key", String.class, false);
      // The map is emptied only after the key is read, since extraction pulls from it; the
      // explicit false on that read marks the key as not optional.
      parameters.clear();
      return repository.getSetting(key);
   }
}
