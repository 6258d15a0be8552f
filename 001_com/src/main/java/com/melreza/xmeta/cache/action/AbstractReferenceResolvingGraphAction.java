package com.melreza.xmeta.cache.action;

import com.melreza.xmeta.cache.IClientCache;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.melreza.xmeta.emf.util.ECoreUtils;
import com.ibm.xmeta.emf.util.EReferenceUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.emf.util.SavedXMetaEStoreStateList;
import com.ibm.xmeta.emf.graph.GraphActionException;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EcoreEList;

/** 
 * AbstractReferenceResolvingGraphAction is the base class for graph actions that 
 * reset references so that they point to the objects held in the cache.
 */
public abstract class AbstractReferenceResolvingGraphAction
  extends AbstractClientCacheGraphAction
{

  /**
   * Its delete set decides whether a cached object may still be referenced.
   */
  private final XMetaChangeTracker changeTracker_;
  
  /**
   * Constructs a new instance.
   *
   * @param cache the cache for the action.
   * @param changeTracker the change tracker for these actions.
   * @param sourceObject the source of the action.
   * @param traversalSet the traversal set contains the list of objects that have
   * already been traversed.
   */
  public AbstractReferenceResolvingGraphAction( IClientCache cache, XMetaChangeTracker changeTracker, EObject sourceObject, Set<EObject> traversalSet )
  {
    super( cache, sourceObject );
    changeTracker_ = changeTracker;
  }
  
  /**
   * Resolves one reference of the source object in place, passing its current value. An unset
   * single-valued reference returns null and is left alone.
   */
  protected void resolveReference( EReference eReference )
    throws GraphActionException
  {
    Object value = getSourceObject().eGet( eReference );
    if( value == null )
    {
      return;
    }

    resetReferenceToObjectsInCache( getSourceObject(), eReference, value );
  }

  /**
   * Points the reference on referencingObject at cached copies of the objects in value. The value
   * can be the reference's own current value or one read from another object of the same class.
   */
  protected void resetReferenceToObjectsInCache( EObject referencingObject,
                                                 EReference eReference, Object value )
    throws GraphActionException
  {

    // Single-valued case. A cached, non-deleted copy replaces value, a cached but deleted one
    // clears the reference, and an uncached value is set as given.
    if( !eReference.isMany() )
    {
      EObject fromCache = getObjectFromCache( (EObject) value );
      if( fromCache != null )
      {
        if( !markedDeleted( fromCache ) )
        {
          EObject old = (EObject) referencingObject.eGet( eReference );
          // Skips the set when the reference already holds the cached object, so no redundant
          // update is issued.
          if( old != fromCache )
            EReferenceUtils.setReferenceWithProxyProtection( referencingObject, eReference,
                                                             fromCache );
          // but do we need to do replacement for many refs and singlevalued refs with
          // basicSet. like usePrimitiveEMFOperations in ProxyUtils?
        }
        else
          // the cached object is marked for deletion so the reference is cleared
          EReferenceUtils.setReferenceWithProxyProtection( referencingObject, eReference, null );
      }
      else
      {
        // Uncached and already the current value, so there is nothing to change.
        EObject old = (EObject) referencingObject.eGet( eReference );
        if( old == value )
          return;
        EReferenceUtils.setReferenceWithProxyProtection( referencingObject, eReference,
                                                         (EObject) value );
      }
    }
    else
    {
      // Many-valued case. The replacement list keeps the order of value, and cached objects in the
      // delete set are dropped from it.
      Collection<EObject> refList = (Collection<EObject>) value;
      List<EObject> newRefValues = new LinkedList<EObject>();
      boolean needResolve = false;
      // List equality compares elements in order. A different list holding the same elements does
      // not by itself force a rewrite.
      if( !value.equals( referencingObject.eGet( eReference ) ) )
        needResolve = true;

      for( Iterator<EObject> it = refList.iterator(); it.hasNext(); )
      {
        EObject refdObj = it.next();
        EObject fromCache = getObjectFromCache( refdObj );
        if( fromCache != null )
        {
          if( !markedDeleted( fromCache ) )
            newRefValues.add( fromCache );
          if( fromCache != refdObj || markedDeleted( fromCache ) )
            needResolve = true;
        }
        else
          newRefValues.add( refdObj );

      }
      // rather than just clearing all the references, check that the values are the
      // ones we want and if not then set them to the correct ones.
      // clearing references can be tough as we do NOT want remove() to be called in some
      // cases but in most cases we do -- so we call basicRemove if we don't want
      // a remove() to be issued.
      if( needResolve )
      {
        Collection<EObject> targetRefValues = (Collection<EObject>) referencingObject
          .eGet( eReference );

        // The saved states are restored only after the old entries are removed, so the removal
        // runs under proxy protection.
        SavedXMetaEStoreStateList savedStates = EReferenceUtils.applyProxyProtection(
                                                                                      referencingObject,
                                                                                      eReference,
                                                                                      targetRefValues );

        if( eReference.getEOpposite() != null )
        {
          // Each pass removes the head element, so both branches must shrink the list or the loop
          // would not end. basicRemove is used only when the element will be re-added and its
          // opposite already refers back.
          EcoreEList l = (EcoreEList) targetRefValues;
          getLogger().fine( "size of l = " + l.size() );
          getLogger().fine( "size of newRefvalues = " + newRefValues.size() );
          while( l.size() > 0 )
          {
            EObject o = (EObject) l.get( 0 );
            getLogger().fine( "Calling shouldUsePrimitiveOperations 1" );
            if( newRefValues.contains( o )
              && shouldUsePrimitiveOperations( o, eReference, referencingObject ) )
            {
              getLogger().fine( "referencingObject: " + referencingObject + " calling basic remove" );
              l.basicRemove( o, null );
            }
            else
              l.remove( 0 );
          }
        }
        else
        {
          getLogger().fine( "reference has null eopposite" );
          // Without an opposite there is no inverse side to keep in step, so the list is cleared
          // in one call.
          targetRefValues.clear();
        }
        savedStates.restoreStates();

        // Re-adds in the order of newRefValues. Primitive operations are chosen per element by the
        // same opposite check.
        for( Iterator<EObject> it = newRefValues.iterator(); it.hasNext(); )
        {
          EObject refdObj = it.next();
          boolean useEmfPrimitives = false;
          if( shouldUsePrimitiveOperations( refdObj, eReference, referencingObject ) )
          {
            useEmfPrimitives = true;
            getLogger().fine( "referencingObject: " + referencingObject + " useEmfPrimitives = true" );
          }
          EReferenceUtils.setReferenceWithProxyProtection( referencingObject, eReference, refdObj, useEmfPrimitives );
          
        }
      }
    }
  }

  /**
   * Adds target to the unidirectional containment reference of its cached container. This happens
   * only when that container is a cached, non-deleted proxy; otherwise it returns early.
   */
  protected void resetUnidirectionalContainmentReferenceToObjectsInCache( EObject sourceObject,
                                                                          EObject target )
    throws GraphActionException
  {
    // get its single eRef (containment: unidirectional refs is ok)
    EReference containerReference = (EReference) sourceObject.eContainingFeature();
    if( containerReference == null )
      return; // we are done

    // if the eRef is bidirectional we are done since orig resolveProxy() would have
    // handled things using bidirectional logic
    EReference opposite = containerReference.getEOpposite();
    if( opposite != null )
      return; // we are done as eRef is bidirectional

    // lookup the eContainer object in the cache
    EObject container = sourceObject.eContainer();
    if( container == null )
      return; // we are done

    EObject fromCache = getObjectFromCache( container );
    if( fromCache == null )
      return; // we are done

    if( markedDeleted( fromCache ) )
      return; // don't restore it as it'll be deleted eventually

    if( !ECoreUtils.isProxy( fromCache ) )
      return; // we are done

    // we need to reestablish the realized uni-directional eRef of containing objects to
    // point to the target in the cache
    if( containerReference.isMany() )
    {
      try
      {
        String targetRid = ECoreUtils.getEObjectId( target );
        // see if it's already contained
        boolean alreadyContained = false;
        // The container's list is read under INFLATING, and the state returned by setState is put
        // back before any change is made.
        XMetaEStoreState savedState = ((XMetaEStoreEObjectImpl) fromCache)
          .setState( XMetaEStoreState.INFLATING );
        EList contained = (EList) fromCache.eGet( containerReference );
        for( Iterator it = contained.iterator(); it.hasNext(); )
        {
          String containedRid = ECoreUtils.getEObjectId( (EObject) it.next() );
          // Matching is by RID, not identity, so another instance with the same id counts as
          // already contained.
          if( containedRid.equals( targetRid ) )
          {
            alreadyContained = true;
            break;
          }
        }
        ((XMetaEStoreEObjectImpl) fromCache).setState( savedState );
        if( !alreadyContained )
          EReferenceUtils.setReferenceWithProxyProtection( fromCache, containerReference, target );
      }
      catch( IdAttributeNotFoundException e )
      {
        throw new GraphActionException( e );
      }
    }
    else
    {
      XMetaEStoreState savedState = ((XMetaEStoreEObjectImpl) fromCache)
        .setState( XMetaEStoreState.INFLATING );
      // A single-valued slot is filled only when empty; an existing value is never overwritten.
      if( fromCache.eGet( containerReference ) == null )
        fromCache.eSet( containerReference, target );
      ((XMetaEStoreEObjectImpl) fromCache).setState( savedState );
    }
  }
  
  /**
   * Returns true only for a bidirectional reference whose opposite on oppositeObject already holds
   * referencingObject. Basic operations then leave that side as it is.
   */
  private boolean shouldUsePrimitiveOperations( EObject oppositeObject, EReference eReference, EObject referencingObject )
  {
    getLogger().fine( "oppositeObject: " + oppositeObject +
      " eReference: " + eReference.getName() + "referencingObject: " + referencingObject );
    // if the eRef is unidirectional (opposite is null)-- then we cannot call
    // primitive emf since there is no safe way to handle it using emf -- so we
    // should return false.
    EReference oppositeRef = eReference.getEOpposite();
    if( oppositeRef == null )
    {
      return false;
    }
    
    // if the oppositeObject - the one we want to alter - is a proxy,
    // then we should use the basic* emf operations to alter it since
    // we don't want to invoke a resolve of the proxy.
    boolean wasProxy = false;
    XMetaEStoreState origState = null;
    // A proxy is switched to INFLATING only for the read below and then returned to its original
    // state.
    if( ECoreUtils.isProxy( oppositeObject ) )
    {
      wasProxy = true;
      origState = ((XMetaEStoreEObjectImpl) oppositeObject).setState( XMetaEStoreState.INFLATING );
    }

    Object value = oppositeObject.eGet( oppositeRef ); // we will probably resolve the proxy
                                                       // here -- but don't care

    if( wasProxy )
    {
      ((XMetaEStoreEObjectImpl) oppositeObject).setState( origState );
    }

    // if the eOpposite ref is null - we cannot use primitive emf operations
    if( value == null )
    {
      return false;
    }

    // partner ref not null
    if( !oppositeRef.isMany() )
    {
      // single valued so use primitive emf operations only if the partner ref's value
      // is referencingObject - i.e. if they are equal then return true.
      if( value == referencingObject ) // just want to avoid recursion in TC
        return true;
      else
        return false;
    }
    else
    // many ref - so check if it contains referencingObject
    {
      Collection<EObject> c = (Collection<EObject>) value;
      if( c.contains( referencingObject ) ) // just want to avoid recursion in TC
        return true;
      else
        return false;
      
    }

  }
  
  /**
   * Membership in the change tracker's delete set, tested with that set's contains.
   */
  private boolean markedDeleted( EObject cachedObject )
  {
    Set<EObject> deleteSet = changeTracker_.getDeleteSet();
    return deleteSet.contains( cachedObject );
  }

}
