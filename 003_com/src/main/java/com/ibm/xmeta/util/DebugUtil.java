/*
 * Diagnostic helpers for logging and error reports: checking EMF package registrations, printing
 * class loader chains and stack traces as text, finding the application caller of an xmeta call,
 * and building timestamps and proxy descriptions. checkPkgInRegistry and
 * throwConcurrentThreadError build their messages from the other helpers, and add loader chains or
 * stacks only at the log levels where they are wanted. All state is static and read-only, and the
 * class cannot be instantiated.
 */
package com.ibm.xmeta.util;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.xmeta.util.config.AbstractConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EPackage;

/**
 * Provides debug utility methods.
 */

public final class DebugUtil
{
  private static final Logger logger_ = Logger.getLogger(DebugUtil.class.getName());
  
  /**
   * Separates the frames in getCallStackString, so each frame is on its own line.
   */
  public static final String LINE_SEPARATOR = AbstractConfiguration.getLineDelimiter();

  private DebugUtil()
  {
    // prevent construction
  }
  
  /**
   * Makes sure nsUri maps to pkg in the global EMF registry, comparing by identity. If nothing is
   * registered, pkg is inserted. If a different package instance is registered, it stays in place
   * and is only logged. If pkg itself is registered, nothing changes.
   */
  public static void checkPkgInRegistry(String nsUri, EPackage pkg)
  {
    EPackage.Registry registry = EPackage.Registry.INSTANCE;
    EPackage registered = registry.getEPackage(nsUri);
    if ( registered != pkg )
    {
      if ( registered == null )
      {
        if ( logger_.isLoggable(Level.FINE) )
        {
          StringBuilder sb = new StringBuilder();
          sb.append(nsUri).append(" not found in ").append(registry);
          sb.append(" - manually inserting");
          // The loader chain is added only when FINER is also enabled, which keeps the FINE
          // message short.
          if ( logger_.isLoggable(Level.FINER) )
          {
            sb.append(", context = ").append(getContextClassLoaderChain());
          }
          logger_.fine(sb.toString());
        }
        registry.put(nsUri, pkg);
      }
      else
      {
        if ( logger_.isLoggable(Level.FINE) )
        {
          String msg = "Existing "+nsUri+" found in "+registry+" : "+registered+" - different from "+pkg;
          if ( logger_.isLoggable(Level.FINER))
          {
            msg += ", context = "+getContextClassLoaderChain();
          }
          logger_.fine(msg);
        }
      }
    }
    else
    {
      if ( logger_.isLoggable(Level.FINER) )
      {
        String msg = "Initialized "+nsUri+", context = "+getContextClassLoaderChain();
        logger_.finer(msg);
      }      
    }
  }

  public static String getContextClassLoaderChain()
  {
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    return getClassLoaderChain(cl);
  }
  
  /**
   * Joins the loader and each of its parents with " -> ", stopping when getParent returns null. A
   * null argument gives an empty string.
   */
  public static String getClassLoaderChain(ClassLoader cl)
  {
    StringBuilder sb = new StringBuilder();
    while ( cl != null )
    {
      if ( sb.length() > 0 )
      {
        sb.append(" -> ");
      }
      sb.append(cl.toString());
      cl = cl.getParent();
    }
    return sb.toString();
  }

