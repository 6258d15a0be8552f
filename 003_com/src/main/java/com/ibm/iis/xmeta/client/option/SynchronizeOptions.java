package com.ibm.iis.xmeta.client.option;

import com.ibm.iis.xmeta.util.ForUpdate;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import org.eclipse.emf.ecore.EObject;

/**
 * Defines set of options that can be used during the synchronize operations.
 */
public class SynchronizeOptions extends BaseOptions {

  private static final long serialVersionUID = -907401178389809976L;

  /**
   * Synchronize data but keep the current state of changes.
   */
  public static final SynchronizeOptions NO_LOCKS = new SynchronizeOptions(false, false);

  /**
   * Synchronize data and discard the current state of changes.
   */
  public static final SynchronizeOptions DISCARD_CHANGES = new SynchronizeOptions(true, false);

  /**
   * Synchronize data and ignore the change sets of the objects.
   */
  public static final SynchronizeOptions IGNORE_CHANGES = new SynchronizeOptions(false, true);

  /**
   * Default shared set of options for the synchronize operation.
   */
  public static final SynchronizeOptions DEFAULT = NO_LOCKS;

  /** the EObjects to synchronize **/
  private Collection<? extends EObject> eObjectsToSynchronize_ = Collections.emptyList();

  /** not synchronize objects **/
  private Collection<? extends EObject> eObjectsToIgnore_ = Collections.emptyList();

  /** synchronize contained objects of objects passed in eObjectsToSynchronize_ **/
  private boolean synchronizeContainedObjects_ = false;

  /**
   * be passive if data from contained objects cannot be retrieved from server
   * and proxy object is present in model
   */
  private boolean ignoreContainedObjects_ = false;

  /**
   * resolve proxies for contained objects
   **/
  private boolean resolveProxiesForContainedObjects_ = true;

  /** discard changes for synchronized objects **/
  private boolean discardChanges_ = false;

  /** ignore object' ChangeSets **/
  private boolean ignoreChangeSet_ = false;

  /** ignore objects locked at this moment **/
  private boolean ignoreLockedObjects_ = false;

  /** locks objects **/
  private Collection<EObject> eObjectsToLock_ = Collections.emptyList();

  /**
   * Defines whether read-lock objects during synchronize operation.
   */
  private ForUpdate forUpdate_ = ForUpdate.NONE;

  /**
   * Instances made here pass false to the base constructor, unlike the shared constants below,
   * which pass true. Every setter calls checkImmutable first, so callers that need other settings
   * should build their own instance rather than change NO_LOCKS, DISCARD_CHANGES, IGNORE_CHANGES
   * or DEFAULT.
   */
  public SynchronizeOptions() {
    super(false);
  }

  /**
   * Used only for the shared constants. Fields not passed here keep their defaults, so
   * resolveProxiesForContainedObjects stays true and forUpdate stays NONE.
   */
  private SynchronizeOptions(boolean discardChanges, boolean ignoreChangeSet) {
    super(true);
    discardChanges_ = discardChanges;
    ignoreChangeSet_ = ignoreChangeSet;
  }

  /**
   * @return the EObjects to synchronize
   */
  public Collection<? extends EObject> getEObjectsToSynchronize() {
    // Returns the stored collection itself. Until a setter is called this is an empty immutable
    // list.
    return eObjectsToSynchronize_;
  }

  /**
   * @param eObjectsToSynchronize
   *          the EObjects to synchronize to set
   */
  public void setEObjectsToSynchronize(Collection<? extends EObject> eObjectsToSynchronize) {
    checkImmutable();
    // The collection is kept as passed, not copied, so later changes by the caller show through
    // here. Null is not rejected.
    eObjectsToSynchronize_ = eObjectsToSynchronize;
  }

  /**
   * @return if contained objects should be also synchronized
   */
  public boolean isSynchronizeContainedObjects() {
    return synchronizeContainedObjects_;
  }

  /**
   * @param synchronizeContainedObjects
   *          define that contained object should be also synchronized
   */
  public void setSynchronizeContainedObjects(boolean synchronizeContainedObjects) {
    checkImmutable();
    synchronizeContainedObjects_ = synchronizeContainedObjects;
  }

