package com.ibm.iis.xmeta.client.exception.runtime;

import com.ibm.xmeta.client.tracker.change.AbstractChange;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;

import org.eclipse.emf.ecore.EObject;

/**
 * Thrown when an EObject is immutable.
 */
public class ObjectIsImmutableException extends UnsupportedOperationException
{
   private static final long serialVersionUID = 3318728712935189852L;

   /** The immutable object */
   private final EObject eObject_;

   /** The change that was attempted */
   private final AbstractChange attemptedChange_;

   /**
    * Simple constructor
    * @param eObject The object being changed.
    * @param attemptedChange The change that was attempted
    */
   public ObjectIsImmutableException(final EObject eObject, final AbstractChange attemptedChange)
   {
      eObject_ = eObject;
      attemptedChange_ = attemptedChange;
   }

   /**
    * @return The object that is immutable
    */
   public EObject getObject()
   {
      return eObject_;
   }

   /**
    * @return The attempted change
    */
   public AbstractChange getAttemptedChange()
   {
      return attemptedChange_;
   }

   /**
    * Rebuilt on every call. Like the deleted-object message, but with a single object.
    */
   @Override
   public String getMessage()
   {
      final StringBuilder sb = new StringBuilder();
      sb.append("Object ").append(eObject_);

      // Try to get the RID
      try
      {
         // A missing id attribute only drops the RID, so the message can always be produced.
         final String rid = EObjectUtils.getEObjectId(eObject_);
         if(rid != null)
         {
            sb.append(" (").append(rid).append(')');
         }
      }
      catch(final IdAttributeNotFoundException iae)
      {
         // do not have the rid
      }

      sb.append(", change=");
      if(attemptedChange_ != null)
      {
         final String s = attemptedChange_.toString();
         // Caps the change text at 1024 characters plus "...", so the message does not grow with
         // large changes.
         if(s.length() > 1024)
         {
            sb.append(s.substring(0, 1024)).append("...");
         }
         else
         {
            sb.append(s);
         }
      }

      return sb.toString();
   }
}
