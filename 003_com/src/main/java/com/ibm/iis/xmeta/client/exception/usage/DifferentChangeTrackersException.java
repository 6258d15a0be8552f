package com.ibm.iis.xmeta.client.exception.usage;

import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * Exception thrown when two objects being change tracked by different change trackers
 * are updated together.  This indicates that objects from different sandboxes have
 * gotten mixed together.
 */
public class DifferentChangeTrackersException extends InvalidParameterException {

   /** Version UID */
   private static final long serialVersionUID = -7576472043007510411L;

   /** A class-specific Logger for use by this class. */
   private static final Logger logger_;

   /** The referenced object */
   private final transient EObject referencedObject_;

   /** The referencing object */
   private final transient EObject referencingObject_;

   /** The name of the feature with the reference */
   private final String referenceName_;

   /** The change tracker tracking the referencing object */
   private final transient XMetaChangeTracker referencingChangeTracker_;

   /** The change tracker tracking the referenced object */
   private final transient XMetaChangeTracker referencedChangeTracker_;

   /** The RID of the referenced object */
   private String referencedObjectRid_;

   /** The nsUri of the referenced object */
   private String referencedObjectNsUri_;

   /** The class name of the referenced object */
   private String referencedObjectClassName_;

   /** The RID of the referencing object */
   private String referencingObjectRid_;

   /** The nsUri of the referencing object */
   private String referencingObjectNsUri_;

   /** The class name of the referencing object */
   private String referencingObjectClassName_;


   /** The message text used in getMessage */
   private String message_ = null;

   /**
    * One logger is shared by all instances of this class.
    */
   static
   {
      logger_ = Logger.getLogger(DifferentChangeTrackersException.class.getName());
   }

   /**
    * Creates a new DifferentChangeTrackersException instance.
    * @param referencedObject The referenced object
    * @param referencingObject The object with the reference
    * @param referenceName The name of the feature that is being changed
    * @param referencingChangeTracker The change tracker tracking the referencing object
    * @param referencedChangeTracker The change tracker tracking the referenced object
    */
   public DifferentChangeTrackersException(final EObject referencedObject,
                                           final EObject referencingObject,
                                           final String referenceName,
                                           final XMetaChangeTracker referencingChangeTracker,
                                           final XMetaChangeTracker referencedChangeTracker)
   {
      referencedObject_ = referencedObject;
      referencingObject_ = referencingObject;
      referenceName_ = referenceName;
      referencingChangeTracker_ = referencingChangeTracker;
      referencedChangeTracker_ = referencedChangeTracker;

      // Each object's lookup has its own try, so a failure on one still records the other. On
      // failure, that object's RID, nsUri and class name stay null and appear as such in the
      // message.
      try
      {
         referencedObjectRid_ = XMetaUtils.getRid(referencedObject);
         referencedObjectNsUri_ = referencedObject.eClass().getEPackage().getNsURI();
         referencedObjectClassName_ = referencedObject.eClass().getName();
      }
      catch(final InvalidUsageException iue)
      {
         logger_.log(Level.SEVERE, "Could not get Rid of eObject " + referencedObject, iue);
      }

      try
      {
         referencingObjectRid_ = XMetaUtils.getRid(referencingObject);
         referencingObjectNsUri_ = referencingObject.eClass().getEPackage().getNsURI();
         referencingObjectClassName_ = referencingObject.eClass().getName();
      }
      catch(final InvalidUsageException iue)
      {
         logger_.log(Level.SEVERE, "Could not get Rid of eObject " + referencingObject, iue);
      }

      // the message is built once, at construction time, since the EObjects and
      // change trackers are transient
      message_ = super.getMessage();
   }


   /**
    * Returns the text cached at construction. It is never recomputed, so later changes to the
    * objects or trackers do not show.
    */
   @Override
   public String getMessage()
   {
      return message_;
   }

   /**
    * Returns the RID of the referenced object
    * @return The RID of the referenced object
    */
   public String getReferencedObjectRid()
   {
      return referencedObjectRid_;
   }

   /**
    * Returns the nsUri of the referenced object
    * @return The nsUri of the referenced object
    */
   public String getReferencedObjectNsUri()
   {
      return referencedObjectNsUri_;
   }

   /**
    * Returns the class name of the referenced object
    * @return The class name of the referenced object
    */
   public String getReferencedObjectClassName()
   {
      return referencedObjectClassName_;
   }

   /**
    * Returns the RID of the referencing object
    * @return The RID of the referencing object
    */
   public String getReferencingObjectRid()
   {
      return referencingObjectRid_;
   }

   /**
    * Returns the nsUri of the referencing object
    * @return The nsUri of the referencing object
    */
   public String getReferencingObjectNsUri()
   {
      return referencingObjectNsUri_;
   }

   /**
    * Returns the class name of the referencing object
    * @return The class name of the referencing object
    */
   public String getReferencingObjectClassName()
   {
      return referencingObjectClassName_;
   }

   /**
    * Returns the referenced object.  Note that this is a transient value and this
    * may be null.
    * @return The referenced object
    */
   public EObject getReferencedObject()
   {
      return referencedObject_;
   }

   /**
    * Returns the referencing object.  Note that this is a transient value and this
    * may be null.
    * @return The referencing object
    */
   public EObject getReferencingObject()
   {
      return referencingObject_;
   }

   /**
    * Returns the reference name
    * @return The reference name
    */
   public String getReferenceName()
   {
      return referenceName_;
   }

   /**
    * Returns the change tracker tracking the referenced object.  Note that this is a transient
    * value and this may be null.
    * @return The change tracker tracking the referenced object
    */
   public XMetaChangeTracker getReferencedChangeTracker()
   {
      return referencedChangeTracker_;
   }

   /**
    * Returns the change tracker tracking the referencing object.  Note that this is a transient
    * value and this may be null.
    * @return The change tracker tracking the referencing object
    */
   public XMetaChangeTracker getReferencingChangeTracker()
   {
      return referencingChangeTracker_;
   }

   /**
    * Placeholders by index: {0} and {1} are the referencing and referenced class names, {2} the
    * reference, {3} and {4} the referencing and referenced trackers, {5} and {6} the referencing
    * nsUri and RID, {7} and {8} the referenced nsUri and RID.
    */
   @Override
   protected String getMessageFormat()
   {
      final String message =
         "The object of class \"{0}\", nsUri = \"{5}\" and rid = \"{6}\", references " +
         "another object of class \"{1}\", nsUri = \"{7}\" and rid = \"{8}\" " +
         "through reference \"{2}\", but the referencing object is being change " +
         "tracked by \"{3}\", while the referenced object is being change " +
         "tracked by \"{4}\".  This indicates that objects from different sandboxes " +
         "are being mixed.";
      return message;
   }

   @Override
   protected Object[] getMessageArgs()
   {
      // Order must match the indexes in the format. The trackers are passed as objects, so their
      // string form appears in the text.
      final Object[] args = {referencingObjectClassName_,
                             referencedObjectClassName_,
                             referenceName_,
                             referencingChangeTracker_,
                             referencedChangeTracker_,
                             referencingObjectNsUri_,
                             referencingObjectRid_,
                             referencedObjectNsUri_,
                             referencedObjectRid_};
      return args;
   }
}
