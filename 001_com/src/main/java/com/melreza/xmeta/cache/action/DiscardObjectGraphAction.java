package com.melreza.xmeta.cache.action;

import com.ibm.xmeta.emf.graph.GraphActionException;

import org.eclipse.emf.ecore.EObject;

/**
 * DiscardObjectGraphAction only logs the discarded source object.
 */
public class DiscardObjectGraphAction
  extends AbstractClientCacheGraphAction
{
  public DiscardObjectGraphAction( EObject sourceObject )
  {
    // No cache is given, and the action changes nothing. The source object is only logged at FINE.
    super( null, sourceObject );
  }

  /* (non-Javadoc)
   * @see com.melreza.xmeta.cache.action.AbstractClientCacheGraphAction#doGraphAction()
   */
  @Override
  protected void doGraphAction()
    throws GraphActionException
  {
    getLogger().fine( "Discarding object: " + getSourceObject() );
    // nothing else to do here -- just log the object.
  }
}
