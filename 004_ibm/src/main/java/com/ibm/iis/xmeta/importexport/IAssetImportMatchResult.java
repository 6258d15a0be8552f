package com.ibm.iis.xmeta.importexport;

import java.util.Collection;
import java.util.Map;

/**
 * Results interface for import operations. Will have multiple objects if the top level
 * object is linked to comprise a tree of connections.
 * <p>
 */
public interface IAssetImportMatchResult {

  /**
   * Retrieve the collection of RIDs that are duplicated in the table.
   * 
   * @return a collection of Strings having all RIDs that were duplicated in the table
   */
  public Collection<String> getDuplicateImportIdentityRids();

  /**
   * This method gets any RIDs requested for importing that the store is managing but
   * haven't been carried forward into new RIDs.
   * 
   * @return A collection of RIDs requested for importing that don't yet exist.
   */
  public Collection<MatchedPair> getMissingMatchRids();

  /**
   * Get the list of RIDs that have been locked
   * 
   * @return the a collection of RIDs
   */
  public Collection<String> getLockedObjectRids();
  
  /**
   * Returns a Map of String to ImportObjectMetadata objects. The map is updated
   * with any ImportObjectMetadata objects created as part of the last
   * match/merge operation.
   * 
   * @return The Map of String to ImportObjectMetadata objects.
   */
  public Map<String,ImportObjectMetadata> getMatchingMetadataMap();
}
