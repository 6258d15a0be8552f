package com.melreza.xmeta.cache.action;

import com.melreza.xmeta.cache.IClientCache;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.ibm.xmeta.emf.graph.GraphActionException;

import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/** 
 * CopyReferencesGraphAction copies the references of the source object to the target 
 * object, pointing them to the objects in the cache.
 */
public class CopyReferencesGraphAction
  extends AbstractReferenceResolvingGraphAction
{

  private final EObject target_;
  

  /**
   * Constructs a new instance.
   * 
   * @param cache the cache for the action.
   * @param changeTracker the change tracker for this action.
   * @param target the EObject to be changed with the source object's references.
   * @param source the EObject to be used to change the target's references.
   * @param traversalSet the traversal set contains the list of objects that have
   * already been traversed.
   */
  protected CopyReferencesGraphAction( IClientCache cache, XMetaChangeTracker changeTracker, EObject target, EObject source, Set<EObject> traversalSet )
  {
    super( cache, changeTracker, source, traversalSet );
    target_ = target;
  }
  
  /* 
   * @see com.melreza.xmeta.cache.action.AbstractClientCacheGraphAction#doGraphAction()
   */
  @Override
  protected void doGraphAction()
    throws GraphActionException
  {
    EClass targetClass = target_.eClass();
    EClass sourceClass = getSourceObject().eClass();
    if( !targetClass.equals( sourceClass ))
    {
      String msg = "Target class (" + targetClass + ") does not match source object class (" 
        + sourceClass + ") so the references cannot be copied.";
      throw new GraphActionException( msg );
    }

    getLogger().fine( "Copying references to target: " + target_ );
    // The target is written under INFLATING, and the state returned by setState is put back at the
    // end, also when copying fails.
    XMetaEStoreState origState = ((XMetaEStoreEObjectImpl) target_)
      .setState( XMetaEStoreState.INFLATING );
    try
    {
    for( Object o : sourceClass.getEAllReferences() )
    {
      EReference ref = (EReference) o;
      // The source's value is passed, so the target ends up pointing at cached copies of what the
      // source references. A many-valued target list is rewritten when its contents differ.
      Object sourceVal = getSourceObject().eGet( ref );
      getLogger().fine( "Setting reference " + ref.getName() + " to value: " + sourceVal );
      resetReferenceToObjectsInCache( target_, ref, sourceVal );
    }
    
    // Runs after all references are copied. The container is taken from the source object, and
    // target is what gets added to it.
    resetUnidirectionalContainmentReferenceToObjectsInCache( getSourceObject(), target_ );
    getLogger().fine( "Finshed copying references to target: " + target_ );
    }
    finally
    {
      ((XMetaEStoreEObjectImpl) target_).setState( origState );
    }
  }
}
