package com.ibm.iis.xmeta.client.exception.usage;

/**
 * Exception that is raised when an Ecore artifact specification has been provided and was
 * found to be invalid.
 */
public class ModelElementSpecificationException extends InvalidParameterException
{
   /**
    * No format hooks are overridden here, so the message comes only from the constructor text.
    */
   private static final long serialVersionUID = -522499491200551571L;

   /** The nsUri of the package language construct */
   protected final String packageNsUri_;

   /** The class name of the package language construct */
   protected final String className_;

   /** The feature name of the package language construct */
   protected final String featureName_;

   /**
    * Simple constructor.
    * @param packageNsUri The nsUri of the package language construct
    * @param className The class name of the package language construct
    * @param featureName The feature name of the package language construct
    * @param message The message text
    */
   public ModelElementSpecificationException(final String packageNsUri,
                                             final String className,
                                             final String featureName,
                                             final String message)
   {
      // The three names are stored apart from the message and are not inserted into it; read them
      // through the getters.
      super(message);
      packageNsUri_ = packageNsUri;
      className_ = className;
      featureName_ = featureName;
   }

   /**
    * @return The nsUri of the package language construct
    */
   public String getPackageNsUri()
   {
      return packageNsUri_;
   }

   /**
    * @return The class name of the package language construct
    */
   public String getClassName()
   {
      return className_;
   }

   /**
    * @return The feature name of the package language construct
    */
   public String getFeatureName()
   {
      return featureName_;
   }
}
