package com.ibm.xmeta.service.impl.actions;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.emf.util.ClassInfo;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.service.SandboxServiceSupport;
import com.ibm.xmeta.service.impl.AbstractAction;
import com.ibm.xmeta.service.impl.DispatcherUtil;
import com.ibm.xmeta.service.impl.MethodDispatcherContext;

import java.util.List;
import java.util.Map;

/**
 * Gets class info for a list of rids. Does NOT check for up to date state, and downloads NOT the
 * model for the rids (so does not update progress listeners). Always lock free.
 */
public class GetClassInfoAction extends AbstractAction {

   /**
    * Constructor.
    */
   public GetClassInfoAction() {
      super(false);

   }

   @Override
   @SuppressWarnings("unchecked")
   public Object doAction(
            MethodDispatcherContext context,
            Map<String, Object> parameters,
            ISandbox repository,
            IModelRegistry modelRegistry)
            throws InvalidUsageException, ServiceException {

      // The suppression covers this unchecked List to List<String> conversion; elements are not
      // checked here, so a non-String entry surfaces only where it is used.
      List<String> rids = DispatcherUtil.extractParameter("getClassInfoByRid_3", parameters, "rids", List.class);

      // The sandbox is passed straight through; this method does no up-to-date check of its own.
      Map<String, ClassInfo> result = SandboxServiceSupport
               .getClassInfoByRid(repository, rids);

      return result;

   }
}
