package com.ibm.xmeta.service.impl.actions;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.SessionLockException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.IEPackageFetcher;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.crud.InternalSynchronizeResult;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.repository.RepositoryException;
import com.ibm.xmeta.service.SandboxServiceSupport;
import com.ibm.xmeta.service.impl.DispatcherUtil;
import com.ibm.xmeta.service.impl.IAction;
import com.ibm.xmeta.service.impl.MethodActionVersionInfo;
import com.ibm.xmeta.service.impl.MethodDispatcherContext;
import com.ibm.xmeta.util.serialization.EObjectDeserializer;
import com.ibm.xmeta.util.serialization.EObjectSerialization;
import com.ibm.xmeta.util.serialization.IDeserializationEObjectHelper;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.deser.DefaultEObjectFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * Action that will perform the call to a predefined {@see SandboxService}'s
 * method using reflection.
 * If the method arguments include an EObjectSerialization object, it has to be
 * a fully initilized object, in order to be deserialized.
 * (Partial serialization is used when runtime -> client transfer. This should not be used for
 * parameters).
 */
public class ReflectiveMethodAction implements IAction
{
   private static final Logger logger_ =
      Logger.getLogger(ReflectiveMethodAction.class.getName());

   private Method method_;
   //  whether we should deserialize the method's arguments that are EObjectSerialization objects.
   // This should be done for server side SandboxService async invocations
   // and should not be done when method is invoked from a local sandbox
   private boolean deserializeParamEObjects_;
   // If we should serialize the call result if it is returned as EObject or List of EObjects
   // from the backend service impl and return an EObjectSerialization object instead
   // This should be done for local sandbox, in order to serialize the result back to the client
   // We should not serialize the result if we are running a remote service, since the frontend
   // does this, in MethodDispatcher.doInvoke.
   private boolean serializeResultEObjects_;
   private boolean hasMethodArguments_;

   private MethodActionVersionInfo versionInfo_;

