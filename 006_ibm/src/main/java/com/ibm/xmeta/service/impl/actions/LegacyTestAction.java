/*
 * Echoes a request back as a three-element list: the operation name from the dispatcher context,
 * followed by the values of parameter1 and parameter2.
 */
package com.ibm.xmeta.service.impl.actions;

import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.service.impl.AbstractAction;
import com.ibm.xmeta.service.impl.MethodDispatcherContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * A test action that returns the operation name and its two parameters.
 *
 */
public class LegacyTestAction extends AbstractAction {

   /**
    * Constructor.
    */
   public LegacyTestAction() {
      super(false);
   }


   @Override
   @SuppressWarnings("unchecked")
   public Object doAction(
            MethodDispatcherContext context,
            Map<String, Object> parameters,
            ISandbox repository,
            IModelRegistry modelRegistry) {

      
      Collection results = new ArrayList();
      results.add( context.getOperationName() );
      // A missing key leaves null in its slot, so operation echo with only parameter1 set to a
      // returns echo, a, null; the map is not cleared.
      results.add( parameters.get("parameter1") );
      results.add( parameters.get("parameter2") );        
      return results;

   }
}
