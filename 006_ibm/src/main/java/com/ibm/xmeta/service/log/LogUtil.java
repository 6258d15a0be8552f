package com.ibm.xmeta.service.log;

import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.xmeta.crud.InternalLockRequest;
import com.ibm.xmeta.crud.InternalLockRequestEntry;
import com.ibm.xmeta.crud.InternalQueryByRidOptions;
import com.ibm.xmeta.crud.InternalQueryCompileOptions;
import com.ibm.xmeta.crud.InternalQueryHandle;
import com.ibm.xmeta.crud.InternalQueryOptions;
import com.ibm.xmeta.crud.InternalRemoveOptions;
import com.ibm.xmeta.crud.InternalSaveOptions;
import com.ibm.xmeta.crud.InternalSynchronizeOptions;
import com.ibm.xmeta.crud.InternalSynchronizeRequest;
import com.ibm.xmeta.crud.InternalSynchronizeRequestEntry;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.IConfiguration;
import com.ibm.xmeta.util.serialization.EObjectSerialization;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.SessionContext;

/**
 * Logging utilities for Repository implementation.
 * 
 */
public final class LogUtil {
  /**
   * This logger's level picks the string and object limits for every helper that isn't handed its
   * own logger.
   */
  private static final Logger logger_ = Logger.getLogger(LogUtil.class.getName());

  private LogUtil() {}

  //keys in configuration file.

  /**
   *  Entry name used in configuration for custom {@link ITransactionIDProvider} implementation class
   */
  private static final String TX_PROVIDER_IMPL = "RepositoryLogging.transactionProviderImpl";

  /**
   *  Entry name used in configuration for custom {@link ISessionIDProvider} implementation class
   */
  private static final String SESSION_PROVIDER_IMPL = "RepositoryLogging.sessionProviderImpl";
  /**
   *  Entry name used in configuration for maximum length of string for Fine level logging purposes.
   */
  private static final String STRING_LENGTH_FINE = "RepositoryLogging.stringLength.fine";
  
  /**
   *  Entry name used in configuration for maximum length of string for Finer level logging purposes.
   */
  private static final String STRING_LENGTH_FINER = "RepositoryLogging.stringLength.finer";

  /**
   *  Entry name used in configuration for maximum length of string for Finest level logging purposes.
   */
  private static final String STRING_LENGTH_FINEST = "RepositoryLogging.stringLength.finest";

  /**
   *  Entry name used in configuration for maximum number of objects to display for Fine level logging purposes.
   */
  private static final String DISPLAY_OBJECTS_FINE = "RepositoryLogging.displayObjects.fine";

  /**
   *  Entry name used in configuration for maximum number of objects to display for Finer level logging purposes. 
   */
  private static final String DISPLAY_OBJECTS_FINER = "RepositoryLogging.displayObjects.finer";
  
  /**
   *  Entry name used in configuration for maximum number of objects to display for Finest level logging purposes. 
   */
  private static final String DISPLAY_OBJECTS_FINEST = "RepositoryLogging.displayObjects.finest";


  /**
   * Returned by getCurrentSessionID and getCurrentTransactionID only when no provider could be
   * created.
   */
  private static final String UNKNOWN_ID = "<UNKNOWN>";

  //transaction id provider. lazy initialized.
  private static ITransactionIDProvider txProvider_ = null;

  /**
   * Created on the first getSessionIDProvider call and reused after that. If a configured class
   * fails to instantiate it stays null, and creation is tried again on the next call.
   */
  private static ISessionIDProvider sessionProvider_ = null;

  //are logging limits initialized?
  private static boolean limitsInitialized_ = false;

  //limits. defaults used when not set in configuration; negative means unlimited.
  private static int stringLenFine_ = 80;
  /**
   * With these defaults, a string over 220 characters at FINER becomes its first 220 characters
   * plus "...". A value of -1 means no cut.
   */
  private static int stringLenFiner_ = 220;
  private static int stringLenFinest_ = -1;
  /**
   * Object lists show 5 entries at FINE, 25 at FINER and all at FINEST. A limit of 0 suppresses
   * the list entirely.
   */
  private static int displayObjsFine_ = 5;
  private static int displayObjsFiner_ = 25;
  private static int displayObjsFinest_ = -1;


