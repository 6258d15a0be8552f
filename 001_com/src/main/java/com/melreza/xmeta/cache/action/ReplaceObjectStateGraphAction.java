package com.melreza.xmeta.cache.action;

import com.melreza.xmeta.cache.IClientCache;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.emf.graph.GraphActionException;

import java.util.Set;

import org.eclipse.emf.ecore.EObject;

/**
 * ReplaceObjectStateGraphAction is used to change the state of an object in the cache 
 * with that of another object.  The object in the cache will keep its identity but the 
 * state will match that of the object declared as the source for this action.
 */
public class ReplaceObjectStateGraphAction
  extends AbstractClientCacheGraphAction
{
  /** The object that will be changed during execution of the action. */
  private final EObject cachedObject_;

  private Set<EObject> traversalSet_;
  private XMetaChangeTracker changeTracker_;
  
  /**
   * Constructs a new ReplaceObject instance.
   * 
   * @param cache the cache that is the target of this action.
   * @param changeTracker the change tracker for this action.
   * @param cachedObject the object to be modified.
   * @param replacementState the object that is used to provide the new state of the 
   * cachedObject.
   * @param traversalSet the traversal set contains the list of objects that have
   * already been traversed.
   */
  public ReplaceObjectStateGraphAction( IClientCache cache, XMetaChangeTracker changeTracker, EObject cachedObject, EObject replacementState, Set<EObject> traversalSet )
  {
    // The replacement state is the source object, and the cached object is the target that keeps
    // its identity.
    super( cache, replacementState );
    cachedObject_ = cachedObject;
    traversalSet_ = traversalSet;
    changeTracker_ = changeTracker;
  }

  /* (non-Javadoc)
   * @see com.melreza.xmeta.cache.action.AbstractClientCacheGraphAction#doGraphAction()
   */
  @Override
  protected void doGraphAction() throws GraphActionException
  {
    // If we need to merge changes into the cached object then we would do it here.  At 
    // the current time, this case is not needed. 
    getLogger().fine( "Replacing object state of: " + cachedObject_ + " using state from: " + getSourceObject() );
    
    // Attributes are copied before references. Each nested action logs and rethrows its own
    // failure, so a failed attribute copy means references are not copied.
    new CopyAttributesGraphAction( cachedObject_, getSourceObject() ).execute();
    new CopyReferencesGraphAction( getCache(), changeTracker_, cachedObject_, getSourceObject(), traversalSet_ ).execute();
  }
}
