package com.ibm.xmeta.exception.xmetaecore;

/**
 * This is to issue error when a model element rid part is of invalid length.
 */
public class RidPartLengthException extends PackageException
{
   private static final long serialVersionUID = 7179430682137937001L;
   
  /**
   * Holds the model element name.
   */
  private final String modelElementName_;
  
   /**
    * Construct.
    */
   public RidPartLengthException()
   {
      super();
      modelElementName_ = null;
   }

   /**
    * Construct with model element name.
    *
    * @param modelElementName The name of the model element.
    */
   public RidPartLengthException(String modelElementName)
   {
      super();
      modelElementName_ = modelElementName;
   }

   /**
    * Construct with package and model element name.
    *
    * @param modelElementName The name of the model element.
    * @param packageName The name of the package containing the model element in question.
    */
   public RidPartLengthException(String modelElementName, String packageName)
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
   public RidPartLengthException(String modelElementName, String packageName, String nsURI)
   {
	  // Only this constructor passes an nsURI, which the first format shows as {2}.
	  super(packageName, nsURI);
      modelElementName_ = modelElementName;
   }

   /**
    * Construct with cause.
    *
    * @param cause  The cause of this exception.
    */
   public RidPartLengthException(Throwable cause)
   {
      super(cause);
      modelElementName_ = null;
   }

   @Override
   protected String getMessageFormat()
   {
      String message;
      // The URI is shown only when name, package and URI are all set. A package without a name
      // drops the URI and reports only the package.
      if (getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null)
      {
         message = "Class \"{0}\" found in package \"{1}\" with URI \"{2}\" contains a rid part value of invalid length.";
      }else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null){
         message = "Class \"{0}\" found in package \"{1}\" contains a rid part value of invalid length.";
      }else if (getMessageArgs()[0] != null){
         message = "Class \"{0}\" contains a rid part value of invalid length.";
      }else if (getMessageArgs()[1] != null && getMessageArgs()[0] == null){
         message = "The package \"{1}\" contains a rid part value of invalid length.";
      }else{
         message = "A class contains a rid part value of invalid length.";
      }
      return message;
   }
   
   @Override
   protected Object[] getMessageArgs(){
      // The order must match the placeholders: {0} is the element name, {1} is the package, {2} is
      // the nsURI.
      Object[] args =
      {
         modelElementName_,
         getPackageName(),
         getPackageNsURI()
      };
      return args;
  }
}