  /**
   *  Returns the current session ID for the status reporting infrastructure. 
   *  
   *  The session ID provider implementation is determined through the configuration property
   *  RepositoryLogging.sessionProviderImpl.  If not provided the {@link DefaultSessionIDProvider} is used. 
   *  
   * @param context EJB context for the current transaction 
   * @return User and session ID or an unknown ID tag
   * @see #getSessionIDProvider()
   * @see ISessionIDProvider#getSessionID(SessionContext)
   */
  public static String getCurrentSessionID(SessionContext context) {
    // A provider's result is returned as is, so this can be null when DefaultSessionIDProvider
    // finds no session.
    String sessionID = UNKNOWN_ID;
    ISessionIDProvider sp = getSessionIDProvider();
    if (sp != null) {
      sessionID = sp.getSessionID(context);
    }
    return sessionID;
  }

  /**
   *  Appends the session information for the status reporting infrastructure session ID into StringBuffer for the current transaction
   *  
   *  The session ID provider implementation is determined through the configuration property
   *  RepositoryLogging.sessionProviderImpl.  
   * @param sb StringBuffer to which the session ID should be added
   * @param context EJB context for the current transaction
   * @see #getSessionIDProvider()
   * @see ISessionIDProvider#getSessionID(SessionContext)
   */
  public static void appendSessionID(StringBuffer sb, SessionContext context) {
    // " $" marks the session part of a message, e.g. " $u1:42".
    sb.append(" $").append(getCurrentSessionID(context));
  }

  /**
   *  Appends the current session ID to the specified text.
   *  
   *  The session ID provider implementation is determined through RepositoryLogging.sessionProviderImpl
   * @param msg text message for logging
   * @param context EJB context
   * @return String with the appended text
   * @see #appendSessionID(StringBuffer, SessionContext)
   */
  public static String appendSessionID(String msg, SessionContext context) {
    // The caller's string is copied into a new buffer and left unchanged.
    StringBuffer sb = new StringBuffer(msg);
    appendSessionID(sb, context);
    return sb.toString();
  }

  /**
   * Conditionally appends session ID information for logging when logger is at finer or finest levels.
   * @param logger Logger to write to
   * @param sb StringBuffer to with the message
   * @param context EJB context for the logging operation
   */
  public static void logMessageWithSessionID(Logger logger, StringBuffer sb, SessionContext context) {
    // The session ID is added only at FINER or finer, but the message is always logged at FINE. At
    // a coarser level nothing is written.
    if (logger.isLoggable(Level.FINER)) {
      appendSessionID(sb, context);
    }
    logger.log(Level.FINE, sb.toString());
  }

  /**
   * Conditionally appends session ID information for logging when logger is at finer or finest levels.
   * @param logger Logger to write to
   * @param msg text message for logging
   * @param context EJB context for the logging operation
   */
  public static void logMessageWithSessionID(Logger logger, String msg, SessionContext context) {
    // Same rule as the StringBuffer overload.
    if (logger.isLoggable(Level.FINER)) {
      msg = appendSessionID(msg, context);
    }
    logger.log(Level.FINE, msg);
  }

  /**
   *  Returns the current transaction ID for the status reporting infrastructure. 
   *  
   *  The transaction ID provider implementation is determined through the configuration property
   *  RepositoryLogging.transactionProviderImpl.  If not provided the WebsphereTransactionIDProvider is used. 
   *  
   * @param context EJB context for the current transaction 
   * @return Transaction ID or an unknown ID tag
   * @see #getTransactionIDProvider()
   * @see ITransactionIDProvider#getTransactionID(SessionContext)
   */
  public static String getCurrentTransactionID(SessionContext context) {
    String txID = UNKNOWN_ID;
    ITransactionIDProvider tp = getTransactionIDProvider();
    if (tp != null) {
      txID = tp.getTransactionID(context);
    }
    return txID;
  }

