package com.ibm.xmeta.util.spy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * This class is responsible for providing
 * and AspectJ-style "around advice" capability.
 * It provides a transparent proxy that can "wrap"
 * other objects.
 * 
 * SpyInvocationHandler provides the "invocation handler"
 * that does the work.
 * 
 * This is a utility class that cannot be instantiated.
 *
 */
public class SpyFactory
{
  /**
   * This class cannot be instantiated.
   */
  private SpyFactory()
  {
  }

  /**
   * The proxy is defined in the implementor's class loader, so every interface must be visible
   * from it. Calls are logged through a DefaultSpyLogger.
   */
  public static Object createSpy(Class[] interfaces, Object implementor)
  {
    InvocationHandler handler = new SpyInvocationHandler(implementor);
    ClassLoader loader = implementor
        .getClass().getClassLoader();
    return createSpy(loader, interfaces, handler);
  }

    /**
     * The given logger is also passed on to spies that wrap returned objects.
     */
    public static Object createSpy(Class[] interfaces, Object implementor, ISpyLogger logger)
    {
      InvocationHandler handler = new SpyInvocationHandler(implementor, logger);
      ClassLoader loader = implementor
          .getClass().getClassLoader();
      return createSpy(loader, interfaces, handler);
    }

    public static Object createSpy(ClassLoader loader,
        Class[] interfaces, InvocationHandler handler)
  {
    // Throws IllegalArgumentException for a non-interface, a repeated or an invisible class.
    Object o = Proxy
        .newProxyInstance(loader, interfaces, handler);

    return o;
  }
}
