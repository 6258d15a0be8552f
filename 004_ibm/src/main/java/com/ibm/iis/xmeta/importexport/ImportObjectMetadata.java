/*
 * Serializable holder of one imported object's match outcome: its RID, an optional starting RID,
 * flags for a new RID and an attempted match, and lists of matches and identical object RIDs. Only
 * the two flags can change after construction.
 */
package com.ibm.iis.xmeta.importexport;

import java.io.Serializable;
import java.util.List;

public class ImportObjectMetadata implements Serializable{

  private static final long serialVersionUID = -4425376105246398485L;
  /**
   * Stays null unless the six-argument constructor supplies it.
   */
  private String startingRid_ = null;
  private String rid_ = null;
  private boolean newRid_ = false;
  private boolean matchAttempted_ = false;
  private List<MatchData> matches_ = null;
  private List<String> identicalObjectRids_ = null;
  
  /**
   * Leaves startingRid_ null, so getStartingRid returns null for objects built this way.
   */
  public ImportObjectMetadata( String rid, boolean newRid, boolean matchAttempted, List<MatchData> matches, List<String> identicalObjectRids) {
    rid_ = rid;
    newRid_ = newRid;
    matchAttempted_ = matchAttempted;
    // Both lists are kept by reference, so later changes by the caller show through the getters;
    // either may be null.
    matches_ = matches;
    identicalObjectRids_ = identicalObjectRids;
  }
  
  public ImportObjectMetadata( String rid, String startingRid, boolean newRid, boolean matchAttempted, List<MatchData> matches, List<String> identicalObjectRids) {
    rid_ = rid;
    startingRid_ = startingRid;
    newRid_ = newRid;
    matchAttempted_ = matchAttempted;
    matches_ = matches;
    identicalObjectRids_ = identicalObjectRids;
  }
  
  public String getStartingRid() {
    return startingRid_;
  }
  
  public String getRid() {
    return rid_;
  }
  
  public boolean isMatchAttempted() {
    return matchAttempted_;
  }
  
  public void setMatchAttempted(boolean matchAttempted) {
     matchAttempted_ = matchAttempted;
  }
    
  public boolean isNewRid() {
    return newRid_;
  }
  
  public void setNewRid(boolean newRid) {
     newRid_ = newRid;
  }
  
  public List<MatchData> getMatches() {
     return matches_;
  }
  
  public List<String> getIdenticalObjectRids() {
     return identicalObjectRids_;
  }
}