  /**
   * Condenses the supplied string according to the logging restrictions for the current logger level.
   * @param str String to be condensed. null or zero length strings are returned as is.
   * @return Truncated string with trailing '...' characters for logging purposes. 
   */
  public static String condenseString(String str) {
    if (str == null || str.length() == 0) {
      return str;
    }

    int limit;
    // FINEST is checked first because a logger loggable at FINEST is also loggable at FINER, and
    // the most detailed limit must win.
    if (logger_.isLoggable(Level.FINEST)) {
      limit = stringLenFinest_;
    } else if (logger_.isLoggable(Level.FINER)) {
      limit = stringLenFiner_;
    } else {
      limit = stringLenFine_;
    }

    // At FINE with the default 80, a 100-character string becomes its first 80 characters plus
    // "...", 83 in all.
    return truncateString(str, limit);
  }

  /**
   * Appends the specified ProxyStrategy to StringBuffer.
   * @param sb StringBuffer to add ProxyStrategy
   * @param proxyStrategy ProxyStrategy to append
   */
  public static void appendOptions(StringBuffer sb, ProxyStrategy proxyStrategy) {
    // The proxy strategy is shown only at FINER or finer, using its toString().
    if (proxyStrategy == null || !logger_.isLoggable(Level.FINER)) {
      return;
    }

    sb.append(" prx='").append(proxyStrategy).append("'");
  }

  /**
   * Appends the specified ProxyStrategy Options to StringBuffer.
   * @param sb StringBuffer to add ProxyStrategy Options
   * @param proxyOpts ProxyStrategy Options to append
   */
  public static void appendOptions(StringBuffer sb, ProxyStrategyOptions proxyOpts) {
    if (proxyOpts == null || !logger_.isLoggable(Level.FINER)) {
      return;

    }

    // Typical output at FINER is " popt=d2=sel3". At FINEST the names are listed, e.g. "
    // popt=sel:a:b". A depth of 0 is left out.
    sb.append(" popt");
    if (proxyOpts.getControlledDepth() != 0) {
      sb.append("=d").append(proxyOpts.getControlledDepth());
    }
    
    Collection<String> refs = proxyOpts.getSelectedReferenceNames();
    if (refs != null) {
      sb.append("=sel");
      // FINEST lists every reference name. Coarser levels show only the count.
      if (logger_.isLoggable(Level.FINEST)) {
        for (String ref : refs) {
          sb.append(':').append(ref);
        }
      } else {
        sb.append(refs.size());
      }
    }

    refs = proxyOpts.getRestrictedReferenceNames();
    if (refs != null) {
      sb.append("=rst");
      if (logger_.isLoggable(Level.FINEST)) {
        for (String ref : refs) {
          sb.append(':').append(ref);
        }
      } else {
        sb.append(refs.size());
      }
    }
  }

  /**
   * Appends the specified InternalQueryOptions to StringBuffer; proxy and row details only at FINER level or below.
   * @param sb StringBuffer to add InternalQueryOptions
   * @param opts InternalQueryOptions to append
   */
  public static void appendOptions(StringBuffer sb, InternalQueryOptions opts) {
    if (opts == null) {
      return;
    }

    sb.append(" acqL=").append(opts.isAcquireLocks());
    // The lock flag is always shown. Proxy details and the row range appear only at FINER, and the
    // nested calls check FINER again themselves.
    if (logger_.isLoggable(Level.FINER)) {
      appendOptions(sb, opts.getProxyStrategy());
      appendOptions(sb, opts.getProxyOptions());
      sb.append(" rs=").append(opts.getRowStart());
      sb.append(" re=").append(opts.getRowEnd());
    }
  }

  /**
   * Placeholder for appending the Rid to lockId map; currently appends nothing.
   * @param sb StringBuffer to add the map
   * @param ridToLockIdMap Rid to lock Id map
   */
  public static void appendRidToLockIdMap(StringBuffer sb, Map<String, Integer> ridToLockIdMap) {
  }

