/*
 * Base for dispatcher actions: it keeps the flag, fixed at construction, that tells the dispatcher
 * whether to flush the repository cache before running the action, and it reports no
 * client-version limits.
 */
package com.ibm.xmeta.service.impl;

import com.ibm.xmeta.util.PerformanceLogger;

public abstract class AbstractAction implements IAction {

  protected static final PerformanceLogger performanceLogger_ = new PerformanceLogger();
  private boolean initFlushCache_;

  public AbstractAction(boolean initFlushCache) {
    initFlushCache_ = initFlushCache;
  }

  public final boolean isFlushCacheInit() {
    return initFlushCache_;
  }
  
  public final MethodActionVersionInfo getVersionInfo() {
    return null;
  }
}
