package com.ibm.iis.xmeta.client.exception.runtime;

import com.ibm.xmeta.client.tracker.change.AbstractChange;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;

import org.eclipse.emf.ecore.EObject;

/**
 * Thrown when an EObject has been deleted.
 */
public class ObjectInDeleteSetException extends UnsupportedOperationException
{
   private static final long serialVersionUID = -6410327670206395823L;

   /** The deleted object */
   private final EObject deletedObject_;

   /** The target of the change that was attempted */
   private final EObject changedTarget_;

   /** The change that was attempted */
   private final AbstractChange attemptedChange_;

   /**
    * Simple constructor
    * @param deletedObject The object that was deleted
    * @param changedObject The target of the change that was attempted
    * @param attemptedChange The change that was attempted
    */
   public ObjectInDeleteSetException(final EObject deletedObject,
                                     final EObject changedObject,
                                     final AbstractChange attemptedChange)
   {
      deletedObject_ = deletedObject;
      changedTarget_ = changedObject;
      attemptedChange_ = attemptedChange;
   }

   /**
    * @return The deleted object
    */
   public EObject getObject()
   {
      return deletedObject_;
   }

   /**
    * @return The target of the change that was attempted
    */
   public EObject getChangeTarget()
   {
      return changedTarget_;
   }

   /**
    * @return The attempted change
    */
   public AbstractChange getAttemptedChange()
   {
      return attemptedChange_;
   }

   /**
    * Rebuilt on every call from the held objects. Each part that cannot be resolved is left out
    * rather than failing.
    */
   @Override
   public String getMessage()
   {
      final StringBuilder sb = new StringBuilder();
      sb.append("Deleted object ").append(deletedObject_);

      // Try to get the RID
      try
      {
         // A missing id attribute only omits the RID; the rest of the message is still produced.
         final String rid = EObjectUtils.getEObjectId(deletedObject_);
         if(rid != null)
         {
            sb.append(" (").append(rid).append(')');
         }
      }
      catch(final IdAttributeNotFoundException iae)
      {
         // do not have the rid
      }

      // If the changedTarget is a different object from the deleted object, then
      // add information about the changedTarget
      if(changedTarget_ != deletedObject_)
      {
         // Add information about the changed target.
         sb.append(", target ").append(changedTarget_);

         // Try to get the RID
         try
         {
            final String rid = EObjectUtils.getEObjectId(changedTarget_);
            if(rid != null)
            {
               sb.append(" (").append(rid).append(')');
            }
         }
         catch(final IdAttributeNotFoundException iae)
         {
            // do not have the rid
         }
      }

      // "change=" is always appended, so a null change leaves the message ending with "change=".
      sb.append(", change=");
      if(attemptedChange_ != null)
      {
         final String s = attemptedChange_.toString();
         // The change text is capped at 1024 characters plus "...". A 5000-character change
         // therefore adds 1027 characters.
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
