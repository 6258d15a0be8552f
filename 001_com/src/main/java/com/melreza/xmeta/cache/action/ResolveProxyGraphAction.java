package com.melreza.xmeta.cache.action;

import com.melreza.xmeta.cache.IClientCache;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.ibm.xmeta.emf.graph.GraphActionException;

import java.util.Set;

import org.eclipse.emf.ecore.EObject;

/**
 * ResolveProxyGraphAction resolves a proxy by copying the state of the source object 
 * into it.
 */
public class ResolveProxyGraphAction
  extends AbstractClientCacheGraphAction
{
  /** The object that will be changed during execution of the action. */
  private final EObject proxy_;
  
  private Set<EObject> traversalSet_;
  private XMetaChangeTracker changeTracker_;
  
  /**
   * Constructs a new instance.
   * 
   * @param cache the cache that is the target of this action.
   * @param changeTracker the change tracker for this action.
   * @param proxy the object to be modified.
   * @param source the object that is used to provide the new state of the 
   * proxy.
   * @param traversalSet the traversal set contains the list of objects that have
   * already been traversed.
   */
  public ResolveProxyGraphAction( IClientCache cache, XMetaChangeTracker changeTracker, EObject proxy, EObject source, Set<EObject> traversalSet )
  {
    super( cache, source );
    proxy_ = proxy;
    traversalSet_ = traversalSet;
    changeTracker_ = changeTracker;
  }

  /* (non-Javadoc)
   * @see com.melreza.xmeta.cache.action.AbstractClientCacheGraphAction#doGraphAction()
   */
  @Override
  protected void doGraphAction() throws GraphActionException
  {
    getLogger().fine( "Resolving proxy: " + proxy_ + " using state from: " + getSourceObject() );
    
    // we set it because we want to replace an object which technically isn't an NRO.
    ((XMetaEStoreEObjectImpl) proxy_).setState( XMetaEStoreState.INFLATING );
    new CopyAttributesGraphAction( proxy_, getSourceObject() ).execute();
    new CopyReferencesGraphAction( getCache(), changeTracker_, proxy_, getSourceObject(), traversalSet_ ).execute();
    ((XMetaEStoreEObjectImpl) proxy_).setState( XMetaEStoreState.INFLATED );
  }
}
