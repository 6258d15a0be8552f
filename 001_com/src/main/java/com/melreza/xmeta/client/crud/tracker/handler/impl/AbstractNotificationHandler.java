/*
 * Common base for the recording handlers. handleNotification drops changes to navigate-only
 * references and passes every other notification to the subclass's handleNotification_. Subclasses
 * use the shared helpers to wrap raw values as reference or attribute values and to normalise
 * positions. They also use them to report containment moves as EContainerChanged records on the
 * same change tracker that receives their own feature changes.
 */
package com.melreza.xmeta.client.crud.tracker.handler.impl;

import com.melreza.xmeta.client.crud.XMetaChangeTracker;
import com.melreza.xmeta.client.crud.tracker.change.EContainerChanged;
import com.melreza.xmeta.client.crud.tracker.handler.INotificationHandler;
import com.melreza.xmeta.client.crud.tracker.value.AbstractFeatureValue;
import com.melreza.xmeta.client.crud.tracker.value.AttributeValue;
import com.melreza.xmeta.client.crud.tracker.value.ReferenceValue;
import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.exception.usage.InvalidUsageException;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

public abstract class AbstractNotificationHandler
   implements INotificationHandler
{
   /**
    * Implemented by each subclass and called only from handleNotification, after the navigate-only
    * check.
    */
   abstract protected void handleNotification_(Notification notification)
         throws InvalidUsageException;
         
   /**
    * Given by the factory and shared by every handler it builds; all changes are reported here.
    */
   protected XMetaChangeTracker changeTracker_;
      
   private static final Logger logger_ = Logger.getLogger(AbstractNotificationHandler.class.getName());

  public AbstractNotificationHandler(XMetaChangeTracker changeTracker)
  {
     changeTracker_ = changeTracker;
  }
  
  /**
   * Final, so no subclass can bypass the filter. A reference for which ECoreUtils.isNavigateOnly
   * is true is dropped, with a log entry only at FINE, while attributes always pass through.
   */
  public final void handleNotification(Notification notification)
  throws InvalidUsageException
  {
     EStructuralFeature feature = (EStructuralFeature) notification.getFeature();
     if (feature instanceof EReference)
     {
        EReference reference = (EReference)feature;
        if (ECoreUtils.isNavigateOnly(reference))
        {
           if (logger_.isLoggable(Level.FINE))
           {
              logger_.fine("Ignoring change to navigateOnly reference: " + reference.getName());
           }
           return;
        }
     }
     
     handleNotification_(notification);
  }

  /**
   * Builds [0, 1, ..., length-1], so a length of 3 gives {0, 1, 2}. A length of 0 gives an empty
   * array, and a negative length throws NegativeArraySizeException.
   */
  protected int[] makeIdentityMappingArray(int length)
  {
     int[] result = new int[length];
     for (int i = 0; i < length; i++)
     {
        result[i] = i;
     }
     return result;
  }

  /**
   * For example, a position of -1 becomes 0, while 4 stays 4.
   */
  protected int getNotificationPosition(final Notification notification)
  {
     int position = notification.getPosition();
     if (position < 0)
     {
        // If the notification position is negative, it means that the notification made no
        // distinction about where the value was added/removed.  So we treat it as position 0
        position = 0;
     }
     return position;
  }

  /**
   * The wrapper is chosen from the feature, not from the value. Any value of an EReference is cast
   * to EObject, so a non-EObject value there throws ClassCastException, while null is handed to
   * the wrapper unchanged.
   */
  protected AbstractFeatureValue convertObjectToFeatureValue(EStructuralFeature feature,
          Object value)
  {
     if (feature instanceof EReference)
     {
        return new ReferenceValue((EObject)value);
     }
     else
     {
        return new AttributeValue(value);
     }           
  }

  protected void handleEContainerRemoved(final EObject object, final EObject oldEContainer)
          throws InvalidUsageException
  {
     handleEContainerChanged(object, oldEContainer, null);
  }

  protected void handleEContainerAdded(final EObject object, EObject newEContainer)
          throws InvalidUsageException
  {
     handleEContainerChanged(object, null, newEContainer);
  }

  /**
   * Records one EContainerChanged on the moved object, not on its container. Both the old and the
   * new container are wrapped, and the side that did not change is wrapped from null.
   */
  private void handleEContainerChanged(final EObject eObject, final EObject oldValue, final EObject newEContainer)
          throws InvalidUsageException
  {
     EContainerChanged change = new EContainerChanged(new ReferenceValue(oldValue),
             new ReferenceValue(newEContainer));
     changeTracker_.changed(eObject, change);
  }
}
