/*
 * Returns the settings stored under a group key, which is read from the request map under the name
 * key and passed to the sandbox's getSettings.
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

/**
 * Get settings from the repository in a key group.
 *
 */
public class GetSettingsAction extends AbstractAction {

   /**
    * Constructor.
    */
   public GetSettingsAction() {
      super(false);
   }
   
   @Override
   public Object doAction(MethodDispatcherContext context, Map<String, Object> parameters, ISandbox repository,
            IModelRegistry modelRegistry) throws RepositoryException, InvalidUsageException {
      String groupKey = DispatcherUtil.extractParameter("getSettings_4", parameters, "key", String.class, false);
      // Clearing happens after the group key is extracted; the false flag on that extraction marks
      // the key as required, unlike the parameters read with true elsewhere.
      parameters.clear();
      return repository.getSettings(groupKey);
   }
}
