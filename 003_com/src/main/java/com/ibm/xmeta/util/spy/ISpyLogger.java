package com.ibm.xmeta.util.spy;

import java.lang.reflect.Method;

/*
 * This interface defines the methods a logger
 * is required to provide to the 
 * SpyInvocationHandler class.
 * 
 */
public interface ISpyLogger
{
  /**
   * elapsedTime in caught and returns is in milliseconds, measured by the handler.
   */
  public void begin(Method method, Object[] args);
  public void caught(Method method, Throwable t, long elapsedTime);
  public void returns(Method method, Object result, long elapsedTime);
}