  /**
   * Appends the specified InternalQueryByRidOptions to StringBuffer.
   * @param sb StringBuffer to add InternalQueryByRidOptions
   * @param opts InternalQueryByRidOptions to append
   */
  public static void appendOptions(StringBuffer sb, InternalQueryByRidOptions opts) {
    if (opts == null) {
      return;
    }

    // The cast selects the InternalQueryOptions overload. Without it, overload resolution picks
    // this same method and it recurses without end.
    appendOptions(sb, (InternalQueryOptions) opts);
    sb.append(" forUpd=").append(opts.getForUpdate());
    appendRidToLockIdMap(sb, opts.getRidToLockIdMap());
  }

  /**
   * Appends the specified InternalQueryCompileOptions to StringBuffer.
   * @param sb StringBuffer to add InternalQueryCompileOptions
   * @param opts InternalQueryCompileOptions to append
   */
  public static void appendOptions(StringBuffer sb, InternalQueryCompileOptions opts) {
    if (opts == null) {
      return;
    }

    sb.append(" forUpd=").append(opts.getForUpdate());
    sb.append(" autoRel=").append(opts.isAutoRelease());
    // Locale and time zone are shown only at FINER or finer.
    if (logger_.isLoggable(Level.FINER)) {
      sb.append(" loc=").append(opts.getLocale());
      sb.append(" tz=").append(opts.getTimeZone());
    }
  }

  /**
   * Appends the InternalSynchronizeOptions to StringBuffer.
   * @param sb StringBuffer to add InternalSynchronizeOptions
   * @param req InternalSynchronizeRequest containing the reference to the InternalSynchronizeOptions
   * @param logger Logger for filtering messages
   * @see #getMaxDebugObjects(Logger)
   */
  public static void appendOptions(StringBuffer sb, InternalSynchronizeRequest req, Logger logger) {
    if (req == null) {
      return;
    }

    InternalSynchronizeOptions opts = req.getInternalOptions();
    if (opts != null) {
      sb.append(" forUpd=").append(opts.getForUpdate());
    }

    // forUpd is appended before the limit check, so it still shows when the entry list is
    // suppressed by a limit of 0.
    int max = getMaxDebugObjects(logger);
    if (max == 0) {
      return;
    }

    sb.append(" e=");
    List<InternalSynchronizeRequestEntry> entries = req.getSynchronizeRequestEntries();
    // A null or empty list prints " e=0".
    if (entries == null || entries.size() == 0) {
      sb.append(0);
      return;
    }

    // The total count goes in braces, followed by at most max entries as (rid:lockId). For
    // example, 30 entries at FINER print "{30}" and then 25 pairs.
    sb.append('{').append(entries.size()).append('}');
    int count = 0;
    Iterator<InternalSynchronizeRequestEntry> it = entries.iterator();
    while (it.hasNext()) {
      // The counter moves only for a positive limit. A negative limit prints every entry. With max
      // 2, the third pass breaks before calling next().
      if (max > 0) {
        if (++count > max) {
          break;
        }
      }

      InternalSynchronizeRequestEntry entry = it.next();
      sb.append('(').append(entry.getRid()).append(':').append(entry.getLockId());
      sb.append(')');
    }
  }

  /**
   * Appends the InternalSaveOptions to StringBuffer.
   * @param sb StringBuffer to add InternalSaveOptions
   * @param opts InternalSaveOptions
   */
  public static void appendOptions(StringBuffer sb, InternalSaveOptions opts) {
    if (opts == null) {
      return;
    }

    sb.append(" acqL=").append(opts.isAcquireLocks());
    sb.append(" nw=").append(opts.isAllObjectsAreNew());
    sb.append(" sys=").append(opts.isAllowSystemPackageAccess());
    sb.append(" ulr=").append(opts.isUpdateLockingRoot());
    sb.append(" rsl=").append(opts.isReportAllSessionLocks());
    // numRids counts every new rid even when the printed list is cut. For example, 8 rids at FINE
    // print "nwR{8}=" followed by 5 of them. With a limit of 0 the list part prints as "null".
    Collection<String> rids = opts.getNewRids();
    int numRids;
    if (rids == null) {
      numRids = 0;
    } else {
      numRids = rids.size();
      // The rids are copied into a list because the limit helper works on a List. Any subList it
      // returns is a view of this copy, not of the options' collection.
      List<String> l = new ArrayList<String>(rids);
      rids = (Collection<String>) getMaxDebugObjectsList(l);
    }

    sb.append(" nwR{").append(numRids).append("}=").append(rids);
  }

