/*
 * Forwards query and model-registry requests to static methods of the class named by
 * CLASSNAME_V2_QUERY_SUPPORT. The inherited getMethod looks each method up by name and parameter
 * types, and the call is made by reflection. Each public method finds its target, passes its
 * arguments through the private invoke helper, and casts the untyped result to its declared return
 * type. invoke turns reflection failures into ServiceException and rethrows the target's own
 * ServiceException, InvalidUsageException and DataAccessException unchanged.
 */
package com.ibm.xmeta.pm.orm.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.option.QueryMetadataOptions;
import com.ibm.iis.xmeta.client.result.QueryMetadata;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.xmeta.crud.InternalQueryCompileOptions;
import com.ibm.xmeta.crud.InternalQueryOptions;
import com.ibm.xmeta.pm.orm.ClassLoaderBridge;
import com.ibm.xmeta.pm.orm.OrmClassLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EPackage;

public class ClassLoaderV2Bridge extends ClassLoaderBridge
{
   public static final String CLASSNAME_V2_QUERY_SUPPORT = "com.ibm.xmeta.pm.orm.impl.v2.QuerySupport";

   public ClassLoaderV2Bridge(OrmClassLoader ocl)
   {
      super(ocl);
   }
   
   public List<Object[]> executeValueQuery(
         Connection conn, String query, String defaultModelNsUri,
         Map<String, Object> prepareParameterValues,
         InternalQueryOptions queryOptions, InternalQueryCompileOptions compileOptions)
   throws ServiceException, InvalidUsageException, DataAccessException
   {
      // The parameter class list must match the target signature exactly, and the arguments given
      // to invoke must follow the same order.
      Method m = getMethod(CLASSNAME_V2_QUERY_SUPPORT, "executeValueQuery", Connection.class, String.class, String.class, Map.class, InternalQueryOptions.class, InternalQueryCompileOptions.class);

      Object result = invoke(m, conn, query, defaultModelNsUri, prepareParameterValues, queryOptions, compileOptions);

      // The cast is unchecked because of generic erasure, so element types are not verified here.
      return (List<Object[]>)result;
   }
   
   public EPackage getRegisteredModel(String nsURI)
   throws ServiceException, InvalidUsageException, DataAccessException
   {
      Method m = getMethod(CLASSNAME_V2_QUERY_SUPPORT, "getRegisteredModel", String.class);
      
      Object result = invoke(m, nsURI);
      
      return (EPackage)result;
   }
   
   public Collection<String> getRegisteredModelNsURIs()
   throws ServiceException, InvalidUsageException, DataAccessException
   {
      Method m = getMethod(CLASSNAME_V2_QUERY_SUPPORT, "getRegisteredModelNsURIs");
      
      Collection<String> nsURIs = (Collection<String>)invoke(m);
      
      return nsURIs;
   }

   public Collection<String> getRegisteredModelNames()
   throws ServiceException, InvalidUsageException, DataAccessException
   {
      Method m = getMethod(CLASSNAME_V2_QUERY_SUPPORT, "getRegisteredModelNames");
      
      Collection<String> nsURIs = (Collection<String>)invoke(m);
      
      return nsURIs;
   }

   public String[] getModelNsUriByName(String modelName)
   throws ServiceException, InvalidUsageException, DataAccessException
   {
      Method m = getMethod(CLASSNAME_V2_QUERY_SUPPORT, "getModelNsUriByName", String.class);
      
      String[] nsURIs = (String[])invoke(m, modelName);
      
      return nsURIs;
   }

   public String getModelNameByNsUri(String nsUri)
   throws ServiceException, InvalidUsageException, DataAccessException
   {
      Method m = getMethod(CLASSNAME_V2_QUERY_SUPPORT, "getModelNameByNsUri", String.class);
      
      String name = (String)invoke(m, nsUri);
      
      return name;
   }

   public boolean isModelRegistered(String nsURI)
   throws ServiceException, InvalidUsageException, DataAccessException
   {
      Method m = getMethod(CLASSNAME_V2_QUERY_SUPPORT, "isModelRegistered", String.class);
      
      Object result = invoke(m, nsURI);
      
      // Unboxing the result means a null return from the target raises NullPointerException here.
      return (Boolean)result;
   }
   
   public ModelArtifact getModelArtifact(String nsURI, String name)
   throws ServiceException, InvalidUsageException, DataAccessException
   {
      Method m = getMethod(CLASSNAME_V2_QUERY_SUPPORT, "getModelArtifact", String.class, String.class);
      
      Object result = invoke(m, nsURI, name);
      
      return (ModelArtifact)result;
   }
   
   public Collection<String> getModelArtifactNames(String nsURI)
   throws ServiceException, InvalidUsageException, DataAccessException
   {
      Method m = getMethod(CLASSNAME_V2_QUERY_SUPPORT, "getModelArtifactNames", String.class);
      
      return (Collection<String>)invoke(m, nsURI);
   }
   
   public Map<String, ModelArtifact> getModelArtifacts(String nsURI, String type)
   throws ServiceException, InvalidUsageException, DataAccessException
   {
      Method m = getMethod(CLASSNAME_V2_QUERY_SUPPORT, "getModelArtifacts", String.class, String.class);
      
      return (Map<String, ModelArtifact>)invoke(m, nsURI, type);
   }
   
   /**
    * Unlike its siblings, this method declares only ServiceException. The usage and data
    * exceptions that invoke can throw are therefore wrapped, keeping their message and attaching
    * the original as cause.
    */
   public String[] getRepositoryMetadata()
   throws ServiceException
   {
      Method m = getMethod(CLASSNAME_V2_QUERY_SUPPORT, "getRepositoryMetadata");
      
      String[] result;
      try
      {
         result = (String[])invoke(m);
      }
      catch (InvalidUsageException e)
      {
         throw new ServiceException(e.getMessage(), e);
      }
      catch (DataAccessException e)
      {
         throw new ServiceException(e.getMessage(), e);
      }
      
      return result;
   }
   
   public QueryMetadata getValueQueryMetadata(String query, String defaultModelNsUri, QueryMetadataOptions queryOptions)
   throws ServiceException, InvalidUsageException, DataAccessException
   {
      Method m = getMethod(CLASSNAME_V2_QUERY_SUPPORT, "getValueQueryMetadata", String.class, String.class, QueryMetadataOptions.class);
      
      Object result = invoke(m, query, defaultModelNsUri, queryOptions);
      
      return (QueryMetadata)result;
   }

   /**
    * Passes null as the receiver, so every target must be a static method; for an instance method
    * Method.invoke throws NullPointerException, which is not caught here.
    */
   private static Object invoke(Method m, Object... args)
   throws ServiceException, InvalidUsageException, DataAccessException
   {
      try
      {
         return m.invoke(null, args);
      }
      catch (IllegalArgumentException e)
      {
         throw new ServiceException(e);
      }
      catch (IllegalAccessException e)
      {
         throw new ServiceException(e);
      }
      catch (InvocationTargetException e)
      {
         // The target's own exception arrives wrapped by reflection. Unwrapping it lets callers
         // catch the same three types the target throws instead of a reflection wrapper.
         Throwable cause = e.getCause();
         if (cause instanceof ServiceException)
            throw (ServiceException)cause;
         if (cause instanceof InvalidUsageException)
            throw (InvalidUsageException)cause;
         if (cause instanceof DataAccessException)
            throw (DataAccessException)cause;
         // Any other cause, including unchecked ones, is wrapped together with the
         // InvocationTargetException itself, so the real error sits two levels down in the cause
         // chain.
         throw new ServiceException(e);
      }
   }
}
