package com.ibm.iis.xmeta.importexport;

import java.io.Serializable;

/**
 * Names a feature of a merged object whose order of values was changed by the import.
 */
public class ReorderedFeature implements Serializable {

  private static final long serialVersionUID = 2077530935719651458L;
  private String ownerRid_ = null;
  private String featureName_ = null;

  public ReorderedFeature(String ownerRid, String featureName) {
    ownerRid_ = ownerRid;
    featureName_ = featureName;
  }

  public String getOwnerRid() {
    return ownerRid_;
  }

  public String getFeatureName() {
    return featureName_;
  }
}
