package com.ibm.xmeta.pm.update;

import com.ibm.iis.xmeta.client.extension.ISessionInfo;
import com.ibm.xmeta.crud.InternalSaveOptions;
import com.ibm.xmeta.crud.InternalUpdateByRidRequest;
import com.ibm.xmeta.crud.InternalUpdateByRidRequestEntry;
import com.ibm.xmeta.crud.InternalUpdateByRidResult;
import com.ibm.xmeta.pm.query.sql.SqlUpdateByRid;
import com.ibm.xmeta.pm.query.sql.graph.SqlInsert;
import com.ibm.xmeta.pm.util.DefaultContainerRidCache;
import com.ibm.xmeta.pm.util.LockingRootRidFinder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;

/**
 * Command-style object holding on to data from updateByRid phases.
 *
 */
public class UpdateByRidContext {
  
  /** The current user + session info. */
  private final ISessionInfo currentSession_;

  /** The options used during the save operation. */
  private final InternalSaveOptions saveOptions_;

  /** All of the update candidate rids. **/
  private final Set<String> updateCandidateRids_; 

  /** The timestamp of the update. This will be returned in the result. */
  private final Date timestamp_;

  /**
   * The rids of modification candidates, returned in the result.
   */
  private final Collection<String> modificationCandidateRids_;

  /**
   * Lock ids by rid. createResult increments these values in place.
   */
  private final HashMap<String, Integer> ridToLockIdMap_;

  /**
   * The locking root rids by object rid, returned in the result.
   */
  private HashMap<String, String> ridToLockingRootRid_;

  /** The total update row count calculated from all the update statements. */
  private int totalRowCount_;

  private final InternalUpdateByRidRequest request_;

  /** The set of locking root rids known at the start of the operation. **/
  private final HashSet<String> lockingRootRids_;
  
  /**
   * Maps request entries to List of all UPDATE SQL related/generated for it.
   */
  private Map<InternalUpdateByRidRequestEntry, List<SqlUpdateByRid>> ubrRequestEntrySqlUpdateMap_;

  /** 
   * An instance is kept for each EClass (or joined EClass) being 
   * inserted into.
   */
  private Map<EClass, SqlInsert> sqlInsertsMap_;
  
  /**
   * A list of handlers is stored for each key supplied by the caller.  The key
   * is used just so that results can eventually be matched up by the caller.  
   */
  private Map<Object, List<BatchedSqlStatementHandler>> batchHandlersMap_;

  /** One container cache shared for all updates in associated request. */
  private DefaultContainerRidCache containerRidCache_;

  /** The locking root finder shared for all updates in associated request. */
  private LockingRootRidFinder lockingRootFinder_;

  /** The Rids that will be saved. */
  private Collection<String> savedRids_;

  /** The rids (by EClass) that have been referenced. */
  private Map<EClass, Collection<String>> referencedRidsMap_;

  /**
   * Collects the rids and locking root rids of every request entry into sets, so a rid that
   * appears in several entries is held once.
   */
  public UpdateByRidContext(ISessionInfo currentSession, InternalSaveOptions saveOptions, InternalUpdateByRidRequest request) {
    currentSession_ = currentSession;
    saveOptions_ = saveOptions;
    timestamp_ = new Date();
    request_ = request;
    ridToLockIdMap_ = new HashMap<String, Integer>();
    modificationCandidateRids_ = new HashSet<String>();
    ubrRequestEntrySqlUpdateMap_ = new HashMap<InternalUpdateByRidRequestEntry, List<SqlUpdateByRid>>();
    sqlInsertsMap_ = new HashMap<EClass, SqlInsert>();
    batchHandlersMap_ = new HashMap<Object, List<BatchedSqlStatementHandler>>();
    containerRidCache_ = new DefaultContainerRidCache();
    // Holds an immutable empty set until setSavedEObjectRids supplies the real collection.
    savedRids_ = Collections.emptySet();
    List<InternalUpdateByRidRequestEntry> requestEntries = request.getRequestEntries();
    updateCandidateRids_ = new HashSet<String>(requestEntries.size());
    lockingRootRids_ = new HashSet<String>(requestEntries.size());
    for (InternalUpdateByRidRequestEntry entry : requestEntries) {
      // map all the request rids to this object
      updateCandidateRids_.addAll(entry.getRids());
      // map all the locking root rids to this object
      lockingRootRids_.addAll(entry.getLockingRootRids());
      // Request entries without container rids add nothing to the cache.
      addToContainerRidCache(entry.getRids(), entry.getContainerRids());
    }
  }
  
