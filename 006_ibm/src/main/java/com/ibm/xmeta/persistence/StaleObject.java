/*
 * Immutable, serializable record of a stale object: its RID, its package namespace URI and its
 * modifiedBy value, all three joined by toString.
 */
package com.ibm.xmeta.persistence;

import java.io.Serializable;

public class StaleObject implements Serializable {

  private static final long serialVersionUID = -2589033549222507234L;
  
  private final String rid_;
  private final String nsUri_;
  private final String modifiedBy_;
  
  public StaleObject(String rid, String nsUri, String modifiedBy) {
    rid_ = rid;
    nsUri_ = nsUri;
    modifiedBy_ = modifiedBy;
  }

  /**
   * A null field prints as "null".
   */
  public String toString() {
    String msg = "Stale object RID " + rid_ + ", package " + nsUri_ + ", last modified by " + modifiedBy_;
    return msg;
  }

  public String getRid() {
    return rid_;
  }

  public String getNsUri() {
    return nsUri_;
  }

  public String getModifiedBy() {
    return modifiedBy_;
  }
}