  /**
   * Appends the InternalLockRequest to StringBuffer.
   * @param sb StringBuffer to add InternalLockRequest
   * @param opts InternalLockRequest
   */
  public static void appendOptions(StringBuffer sb, InternalLockRequest opts) {
    if (opts == null) {
      return;
    }

    Collection<InternalLockRequestEntry> lockCandidates = opts.getLockCandidates();
    // Each label is always written. appendObjects adds nothing after it for a null collection or a
    // zero limit.
    sb.append(" lockCand");
    appendObjects(sb, lockCandidates);
    Collection<String> proxyLockCandidates = opts.getProxyLockCandidates();
    sb.append(" proxyCand");
    appendObjects(sb, proxyLockCandidates);
    Collection<InternalLockRequestEntry> staleCandidates = opts.getStalenessCandidates();
    sb.append(" staleCand");
    appendObjects(sb, staleCandidates);
  }

  /**
   * Appends the InternalRemoveOptions to StringBuffer.
   * @param sb StringBuffer to add InternalRemoveOptions
   * @param opts InternalRemoveOptions
   */
  public static void appendOptions(StringBuffer sb, InternalRemoveOptions opts) {
    if (opts == null) {
      return;
    }

    sb.append(" sys=").append(opts.isAllowSystemPackageAccess());
    sb.append(" byRid=").append(opts.isDeleteByRid());
    sb.append(" retMod=").append(opts.isReturnAllModifiedRids());
    sb.append(" retRmv=").append(opts.isReturnAllRemovedRids());
  }

  /**
   * Appends the InternalQueryHandle to StringBuffer.
   * @param sb StringBuffer to add InternalQueryHandle
   * @param queryHandle InternalQueryHandle
   */
  public static void appendOptions(StringBuffer sb, InternalQueryHandle queryHandle) {
    if (queryHandle == null) {
      return;
    }

    sb.append(" h=").append(queryHandle);
  }

  /**
   * Serialized content is never rendered, only the "<SER>" marker.
   */
  public static void appendObjects(StringBuffer sb, EObjectSerialization ser) {
    //serialized objects are shown only as a placeholder
    sb.append("<SER>");
  }

  /**
   * Appends the MetaMetaObjects in the specified Collection to StringBuffer.
   * <br>
   * The number of objects appended is limited according to the logging level.
   * @param sb StringBuffer to add MetaMetaObjects
   * @param objects Collection of MetaMetaObjects or null
   * @see #getMaxDebugObjects()
   */
  public static void appendObjects(StringBuffer sb, Collection<?> objects) {
    // The object limit comes from LogUtil's own logger level.
    appendObjects(sb, objects, logger_);
  }