  /**
   * Adds objects to a container rid cache.
   * @param rids the object rids.  Cannot be null.
   * @param containerRids the container rids, which must correspond (by index)
   * with the object rids.  Cannot be null.
   */
  private void addToContainerRidCache(List<String> rids, List<String> containerRids) {
    // return early on empty case
    if (containerRids.isEmpty())
      return;
    // rids and containerRids are parallel lists. When containerRids is not empty, it must be at
    // least as long as rids, or get throws IndexOutOfBoundsException.
    for (int i = 0; i < rids.size(); i++) {
      containerRidCache_.put(rids.get(i), containerRids.get(i));
    }
  }

   public ISessionInfo getCurrentSession() {
    return currentSession_;
  }

  public InternalSaveOptions getSaveOptions() {
    return saveOptions_;
  }

  /**
   * Read-only view; the set itself is never changed after construction.
   */
  public Set<String> getRids() {
    return Collections.unmodifiableSet(updateCandidateRids_);
  }

  public Date getTimestamp() {
    return timestamp_;
  }

  public void addLockId(String rid, Integer lockId) {
    ridToLockIdMap_.put(rid, lockId);
  }

  public Integer getLockId(String rid) {
    return ridToLockIdMap_.get(rid);
  }

  public void incrementRowCount(int rowCount) {
    totalRowCount_ += rowCount;
  }

  /**
   * Mutates state: every stored lock id grows by one, for example 4 becomes 5. Calling this twice
   * adds two, and a null lock id fails on unboxing.
   */
  public InternalUpdateByRidResult createResult() {
    // Increment the lock id of all the modified objects.
    for (Iterator<Map.Entry<String, Integer>> iterator = ridToLockIdMap_.entrySet().iterator();
         iterator.hasNext(); /* nothing */ ) {
      Map.Entry<String, Integer> entry = iterator.next();
      entry.setValue(entry.getValue()+1);
    }
    // ridToLockingRootRid_ is still null here when addLockingRootRid was never called.
    return new InternalUpdateByRidResult(currentSession_.getUserId(),
        currentSession_.getSessionId(), timestamp_, totalRowCount_,
                                         ridToLockIdMap_, ridToLockingRootRid_,  
                                         modificationCandidateRids_);
  }

  /**
   * Returns the live set, so callers can change it.
   */
  public Set<String> getLockingRootRids() {
    return lockingRootRids_;
  }

  public InternalUpdateByRidRequest getRequest() {
    return request_;
  }

  public void setLockingRootFinder(LockingRootRidFinder lockingRootFinder) {
    lockingRootFinder_ = lockingRootFinder;
  }

  public LockingRootRidFinder getLockingRootFinder() {
    return lockingRootFinder_;
  }

  public DefaultContainerRidCache getContainerRidCache() {
    return containerRidCache_;
  }

  /**
   * Lazy-init and add an objects locking root rid.
   * @param rid the object rid.  Cannot be null.
   * @param lockingRootRid the object locking root rid.  Cannot
   * be null.
   */
  public void addLockingRootRid(String rid, String lockingRootRid) {
    // Created lazily, so the map stays null until the first locking root rid is added.
    if(ridToLockingRootRid_ == null)
      ridToLockingRootRid_ = new HashMap<String, String>();
    ridToLockingRootRid_.put(rid, lockingRootRid);
  }
  
  /**
   * Retrieves the cached SqlInsert for the EClass.
   * @param eClass the class for which the insert applies.
   * Cannot be null.
   * @return the SqlInsert, or null if none is cached.  
   */
  public SqlInsert getSqlInsert(EClass eClass) {
    return sqlInsertsMap_.get(eClass);
  }

  /**
   * Adds a SqlInsert to the current context by EClass. 
   * @param eClass the class associated with the insert.
   * Cannot be null
   * @param stmt the SqlInsert, cannot be null.
   */
  public void addSqlInsert(EClass eClass, SqlInsert stmt) {
    sqlInsertsMap_.put(eClass, stmt);
  }
  
