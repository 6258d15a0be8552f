package com.ibm.iis.xmeta.importexport;

import java.io.Serializable;

/**
 * Whether this is a link point, and in which format, is derived from which RID is non-null. No
 * separate flag is stored.
 */
public class MatchData implements Serializable{

  private static final long serialVersionUID = 4916220137033248810L;
  private String matchingRid_ = null;
  private String internalLinkPointRid_ = null;
  private String externalLinkPointMarkerRid_ = null;
  
  /**
   * The external marker is never set here, so a new instance is either an internal link point or a
   * real object, depending on whether internalLinkPointRid is null.
   */
  public MatchData (String matchingRid, String internalLinkPointRid) {
    matchingRid_ = matchingRid;
    internalLinkPointRid_ = internalLinkPointRid;
  }
  
  public String getMatchingRid() {
    return matchingRid_;
  }
  
  public String getInternalLinkPointRid() {
    return internalLinkPointRid_;
  }

  /**
   * Sets only the rid value of the internal link point created.
   * @param internalLinkPointRid
   */
  public void setInternalLinkPointRid(String internalLinkPointRid) {
    this.internalLinkPointRid_ = internalLinkPointRid;
  }
  
  public String getExternalLinkPointMarkerRid() {
    return externalLinkPointMarkerRid_;
  }
  
  /**
   * Sets only the rid value of the external link point marker created.
   * @param externalLinkPointMarkerRid
   */
  public void setExternalLinkPointMarkerRid(String externalLinkPointMarkerRid) {
    this.externalLinkPointMarkerRid_ = externalLinkPointMarkerRid;
  }
  
  /**
   * Returns true if the MatchingData object represents a link point in either internal or external formats.
   * @return
   */
  public boolean isLinkPoint() {
    // Both RIDs may be set at once. This returns true when either one is non-null.
    return isInternalFormatLinkPoint() || isExternalFormatLinkPoint();
  }
  
  /**
   * Return true if the MatchingData object represents the link point in the external format.
   * @return
   */
  public boolean isExternalFormatLinkPoint() {
    return null != externalLinkPointMarkerRid_;
  }
  
  /**
   * Return true if the MatchingData object represents a link point in the internal format.
   * @return
   */
  public boolean isInternalFormatLinkPoint() {
    return null != internalLinkPointRid_;
  }
  
  // The state of this only makes sense for match call backs and map passing
  @Override
  public String toString() {
    String header = null;
    String ident = getMatchingRid();
    // The internal format is checked first, so if both RIDs are set the output reports an internal
    // link point. For example it gives "Internal link point: m1 : lp1", or "Real object: m1" when
    // neither is set. A null matching RID prints as "null".
    if (isInternalFormatLinkPoint()) {
      header = "Internal link point: ";
      ident += " : "+getInternalLinkPointRid();
    } else if (isExternalFormatLinkPoint()) {
      header = "External link point: ";
      ident += " : "+getExternalLinkPointMarkerRid();
    } else {
      header = "Real object: ";
    }    
    return header+ident;
  }
}