  /**
   * Appends the MetaMetaObjects in the specified Collection to StringBuffer.
   * <br>
   * The count of objects is appended, followed by at most the number of objects allowed
   * for the logging level of the specified logger.
   * @param sb StringBuffer to add MetaMetaObjects
   * @param objects Collection of MetaMetaObjects or null
   * @param logger Logger to determine the logging level and maximum object list size
   * @see #getMaxDebugObjects(Logger)
   */
  public static void appendObjects(StringBuffer sb, Collection<?> objects, Logger logger) {
    // A null collection or a zero limit appends nothing, not even the count.
    if (objects == null) {
      return;
    }

    int max = getMaxDebugObjects(logger);
    if (max == 0) {
      return;
    }

    // Plain objects are wrapped in commas, so three of them print as " mms{3}=,a,,b,,c,". Lock
    // requests are nested in parentheses and list their own candidates through this method again.
    sb.append(" mms{").append(objects.size()).append("}=");
    int count = 0;
    Iterator<?> it = objects.iterator();
    while (it.hasNext()) {
      if (max > 0) {
        if (++count > max) {
          break;
        }
      }
      Object obj = it.next();
      if (obj instanceof EObjectSerialization) {
        appendObjects(sb, (EObjectSerialization) obj);
      } else if (obj instanceof InternalLockRequest) {
        sb.append('(');
        appendOptions(sb, (InternalLockRequest) obj);
        sb.append(')');        
      } else {
        sb.append(',').append(obj).append(',');
      }
    }
  }

  /**
   * Returns the transaction ID provider implementation
   * @return ITransactionIDProvider instance or null if not able to load the specified implementation class.
   * @see #TX_PROVIDER_IMPL
   */
  protected static ITransactionIDProvider getTransactionIDProvider() {
    // The configured class is tried first, then the WebSphere class loaded by name. If neither
    // yields an instance, this stays null and the lookup repeats on the next call.
    if (txProvider_ == null) {
      //see if there's a custom implementation defined
      Class<?> impl = getConfiguredImplClass(TX_PROVIDER_IMPL, ITransactionIDProvider.class);

      if (impl == null) {
        //check for websphere implementation
        String defaultImpl = "com.ibm.xmeta.service.log.WebsphereTransactionIDProvider";
        impl = loadClass(defaultImpl);
      }

      if (impl != null) {
        try {
          // newInstance requires an accessible no-argument constructor. Its failures are logged,
          // not thrown.
          txProvider_ = (ITransactionIDProvider) impl.newInstance();
        } catch (InstantiationException ex) {
          logger_.log(Level.SEVERE, "Error instantiating " + impl, ex);
        } catch (IllegalAccessException ex) {
          logger_.log(Level.SEVERE, "Error instantiating " + impl, ex);
        }
      }
    }
    return txProvider_;
  }

  /**
   * Returns the Session ID provider implementation.
   *
   * <br>First the provider is checked against {@link #SESSION_PROVIDER_IMPL} configuration property and then
   * uses the default session ID provider implementation from {@link DefaultSessionIDProvider}
   * @return ISessionIDProvider instance or null if not able to load the specified implementation class.
   * @see #SESSION_PROVIDER_IMPL
   * @see DefaultSessionIDProvider
   */
  protected static ISessionIDProvider getSessionIDProvider() {
    if (sessionProvider_ == null) {
      // With no configured class the default provider is used. A configured class that fails to
      // instantiate leaves the field null, so getCurrentSessionID then returns UNKNOWN_ID.
      Class<ISessionIDProvider> impl = getConfiguredImplClass(SESSION_PROVIDER_IMPL, ISessionIDProvider.class);

      if (impl != null) {
        try {
          sessionProvider_ = impl.newInstance();
        } catch (InstantiationException ex) {
          logger_.log(Level.SEVERE, "Error instantiating " + impl, ex);
        } catch (IllegalAccessException ex) {
          logger_.log(Level.SEVERE, "Error instantiating " + impl, ex);
        }
      } else {
        sessionProvider_ = new DefaultSessionIDProvider();
      }
    }
    return sessionProvider_;
  }

  /**
   * Returns sub-list of the provided List depending on the current logging level.
   * @param list Original list
   * @return Appropriately truncated list
   * @see #getMaxDebugObjects()
   */
  protected static List<?> getMaxDebugObjectsList(List<?> list) {
    if (list == null) {
      return null;
    }

    List<?> result;

    int numObjs = list.size();
    int maxObjs = getMaxDebugObjects();
    // A zero limit or an empty list yields null rather than an empty list.
    if (maxObjs == 0 || numObjs == 0) {
      result = null;
    } else if (maxObjs > 0 && numObjs > maxObjs) {
      // Returns a view of the given list. For example, 30 items with limit 25 gives items 0 to 24.
      result = list.subList(0, maxObjs);
    } else {
      result = list;
    }

    return result;
  }