  /**
   * @return EObjects set that should not be synchronized
   */
  public Collection<? extends EObject> getEObjectsToIgnore() {
    return eObjectsToIgnore_;
  }

  /**
   * @param objectsToIgnore
   *          EObjects that should not be synchronized
   */
  public void setEObjectsToIgnore(Collection<? extends EObject> objectsToIgnore) {
    checkImmutable();
    // Kept as passed, like the objects to synchronize, so later changes by the caller show through
    // here.
    this.eObjectsToIgnore_ = objectsToIgnore;
  }

  /**
   * @return the ignoreContainedObjects
   */
  public boolean isIgnoreContainedObjects() {
    return ignoreContainedObjects_;
  }

  /**
   * @param ignoreContainedObjects
   *          the ignoreContainedObjects to set
   */
  public void setIgnoreContainedObjects(boolean ignoreContainedObjects) {
    checkImmutable();
    this.ignoreContainedObjects_ = ignoreContainedObjects;
  }

  /**
   * @return the resolveProxiesForContainedObjects
   */
  public boolean isResolveProxiesForContainedObjects() {
    return resolveProxiesForContainedObjects_;
  }

  /**
   * @param resolveProxiesForContainedObjects
   *          the resolveProxiesForContainedObjects to set
   */
  public void setResolveProxiesForContainedObjects(boolean resolveProxiesForContainedObjects) {
    checkImmutable();
    this.resolveProxiesForContainedObjects_ = resolveProxiesForContainedObjects;
  }

  /**
   * @return the discardChanges
   */
  public boolean isDiscardChanges() {
    return discardChanges_;
  }

  /**
   * @param discardChanges
   *          the discardChanges to set
   */
  public void setDiscardChanges(boolean discardChanges) {
    checkImmutable();
    discardChanges_ = discardChanges;
  }

  /**
   * @return the ignoreChangeSet
   */
  public boolean isIgnoreChangeSet() {
    return ignoreChangeSet_;
  }

  /**
   * @param ignoreChangeSet
   *          ignoreChangeSet to set
   */
  public void setIgnoreChangeSet(boolean ignoreChangeSet) {
    checkImmutable();
    ignoreChangeSet_ = ignoreChangeSet;
  }

  /**
   * @return the ignoreLockedObjects
   */
  public boolean isIgnoreLockedObjects() {
    return ignoreLockedObjects_;
  }

  /**
   * @param ignoreLockedObjects
   *          the ignoreLockedObjects to set
   */
  public void setIgnoreLockedObjects(boolean ignoreLockedObjects) {
    checkImmutable();
    this.ignoreLockedObjects_ = ignoreLockedObjects;
  }

  /**
   * @param objectsToLock
   *          the objectsToLock to set
   */
  public void setEObjectsToLock(Collection<? extends EObject> objectsToLock) {
    checkImmutable();
    // Unlike the other collections, lock objects are copied into a new HashSet. Duplicates
    // collapse and later changes to the caller's collection are not seen. A null argument makes
    // addAll throw NullPointerException.
    this.eObjectsToLock_ = new HashSet<>();
    this.eObjectsToLock_.addAll(objectsToLock);
  }

  /**
   * @return unmodifiable view of the objects to lock
   */
  public Collection<? extends EObject> getEObjectsToLock() {
    // The view cannot be modified, but it wraps the current set. After a later setEObjectsToLock,
    // a view taken earlier still shows the old contents.
    return Collections.unmodifiableCollection(eObjectsToLock_);
  }

  /**
   * Defines whether read-lock objects during the synchronize operation.
   *
   * @param forUpdate
   *          ForUpdate defining lock type
   */
  public void setForUpdate(ForUpdate forUpdate) {
    checkImmutable();
    // Stored as given. Until set, this is NONE.
    forUpdate_ = forUpdate;
  }

  /**
   * @return the lock type
   */
  public ForUpdate getForUpdate() {
    return forUpdate_;
  }
}
