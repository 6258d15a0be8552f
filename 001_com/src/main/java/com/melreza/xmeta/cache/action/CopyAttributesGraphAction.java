package com.melreza.xmeta.cache.action;

import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.ibm.xmeta.emf.graph.GraphActionException;

import java.util.Iterator;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * CopyAttributesGraphAction copies the attribute values of the source object to the 
 * target object.
 */
public class CopyAttributesGraphAction
  extends AbstractClientCacheGraphAction
{

  private final EObject target_;

  /**
   * Constructs a new instance.
   * 
   * @param target the EObject to be changed with the source object's attributes.
   * @param source the EObject to be used to change the target's attributes.
   */
  protected CopyAttributesGraphAction( EObject target, EObject source )
  {
    // No cache is needed because only attribute values are copied.
    super( null, source );
    target_ = target;
  }
  
  /* (non-Javadoc)
   * @see com.melreza.xmeta.cache.action.AbstractClientCacheGraphAction#doGraphAction()
   */
  @Override
  protected void doGraphAction()
    throws GraphActionException
  {
    EClass targetClass = target_.eClass();
    EClass sourceClass = getSourceObject().eClass();
    // The EClasses must be equal, so a source of a subclass or superclass is rejected.
    if( !targetClass.equals( sourceClass ))
    {
      String msg = "Target class (" + targetClass + ") does not match source object class (" 
        + sourceClass + ") so the attributes cannot be copied.";
      throw new GraphActionException( msg );
    }

    getLogger().fine( "Copying attributes to target: " + target_ );
    // The target is written under INFLATING, and the state returned by setState is put back after
    // the loop.
    XMetaEStoreState origState = ((XMetaEStoreEObjectImpl) target_)
      .setState( XMetaEStoreState.INFLATING );

    // Covers inherited attributes too. Every source value, including an unset default, overwrites
    // the target's value.
    for( Iterator it = sourceClass.getEAllAttributes().iterator(); it.hasNext(); )
    {
      EAttribute attr = (EAttribute) it.next();
      Object sourceVal = getSourceObject().eGet( attr );
      getLogger().fine( "Setting attribute " + attr.getName() + " to value: " + sourceVal );
      target_.eSet( attr, sourceVal );
    }
    getLogger().fine( "Finshed copying attributes to target: " + target_ );
    ((XMetaEStoreEObjectImpl) target_).setState( origState );
  }
}