  /**
   * Retrieves the available batch handlers (List of BatchedSqlStatementHandler) by the 
   * key supplied.
   * @param key the key to use for handler retrieval.  Cannot be null.
   * @return the handlers or null if none.
   */
  public List<BatchedSqlStatementHandler> getBatchHandlers(Object key) {
    return batchHandlersMap_.get(key);
  }

  /**
   * Adds a collection of batch handlers to the context under the 
   * caller-supplied key.
   * @param key a key to map the handlers to.
   * @param sqlBatchHandlers the handlers to add, cannot be null.
   */
  public void addBatchHandlers(Object key, List<BatchedSqlStatementHandler> sqlBatchHandlers) {
    // Replaces any list already stored under the same key.
    batchHandlersMap_.put(key, sqlBatchHandlers);
  }
  
  /**
   * Returns a Collection of all of the BatchedSqlStatementHandlers 
   * still mapped to this context.  Never null.
   */
  public Collection<BatchedSqlStatementHandler> getAllBatchHandlers() {
    // handlers are stored in lists, so this requires pulling them all out.
    Collection<BatchedSqlStatementHandler> allHandlers = new ArrayList<BatchedSqlStatementHandler>(batchHandlersMap_.size());
    // Flattens the lists without removing duplicates, so a handler stored under two keys appears
    // twice.
    for (List<BatchedSqlStatementHandler> handlers : batchHandlersMap_.values()) {
      allHandlers.addAll(handlers);
    }
    return allHandlers;
  }
  

  /**
   * Map from EClass to cached SqlInserts.
   */
  public Map<EClass, SqlInsert> getSqlInsertsMap() {
    // Returns the live map, not a copy.
    return sqlInsertsMap_;
  }

  public Collection<String> getModificationCandidateRids() {
    return Collections.unmodifiableCollection(modificationCandidateRids_);
  }

  public void addModificationCandidateRids(Collection<String> rids) {
    modificationCandidateRids_.addAll(rids);
  }

  public void setSavedEObjectRids(Collection<String> rids) {
    savedRids_ = rids;
  }

  public Collection<String> getAllSaveCandidateRids() {
    // Union of saved rids and update candidates; a rid found in both appears once.
    Collection<String> allSaveCandidateRids = new HashSet<String>(savedRids_.size() + updateCandidateRids_.size());
    allSaveCandidateRids.addAll(savedRids_);
    allSaveCandidateRids.addAll(updateCandidateRids_);
    return allSaveCandidateRids;
  }
  
  public List<SqlUpdateByRid> getSqlUpdates(InternalUpdateByRidRequestEntry entry) {
    return ubrRequestEntrySqlUpdateMap_.get(entry);
  }

  /**
   * Replaces any updates already recorded for the entry.
   */
  public void addSqlUpdates(InternalUpdateByRidRequestEntry entry, List<SqlUpdateByRid> updates) {
    ubrRequestEntrySqlUpdateMap_.put(entry, updates);
  }

  /**
   * Adds a referenced rid to the context.
   * @param eClass the EClass under which the rid is recorded.  Cannot be null.
   * @param rid the rid at the other end of the reference.  Cannot be null.
   */
  public void addReferencedRid(EClass eClass, String rid) {
    if (referencedRidsMap_ == null)
      referencedRidsMap_ = new HashMap<EClass, Collection<String>>();
    Collection<String> rids = referencedRidsMap_.get(eClass);
    if (rids == null) {
      rids = new HashSet<String>();
      referencedRidsMap_.put(eClass, rids);
    }
    // Each EClass has its own set, so adding the same rid again has no effect.
    rids.add(rid);
  }

  /**
   * Retrieve the table of rids referenced during the execution of this context.
   * @return a Map of EClass to Collection of rids for that EClass.  If 
   * no rids have been added, returns an empty map.  Never returns null.
   */
  public Map<EClass, Collection<String>> getReferencedRids() {
    // Returns the live map when one exists; the empty map returned otherwise is immutable.
    if (referencedRidsMap_ == null)
      return Collections.emptyMap();
    return referencedRidsMap_;
  }

  public void clearReferencedRids() {
    if (referencedRidsMap_ != null) {
      referencedRidsMap_.clear();
      // Reset to null so getReferencedRids returns the empty map and the next addReferencedRid
      // starts with a new map.
      referencedRidsMap_ = null;
    }
  }
}
