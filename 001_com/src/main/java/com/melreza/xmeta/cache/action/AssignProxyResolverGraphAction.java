package com.melreza.xmeta.cache.action;

import com.melreza.xmeta.cache.IClientCache;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreImpl;
import com.ibm.xmeta.emf.graph.GraphActionException;

import org.eclipse.emf.ecore.EObject;

/**
 * AssignProxyResolverGraphAction sets the proxy resolver on the eStore of the 
 * source object.
 */
public class AssignProxyResolverGraphAction
  extends AbstractClientCacheGraphAction
{
  /** The proxy resolver to apply to the source object. */
  private IProxyResolver proxyResolver_;
  
  /**
   *  Constructs a new instance.
   * 
   * @param cache the cache for the action.
   * @param sourceObject the source EObject that the proxy resolver is applied to.
   * @param resolver the proxy resolver to apply to the source object.
   */
  public AssignProxyResolverGraphAction( 
    IClientCache cache,
    EObject sourceObject,
    IProxyResolver resolver )
  {
    super( cache, sourceObject );
    proxyResolver_ = resolver;
  }

  /* (non-Javadoc)
   * @see com.melreza.xmeta.cache.action.AbstractClientCacheGraphAction#doGraphAction()
   */
  @Override
  protected void doGraphAction()
    throws GraphActionException
  {
    // Requires an XMetaEStoreEObjectImpl whose eStore is an XMetaEStoreImpl. Any other type raises
    // ClassCastException rather than GraphActionException.
    XMetaEStoreEObjectImpl xMetaEObject = (XMetaEStoreEObjectImpl)getSourceObject();
    ((XMetaEStoreImpl)xMetaEObject.eStore()).setProxyResolver( proxyResolver_ );
  }
}
