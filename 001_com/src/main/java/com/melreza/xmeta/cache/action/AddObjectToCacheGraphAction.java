package com.melreza.xmeta.cache.action;

import com.melreza.xmeta.cache.IClientCache;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.emf.graph.GraphActionException;

import java.util.Iterator;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * AddObjectToCacheGraphAction is the graph behavior that is used to add new objects to 
 * the cache.  The object specified via the source object will be added to the cache and 
 * any references resolved against the objects in the cache.  Other types of graph action 
 * will require merges. 
 */
public class AddObjectToCacheGraphAction
  extends AbstractReferenceResolvingGraphAction
{
  /**
   * RID under which the source object is expected to be absent from the cache before it is put
   * there.
   */
  private String rid_;
  public AddObjectToCacheGraphAction( IClientCache cache, XMetaChangeTracker changeTracker, String rid, EObject sourceObject, Set<EObject> traversalSet )
  {
    super( cache, changeTracker, sourceObject, traversalSet );
    rid_ = rid;
  }
  
  @Override
  protected void doGraphAction()
    throws GraphActionException
  {
    // We test for this in the client cache to but we test here just to make sure that 
    // this is the case before changing the state of the object incorrectly.
    if( null != getCache().get( rid_ ))
    {
      String msg = "AddObjectToCacheGraphAction found the source object already in the cache. " +
      		  "Source object was: " + getSourceObject() + ". The object in the cache was: " +
      		  getCache().get( rid_ ) + ". The eObject RID was: " + rid_;
      getLogger().severe( msg );
      throw new GraphActionException( msg );
    }

    // The object is in an inflated state so we move it to the cache to make it possible
    // to satisfy circular references without the risk of getting duplicate objects.
    getLogger().fine( "Adding object to cache: " + getSourceObject() );
    // If the put fails, the ServiceException is wrapped and no references are resolved.
    try
    {
      getCache().put( getSourceObject() );
    }
    catch( ServiceException e )
    {
      throw new GraphActionException( e );
    }

    // replace the containment and non-containment references 
    resolveReferences();
  }

  private void resolveReferences()
    throws GraphActionException
  {

    // Every reference, containment included, is resolved under INFLATING. The finally block
    // restores the original state even when resolution throws.
    XMetaEStoreState origState = ((XMetaEStoreEObjectImpl) getSourceObject())
      .setState( XMetaEStoreState.INFLATING );

    try
    {
      for( Iterator it = getSourceObject().eClass().getEAllReferences().iterator(); it.hasNext(); )
      {
        resolveReference( (EReference) it.next() );
      }
    }
    finally
    {
      ((XMetaEStoreEObjectImpl) getSourceObject()).setState( origState );
    }
  }
}
