package com.ibm.xmeta.util.spy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/*
 * This "invocation handler" is responsible for
 * tracing all calls to the "target" object and
 * then "wrapping" any result objects returned
 * by this object in a proxy of its own. SpyFactory
 * provides a mechanism that allows the instantiation
 * of these handlers.
 * 
 */
class SpyInvocationHandler implements InvocationHandler
{
  private Object implementor_;
  private ISpyLogger spyLogger_;
  /**
   * The package filter always comes from the global configuration, not from the constructors.
   */
  private SpyConfiguration spyConfig_ = SpyConfiguration.getGlobalSpyConfiguration();

  /**
   * Instantiate a handler given an object to "wrap".
   * 
   * @param implementor
   */
  public SpyInvocationHandler(Object implementor)
  {
    this(implementor, new DefaultSpyLogger());
  }

    public SpyInvocationHandler(Object implementor, ISpyLogger spyLogger)
    {
      implementor_ = implementor;
      spyLogger_ = spyLogger;
    }

  /**
   * This implementation creates an interception
   * mechanism for tracing calls to the "wrapped"
   * object and then "wrapping" the return value (if any)
   * in a proxy with its own invocation handler of this
   * type.
   */
  public Object invoke(Object proxy, Method method, Object[] args)
      throws Throwable
  {
    long start = 0;
    long end = 0;
    // Timing starts before begin is logged, so elapsed times include that logging.
    start = System.currentTimeMillis();
    spyLogger_.begin(method, args);

    Object result = null;

    try
    {
      // Exceptions thrown by the target arrive wrapped in InvocationTargetException.
      Object[] callArgs = args;
      if (method.getName().equals("equals") && args != null && args.length == 1
          && method.getParameterTypes()[0] == Object.class && args[0] != null
          && Proxy.isProxyClass(args[0].getClass())
          && Proxy.getInvocationHandler(args[0]) instanceof SpyInvocationHandler)
        callArgs = new Object[] { ((SpyInvocationHandler) Proxy.getInvocationHandler(args[0])).implementor_ };
      result = method.invoke(implementor_, callArgs);
      // Wrapping happens inside the try, so a failure while building the spy is reported through
      // caught for this method.
      Class interfacesToWrap[] = getInterfacesToWrap(result);
      // Matching return values are spied with the same logger, so tracing follows every object
      // reached through the proxy.
      if (interfacesToWrap.length > 0)
      {
        Object spy = SpyFactory.createSpy(interfacesToWrap, result, spyLogger_);
        if (method.getReturnType().isInstance(spy))
          result = spy;
      }
    }
    catch (InvocationTargetException e)
    {
      // Unwrapped so the caller sees the target's own exception rather than the reflective
      // wrapper.
      Throwable t = e.getCause();
      end = System.currentTimeMillis();
      spyLogger_.caught(method, t, end-start);
      throw t;
    }
    catch (Throwable t)
    {
      // Access, argument and proxy-creation failures are logged and rethrown unchanged.
      end = System.currentTimeMillis();
      spyLogger_.caught(method, t, end-start);
      throw t;
    }

    end = System.currentTimeMillis();

    // Logged only on success, with the possibly wrapped result.
    spyLogger_.returns(method, result, end-start);
    return result;
  }

  /**
   * Returns all interfaces of the specified object if
   * any of them belongs to a package named in spyConfig;
   * otherwise returns an empty array.
   * 
   * @param result
   * @return the interfaces to proxy, possibly empty
   */
  private Class[] getInterfacesToWrap(Object result)
  {
    Class[] EMPTY_ARRAY = new Class[0];
    
    if (result == null)
      return EMPTY_ARRAY;
  
    boolean wrapInterfaces = false;
    // The set drops interfaces declared at several levels, because Proxy rejects repeated
    // interfaces.
    Set allInterfaces = new HashSet();
    getAllInterfaces(result.getClass(), allInterfaces);
    for (Iterator it = allInterfaces.iterator(); it.hasNext();)
    {
      Class clazz = (Class)it.next();
      if (wrapClassWithProxy(clazz))
        wrapInterfaces = true;
    }

    // If any single interface matches, the proxy exposes every collected interface, including
    // non-matching ones.
    if (wrapInterfaces)
      return (Class[]) allInterfaces.toArray(EMPTY_ARRAY);
    else
      return EMPTY_ARRAY;
  }

  /**
   * This method compares the class's package to the list of
   * known packages to determine if the interface's package
   * name contains one of the acceptable package names.
   * 
   * @param anInterface
   * @return whether the interface should be proxied
   */
  private boolean wrapClassWithProxy(Class anInterface)
  {    
    Collection packageNames = spyConfig_.getPackageNames();

    for (Iterator it = packageNames.iterator(); it.hasNext();)
    {
      String packageName = (String)it.next();
      // This is a substring test, so "com.ibm.xmeta" matches "com.ibm.xmeta.repository" and any
      // package containing it elsewhere.
      if (anInterface.getPackage().getName().indexOf(packageName) != -1)
        return true;
    }
    
    return false;
  }
  
  /**
   * Recursively navigates the hierarchy of the
   * specified class and adds all interfaces to
   * the Set provided.
   * 
   * This implementation is set up to take advantage
   * of the fact that the underlying API to get interfaces
   * does not return all interfaces, only those explicitly
   * declared in the class statement.
   * 
   * @param clazz
   * @param allInterfaces
   */
  private void getAllInterfaces(Class clazz, Set allInterfaces)
  {
    // Recursion stops once the superclass of Object, which is null, is reached.
    if (clazz == null)
      return;

    // Superinterfaces are not walked. If Impl implements B and B extends A, only B is added.
    Class[] interfaces = clazz.getInterfaces();
    for (int i = 0; i < interfaces.length; i++)
    {
      Class iface = interfaces[i];
      allInterfaces.add(iface);
    }
    getAllInterfaces(clazz.getSuperclass(), allInterfaces);
  }
}