  /**
   * Walks the current stack outward from the innermost frame and returns text such as "Caller
   * app.Main.run(42) into com.ibm.xmeta.Store.save(10)". Returns null when neither frame is found
   * or when stack access is denied.
   */
  public static String getXmetaCallerInfo()
  {
    try
    {
      StackTraceElement[] s = Thread.currentThread().getStackTrace();
      if ( s != null )
      {
        StackTraceElement coreXMetaCall = null;
        StackTraceElement userCall = null;
        int i;
        for ( i=0; i<s.length; i++ )
        {
          if ( !s[i].getClassName().startsWith("java.lang.Thread") )
          {
            break;
          }
        }
        // Each xmeta-package frame outside importexport and linkpoint overwrites coreXMetaCall, so
        // it ends as the outermost such frame below the caller. These frames are then skipped
        // unless the class name ends in Test.
        for ( ; i<s.length; i++ )
        {
          String className = s[i].getClassName();
          if ( className.startsWith("com.ibm.iis.xmeta.") ||
               className.startsWith("com.ibm.xmeta.") ||
               className.startsWith("com.melreza.xmeta.") )
          {
            if ( !className.contains(".importexport") && !className.contains(".linkpoint") )
            {
              coreXMetaCall = s[i];
            }
            //to not skip test classes under these packages
            if ( !className.endsWith("Test") )
            {
              continue;
            }            
          }
          // Reflection, dynamic proxy and OJB frames are never taken as the caller. A $Proxy frame
          // is recorded, but the search goes on past it.
          if ( !className.startsWith("java.lang.reflect.") &&
               !className.startsWith("sun.reflect.") &&
               !className.startsWith("com.sun.proxy.") &&
               !className.startsWith("org.apache.ojb")
             )
          {
            userCall = s[i];
            if ( !className.startsWith("$Proxy") )
            {
              // found lowest non-proxy caller
              break;
            }
          }
        }
        if ( coreXMetaCall == null &&
             userCall == null )
        {
          return null;
        }
        StringBuilder sb = new StringBuilder("Caller ");
        if ( userCall != null )
        {
          sb.append(userCall.getClassName()).append('.');
          sb.append(userCall.getMethodName());
          if ( userCall.getFileName() != null )
          {
            sb.append('(').append(userCall.getLineNumber()).append(')');
          }
        }
        if ( coreXMetaCall != null )
        {
          sb.append(" into ");
          sb.append(coreXMetaCall.getClassName()).append('.');
          sb.append(coreXMetaCall.getMethodName());
          if ( coreXMetaCall.getFileName() != null )
          {
            sb.append('(').append(coreXMetaCall.getLineNumber()).append(')');
          }
        }
        return sb.toString();
      }
      else
      {
        return null;
      }
    }
    catch ( SecurityException ignore )
    {
      return null;
    }
  }
  
  /**
   * Lists the frames above the run of callerClassName frames, each on a new line with a two-space
   * indent. A null array gives "<NULL>", and a class that is not on the stack gives an empty
   * string.
   */
  public static String getCallStackString(StackTraceElement[] ste, String callerClassName)
  {
    if ( ste == null )
    {
      return "<NULL>";
    }
    
    int i;
    for ( i=0; i<ste.length; i++ )
    {
      if ( ste[i].getClassName().equals(callerClassName) )
      {
        break;
      }
    }
    // skip lowest frames for getStackTrace, this method and caller 
    for ( ; i<ste.length; i++ )
    {
      if ( !ste[i].getClassName().equals(callerClassName) )
      {
        break;
      }
    }
    
    StringBuilder sb = new StringBuilder();
    for ( ; i<ste.length; i++ )
    {
      sb.append(LINE_SEPARATOR).append("  ").append(ste[i]);
    }
    return sb.toString();
  }
  
  /**
   * Logs the access at SEVERE. If stack1 was captured, it then logs both stacks, reading thread2's
   * stack at this point; otherwise it logs only the caller info. It always ends by throwing
   * ServiceException with the access message.
   */
  public static void throwConcurrentThreadError(Logger logger, Object sharedObj, String operation, Thread thread1, StackTraceElement[] stack1, Thread thread2, String invocClassName)
    throws ServiceException
  {
    String msg = "Concurrent thread access on " + sharedObj + ", operation="+operation;
    logger.severe(msg + ", thread1="+thread1 + ", thread2="+thread2);
    if ( stack1 != null )
    {
      logger.info("stack1: " + thread1 + getCallStackString(stack1, invocClassName));
      StackTraceElement[] ste2 = thread2.getStackTrace();
      logger.info("stack2: " + thread2 + getCallStackString(ste2, invocClassName));    
    }
    else
    {
      String callerInfo = DebugUtil.getXmetaCallerInfo();
      logger.info(callerInfo);
    }
    throw new ServiceException(msg);
  }

  /**
   * Returns the local time as 14 digits, from year down to second. A new formatter per call means
   * no SimpleDateFormat is shared between threads.
   */
  public static String getTimestamp()
  {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    return sdf.format(new Date());
  }
  
  /**
   * Appends the strategy and, only when options are given, the options in parentheses, as in
   * "S(O)".
   */
  public static void addProxyStrategyInfo(StringBuilder sb, ProxyStrategy proxyStrategy, ProxyStrategyOptions proxyOptions)
  {
    sb.append(proxyStrategy);
    if ( proxyOptions != null )
    {
      sb.append('(').append(proxyOptions).append(')');
    }
  }
}
