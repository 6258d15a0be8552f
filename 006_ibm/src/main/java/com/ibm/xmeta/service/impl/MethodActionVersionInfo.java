/*
 * Holds the client-version limits of one action, either copied from a RepositoryDispatchMethod
 * annotation or given directly. RepositoryMethodDispatcher.checkVersion applies a limit only when
 * it is greater than zero, so the default of -1 turns that check off. Example: since=3 and
 * discontinued=5 means a client at version 2 gets a warning, a client at 6 is rejected, and a
 * client at 4 passes without comment.
 */
package com.ibm.xmeta.service.impl;

import com.ibm.xmeta.util.RepositoryDispatchMethod;

public class MethodActionVersionInfo {
  /**
   * A client below this version is logged with a warning but still served.
   */
  private int versionSince_ = -1;
  /**
   * A client above this version is refused with ServiceException; equal versions are still
   * allowed.
   */
  private int versionDiscontinued_ = -1;
  /**
   * A client below this version gets a warning only.
   */
  private int versionWarnBefore_ = -1;
  /**
   * A client above this version gets a warning only.
   */
  private int versionWarnAfter_ = -1;
  private boolean strictVersionCheck_ = false;

  public MethodActionVersionInfo() {
  }

  public MethodActionVersionInfo(int versionSince, int versionDiscontinued, int versionWarnBefore, int versionWarnAfter, boolean strictVersionCheck) {
    versionSince_ = versionSince;
    versionDiscontinued_ = versionDiscontinued;
    versionWarnBefore_ = versionWarnBefore;
    versionWarnAfter_ = versionWarnAfter;
    strictVersionCheck_ = strictVersionCheck;
  }

  public MethodActionVersionInfo(RepositoryDispatchMethod rdm) {
    versionSince_ = rdm.versionSince();
    versionDiscontinued_ = rdm.versionDiscontinued();
    versionWarnBefore_ = rdm.versionWarnBefore();
    versionWarnAfter_ = rdm.versionWarnAfter();
    strictVersionCheck_ = rdm.strictVersionCheck();
  }

  public int getVersionSince() {
    return versionSince_;
  }

  public void setVersionSince(int versionSince) {
    this.versionSince_ = versionSince;
  }

  public int getVersionDiscontinued() {
    return versionDiscontinued_;
  }

  public void setVersionDiscontinued(int versionDiscontinued) {
    this.versionDiscontinued_ = versionDiscontinued;
  }

  public int getVersionWarnBefore() {
    return versionWarnBefore_;
  }
  
  public void setVersionWarnBefore(int versionWarnBefore) {
    this.versionWarnBefore_ = versionWarnBefore;
  }
  
  public int getVersionWarnAfter() {
    return versionWarnAfter_;
  }
  
  public void setVersionWarnAfter(int versionWarnAfter) {
    this.versionWarnAfter_ = versionWarnAfter;
  }
  
  /**
   * @return strictVersionCheck
   */
  public boolean isStrictVersionCheck() {
    return strictVersionCheck_;
  }

  /**
   * @param strictVersionCheck the strictVersionCheck to set
   */
  public void setStrictVersionCheck(boolean strictVersionCheck) {
    strictVersionCheck_ = strictVersionCheck;
  }
}
