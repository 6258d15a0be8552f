package com.ibm.iis.xmeta.client.exception.data;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.XMetaUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * Exception that is raised when an upperBound for a feature is violated.
 */
public class UpperBoundViolationException extends ConstraintViolationException
{
   private static final long serialVersionUID = -1661207933211464888L;

   /** A class-specific Logger for use by this class. */
   private static final Logger logger_;

   /**
    * One logger is shared by all instances of this class.
    */
   static
   {
      logger_ = Logger.getLogger(UpperBoundViolationException.class.getName());
   }

   /** The EObject that caused the upper bound violation, if available.
    *  Not serialized, so will be null after deserialization.
    */
   private final transient EObject eObject_;

   /** The name of the feature that caused the violation */
   private final String featureName_;

   /** The Rid of the EObject that caused the upper bound violation */
   private String rid_;

   /** The nsUri of the EObject that caused the upper bound violation */
   private String nsUri_;

   /** The class name of the EObject that caused the upper bound violation */
   private String className_;

   /**
    * Create a new exception.
    * @param eObject The EObject that caused the upper bound violation
    * @param featureName The name of the feature that caused the violation
    */
   public UpperBoundViolationException(final EObject eObject, final String featureName)
   {
      eObject_ = eObject;
      featureName_ = featureName;

      // The lookups run in order, so if getRid throws, the RID, nsUri and class name all stay
      // null. The exception is still created, with only the feature name set. These fields cannot
      // be final because they are assigned inside the try.
      try
      {
         rid_ = XMetaUtils.getRid(eObject);
         nsUri_ = eObject.eClass().getEPackage().getNsURI();
         className_ = eObject.eClass().getName();
      }
      catch(final InvalidUsageException iue)
      {
         // Construction must not fail while reporting a violation, so the lookup failure is only
         // logged.
         logger_.log(Level.SEVERE, "Could not get Rid of eObject " + eObject, iue);
      }
   }

   /**
    * Create a new exception.  This version of the constructor does not take an EObject, but
    * instead takes the Rid, nsUri and className of the object.
    * @param featureName The name of the feature that caused the violation
    * @param rid The rid of the EObject
    * @param nsUri The nsUri of the EObject
    * @param className The className of the Eobject
    */
   public UpperBoundViolationException(final String featureName,
                                       final String rid,
                                       final String nsUri,
                                       final String className)
   {
      // No EObject is held, so getEObject returns null for exceptions built this way.
      eObject_ = null;
      featureName_ = featureName;

      rid_ = rid;
      nsUri_ = nsUri;
      className_ = className;
   }

   /**
    * @return The name of the feature that caused the upper bound violation
    */
   public String getFeatureName()
   {
      return featureName_;
   }

   /**
    * @return The EObject that caused the upper bound violation, if available.
    *          Not serialized, so will be null after deserialization.
    */
   public EObject getEObject()
   {
      return eObject_;
   }

   /**
    * @return The Rid of the object that caused the upper bound violation.
    */
   public String getRid()
   {
      return rid_;
   }

   /**
    * @return The nsUri of the object that caused the upper bound violation.
    */
   public String getNsUri()
   {
      return nsUri_;
   }

   /**
    * @return The class name of the object that caused the upper bound violation.
    */
   public String getClassName()
   {
      return className_;
   }

   /**
    * The placeholders are not in argument order: {1} is the feature, {0} the class, {2} the nsUri,
    * {3} the RID.
    */
   @Override
   protected String getMessageFormat()
   {
      final String message =
         "An upper bound was violated for the feature \"{1}\" on EObject " +
         "with class name \"{0}\", nsUri = \"{2}\" and rid = \"{3}\"";
      return message;
   }

   @Override
   protected Object[] getMessageArgs()
   {
      // Index order is class name, feature, nsUri, RID. Any change here must match the numbers in
      // the format.
      final Object[] args = {className_, featureName_, nsUri_, rid_};
      return args;
   }
}
