/*
 * Reads a key string and a value string from the parameter map, empties the map, then stores the
 * pair on the sandbox through setSetting and returns null.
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

public class SetSettingAction extends AbstractAction
{
   public SetSettingAction() {
      super(false);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object doAction(
      MethodDispatcherContext context, Map<String, Object> parameters, ISandbox repository,
      IModelRegistry modelRegistry)
      throws RepositoryException, InvalidUsageException
   {
      String key = DispatcherUtil.extractParameter("setSetting_4", parameters, "key", String.class);
      // The value lookup passes an extra true flag that the key lookup leaves out, so the two
      // parameters go through different extractParameter calls.
      String value = DispatcherUtil.extractParameter("setSetting_4", parameters, "value", String.class, true);

      parameters.clear();

      repository.setSetting(key, value);
      return null;
   }
}
