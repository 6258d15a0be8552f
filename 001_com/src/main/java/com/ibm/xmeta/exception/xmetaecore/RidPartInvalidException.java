package com.ibm.xmeta.exception.xmetaecore;

/**
 * This is to issue error when a model element rid part contains invalid characters and not meet requirements.
 */
public class RidPartInvalidException extends PackageException
{
   private static final long serialVersionUID = 1730417045248244210L;

   /**
    * Holds the model element name.
    */
   private final String modelElementName_;

   /**
    * Holds the cause of invalid rid Part.
    */
   private final String cause_;
   
   /**
    * Matched against cause_ ignoring case. Null or any other cause string gives the wording
    * without the lower-case rule.
    */
   private static final String NOTLOWERCASE = "notlowercase";

   /**
    * Construct.
    */
   public RidPartInvalidException()
   {
      super();
      modelElementName_ = null;
      cause_ = null;
   }

   /**
    * Construct with model element name.
    *
    * @param modelElementName  The name of the model element.
    */
   public RidPartInvalidException(String modelElementName)
   {
      // Calls super() without a package name, so only {0} can appear in the message.
      super();
      modelElementName_ = modelElementName;
      cause_ = null;
   }

   /**
    * Construct with package and model element name.
    *
    * @param modelElementName  The name of the model element.
    * @param packageName The name of the package containing the model element in question.
    */
   public RidPartInvalidException(String modelElementName, String packageName)
   {
      super(packageName);
      modelElementName_ = modelElementName;
      cause_ = null;
   }

   /**
    * Construct with package and model element name.
    *
    * @param modelElementName  The name of the model element.
    * @param packageName The name of the package containing the model element in question.
    * @param cause    This string is used to indicate a specific cause of the exception.
    */
   public RidPartInvalidException(String modelElementName, String packageName, String cause)
   {
      super(packageName);
      modelElementName_ = modelElementName;
      cause_ = cause;
   }

   /**
    * Construct with cause.
    *
    * @param cause  The cause of this exception.
    */
   public RidPartInvalidException(Throwable cause)
   {
      super(cause);
      modelElementName_ = null;
      cause_ = null;
   }

   @Override
   protected String getMessageFormat()
   {
      String message = "";
      // Both ladders test in the same order: name and package, then name alone, then package
      // alone, then the generic text.
      if (cause_!= null && cause_.equalsIgnoreCase(NOTLOWERCASE)){
      if (getMessageArgs()[0] != null && getMessageArgs()[1] != null){
         message = "Class \"{0}\" found in package \"{1}\" contains an invalid rid part value. Only lower case characters are allowed in rid parts.";
      }else if (getMessageArgs()[0] != null){
         message = "Class \"{0}\" contains an invalid rid part value. Only lower case characters are allowed in rid parts.";
      }else if (getMessageArgs()[1] != null && getMessageArgs()[0] == null){
         message = "Package \"{1}\" contains an invalid rid part value. Only lower case characters are allowed in rid parts.";
      }else{
         message = "A class contains an invalid rid part value. Only lower case characters are allowed in rid parts.";
      }
      }else{
      if (getMessageArgs()[0] != null && getMessageArgs()[1] != null){
         message = "Class \"{0}\" found in package \"{1}\" contains an invalid rid part value.";
      }else if (getMessageArgs()[0] != null){
         message = "Class \"{0}\" contains an invalid rid part value.";
      }else if (getMessageArgs()[1] != null && getMessageArgs()[0] == null){
         message = "Package \"{1}\" contains an invalid rid part value.";
      }else{
         message = "An element contains an invalid rid part value.";
      }
      }
      return message;
   }
   
   @Override
   protected Object[] getMessageArgs(){
      // The cause is kept at index 2 but no format uses {2}. It only selects the wording.
      Object[] args =
      {
    	 modelElementName_,
         getPackageName(),
         cause_
      };
      return args;
   }
}
