/*
 * Reads a single Settings object stored under the key "value", empties the parameter map, and
 * hands the object to the sandbox's setSettings. It returns null and does not touch the model
 * registry.
 */
package com.ibm.xmeta.service.impl.actions;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.util.Settings;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.repository.RepositoryException;
import com.ibm.xmeta.service.impl.AbstractAction;
import com.ibm.xmeta.service.impl.DispatcherUtil;
import com.ibm.xmeta.service.impl.MethodDispatcherContext;

import java.util.Map;

public class SetSettingsAction extends AbstractAction
{
   public SetSettingsAction() {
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
      Settings settings =
         DispatcherUtil.extractParameter(
            "setSettings_4", parameters, "value", Settings.class, false);

      // Clearing comes after extraction, because the Settings reference has already been taken
      // out; the map is not read again.
      parameters.clear();

      repository.setSettings(settings);
      return null;
   }
}
