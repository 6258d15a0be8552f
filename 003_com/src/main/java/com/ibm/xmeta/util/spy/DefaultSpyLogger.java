package com.ibm.xmeta.util.spy;

import java.lang.reflect.Method;
import java.util.logging.Logger;

public class DefaultSpyLogger implements ISpyLogger
{
   private static final Logger logger_ = Logger.getLogger(DefaultSpyLogger.class.getName());
   
   /**
    * Log the start of a call and its arguments
    * @param method
    * @param args
    */
  public void begin(Method method, Object[] args) 
  {
    // Object methods such as toString, hashCode and equals also reach the proxy; they are skipped
    // so tracing covers only the target's own interface calls.
    if (ignoreMethod(method))
      return;

    logger_.info("start: " + getQualifiedMethodName(method));
    // args is null when the proxied method takes no parameters.
    if (args != null)
        for (int i = 0; i < args.length; i++)
          logger_.info("\targs[" + i + "] = " + args[i]);
  }

    /**
    * Log an exception thrown by a call
    * @param method
    * @param t
    * @param elapsedTime
    */
   public void caught(Method method, Throwable t, long elapsedTime)
   {
     if (ignoreMethod(method))
       return;
     
     logger_.severe("method: " + getQualifiedMethodName(method) + " threw exception: " + t + "\n Elapsed time: " + elapsedTime);
   }

  /**
    * Log the result of a call
    * @param method
    * @param result
    * @param elapsedTime
    */
  public void returns(Method method, Object result, long elapsedTime) 
  {
    if (ignoreMethod(method))
      return;

    // Void methods always have a null result, so a fixed marker is logged instead.
    if (method.getReturnType() == void.class)
      logger_.info("method: " + getQualifiedMethodName(method) + " returns (void)" + "\n Elapsed time: " + elapsedTime);
    else
      logger_.info("method: " + getQualifiedMethodName(method) + " returns: " + result + "\n Elapsed time: " + elapsedTime);
  }

  private String getQualifiedMethodName(Method method)
  {
    return method.getDeclaringClass().getName() + "." + method.getName();
  }

  private boolean ignoreMethod(Method method)
  {
    if (method.getDeclaringClass().equals(Object.class))
      return true;
    
    return false;
  }
}
