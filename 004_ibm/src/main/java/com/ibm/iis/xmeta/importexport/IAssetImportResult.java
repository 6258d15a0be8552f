package com.ibm.iis.xmeta.importexport;

import java.util.Collection;
import java.util.Map;

/**
 * Results class for import operations.
 * <p>
 */
public interface IAssetImportResult {

  /**
   * Retrieve RIDs of objects that are created
   * 
   * @return a collection of RIDs
   */
  public Collection<?> getCreatedObjectRids();

  /**
   * Retrieve RIDs of objects that are changed.
   * 
   * @return a collection of RIDs
   */
  public Collection<String> getChangedObjectRids();
  
  /**
   * Get the list of RIDs that have been locked
   * 
   * @return the a collection of RIDs
   */
  public Collection<String> getLockedObjectRids();
  
  /**
   * Retrieve a collection of MatchedPair having the RIDs of objects that are merged.
   *
   * @return a collection of MatchedPair
   */
  public Collection<MatchedPair> getMergedRids();
  
  /**
   * Retrieve RIDs of objects that are deleted.
   *
   * @return A collection of deleted object RIDs.
   */
  public Collection<String> getDeletedObjectRids();
  
  /**
   * This method returns a collection of RIDs that are associated with objects that are sitting in
   * a container not of their choosing. This is used as a result of merge operations, and can
   * indicate the need for a view or other diagram update.
   *
   * @return A collection of RIDs that are sitting in a container not of their choosing.
   */
  public Collection<String> getDisplacedObjectRids();

  /**
   * This method returns a map of String to LostContext objects that are associated with objects
   * that have supercontexts. This is used as a result of Delete operations or Merge
   * operations with the removed container feature set to true.
   *
   * @return A map of String to LostContext objects with all archived supercontext data.
   */
  public Map<String,LostContext> getLostContextMap();

  /**
   * Retrieve the collection of RIDs that couldn't be imported.
   * 
   * @return a collection of Strings having all RIDs that were not be imported
   */
  public Collection<String> getNotImportedRids();

  /**
   * Retrieve the collection of unresolved link point RIDs. If this is non-empty, then there's a
   * problem.
   * 
   * @return collection of unresolved link point RIDs, each of which is a Collection<String>
   */
  public Collection<?> getUnresolvedLinkPointRids();

  /**
   * Retrieve the collection of MatchedPair where the MatchedPair.getFirst().getRid has duplicate
   * identities
   * 
   * @return a collection of MatchedPair with duplicate Identity key
   */
  public Collection<MatchedPair> getDuplicateIdentityRids();
  
  /**
   * Retrieve the collection of RIDs that are duplicated in the table.
   * 
   * @return a collection of Strings having all RIDs that were duplicated in the table
   */
  public Collection<String> getDuplicateImportIdentityRids();
  
  
  
  /** 
   * Returns list of ReorderedFeature objects
   * 
   * @return a collection of ReorderedFeature instances
   */
  public Collection<ReorderedFeature> getReorderedFeatures();
  
  /**
   * This method gets any RIDs requested for importing that the store is managing but
   * haven't been carried forward into new RIDs.
   * 
   * @return A collection of RIDs requested for importing that don't yet exist.
   */
  public Collection<MatchedPair> getMissingMatchRids();
  
}
