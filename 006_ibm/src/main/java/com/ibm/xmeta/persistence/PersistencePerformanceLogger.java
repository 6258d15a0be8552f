/*
 * Logs, at FINE level, per-class statistics for large RID-based fetches together with the options
 * that drove them. Each public overload returns early unless FINE is enabled and at least
 * GET_BY_RID_STATS_THRESHOLD objects were fetched. It then hands off to the private overload for
 * its options type, which writes the xmql text and proxy settings first and appends the statistics
 * text.
 */
package com.ibm.xmeta.persistence;

import com.ibm.xmeta.crud.InternalLoadObjectsByRidOptions;
import com.ibm.xmeta.crud.InternalQueryByRidOptions;
import com.ibm.xmeta.pm.util.EClassStats;
import com.ibm.xmeta.util.PerformanceLogger;

import java.util.Collection;
import java.util.logging.Level;

import org.eclipse.emf.ecore.EObject;

public class PersistencePerformanceLogger extends PerformanceLogger {

  /**
   * Smallest object count that gets logged: 99 objects log nothing, 100 do.
   */
  private static final int GET_BY_RID_STATS_THRESHOLD = 100;

  public PersistencePerformanceLogger(String loggingPackageName) {
    super(loggingPackageName);
  }

  public PersistencePerformanceLogger() {
  }

  public void logObjectStats(Collection<EObject> eObjects, InternalQueryByRidOptions options) {
    if ( ! logger_.isLoggable(Level.FINE)) {
      return;
    }

    // Both checks run before EClassStats.getEClassStats, so the per-class tally over the
    // collection is only built when it will actually be logged.
    if (eObjects.size() < GET_BY_RID_STATS_THRESHOLD) {
      return;
    }

    EClassStats eClassStats = EClassStats.getEClassStats(eObjects);
    logObjectStats_(eClassStats, options);
  }
  /**
   * The caller has already computed the statistics, so only the count threshold on getTotalObjects
   * needs checking here.
   */
  public void logObjectStats(EClassStats stats, InternalLoadObjectsByRidOptions options) {
    if ( ! logger_.isLoggable(Level.FINE)) {
      return;
    }

    if (stats.getTotalObjects() < GET_BY_RID_STATS_THRESHOLD) {
      return;
    }

    logObjectStats_(stats, options);
  }
  private void logObjectStats_(EClassStats stats, InternalQueryByRidOptions options) {
    StringBuilder sb = new StringBuilder();
    // A null options drops the whole prefix, and only the statistics text is logged.
    if (options != null) {
      if (options.getXmql() != null) {
        sb.append(" xmql=\"").append(options.getXmql()).append('"');
      }
      sb.append(" proxy strategy=").append(options.getProxyStrategy());
      if (options.getProxyOptions() != null) {
        sb.append('[').append(options.getProxyOptions()).append(']');
      }
    }
    sb.append(stats.toString());
    logger_.fine(sb.toString());
  }
  private void logObjectStats_(EClassStats stats, InternalLoadObjectsByRidOptions options) {
    StringBuilder sb = new StringBuilder();
    if (options != null) {
      if (options.getXmql() != null) {
        sb.append(" xmql=\"").append(options.getXmql()).append('"');
      }
      sb.append(" proxy retrieval strategy=").append(options.getProxyRetrievalStrategy());
      if (options.getProxyRetrievalOptions() != null) {
        sb.append('[').append(options.getProxyRetrievalOptions()).append(']');
      }
      sb.append("; proxy inflation strategy=").append(options.getProxyInflationStrategy());
      if (options.getProxyInflationOptions() != null) {
        sb.append('[').append(options.getProxyInflationOptions()).append(']');
      }
    }
    sb.append(stats.toString());
    logger_.fine(sb.toString());
  }
}