   public ReflectiveMethodAction(Method method,
                                 boolean deserializeParams,
                                 boolean serializeResults,
                                 MethodActionVersionInfo versionInfo) {
      method_ = method;
      deserializeParamEObjects_ = deserializeParams;
      serializeResultEObjects_ = serializeResults;
      versionInfo_ = versionInfo;
      // Computed once per action. For a method with no parameters, METHOD_ARGUMENTS is never read,
      // methodArgs stays null, and invoke accepts null for a zero-argument method.
      hasMethodArguments_ = method_.getParameterTypes().length > 0;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Object doAction(MethodDispatcherContext context, Map<String, Object> parameters,
      ISandbox repository, IModelRegistry modelRegistry)
      throws ServiceException, InvalidUsageException, DataAccessException, RepositoryException
   {
      Object[] parametersArgs = null;
      // save some gc time by only extracting parameters if we actually have some
      if (hasMethodArguments_) {
         parametersArgs =
            DispatcherUtil.extractParameter(
               context.getOperationName(), parameters,
               "METHOD_ARGUMENTS", Object[].class);
      }

      // Cleared in every case, including when the method takes no arguments and nothing was
      // extracted.
      parameters.clear();
      if (logger_.isLoggable(Level.FINE)) {
         logger_.fine("invoking " + context.getOperationName() + "; methodArgs="
            + XMetaUtils.listify(parametersArgs));
      }

      Object[] methodArgs = null;
      if (parametersArgs != null) {
         // Serializations are turned back into EObjects only when deserializeParams was set.
         // Otherwise the extracted array is passed to the method exactly as received.
         if (deserializeParamEObjects_) {
            methodArgs = convertArgumentsIfNecessary(parametersArgs, repository, repository.getProxyResolver());
         } else {
            methodArgs = parametersArgs;
         }
      }
      // References to the argument arrays are dropped as soon as they are no longer needed, so the
      // objects can be collected once the call is done with them.
      parametersArgs = null;

      Object mthdResult = null;
      Class mthdRetType = null;
      try
      {
         mthdRetType = method_.getReturnType();
         // The method is invoked on the sandbox itself, so method_ must be declared by a type the
         // sandbox implements. A wrong target, count or type raises a reflective exception that
         // reaches the generic handler below.
         mthdResult = method_.invoke(repository, methodArgs);
         methodArgs = null;
      }
      catch (InvocationTargetException e)
      {
         // Unwraps the exception thrown by the target method; if there is no cause, the wrapper
         // itself is reported.
         Throwable cause = e.getCause();
         if (cause == null) {
            cause = e;
         }
         // SessionLockException is not logged here, but it is still propagated by the checks
         // below.
         if (!(cause instanceof SessionLockException)) {
            String msg = "Error invoking repository method " + method_.getName() + ", caused by: " + cause.getMessage();
            logger_.log(Level.SEVERE, msg, cause);
         }
         // The four exception types declared by doAction are rethrown unchanged so callers see the
         // original type. Anything else is wrapped in a ServiceException that keeps the cause.
         if (cause instanceof ServiceException) {
            throw (ServiceException) cause;
         } else if (cause instanceof DataAccessException) {
            throw (DataAccessException) cause;
         } else if (cause instanceof RepositoryException) {
            throw (RepositoryException) cause;
         } else if (cause instanceof InvalidUsageException) {
            throw (InvalidUsageException) cause;
         }
         throw new ServiceException(cause.getMessage(), cause);
      }
      catch (ExceptionInInitializerError e)
      {
         String msg = "Error invoking repository method " + method_.getName() + ", caused by: " + e.getMessage();
         logger_.log(Level.SEVERE, msg, e);
         // The ServiceException built here carries only the message, not the original error.
         throw new ServiceException(msg);
      }
      catch (Exception e) {
         // Covers reflective failures other than the target's own exceptions, such as
         // IllegalAccessException or IllegalArgumentException.
         String msg = "Error accessing repository method " + method_.getName() + ", caused by: " + e.getMessage();
         logger_.log(Level.SEVERE, msg, e);
         throw new ServiceException(msg);
      }

      if (logger_.isLoggable(Level.FINE)) {
         logger_.fine("result for " + context.getOperationName() + ": " + mthdResult);
      }
      // Checked against the declared return type, not the result. This branch therefore runs
      // whatever serializeResults is, and also when the result is null.
      if (mthdRetType == InternalSynchronizeResult.class) {
         // we have the synchronize result and we may need to serialize it
         // we are making it remotable and serializing it
         List convertedSyncResult = convertSynchronizeResult((InternalSynchronizeResult) mthdResult);
         return convertedSyncResult;
      } else if (serializeResultEObjects_
         && ((mthdResult instanceof Collection) || (mthdResult instanceof EObject))) {
         // we have a result to serialize
         List<EObject> objs = new ArrayList<EObject>();
         if (mthdResult instanceof EObject) {
            objs.add((EObject) mthdResult);
         } else {
            objs.addAll((Collection<EObject>) mthdResult);
         }
         EObjectSerialization ser = DispatcherUtil.serializeEObjects(objs, method_.getName());
         return ser;
      }
      return mthdResult;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean isFlushCacheInit() {
      return true;
   }

   /**
    * Returns this action's version information.
    * 
    * @return this action's version information.
    */
   @Override
   public MethodActionVersionInfo getVersionInfo() {
      return versionInfo_;
   }

   /**
    * Make InternalSynchronizeResult remote transfarable and serialize it,
    * returning a serialization of that object so that it can be returned to network.
    * 
    * @param syncResult sync result
    * @return InternalSynchronizeResult serialized and made remote transferable
    * @throws ServiceException
    */
   private List convertSynchronizeResult(InternalSynchronizeResult syncResult) throws ServiceException
   {
      // TODO we really need to make sure this is called on this thread...
      List<EObject> eObjects = SandboxServiceSupport.makeResultRemotable(syncResult);

      EObjectSerialization ser = DispatcherUtil.serializeEObjects(eObjects, method_.getName());
      eObjects = null;
      // The returned list always holds two entries in this order: first the serialization of the
      // remotable EObjects, then the original sync result.
      List ret = new ArrayList(2);
      ret.add(ser);
      ret.add(syncResult);
      return ret;
   }

   /**
    *
    * @param parametersArgs
    * @param repository
    *
    * @return array that contains all elements from parametersArgs, where elements
    *         that represent EObjects serializations are deserialized.
    *
    * @throws ServiceException if an argument cannot be deserialized or does not match the method's parameter types
    */
   private Object[] convertArgumentsIfNecessary(
      Object[] parametersArgs, ISandbox repository, IProxyResolver proxyResolver) throws ServiceException
   {
      // The argument count must equal the declared parameter count. A mismatch fails before any
      // serialization is converted.
      Class[] methodArgTypes = method_.getParameterTypes();
      Object[] methodArgs = new Object[parametersArgs.length];
      if (methodArgs.length != methodArgTypes.length) {
         // return an exception here
         throw new ServiceException(
            "Found " + methodArgs.length + " parameters for " + method_.getName()
               + "; expected " + methodArgTypes.length);
      }
      for (int i = 0; i < methodArgs.length; i++) {
         Object arg = parametersArgs[i];
         if (arg != null) {
            if (arg instanceof EObjectSerialization) {
               try {
                  EObjectSerialization ser = (EObjectSerialization)arg;
                  // A fresh factory is built for each serialized argument. Only the proxy resolver
                  // and the package lookup are shared between arguments.
                  IDeserializationEObjectHelper helper = new DefaultEObjectFactory(proxyResolver, true);
                  IEPackageFetcher lookup = repository.getEPackageLookup();
                  List eobjects = EObjectDeserializer.convert(ser, lookup, helper);
                  arg = eobjects;
                  // Dispose runs only after a successful conversion; on SerializationException the
                  // serialization is not disposed here.
                  ser.dispose();
               } catch (SerializationException e) {
                  String msg = "Error converting the serialization of EObjects, caused by: " + e.getMessage();
                  logger_.log(Level.SEVERE, msg, e);
                  throw new ServiceException(msg, e);
               }
            }
            Class argType = methodArgTypes[i];
            // For a parameter declared exactly as EObject, a deserialized list is reduced to its
            // first element. For example, a serialization of three objects passes only the first.
            // An empty list makes get(0) throw IndexOutOfBoundsException, which is not caught
            // here.
            if (EObject.class == argType) {
               if (arg instanceof List) {
                  arg = ((List)arg).get(0);
               }
               // The message shows the original argument, which parametersArgs still holds at this
               // point.
               if (!(arg instanceof EObject)) {
                  throw new ServiceException(
                     "Unexpected argument " + (i+1) + " " + parametersArgs[i] + " for " + method_.getName()
                        + "; expected EObject");
               }
            } else if (arg != null && ! argType.isInstance(arg)) {
               // For any other parameter type, the argument must be an instance of the declared
               // type.
               throw new ServiceException(
                  "Unexpected argument " + (i+1) + " " + arg + " for " + method_.getName()
                     + "; expected " + argType);
            }
            methodArgs[i] = arg;
            // Each processed entry is cleared from the caller's array. Null arguments skip the
            // whole block and stay null in methodArgs.
            parametersArgs[i] = null;
         }
      }
      return methodArgs;
   }

}