  /**
   * Returns the maximum number of debug objects for the current logger.
   * @return Maximum objects for debugging.
   * @see #getMaxDebugObjects(Logger)
   */
  protected static int getMaxDebugObjects() {
    int maxObjs = getMaxDebugObjects(logger_);
    return maxObjs;
  }

  /**
   * Returns the maximum number of debug objects for the specified logger.
   * @return Maximum objects for debugging.
   * @see #initializeLimits()
   */
  protected static int getMaxDebugObjects(Logger logger) {
    // Configuration limits are read only once, on the first call. Later configuration changes are
    // not picked up.
    initializeLimits();

    int result;
    // A null logger falls back to the FINE limit.
    if (logger == null) {
      result = displayObjsFine_;
    } else if (logger.isLoggable(Level.FINEST)) {
      result = displayObjsFinest_;
    } else if (logger.isLoggable(Level.FINER)) {
      result = displayObjsFiner_;
    } else {
      result = displayObjsFine_;
    }

    return result;
  }

  /**
   * Returns the configured implementation for a specific interface
   * @param key Key in properties configuration for the implementation
   * @param requiredInterface Interface class that the specified implementation must extend
   * @return Class extending the required interface or null if not found in configuration.
   */
  private static synchronized <T> Class<T> getConfiguredImplClass(String key,
      Class<T> requiredInterface) {
    Class<?> result = null;
    try {
      IConfiguration cfg = ConfigurationFactory.getGlobalConfiguration();
      String value = cfg.getEntryAsString(key);
      // A missing or empty value means no custom class, and the caller falls back to its default.
      if (value != null && value.length() > 0) {
        result = loadClass(value);
        //is the implementation of the expected type?
        if (result != null && !requiredInterface.isAssignableFrom(result)) {
          logger_.warning("Class " + value + " not of expected type " + requiredInterface.getName());
          result = null;
        }
      }
    } catch (ConfigurationException e) {
      logger_.log(Level.FINE, key + " not found", e);
    } catch (EntryNotFoundException e) {
      // A missing entry is the usual case, so it is logged at FINEST only.
      logger_.log(Level.FINEST, key + " not found");
    }
    return (Class<T>) result;
  }

  /**
   * Loads a class given a string containing the fully qualified class name.
   * @param className Fully qualified class name
   * @return Class represented by className or null if unable to load class
   */
  private static Class<?> loadClass(String className) {
    Class<?> cls = null;
    try {
      // The calling thread's context class loader is used, so the class must be visible to it.
      cls = Thread.currentThread().getContextClassLoader().loadClass(className);
    } catch (ClassNotFoundException e) {
      logger_.log(Level.SEVERE, "Error loading class " + className, e);
    }
    return cls;
  }

