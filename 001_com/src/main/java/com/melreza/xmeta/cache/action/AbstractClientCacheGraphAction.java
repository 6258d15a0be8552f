package com.melreza.xmeta.cache.action;

import com.melreza.xmeta.cache.IClientCache;
import com.melreza.xmeta.emf.util.ECoreUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.emf.graph.GraphActionException;
import com.ibm.xmeta.emf.graph.IGraphAction;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * AbstractClientCacheGraphAction is the base class that is used to execute graph 
 * operations within the ClientCache.  Most of these types of operations involve 
 * resolving references and replacing EObjects with ones from the cache so we want 
 * to centralize it in a single place.
 */
public abstract class AbstractClientCacheGraphAction
  implements IGraphAction
{
  /** The local logger for the class. */
  private static final Logger logger_ = Logger
    .getLogger( AbstractClientCacheGraphAction.class.getName() );
  
  /** The source object that is used during the graph action. */
  private final EObject sourceObject_;
  
  /** The cache that this class interacts with. */
  private final IClientCache cache_;

  /**
   * Subclasses implement the specific graph behavior in this method.
   * 
   * @throws GraphActionException thrown if there is a problem during the execution of the graph action.
   */
  protected abstract void doGraphAction()
    throws GraphActionException;
  
  /**
   * Constructs a new instance.
   * 
   * @param cache the cached used to look up objects. 
   * @param sourceObject the source objects which is used to replace the state 
   * of an object in the cache.
   */
  protected AbstractClientCacheGraphAction( IClientCache cache, EObject sourceObject )
  {
    cache_ = cache;
    sourceObject_ = sourceObject;
  }
  
  /* (non-Javadoc)
   * @see com.ibm.xmeta.emf.graph.IGraphAction#execute()
   */
  public void execute()
    throws GraphActionException
  {
    // Only GraphActionException is logged here, at SEVERE, and then rethrown unchanged so callers
    // still receive it. Runtime exceptions pass through without this log entry.
    try
    {
      logger_.fine( "Executing action: " + this );
      doGraphAction();
    }
    catch( GraphActionException exception )
    {
      logger_.log( Level.SEVERE, "Exception while executing action", exception );
      throw exception;
    }
  }
  
  /**
   * Gets the specified eObject from the cache.
   * 
   * @param eObject the eObject to look up in the cache.
   * @return the eObject from the cache or <code>null</code> if it is not in the cache.
   * @throws GraphActionException thrown if the RID cannot be found.
   */
  protected EObject getObjectFromCache( EObject eObject )
    throws GraphActionException
  {
    try
    {
      // A null result from the cache means the object is not cached. A missing id attribute is a
      // different case and is reported as an error below.
      String rid = ECoreUtils.getEObjectId( eObject );
      return cache_.get( rid );
    }
    catch( IdAttributeNotFoundException e )
    {
      // The missing-id case becomes GraphActionException, so subclasses handle a single checked
      // exception type.
      throw new GraphActionException( "RID not found for eObject " + eObject + " " + e.getLocalizedMessage());
    }
  }

  /**
   * Gets the logger for the class.
   * 
   * @return the logger for the class.
   */
  protected static Logger getLogger()
  {
    return logger_;
  }

  /**
   * Gets the source object for the graph action.
   * 
   * @return the source object.
   */
  protected EObject getSourceObject()
  {
    return sourceObject_;
  }

  /**
   * Gets the cache for this action.
   * 
   * @return the cache for this action.
   */
  IClientCache getCache()
  {
    // Package-private, so only actions in this package reach the cache. It is null for actions
    // built without a cache, such as the attribute copy and discard actions.
    return cache_;
  }
}
