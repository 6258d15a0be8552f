package com.ibm.iis.xmeta.client.result;

import java.util.Collection;

/**
 * Interface defining methods to access results of the synchronize operations.
 */
public interface ISynchronizeResult {
  /**
   * One entry for each object synchronized on the server, each identified by its rid.
   */
  public Collection<ISynchronizeResultEntry> getResultEntries();
}
