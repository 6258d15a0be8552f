/*
 * Dynamic-proxy handler that forwards every call to a wrapped EMF factory and tells an observer
 * about each EObject returned by a method whose name starts with create. Calls with other names,
 * or that return something else, go through without notice.
 */
package com.ibm.xmeta.emf;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;

public class ObservableEFactoryInvocationHandler implements InvocationHandler {

   private EFactory factory_;
   private IEFactoryObserver observer_;
   
   public ObservableEFactoryInvocationHandler(EFactory factory, IEFactoryObserver observer) {
      factory_ = factory;
      observer_ = observer;
   }
   
   public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      Object result = null;
      
      try {
         result = method.invoke(factory_, args);
         
         if (method.getName().startsWith("create") && result instanceof EObject) {
            observer_.eobjectCreated((EObject)result);
         }
         
         return result;
      } 
      catch(InvocationTargetException e) { 
         // The reflective wrapper is stripped so callers see the factory's own exception rather
         // than InvocationTargetException.
         Throwable t = e.getCause();
         throw t;
      } 
      catch(Throwable t) { 
         throw t;
      } 
   }
}
