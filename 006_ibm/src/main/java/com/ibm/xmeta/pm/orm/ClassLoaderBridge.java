/*
 * Abstract base that loads classes through the OrmClassLoader given at construction and builds
 * objects from them by reflection, either by calling a public static no-argument factory method or
 * a no-args constructor. Both paths check the result against an expected class before returning
 * it. Reflective failures are logged at SEVERE and rethrown as ServiceException with the cause
 * attached.
 */
package com.ibm.xmeta.pm.orm;

import com.ibm.iis.xmeta.client.exception.ServiceException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

abstract public class ClassLoaderBridge
{
  private static final Logger logger_ = Logger.getLogger(ClassLoaderBridge.class.getName());

  /**
   * Every class lookup in this bridge goes through this loader, not the caller's loader.
   */
  private OrmClassLoader ormClassLoader_;

  protected ClassLoaderBridge(OrmClassLoader ocl)
  {
    this.ormClassLoader_ = ocl;
  }

  protected ClassLoader getClassLoader() { return ormClassLoader_; }

  protected <T> T factoryCreate(String factoryClassName, String factoryMethodName, Class<T> expectedClass)
    throws ServiceException
  {
    // Delegates to the static helper, passing this bridge's loader.
    return factoryCreate(ormClassLoader_, factoryClassName, factoryMethodName, expectedClass);
  }

  protected Method getMethod(String className, String methodName, Class<?>... methodTypes)
    throws ServiceException
  {
    try {
      Class<?> c = ormClassLoader_.loadClass(className);
      // Class.getMethod matches public methods only, including inherited ones, by exact parameter
      // types.
      Method m = c.getMethod(methodName, methodTypes);
      return m;
    }
    catch (Exception e) {
      String msg = "Error finding method " + methodName + " in " + className;
      logger_.log(Level.SEVERE, msg, e);
      throw new ServiceException(msg, e);
    }
  }

  /** Instantiate an instance of the specified class using a no-args constructor. **/
  protected <T> T newInstance(String className, Class<T> expectedClass)
    throws ServiceException
  {
    try {
      Class<?> clazz = ormClassLoader_.loadClass(className);
      Object created = clazz.newInstance();
      // The ServiceException thrown here is not one of the caught types, so it propagates without
      // being logged.
      if (!expectedClass.isInstance(created))
        throw new ServiceException("New instance " + created + " not of expected type " + expectedClass.getName());
      return expectedClass.cast(created);
    }
    catch (IllegalAccessException e) {
      String msg = "Error instantiating " + className;
      logger_.log(Level.SEVERE, msg, e);
      throw new ServiceException(msg, e);
    }
    catch (InstantiationException e) {
      String msg = "Error instantiating " + className;
      logger_.log(Level.SEVERE, msg, e);
      throw new ServiceException(msg, e);
    }
    catch (ClassNotFoundException e) {
      String msg = "Error instantiating " + className;
      logger_.log(Level.SEVERE, msg, e);
      throw new ServiceException(msg, e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T> T factoryCreate(OrmClassLoader ocl, String factoryClassName, String factoryMethodName,
      Class<T> expectedClass)
    throws ServiceException
  {
    try {
      Class<?> factoryClass = ocl.loadClass(factoryClassName);
      // With no parameter types given, only a public no-argument method matches.
      Method factoryMethod = factoryClass.getMethod(factoryMethodName);
      // The null target means the factory method must be static; an instance method fails here and
      // is handled by the generic catch.
      Object created = factoryMethod.invoke((Object)null);
      if (!expectedClass.isInstance(created))
        throw new ServiceException("New instance " + created + " not of expected type " + expectedClass.getName());
      // The unchecked cast is backed by the isInstance test above.
      return (T)created;
    }
    catch (InvocationTargetException e) {
      String msg = "Error factory creating " + expectedClass;
      logger_.log(Level.SEVERE, msg, e);
      throw new ServiceException(msg, e);
    }
    catch (Exception e) {
      String msg = "Error factory creating " + expectedClass;
      logger_.log(Level.SEVERE, msg, e);
      throw new ServiceException(msg, e);
    }
  }
}
