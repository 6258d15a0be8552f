package com.ibm.xmeta.service.log;

import com.ibm.xmeta.crud.InternalSynchronizeRequest;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.SessionContext;

/**
 * Logging definitions for repository cache operations.
 * 
 */
public final class RepositoryCacheLogging {

  /**
   * This logger's level decides whether cache messages are written and how many synchronize
   * entries they list.
   */
  private static final Logger logger_ = Logger.getLogger(RepositoryCacheLogging.class.getName());

  private RepositoryCacheLogging() {}

  /**
   * Returns whether the {@link #logger_} will output under the current configuration.
   * @return true if the logger will output at or above the FINE level.
   */
  public static boolean isEnabled() {
    // Lets callers skip building a message when FINE is disabled.
    boolean enabled = logger_.isLoggable(Level.FINE);
    return enabled;
  }

  /**
   * Logs a cache flush for the specified session.
   * @param context Session context
   * @see LogUtil#logMessageWithSessionID(Logger, String, SessionContext)
   */
  public static void logFlushCache(SessionContext context) {
    String msg = "flushCache";
    // Logged at FINE. The session ID is added only at FINER or finer.
    LogUtil.logMessageWithSessionID(logger_, msg, context);
  }

  /**
   * Logs a cache synchronization for the specified session.
   * <br>The InternalSynchronizeRequest portion of the log entry is determined by {@link LogUtil#appendOptions(StringBuffer, InternalSynchronizeRequest, Logger)}.
   * @param context Session context
   * @param syncReq Synchronize request
   * @see LogUtil#appendOptions(StringBuffer, InternalSynchronizeRequest, Logger)
   */
  public static void logSynchronize(SessionContext context, InternalSynchronizeRequest syncReq) {
    String msg = "syncCache";
    // A null request logs just "syncCache". Otherwise the entry limit comes from this class's
    // logger, not LogUtil's.
    if (syncReq != null) {
      StringBuffer sb = new StringBuffer(msg);
      LogUtil.appendOptions(sb, syncReq, logger_);
      LogUtil.logMessageWithSessionID(logger_, sb, context);
    } else {
      LogUtil.logMessageWithSessionID(logger_, msg, context);
    }
  }
}
