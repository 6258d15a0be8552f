package com.ibm.xmeta.exception.xmetaecore;

/**
 * This is to issue error when a package or class model element does not a have a rid part.
 */

public class RidPartMissingException extends PackageException
{
   private static final long serialVersionUID = -8376422509323898440L;
   
   /**
    * Holds the model element name-- could be package or Class.
    */
   private final String modelElementName_;

   /**
    * Construct.
    */
   public RidPartMissingException()
   {
      super();
      modelElementName_ = null;
   }

   /**
    * Construct with model element name.
    *
    * @param modelElementName  The name of the model element.
    */
   public RidPartMissingException(String modelElementName)
   {
      super();
      modelElementName_ = modelElementName;
   }

   /**
    * Construct with package and model element name.
    *
    * @param modelElementName  The name of the model element.
    * @param packageName The name of the package containing the model element in question.
    */
   public RidPartMissingException(String modelElementName, String packageName)
   {
      super(packageName);
      modelElementName_ = modelElementName;
   }

   /**
    * Construct with package and model element name.
    *
    * @param modelElementName  The name of the model element.
    * @param packageName  The name of the package.
    * @param nsURI        The nsURI for the package.
    */
   public RidPartMissingException(String modelElementName, String packageName, String nsURI)
   {
      // This is the only constructor that passes an nsURI, so only it can produce the "with URI"
      // wording.
      super(packageName, nsURI);
      modelElementName_ = modelElementName;
   }

   /**
    * Construct with cause.
    *
    * @param cause  The cause of this exception.
    */
   public RidPartMissingException(Throwable cause)
   {
      super(cause);
      modelElementName_ = null;
   }

   @Override
   protected String getMessageFormat()
   {
      String message;
      // For example, name "Column" in package "core" with no URI gives "The model element "Column"
      // found in package "core" does not have a ridPart." A URI without a name is never shown.
      if (getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null)
      {
         message = "The model element \"{0}\" found in package \"{1}\" with URI \"{2}\" does not have a ridPart.";
      }else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null){
         message = "The model element \"{0}\" found in package \"{1}\" does not have a ridPart.";
      }else if (getMessageArgs()[0] != null)
      {
         message = "The model element \"{0}\" does not have a ridPart.";
      }else if (getMessageArgs()[1] != null && getMessageArgs()[0] == null)
      {
         message = "A model element found in package \"{1}\" does not have a ridPart.";
      }else
      {
         message = "A model element does not have a ridPart.";
      }
      return message;
   }
   
   @Override
   protected Object[] getMessageArgs(){
      // The positions must stay aligned with {0} the element name, {1} the package and {2} the
      // nsURI in the formats.
      Object[] args =
      {
         modelElementName_,
         getPackageName(),
         getPackageNsURI()
      };
      return args;
   }
}