  /**
   * Initializes limits for the composition of log messages.
   * <br>Reads the following configuration properties<table>
   * <tr><td>Property</td><td>Description</td></tr>
   * <tr><td>{@link #STRING_LENGTH_FINE}</td><td>max string length logged for fine</td></tr>
   * <tr><td>{@link #STRING_LENGTH_FINER}</td><td>max string length logged for finer</td></tr>
   * <tr><td>{@link #STRING_LENGTH_FINEST}</td><td>max string length logged for finest</td></tr>
   * <tr><td>{@link #DISPLAY_OBJECTS_FINE}</td><td>max objects logged for fine</td></tr>
   * <tr><td>{@link #DISPLAY_OBJECTS_FINER}</td><td>max objects logged for finer</td></tr>
   * <tr><td>{@link #DISPLAY_OBJECTS_FINEST}</td><td>max objects logged for finest</td></tr>
   * </table>
   * If the property is not defined the variable is set to the default specified in {@link LogUtil}.
   * @see LogUtil
   */
  private static void initializeLimits() {
    // After the first initialization this returns without taking the lock.
    if (limitsInitialized_) {
      return;
    }
    synchronized (LogUtil.class) {
      //get configuration
      IConfiguration cfg = null;
      try {
        cfg = ConfigurationFactory.getGlobalConfiguration();
      } catch (ConfigurationException e) {
        logger_.log(Level.FINEST, "Error obtaining global configuration properties");
      }

      // Without a global configuration, the defaults declared in the class stay in force.
      if (cfg != null) {
        int lim;
        //read properties from configuration, if properties not in config, defaults in class are used.
        try {
          // Each entry is read on its own. A missing or unreadable entry keeps its default without
          // affecting the others.
          lim = cfg.getEntryAsInteger(STRING_LENGTH_FINE);
          stringLenFine_ = lim;
        } catch (Exception ignore) {
          // ignore
        }
        logger_.log(Level.FINEST, "Using " + STRING_LENGTH_FINE + " value " + stringLenFine_);

        try {
          lim = cfg.getEntryAsInteger(STRING_LENGTH_FINER);
          stringLenFiner_ = lim;
        } catch (Exception ignore) {
          //ignore
        }
        logger_.log(Level.FINEST, "Using " + STRING_LENGTH_FINER + " value " + stringLenFiner_);

        try {
          lim = cfg.getEntryAsInteger(STRING_LENGTH_FINEST);
          stringLenFinest_ = lim;
        } catch (Exception ignore) {
          //ignore
        }
        logger_.log(Level.FINEST, "Using " + STRING_LENGTH_FINEST + " value " + stringLenFinest_);

        try {
          lim = cfg.getEntryAsInteger(DISPLAY_OBJECTS_FINE);
          displayObjsFine_ = lim;
        } catch (Exception ignore) {
          //ignore
        }
        logger_.log(Level.FINEST, "Using " + DISPLAY_OBJECTS_FINE + " value " + displayObjsFine_);

        try {
          lim = cfg.getEntryAsInteger(DISPLAY_OBJECTS_FINER);
          displayObjsFiner_ = lim;
        } catch (Exception ignore) {
          //ignore
        }
        logger_.log(Level.FINEST, "Using " + DISPLAY_OBJECTS_FINER + " value " + displayObjsFiner_);
        try {
          lim = cfg.getEntryAsInteger(DISPLAY_OBJECTS_FINEST);
          displayObjsFinest_ = lim;
        } catch (Exception ignore) {
          //ignore
        }
        logger_.log(Level.FINEST, "Using " + DISPLAY_OBJECTS_FINEST + " value " + displayObjsFinest_);
      }
    }
    // The flag is set even when the configuration was unavailable, so the defaults then apply for
    // the life of the class.
    limitsInitialized_ = true;
  }

  /**
   * Helper function for truncating strings with indication that more data is present.
   * @param str String to truncate
   * @param limit Maximum length; zero or negative means no truncation
   * @return String truncated to limit length, with trailing '...' if truncated.
   */
  private static String truncateString(String str, int limit) {
    String result;
    // Any limit of zero or less keeps the full string. So for strings 0 means unlimited, unlike
    // the object limit where 0 suppresses output.
    if (str == null || limit <= 0) {
      result = str;
    } else if (str.length() > limit) {
      // A truncated result is 3 characters longer than the limit.
      result = str.substring(0, limit) + "...";
    } else {
      result = str;
    }
    return result;
  }

  /**
   * Interface definition for the session ID providers.
   *
   */
  public static interface ISessionIDProvider {
    /**
     * Returns the current session ID for the current context or unknown value.
     * @param context Current session context
     * @return user and session associated with log operations for this session context.
     */
    public String getSessionID(SessionContext context);
  }

  /**
   * Interface definition for the transaction ID providers.
   *
   */
  public static interface ITransactionIDProvider {
    /**
     * Returns the current transaction ID for the current context or unknown value.
     * @param context Current session context
     * @return ID associated with log operations for this transaction context.
     */
    public String getTransactionID(SessionContext context);
  }

}
